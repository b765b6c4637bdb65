package com.ralnevan.android.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.android.ad.AdError.ErrorType;
import com.ralnevan.android.ad.banner.AdvertisingIdHelper;
import com.ralnevan.android.ad.banner.AdvertisingIdHelper.AdvertisingIdCallback;
import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.exception.ApiException;
import com.ralnevan.android.ad.http.ApiClient;
import com.ralnevan.android.ad.http.JsonResponseHandler;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.NetworkUtils;
import com.ralnevan.android.ad.nativead.NativeAdClient;
import com.ralnevan.android.ad.nativead.NativeAdClient.NativeAdCallback;

import java.lang.ref.WeakReference;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to report ad user behaviour events.
 */
public class AdEventReporter {
    // These are SharedPreferences keys/filenames
    private static final String APP = "com.ralnevan.android.ad.AdEventReporter";
    /**
     * Each custom event is stored in this file under its own eventId as a boolean, so an id marks
     * as sent only once a send for that id has succeeded.
     */
    static final String SENT_LAUNCH_SHARED_PREFS_ID = APP + ".sentLaunchEvents";
    static final String SENT_CUSTOM_SHARED_PREFS_ID = APP + ".sentCustomEvents";

    // key for whether launch event is sent in shared preferences.
    static final String IS_FIRST_LAUNCH_KEY = "isFirstLaunch";

    /**
     * Held weakly so the reporter does not keep the context alive; once it has been collected,
     * every contextRef.get() here yields null.
     */
    WeakReference<Context> contextRef;

    /**
     * This functional interface is used to listen to the success or failure of
     * the send custom event.
     */
    public static interface OnSendCustomEventComplete {
        /**
         * Called upon success.
         */
        public void onSuccess();

        /**
         * Called if there is an error.
         * 
         * @param error The type of error.
         * {@link com.ralnevan.android.ad.AdError.ErrorType} for a list of possible
         *            errors that can occur.
         */
        public void onError(AdError error);
    }

    /**
     * This functional interface is used to listen to the success or failure of
     * the send launch event.
     */
    public static interface OnSendLaunchEventComplete {
        /**
         * Called upon success.
         * @param isLaunchBrowser where ads should be opened in the browser.
         * @param idfaEventBindUrl the tracking url returned by the server.
         */
        public void onSuccess(boolean isLaunchBrowser, String idfaEventBindUrl);

        /**
         * Called if there is an error.
         * 
         * @param error The type of error.
         * {@link com.ralnevan.android.ad.AdError.ErrorType} for a list of possible
         *            errors that can occur.
         */
        public void onError(AdError error);
    }

    /**
     * This functional interface is used to listen to the success or failure of
     * the send resume or analytics event.
     */
    public static interface OnSendAnalyticsEventComplete {
        /**
         * Called upon success.
         */
        public void onSuccess();

        /**
         * Called if there is an error.
         * 
         * @param error The type of error.
         * {@link com.ralnevan.android.ad.AdError.ErrorType} for a list of possible
         *            errors that can occur.
         */
        public void onError(AdError error);
    }

    /**
     * This functional interface is used to listen to the success or failure of
     * the send click event.
     */
    public static interface OnSendClickEventComplete {
        /**
         * Called upon success.
         * @param clickThroughUrl landing url for the ad
         */
        public void onSuccess(String clickThroughUrl);

        /**
         * Called if there is an error.
         * 
         * @param error The type of error.
         * {@link com.ralnevan.android.ad.AdError.ErrorType} for a list of possible
         *            errors that can occur.
         */
        public void onError(AdError error);
    }

    /**
     * Creates a new AdEventReporter
     * 
     * @param context the application context
     */
    public AdEventReporter(Context context) {
        // Handlers created later receive the context from this reference at the moment the request
        // is built, so they hold a strong reference only while the request is in flight.
        this.contextRef = new WeakReference<Context>(context);
    }

    /** Creates new ApiClient for API calls to the Ad Server. */
    final ApiClient getApiClient() throws ApiException {
        return NetworkUtils.createApiClient(contextRef.get(), true);
    }

