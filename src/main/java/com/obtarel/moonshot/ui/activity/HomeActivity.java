/*
 * The hub. It hosts every tab screen in R.id.base_container, the navigation drawer built by
 * MenuGenerator with the server's menu banners under it, and the footer tab bar (Home, Ranking,
 * Favorite, Notice). Tabs are switched by
 * selectTab: a tab with a FragmentType replaces the screen after clearing the back stack, a tab
 * with an ActivityType opens that activity with the tab in SCREEN_TAB. A new Intent (footer tap,
 * deep link) arrives through onNewIntent, because the manifest starts Home as singleTask; its
 * RANDOM_ID tells PageDispatcher's restart watcher that the launch arrived.
 *
 * The static helpers take any Activity or Context, because the fragments that call them also live
 * in other activities; there they do nothing or answer for that activity.
 */
package com.obtarel.moonshot.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.action.FavoriteAction;
import com.obtarel.moonshot.action.UserNoticeAction;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.BannerLog.BannerPlaceEnum;
import com.obtarel.moonshot.kpi.log.OpenHackadollViewLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.FooterInfo;
import com.obtarel.moonshot.model.GetArticleResponse;
import com.obtarel.moonshot.model.GetBannersResponse;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.interfaces.FooterInfoProvider;
import com.obtarel.moonshot.ui.menu.BaseActionBarDrawerToggle;
import com.obtarel.moonshot.ui.menu.MenuArrayAdapter;
import com.obtarel.moonshot.ui.menu.MenuData;
import com.obtarel.moonshot.ui.menu.MenuData.ScreenTab;
import com.obtarel.moonshot.ui.menu.MenuGenerator;
import com.obtarel.moonshot.ui.widget.BannerImageView;
import com.hackadoll.R;

public class HomeActivity extends AbstractFooterProviderActivity implements AdapterView.OnItemClickListener {

    /**
     * フッターのタブ。Ordinal 0 must stay Home: a FooterInfo parcels a missing footer as 0.
     */
    public enum Footer {
        Home(R.id.foot_home, R.drawable.ic_footer_home_active, R.drawable.ic_footer_home, ScreenTab.SCREEN_TAB_HOME),
        Ranking(R.id.foot_rank, R.drawable.ic_footer_rank_active, R.drawable.ic_footer_rank, ScreenTab.SCREEN_TAB_RANKING),
        Favorite(R.id.foot_fav, R.drawable.ic_footer_fav_active, R.drawable.ic_footer_fav, ScreenTab.SCREEN_TAB_FAVORITE),
        Notice(R.id.foot_notice, R.drawable.ic_footer_notice_active, R.drawable.ic_footer_notice, ScreenTab.SCREEN_TAB_NOTICE);

        public final int viewId;
        public final int selectedIconResId;
        public final int unselectedIconResId;
        /** タップ時に表示するタブ */
        public final ScreenTab screenTab;

        Footer(int viewId, int selectedIconResId, int unselectedIconResId, ScreenTab screenTab) {
            this.viewId = viewId;
            this.selectedIconResId = selectedIconResId;
            this.unselectedIconResId = unselectedIconResId;
            this.screenTab = screenTab;
        }
    }

    /** ホーム画面の画面ID (リクエストタグ) */
    public static final String LOG_SCREEN = "AP0001";

    /** 起動中のHomeActivity */
    public static HomeActivity instance;

    /** resume中のみtrue */
    public static boolean isActive = false;

    /** 起動Intentの RANDOM_ID */
    public int randomId;

    private DrawerLayout drawerLayout;
    private MenuArrayAdapter menuAdapter;
    private BaseActionBarDrawerToggle drawerToggle;
    private RelativeLayout baseContainer;

    /** true while the home list shows: only then does the action bar hide on scroll */
    private boolean actionBarHideEnabled;

    private FooterInfo footerInfo;

    private GetBannersResponse bannersResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        instance = this;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        baseContainer = (RelativeLayout) findViewById(R.id.base_container);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        menuAdapter = new MenuArrayAdapter(this, R.layout.layout_adapter_menu_line, MenuGenerator.buildMenu());
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(this);
        drawerToggle = new BaseActionBarDrawerToggle(this, drawerLayout, R.string.menu_drawer_open, R.string.menu_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);

