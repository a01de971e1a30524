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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
