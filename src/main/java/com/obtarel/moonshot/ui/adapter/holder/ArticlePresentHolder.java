/*
 * Binds one present to a list row: the constructor injects the views, and getView sets the click
 * handler, title, image, expiry text and read state. A present counts as read if either
 * PresentStateCache or the present's unread flag says so. The read state sets both the title
 * colour and the new badge.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.action.PresentAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.model.Present;
import com.obtarel.moonshot.ui.adapter.PresentListAdapter.OnItemClickListener;
import com.obtarel.moonshot.ui.cache.PresentStateCache;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticlePresentHolder {

    View articleLayout;

    TextView articleText;

    AnimatedNetworkImageView articleImage;

    View articleNewBadge;

    TextView articleExpiresTxt;

    public ArticlePresentHolder(View view) {
        ButterKnife.inject(this, view);
    }

    public void getView(
            final View view,
            final Present present,
            final int position,
            final OnItemClickListener listener) {

        // The listener may be null, and then taps do nothing; the row view, present and position
        // are captured for the callback.
        articleLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                if (listener != null) {
                    listener.onItemClick(view, present, position);
                }
            }
        });

        articleText.setText(present.getTitle());

        PresentAction.bindPresentImage(articleImage, present, true);

        // Expiry is in seconds and is shown with the date pattern from a string resource; zero or
        // less clears the text, so a reused row shows no old date.
        if (present.getExpiresAt() > 0) {
            Date date = new Date(present.getExpiresAt() * 1000L);
            SimpleDateFormat format = new SimpleDateFormat(
                    MyApp.getInstance().getString(R.string.present_expiry_date));
            articleExpiresTxt.setText(format.format(date));
        } else {
            articleExpiresTxt.setText("");
        }

        boolean read = PresentStateCache.isPresentRead(present.getPresentId(),
                present.getPresentTypeId()) ||
                "0".equals(present.getUnread());
        articleText.setTextColor(MyApp.getInstance().getResources()
                .getColor(read ? R.color.color_ms_txt_sub_gray : R.color.color_ms_txt_black));
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the present is
        // read.
        articleNewBadge.setVisibility(read ? View.INVISIBLE : View.VISIBLE);

    }
}
