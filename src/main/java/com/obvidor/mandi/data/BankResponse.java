package com.obvidor.mandi.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Response wrapper that adds the user's banks to the common base fields.
 */
public class BankResponse extends BaseResponse {

    @Expose
    private List<Bank> banks;

    public List<Bank> getBanks() {
        return banks;
    }
}
