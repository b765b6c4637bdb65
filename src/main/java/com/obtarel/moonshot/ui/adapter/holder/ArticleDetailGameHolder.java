/*
 * Fills the game (promotion) variant of the article detail card on top of the common setup. It
 * prefixes the publisher with a PR marker and uses the article's own start-button text. It shows
 * the character's comment in the balloon and picks the character image from the article's
 * character type. The report and site-cancel buttons are hidden.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView$OnTagSelectListener;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView;
import com.hackadoll.R;

public class ArticleDetailGameHolder extends ArticleDetailCommonHolder {
    // Game
    public View gameBalloonGroup;
    public ImageView gameImgHackadoll; // ハカドルのイメージ画像
    public TextView gameTxtCharComment; // PR見出し
    public TextView gameTxtBalloon; // ハカドルの吹き出し
    public View gameImgBalloonTriangle; // ハカドルの吹き出しの△

    public ArticleDetailGameHolder(View rootView) {
        super(rootView);
    }

    @Override
    public void setUp(Context context, Article article, View.OnClickListener listener,
            TagCloudLinkView$OnTagSelectListener tagSelectListener) {
        super.setUp(context, article, listener, tagSelectListener);
        // Overrides whatever the common setup put in reference, so this line must stay after
        // super.setUp.
        reference.setText("[PR] "+article.getPublisher());
        btnMoreReadTitle.setText(article.getStartButtonText());

        gameTxtBalloon.setText(article.getCharacterComment());
        // やってくるキャラクターの種類を設定
        String characterType = article.getCharacterType();
        // Only "1" and "2" have their own images; any other string gets the third drawable.
        switch (characterType) {
            case "1":
                gameImgHackadoll.setImageResource(R.drawable.img_balloon_hacka01);
                break;
            case "2":
                gameImgHackadoll.setImageResource(R.drawable.img_balloon_hacka02);
                break;
            default:
                gameImgHackadoll.setImageResource(R.drawable.img_balloon_hacka03);
                break;
        }
        btnReport.setVisibility(View.GONE);

        btnSiteCancel.setVisibility(View.GONE);
    }
}
