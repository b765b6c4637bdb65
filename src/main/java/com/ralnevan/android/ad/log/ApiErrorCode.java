package com.ralnevan.android.ad.log;

import android.content.Context;

import java.util.HashMap;

/**
 * An error code enum for the various errors that can occur during usage of the
 * API.
 */
public enum ApiErrorCode {
    /* Server errors */

    /**
     * Server Down Error. Error code = '109'
     */
    SERVER_DOWN(109, "Server Down"),

    /**
     * Upgrade Required Error. Error code = '110'
     */
    UPGRADE_REQUIRED(110, "Upgrade Required"),

    /**
     * User Banned Error. Error code = '111'
     */
    USER_BANNED(111, "User Banned"),

    /**
     * Agreement Needed Error. Error code = '112'
     */
    AGREEMENT_NEEDED(112, "Agreement Needed"),

    /**
     * HTTP Bad Request Error. Error code = '400'
     */
    BAD_REQUEST(400, "Bad Request"),

    /**
     * Unauthorized Error. Error code = '401'
     */
    UNAUTHORIZED(401, "Unauthorized"),

    /**
     * Don't have permission to fullfill the API Request. Error code = '403'
     */
    PERMISSION_DENIED(403, "Permission Denied"),

    /**
     * Requested resource not found. Error code = '404'
     */
    RECORD_NOT_FOUND(404, "Record Not Found"),

    /**
     * Server Error. Error code = '10001'
     */
    SERVER_ERROR(10001, "Server Error"),

    /**
     * Network is Unavailable Error. Error code = '10002'
     */
    NETWORK_UNAVAILABLE(10002, "Network Unavailable"),

    /**
     * Missing Data Error. Error code = '10003'
     */
    MISSING_DATA(10003, "Missing Data"),

    /**
     * Invalid Data Error. Error code = '10004'
     */
    INVALID_DATA(10004, "Invalid Data"),

    /**
     * Unknown Error. Error code = '10005'
     */
    UNKNOWN_ERROR(10005, "Unknown Error"),

    /**
     * Problem parsing data in the request response. Error code '10006'
     */
    PARSE_ERROR(10006, "Parse Error"),

    /**
     * No Auth Token Found Error. Error code = '10007'
     */
    NO_AUTH_TOKEN(10007, "No Auth Token"),

    /**
     * No Consumer Key Found Error. Error code = '10008'
     */
    NO_CONSUMER_KEY(10008, "No Consumer Key"),

    /**
     * Ralnevan is not initialized. Error code = '10009'
     */
    RALNEVAN_NOT_INITIALIZED(10009, "Ralnevan Is Not Initialized"),

    /**
     * Server returned an unexpected response. Error code = '10010'
     */
    SERVER_UNEXPECTED_RESPONSE(10010, "Server returned unexpected response"),

    /**
     * Returned when no active campaigns are available. Error code = '10011'
     */
    NO_ACTIVE_CAMPAIGNS(10011, "No active campaigns available"),

    /* Common API Errors */

    /**
     * A Common API has been invoked with an invalid session. Error code  = '20001'
     */
    COMMON_APIINVALID_SESSION(20001,"Common API Invalid Session"),

    /**
     * A Common API method is missing an argument. Error code = '20002'
     */
    COMMON_APIMETHOD_MISSING_ARGUMENT(20002, "Common API Method Missing Argument"),

    /**
     * A Common API method has been passed an invalid argument. Error code = '20003'
     */
    COMMON_APIMETHOD_INVALID_ARGUMENT(20003, "Common API Method Invalid Argument"),

    /**
     * A Common API method has not yet been implemeneted server side. Error code = '20004'
     */
    COMMON_APIMETHOD_NOT_IMPLEMENTED(20004, "Common API Method Not Implemented"),

    /**
     * A attempt to execute against an API method that is not supported. Error code = '20005'
     */
    COMMON_APIMETHOD_NOT_SUPPORTED(20005,"Common API Method Not Supported"),

    /* Analytics Errors */
    /**
     * A Analytics response was not as expected.
     */
    ANALYTICS_INVALID_RESPONSE(30001, "Analytics Invalid Response"),

    /**
     * The server rejected the Analytics event.
     */
    ANALYTICS_SERVER_REJECTED_EVENT(30002, "Analytics Server Rejected Event"),

    /**
     * The server rejected the Analytics event because its size exceeded the
     * maximum allowed.
     */
    ANALYTICS_SERVER_EVENT_SIZE_TOO_LARGE(30003,
            "Analytics Server Event Size Too Large"),

    /**
     * The server rejected one of the Analytics event's properties because
     * its size exceeded the maximum allowed.
     */
    ANALYTICS_SERVER_EVENT_PROPERTY_SIZE_TOO_LARGE(30004,
            "Analytics Server Event Property Size Too Large"),

