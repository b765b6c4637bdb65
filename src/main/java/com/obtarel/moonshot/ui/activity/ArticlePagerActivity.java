/*
 * Article detail pages to swipe through. The opener saves the list with
 * ArticleAction.saveArticleList (ARTICLE_LIST_FILE_NAME, ARTICLE_INDEX, ARTICLE) and may add
 * ARTICLE_DETAIL_TYPE and FOOTER_INFO. The pager shows the list at ARTICLE_INDEX. While the saved
 * list can't be read yet, the chosen ARTICLE shows as the only page and the list is read back in the
 * background by ArticleAction.loadArticleList; once it is there the pager shows all of it. Each page is an ArticleDetailFragment, which moves the pager
 * through the static helpers and takes Back first.
 */
package com.obtarel.moonshot.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.common.ui.listener.OnBackButtonPressedListener;
import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.fragment.ArticleDetailFragment;
import com.hackadoll.R;

import java.util.ArrayList;

public class ArticlePagerActivity extends AbstractFooterProviderActivity {

    /** Polls for the background read of the article list: every 100 ms, for about 2 s. */
    private static final long LOAD_CHECK_INTERVAL = 100L;
    private static final int LOAD_CHECK_MAX = 20;

    private ViewPager viewPager;
    private RelativeLayout baseContainer;
    private ArticlePagerAdapter adapter;
    private String detailType;
    private int index;

    /** 表示中の記事 */
    private ArrayList<Article> articles = new ArrayList<Article>();
    /** filled on a background thread by ArticleAction.loadArticleList */
    private final ArrayList<Article> loadedArticles = new ArrayList<Article>();
    private final Handler handler = new Handler();
    private int loadChecks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_pager);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ac_back_white);
        baseContainer = (RelativeLayout) findViewById(R.id.base_container);

        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        notifyForeground(bundle);
        detailType = bundle.getString(BundleKey.ARTICLE_DETAIL_TYPE.name());
        index = bundle.getInt(BundleKey.ARTICLE_INDEX.name());
        String fileName = bundle.getString(BundleKey.ARTICLE_LIST_FILE_NAME.name());
        @SuppressWarnings("unchecked")
        ArrayList<Article> saved = fileName != null ? (ArrayList<Article>) FileUtil.loadObject(fileName) : null;
        Article article = bundle.getParcelable(BundleKey.ARTICLE.name());
        if (saved != null) {
            articles = saved;
        } else if (article != null) {
            articles.add(article);
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new ArticlePagerAdapter();
        viewPager.setAdapter(adapter);

        if (saved != null) {
            viewPager.setCurrentItem(Math.max(0, Math.min(index, articles.size() - 1)), false);
        } else {
            ArticleAction.loadArticleList(bundle, loadedArticles);
            handler.postDelayed(loadCheck, LOAD_CHECK_INTERVAL);
        }
    }

    private final Runnable loadCheck = new Runnable() {
        @Override
        public void run() {
            ArrayList<Article> loaded = null;
            synchronized (loadedArticles) {
                if (!loadedArticles.isEmpty()) {
                    loaded = new ArrayList<Article>(loadedArticles);
                }
            }
            if (loaded != null) {
                articles = loaded;
                // A new adapter, so no page keeps the saved state of the page that stood there.
                adapter = new ArticlePagerAdapter();
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(Math.max(0, Math.min(index, articles.size() - 1)), false);
            } else if (++loadChecks < LOAD_CHECK_MAX) {
                handler.postDelayed(this, LOAD_CHECK_INTERVAL);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        showInLayoutNotification(baseContainer);
    }

    @Override
    protected void onPause() {
        dismissInLayoutNotification();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(loadCheck);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The page closes its popups and full view first, and finishes the screen itself.
        Fragment page = adapter.currentPage;
        if (page instanceof OnBackButtonPressedListener) {
            ((OnBackButtonPressedListener) page).onBackButtonPressed();
        } else {
            finish();
        }
    }

    /**
     * 表示中の記事に合わせてActionBarを更新する
     */
    public static void updateActionBar(Activity activity, int scrollY, String title, MenuItem shareMenuItem, String articleId) {
        if (activity instanceof ArticlePagerActivity) {
            ArticlePagerActivity pager = (ArticlePagerActivity) activity;
            int position = pager.viewPager.getCurrentItem();
            // Pages next to the current one are built too; only the page shown may set the title.
            if (position < pager.articles.size() && pager.articles.get(position).getArticleId().equals(articleId)) {
                pager.getSupportActionBar().setTitle(title);
            }
        }
    }

    /** 前の記事へ */
    public static void showPreviousPage(Activity activity) {
        if (activity instanceof ArticlePagerActivity) {
            ViewPager pager = ((ArticlePagerActivity) activity).viewPager;
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    /** 次の記事へ */
    public static void showNextPage(Activity activity) {
        if (activity instanceof ArticlePagerActivity) {
            ViewPager pager = ((ArticlePagerActivity) activity).viewPager;
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    private class ArticlePagerAdapter extends FragmentStatePagerAdapter {

        Fragment currentPage;

        ArticlePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putParcelable(BundleKey.ARTICLE.name(), articles.get(position));
            args.putString(BundleKey.ARTICLE_DETAIL_TYPE.name(), detailType);
            args.putBoolean(BundleKey.USE_ANIM.name(), false);
            return Fragment.instantiate(ArticlePagerActivity.this, ArticleDetailFragment.class.getName(), args);
        }

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentPage = (Fragment) object;
        }
    }
}
