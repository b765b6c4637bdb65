/*
 * Shows a character popup that either asks whether to tune an article up or down, or shows a short
 * message that closes itself. The constructor stores the mode, article and message and styles the
 * window. onCreate binds the views, may perform a tune at once, then wires the click listeners and
 * calls updateView. Tuning goes through tuneArticle, which checks the network, records the tune
 * and writes KPI logs, and setTuneMessage, which switches mode, message and image before
 * updateView redraws. The fields mode, message and imageId are the shared state that updateView
 * renders.
 */
package com.obtarel.moonshot.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.action.PointAction;
import com.obtarel.moonshot.action.TuneAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.kpi.log.TuneDownArticleLog;
import com.obtarel.moonshot.kpi.log.TuneUpArticleLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.hackadoll.R;

public class HackadollDialog extends Dialog {

    /**
     * SelectTune shows the yes/no balloon. Message shows a text balloon that closes itself.
     * MessageTuneYes and MessageTuneNo tune the article during onCreate and then become Message.
     * Hide collapses the layout before the dialog is dismissed.
     */
    public enum Mode {
        SelectTune, Message, MessageTuneYes, MessageTuneNo, Hide
    }

    /**
     * Chooses the character picture in updateView: Happy after a tune up, Sad after a tune down,
     * Normal otherwise.
     */
    enum HackaImageId {
        Normal, Happy, Sad
    }

    /**
     * Set to the newest dialog in the constructor and cleared when the dialog's window detaches.
     */
    private static HackadollDialog instance = null;

    /**
     * This view field and the ones below are filled by ButterKnife.inject in onCreate and are null
     * before it.
     */
    View balloonMessage;

    TextView balloonMessageLabel;

    View balloonSelect;

    TextView balloonSelectLabel;

    View balloonSelectNo;

    View balloonSelectYes;

    ImageView hackadollImage;

    View background;

    View container;

    private Mode mode = Mode.SelectTune;

    private Article article;

    private String message;

    private HackaImageId imageId = HackaImageId.Normal;

    /**
     * Key names come from name(), so renaming a constant changes the saved-state key.
     */
    public enum BundleKeys {
        Mode,
        Article,
        Message,
    }

