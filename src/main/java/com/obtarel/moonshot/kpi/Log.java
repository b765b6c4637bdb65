/*
 * Base type for analytics events, each serialized to one JSON string. Device and locale fields are
 * filled when a subclass is constructed. Subclasses set actType and the two time fields and supply
 * their own payload through getData. toString merges everything into one JSON object, whose text
 * KPI.addLog then queues.
 */
package com.obtarel.moonshot.kpi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Log {

    /**
     * Read once per instance at construction, so each event carries the device, app and locale
     * state from the moment it was created.
     */
    protected String modelName = Build.MODEL;
    protected String appVersion = Log.getAppVersion(MyApp.getInstance());
    protected String osVersion = Build.VERSION.RELEASE;
    protected String uid = Config.getDeviceDid();
    protected String carrier = ((TelephonyManager) MyApp.getInstance()
            .getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    protected String os = "android";
    protected String language =MyApp.getInstance().getResources().getConfiguration().locale.getLanguage();
    protected String accessType = "app";
    protected String deviceType = "sp";
    /**
     * Subclasses set these; actTime is actTimeMilli divided by 1000, truncated to whole seconds.
     */
    protected long actTime;
    protected long actTimeMilli;
    protected String countryCode = MyApp.getInstance().getResources().getConfiguration().locale.getCountry();
    protected String actType;


    /**
     * ログに設定する data を取得する
     *
     * @return Log 内容
     */
    protected abstract JSONObject getData();

    @Override
    public String toString() {

        JSONObject jsonLog = new JSONObject();
        try {
            jsonLog.put("model_name", modelName);
            jsonLog.put("app_ver", appVersion);
            jsonLog.put("os_ver", osVersion);
            jsonLog.put("uid", uid);
            jsonLog.put("carrier", carrier);
            jsonLog.put("os", os);
            jsonLog.put("language", language);
            jsonLog.put("access_type", accessType);
            jsonLog.put("device_type", deviceType);
            jsonLog.put("act_time", actTime);
            jsonLog.put("act_time_milli", actTimeMilli);
            jsonLog.put("country_code", countryCode);
            jsonLog.put("act_type", actType);
            jsonLog.put("data", getData());

        } catch (JSONException e) {
            LogUtil.logException(e);
        }
        if (MyApp.debuggable) {
            LogUtil.logVerbose(jsonLog.toString());

        }
        return jsonLog.toString();
    }

    /**
     * Returns the versionName string, or the empty string if the package lookup fails.
     */
    static public String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = "";
        try {
            packageName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }
}
