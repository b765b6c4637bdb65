package com.obtarel.moonshot.ui.fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.moonshot.ui.util.TimeUtil;
import com.hackadoll.R;

/**
 * Strip of tabs above a ViewPager, one per page, that follows the pager and selects its page on a
 * tap. Tab labels come from the adapter's page titles: in Ranking mode the part before the comma
 * of a "title,key" entry, with the blank last entry standing for the ranking settings; in Common
 * mode the title itself, with the blank home entry standing for the home list and a publish index
 * shown as its time.
 */
public class HomeArticleSlidingTabLayout extends HorizontalScrollView {

    public enum Mode {
        Common,
        Ranking
    }

    private final LinearLayout tabStrip;
    private Mode mode = Mode.Common;
    private int tabLayoutId;
    private int tabTextViewId;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public HomeArticleSlidingTabLayout(Context context) {
        this(context, null);
    }

    public HomeArticleSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabLayoutId = layoutResId;
        tabTextViewId = textViewId;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter and selects the given one.
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        viewPager.setOnPageChangeListener(new PageListener());
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, tabStrip, false);
            TextView text = (TextView) tab.findViewById(tabTextViewId);
            text.setText(labelOf(adapter, i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position, true);
                }
            });
            tabStrip.addView(tab);
        }
        markSelected(initialPosition);
    }

    private String labelOf(PagerAdapter adapter, int position) {
        CharSequence title = adapter.getPageTitle(position);
        String label = title == null ? "" : title.toString();
        if (mode == Mode.Ranking) {
            int comma = label.lastIndexOf(',');
            label = comma >= 0 ? label.substring(0, comma) : label;
            if (label.isEmpty()) {
                label = getContext().getString(R.string.ac_title_ranking_setting);
            }
        } else if (label.isEmpty()) {
            label = getContext().getString(R.string.menu_title_home);
        } else if (TextUtils.isDigitsOnly(label)) {
            // A publish index is a unix time, shown as the app shows times.
            label = TimeUtil.formatUnixDateTime(Integer.parseInt(label));
        }
        if (adapter instanceof HomeArticleListFragment.HomeArticleListPagerAdapter
                && ((HomeArticleListFragment.HomeArticleListPagerAdapter) adapter).hasNewContent(position)) {
            label += " NEW";
        }
        return label;
    }

    public void selectTab(int position, boolean animated) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, animated);
        }
        markSelected(position);
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            markSelected(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
