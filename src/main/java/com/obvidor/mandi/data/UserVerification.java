package com.obvidor.mandi.data;

import com.google.gson.annotations.Expose;

/**
 * The code a user types in (or the SMS fills in) to verify the mobile number.
 */
public class UserVerification {

    @Expose
    private String userId;
    @Expose
    private int code;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
