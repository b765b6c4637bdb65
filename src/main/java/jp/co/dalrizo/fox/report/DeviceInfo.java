/*
 * Collects device attributes through setters and serializes them into one comma-separated line
 * with a trailing comma. The sent flag is tracked separately by markSent and isSent and does not
 * affect serialize.
 */
package jp.co.dalrizo.fox.report;

import java.net.URLEncoder;

/** 端末情報を表すクラス。シリアライズ(CSV)できる */
public final class DeviceInfo {
    private String sdkKey;
    /**
     * Changed only by markSent; nothing here resets it.
     */
    private boolean sent = false;
    private String region = null;
    private String carrierName = null;
    private String osVersion = null;
    private String deviceModel = null;
    private String locale = null;

    public DeviceInfo() {}

    public void setSdkKey(final String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void setRegion(final String region) {
        this.region = region;
    }

    public void setCarrierName(final String carrierName) {
        this.carrierName = carrierName;
    }

    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(final String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public void markSent() {
        this.sent = true;
    }

    public boolean isSent() {
        return sent;
    }

    /**
     * sdkKeyなしはNG（=空文字列）
     */
    public String serialize() {
        // sdkKeyが設定されていないときは空扱い
        if (TextUtil.isEmpty(sdkKey)) {
            return "";
        }

        // Free-text fields are URL-encoded, so a comma inside one becomes %2C and cannot shift
        // columns. sdkKey, ReportManager.appId and ReportManager.sdkVersion are appended raw. With
        // sdkKey "k", region "JP" and the rest null, the line starts "k,JP,,,,," followed by appId
        // and sdkVersion, each with a comma after it.
        final StringBuffer sb = new StringBuffer();
        try {
            sb.append(sdkKey).append(",")
                    .append(URLEncoder.encode(TextUtil.orDefault(region, ""), "UTF-8")).append(",")
                    .append(URLEncoder.encode(TextUtil.orDefault(carrierName, ""), "UTF-8")).append(",")
                    .append(URLEncoder.encode(TextUtil.orDefault(osVersion, ""), "UTF-8")).append(",")
                    .append(URLEncoder.encode(TextUtil.orDefault(deviceModel, ""), "UTF-8")).append(",")
                    .append(URLEncoder.encode(TextUtil.orDefault(locale, ""), "UTF-8")).append(",")
                    .append(ReportManager.appId).append(",")
                    .append(ReportManager.sdkVersion).append(",");
        } catch (final Exception e) {
            // On failure, whatever was appended before the exception is returned.
            e.printStackTrace();
        }

        return sb.toString();
    }
}
