/*
 * Carries one bank account between the screens and the server as JSON, and being Serializable it
 * can be passed whole in an Intent or Bundle. bankId has no accessor, so it is only filled from a
 * server answer and goes back unchanged with the object.
 */
package com.obvidor.mandi.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A bank account of the user; type is APIConstant.SAVING or CURRENT.
 */
public class Bank implements Serializable {

    /**
     * Given by the server; saving a bank that has one updates it.
     */
    @Expose
    private String bankId;
    /**
     * Write-only here: a caller sets it before the bank is sent.
     */
    @Expose
    private String userId;
    @Expose
    private String name;
    @Expose
    private String accountNumber;
    /**
     * Stays 0 when the JSON lacks it, since Gson leaves an absent primitive field at its default.
     */
    @Expose
    private int type;
    @Expose
    private String branch;
    @Expose
    private String ifsc;
    @Expose
    private String bankAddress;
    @Expose
    private String yourAddress;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getYourAddress() {
        return yourAddress;
    }

    public void setYourAddress(String yourAddress) {
        this.yourAddress = yourAddress;
    }
}
