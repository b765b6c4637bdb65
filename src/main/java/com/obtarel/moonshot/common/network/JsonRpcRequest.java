/*
 * A Volley request that POSTs a prepared JSON string and hands the raw response body, undecoded,
 * to its listener as T. When sending, Volley asks it for the body, the content type and the
 * headers. getHeaders adds device identifiers, the locale language and a signed JWT that embeds a
 * SHA-1 hash of that same body, and outside release builds it also adds Basic auth.
 * parseNetworkResponse turns the response bytes into a string, and deliverResponse passes that
 * string to the listener. Keys read from Config are hex-encoded and pass through decodeConfigKey
 * before use.
 */
package com.obtarel.moonshot.common.network;

import android.os.Build;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.util.HashUtil;
import com.obtarel.moonshot.common.util.HmacMD5Util;
import com.obtarel.moonshot.common.util.KeyUtil;
import com.obtarel.moonshot.common.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-RPC 2.0 形式でサーバと通信するリクエスト
 * レスポンスはボディの文字列をそのまま結果として渡す
 *
 * @param <T>   リクエストの処理結果となるクラス。
 */
public class JsonRpcRequest<T> extends Request<T> {

    private final Response.Listener<T> responseListener;
    /**
     * The exact text that getBody sends and that createJwtClaims hashes into bodyHash, so the two
     * always describe the same bytes.
     */
    private String requestBody;

    /**
     * POST送信するがサーバではRPCとして処理するタイプのリクエスト
     * @param method            HTTPメソッド
     * @param url               RPC呼び出しURL
     * @param body              POSTするデータ
     * @param listener          成功コールバック
     * @param errorListener     エラーコールバック
     * @param timeoutMsec       タイムアウト（ミリ秒）
     */
    public JsonRpcRequest(int method, String url, String body, Response.Listener<T> listener, Response.ErrorListener errorListener, int timeoutMsec) {
        super(method, url, errorListener);
        this.requestBody = body;
        this.responseListener = listener;
        // Zero retries with a backoff multiplier of 1 means a single attempt with timeoutMsec as
        // the socket timeout, so a POST is never resent automatically.
        this.setRetryPolicy(new DefaultRetryPolicy(timeoutMsec, 0, 1f));
    }


    /**
     * サーバからのレスポンスをパースする
     * JSON-RPC の response をレスポンスのbodyから復元して、呼び出しクラスに渡す
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        try {
            String jsonString = readBytesToString(response.data);
            LogUtil.logVerbose("JSON-RPC response: " + jsonString);

            // Precondition: T must be String, because the body string is cast to T without a
            // check.
            return Response.success((T) jsonString, HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (Exception e) {
            LogUtil.logException(e);
            // Any failure while reading the body becomes a ParseError passed to the error
            // listener.
            return Response.error(new ParseError(e));
        }
    }

    /**
     * デバッグ用のログ出力も兼ねたtoStringメソッド
     */
    public static String readBytesToString(final byte[] byteData) throws IOException {

        String response = "";
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            is = new BufferedInputStream(new ByteArrayInputStream(byteData));
            // Copies the data in 2048-byte chunks; a 5000-byte body, for example, is read as 2048,
            // 2048 and 904 bytes.
            byte[] data = new byte[2048];
            int len = 0;
            while ((len = is.read(data)) != -1) {
                baos.write(data, 0, len);
            }

        } catch (IOException e) {
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {}
        }

