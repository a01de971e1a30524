package com.obvidor.mandi.data;

import com.google.gson.annotations.Expose;

/**
 * Common fields of every answer from the server: a status of APIConstant and its message.
 */
public class BaseResponse {

    @Expose
    private int status;
    @Expose
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