    /**
     * The server rejected the Analytics event because it contains an array.
     */
    ANALYTICS_SERVER_EVENT_CONTAINS_ARRAY(30005,
            "Analytics Server Event Contains Array"),

    /* Bank Errors */

    /**
     * The Bank Tried an Invalid State Transition.
     */
    BANK_ERROR_INVALID_STATE_TRANSITION(40001,
        "Bank Error Invalid State Transition"),

    /**
     * A Bank Transaction is dead.
     */
    BANK_ERROR_DEAD_TRANSACTION(40002, "Bank Error Dead Transaction"),

    /**
     * Could not get items for bank.
     */
    BANK_ERROR_GET_ITEM_FAIL(40003, "Bank Error Get Item Fail"),

    /**
     * Could not purchase an item for bank.
     */
    BANK_ERROR_PURCHASE_FAIL(40004, "Bank Error Purchase Fail"),

    /**
     * Could not credit an item for the bank.
     */
    BANK_ERROR_CREDIT_FAIL(40005, "Bank Error Credit Fail"),

    /**
     * Bank already has an open transaction.
     */
    BANK_ERROR_OPEN_TRANSACTION(40006,
        "Bank Error Transaction Already Open"),

    /**
     * Bank process failed.
     */
    BANK_ERROR_PROCESS_FAILURE(40007, "Bank Error Process Failure"),

    /**
     * Bank did not have valid credentials.
     */
    BANK_ERROR_INVALID_CREDENTIALS(40008, "Bank Error Invalid Credentials"),

    /* Cache errors */

    /**
     * Disk cache did not properly initialize.
     */
    CACHE_DISK_FAILED(50001, "Cache Disk Failed"),

    /* Other Errors */

    /**
     * Configuration data contains invalid configuration information.
     */
    INVALID_CONFIGURATION(50002, "Invalid Configuration"),

    /**
     * Existing UI Activity already showing.
     */
    UI_ACTIVITY_ALREADY_SHOWING(60001, "UI Activity Already Showing"),

    /**
     * User cancelled an API request.
     */
    USER_CANCELLED(60002, "User Cancelled"),


    /* LOGIN/REGISTRATION ERRORS */

    /**
     * Login was cancelled by user in the login/reg UI.
     */
    LOGINREG_LOGIN_CANCELLED(70001, "Login Cancelled"),

    /**
     * A name requested is already taken.
     */
    LOGINREG_NAME_TAKEN(70002, "Name Taken"),

    /**
     * Registration was cancelled by the user in the login/reg ui.
     */
    LOGINREG_REGISTRATION_CANCELLED(70003, "Registration Cancelled"),

    /**
     * A Facebook session has been invalidated, and requires reauthorizing.
     */
    FACEBOOK_INVALID_SESSION(70004, "Facebook Invalid Session"),

    /**
     * An error occurred with Facebook connection.
     */
    FACEBOOK_ERROR(70005, "Facebook Error"),

    /**
     * Facebook log in was cancelled by the user.
     */
    FACEBOOK_CANCEL(70006, "Facebook Cancel"),

    /**
     * Login/Registration attempted to start when already in progress.
     */
    LOGINREG_ALREADY_IN_FLIGHT(70007, "Login already in progress"),

    /* More UI Errors */

    /**
     * Logged in with a different user.
     */
    LOGGED_IN_WITH_A_DIFFERENT_USER(80001, "Logged in with a different user."),

    /**
     * Could not open game in market.
     */
    GAME_NOT_OPENED_IN_MARKET(80002, "Could not open game in market"),

    /*
     * Too many failed login attempts.
     */
    TOO_MANY_FAILED_LOGIN_ATTEMPTS(90001, "Too many failed attempts. Please try again later."),

    ;
    /**
     * Filled by Init. Before Init runs, getLocalizedDescription returns null.
     */
    private static HashMap<Integer, String> localizedDescriptions = new HashMap<Integer, String>();

    /**
     * Stores each code's English description under its number. The context is not used, so no text
     * is localized.
     */
    public static void Init(Context context) {
        // Codes must be unique, or a later entry overwrites an earlier one in the map.
        for (ApiErrorCode code:ApiErrorCode.values()) {
            String stringId = code.description;
            String value = stringId;
            localizedDescriptions.put(code.getCode(), value);
        }
    }

    private int code;
    private String description;

    private ApiErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public final int getCode() {
        return code;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * For example, SERVER_DOWN with "x" gives "Server Down:x".
     */
    public final String getCustomDescription(String customDesc) {
        return getDescription() + ":" + customDesc;
    }

    /**
     * Gives the text stored by Init, or null if Init has not run.
     */
    public final String getLocalizedDescription() {
        return localizedDescriptions.get(code);
    }
}
