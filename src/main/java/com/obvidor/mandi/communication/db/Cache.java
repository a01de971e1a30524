/*
 * Holds the logged-in user for the whole process in one enum instance, reading it from the
 * database on first use.
 */
package com.obvidor.mandi.communication.db;

import com.obvidor.mandi.data.UserPojo;

public enum Cache {
    INSTANCE;

    private UserPojo userPojo;

    public UserPojo getUserPojo() {
        if (userPojo == null) {
            userPojo = UserDAOManager.getInstance().getLoginUser();
        }
        return userPojo;
    }

    public void setUserPojo(UserPojo userPojo) {
        this.userPojo = userPojo;
    }
}
