package com.obvidor.mandi.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Response wrapper that adds the user's quotes to the common base fields.
 */
public class QuoteResponse extends BaseResponse {

    @Expose
    private List<Quote> quotes;

    public List<Quote> getQuotes() {
        return quotes;
    }
}
