/*
 * A VolleyError carrying the numeric code, the optional message and the optional url taken from a
 * JSON-RPC error object. The constants name the JSON-RPC reserved codes and five-digit service
 * codes, and getCategory derives an HTTP-like category from a code.
 */
package com.obtarel.moonshot.common.network;

import com.android.volley.VolleyError;

public class MoonShotError extends VolleyError{
    /** クライアントエラー */
    public static int PARSE_ERROR = -32700;
    public static int INVALID_REQUEST = -32600;
    public static int METHOD_NOT_FOUND = -32601;
    public static int INVALID_PARAMS = -32602;
    public static int INTERNAL_ERROR = -32603;

    /** 汎用エラー */
    public static int ERROR_40001 = 40001;

    /** 認証エラー */
    public static int UNAUTHORIZED = 40101;

    /** 認可エラー（参加権限なし */
    public static int FORBIDDEN = 40301;

    /** 存在しないイベント */
    public static int NOT_FOUND = 40401;

    /** 存在しない選択肢へのvote */
    public static int ERROR_40402 = 40402;

    /** 存在しないユーザへの投票 */
    public static int ERROR_40404 = 40404;

    /** 無効なシリアルコード */
    public static int INVALID_SERIAL_CODE = 40403;

    /** すでにVote済み */
    public static int CONFLICT = 40901;

    public static int TOO_MANY_REQUESTS = 42901;

    public static int SERVICE_UNAVAILABLE = 50301;

    /**
     * Dividing by 100 drops the last two digits, so 40401 gives 404 and 50301 gives 503.
     */
    public static int CODE_CATEGORY_DIVISOR = 100;


    /** HTTPの404エラー */
    public static int HTTP_NOT_FOUND = 404;


    private int code = 0;
    private String message = null;
    private  String url = null;

    public MoonShotError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * エラーカテゴリを返す
     */
    public int getCategory() {
        // Integer division truncates toward zero, so JSON-RPC codes give negative categories; for
        // example, -32601 gives -326.
        return code / CODE_CATEGORY_DIVISOR;
    }

    /**
     * Returns only the server-supplied message, null when none was given, instead of anything
     * VolleyError itself holds.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
