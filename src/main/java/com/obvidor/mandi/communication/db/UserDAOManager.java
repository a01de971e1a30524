/*
 * Stores and reads the logged-in user row through the ORM. Each save or read also refreshes the
 * shared Cache, so later lookups skip the database.
 */
package com.obvidor.mandi.communication.db;

import com.obvidor.mandi.data.UserPojo;
import com.orm.query.Select;

public class UserDAOManager {

    private static UserDAOManager instance=new UserDAOManager();

    private UserDAOManager() {

    }

    public static UserDAOManager getInstance() {
        return instance;
    }

    public Long save(UserPojo userBean) {
        Long id = UserPojo.save(userBean);
        // The id returned by save is written back, so the cached object matches its stored row.
        userBean.setId(id);
        Cache.INSTANCE.setUserPojo(userBean);
        return id;
    }


    public UserPojo getLoginUser(){
        // first() gives null when the table has no rows, and that null is cached too.
        UserPojo userPojo= Select.from(UserPojo.class).first();
        Cache.INSTANCE.setUserPojo(userPojo);
        return userPojo;
    }

    public void deleteAll(){
        UserPojo.deleteAll(UserPojo.class);
    }

}
