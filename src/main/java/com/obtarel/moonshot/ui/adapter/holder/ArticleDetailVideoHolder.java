/*
 * Fills the video variant of the article detail card. It runs the common setup, moves the click
 * target from the header image to the play button, labels the main button for playback and hides
 * the site-cancel button.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView$OnTagSelectListener;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView;
import com.hackadoll.R;

public class ArticleDetailVideoHolder extends ArticleDetailCommonHolder {
    // Video
    View btnVideoPlay;

    public ArticleDetailVideoHolder(View rootView)
    {
        super(rootView);
    }

    @Override
    public void setUp(Context context, Article item, View.OnClickListener listener,
            TagCloudLinkView$OnTagSelectListener tagSelectListener)
    {
        super.setUp(context, item, listener, tagSelectListener);
        // Clears the listener the common setup may have set, so only the play button reacts; it
        // must come after super.setUp.
        headerImage.setOnClickListener(null);
        // The shared click listener receives this play button as its view.
        btnVideoPlay.setOnClickListener(listener);
        btnMoreReadTitle.setText(R.string.article_detail_button_play_video);

        btnSiteCancel.setVisibility(View.GONE);
    }
}
