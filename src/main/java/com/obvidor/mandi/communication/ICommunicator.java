/*
 * Declares the server calls as a Retrofit interface, which NetBuilder implements against
 * APIConstant.SERVER_URL with Gson converting the bodies. Each method returns an unexecuted Call,
 * leaving the caller to choose between execute and enqueue. POST methods send their argument as a
 * JSON body, and GET methods pass userId as a query parameter.
 */
package com.obvidor.mandi.communication;

import com.obvidor.mandi.data.Bank;
import com.obvidor.mandi.data.BankResponse;
import com.obvidor.mandi.data.BaseResponse;
import com.obvidor.mandi.data.Quote;
import com.obvidor.mandi.data.QuoteResponse;
import com.obvidor.mandi.data.UserPojo;
import com.obvidor.mandi.data.UserResponse;
import com.obvidor.mandi.data.UserVerification;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ICommunicator {

    @POST(AliasConstants.REGISTRATION)
    Call<UserResponse> registration(@Body UserPojo user);

    /**
     * Sent as resend_code?userId=<value>.
     */
    @GET(AliasConstants.RESEND_CODE)
    Call<BaseResponse> resendCode(@Query("userId") String userId);

    @POST(AliasConstants.VALIDATE_USER)
    Call<BaseResponse> validateCode(@Body UserVerification userVerification);

    @POST(AliasConstants.UPDATE)
    Call<BaseResponse> update(@Body UserPojo user);

    @GET(AliasConstants.GET_BANKS)
    Call<BankResponse> getBanks(@Query("userId") String userId);

    @POST(AliasConstants.ADD_BANK)
    Call<BaseResponse> addBank(@Body Bank bank);

    @GET(AliasConstants.GET_QUOTES)
    Call<QuoteResponse> getQuotes(@Query("userId") String userId);

    @POST(AliasConstants.ADD_QUOTE)
    Call<BaseResponse> addQuote(@Body Quote quote);
}
