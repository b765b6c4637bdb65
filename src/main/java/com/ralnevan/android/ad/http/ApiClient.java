/*
 * Signs and sends requests through BaseHttpClient and wraps JSON-RPC 2.0 calls on top of that. The
 * constructor checks the credentials in AdConfig and sets up an OAuthSigner, a user agent and
 * OAuth version 1. For each request, send adds an Authorization header (a bearer token for version
 * 2, an OAuth signature otherwise) and Accept-Language. When useOAuth is false, the signer signs
 * the request instead. The base send then runs the request. callJsonRpc checks connectivity, posts
 * the JSON-RPC envelope through send, and unwraps "result" or "error" before calling the caller's
 * handler. When sessionId and storeVisitId are non-null, addSessionHeaders adds them to every
 * request.
 */
package com.ralnevan.android.ad.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.auth.InvalidCredentialsException;
import com.ralnevan.android.ad.jsonrpc.JsonStringEntity;
import com.ralnevan.android.ad.log.AdConfig;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.ApiErrorCode;
import com.ralnevan.android.ad.log.OAuthSigner;
import com.ralnevan.android.ad.log.Pair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient extends BaseHttpClient {
    private String accessToken;
    private String carrier;
    private AdConfig adConfig;
    /**
     * Selects the header style in send: 2 gives a bearer token and 1 gives an OAuth signature. Any
     * other value is logged and reset to 1 on the next send.
     */
    private int oauthVersion;
    private OAuthSigner signer;
    private String storeVisitId;
    private String sessionId;
    /**
     * Set to true by the constructor. When false, send skips the Authorization and Accept-Language
     * headers and lets the signer sign the request directly.
     */
    private boolean useOAuth;

    /**
     * Accepts the config only when getFirst() and getSecond() are both non-null and non-empty. The
     * third and fourth values are not required, because a non-empty first value already satisfies
     * the inner OR. For example, first "k" with second "" throws InvalidCredentialsException.
     */
    public ApiClient(AdConfig fetoken, String carrier) throws InvalidCredentialsException {
        this.useOAuth = true;
        if (fetoken != null && ((fetoken.getFirst() != null || fetoken.getSecond() != null || (fetoken.getThirdValue() != null && fetoken.getThirdValue().length() != 0) || (fetoken.getFourthValue() != null && fetoken.getFourthValue().length() != 0)) && fetoken.getFirst() != null && fetoken.getFirst().length() != 0 && fetoken.getSecond() != null && fetoken.getSecond().length() != 0)) {
            this.adConfig = fetoken;
            this.signer = new OAuthSigner(fetoken);
            this.sessionId = null;
            setUserAgent(new StringBuilder("native-ad-").append("android").append("/0.4.1").toString());
            this.oauthVersion = 1;
            this.storeVisitId = null;
            this.carrier = carrier;
            return;
        }
        throw new InvalidCredentialsException();
    }

    /**
     * Builds the signature input from a copy of the query parameters, so the caller's
     * RequestParams list is not changed and the carrier never reaches the query string. It adds
     * the URL-encoded carrier and, for form bodies only, every form field, with null values sent
     * as "". It then signs them together with the HTTP method and the full URL.
     */
    private String buildOAuthHeader(RequestParams requestParams) {
        ArrayList<Pair<String, String>> parameters = new ArrayList(requestParams.getParameters());
        try {
            parameters.add(new Pair("xoauth_mobile_carrier", URLEncoder.encode(this.carrier, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
        }
        if (requestParams.getEntity() != null && (requestParams.getEntity() instanceof UrlEncodedFormEntity)) {
            UrlEncodedFormEntity entity = (UrlEncodedFormEntity) requestParams.getEntity();
            try {
                // Parsing reads the form entity's content. A read failure becomes an unchecked
                // RuntimeException, so send does not reach the base client.
                for (NameValuePair nvp : URLEncodedUtils.parse(entity)) {
                    String str;
                    String name = nvp.getName();
                    if (nvp.getValue() == null) {
                        str = "";
                    } else {
                        str = nvp.getValue();
                    }
                    parameters.add(new Pair(name, str));
                }
            } catch (IOException e2) {
                throw new RuntimeException("Unable to read request body", e2);
            }
        }
        return this.signer.getAuthorizationHeader(requestParams.getMethod(), getBaseUrl() + requestParams.getUrlSuffix(), parameters, requestParams.getEntity());
    }

    @Override
    final void addSessionHeaders(HttpUriRequest request) {
        super.addSessionHeaders(request);
        if (this.sessionId != null) {
            request.addHeader("X-Stat-Session", this.sessionId);
        }
        if (this.storeVisitId != null) {
            AdLogger.debug("RalnevanHttpClient", "Sending X-Bank-StoreVisitId: " + this.storeVisitId);
            request.addHeader("X-Bank-StoreVisitId", this.storeVisitId);
        }
    }

    @Override
    public final void send(RequestParams requestParams, ResponseHandler handler) {
        // Rebuilds the signer from the stored config on every send, so the instance made in the
        // constructor is replaced before its first use here.
        this.signer = new OAuthSigner(adConfig);
        if (this.useOAuth) {
            String authHeader;
            if (this.oauthVersion == 2) {
                authHeader = "bearer: " + this.accessToken;
            } else {
                if (this.oauthVersion != 1) {
                    AdLogger.error("RalnevanHttpClient", "Unimplemented oauth version used: " + this.oauthVersion + ". Default to v1");
                    this.oauthVersion = 1;
                }
                authHeader = buildOAuthHeader(requestParams);
            }
            // The header goes into the RequestParams header map, which buildRequest copies onto
            // the request. Calling put again with the same key replaces the earlier value.
            requestParams.put("Authorization", authHeader);
            AdLogger.debug("RalnevanHttpClient", "Authorization Header: [hidden]");
            String locale = Locale.getDefault().getLanguage();
            AdLogger.debug("RalnevanHttpClient", "RalnevanHttpClient - Using locale: " + locale);
            // Locale.getLanguage() returns an empty string when the default locale has no
            // language, so the header falls back to "en".
            if (locale.length() == 0) {
                locale = "en";
                AdLogger.error("RalnevanHttpClient", "RalnevanHttpClient - Unable to get default locale for this device, using en instead");
            }
            requestParams.put("Accept-Language", locale);
        } else {
            // This path adds no Accept-Language header.
            this.signer.signRequest(getBaseUrl() + requestParams.getUrlSuffix(), requestParams);
        }
        super.send(requestParams, handler);
    }

    public final void callJsonRpc(String method, JSONObject params, final JsonResponseHandler handler) {
        // The connectivity check runs only when a context is set. Without a context, the request
        // is sent without any check.
        if (this.context != null) {
            boolean isNetworkAvaileable;
            Context context = this.context;
            if (context != null) {
                NetworkInfo activeNetworkInfo;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                if (cm == null) {
                    isNetworkAvaileable = false;
                } else {
                    activeNetworkInfo = cm.getActiveNetworkInfo();
                    if (activeNetworkInfo == null) {
                        isNetworkAvaileable = false;
                    } else {
                        isNetworkAvaileable = activeNetworkInfo.isConnected();
                    }
                }
            } else {
                isNetworkAvaileable = false;
            }
            if (!isNetworkAvaileable) {
                // Fails at once with an empty data object. send is never called, so the caller's
                // onFinish does not run on this path.
                handler.onFailure(new AdErrorInfo(ApiErrorCode.NETWORK_UNAVAILABLE), new JSONObject());
                return;
            }
        }
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("jsonrpc", "2.0");
            requestBody.put("method", method);
            // The id is the current time in whole seconds, as a string. For example, 12345678 ms
            // gives "12345", so two calls in the same second share an id.
            requestBody.put("id", Long.toString(new Date().getTime() / 1000));
            requestBody.put("params", params);
            RequestParams requestParams = new RequestParams();
            requestParams.setEntity(new JsonStringEntity(requestBody.toString()));
            // POST makes buildRequest attach the JSON entity. With GET or DELETE, the body would
            // be dropped.
            requestParams.setMethod("POST");
            AdLogger.verbose("RalnevanHttpClient", "requestBody - " + requestBody.toString());
            final JsonResponseHandler jsonResponseHander = handler;
            // Wraps the caller's handler so that it receives the unwrapped "result" or a mapped
            // error instead of the raw envelope.
            send(requestParams, new JsonResponseHandler() {
                @Override
                public final void onSuccess(JSONObject response) {
                    // A null result is passed on as null and an object result as that object. A
                    // result of any other type, such as an array or a string, passes on the whole
                    // envelope.
                    if (response.has("result")) {
                        if (response.isNull("result")) {
                            jsonResponseHander.onSuccess((JSONObject) null);
                            return;
                        }
                        JSONObject object = response.optJSONObject("result");
                        if (object != null) {
                            jsonResponseHander.onSuccess(object);
                            return;
                        } else {
                            jsonResponseHander.onSuccess(response);
                            return;
                        }
                    } else if (response.has("error")) {
                        AdLogger.debug("RalnevanJsonHttpResponseHandler", "The request returns some error:" + response.optString("error"));
                        if (response == null) {
                            AdLogger.debug("RalnevanJsonHttpResponseHandler", "response is null");
                        } else {
                            JSONObject error = response.optJSONObject("error");
                            int code;
                            String message;
                            if (error != null) {
                                code = error.optInt("code");
                                message = error.optString("message");
                                // Non-positive JSON-RPC error codes are mapped to HTTP-like status codes
                                if (code <= 0) {
                                    // Worked cases: -32603 becomes 500, -32601 becomes 400 and 0
                                    // becomes 200. A positive code such as 7 is passed through
                                    // unchanged.
                                    if (code < 0) {
                                        if (code == -32603) {
                                            code = 500;
                                        } else {
                                            code = 400;
                                        }
                                    } else {
                                        code = 200;
                                    }
                                }
                            } else {
                                // An "error" value that is not an object, such as a plain string,
                                // gives code 0 and a null message.
                                code = 0;
                                message = null;
                            }
                            jsonResponseHander.onFailure(new AdErrorInfo(code, message), null);
                        }
                        return;
                    } else {
                        // An envelope with neither "result" nor "error" fails with code 0 and the
                        // message "no result".
                        jsonResponseHander.onFailure(new AdErrorInfo(0, "no result"), null);
                        return;
                    }
                }

                @Override
                public final void onFailure(AdErrorInfo errInfo, JSONObject data) {
                    jsonResponseHander.onFailure(errInfo, data);
                }

                @Override
                public final void onFinish() {
                    // Runs JsonResponseHandler.onFinish on this wrapper first, then forwards
                    // onFinish to the caller's handler.
                    super.onFinish();
                    jsonResponseHander.onFinish();
                }
            });
        } catch (JSONException e) {
            // Thrown while building the envelope or entity, before send. The caller gets
            // BAD_REQUEST, and its onFinish does not run.
            handler.onFailure(new AdErrorInfo(ApiErrorCode.BAD_REQUEST, (byte) 0), null);
        } catch (UnsupportedEncodingException e2) {
            handler.onFailure(new AdErrorInfo(ApiErrorCode.BAD_REQUEST, (byte) 0), null);
        }
    }
}
