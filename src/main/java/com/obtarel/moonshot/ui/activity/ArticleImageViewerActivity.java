/*
 * Swipeable, zoomable viewer of an article's images (ARTICLE, ARTICLE_URL_LIST), opened at
 * ARTICLE_IMAGE_INDEX. Each page is an ArticleImageViewerFragment; a vertical drag closes it.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.adapter.ArticleImageViewPagerAdapter;
import com.hackadoll.R;

import java.util.ArrayList;

public class ArticleImageViewerActivity extends SwipeClosableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_image_viewer);
        // Must come after setContentView, since injection looks up the views in the layout just
        // set.
        ButterKnife.inject(this);

        // Missing extras become an empty Bundle, so the lookups below return null or 0 instead of
        // failing. With no ARTICLE_URL_LIST, the pager gets an empty list and no pages.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Article article = bundle.getParcelable(BundleKey.ARTICLE.name());
        ArrayList<String> urls = bundle.getStringArrayList(BundleKey.ARTICLE_URL_LIST.name());
        if (urls == null) {
            urls = new ArrayList<String>();
        }

        resetPages(urls.size());
        viewPager.setAdapter(new ArticleImageViewPagerAdapter(this, article, urls));
        viewPager.setOnPageChangeListener(this);
        // ARTICLE_IMAGE_INDEX reads as 0 when absent, so the viewer opens on the first image. This
        // call follows setAdapter because the pager can only move once it has pages.
        viewPager.setCurrentItem(bundle.getInt(BundleKey.ARTICLE_IMAGE_INDEX.name()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showInLayoutNotification(rootView);
    }

    @Override
    protected void onPause() {
        dismissInLayoutNotification();
        super.onPause();
    }
}
