/*
 * Gathers static helpers that article screens call around a single Article. They sum tweet counts
 * for two URLs through cached Volley requests, and record an article open by updating end-card
 * progress, marking it read and sending the read log in batches. Other helpers pick and load a
 * thumbnail, and pass article lists between screens through a Bundle plus a serialized file that
 * is written and read on background threads. The rest build colored event-date text, toggle
 * read-it-later with KPI logging and toasts, and launch share, browser, map and calendar flows.
 * The methods keep no state of their own; shared state lives in singletons such as EndCardManager,
 * ArticleStateCache, UrlRequestCache and the request queue.
 */
package com.obtarel.moonshot.action;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obtarel.moonshot.action.Listener.GetTweetCountResponse;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.MoonShotError;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.util.EnvironmentUtil;
import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.common.util.IntentUtil;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.db.dao.ReadArticleLogDao;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.kpi.log.ReadLaterAddLog;
import com.obtarel.moonshot.kpi.log.ReadLaterDeleteLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.Article.Type;
import com.obtarel.moonshot.model.EndCard;
import com.obtarel.moonshot.model.Image;
import com.obtarel.moonshot.model.NotificationEntry;
import com.obtarel.moonshot.model.OpenEndCardResponse;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.HackadollDialog;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter.OnReadItLaterListener;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.obtarel.moonshot.ui.cache.UrlRequestCache;
import com.obtarel.moonshot.ui.data.EndCardManager;
import com.obtarel.moonshot.ui.util.InLayoutNotificationManager;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so every method works only on its arguments and on the shared singletons it
 * calls.
 */
public final class ArticleAction {

    /**
     * ツイート数リクエストAPI(2つのURLのツイート数の合計を返す)
     * @param url1      1回目のリクエストで使用するURL
     * @param url2      2回目のリクエストで使用するURL
     */
    public static void requestTweetCount(String url1, final String url2, final GetTweetCountResponse listener, final Object tag) {
        // The two lookups are chained: the second fetch starts only inside the first callback,
        // which captures count1. Both requests carry the same tag, so the caller can cancel
        // whichever one is pending by that tag.
        fetchTweetCount(url1, new GetTweetCountResponse() {
            @Override
            public void onCompletionListener(final int count1) {
                fetchTweetCount(url2, new GetTweetCountResponse() {
                    @Override
                    public void onCompletionListener(int count2) {
                        // Failed lookups arrive here as 0, so a count of 12 from url1 and a failed
                        // url2 gives 12. The listener cannot tell a failure apart from a real
                        // zero.
                        int count = count1 + count2;
                        if (listener != null) {
                            listener.onCompletionListener(count);
                        }
                    }
                }, tag);
            }
        }, tag);
    }

    /**
     * URLで指定した記事のツイート数を取得する
     */
    private static void fetchTweetCount(final String url, final GetTweetCountResponse listener, final Object tag) {
        // The article URL is appended percent-encoded. The whole endpoint string is also the cache key,
        // so the same article URL always maps to the same cache entry.
        final String API_URL = "http://urls.api.twitter.com/1/urls/count.json?url=";
        final String endPoint = API_URL + Uri.encode(url);

        // キャッシュがあればリクエストせずにそれを使う
        String cachedCount = UrlRequestCache.getCachedUrl(endPoint);
        // A cache miss issues a GET and answers later on the response callback. A cache hit
        // answers synchronously, before this method returns.
        if (cachedCount == null) {
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, endPoint, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleTweetCountResponse(response);
                        }

                        public void handleTweetCountResponse(JSONObject response) {
                            int count = 0;
                            try {
                                // The count is read as a string field and then parsed. If the
                                // field is missing, the JSONException is logged and count stays 0.
                                count = Integer.parseInt(response.getString("count"));
                            } catch (JSONException e) {
                                LogUtil.logException(e);
                            }
                            // The value is cached even when it is the fallback 0, so a later call
                            // for the same endpoint returns 0 without a new request.
                            UrlRequestCache.putCachedUrl(endPoint, String.valueOf(count));
                            if(listener != null) {
                                listener.onCompletionListener(count);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors also report 0 but are not cached, so the next call
                            // for this endpoint sends the request again.
                            if(listener != null) {
                                listener.onCompletionListener(0);
                            }
                        }
                    });

