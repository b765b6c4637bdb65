/*
 * Adds to the shared list adapter a record of which game articles have been shown, logging one
 * impression per game article.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;

import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.ImpressionArticleLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.Article.Type;

import java.util.ArrayList;

/**
 * Adapter for the home page list.
 */
public class HomeListAdapter extends AbstractListItemBasicAdapter {

    /**
     * Static, so it is shared by all instances and survives adapter recreation;
     * resetGameImpressionList clears it in place, which also empties any list reference obtained
     * from the getter.
     */
    private static ArrayList<Article> sGameImpressionList = new ArrayList<Article>();

    public HomeListAdapter(Context context) {
        super(context);
    }

    public static ArrayList<Article> getGameImpressionList() {
        return sGameImpressionList;
    }

    public static void setGameImpressionList(ArrayList<Article> gameImpressionList) {
        sGameImpressionList = gameImpressionList;
    }

    public static void resetGameImpressionList() {
        sGameImpressionList.clear();
    }

    public void checkGameImpression(int start, int count) {
        if (mList != null) {

            // Example: start 8 and count 5 on a 10-item list give end 13, cut to 10, so only items
            // 8 and 9 are checked.
            int end = start + count;
            // Clamp the range to the list size.
            if (end > mList.size()) {
                end = mList.size();
            }
            for (int i = start; i < end; i++) {
                Article article = mList.get(i);
                if (article != null) {
                    if (article.getTypeEnum() == Article.Type.Game) {
                        // contains relies on Article's equals, so each matching article is logged
                        // once until the list is reset or replaced.
                        if (!sGameImpressionList.contains(article)) {
                            KPI.getInstance().addLog(
                                    new ImpressionArticleLog(article.getArticleId(), article.getType()));
                            sGameImpressionList.add(article);
                        }
                    }
                }
            }
        }
    }
}
