/*
 * A server reply that adds a user object to the base response fields. The user field is marked for
 * Gson through @Expose.
 */
package com.obvidor.mandi.data;

import com.google.gson.annotations.Expose;

public class UserResponse extends BaseResponse {

    @Expose
    private UserPojo user;

    public UserPojo getUser() {
        return user;
    }

    public void setUser(UserPojo user) {
        this.user = user;
    }
}