    /**
     * sends the custom event
     * 
     * @param event The custom event that contains an eventId.
     * @param onSendCustomEventComplete the callback that is called when a
     *            network response is received.
     */
    public void sendCustomEvent(CustomEvent event, OnSendCustomEventComplete onSendCustomEventComplete) {

        // Each send checks for a platform first and reports INTERNAL_ERROR through the callback
        // instead of throwing, so callers always get exactly one callback on this early path.
        AdPlatform adPlatform = AdPlatform.getInstance(contextRef.get());
        if (adPlatform == null) {
            onSendCustomEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR));
            return;
        }

        final String eventId = event.getEventId();

        final String duid = adPlatform.getDeviceInfo();

        try {
            ApiClient client = getApiClient();
            JSONObject params = new JSONObject();
            // The appId here is the literal "@app", unlike sendInstallEvent, which sends the
            // platform's app id.
            params.put("appId", "@app");
            params.put("duid", duid);
            params.put("eventId", eventId);
            // The sent flag for this eventId is written by CustomEventHandler only on success; a
            // failed request leaves isCustomEventSent false, so the event can be sent again.
            client.callJsonRpc("app.fireCustomEvent", params, new CustomEventHandler(contextRef.get(), eventId,
                    onSendCustomEventComplete));
        } catch (JSONException e) {
            onSendCustomEventComplete.onError(new AdError(ErrorType.INVALID_REQUEST, e));
        } catch (ApiException e) {
            onSendCustomEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR, e));
        }
    }

    /**
     * Indicate whether the specific custom event is sent or not.
     * 
     * @param event The custom event that contains an eventId.
     * @return whether the event has been sent or not
     */
    public boolean isCustomEventSent(CustomEvent event) {
        final String eventId = event.getEventId();
        // Mode 0 is Context.MODE_PRIVATE. An eventId that has never been written reads as false.
        SharedPreferences fileSP = contextRef.get().getSharedPreferences(SENT_CUSTOM_SHARED_PREFS_ID, 0);

        return fileSP.getBoolean(eventId, false);
    }

    /**
     * Indicate whether this app user has to launch the app for the first time
     * or not.
     * 
     * @param context The application context.
     * @return true if the launch has not been recorded as sent yet
     */
    static boolean checkFirstLaunch(Context context) {
        SharedPreferences fileSP = context.getSharedPreferences(SENT_LAUNCH_SHARED_PREFS_ID, 0);
        // The default is true, so a fresh install, or an install with cleared data, counts as a
        // first launch until LaunchEventHandler stores false after a successful response.
        return fileSP.getBoolean(IS_FIRST_LAUNCH_KEY, true);
    }

    protected boolean isFirstLaunch() {
        return checkFirstLaunch(contextRef.get());
    }

    /**
     * sends the launch event.
     * 
     * @param event The launch event
     * @param onSendLaunchEventComplete The callback after receive a response
     *            from the server.
     */
    public void sendLaunchEvent(final LaunchEvent event, final OnSendLaunchEventComplete onSendLaunchEventComplete) {

        AdPlatform adPlatform = AdPlatform.getInstance(contextRef.get());
        if (adPlatform == null) {
            onSendLaunchEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR));
            return;
        }

        // The request is built only after the advertising id prefetch finishes, so the event JSON
        // can include it. The platform is looked up again inside the callback because it may have
        // become unavailable while the prefetch ran.
        AdvertisingIdHelper.prefetch(contextRef.get(), new AdvertisingIdCallback() {

            @Override
            public void onFinished() {
                AdPlatform adPlatform = AdPlatform.getInstance(contextRef.get());
                if (adPlatform == null) {
                    onSendLaunchEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR));
                    return;
                }

                try {
                    // isFirstLaunch is read when the prefetch finishes, not when sendLaunchEvent
                    // is called. Two launches sent before either response arrives will both report
                    // true.
                    sendInstallEvent(isFirstLaunch(), event.buildEventPayload(contextRef.get()),
                            new LaunchEventHandler(contextRef.get(), onSendLaunchEventComplete));
                } catch (JSONException e) {
                    onSendLaunchEventComplete.onError(new AdError(ErrorType.INVALID_REQUEST, e));
                } catch (ApiException e) {
                    onSendLaunchEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR, e));
                }
            }
        });
    }

    /**
     * sends the resume type event.
     * 
     * @param event the resume event.
     * @param onSendAnalyticsEventComplete The callback after receive a response
     *            from the server.
     */
    public void sendAnalyticsEvent(final ResumeEvent event, final OnSendAnalyticsEventComplete onSendAnalyticsEventComplete) {

        AdPlatform adPlatform = AdPlatform.getInstance(contextRef.get());
        if (adPlatform == null) {
            onSendAnalyticsEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR));
            return;
        }

        AdvertisingIdHelper.prefetch(contextRef.get(), new AdvertisingIdCallback() {

            @Override
            public void onFinished() {
                AdPlatform adPlatform = AdPlatform.getInstance(contextRef.get());
                if (adPlatform == null) {
                    onSendAnalyticsEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR));
                    return;
                }

                try {
                    // A resume always goes through the install endpoint with isFirstLaunch false,
                    // and its handler never touches the launch flag.
                    sendInstallEvent(false, event.buildEventPayload(contextRef.get()), new ResumeEventHandler(onSendAnalyticsEventComplete));
                } catch (JSONException e) {
                    onSendAnalyticsEventComplete.onError(new AdError(ErrorType.INVALID_REQUEST, e));
                } catch (ApiException e) {
                    onSendAnalyticsEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR, e));
                }
            }
        });

    }

    /** Send install event helper function */
    final void sendInstallEvent(boolean isFirstLaunch, JSONObject analytics, JsonResponseHandler responseHandler) throws ApiException,
            JSONException {

        // There is no null check here. Callers check the platform just before calling, and a null
        // platform at this point throws NullPointerException rather than invoking the callback.
        final AdPlatform adPlatform = AdPlatform.getInstance(contextRef.get());

        final String appId = adPlatform.getAppId();
        final String duid = adPlatform.getDeviceInfo();
        final String deviceId = adPlatform.getDeviceId();

        ApiClient client = getApiClient();

        JSONObject params = new JSONObject();
        params.put("appId", appId);
        params.put("duid", duid);
        params.put("deviceType", "androidNative");
        params.put("androidId", deviceId);
        params.put("isFirstLaunch", isFirstLaunch);
        params.put("analytics", analytics);

        // The caller's handler receives the response; this method itself only throws when the
        // client cannot be created or the params cannot be built.
        client.callJsonRpc("app.fireInstall", params, responseHandler);
    }

    /**
     * Sends an analytics event to the server.
     * 
     * @param event The analytics event used to pass the reporting data to
     *            server.
     * @param onSendAnalyticsEventComplete The callback after receive a response
     *            from the server.
     */
    public void sendAnalyticsEvent(final AnalyticsEvent event, final OnSendAnalyticsEventComplete onSendAnalyticsEventComplete) {

        AdPlatform adPlatform = AdPlatform.getInstance(contextRef.get());
        if (adPlatform == null) {
            onSendAnalyticsEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR));
            return;
        }

        AdvertisingIdHelper.prefetch(contextRef.get(), new AdvertisingIdCallback() {

            @Override
            public void onFinished() {
                if (AdPlatform.getInstance(contextRef.get()) == null) {
                    onSendAnalyticsEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR));
                    return;
                }

                Context context = contextRef.get();
                NativeAdClient client = new NativeAdClient();
                String cgBaseUri = AdPlatform.getInstance(context).getHostConfig().getEventApiUrl() + "/";
                client.setBaseUrl(cgBaseUri);

                try {
                    client.sendEvent(event.buildEventPayload(contextRef.get()), new NativeAdCallback() {

                        @Override
                        public void onSuccess() {
                            onSendAnalyticsEventComplete.onSuccess();
                        }

                        @Override
                        public void onError(AdErrorInfo adErrorInfo) {
                            onSendAnalyticsEventComplete
                                    .onError(new AdError(AdError.ErrorType.SERVER_ERROR, adErrorInfo));
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // An HTTP status failure is reported as SERVER_ERROR with its status
                            // code. Any other throwable counts as a network failure.
                            if (throwable instanceof HttpResponseException) {
                                onSendAnalyticsEventComplete.onError(new AdError(AdError.ErrorType.SERVER_ERROR,
                                        ((HttpResponseException) throwable).getStatusCode(), throwable.getMessage()));
                            } else {
                                onSendAnalyticsEventComplete.onError(new AdError(AdError.ErrorType.NETWORK_ERROR, throwable));
                            }
                        }
                    });
                } catch (JSONException e) {
                    onSendAnalyticsEventComplete.onError(new AdError(ErrorType.INVALID_REQUEST, e));
                }
            }
        });

    }

    /**
     * Send ad click event back to server.
     * 
     * @param adClickEvent The ad click event, used to send to server.
     * @param onSendClickEventComplete The callback after receive a response
     *            from the server
     */
    public void sendClickEvent(final AdClickEvent adClickEvent, final OnSendClickEventComplete onSendClickEventComplete) {

        AdPlatform adPlatform = AdPlatform.getInstance(contextRef.get());
        if (adPlatform == null) {
            onSendClickEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR));
            return;
        }

        AdvertisingIdHelper.prefetch(contextRef.get(), new AdvertisingIdCallback() {

            @Override
            public void onFinished() {
                try {
                    JSONObject params = adClickEvent.getParams(contextRef.get());
                    ApiClient client = getApiClient();
                    client.callJsonRpc("promotion.fireClick", params,
                            new JsonResponseHandler() {

                                @Override
                                public void onSuccess(JSONObject data) {
                                    try {
                                        // A response without a "url" string is treated as a server
                                        // error, not a success with a null URL.
                                        String clickUrl = data.getString("url");
                                        onSendClickEventComplete.onSuccess(clickUrl);
                                    } catch (JSONException e) {
                                        AdLogger.error("RalnevanJsonHttpResponseHandler", "Error parsing data from server: " + data);
                                        onSendClickEventComplete.onError(new AdError(ErrorType.SERVER_ERROR));
                                    }
                                }

                                @Override
                                public void onFailure(AdErrorInfo adErrorInfo, JSONObject jsonResponse) {
                                    onSendClickEventComplete.onError(new AdError(adErrorInfo));
                                }
                            });
                } catch (JSONException e) {
                    // Both failures map to INTERNAL_ERROR without the cause, unlike the other send
                    // methods, which map JSONException to INVALID_REQUEST.
                    onSendClickEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR));
                } catch (ApiException e) {
                    onSendClickEventComplete.onError(new AdError(ErrorType.INTERNAL_ERROR));
                }
            }
        });
    }
}
