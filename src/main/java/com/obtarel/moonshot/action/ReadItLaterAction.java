/*
 * Implements the read-it-later actions: sets the toolbar icon from the cached article state, sends
 * add and delete requests, and shows a confirmation dialog that removes every stored read-it-later
 * article. The dialog path takes the article list from ReadItLaterDao, calls deleteArticles, and
 * on success clears the same articles from ArticleStateCache before it notifies the caller. Both
 * request methods set the shared pending flag before they send.
 */
package com.obtarel.moonshot.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.db.dao.ReadItLaterDao;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.hackadoll.R;

import java.util.ArrayList;

/**
 * あとで試すページのActionを実装したユーティリティクラスです。
 * 
 */
public final class ReadItLaterAction {

    /**
     * あとで試すの追加・削除リクエストを送信したかどうかを保持します。
     */
    public static boolean pending = false;

    /**
     * あとで試すアイコンが更新されます。
     * 
     * @param menuItem メニューアイテム
     * @param article 対象の記事
     */
    public static void updateReadItLaterIcon(final MenuItem menuItem, final Article article) {
        // Either argument may be null, for example before the options menu is inflated. In that
        // case the icon stays as it is.
        if (menuItem == null || article == null) {
            return;
        }

        // The icon comes only from the local cache, with no network call, so the cache must be
        // updated after an add or delete for the icon to change.
        if (ArticleStateCache.isReadLater(article.getArticleId())) {
            menuItem.setIcon(R.drawable.ic_ac_read_it_later_active);
        } else {
            menuItem.setIcon(R.drawable.ic_ac_read_it_later);
        }
    }

    /**
     * 記事をあとで試すに追加します。
     * 
     * @param article 記事
     * @param listener 処理成功リスナ
     * @param errorListener 処理失敗リスナ
     * @param tag リスナーを識別する用のタグ
     */
    public static void addArticle(final Article article, final Listener<Void> listener,
            final ErrorListener errorListener, final Object tag) {
        // The flag is set before the request is sent, so it is already true while the request is
        // in flight. Nothing in this method sets it back to false.
        pending = true;
        APIRequestManager.sendReadLaterArticle(article.getArticleId(), article.getType(), listener,
                errorListener, tag);
    }

    /**
     * 記事をあとで試すから削除します。
     * 
     * @param articles 記事リスト
     * @param listener 処理成功リスナ
     * @param errorListener 処理失敗リスナ
     * @param tag リスナーを識別する用のタグ
     */
    public static void deleteArticles(final ArrayList<Article> articles, final Listener<Void> listener,
            final ErrorListener errorListener, final Object tag) {
        pending = true;
        // The whole list goes to the server in one request, so one success or error callback
        // covers all of the articles.
        APIRequestManager.deleteReadLaterArticles(articles, listener, errorListener, tag);
    }

    /**
     * あとで試すを編集するダイアログを表示します。
     * 
     * @param activity アクティビティ
     * @param listener リスナ
     */
    public static void showDeleteDialog(final Activity activity, final OnDeleteCompleteListener listener) {
        // The list is read once, when the dialog is built. Yes deletes exactly these articles,
        // even if the stored list changes while the dialog is open.
        final ArrayList<Article> articles = ReadItLaterDao.getInstance().getReadItLaterArticles();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.read_it_later_delete_dialog_title));
        builder.setMessage(activity.getString(R.string.read_it_later_delete_dialog_message));
        builder.setPositiveButton(activity.getString(R.string.common_label_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The activity is passed as the request tag, which links this request to
                        // the screen that opened the dialog.
                        deleteArticles(articles, new Response.Listener<Void>() {
                            @Override
                            public void onResponse(final Void response) {
                                // The local cache is cleared only after the server confirms the
                                // delete, so a failed request leaves the icons unchanged.
                                ArticleStateCache.unmarkReadLaterAll(articles);
                                if (listener != null) {
                                    listener.onDeleteComplete();
                                }
                            }
                        }, new ErrorListener() {
                            @Override
                            public void onErrorResponse(final VolleyError error) {
                                // On failure only a toast is shown, and the listener is not
                                // called.
                                UiUtil.showToast(R.string.read_it_later_delete_dialog_failure_message);
                            }
                        }, activity);
                    }
                });

        builder.setNegativeButton(activity.getString(R.string.common_label_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // 処理なし
            }
        });
        AlertDialog dialog = builder.create();
        // With cancel turned off, back or an outside tap cannot close the dialog, so the user must
        // press yes or no.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 削除完了時のリスナです。
     * 
     */
    public static interface OnDeleteCompleteListener {

        /**
         * 削除完了時に実装されます。
         */
        public void onDeleteComplete();
    }
}
