/*
 * Detail holder for news articles, which uses the common holder setup unchanged.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.view.View;

public class ArticleDetailNewsHolder extends ArticleDetailCommonHolder {
    public ArticleDetailNewsHolder(View rootView) {
        super(rootView);
    }
}
