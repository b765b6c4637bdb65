/*
 * Shows a navigation bar over a full article, with tweet and reload buttons and a tweet count
 * badge, and reports presses to one listener as EventType values. An article must be set through
 * setArticle before the view is created, or restored from state, because onCreateView requests its
 * tweet count at once. Scrolling fades the bar out and in through two animators that target the
 * fragment, whose setAlpha and getAlpha forward to the root view. fireEvent drops events while the
 * bar is less than half opaque.
 */
package com.obtarel.moonshot.ui.fragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.model.Article;
import com.hackadoll.R;

public class ArticleFullNavigationBarFragment extends BaseFragment {
    LinearLayout tweetButton;
    ImageButton reloadButton;
    RelativeLayout tweetCountLayout;
    TextView tweetCountLabel;

    /**
     * The only receiver of events. It is set by setInteractionListener and cleared in onDestroy.
     */
    private ArticleFullNavigationBarFragment$OnFragmentInteractionListener listener;

    private int visibilityState = View.VISIBLE;
    /**
     * Loaded in onCreateView. The scroll runnables check these for null, so scroll callbacks
     * before then do nothing.
     */
    AnimatorSet fadeInAnimator = null;
    AnimatorSet fadeOutAnimator = null;

    private Article article = null;
    private static String saveKeyArticle = "save_key_article";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_article_full_navigation_bar, container, false);
        ButterKnife.inject(this, view);

        if (savedInstanceState != null) {
            // If restoring from state, it must set classloader explicitly.
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            // On restore this always overwrites article, with null if none was saved.
            article = savedInstanceState.getParcelable(saveKeyArticle);
        }

        tweetButton.setOnClickListener(new ArticleFullNavigationBarFragment$TweetClickListener(this));
        reloadButton.setOnClickListener(new ArticleFullNavigationBarFragment$ReloadClickListener(this));

        fadeInAnimator  = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.webview_navigation_bar_fade_in);
        fadeOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.webview_navigation_bar_fade_out);

        fadeInAnimator.setTarget(this);
        fadeOutAnimator.setTarget(this);

        // Sent straight to the listener rather than through fireEvent. Inside onCreateView
        // getView() is still null, so getAlpha returns 0 and fireEvent would drop the event.
        if(listener != null)
            listener.onFragmentEvent(ArticleFullNavigationBarFragment$EventType.OnInitialSettings);

        // The badge stays hidden until the tweet count callback decides to show it.
        tweetCountLayout.setVisibility(View.GONE);
        // Requires a non-null article here, because getArticle() is dereferenced.
        ArticleAction.requestTweetCount(getArticle().getUrl(), getArticle().getMsUrl(),
                new ArticleFullNavigationBarFragment$TweetCountBadgeListener(this), getActivity());
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-null article is saved; the restore path then reads null for the missing key.
        if( article != null) {
            outState.putParcelable(saveKeyArticle, article);
        }
        super.onSaveInstanceState(outState);
    }

    public void fireEvent(ArticleFullNavigationBarFragment$EventType type) {
        if (isFaded()) {
            return;
        }
        if (listener != null)
            listener.onFragmentEvent(type);
    }

    /**
     * True below half opacity, and always when there is no view, since getAlpha returns 0 then:
     * the bar takes no events.
     */
    boolean isFaded() {
        return getAlpha() < 0.5F;
    }

    public void setInteractionListener(ArticleFullNavigationBarFragment$OnFragmentInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after destruction, so later events reach no listener.
        listener = null;
    }

    public void onScrollStarted() {

        LogUtil.logInfo("OnScrollStarted:" + getActivity());
        // A fragment with no activity is skipped. Otherwise the animator start is posted to the UI
        // thread.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new ArticleFullNavigationBarFragment$FadeOutStarter(this));
    }

    public void onScrollFinished() {
        LogUtil.logInfo("OnScrollFinished:" + getActivity());
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new ArticleFullNavigationBarFragment$FadeInStarter(this));
    }

    /**
     * Lets the fade animators that target this fragment change the root view's alpha. It does
     * nothing before the view exists.
     */
    public void setAlpha(float alpha) {
        if (getView() == null) {
            return;
        } else {
            getView().setAlpha(alpha);
            return;
        }
    }

    public float getAlpha() {
        // Returns 0 when there is no view, which makes fireEvent drop every event.
        float f = 0.0F;
        if (getView() == null) {
            return f;
        } else {
            return getView().getAlpha();
        }
    }

    /**
     * Checked for null because it can be called before onCreateView has injected the button.
     */
    public void setTweetButtonEnabled(boolean enabled) {
        if (tweetButton != null) {
            tweetButton.setEnabled(enabled);
        }
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }
}
