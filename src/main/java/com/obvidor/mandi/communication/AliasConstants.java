/*
 * Relative endpoint paths appended to APIConstant.SERVER_URL, by Retrofit in ICommunicator and by
 * ImageUploader for UPLOAD.
 */
package com.obvidor.mandi.communication;

public interface AliasConstants {

    String REGISTRATION = "registration";
    String RESEND_CODE = "resend_code";
    String VALIDATE_USER = "validate_code";
    String UPDATE = "update";
    String ADD_BANK = "add_bank";
    String ADD_QUOTE = "add_quote";

    String UPLOAD = "upload";
    /**
     * Ends in a query key, so a path value can be appended directly.
     */
    String DOWNLOAD = "download?path=";
    String GET_BANKS = "get_banks";
    String GET_QUOTES = "get_quotes";
}
