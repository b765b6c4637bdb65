/*
 * Shows one article in detail. It picks a layout and view holder by article type, fills them,
 * fetches related articles over the network, and keeps a full-page web view of the article URL
 * that can slide in over the detail layout. The fields article, detailType, relationalArticles,
 * showingFull, scrollY and the web view state come from the launch arguments or saved state in
 * onCreate and are written back in onSaveInstanceState. showingFull decides which menu, swipe mode
 * and back handling apply. Clicks, menu items, swipes, tags and navigation-bar events all route
 * through this class, and most end in an activity launch, a network request tagged with this
 * fragment, or a KPI log keyed by getPageId. onCreateView builds the holder, which every later UI
 * method uses, so it must run before loadContent.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.ui.widget.GeneralWebView$EventListener;
import com.obtarel.moonshot.ui.widget.ArticleDetailScrollView$OnArticleDetailScrollChangeListener;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView$OnTagSelectListener;
import com.obtarel.moonshot.action.PointAction;
import com.obtarel.moonshot.action.ReadItLaterAction;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.action.TuneAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.MoonShotError;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.ui.listener.OnBackButtonPressedListener;
import com.obtarel.moonshot.common.util.EnvironmentUtil;
import com.obtarel.moonshot.common.util.IntentUtil;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.TimeDiffTracker;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.db.dao.SearchHistoryDao;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.ArticleReadTimeLog;
import com.obtarel.moonshot.kpi.log.ChooseArticleFromRelationLog;
import com.obtarel.moonshot.kpi.log.FeedDisplayLog;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PurchaseButtonPushLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.kpi.log.ReadLaterAddLog;
import com.obtarel.moonshot.kpi.log.ReadLaterDeleteLog;
import com.obtarel.moonshot.kpi.log.SharedContentsLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.EventPlace;
import com.obtarel.moonshot.model.Image;
import com.obtarel.moonshot.model.KeyWord;
import com.obtarel.moonshot.model.RelationalArticles;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.ArticlePagerActivity;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity;
import com.obtarel.moonshot.ui.activity.HackadollDialog;
import com.obtarel.moonshot.ui.adapter.RelationalArticlesGridAdapter;
import com.obtarel.moonshot.ui.adapter.holder.ArticleDetailCommonHolder;
import com.obtarel.moonshot.ui.adapter.holder.ArticleDetailEventHolder;
import com.obtarel.moonshot.ui.adapter.holder.ArticleDetailGameHolder;
import com.obtarel.moonshot.ui.adapter.holder.ArticleDetailGoodsHolder;
import com.obtarel.moonshot.ui.adapter.holder.ArticleDetailNewsHolder;
import com.obtarel.moonshot.ui.adapter.holder.ArticleDetailVideoHolder;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.obtarel.moonshot.ui.fragment.detector.OnSwipeGestureListener;
import com.obtarel.moonshot.ui.fragment.detector.SwipeGestureDetector;
import com.obtarel.moonshot.ui.widget.ArticleDetailScrollView;
import com.obtarel.moonshot.ui.widget.GeneralWebView;
import com.obtarel.moonshot.ui.widget.GeneralWebViewClient;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView;
import com.obtarel.moonshot.ui.widget.entity.Tag;
import com.hackadoll.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public class ArticleDetailFragment extends BaseFragment implements View.OnClickListener, OnBackButtonPressedListener,
        RelationalArticlesGridAdapter.OnArticleSelectListener, ArticleFullNavigationBarFragment$OnFragmentInteractionListener,
        OnSwipeGestureListener, TagCloudLinkView$OnTagSelectListener {

    // Holder
    ArticleDetailCommonHolder holder;

    // Article
    Article article;
    /**
     * Related-articles response. It is kept in saved state, so on recreation loadContent binds it
     * again instead of sending a new request.
     */
    RelationalArticles relationalArticles;

    // Full navigation bar
    ArticleFullNavigationBarFragment fullNavigationBarFragment;
    /**
     * Created in onCreateView and given to the web view so that drags inside the page can show or
     * hide the full navigation bar.
     */
    private GeneralWebView$EventListener webViewEventListener;
    /**
     * True while the full web page layer is shown. It selects the full menu and back icon, the
     * full-mode back and swipe handling, and whether setFullScreen is reapplied after recreation.
     */
    private boolean showingFull = false;

    // Gesture
    private SwipeGestureDetector swipeGestureDetector;
    /**
     * Wraps swipeGestureDetector and gets touches from both the main scroll view and the web view,
     * so swipes work on either layer.
     */
    GestureDetector gestureDetector;

    // Others
    MenuItem tuneMenuItem, readItLaterMenuItem;
    /**
     * The share item of the normal menu. It is set to null while the full menu is shown, and it is
     * passed to ArticlePagerActivity.updateActionBar on each scroll.
     */
    private MenuItem shareMenuItem;
    private boolean useAnim;
    /**
     * Where the article was opened from, as a string such as "relationalArticle". getPageId,
     * logPageView and stopReadTimer each map it to a code or label, and unknown values fall to
     * their defaults.
     */
    private String detailType;
    private TimeDiffTracker readTimeTracker;
    /**
     * Web view state read from saved state. When it is non-null, loadFullWebView restores it
     * instead of loading the article URL again.
     */
    private Bundle webViewState;

    /**
     * Lets bindRelationalArticles fill the related list at most once per loadContent. loadContent
     * resets it, and the error listener also sets it so a failed fetch counts as done.
     */
    boolean relationalLoaded = false;
    /**
     * Blocks a second share dialog while one is open. It is cleared when the dialog is dismissed
     * and again in onStart.
     */
    boolean sharing = false;

    /**
     * Last vertical scroll offset of the main layout. It survives recreation and is passed to the
     * pager's action bar update, which adjusts the bar by this offset.
     */
    int scrollY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared first so a web view bundle from an earlier instance is never reused on a fresh
        // creation.
        webViewState = null;
        // A fresh creation reads the launch arguments, while a recreation reads only the keys
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {
            final Bundle args = getArguments();
            if (args != null) {
                article = args.getParcelable(PageDispatcher.BundleKey.ARTICLE.name());
                detailType = args.getString(PageDispatcher.BundleKey.ARTICLE_DETAIL_TYPE.name());
                useAnim = args.getBoolean(PageDispatcher.BundleKey.USE_ANIM.name());
            }

            if (article != null) {
                // Runs only on fresh creation, so rotating or restoring the screen does not count
                // the article as opened again.
                ArticleAction.onArticleOpened(article);
            }
        } else {
            // Sets the fragment's own class loader so the Article and RelationalArticles
            // parcelables can be unmarshalled from the saved bundle.
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            article = (Article) savedInstanceState.get(SaveKey.Article.name());
            detailType = savedInstanceState.getString(SaveKey.DetailType.name());
            relationalArticles = savedInstanceState.getParcelable(SaveKey.RelationalArticles.name());
            // Defaults to false, so older saved state without this key reopens in normal mode.
            showingFull = savedInstanceState.getBoolean(SaveKey.ShowingFull.name(), false);
            scrollY = savedInstanceState.getInt(SaveKey.ScrollY.name());

            // Only present when the web view still existed at save time, because
            // onSaveInstanceState skips it after clearWebView.
            if (savedInstanceState.containsKey(SaveKey.WebView.name())) {
                webViewState = savedInstanceState.getBundle(SaveKey.WebView.name());
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewType viewType = ViewType.News;
        // The Video subtype is checked before the type loop because ViewType.Video carries the
        // News type ordinal. The loop scans in declaration order and stops at the first match, so
        // a News article without the Video subtype gets News. For example, News plus Video gives
        // Video, a Game article gives Game, and a type with no entry keeps the News default.
        if (article.getSubTypeEnum() == Article.SubType.Video) {
            viewType = ViewType.Video;
        } else {
            for (ViewType type : ViewType.values()) {
                if (type.getArticleType() == article.getTypeEnum()) {
                    viewType = type;
                    break;
                }
            }
        }

        View view = inflater.inflate(viewType.layoutId, container, false);

        try {
            // Builds the holder through the holder class's single-View constructor, so each holder
            // class listed in ViewType must declare a public constructor taking a View.
            Constructor<?> ctor = viewType.holderClass.getConstructor(View.class);
            holder = (ArticleDetailCommonHolder) ctor.newInstance(view);
        } catch (Exception e) {
        }

        setHasOptionsMenu(true);

        swipeGestureDetector = new SwipeGestureDetector();
        swipeGestureDetector.setListener(this);
        gestureDetector = new GestureDetector(getActivity(), swipeGestureDetector);
        // Swipes on the main detail layout go through the gesture detector to onSwipeLeft and
        // onSwipeRight.
        holder.mainLayout.setGestureDetector(gestureDetector);
        holder.mainLayout.setArticleDetailScrollChangeListener(
                new ArticleDetailScrollView$OnArticleDetailScrollChangeListener() {
            @Override
            public void onArticleDetailScrolled(View view, int x, int y, int oldX, int oldY) {
                // Every scroll event records the offset and refreshes the pager action bar, which
                // is how the bar changes as the user scrolls.
                scrollY = y;
                openArticlePager();
            }
        });

        // Full navigation bar
        holder.fullView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the web view still scrolls and handles links after the gesture
                // detector has seen the event.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        // The navigation bar fragment is only created here. setFullScreen adds it to the layout
        // and closeFullView removes it.
        fullNavigationBarFragment = new ArticleFullNavigationBarFragment();
        fullNavigationBarFragment.setArticle(article);
        fullNavigationBarFragment.setInteractionListener(this);
        webViewEventListener = createWebEventListener();
        holder.fullView.setEventListener(webViewEventListener);

        // Init UI
        if (article != null) {
            if (savedInstanceState == null) {
                // On a fresh creation with animation, the loading layer is shown for 400 ms before
                // content loads and the swipe tutorial is scheduled. A recreated fragment loads at
                // once and never schedules the tutorial.
                if (useAnim) {
                    showLoading(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLoading(false);
                            loadContent();
                            showSwipeTutorialDelayed();
                        }
                    }, 400L);
                } else {
                    loadContent();
                    showSwipeTutorialDelayed();
                }
            } else {
                loadContent();
            }
        }

        return view;
    }

    /**
     * After 500 ms, launches the swipe tutorial only if it has not been shown before and the
     * tutorial activity is not already on top. This keeps two fragments opening close together
     * from stacking two tutorials.
     */
    final void showSwipeTutorialDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PreferenceConfig.isShownComicTutorialArticleSwipeSwipe()
                        && MyApp.getInstance().getTopActivityType() != PageDispatcher.ActivityType.ACTIVITY_COMIC_TUTORIAL) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name(),
                            ComicTutorialActivity.TutorialType.ARTICLE_DETAIL_SWIPE.ordinal());
                    PageDispatcher.launchActivity(getActivity(),
                            PageDispatcher.ActivityType.ACTIVITY_COMIC_TUTORIAL, bundle);
                }
            }
        }, 500);
    }

    /**
     * Saves everything onCreate reads back on recreation. The web view bundle is written only
     * while fullView exists, so after clearWebView the next instance loads the URL afresh.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (article != null) {
            outState.putParcelable(SaveKey.Article.name(), article);
        }

        if (relationalArticles != null) {
            outState.putParcelable(SaveKey.RelationalArticles.name(), relationalArticles);
        }

        if (holder.fullView != null) {
            Bundle bundle = new Bundle();
            holder.fullView.saveState(bundle);
            outState.putBundle(SaveKey.WebView.name(), bundle);
        }

        outState.putString(SaveKey.DetailType.name(), detailType);

        outState.putBoolean(SaveKey.ShowingFull.name(), showingFull);

        outState.putInt(SaveKey.ScrollY.name(), scrollY);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Assumes the host is an ActionBarActivity with a support action bar. The back icon colour
        // follows showingFull.
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(showingFull ? R.drawable.ic_ac_back_green
                : R.drawable.ic_ac_back_white_shadow);
        actionBar.setTitle("");
        // Passing 0 with the DISPLAY_SHOW_HOME mask clears only that flag and leaves the other
        // display options as they are.
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

        // The menu is cleared and inflated again on each invalidateOptionsMenu call, so switching
        // full mode swaps between the two menu resources.
        menu.clear();
        inflater.inflate(showingFull ? R.menu.menu_activity_detail_full : R.menu.menu_activity_detail, menu);

        // The full menu holds tune and read-later items whose icons reflect the article state. The
        // normal menu holds only share, and shareMenuItem is set to null in full mode so the pager
        // does not act on a stale item.
        if (showingFull) {
            tuneMenuItem = menu.findItem(R.id.action_tune);
            readItLaterMenuItem = menu.findItem(R.id.action_read_it_later);

            TuneAction.updateTuneIcon(tuneMenuItem, article);
            ReadItLaterAction.updateReadItLaterIcon(readItLaterMenuItem, article);
            shareMenuItem = null;
        } else {
            shareMenuItem = menu.findItem(R.id.action_share);
        }

        // Reapplies the scroll-based action bar state, because rebuilding the menu resets the
        // items the pager adjusts.
        openArticlePager();

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Hands the current scroll offset, title, share item and article id to ArticlePagerActivity,
     * which styles the shared action bar for this page.
     */
    final void openArticlePager() {
        ArticlePagerActivity.updateActionBar(getActivity(),
                scrollY, article.getTitle(), shareMenuItem, article.getArticleId());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Clears a share lock left over from a dialog the user may have left without dismissing.
        // It also restarts the read timer each time the fragment becomes visible again.
        sharing = false;
        startReadTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // fullView is null after clearWebView, so every web view call is guarded.
        if (holder.fullView != null) {
            holder.fullView.onResume();
        }

        // Tune and read-later state can change while another screen is on top, so icons and
        // buttons are refreshed on each resume.
        TuneAction.updateTuneIcon(tuneMenuItem, article);
        ReadItLaterAction.updateReadItLaterIcon(readItLaterMenuItem, article);
        holder.setUpTuneButtons(getActivity(), article, this);
    }

    @Override
    public void onPause() {
        // Cancels every Volley request tagged with this fragment, including related articles,
        // site-off, read-later and point requests. Their listeners then do not run against a
        // paused view.
        super.onPause();

        // Cancel pending requests
        RequestManager.getQueue().cancelAll(this);

        if (holder.fullView != null) {
            holder.fullView.onPause();
        }

        // Ends the timing period begun in onStart and logs the read time.
        stopReadTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Order matters here. The holder is filled first, then the page view is logged and the timer
     * started. Related articles come from the cached response or a new request, the web page loads
     * for types that have one, and full mode is reapplied last once the web view is configured.
     */
    final void loadContent() {
        holder.setUp(getActivity(), article, this, this);
        logPageView();

        // Start read timer
        startReadTimer();

        relationalLoaded = false;
        if (relationalArticles != null) {
            bindRelationalArticles();
        } else {
            APIRequestManager.getRelationalArticles(article.getArticleId(), article.getType(),
                    relationalListener, relationalErrorListener, this);
        }

        Article.Type type = article.getTypeEnum();
        Article.SubType subType = article.getSubTypeEnum();

        // Game articles and video news have no web page layer, so their web view is never
        // configured or loaded.
        if (type != Article.Type.Game && subType != Article.SubType.Video) {
            loadFullWebView(webViewState);
        }

        if (showingFull) {
            setFullScreen(true);
        }
    }

    /**
     * Routes every click from the holder's views. The holder was wired to this listener in
     * holder.setUp during loadContent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tweet_popup:
                hideTweetPopUp();
                break;

            // All tweet buttons share one handler. The button id later chooses between a
            // star-count tweet and a plain share.
            case R.id.tweet_popup_tweet_btn:
            case R.id.tweet_popup_tweet_star_btn3:
            case R.id.tweet_popup_tweet_star_btn2:
            case R.id.tweet_popup_tweet_star_btn1:
            case R.id.btn_tweet:
                shareTweet(id);
                break;

            case R.id.tune_btn_yes_container: {
                showTuneYesDialog();
                break;
            }

            case R.id.tune_btn_no_container: {
                showTuneNoDialog();
                break;
            }

            case R.id.read_it_later_btn_container:
                toggleReadItLater();
                break;

            // The action of the main button depends on article type. Video news plays at once
            // without confirmation, other news goes to openNewsMore, Game opens the ad URL, Goods
            // opens purchase and Event adds a calendar entry.
            case R.id.btn_more_read:
                Article.Type type = article.getTypeEnum();
                switch (type) {
                    case News:
                        Article.SubType subType = article.getSubTypeEnum();
                        if (subType == Article.SubType.Video) {
                            playVideo();
                        } else {
                            openNewsMore();
                        }
                        break;
                    case Game:
                        openGameAd();
                        break;

                    case Goods:
                        openGoodsPurchase();
                        break;

                    case Event:
                        addEventToCalendar();
                        break;
                }
                break;

            case R.id.header_image:
                openImageViewer();
                break;

            case R.id.event_place:
                searchEventPlace();
                break;
            case R.id.event_map_btn:
                openEventMap();
                break;
            case R.id.event_join_btn: {
                hideFullView();
                KPI.getInstance().addLog(new PushButtonLog(
                        getPageId(),
                        article.getArticleId(),
                        article.getType(),
                        "AB0065"));
                break;
            }

            // Unlike the main button for video news, this play button confirms first.
            case R.id.btn_video_play:
                confirmVideoPlay();
                break;

            case R.id.btn_site_cancel:
                confirmSiteOff();
                break;

            case R.id.btn_reload:
                showOffline(false);
                showLoading(true);
                break;

            case R.id.btn_report:
                ShareAction.emailArticleReport(article, getActivity());
                break;
        }
    }

    /**
     * Game articles share an image. Destroying the drawing cache before reading it forces a fresh
     * bitmap of the header image as currently shown.
     */
    private void shareTweet(final int buttonId) {
        if (article.getTypeEnum() == Article.Type.Game) {
            holder.headerImage.setDrawingCacheEnabled(true);
            holder.headerImage.destroyDrawingCache();
            Bitmap b = holder.headerImage.getDrawingCache();
            ShareAction.saveShareImage(b);
        }

        // Non-production builds show a notice dialog first and share only when OK is pressed. In
        // both builds the popup is hidden and the logs below are added right away, whatever the
        // dialog outcome.
        if (!EnvironmentUtil.isProduction()) {
            UiUtil.showDialog(getActivity(), "このバイナリは開発版です！",
                    "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Star buttons 3, 2 and 1 pass that number to the tweet, and any other
                            // id, such as the plain tweet button, falls to the general share.
                            switch (buttonId) {
                                case R.id.tweet_popup_tweet_star_btn3:
                                    ShareAction.shareArticleOnTwitter(article, 3, getActivity());
                                    break;
                                case R.id.tweet_popup_tweet_star_btn2:
                                    ShareAction.shareArticleOnTwitter(article, 2, getActivity());
                                    break;
                                case R.id.tweet_popup_tweet_star_btn1:
                                    ShareAction.shareArticleOnTwitter(article, 1, getActivity());
                                    break;
                                default:
                                    ShareAction.shareArticle(article, getActivity());
                                    break;
                            }
                        }
                    });
        } else {
            switch (buttonId) {
                case R.id.tweet_popup_tweet_star_btn3:
                    ShareAction.shareArticleOnTwitter(article, 3, getActivity());
                    break;
                case R.id.tweet_popup_tweet_star_btn2:
                    ShareAction.shareArticleOnTwitter(article, 2, getActivity());
                    break;
                case R.id.tweet_popup_tweet_star_btn1:
                    ShareAction.shareArticleOnTwitter(article, 1, getActivity());
                    break;
                default:
                    ShareAction.shareArticle(article, getActivity());
                    break;
            }
        }

        hideTweetPopUp();

        //NOTE: add KPI log
        KPI.getInstance().addLog(new SharedContentsLog("twitter", "success", "article", article.getArticleId(), article.getType()));

        KPI.getInstance().addLog(new PushButtonLog(
                getPageId(),
                article.getArticleId(),
                article.getType(),
                "AB0011"));
    }

    private void openNewsMore() {
        hideFullView();

        KPI.getInstance().addLog(new PushButtonLog(
                getPageId(),
                article.getArticleId(),
                article.getType(),
                "AB0012"));
    }

    /**
     * Reports the game-ad activity for points under this fragment's request tag, then opens the
     * article URL in an external browser.
     */
    private void openGameAd() {
        PointAction.sendActivityRequest(PointAction.ActivityType.GAME_AD_PLAY, this, article.getArticleId());
        IntentUtil.openInBrowser(getActivity(), article.getUrl());

        KPI.getInstance().addLog(new PushButtonLog(
                getPageId(),
                article.getArticleId(),
                article.getType(),
                "AB0061"));
    }

    /**
     * Besides the generic button log, Goods purchases add a purchase log keyed by article id.
     */
    private void openGoodsPurchase() {
        hideFullView();

        KPI.getInstance().addLog(new PushButtonLog(
                getPageId(),
                article.getArticleId(),
                article.getType(),
                "AB0013"));
        KPI.getInstance().addLog(new PurchaseButtonPushLog(article.getArticleId()));
    }

    /**
     * Builds a calendar entry from the article's event fields. The event date is in seconds, so it
     * is multiplied by 1000 for milliseconds. Times are expected as "H:mm" text and replace only
     * the time of day on that date.
     */
    private void addEventToCalendar() {
        DateTime startDate = new DateTime(article.getEventDate() * 1000L);

        String openTime = article.getOpenTime();
        String startTime = article.getStartTime();
        String endTime = article.getEndTime();

        EventPlace place = article.getPlace();
        String title = article.getTitle();
        String location = place == null ? "" : place.getAddress();

        // The start time prefers openTime and falls back to startTime. For example, openTime
        // "18:00" with endTime "21:30" gives an 18:00 start, a 21:30 end and allDay false.
        DateTime start = startDate;
        String[] values;
        if (!TextUtils.isEmpty(openTime)) {
            values = openTime.split(":");
            start = start.withTime(Integer.parseInt(values[0]),
                    Integer.parseInt(values[1]), 0, 0);
        } else if (!TextUtils.isEmpty(startTime)) {
            values = startTime.split(":");
            start = start.withTime(Integer.parseInt(values[0]),
                    Integer.parseInt(values[1]), 0, 0);
        }

        DateTime end = startDate;
        if (!TextUtils.isEmpty(endTime)) {
            values = endTime.split(":");
            end = end.withTime(Integer.parseInt(values[0]),
                    Integer.parseInt(values[1]), 0, 0);
        }

        // Keeps the range valid when the end time is earlier than the start. For example, endTime
        // "17:00" with startTime "18:00" makes the end 18:00.
        if (end.isBefore(start)) {
            end = start;
        }

        // The event is all-day when neither opening nor start time is known. With only endTime
        // "17:00", start stays at the event date's own time, the end is 17:00 and allDay is true.
        boolean allDay = TextUtils.isEmpty(openTime) && TextUtils.isEmpty(startTime);

        StringBuilder sb = new StringBuilder();

        if (place != null && !TextUtils.isEmpty(place.getPlaceName())) {
            sb.append("場所：").append(place.getPlaceName()).append("\n");
        }

        // The three time lines are written only when at least one time exists, and a missing time
        // shows as "----".
        if (!TextUtils.isEmpty(openTime) || !TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime)) {
            sb.append("開場：").append(TextUtils.isEmpty(openTime) ? "----" : openTime).append("\n");
            sb.append("開演：").append(TextUtils.isEmpty(startTime) ? "----" : startTime).append("\n");
            sb.append("終演：").append(TextUtils.isEmpty(endTime) ? "----" : endTime).append("\n");
        }

        ArticleAction.addToCalendar(getActivity(), title, location, start.getMillis(),
                end.getMillis(), sb.toString(), allDay);

        KPI.getInstance().addLog(new PushButtonLog(
                getPageId(),
                article.getArticleId(),
                article.getType(),
                "AB0064"));
    }

    /**
     * Does nothing when detached or when the article has no images. This prevents launching a
     * viewer with an empty list.
     */
    private void openImageViewer() {
        if (!isAdded() || article.getImages() == null || article.getImages().size() == 0) {
            return;
        }

        List<Image> images = article.getImages();
        ArrayList<String> imageUrlList = new ArrayList<String>();
        ArrayList<String> thumbnailUrlList = new ArrayList<String>();
        for (Image image : images) {
            imageUrlList.add(image.getUrl());
            thumbnailUrlList.add(image.getThumbnailUrl());
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable(PageDispatcher.BundleKey.ARTICLE.name(), article);
        bundle.putStringArrayList(PageDispatcher.BundleKey.ARTICLE_URL_LIST.name(), imageUrlList);

        // Several images open the grid viewer with thumbnails alongside full URLs. A single image
        // opens the single-image viewer at index 0.
        if (imageUrlList.size() > 1) {
            bundle.putStringArrayList(PageDispatcher.BundleKey.IMAGE_VIEWER_FILE_URL.name(), thumbnailUrlList);
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_ARTICLE_GRID, bundle);
        } else {
            bundle.putInt(PageDispatcher.BundleKey.ARTICLE_IMAGE_INDEX.name(), 0);
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_ARTICLE_IMAGE, bundle);
        }

        KPI.getInstance().addLog(new PushButtonLog(
                getPageId(),
                article.getArticleId(),
                article.getType(),
                "AB0034"));
    }

    /**
     * Asks for confirmation before hiding this publisher's feed. The request is tagged with the
     * fragment, so onPause cancels it.
     */
    private void confirmSiteOff() {
        String message = String.format(getString(R.string.setting_feedcategories_confirm_site_off),
                article.getPublisher());

        UiUtil.showDialog(getActivity(), message,
                getString(R.string.common_label_confirm), getString(R.string.common_label_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        APIRequestManager.sendNGFeed(article.getFeedId(), false,
                                new Response.Listener<Void>() {
                                    @Override
                                    public void onResponse(Void response) {
                                        // On success, the button is disabled and greyed out so the
                                        // same feed cannot be sent twice from this page.
                                        holder.btnSiteCancel.setOnClickListener(null);
                                        holder.btnSiteCancel.setText(R.string.article_detail_button_site_already_cancel);
                                        holder.btnSiteCancel.setTextColor(
                                                getResources().getColor(R.color.color_ms_dull_gray));

                                        // The stored feed set may not exist yet, so a new one is
                                        // created. Adding an id already in the set leaves it
                                        // unchanged.
                                        Set<String> ngFeeds = PreferenceConfig.getNgFeeds();
                                        if (ngFeeds == null) {
                                            ngFeeds = new HashSet<String>();
                                        }
                                        ngFeeds.add(article.getFeedId());
                                        PreferenceConfig.setNgFeeds(ngFeeds);

                                        UiUtil.showDialog(getActivity(),
                                                getString(R.string.setting_feedcategories_success),
                                                getString(R.string.common_label_confirm),
                                                getString(R.string.common_label_ok),
                                                null, null, null);

                                        KPI.getInstance().addLog(new FeedDisplayLog(article.getFeedId(), 0));
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Maintenance errors get the maintenance handler's own
                                        // screen, and only other errors show the connection
                                        // failure dialog.
                                        if (!ServiceCheckAction.handleMaintenanceError(getActivity(), error)) {
                                            UiUtil.showDialog(getActivity(),
                                                    getString(R.string.common_message_connect_fail),
                                                    getString(R.string.common_label_error),
                                                    getString(R.string.common_label_ok),
                                                    null, null, null);
                                        }
                                    }
                                },
                                ArticleDetailFragment.this);
                    }
                }, getString(R.string.common_label_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Do nothing
                    }
                });
    }

    /**
     * Searches for the event's place text by building a Search tag and sending it through
     * onTagSelect. The cast holds only for the Event layout, the only layout with the event_place
     * view that triggers this.
     */
    private void searchEventPlace() {
        onTagSelect(ArticleDetailCommonHolder.createTagForSearch(0,
                ((ArticleDetailEventHolder) holder).eventPlace.getText().toString(),
                null, "event"), 0);
    }

    /**
     * Expects the article to have a place, since this is reached only from the event layout's map
     * button.
     */
    private void openEventMap() {
        EventPlace place = article.getPlace();
        ArticleAction.openMap(getActivity(), place.getLatitude(),
                place.getLongitude(), place.getPlaceName(), place.getMapWebUrl());
    }

    private void confirmVideoPlay() {
        if (!isAdded()) {
            return;
        }

        // The confirmation text depends on the case. With no app launch URL and no web URL nothing
        // happens. With a launch URL and the app installed, the app message is shown. Otherwise
        // the page message is shown. Pressing yes runs playVideo in every shown case.
        boolean isVideoAppInstalled = findVideoApp() != null;
        // The app is only offered when it is installed and the article has an app launch URL
        boolean useApp = false;
        if (TextUtils.isEmpty(article.getAppLaunchUrl())) {
            if (TextUtils.isEmpty(article.getUrl())) {
                return;
            }
        } else {
            useApp = isVideoAppInstalled;
        }

        UiUtil.showDialog(getContext(),
                useApp ? R.string.article_detail_video_confirm_app
                        : R.string.article_detail_video_confirm_page,
                R.string.common_label_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playVideo();
                    }
                },
                R.string.common_label_no,
                null);
    }

    /**
     * Opens the app through its launch URL, restricted to the found package, when both exist. If
     * the app is missing, the launch URL is empty or starting the activity throws, the article URL
     * is opened instead.
     */
    final void playVideo() {
        String packageName = findVideoApp();
        if (packageName == null || TextUtils.isEmpty(article.getAppLaunchUrl())) {
            openVideoUrl();
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(article.getAppLaunchUrl()));
                intent.setPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                openVideoUrl();
            }
        }
    }

    /**
     * An empty article URL leaves the video unplayed without any message.
     */
    private void openVideoUrl() {
        if (!TextUtils.isEmpty(article.getUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(article.getUrl()));
            startActivity(intent);
        }
    }

    /**
     * Returns the first listed package that is installed, or null. A missing package makes
     * getApplicationInfo throw NameNotFoundException, which is caught so the next name is tried.
     */
    private String findVideoApp() {
        PackageManager manager = getActivity().getPackageManager();
        String[] packageNames = new String[]{
                "jp.videomarket.android.cc",    // Video Market
        };

        for (String pname : packageNames) {
            try {
                if (manager.getApplicationInfo(pname, PackageManager.GET_META_DATA) != null) {
                    return pname;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Do nothing
            }
        }

        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Full mode routes the home button separately and sends all other items to the normal
        // handler.
        return showingFull ? handleFullMenuItem(item) : handleNormalMenuItem(item);
    }

    /**
     * Runs the matching action, then always returns the superclass result whether or not an item
     * matched.
     */
    public boolean handleNormalMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackButtonPressed();
                break;
            case R.id.action_share:
                showShareDialog();
                break;
            case R.id.action_tune:
                openTuneDialog();
                break;
            case R.id.action_read_it_later:
                toggleReadItLater();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showShareDialog() {
        // The sharing flag lets only one dialog open at a time, and it resets when that dialog is
        // dismissed.
        if (article != null && !sharing) {
            sharing = true;
            String url;
            // In full mode the page the user navigated to is shared. It falls back to the article
            // URL while the web view reports no URL yet.
            if (showingFull) {
                String loadedUrl = holder.fullView.getUrl();
                url = loadedUrl != null ? loadedUrl : article.getUrl();
            } else {
                url = article.getUrl();
            }

            AlertDialog dialog = ShareAction.createArticleShareDialog(getActivity(), article, url);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    sharing = false;
                }
            });
            dialog.show();

            KPI.getInstance().addLog(new PushButtonLog(
                    getPageId(),
                    article.getArticleId(),
                    article.getType(),
                    "AB0010"));
        }
    }

    /**
     * Toggles read-later from the local state cache. Offline shows a toast and sends nothing. An
     * unmarked article is added and a marked one is deleted as a one-item list. Only a successful
     * response updates the cache, icon, buttons and logs, so a failed request leaves the state as
     * it was.
     */
    private void toggleReadItLater() {
        if (article != null) {
            if (!MyApp.isNetworkConnected()) {
                UiUtil.showToast(R.string.common_message_offline_action);
            } else if (!ArticleStateCache.isReadLater(article.getArticleId())) {
                ReadItLaterAction.addArticle(article,
                        new Response.Listener<Void>() {
                            @Override
                            public void onResponse(Void response) {
                                ArticleStateCache.markReadLater(article.getArticleId());
                                ReadItLaterAction.updateReadItLaterIcon(readItLaterMenuItem, article);
                                UiUtil.showToast(R.string.article_detail_message_read_it_later_check);
                                holder.setUpTuneButtons(getActivity(), article, ArticleDetailFragment.this);

                                KPI.getInstance().addLog(new PushButtonLog(
                                        getPageId(),
                                        article.getArticleId(),
                                        article.getType(),
                                        "AB0017"));
                                KPI.getInstance().addLog(new ReadLaterAddLog(
                                        article.getArticleId(),
                                        article.getType(),
                                        "article"));
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A too-many-requests code gets its own message. Every other error,
                                // network errors included, shows the offline message.
                                if (error instanceof MoonShotError) {
                                    int code = ((MoonShotError) error).getCode();
                                    if (MoonShotError.TOO_MANY_REQUESTS == code) {
                                        UiUtil.showToast(R.string.read_it_later_too_many_request);
                                    } else {
                                        UiUtil.showToast(R.string.common_message_offline_action);
                                    }
                                } else {
                                    UiUtil.showToast(R.string.common_message_offline_action);
                                }
                            }
                        },
                        this);
            } else {
                // The delete call takes a list, so the single article is wrapped in one.
                ArrayList<Article> articles = new ArrayList<Article>();
                articles.add(article);

                ReadItLaterAction.deleteArticles(articles,
                        new Response.Listener<Void>() {
                            @Override
                            public void onResponse(Void response) {
                                ArticleStateCache.unmarkReadLater(article.getArticleId());
                                ReadItLaterAction.updateReadItLaterIcon(readItLaterMenuItem, article);
                                holder.setUpTuneButtons(getActivity(), article, ArticleDetailFragment.this);
                                UiUtil.showToast(R.string.article_detail_message_read_it_later_uncheck);

                                KPI.getInstance().addLog(new PushButtonLog(
                                        getPageId(),
                                        article.getArticleId(),
                                        article.getType(),
                                        "AB0030"));
                                KPI.getInstance().addLog(new ReadLaterDeleteLog(
                                        article.getArticleId(),
                                        article.getType(),
                                        "article"));
                            }
                        },
                        new Response.ErrorListener() {
                            // Any delete failure gets the same offline message, with no separate
                            // too-many-requests case as in the add path.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                UiUtil.showToast(R.string.common_message_offline_action);
                            }
                        },
                        this);
            }
        }
    }

    /**
     * Shared by all three tune dialogs. After one closes, the tune buttons and menu icon are
     * redrawn, but only while the fragment is still attached, because the dialog can outlive it.
     */
    private DialogInterface.OnDismissListener tuneDismissListener =
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isAdded()) {
                        holder.setUpTuneButtons(getActivity(), article, ArticleDetailFragment.this);
                        TuneAction.updateTuneIcon(tuneMenuItem, article);
                    }
                }
            };

    /**
     * Opens the tune selection from the menu. The yes and no variants below come from the in-page
     * tune buttons.
     */
    private void openTuneDialog() {
        HackadollDialog dialog = new HackadollDialog(getActivity(),
                HackadollDialog.Mode.SelectTune, article, null);
        dialog.setOnDismissListener(tuneDismissListener);
        dialog.show();
    }

    private void showTuneYesDialog() {
        HackadollDialog dialog = new HackadollDialog(getActivity(),
                HackadollDialog.Mode.MessageTuneYes, article, null);
        dialog.setOnDismissListener(tuneDismissListener);
        dialog.show();
    }

    private void showTuneNoDialog() {
        HackadollDialog dialog = new HackadollDialog(getActivity(),
                HackadollDialog.Mode.MessageTuneNo, article, null);
        dialog.setOnDismissListener(tuneDismissListener);
        dialog.show();
    }

    /**
     * In full mode home closes the web layer instead of leaving the screen, and every other item
     * behaves as in normal mode.
     */
    public boolean handleFullMenuItem(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                closeFullView();
                result = super.onOptionsItemSelected(item);
                break;
            default:
                result = handleNormalMenuItem(item);
                break;
        }

        return result;
    }

    /**
     * Passed to the related-articles request in loadContent. It stores the response for saved
     * state before binding it.
     */
    public Response.Listener<RelationalArticles> relationalListener =
            new Response.Listener<RelationalArticles>() {
                @Override
                public void onResponse(RelationalArticles response) {
                    relationalArticles = response;
                    bindRelationalArticles();
                }
            };

    /**
     * Fills the news, goods and event lists of the related view and shows it, once per
     * loadContent. A null response or an already bound list leaves the view alone.
     */
    final void bindRelationalArticles() {
        if (!relationalLoaded && relationalArticles != null) {
            holder.relationalArticles.setNewsArticles(relationalArticles.getNews());
            holder.relationalArticles.setOnArticleSelectListener(this);

            holder.relationalArticles.setGoodsArticles(relationalArticles.getGoods());
            holder.relationalArticles.setOnArticleSelectListener(this);

            holder.relationalArticles.setEventArticles(relationalArticles.getEvents());
            holder.relationalArticles.setOnArticleSelectListener(this);

            holder.relationalArticles.showRelations();
            relationalLoaded = true;
        }
    }

    /**
     * Maintenance errors are left to the service check. Other failures show an empty related
     * section and mark it loaded.
     */
    public Response.ErrorListener relationalErrorListener =
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!ServiceCheckAction.handleMaintenanceError(getActivity(), error)) {
                        holder.relationalArticles.reset();
                        holder.relationalArticles.showRelations();
                        relationalLoaded = true;
                    }
                }
            };

    /**
     * Back closes layers in order. First the tweet popup, then web history inside full mode, then
     * full mode itself. Only from normal mode does it stop the timer and finish the activity.
     */
    @Override
    public void onBackButtonPressed() {
        if (holder.tweetPopUp != null && holder.tweetPopUp.getVisibility() == View.VISIBLE) {
            hideTweetPopUp();
        } else {
            if (showingFull) {
                if (holder.fullView.canGoBack()) {
                    holder.fullView.goBack();
                } else {
                    closeFullView();
                }
            } else {
                stopReadTimer();

                if (isAdded()) {
                    // The web view is blanked, its cache, form data and history are cleared, and it
                    // is detached and destroyed before finishing. After that, holder.fullView is
                    // null, so every later use checks it.
                    clearWebView();
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * The guard makes this safe to call twice. The view is removed from its parent before destroy,
     * and the field is set to null so every later use can detect that the view is gone.
     */
    private void clearWebView() {
        if (holder.fullView != null) {
            holder.fullView.setWebChromeClient(null);
            holder.fullView.loadUrl("about:blank");
            holder.fullView.clearCache(true);
            holder.fullView.clearFormData();
            holder.fullView.clearHistory();
            if (holder.fullView.getParent() instanceof ViewGroup) {
                ((ViewGroup) holder.fullView.getParent()).removeView(holder.fullView);
            }
            holder.fullView.destroy();

            holder.fullView = null;
        }
    }

    /**
     * Tag extras carry the TagType ordinal as a string, plus keyword, URL and search type. They
     * are keyed by TagMapKey names.
     */
    @Override
    public void onTagSelect(Tag tag, int position) {
        PageDispatcher.ActivityType activityType = MyApp.getInstance().getTopActivityType();
        TagType type = TagType.values()[Integer.parseInt(
                tag.getExtras().get(TagMapKey.TagType.name()))];
        String query = tag.getExtras().get(TagMapKey.Keyword.name());
        String urlString = tag.getExtras().get(TagMapKey.URL.name());
        String searchType = tag.getExtras().get(TagMapKey.SearchType.name());

        switch (type) {
            case Search: {
                // A search tag does nothing when the search screen is already on top. Otherwise it
                // saves the query to history, opens search with the tag text and keyword, reports
                // the activity for points and logs.
                if (activityType != PageDispatcher.ActivityType.ACTIVITY_SEARCH) {
                    SearchHistoryDao.getInstance().saveQuery(tag.getText());
                    KeyWord keyWord = new KeyWord(query, urlString);

                    Bundle bundle = new Bundle();
                    bundle.putString(PageDispatcher.BundleKey.SEARCH_KEYWORD.name(), tag.getText());
                    bundle.putParcelable(PageDispatcher.BundleKey.SEARCH_KEYWORD_OBJECT.name(), keyWord);
                    bundle.putString(PageDispatcher.BundleKey.SEARCH_TYPE.name(), searchType);

                    PageDispatcher.launchActivity(getActivity(),
                            PageDispatcher.ActivityType.ACTIVITY_SEARCH, bundle);

                    PointAction.reportActivity(PointAction.ActivityType.SEARCH, this);

                    KPI.getInstance().addLog(new PushButtonLog(
                            getPageId(),
                            article.getArticleId(),
                            article.getType(),
                            "AB0020"));
                }
                break;
            }

            // A URL tag opens its URL in the app's general web view screen.
            case URL: {
                Bundle bundle = new Bundle();
                bundle.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(), urlString);
                PageDispatcher.launchActivity(getActivity(),
                        PageDispatcher.ActivityType.ACTIVITY_GENERAL_WEBVIEW, bundle);
            }
        }
    }

    /**
     * The parameter shadows the article field, so the selection and its log use the tapped related
     * article, not the one on this page.
     */
    @Override
    public void onArticleSelect(Article article) {
        ArrayList<Article> articles = null;
        int index = -1;

        // Searches news, then goods, then events with equals-based indexOf, and the first list
        // that contains the article wins. For example, an article absent from news at position 2
        // in goods sends the goods list with index 2, so the pager can page through that list.
        if (relationalArticles.getNews() != null) {
            articles = relationalArticles.getNews();
            index = articles.indexOf(article);
        }

        if (index < 0) {
            if (relationalArticles.getGoods() != null) {
                articles = relationalArticles.getGoods();
                index = articles.indexOf(article);
            }
        }

        if (index < 0) {
            if (relationalArticles.getEvents() != null) {
                articles = relationalArticles.getEvents();
                index = articles.indexOf(article);
            }
        }

        // An article found in no list launches nothing and logs nothing.
        if (index >= 0 && articles != null) {
            Bundle bundle = new Bundle();

            ArticleAction.saveArticleList(articles, bundle, index);

            bundle.putString(PageDispatcher.BundleKey.ARTICLE_DETAIL_TYPE.name(), "relationalArticle");
            PageDispatcher.launchActivity(getActivity(),
                    PageDispatcher.ActivityType.ACTIVITY_ARTICLE_PAGER, bundle);

            KPI.getInstance().addLog(new ChooseArticleFromRelationLog(article.getArticleId(), article.getType()));
        }
    }

    /**
     * One tracker is created per fragment and reset on later calls. It is started only when not
     * already running, since both onStart and loadContent call this.
     */
    private void startReadTimer() {
        if (readTimeTracker != null) {
            readTimeTracker.reset();
        } else {
            readTimeTracker = new TimeDiffTracker("[ARTICLE_READ_TIME]");
        }

        if (!readTimeTracker.isRunning()) {
            readTimeTracker.start();
        }
    }

    /**
     * Logs only while the tracker is running, and stopping it clears that state. A second call
     * without a new start, such as a pause after back, adds no second log.
     */
    private void stopReadTimer() {
        if (article != null) {
            if (readTimeTracker != null && readTimeTracker.isRunning()) {
                readTimeTracker.stop();
                LogUtil.logVerbose("[TIME_DIFF_TRACKER]END:" + readTimeTracker.formatElapsed());

                String readFrom = null;
                // Maps detailType to the read-from label of the read-time log, and any other value
                // leaves the label null.
                switch (detailType) {
                    case "relationalArticle":
                        readFrom = "relation";
                        break;
                    case "searchResultArticle":
                        readFrom = "search";
                        break;
                    case "favoriteArticle":
                        readFrom = "stalking_list";
                        break;
                    case "readItLaterArticle":
                        readFrom = "read_later_list";
                        break;
                    case "homeListArticle":
                        readFrom = "recommend";
                        break;
                    case "hackadollViewArticle":
                        readFrom = "hackadoll_view";
                        break;
                    case "rankingArticle":
                        readFrom = "ranking";
                        break;
                }

                KPI.getInstance().addLog(new ArticleReadTimeLog(
                        article.getArticleId(),
                        article.getType(),
                        readTimeTracker.elapsedMillis(),
                        readFrom,
                        article.getRecommendType(),
                        article.getIndex()));
            }
        }
    }

    /**
     * In full mode a right swipe closes the web layer. Otherwise it moves the pager to the
     * previous article.
     */
    @Override
    public void onSwipeRight() {
        if (showingFull) {
            closeFullView();
        } else {
            ArticlePagerActivity.showPreviousPage(getActivity());
        }
    }

    @Override
    public void onSwipeLeft() {
        // Left swipes move to the next article only in normal mode.
        if (!showingFull) {
            ArticlePagerActivity.showNextPage(getActivity());
        }
    }

    /**
     * Launches the full-view tutorial while its shown flag is unset.
     */
    private void showComicTutorial() {
        if (!PreferenceConfig.isShownComicTutorialArticleFull()) {
            Bundle bundle = new Bundle();
            bundle.putInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name(),
                    ComicTutorialActivity.TutorialType.ARTICLE_FULL.ordinal());
            PageDispatcher.launchActivity(getActivity(),
                    PageDispatcher.ActivityType.ACTIVITY_COMIC_TUTORIAL, bundle);
        }
    }

    /**
     * Logs a page view only for the six known detail types, with the same codes as getPageId. Any
     * other detailType logs nothing here, although getPageId still returns its fallback.
     */
    private void logPageView() {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("article_id", article.getArticleId());
        paramMap.put("article_type", article.getType());
        paramMap.put("read_from", detailType);

        if ("relationalArticle".equals(detailType)) {
            KPI.getInstance().addLog(new PageViewLog("AP0003", paramMap));
        } else if ("searchResultArticle".equals(detailType)) {
            KPI.getInstance().addLog(new PageViewLog("AP0008", paramMap));
        } else if ("homeListArticle".equals(detailType)) {
            KPI.getInstance().addLog(new PageViewLog("AP0002", paramMap));
        } else if ("favoriteArticle".equals(detailType)) {
            KPI.getInstance().addLog(new PageViewLog("AP0021", paramMap));
        } else if ("readItLaterArticle".equals(detailType)) {
            KPI.getInstance().addLog(new PageViewLog("AP0022", paramMap));
        } else if ("hackadollViewArticle".equals(detailType)) {
            KPI.getInstance().addLog(new PageViewLog("AP0057", paramMap));
        }
    }

    /**
     * Maps detailType to the page id attached to button logs. Any other value, null included,
     * gives "AP0014".
     */
    final String getPageId() {
        return "relationalArticle".equals(detailType)
                ? "AP0003" :
                "searchResultArticle".equals(detailType)
                        ? "AP0008" :
                        "homeListArticle".equals(detailType)
                                ? "AP0002" :
                                "favoriteArticle".equals(detailType)
                                        ? "AP0021" :
                                        "readItLaterArticle".equals(detailType)
                                                ? "AP0022" :
                                                "hackadollViewArticle".equals(detailType)
                                                        ? "AP0057" :
                                                        "AP0014";
    }

    /**
     * Web view client that loadFullWebView installs, with the article URL as its initial URL and
     * no progress bar.
     */
    private static class ArticleFullWebViewClient extends GeneralWebViewClient {

        final ArticleDetailFragment fragment;

        public ArticleFullWebViewClient(ArticleDetailFragment fragment, Activity activity,
                                        View progressBar, String initialUrl) {
            super(activity, progressBar, initialUrl);
            this.fragment = fragment;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * The web view is configured and given its client before loading, so the first page already
     * uses them. Saved state, when present, restores the page and history instead of reloading the
     * URL.
     */
    private void loadFullWebView(Bundle state) {
        holder.fullView.configure(getActivity(), null, article.getUrl());

        holder.fullView.setWebViewClient(new ArticleFullWebViewClient(this,
                getActivity(), null, article.getUrl()));

        holder.fullView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (state == null) {
            holder.fullView.loadUrl(article.getUrl());
        } else {
            holder.fullView.restoreState(state);
        }
    }

    private void hideFullView() {
        setFullScreen(false);
    }

    /**
     * Enters full mode. The layer is shown, the menu is rebuilt through invalidateOptionsMenu, the
     * navigation bar fragment is put into its container with enter and exit animations, swipes
     * switch to left-side mode and the full-view tutorial may launch.
     */
    private void setFullScreen(boolean show) {
        animateFullLayout(true, show);
        showingFull = true;

        getActivity().invalidateOptionsMenu();

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.navibar_enter, R.anim.navibar_exit);
        ft.replace(R.id.full_navi_fragment, fullNavigationBarFragment);
        ft.commit();

        swipeGestureDetector.setSwipeMode(SwipeGestureDetector.SwipeMode.LeftSide);

        showComicTutorial();
    }

    /**
     * Leaves full mode in reverse order. The layer slides out, the normal menu returns, the
     * navigation bar fragment is removed and swipes return to normal mode.
     */
    private void closeFullView() {
        animateFullLayout(false, false);
        showingFull = false;

        getActivity().invalidateOptionsMenu();

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fullNavigationBarFragment);
        ft.commit();

        swipeGestureDetector.setSwipeMode(SwipeGestureDetector.SwipeMode.Normal);
    }

    /**
     * With immediately set, only the visibility changes. Otherwise the layer slides horizontally
     * over 300 ms between the screen width and its current translation. On a 1080 px wide screen
     * at translation 0, it slides in from 1080 to 0 or out from 0 to 1080.
     */
    private void animateFullLayout(final boolean fromRight, boolean immediately) {
        if (immediately) {
            holder.fullLayout.setVisibility(fromRight ? View.VISIBLE : View.INVISIBLE);
        } else {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);

            float x = holder.fullLayout.getTranslationX();
            float y = holder.fullLayout.getTranslationY();

            TranslateAnimation animation;
            if (fromRight) {
                animation = new TranslateAnimation(size.x, x, y, y);
            } else {
                animation = new TranslateAnimation(x, size.x, y, y);
            }

            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(300);

            // The layer stays visible during both slides and is hidden only when a slide-out ends,
            // so the outgoing page stays visible as it moves.
            holder.fullLayout.setVisibility(View.VISIBLE);
            holder.fullLayout.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Do nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The null check covers a slide that ends after the holder's layout is gone.
                    if (!fromRight && holder.fullLayout != null) {
                        holder.fullLayout.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Do nothing
                }
            });
        }
    }

    @Override
    public void onFragmentEvent(ArticleFullNavigationBarFragment$EventType eventType) {
        // Forward and reload in full mode return early and leave the tweet popup untouched. Back
        // falls through to the popup logic below, which hides the popup.
        switch (eventType) {
            case OnBackPressed:
                if (showingFull && holder.fullView.canGoBack()) {
                    holder.fullView.goBack();
                }
                break;

            case OnForwardPressed:
                if (showingFull) {
                    if (holder.fullView.canGoForward()) {
                        holder.fullView.goForward();
                    }
                    return;
                }
                break;

            case OnReloadPressed:
                if (showingFull) {
                    holder.fullView.reload();
                    return;
                }
                break;
        }

        // The tweet popup is shown only for the show-tweets event in full mode. Every other event
        // that reaches here hides it and re-enables the tweet button.
        boolean showTweetPopUp = showingFull &&
                eventType == ArticleFullNavigationBarFragment$EventType.OnShowTweetsPressed;

        if (holder.tweetPopUp != null) {
            holder.tweetPopUp.setVisibility(showTweetPopUp ? View.VISIBLE : View.GONE);
            if (!showTweetPopUp && fullNavigationBarFragment != null) {
                fullNavigationBarFragment.setTweetButtonEnabled(!showTweetPopUp);
            }
        }
    }

    /**
     * Tracks one drag per gesture. The first move reports the start of scrolling to the navigation
     * bar, and the lifting finger after a move reports the end. A tap with no move reports
     * nothing. It returns false so the web view still gets every event.
     */
    private GeneralWebView$EventListener createWebEventListener() {
        return new GeneralWebView$EventListener() {
            private boolean touching = false;

            @Override
            public boolean onTouchIntercepted(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (touching) {
                            fullNavigationBarFragment.onScrollFinished();
                            touching = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!touching) {
                            fullNavigationBarFragment.onScrollStarted();
                        }
                        touching = true;
                        break;
                }

                return false;
            }
        };
    }

    /**
     * The loading, offline, not-found and main layers cover the same area. Showing loading hides
     * the main and offline layers and always hides not-found.
     */
    private void showLoading(boolean show) {
        holder.mainLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        holder.loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        holder.offLineLayout.setVisibility(View.GONE);
        holder.notFoundLayout.setVisibility(View.GONE);
    }

    /**
     * Like showLoading, but for the offline layer. The loading layer is always hidden here.
     */
    private void showOffline(boolean show) {
        holder.mainLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        holder.loadingLayout.setVisibility(View.GONE);
        holder.offLineLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        holder.notFoundLayout.setVisibility(View.GONE);
    }

    /**
     * The tweet button is re-enabled whenever the popup is hidden, because the full navigation bar
     * may have disabled it.
     */
    private void hideTweetPopUp() {
        if (holder.tweetPopUp != null) {
            holder.tweetPopUp.setVisibility(View.GONE);
        }

        if (fullNavigationBarFragment != null) {
            fullNavigationBarFragment.setTweetButtonEnabled(true);
        }
    }

    /**
     * Link movement method that can send URL span clicks to a listener instead of opening them. On
     * touch down or up, the touch point is turned into a text offset by subtracting the padding
     * and adding the scroll. For example, x 120 with left padding 20 and scroll 0 gives 100. The
     * clickable span at that offset, if any, is selected or clicked.
     */
    public static class MutableLinkMovementMethod extends LinkMovementMethod {

        public interface OnUrlClickListener {
            void onUrlClick(TextView widget, Uri url);
        }

        /**
         * Null by default, in which case URL spans open through their own onClick like other
         * spans.
         */
        OnUrlClickListener urlClickListener = null;

        public void setOnUrlClickListener(OnUrlClickListener listener) {
            urlClickListener = listener;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // With several spans at one offset, only the first is used. Returning true
                // consumes the event so the text view does not handle it again.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        if (link[0] instanceof URLSpan && urlClickListener != null) {
                            URLSpan span = (URLSpan) link[0];
                            Uri uri = Uri.parse(span.getURL());
                            urlClickListener.onUrlClick(widget, uri);
                        } else {
                            link[0].onClick(widget);
                        }
                    } else {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    return true;
                } else {
                    // A touch off any link clears the link selection and is handled by the base
                    // class.
                    Selection.removeSelection(buffer);
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * Constant names are the saved-state bundle keys. Renaming one means state saved under the old
     * name is no longer found.
     */
    enum SaveKey {
        Article,
        DetailType,
        RelationalArticles,
        ShowingFull,
        WebView,
        ScrollY
    }

    /**
     * Each entry ties a layout and holder class to an article type ordinal. onCreateView picks the
     * first entry in declaration order whose type matches, so News must stay before Video, which
     * shares the News ordinal.
     */
    enum ViewType {
        News(R.layout.article_detail_news, ArticleDetailNewsHolder.class, Article.Type.News.ordinal()),
        Video(R.layout.article_detail_video, ArticleDetailVideoHolder.class, Article.Type.News.ordinal()),
        Game(R.layout.article_detail_game, ArticleDetailGameHolder.class, Article.Type.Game.ordinal()),
        Goods(R.layout.article_detail_goods, ArticleDetailGoodsHolder.class, Article.Type.Goods.ordinal()),
        Event(R.layout.article_detail_event, ArticleDetailEventHolder.class, Article.Type.Event.ordinal());

        public final int layoutId;

        public final Class<?> holderClass;

        /**
         * Stored as the ordinal of Article.Type and turned back into the constant by
         * getArticleType.
         */
        public final int articleTypeOrdinal;

        public Article.Type getArticleType() {
            return Article.Type.values()[articleTypeOrdinal];
        }

        ViewType(int layoutId, Class<?> holderClass, int articleTypeOrdinal) {
            this.layoutId = layoutId;
            this.holderClass = holderClass;
            this.articleTypeOrdinal = articleTypeOrdinal;
        }
    }

    /**
     * Ordinals are stored as strings in tag extras and parsed in onTagSelect, so reordering
     * constants changes which action a tag triggers.
     */
    public enum TagType {
        Search,
        URL,
    }

    /**
     * Names are the keys of a tag's extras map, read in onTagSelect.
     */
    public enum TagMapKey {
        TagType,
        Keyword,
        URL,
        SearchType
    }
}
