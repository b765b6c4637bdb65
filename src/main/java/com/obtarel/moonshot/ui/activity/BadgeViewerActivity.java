/*
 * Pages through the badge categories held by BadgeManager in the ViewPager inherited from
 * SwipeClosableActivity, opening on the category whose id comes in the launch extras.
 * checkServiceStatus scrolls to the page whose category id equals mCurrentCategoryId.
 * onPageSelected then keeps mCurrentIndex, mCurrentCategoryId, the toolbar title and the arrows in
 * step with the visible page. On recreation the category list, pager view state, index and id are
 * restored from the saved bundle before scrolling again. The previous and next arrows move one
 * page at a time and are hidden at either end.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.obtarel.moonshot.model.BadgeCategory;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.adapter.BadgeViewPagerAdapter;
import com.obtarel.moonshot.ui.data.BadgeManager;
import com.hackadoll.R;

public class BadgeViewerActivity extends SwipeClosableActivity implements View.OnClickListener {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate. Each key must match in
     * both places, or the value restores as null or 0.
     */
    private static final String BUNDLE_KEY_CATEGORIES = "save_key_categories";
    private static final String BUNDLE_KEY_PAGER_INFO = "save_key_pager_info";
    private static final String BUNDLE_KEY_CURRENT_INDEX = "save_key_current_index";
    private static final String BUNDLE_KEY_CURRENT_BADGE_CATEGORY_ID = "save_key_current_badge_category_id";

    /**
     * Bound by ButterKnife.inject in onCreate through the generated injector, so these views are
     * null before that call.
     */
    Toolbar mToolbar;
    View mArrowPrev;
    View mArrowNext;

    private BadgeViewPagerAdapter mAdapter;
    /**
     * Position of the selected page. Only onPageSelected and the restore of saved state change it.
     */
    private int mCurrentIndex = 0;

    /**
     * Category to show. It starts from the launch extras, then takes the id of each selected page
     * so checkServiceStatus can find that page again.
     */
    private String mCurrentCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_viewer);

        // Must run before setSupportActionBar and the click listeners below, because they use the
        // injected views.
        ButterKnife.inject(this);

        setSupportActionBar(mToolbar);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCurrentCategoryId = bundle.getString(PageDispatcher.BundleKey.BADGE_CATEGORY_ID.name());
        }

        // After the process was killed, BadgeManager holds no list; the saved one is put back
        // before the pages and the adapter are built from it. The saved bundle holds parcelled
        // BadgeCategory objects, which need the app's class loader to be read back.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            BadgeManager.setCategories(savedInstanceState.getParcelableArrayList(BUNDLE_KEY_CATEGORIES));
        }
        // An absent category list counts as zero pages.
        resetPages(BadgeManager.getCategories() != null ? BadgeManager.getCategories().size() : 0);
        mAdapter = new BadgeViewPagerAdapter(this, BadgeManager.getCategories());
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);

        mAdapter.notifyDataSetChanged();

        mArrowNext.setOnClickListener(this);
        mArrowPrev.setOnClickListener(this);

        // Restore order matters. The index and id must be set before checkServiceStatus searches
        // for the matching page.
        if (savedInstanceState != null) {
            viewPager.restoreHierarchyState(savedInstanceState.getSparseParcelableArray(BUNDLE_KEY_PAGER_INFO));

            mAdapter.setCategories(BadgeManager.getCategories());
            mAdapter.notifyDataSetChanged();

            mCurrentIndex = savedInstanceState.getInt(BUNDLE_KEY_CURRENT_INDEX);
            mCurrentCategoryId = savedInstanceState.getString(BUNDLE_KEY_CURRENT_BADGE_CATEGORY_ID);

            checkServiceStatus();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The whole category list is saved so a recreated activity can rebuild its pages from the
        // bundle.
        outState.putParcelableArrayList(BUNDLE_KEY_CATEGORIES, BadgeManager.getCategories());

        final SparseArray<Parcelable> extras = new SparseArray<>();
        viewPager.saveHierarchyState(extras);
        outState.putSparseParcelableArray(BUNDLE_KEY_PAGER_INFO, extras);

        outState.putInt(BUNDLE_KEY_CURRENT_INDEX, mCurrentIndex);
        outState.putString(BUNDLE_KEY_CURRENT_BADGE_CATEGORY_ID, mCurrentCategoryId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_background));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the activity scrolls back to the page for
        // mCurrentCategoryId.
        checkServiceStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rootView != null) {
            showInLayoutNotification(rootView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissInLayoutNotification();
    }

    /**
     * Scans every category for an id equal to mCurrentCategoryId and animates the pager to that
     * page; a null id matches nothing and the pager stays put. A ViewPager already on page 0 does
     * not report selecting it again. So for a match at index 0, onPageSelected is called directly
     * to set the title and arrows.
     */
    private void checkServiceStatus() {

        for (int i = 0; BadgeManager.getCategories() != null && i < BadgeManager.getCategories().size(); ++i) {

            if (BadgeManager.getCategories().get(i).getCategoryId().equals(mCurrentCategoryId)) {
                viewPager.setCurrentItem(i, true);

                if (i == 0) {
                    onPageSelected(mCurrentIndex);
                }
            }
        }

        // Runs even when nothing matched, so the arrows always fit the current page.
        updateArrowVisibility();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button behaves like Back and closes the viewer.
                super.onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_next:
                // Moves only if a later page exists. With 3 pages on item 2, 3 > 3 fails and
                // nothing happens.
                if (mAdapter.getCount() > viewPager.getCurrentItem() + 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.arrow_prev:
                // Moves back only from item 1 or later.
                if (viewPager.getCurrentItem() - 1 >= 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows each arrow only if a page exists on that side. With one page both arrows are GONE;
     * with 3 pages on item 0 only next shows.
     */
    private void updateArrowVisibility() {
        if (mAdapter.getCount() > viewPager.getCurrentItem() + 1) {
            mArrowNext.setVisibility(View.VISIBLE);
        } else {
            mArrowNext.setVisibility(View.GONE);
        }

        if (viewPager.getCurrentItem() - 1 >= 0) {
            mArrowPrev.setVisibility(View.VISIBLE);
        } else {
            mArrowPrev.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;

        // Reads the category from the adapter's own list, so position must lie within that list.
        final BadgeCategory category = mAdapter.getBadgeCategoryList().get(mCurrentIndex);
        mCurrentCategoryId = category.getCategoryId();

        getSupportActionBar().setTitle(category.getCategoryName());

        updateArrowVisibility();

        super.onPageSelected(position);
    }
}