        APIRequestManager.getBanners(new Response.Listener<GetBannersResponse>() {
            @Override
            public void onResponse(GetBannersResponse response) {
                bannersResponse = response;
                // The drawer shows the menu banners, as the list rows show the article-list ones.
                if (response.getMenu() != null && response.getMenu().size() != 0) {
                    BannerImageView menuBanner = (BannerImageView) findViewById(R.id.menu_banner);
                    menuBanner.setVisibility(View.VISIBLE);
                    menuBanner.setBanners(response.getMenu(), BannerPlaceEnum.MENU);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // バナーなしで表示する
            }
        }, this);

        if (savedInstanceState == null) {
            handleIntent(getIntent());
        } else {
            randomId = getIntent().getIntExtra(BundleKey.RANDOM_ID.name(), 0);
            footerInfo = getIntent().getParcelableExtra(BundleKey.FOOTER_INFO.name());
            if (footerInfo == null) {
                footerInfo = new FooterInfo();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        randomId = extras.getInt(BundleKey.RANDOM_ID.name());
        FooterInfo info = extras.getParcelable(BundleKey.FOOTER_INFO.name());
        Footer footer = info != null && info.getSelectedFooter() != null ? info.getSelectedFooter() : Footer.Home;
        footerInfo = info != null ? info : new FooterInfo();
        selectTab(footer.screenTab);

        String directLaunchUrl = ArticleAction.getDirectLaunchUrl(extras);
        if (directLaunchUrl != null) {
            openDirectLaunchArticle(directLaunchUrl);
        }
    }

    /**
     * 外部URLから起動された記事を表示する
     */
    private void openDirectLaunchArticle(String url) {
        APIRequestManager.getArticle(url, new Response.Listener<GetArticleResponse>() {
            @Override
            public void onResponse(GetArticleResponse response) {
                Article article = response.getArticle();
                if (article == null) {
                    return;
                }
                KPI.getInstance().addLog(new OpenHackadollViewLog(article.getArticleId(), article.getType()));
                Bundle bundle = new Bundle();
                ArticleAction.putArticleExtra(bundle, article);
                bundle.putString(BundleKey.ARTICLE_DETAIL_TYPE.name(), "hackadollViewArticle");
                PageDispatcher.launchActivity(HomeActivity.this, ActivityType.ACTIVITY_ARTICLE_PAGER, bundle);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 記事が取得できない場合はホームのまま
            }
        }, this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        showInLayoutNotification(baseContainer);

        // A comic tutorial started from the home list asks for a footer tab to show afterwards.
        int footerNumber = PreferenceConfig.getFooterNumber();
        if (0 <= footerNumber && footerNumber < Footer.values().length) {
            PreferenceConfig.setFooterNumber(-1);
            selectTab(Footer.values()[footerNumber].screenTab);
        }

        UserNoticeAction.loadNoticeCount((TextView) getFooterView().findViewById(R.id.foot_notice_count), this);
        refreshFooter(this);
    }

    @Override
    protected void onPause() {
        isActive = false;
        dismissInLayoutNotification();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle takes the home button.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(findViewById(R.id.drawer))) {
            drawerLayout.closeDrawers();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            // The tab's own screen is the last entry: popping it would leave Home empty.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account was deleted from the settings; DestroyActivity has restarted the app.
        if (requestCode == ActivityType.ACTIVITY_SETTING.ordinal() && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectTab(menuAdapter.getItem(position).getScreenTab());
    }

    /**
     * タブを切り替える
     *
     * @param tab 表示するタブ
     */
    public void selectTab(ScreenTab tab) {
        drawerLayout.closeDrawers();
        if (tab.activityType != null) {
            Bundle bundle = new Bundle();
            bundle.putString(BundleKey.SCREEN_TAB.name(), tab.name());
            PageDispatcher.launchActivity(this, tab.activityType, bundle);
            return;
        }
        if (tab.fragmentType == null) {
            return;
        }
        PageDispatcher.popFragmentBackStack(this);
        PageDispatcher.showFragment(this, tab.fragmentType, null);

        for (int i = 0; i < menuAdapter.getCount(); i++) {
            MenuData item = menuAdapter.getItem(i);
            item.setHighlighted(item.getScreenTab() == tab);
        }
        menuAdapter.notifyDataSetChanged();

        for (Footer footer : Footer.values()) {
            if (footer.screenTab == tab) {
                footerInfo.setSelectedFooter(footer);
            }
        }
        Bundle footerBundle = new Bundle();
        footerBundle.putParcelable(BundleKey.FOOTER_INFO.name(), footerInfo);
        notifyForeground(footerBundle);
    }

    @Override
    public void setActionBarVisible(boolean isVisible) {
        if (isVisible || actionBarHideEnabled) {
            super.setActionBarVisible(isVisible);
        }
    }

    /**
     * メニューのバッジを更新する
     */
    public void refresh() {
        menuAdapter.notifyDataSetChanged();
    }

    public GetBannersResponse getBannersResponse() {
        return bannersResponse;
    }

    /**
     * バナーがタップされた時に呼ばれる
     */
    public void onBannerClicked() {
        drawerLayout.closeDrawers();
    }

    /**
     * ActionBarの表示モードを設定する
     *
     * @param activity 表示中のActivity (HomeActivity以外では何もしない)
     * @param hideOnScroll ホーム一覧のようにスクロールでActionBarを隠す場合はtrue
     */
    public static void updateActionBar(Activity activity, boolean hideOnScroll) {
        if (activity instanceof HomeActivity) {
            HomeActivity home = (HomeActivity) activity;
            home.actionBarHideEnabled = hideOnScroll;
            if (!hideOnScroll) {
                home.setActionBarVisible(true);
            }
        }
    }

    /**
     * @return フッターを表示しているActivityの場合はtrue
     */
    public static boolean isFooterShown(Context context) {
        return context instanceof FooterInfoProvider && ((FooterInfoProvider) context).getFooterInfo() != null;
    }

    /**
     * フッターの表示/非表示を切り替える (キーボード表示中など)
     */
    public static void setFooterVisible(Activity activity, boolean visible) {
        if (isFooterShown(activity)) {
            ((FooterInfoProvider) activity).getFooterView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * フッターのお気に入り新着マークを更新する
     */
    public static void refreshFooter(Activity activity) {
        if (isFooterShown(activity)) {
            FavoriteAction.checkRecentFavorites(((FooterInfoProvider) activity).getFooterView().findViewById(R.id.foot_fav_new), activity);
        }
    }

    @Override
    public FooterInfo getFooterInfo() {
        return footerInfo;
    }
}
