/*
 * Holds one report event and converts it to and from a 34-column comma-separated line. toCsv mixes
 * the event's own fields with process-wide values it reads at call time from ReportManager, Build
 * and AdvertisingInfo. parseCsv restores only the event's own columns, so a parsed instance
 * written out again picks up the current global values. Free-text columns are URL-encoded so that
 * embedded commas cannot move later columns.
 */
package jp.co.dalrizo.fox.report;

import android.os.Build;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.dimage.android.AdvertisingInfo;

/**
 * レポートに関連する情報をまとめたデータクラス。
 */
public final class ReportData {
    private int type = 0;
    private String session;
    /**
     * Has no setter here; only parseCsv sets it. When null, toCsv writes
     * ReportManager.defaultReferrer instead.
     */
    private String referrer;
    private String category;
    private String bundleId;

    private ReportSource source = null;
    private String title = "";
    private String userId = null;
    private String userName = null;
    private int status = 0;
    private String extra1 = null;
    private String extra2 = null;
    private String extra3 = null;
    private double amount;
    private int count;
    private String action = null;
    private String extraA = "";
    private String extraB = "";
    private String extraC = null;
    private String note = "";
    /**
     * Written to column 22 by toCsv.
     */
    private int retryCount = 0;
    private String appName;

    public ReportData() {}

    public void setType(final int type) {
        this.type = type;
    }

    public void setSession(final String session) {
        this.session = session;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setSource(final ReportSource source) {
        this.source = source;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setExtra1(final String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(final String extra2) {
        this.extra2 = extra2;
    }

    public void setExtra3(final String extra3) {
        this.extra3 = extra3;
    }

    public void setAmount(final double amount) {
        this.amount = amount;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setAction(final String action) {
        this.action = action;
    }

    public void setNote(final String note) {
        this.note = note;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public void setBundleId(final String bundleId) {
        this.bundleId = bundleId;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    /** リトライ回数をカウントアップする。*/
    public void incrementRetryCount() {
        retryCount++;
    }

    /**
     * CSV形式の文字列を返す。
     */
    public String toCsv() {
        // The "Z" pattern formats only the device's zone offset, for example "+0900", which goes
        // into column 25.
        final SimpleDateFormat sdf = new SimpleDateFormat("Z");
        final String localtimeMin = sdf.format(new Date());

        final StringBuffer sb = new StringBuffer();
        try {
            // Column positions must stay in step with the indexes in parseCsv. Columns 4, 5, 8–10,
            // 20, 21, 23–28, 31 and 32 come from global state or constants. The ",,2," literal
            // makes columns 26 and 27 empty and column 28 hold 2. amount prints through
            // Double.toString, so 3 becomes "3.0". source must be set; any exception stops
            // appending and the partial line is returned.
            sb.append(TextUtil.valueOf(type)).append(",")
                .append(TextUtil.orDefault(source.getCode(), "")).append(",")
                .append(URLEncoder.encode(TextUtil.orDefault(title, ""), "UTF-8")).append(",")
                .append(TextUtil.orDefault(action, "")).append(",")
                .append(TextUtil.orDefault(ReportManager.appId, "")).append(",")
                .append(TextUtil.orDefault(ReportManager.appVersion, "")).append(",")
                .append(TextUtil.orDefault(referrer, ReportManager.defaultReferrer)).append(",")
                .append(TextUtil.orDefault(category, "")).append(",")
                .append(TextUtil.orDefault(ReportManager.sdkVersion, "")).append(",")
                .append(TextUtil.orDefault(ReportManager.deviceId, "")).append(",")
                .append(TextUtil.orDefault(ReportManager.androidId, "")).append(",")
                .append(URLEncoder.encode(TextUtil.orDefault(userId, ""), "UTF-8")).append(",")
                .append(URLEncoder.encode(TextUtil.orDefault(userName, ""), "UTF-8")).append(",")
                .append(TextUtil.valueOf(status)).append(",")
                .append(URLEncoder.encode(TextUtil.orDefault(extra1, ""), "UTF-8")).append(",")
                .append(URLEncoder.encode(TextUtil.orDefault(extra2, ""), "UTF-8")).append(",")
                .append(URLEncoder.encode(TextUtil.orDefault(extra3, ""), "UTF-8")).append(",")
                .append(Double.valueOf(amount).toString()).append(",")
                .append(TextUtil.valueOf(count)).append(",")
                .append(TextUtil.orDefault(session, "")).append(",")
                .append(URLEncoder.encode(TextUtil.orDefault(ReportManager.userAgent, ""), "UTF-8")).append(",")
                .append(TextUtil.orDefault(ReportManager.installId, "")).append(",")
                .append(TextUtil.valueOf(retryCount)).append(",")
                .append(URLEncoder.encode(TextUtil.orDefault(Build.MODEL, ""), "UTF-8")).append(",")
                .append(URLEncoder.encode(TextUtil.orDefault(Build.VERSION.RELEASE, ""), "UTF-8")).append(",")
                .append(TextUtil.orDefault(localtimeMin, "")).append(",")
                .append(",,2,")
                .append(URLEncoder.encode(TextUtil.orDefault(bundleId, ""), "UTF-8")).append(",")
                .append(URLEncoder.encode(TextUtil.orDefault(appName, ""), "UTF-8")).append(",")
                .append(TextUtil.orDefault(AdvertisingInfo.getId(), "")).append(",")
                .append(TextUtil.orDefault(AdvertisingInfo.getTrackingState(), "")).append(",")
                .append(TextUtil.orDefault(note, ""));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** CSV表記をパースする。 */
    public void parseCsv(final String line) {
        // split drops trailing empty columns, and the parse reads up to index 30, so shorter lines
        // throw. Any failure stops at that field: fields already assigned keep their new values
        // and the rest stay unchanged.
        try {
            final String[] fields = line.split(",");
            type = Integer.valueOf(fields[0]);
            source = ReportSource.parse(fields[1]);
            title = URLDecoder.decode(fields[2], "UTF-8");
            action = fields[3];
            // An empty referrer becomes null so that toCsv falls back to the default referrer.
            referrer = TextUtil.isEmpty(fields[6]) ? null : fields[6];
            category = fields[7];
            // These decodes mirror the encoded columns in toCsv. action, category, session and
            // note are written raw and are read back raw.
            userId = URLDecoder.decode(fields[11], "UTF-8");
            userName = URLDecoder.decode(fields[12], "UTF-8");
            status = Integer.valueOf(fields[13]);
            extra1 = URLDecoder.decode(fields[14], "UTF-8");
            extra2 = URLDecoder.decode(fields[15], "UTF-8");
            extra3 = URLDecoder.decode(fields[16], "UTF-8");
            amount = Double.valueOf(fields[17]);
            count = Integer.valueOf(fields[18]);
            session = fields[19];
            bundleId = URLDecoder.decode(fields[29], "UTF-8");
            appName = URLDecoder.decode(fields[30], "UTF-8");
            // note is optional here because an empty note and other empty trailing columns vanish
            // in split.
            note = fields.length > 33 ? fields[33] : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
