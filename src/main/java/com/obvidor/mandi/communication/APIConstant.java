/*
 * Holds shared constants for server calls. They cover the base URL, status codes, the network
 * timeout, intent action and extra keys, and integer codes for gender, photo kind, account kind,
 * quote status and size.
 */
package com.obvidor.mandi.communication;

public interface APIConstant {
    /**
     * Read from the mandi.server system property once, when the interface is initialized, so a
     * later change to the property has no effect.
     */
    String SERVER_URL = System.getProperty("mandi.server", "http://203.0.113.10:8090/merimandi/");
    String CALL_NUMBER = "180000000000";
    int SUCCESS = 100;

    int SERVER_ERROR = 101;
    int INVALID_REQUEST = 102;
    int NO_DATA_AVAILABLE = 103;
    int VERIFICATION_CODE_NOT_MATCHED = 1;
    int VERIFICATION_CODE_RESENT = 105;
    /**
     * In milliseconds; NetBuilder applies it to the connect, read and write timeouts.
     */
    int TIMEOUT = 2000;

    String SMS_INTENT = "sms_intent";

    String OTP_SMS_TEXT = "Welcome to Meri Mandi, your verification code is ";

    int MALE = 1;
    int FEMALE = 2;

    int USER_PHOTO = 1;
    int FULL_PHOTO = 2;
    int TEETH_PHOTO = 3;

    int SAVING = 1;
    int CURRENT = 2;

    int SENT = 0;
    int RESPONDED = 1;

    int MAX_MONTH = 11;
    int MAX_YEAR = 20;

    int SMALL = 1;
    int MEDIUM = 2;
    int LARGE = 3;

    String LOCATION_NAME_INTENT = "LOCATION_NAME_INTENT";
    String BANK_INTENT = "BANK_INTENT";
    String QUOTE_INTENT = "QUOTE_INTENT";

}
