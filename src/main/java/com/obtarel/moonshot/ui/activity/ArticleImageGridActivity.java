/*
 * Grid of an article's images (ARTICLE, ARTICLE_URL_LIST, IMAGE_VIEWER_FILE_URL), shown by ArticleImageGridFragment.
 */
package com.obtarel.moonshot.ui.activity;

import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public class ArticleImageGridActivity extends AbstractToolbarActivity {

    /**
     * AbstractToolbarActivity shows this fragment type in onCreate and looks it up again in
     * onBackPressed, so Back reaches the grid fragment.
     */
    @Override
    protected FragmentType getFragmentType() {
        return FragmentType.FRAGMENT_ARTICLE_IMAGE_GRID;
    }

    @Override
    protected String getScreenId() {
        // この画面には画面IDがない
        return null;
    }

    @Override
    protected int getActionBarTitleStringId() {
        // Read in onCreateOptionsMenu to set the toolbar title.
        return R.string.ac_title_article_images;
    }
}
