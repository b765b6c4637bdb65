/*
 * Logs a banner impression or click. The act enum supplies actType and the place enum supplies
 * banner_place, and together with the banner id they form the event.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * バナーログ
 */
public class BannerLog extends Log {
    private String bannerPlace;
    private String bannerId;

    public BannerLog(BannerLog.BannerActTypeEnum actName, BannerLog.BannerPlaceEnum bannerPlaceEnum, String bannerId) {
        this.actType = actName.logName;
        this.actTimeMilli = System.currentTimeMillis();
        // actTimeMilli is a long, so this is long division that drops the milliseconds.
        this.actTime = this.actTimeMilli / 1000;
        this.bannerPlace = bannerPlaceEnum.logName;
        this.bannerId = bannerId;
    }

    @Override
    protected JSONObject getData() {

        // Returns null on a JSONException, so the data key is then missing from the log.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("banner_place", bannerPlace);
            data.put("banner_id", bannerId);

        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }

    /**
     * バナーログのActTypeのログ用列挙型
     */
    public enum BannerActTypeEnum {

        IMPRESSION("impression_banner"),
        CLICK("click_banner");

        private BannerActTypeEnum(String name) {
            this.logName = name;
        }

        public final String logName;
    }

    /**
     * バナー位置用
     */
    public enum BannerPlaceEnum {

        MENU("menu"),
        ARTICLE_LIST("articleList");

        private BannerPlaceEnum(String name) {
            this.logName = name;
        }

        public final String logName;
    }
}