    public HackadollDialog(Context context, Mode mode, Article article, String message) {
        super(context);
        // Each new dialog replaces whatever the static field held before.
        instance = this;

        this.mode = mode;
        this.article = article;
        this.message = message;

        // A transparent window background lets the layout's own background and balloons show
        // without the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // getIdentifier returns 0 when the platform has no titleDivider id. findViewById then
        // finds nothing, and the null check skips the recolor.
        int dividerId = getContext().getResources().getIdentifier("titleDivider", "id", "android");
        if (getWindow().getDecorView() != null) {
            View dview = getWindow().getDecorView().findViewById(dividerId);
            if (dview != null) {
                dview.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // The attributes object is edited in place before the dialog is shown, so the custom enter
        // and exit animation style applies.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.windowAnimations = R.style.HackadollDialog_Animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hackadoll);

        // Must follow setContentView, because the injector looks up required views in the inflated
        // layout and throws if one is missing.
        ButterKnife.inject(this);

        // Both indices default to 0, so a missing key restores SelectTune and Normal. The stored
        // ints must be ordinal positions in the enums. The restored message may be null.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            mode = Mode.values()[savedInstanceState.getInt(BundleKeys.Mode.name(), 0)];
            imageId = HackaImageId.values()[savedInstanceState.getInt(HackaImageId.class.getSimpleName(), 0)];
            message = savedInstanceState.getString(BundleKeys.Message.name());
        }

        // These modes tune as soon as the dialog is created. On success, setTuneMessage turns the
        // mode into Message, so the rest of onCreate shows the result balloon.
        if (mode == Mode.MessageTuneYes || mode == Mode.MessageTuneNo) {
            boolean success = tuneArticle(mode == Mode.MessageTuneYes);
            if (success) {
                setTuneMessage(mode == Mode.MessageTuneYes);
            } else {
                // On failure (offline), the layout is hidden at once and dismiss is posted to run
                // 1 ms later. The early return means no click listeners are set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1);
                mode = Mode.Hide;
                updateView();
                return;
            }
        }

        // A null or empty message, for example in a new SelectTune dialog, falls back to the tune
        // question text.
        if (TextUtils.isEmpty(message)) {
            message = TuneAction.getTuneQuestionMessage();
        }

        balloonSelectYes.setOnClickListener(yesListener);
        balloonSelectNo.setOnClickListener(noListener);
        // Tapping the background or the character closes the dialog in every mode.
        background.setOnClickListener(dismissListener);
        hackadollImage.setOnClickListener(dismissListener);

        updateView();
    }

    /**
     * Renders the current mode, message and imageId. Every Message-mode call schedules its own
     * 2000 ms auto-dismiss, so calling it again adds another timer.
     */
    private void updateView() {
        switch (mode) {
            case SelectTune:
                balloonSelect.setVisibility(View.VISIBLE);
                balloonMessage.setVisibility(View.GONE);
                balloonSelectLabel.setText(message);
                break;
            // Returns before the image switch, so the picture is left unchanged.
            case Hide:
                container.setVisibility(View.GONE);
                background.setVisibility(View.GONE);
                return;
            // Covers Message and, if reached, the two MessageTune modes.
            default:
                balloonSelect.setVisibility(View.GONE);
                balloonMessage.setVisibility(View.VISIBLE);
                balloonMessageLabel.setText(message);
                scheduleAutoDismiss();
                break;
        }
        switch (imageId) {
            case Happy:
                hackadollImage.setImageResource(R.drawable.popup_hacka_yes);
                break;
            case Sad:
                hackadollImage.setImageResource(R.drawable.popup_hacka_no);
                break;
            default:
                hackadollImage.setImageResource(R.drawable.popup_hacka);
                break;
        }
    }

    /**
     * An offline tap only shows a toast. The mode stays SelectTune and the view is not redrawn.
     */
    final void onTuneClicked(boolean isTuneUp) {
        if (tuneArticle(isTuneUp)) {
            setTuneMessage(isTuneUp);
            updateView();
        }
    }

    /**
     * Returns false only when offline. When online, it needs a non-null article and always returns
     * true after it reports points, caches the tune count (1 for up, 2 for down) and adds a tune
     * log and a button log, each with direction-specific content.
     */
    private boolean tuneArticle(boolean isTuneUp) {
        boolean result = true;
        if (!MyApp.isNetworkConnected()) {
            UiUtil.showToast(R.string.common_message_offline_action);
            result = false;
        } else {
            PointAction.reportActivity(PointAction.ActivityType.TUNE, null);
            ArticleStateCache.setTuneCount(article.getArticleId(), article.getType(),
                    isTuneUp ? 1 : 2);
            KPI.getInstance()
                    .addLog(isTuneUp ? new TuneUpArticleLog(article.getArticleId(),
                            article.getType(), "list")
                            : new TuneDownArticleLog(article.getArticleId(), article.getType(),
                                    "list"));
            KPI.getInstance().addLog(
                    new PushButtonLog("AP0001", article.getArticleId(), article
                            .getType(), isTuneUp ? "AB0018"
                            : "AB0019"));

        }
        return result;
    }

    /**
     * Only changes state; the caller must run updateView, or continue onCreate, to show it.
     */
    private void setTuneMessage(boolean isTunedUp) {
        message = isTunedUp ? TuneAction.getTuneUpMessage() : TuneAction.getTuneDownMessage();
        imageId = isTunedUp ? HackaImageId.Happy : HackaImageId.Sad;
        mode = Mode.Message;
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same steps as the auto-dismiss timer, but here an exception from dismiss is not
            // caught.
            background.setVisibility(View.INVISIBLE);
            dismiss();
        }
    };

    private View.OnClickListener yesListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onTuneClicked(true);
        }
    };

    private View.OnClickListener noListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onTuneClicked(false);
        }
    };

    /**
     * The Handler is bound to the calling thread's looper, and the runnable fires after 2000 ms.
     */
    private void scheduleAutoDismiss() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                background.setVisibility(View.INVISIBLE);
                // Any exception thrown by dismiss is caught and ignored.
                try {
                    dismiss();
                } catch (Exception e) {
                }
            }
        }, 2000);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the static field so it no longer points at a dialog whose window has gone.
        instance = null;
    }
}
