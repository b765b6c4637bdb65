/*
 * Pages through an article's images, one fragment per URL, each built by PageDispatcher from the
 * shared article and that URL; the page count is the URL list size.
 */
package com.obtarel.moonshot.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBarActivity;

import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.PageDispatcher;

import java.util.ArrayList;

public class ArticleImageViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> mUrls;
    private Article mArticle;

    public ArticleImageViewPagerAdapter(ActionBarActivity activity, Article article, ArrayList<String> urls) {
        super(activity.getSupportFragmentManager());
        mUrls = urls;
        mArticle = article;
    }

    @Override
    public Fragment getItem(int position) {
        return PageDispatcher.newArticleImageViewerFragment(mArticle, mUrls.get(position));
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

	@Override
	public int getItemPosition(Object object) {

		// Returning POSITION_NONE makes ViewPager treat every current page as removed whenever
		// notifyDataSetChanged is called.
		return POSITION_NONE;
	}
}
