/*
 * Stored locally through SugarRecord, which supplies its save and lookup calls, and also read from
 * JSON. userId has no setter, so it comes only from a server answer or from JSON built by hand.
 */
package com.obvidor.mandi.data;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

/**
 * The registered user; the first stored row is the logged-in user.
 */
public class UserPojo extends SugarRecord {

    @Expose
    private String userId;
    @Expose
    private String name;
    @Expose
    private String mobile;
    @Expose
    private String pic;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
