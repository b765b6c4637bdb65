/*
 * Binds FavoriteSubFragment's extra views and releases them. inject first runs the parent list
 * fragment's injector on the same target, then looks up the no-news layout, the tutorial layout
 * and the tutorial message by resource id in source, where ButterKnife's findRequiredView throws
 * if one is absent. reset clears the parent's fields, then nulls these three.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class FavoriteSubFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, FavoriteSubFragment target, Object source)
    {
        HomeArticleSubListFragment$$ViewInjector.inject(finder, target, source);
        target.noNewsLayout = finder.findRequiredView(source, R.id.no_news_layout, "field 'mNoNewsLayout'");
        target.tutorialLayout = finder.findRequiredView(source, R.id.tutorial, "field 'mTutorialLayout'");
        target.tutorialMessage = ((TextView)finder.findRequiredView(source, R.id.tutorial_message, "field 'mTutorialMessage'"));
    }

    public static void reset(FavoriteSubFragment target)
    {
        HomeArticleSubListFragment$$ViewInjector.reset(target);
        target.noNewsLayout = null;
        target.tutorialLayout = null;
        target.tutorialMessage = null;
    }
}