            // The tag lets a caller cancel this request through the shared queue.
            jsonRequest.setTag(tag);
            RequestManager.getQueue().add(jsonRequest);
        } else {
            LogUtil.logVerbose("キャッシュからTweetCountを取得 " + cachedCount + " " + endPoint);
            if(listener != null) {
                // Cached values are written as decimal strings by String.valueOf, so parsing them
                // back gives the same count.
                listener.onCompletionListener(Integer.parseInt(cachedCount));
            }
        }
    }

    /**
     * 記事を開いたあとに呼び出す処理
     */
    public static void onArticleOpened(final Article article) {
        // End-card articles return before any bookkeeping: they are not added to EndCardManager,
        // not marked read, and do not trigger the read-log check.
        if (article.getTypeEnum() == Type.EndCard) {
            // Endcardは扱い対象外
            return;
        }

        // エンドカード
        if (EndCardManager.getInstance().addArticle(article)) {
            // Only when addArticle returns true is the end card for this article's index looked
            // up.
            EndCard endCard = EndCardManager.getInstance().getEndCard(article.getIndex());
            // The open request is sent only when the count for this index is exactly 3 and an end
            // card exists. A fourth or later article for the same index fails this test, so the
            // request is not sent again.
            if (EndCardManager.getInstance().countArticles(article.getIndex()) == 3 && endCard != null) {
                APIRequestManager.getOpenEndCard(article.getIndex(),
                        new Response.Listener<OpenEndCardResponse>() {
                            @Override
                            public void onResponse(OpenEndCardResponse response) {
                                // The server marks a still-unopened card with "1"; only then is an
                                // in-layout notification queued for the returned end card.
                                if ("1".equals(response.getUnopen())) {
                                    NotificationEntry entry = new NotificationEntry(1, null, null, response.getEndCard());
                                    InLayoutNotificationManager.getInstance().enqueue(entry);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtil.logError("エンドカード開封送信失敗 " + article.getIndex() + " " + error.getMessage());
                            }
                        }, null);
            }
        }

        // The article is marked read after the end-card branch, whatever its outcome, because the
        // end-card request runs asynchronously.
        ArticleStateCache.markArticleRead(article.getArticleId(), article.getType(), article.getPublishedAt());

        // Asks the read log for 10 articles, and sends them only when at least 10 come back; with
        // fewer, nothing is sent until later opens fill the batch.
        List<Article> articleList = ReadArticleLogDao.getInstance().queryArticles(10);
        if (10 <= articleList.size()) {
            PointAction.sendReadArticles(articleList, HomeActivity.LOG_SCREEN);
        }
    }

    /**
     * サムネイルイメージの読み込み
     */
    public static void loadArticleImage(AnimatedNetworkImageView imageView, Article article, boolean isDetail) {
        // -1 is the sentinel for no caller-chosen default; the overload replaces it with a
        // resource.
        loadArticleImage(imageView, article, isDetail, -1);
    }

    /**
     * サムネイルイメージの読み込み(defaultImageを指定できるオーバーロード)
     */
    public static void loadArticleImage(AnimatedNetworkImageView imageView, Article article, boolean isDetail, int defaultImageResId) {

        // Detail views get a random placeholder from ShuffleResource, and list items get the fixed
        // no-image drawable.
        if (defaultImageResId == -1) {
            defaultImageResId = isDetail ? ShuffleResource.getRandomResId() : R.drawable.img_noimg;
        }
        String url = null;
        String opCode;
        String dominantColor;

        // Sources are tried in priority order: the first listed image, then the reserve image,
        // then the category URL. Each flag can be true only if every earlier flag is false, so at
        // most one is set.
        boolean hasImage = (article.getImages() != null && article.getImages().size() > 0 && hasValidImage(article.getImages().get(0)));
        boolean hasReserveImage = !hasImage && hasValidImage(article.getReserveImage());
        boolean hasCategoryImage = !hasImage && !hasReserveImage && isValidUrl(article.getCategoryImageUrl());
        // Goods articles in list view, where isDetail is false, skip the category image and use
        // fit scaling with fixed background colors.
        boolean shouldLoadingOver = article.getTypeEnum() == Type.Goods;
        boolean shouldUseDefaultImage = !hasImage && !hasReserveImage && !hasCategoryImage;

        // Recomputing the flag here makes a list-view Goods article with no valid own image fall
        // back to the default image instead of the category URL.
        if (shouldLoadingOver && !isDetail) {
            hasCategoryImage = false;
            shouldUseDefaultImage = !hasImage && !hasReserveImage && !hasCategoryImage;
        }

        // Example: a list-view Goods article with only a reserve image takes the reserve branch
        // with fit and FFFFFF. The same article in detail view uses the reserve image's own
        // display type and dominant color.
        if (shouldUseDefaultImage) {
            // 載せる画像が見つからなかったとき
            opCode = "zoom";
            dominantColor = "FFFFFF";
        } else if (hasImage) {
            url = article.getImages().get(0).getThumbnailUrl();
            opCode = shouldLoadingOver && !isDetail ? "fit" : article.getImages().get(0).getDisplayType();
            dominantColor = shouldLoadingOver && !isDetail ? "000000" : article.getImages().get(0).getDominantColor();
        } else if (hasReserveImage) {
            url = article.getReserveImage().getThumbnailUrl();
            opCode = shouldLoadingOver && !isDetail ? "fit" : article.getReserveImage().getDisplayType();
            dominantColor = shouldLoadingOver && !isDetail ? "FFFFFF" : article.getReserveImage().getDominantColor();
        } else {
            // カテゴリ画像のURLを使う
            url = article.getCategoryImageUrl();
            opCode = "zoom";
            dominantColor = "FFFFFF";
        }

        // The loading placeholder and error drawable are set before any URL, so a pending or
        // failed load shows them; the default-image branch below replaces the placeholder.
        imageView.setDefaultImageResId(R.drawable.bg_default_image);
        imageView.setErrorImageResId(R.drawable.hack_load);

        // Any display type other than zoom or fit leaves the view's current scale type unchanged.
        // In a recycled list view, that can be the scale type from an earlier row.
        if ("zoom".equals(opCode)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if ("fit".equals(opCode)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // dominantColor must be six hex digits without a leading '#'. Color.parseColor throws
        // IllegalArgumentException for anything else, including a null turned into "#null".
        String bgColorHex = "#" + dominantColor;
        imageView.setBackgroundColor(Color.parseColor(bgColorHex));

        // The default image is set both as the view's default resource and as its image, so it
        // shows at once without any URL load.
        if (!shouldUseDefaultImage) {
            imageView.setImageUrl(url, ImageLoaderHandler.getInstance().getImageLoader());
        } else {
            imageView.setDefaultImageResId(defaultImageResId);
            imageView.setImageResource(defaultImageResId);
        }
    }

    /**
     * 有効な画像かどうか
     */
    private static boolean hasValidImage(Image image) {
        // A null image counts as invalid, and so does one whose thumbnail URL is empty or has no
        // host.
        return image == null ? false : isValidUrl(image.getThumbnailUrl());
    }

    /**
     * URLがきちんと中身が入っているかどうか
     */
    private static boolean isValidUrl(String urlString) {
        return !TextUtils.isEmpty(urlString) && (Uri.parse(urlString).getHost() != null);
    }

    /**
     * A null bundle or an empty URL leaves the bundle untouched; getDirectLaunchUrl reads the same
     * key back.
     */
    public static void putDirectLaunchUrl(Bundle bundle, String url) {
        if (bundle == null || TextUtils.isEmpty(url)) {
            return;
        }
        bundle.putString(PageDispatcher.BundleKey.DIRECT_LAUNCHING_ARTICLE_URL.name(), url);
    }

    /**
     * Wraps a single article in a one-element list at index 0, so it takes the same file-backed
     * path as a full list.
     */
    public static void putArticleExtra(Bundle bundle, Article article) {
        if (bundle == null || article == null) {
            return;
        }
        ArrayList<Article> single = new ArrayList<Article>();
        single.add(article);
        saveArticleList(single, bundle, 0);
    }

    /**
     * 記事リストバンドル保存API
     */
    public static void saveArticleList(final ArrayList<Article> articleList, Bundle bundle, final int index) {
        if (bundle == null) {
            return;
        }
        // Appending the current time in milliseconds gives each save its own file name. The
        // receiving screen finds that name in the bundle.
        final String fileName = PageDispatcher.BundleKey.ARTICLE_LIST.name() + new Date().getTime();
        bundle.putString(PageDispatcher.BundleKey.ARTICLE_LIST_FILE_NAME.name(), fileName);
        bundle.putInt(PageDispatcher.BundleKey.ARTICLE_INDEX.name(), index);
        // The selected article is also put in the bundle as a Parcelable, so the receiver has it
        // at once. An out-of-range index stores only the index.
        if (0 <= index && index < articleList.size()) {
            bundle.putParcelable(PageDispatcher.BundleKey.ARTICLE.name(), articleList.get(index));
        }
        // The list is written on a new thread, so this method returns before the file exists;
        // loadArticleList waits and retries to cover that gap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.saveObject(articleList, fileName);
            }
        }).start();
    }

    /**
     * 記事リストバンドル取得API
     */
    public static void loadArticleList(Bundle bundle, ArrayList<Article> articleList) {
        // Starts the attempt counter at 0.
        loadArticleList(bundle, articleList, 0);
    }
    private static void loadArticleList(final Bundle bundle, final ArrayList<Article> articleList, final int limit) {
        // limit counts attempts; at 10 the method stops without reporting, and articleList stays
        // unchanged. With a 100 ms sleep per attempt, the total wait is about one second plus read
        // time.
        if(10 <= limit) {
            // 再試行は10回まで
            return;
        }
        if (bundle != null) {
            final String fileName = bundle.getString(PageDispatcher.BundleKey.ARTICLE_LIST_FILE_NAME.name());
            if (fileName != null) {
                // Each attempt runs on a fresh thread: it sleeps 100 ms, then reads the file. A
                // null result means the file is not readable yet, and the next attempt starts from
                // this thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 少し待ってから読み込む
                            Thread.sleep(100L);
                        }catch (Exception e) {
                        }
                        @SuppressWarnings("unchecked")
                        ArrayList<Article> loadedArticles = (ArrayList<Article>) FileUtil.loadObject(fileName);
                        if (loadedArticles == null) {
                            // まだ読み込めない場合は再試行
                            loadArticleList(bundle, articleList, limit + 1);
                        } else {
                            if (articleList != null) {
                                // Items are appended on a background thread after the public
                                // method has returned, so callers see articleList fill later and
                                // must not assume it is ready or notified. The list is its own
                                // lock, so a reader holding it sees all items or none.
                                synchronized (articleList) {
                                    articleList.addAll(loadedArticles);
                                }
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 保存してあるArticleクラスのシリアライズデータファイルを全部消す
     */
    public static void clearCachedFiles() {
        // Removes every file with the dat suffix under the app's files directory, whatever code
        // wrote it.
        FileUtil.deleteFilesWithSuffix(MyApp.getInstance().getFilesDir().getPath(), "dat");
    }

    public static String getDirectLaunchUrl(Intent intent) {
        // A null intent or missing extras give null.
        return intent == null ? null : getDirectLaunchUrl(intent.getExtras());
    }

    public static String getDirectLaunchUrl(Bundle bundle) {
        return bundle == null ? null : bundle.getString(PageDispatcher.BundleKey.DIRECT_LAUNCHING_ARTICLE_URL.name());
    }

    /**
     * イベント系Articleの日付（文字列）を作成する
     * @param jodaTime 日付
     * @param format 日付のフォーマット
     * @param clickedFlag 全体暗転
     * @param pastEventFlag 日付部のみ暗転
     */
    public static Spanned formatEventDate(DateTime jodaTime, String format, boolean clickedFlag, boolean pastEventFlag) {
        // dateStr follows the Joda pattern the caller passes in.
        String dateStr = jodaTime.toString(format);
        int dayOfWeek = jodaTime.getDayOfWeek();
        // Joda numbers Monday as 1 through Sunday as 7, so dayOfWeek - 1 picks one character from
        // the seven-character string. For example, Saturday (6) takes substring(5, 6).
        String weekDayStr = "\u6708\u706b\u6c34\u6728\u91d1\u571f\u65e5".substring(dayOfWeek - 1, dayOfWeek);
        String dateColor;
        String weekDayColor;
        // clickedFlag takes precedence over pastEventFlag and turns both parts grey. A past event
        // greys only the date and keeps the Saturday and Sunday colors on the weekday.
        if (clickedFlag) {
            dateColor = "#a8a8a8";
            weekDayColor = "#a8a8a8";
        } else if (pastEventFlag) {
            dateColor = "#a8a8a8";
            switch (dayOfWeek) {
                case DateTimeConstants.SATURDAY:
                    weekDayColor = "#0078e6";
                    break;
                case DateTimeConstants.SUNDAY:
                    weekDayColor = "#ff4e71";
                    break;
                default:
                    weekDayColor = "#40444a";
                    break;
            }
        } else {
            dateColor = "#40444a";
            switch (dayOfWeek) {
                case DateTimeConstants.SATURDAY:
                    weekDayColor = "#0078e6";
                    break;
                case DateTimeConstants.SUNDAY:
                    weekDayColor = "#ff4e71";
                    break;
                default:
                    weekDayColor = "#40444a";
                    break;
            }
        }
        // The date and the bracketed weekday are wrapped in separate font tags and rendered with
        // Html.fromHtml, so any markup characters in dateStr would be interpreted as HTML.
        return Html.fromHtml("<font color='" + dateColor + "'>" + dateStr + "</font>" + "<font color='" + weekDayColor + "'>" + "(" + weekDayStr + ")" + "</font>");
    }

    public static boolean isEventPast(Article article) {
        // eventDate is in epoch seconds, and 0 or less means no date, which never counts as past.
        // An event becomes past once 86399 seconds after its start have elapsed; for example, one
        // at 10:00 is past after 09:59:59 the next day.
        return  article.getEventDate() <= 0 ? false :
                new DateTime(new Date(1000L * article.getEventDate())).plusSeconds(86399).isBeforeNow();
    }

    /**
     * シェアボタン処理
     */
    public static void shareArticle(Article article, Context context, BaseAdapter adapter) {
        // Non-production builds show a dialog first and share only when its button is clicked;
        // production builds share at once. Either way the adapter is refreshed after sharing so
        // the row can redraw.
        if (!EnvironmentUtil.isProduction()) {
            UiUtil.showDialog(context, "このバイナリは開発版です！", "OK",
                    new ShareAlertDialogListener(article, context, adapter));
        } else {
            ShareAction.shareArticle(article, context);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Carries the share arguments into the dialog's click callback; which button was clicked is
     * ignored.
     */
    private static class ShareAlertDialogListener implements DialogInterface.OnClickListener {
        final Article article;
        final Context context;
        final BaseAdapter adapter;

        private ShareAlertDialogListener(Article article, Context context, BaseAdapter adapter) {
            this.article = article;
            this.context = context;
            this.adapter = adapter;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            ShareAction.shareArticle(article, context);
            adapter.notifyDataSetChanged();
        }
    }

    public static void showSelectTuneDialog(Article article, Context context, DialogInterface.OnDismissListener listener) {
        // The dismiss listener is attached before show, so every dismissal reaches it.
        final HackadollDialog dialog = new HackadollDialog(context, HackadollDialog.Mode.SelectTune, article, null);
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    // 後で読むの登録と解除を切り替える
    public static void toggleReadItLater(final Article article, final Context context, final String screen, final BaseAdapter adapter, final OnReadItLaterListener listener, final int position) {
        // The offline check comes first, so no request is sent and the read-later state stays as
        // it was.
        if (!MyApp.isNetworkConnected()) {
            // オフライン
            UiUtil.showToast(R.string.common_message_offline_action);
        } else if (!ArticleStateCache.isReadLater(article.getArticleId())) {
            // The current state comes from ArticleStateCache, not the server. Local state, KPI
            // logs and the adapter change only in the success callbacks, so a failed request
            // leaves the toggle as it was.
            Response.Listener<Void> onReadItLaterAdded = new Response.Listener<Void>() {
                @Override
                public void onResponse(Void response) {
                    ArticleStateCache.markReadLater(article.getArticleId());
                    KPI.getInstance().addLog(new PushButtonLog(screen, article.getArticleId(), article.getType(), "AB0017"));
                    KPI.getInstance().addLog(new ReadLaterAddLog(article.getArticleId(), article.getType(), "list"));
                    adapter.notifyDataSetChanged();
                    UiUtil.showToast(R.string.article_detail_message_read_it_later_check);
                }
            };

            Response.ErrorListener onError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A MoonShotError shows a toast only for TOO_MANY_REQUESTS, and other server
                    // codes are silent. Any other Volley error is shown as offline.
                    if (error instanceof MoonShotError) {
                        if (MoonShotError.TOO_MANY_REQUESTS == ((MoonShotError) error).getCode()) {
                            UiUtil.showToast(R.string.read_it_later_too_many_request);
                        }
                    } else {
                        // オフライン
                        UiUtil.showToast(R.string.common_message_offline_action);
                    }
                }
            };
            ReadItLaterAction.addArticle(article, onReadItLaterAdded, onError, context);
        } else {
            // On a successful removal, the optional listener also gets the position, so a
            // read-later list can drop that row.
            Response.Listener<Void> onReadItLaterRemoved = new Response.Listener<Void>() {
                @Override
                public void onResponse(Void response) {
                    ArticleStateCache.unmarkReadLater(article.getArticleId());
                    KPI.getInstance().addLog(new PushButtonLog(screen, article.getArticleId(), article.getType(), "AB0030"));
                    KPI.getInstance().addLog(new ReadLaterDeleteLog(article.getArticleId(), article.getType(), "list"));
                    adapter.notifyDataSetChanged();
                    UiUtil.showToast(R.string.article_detail_message_read_it_later_uncheck);
                    if(listener != null) {
                        listener.onRemoveReadItLater(position);
                    }
                }
            };

            Response.ErrorListener onError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // As in the add path, only a non-MoonShotError shows the offline message here;
                    // server errors are silent.
                    if (!(error instanceof MoonShotError)) {
                        // オフライン
                        UiUtil.showToast(R.string.common_message_offline_action);
                    }
                }
            };

            // deleteArticles takes a list, so the single article is wrapped in one.
            ArrayList<Article> articles = new ArrayList<Article>();
            articles.add(article);
            ReadItLaterAction.deleteArticles(articles, onReadItLaterRemoved, onError, context);
        }
    }

    public static void openArticleLink(Article article, Context context, String screen) {
        // Only Game and Goods articles open a link here; other types do nothing. context is cast
        // to Activity, so a non-Activity context throws ClassCastException.
        final Type type = article.getTypeEnum();

        if (type == Type.Game) {
            // Game articles report a play activity to PointAction before the browser opens.
            PointAction.sendActivityRequest(PointAction.ActivityType.GAME_AD_PLAY, context, article.getArticleId());
            IntentUtil.openInBrowser((Activity) context, article.getUrl());
            KPI.getInstance().addLog(new PushButtonLog(screen, article.getArticleId(), article.getType(), "AB0065"));
        } else if (type == Type.Goods) {
            IntentUtil.openInBrowser((Activity) context, article.getUrl());
            KPI.getInstance().addLog(new PushButtonLog(screen, article.getArticleId(), article.getType(), "AB0064"));
        }
    }

    /**
     * 表示できる種類の記事だけを抽出する
     * @return リストアイテム生成に使えるarticleの一覧
     */
    public static ArrayList<Article> filterDisplayableArticles(ArrayList<Article> articles) {
        ArrayList<Article> filteredArticles = new ArrayList<Article>();

        // Null entries and types other than News, Game, Goods and Event are skipped. Order is
        // kept, and a new list is returned.
        for (int i = 0; i < articles.size(); ++i) {
            Article article = articles.get(i);
            if (article == null) {
                continue;
            }
            switch (article.getTypeEnum()) {
                case News:
                case Game:
                case Goods:
                case Event:
                    filteredArticles.add(article);
                    break;
                default:
                    break;
            }
        }
        return filteredArticles;
    }

    public static void openMap(final Context context, final double latitude, final double longitude, String label, String webUrl) {
        try {
            // Builds a geo query from the coordinates with the label in parentheses; for example,
            // 35.0, 139.0 and "Hall" give geo:0,0?q=35.0,139.0(Hall).
            Uri geoUri = Uri.parse("geo:0,0?q=" + Double.toString(latitude) + "," + Double.toString(longitude) + "(" + label + ")");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoUri);
            // Restricting the intent to the Google Maps package makes startActivity throw
            // ActivityNotFoundException when that app is missing. The catch then opens webUrl in
            // the in-app web view.
            mapIntent.setPackage("com.google.android.apps.maps");
            context.startActivity(mapIntent);
        } catch (Exception e) {
            // Google Mapアプリで開けない場合はWebViewで開く
            Bundle arguments = new Bundle();
            arguments.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(), webUrl);
            PageDispatcher.launchActivity(context, PageDispatcher.ActivityType.ACTIVITY_GENERAL_WEBVIEW, arguments);
        }
    }

    public static void addToCalendar(Context context, String name, String location, long begin, long end, String description, boolean isAllDay) {
        try {
            // ACTION_EDIT with the event item MIME type opens a calendar editor prefilled with
            // these extras, and begin and end are epoch milliseconds. If no app handles it, the
            // failure is logged and a toast is shown.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.Events.TITLE, name);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
            intent.putExtra(CalendarContract.Events.ALL_DAY, isAllDay);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logError("カレンダー登録失敗");
            UiUtil.showToast(R.string.event_label_calendar_app_error);
        }
    }
}
