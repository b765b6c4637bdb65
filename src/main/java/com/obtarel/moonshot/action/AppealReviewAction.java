/*
 * Asks the user for a store review: logs the review action and opens the app's store page. Started
 * from a user notice or a banner whose action is "review".
 */
package com.obtarel.moonshot.action;

import android.app.Activity;

import com.obtarel.moonshot.common.util.IntentUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.WriteAppReviewLog;

public final class AppealReviewAction {

    /**
     * レビュー画面（ストア）を開く
     */
    public static void start(Activity activity) {
        KPI.getInstance().addLog(new WriteAppReviewLog());
        IntentUtil.openMarketPage(activity.getPackageName());
    }
}
