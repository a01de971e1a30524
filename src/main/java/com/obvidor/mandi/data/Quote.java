/*
 * Carries a quote request out and the server's answer back. The setters fill what the seller
 * sends: who, where, gender, age as year plus month, and two photo paths. time, status, price and
 * message have only getters, so they are filled only when Gson reads a server answer.
 */
package com.obvidor.mandi.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A request for a price quote on an animal, and the buyer's answer once status is RESPONDED.
 */
public class Quote implements Serializable {

    @Expose
    private String userId;
    @Expose
    private String locationName;
    @Expose
    private int gender;
    /**
     * Together with month, this is the animal's age as the quote wizard collects it, not a
     * calendar date.
     */
    @Expose
    private int year;
    @Expose
    private int month;
    /**
     * Set by the quote wizard from an uploaded photo, not a path on the device.
     */
    @Expose
    private String fullPhoto;
    @Expose
    private String teethPhoto;
    @Expose
    private long time;
    @Expose
    private int status;
    @Expose
    private int price;
    @Expose
    private String message;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getFullPhoto() {
        return fullPhoto;
    }

    public void setFullPhoto(String fullPhoto) {
        this.fullPhoto = fullPhoto;
    }

    public String getTeethPhoto() {
        return teethPhoto;
    }

    public void setTeethPhoto(String teethPhoto) {
        this.teethPhoto = teethPhoto;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public int getPrice() {
        return price;
    }

    public String getMessage() {
        return message;
    }
}