        LogUtil.logVerbose("response size: " + baos.size() + " bytes");
        // Decodes with the platform default charset, which is UTF-8 on Android.
        response = baos.toString();
        return response;
    }


    /** JSONデータが取得できた場合の動作 */
    @Override
    protected void deliverResponse(T response) {
        // With a null listener the response is only logged and then dropped.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
        else {
            LogUtil.logError("can't deliver response " + response + "; listener is null");
        }
    }


    /** POSTのコンテントタイプ */
    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        byte[] postBodyContent = null;
        try {
            LogUtil.logVerbose("JSON-RPC request body: " + requestBody.toString());
            // Encoded as UTF-8 to match the JSON content type; if anything throws, null is
            // returned, and the stack then writes no body.
            postBodyContent = requestBody.toString().getBytes("utf8");
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return postBodyContent;
    }

    /**
     * ヘッダ情報を設定する
     */
    @Override
    public Map<String,String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();

        // Headers are rebuilt on every call, so each send gets a new JWT with a fresh iat and jti.
        headers.put("X-MS-UUID", Config.getDeviceUuid());
        headers.put("X-MS-DUID", Config.getDeviceDid());
        headers.put("X-MS-LANG", Locale.getDefault().getLanguage());
        headers.put("X-MS-Authorization", createBearerToken());

        if (!Config.isRelease()) {
            headers.put("Authorization", createBasicAuthHeader());
        }

        return headers;
    }

    /**
     * 認証ヘッダを作成する
     *
     * Basic xxxxxxxxxxxxxxxx
     *
     * @return  作成した認証ヘッダ文字列
     */
    public String createBasicAuthHeader() {

        // 接続先サーバによって該当するMoonShotで決められた認証用のKeyを選択する
        String KeySetting = PreferenceConfig.getDebugServerConnect();
        // The debug server setting "s" selects the alternate key; any other value, including null,
        // falls back to the default key.
        String keyString = "s".equals(KeySetting) ? Config.legacyKeyAlt : Config.legacyKey;
        // NO_WRAP keeps the base64 text on one line, because a line break would split the header
        // value.
        return "Basic " + new String(Base64.encode(decodeConfigKey(keyString).getBytes(), Base64.NO_WRAP));
    }

    /**
     * JWT を作成する
     */
    private String createBearerToken() {
        final String JWT_HEADER = "{\"alg\":\"HS256\",\"type\":\"JWT\"}";
        // The header and claims are each encoded as URL-safe base64 without line breaks, then
        // joined with a dot.
        String jwtHeader = Base64.encodeToString(JWT_HEADER.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        String jwtClaims = Base64.encodeToString(createJwtClaims().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);

        StringBuilder headerSb = new StringBuilder();
        headerSb.append(jwtHeader).append(".").append(jwtClaims);

        // The signature covers the exact encoded text header.claims, signed with the decoded
        // secret key, and it is appended as the third dot-separated part.
        byte[] signatureBytes = HmacMD5Util.sign(headerSb.toString(), decodeConfigKey(Config.getSecretKey()));
        String signature = Base64.encodeToString(signatureBytes, Base64.URL_SAFE | Base64.NO_WRAP);

        StringBuilder bearerSb = new StringBuilder();
        bearerSb.append(headerSb.toString()).append(".").append(signature);

        return "Bearer " + bearerSb.toString();
    }

    private String createJwtClaims() {
        JSONObject jwtClaims = new JSONObject();

        try {
            jwtClaims.put("iss", "ccsakura");
            jwtClaims.put("sub", Config.getDeviceUuid());
            // iat is in whole seconds; for example, 1234567 ms becomes 1234.
            jwtClaims.put("iat", System.currentTimeMillis() / 1000L);
            // A random jti makes each token unique, even for identical bodies sent within the same
            // second.
            final String uuid = UUID.randomUUID().toString();
            // 解析用KPIタグ
            if(MyApp.debuggable) {
                LogUtil.logVerbose("[KPI]JTI:" + uuid);
            }

            jwtClaims.put("jti", uuid);

            JSONObject moonshotJwtClaims = new JSONObject();
            moonshotJwtClaims.put("osType", "Android");
            // Binds the token to this request: the SHA-1 hex digest of requestBody, the same
            // string that getBody sends.
            moonshotJwtClaims.put("bodyHash", HashUtil.sha1Hex(requestBody));
            moonshotJwtClaims.put("appVersion", MyApp.getInstance().getVersionName());
            moonshotJwtClaims.put("osVersion", Build.VERSION.RELEASE);

            jwtClaims.put("ms", moonshotJwtClaims);

        } catch (JSONException e) {
            // On a JSONException, the claims added so far are still returned and signed.
            LogUtil.logException(e);
        }

        return jwtClaims.toString();
    }


    /**
     * Parses the hex text to bytes, reads those bytes as UTF-8 and applies KeyUtil.xorTransform;
     * the result is null if the UTF-8 step throws UnsupportedEncodingException.
     */
    public static String decodeConfigKey(String argString) {
        String result = null;
        try {
            byte bytes[] = KeyUtil.hexToBytes(argString);
            result = KeyUtil.xorTransform(new String(bytes, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtil.logException(e);
        }
        return result;
    }
}
