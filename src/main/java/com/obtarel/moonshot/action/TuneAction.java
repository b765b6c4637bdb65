/*
 * Maps an article's cached tune state to a toolbar icon and picks a random message from
 * string-array resources for the tune up, tune down and question reactions. State is read from
 * ArticleStateCache, and text comes from the application's resources.
 */
package com.obtarel.moonshot.action;

import android.view.MenuItem;
import android.widget.Toast;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * チューンのActionを実装したユーティリティクラスです。
 * 
 */
public final class TuneAction {

    private static final Toast toast = new Toast(MyApp.getInstance());

    /**
     * MenuItemのアイコンを更新します。
     * 
     * @param menuItem MenuItem
     * @param article 記事
     */
    public static void updateTuneIcon(final MenuItem menuItem, final Article article) {
        if (menuItem == null || article == null) {
            return;
        }

        // A count of 0 maps to neutral, 1 to yes, and 2 to no. Any other value reaches the default
        // case and leaves the current icon in place.
        switch (ArticleStateCache.getTuneCount(article.getArticleId(), article.getType())) {
            case 0:
                menuItem.setIcon(R.drawable.ic_ac_hackadoll_neutral);
                break;
            case 1:
                menuItem.setIcon(R.drawable.ic_ac_hackadoll_yes);
                break;
            case 2:
                menuItem.setIcon(R.drawable.ic_ac_hackadoll_no);
                break;
            default:
                break;
        }
    }

    /**
     * Tune Up時のメッセージを取得します。
     * 
     * @return メッセージ
     */
    public static String getTuneUpMessage() {
        String[] tuneUpMessages = MyApp.getInstance().getResources().getStringArray(R.array.tune_up_message);
        List<String> tuneUpList = new ArrayList<String>(Arrays.asList(tuneUpMessages));
        // Shuffling a copy and taking the first element gives one uniformly random message. With
        // three entries, each has a one-in-three chance. The resource array must hold at least one
        // entry, or get(0) throws.
        Collections.shuffle(tuneUpList);
        return tuneUpList.get(0);
    }

    /**
     * Tune Down時のメッセージを取得します。
     * 
     * @return メッセージ
     */
    public static String getTuneDownMessage() {
        String[] tuneDownMessages = MyApp.getInstance().getResources().getStringArray(R.array.tune_down_message);
        List<String> tuneDownList = new ArrayList<String>(Arrays.asList(tuneDownMessages));
        Collections.shuffle(tuneDownList);
        // This uses the same random pick as the tune up message, but with the tune down array.
        return tuneDownList.get(0);
    }

    /**
     * Tune Question時のメッセージを取得します。
     * 
     * @return メッセージ
     */
    public static String getTuneQuestionMessage() {
        String[] tuneQuestionMessage = MyApp.getInstance().getResources().getStringArray(R.array.tune_question_message);
        List<String> tuneQuestionList = new ArrayList<String>(Arrays.asList(tuneQuestionMessage));
        Collections.shuffle(tuneQuestionList);
        // This uses the same random pick again, with the question array.
        return tuneQuestionList.get(0);
    }

}
