/*
 * A process-wide instance keeps a list of NotificationEntry items that outlives any one activity.
 * enqueue adds to the list and posts showNext to the main thread. start binds the activity's root
 * layout and end-card listener. showNext moves the head entry into a banner only when a root is
 * bound and no banner is up. Each banner ends by a tap or after SHOW_MILLIS through dismiss, which
 * then shows the next entry. cancel unbinds the activity and leaves queued entries for the next
 * start.
 */
package com.obtarel.moonshot.ui.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarel.moonshot.model.NotificationEntry;
import com.obtarel.moonshot.ui.util.listener.EndCardOnClickListener;

import java.util.ArrayList;

/**
 * Queue of notices (end card unlocked, points, badges, ...) shown one after another as a banner
 * at the bottom of the current activity's root layout. Tapping an end card notice opens the card.
 */
public class InLayoutNotificationManager {
    private static final long SHOW_MILLIS = 3000L;
    private static InLayoutNotificationManager instance;

    private ArrayList<NotificationEntry> entries;
    /**
     * Bound to the main looper, so posts made from any thread touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private RelativeLayout root;
    private EndCardOnClickListener endCardListener;
    private View banner;

    public static synchronized InLayoutNotificationManager getInstance() {
        if (instance == null) {
            instance = new InLayoutNotificationManager();
        }
        return instance;
    }

    /**
     * Reads the fields without creating the list, unlike getEntries.
     */
    public static boolean isQueueNull() {
        return instance == null || instance.entries == null;
    }

    public synchronized ArrayList<NotificationEntry> getEntries() {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        return entries;
    }

    public synchronized void restoreEntries(ArrayList<? extends Parcelable> saved) {
        // The saved list replaces the queue rather than extending it, and a null list leaves it
        // empty.
        getEntries().clear();
        if (saved != null) {
            for (Parcelable entry : saved) {
                entries.add((NotificationEntry) entry);
            }
        }
    }

    public synchronized void enqueue(NotificationEntry entry) {
        getEntries().add(entry);
        handler.post(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        });
    }

    public void start(Activity activity, RelativeLayout root, EndCardOnClickListener listener) {
        this.activity = activity;
        this.root = root;
        this.endCardListener = listener;
        showNext();
    }

    public void cancel(Activity activity) {
        // A cancel from an older activity after a newer one has called start leaves the newer
        // binding intact.
        if (this.activity == activity) {
            handler.removeCallbacksAndMessages(null);
            removeBanner();
            this.activity = null;
            this.root = null;
            this.endCardListener = null;
        }
    }

    private void showNext() {
        // Entries queued while a banner is up wait here until dismiss calls showNext again.
        if (root == null || banner != null || getEntries().isEmpty()) {
            return;
        }
        final NotificationEntry entry = entries.remove(0);
        TextView text = new TextView(root.getContext());
        // Text falls back from the notice text to the end card's title, then to an empty string.
        text.setText(entry.getNoticeText() != null ? entry.getNoticeText()
                : entry.getEndCard() != null ? entry.getEndCard().getTitle() : "");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.argb(0xdd, 0x33, 0x99, 0x66));
        text.setPadding(24, 24, 24, 24);
        if (entry.getImageResourceId() != 0) {
            text.setCompoundDrawablesWithIntrinsicBounds(entry.getImageResourceId(), 0, 0, 0);
        }
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap dismisses, but only an end-card notice with a card and a bound listener
                // opens that card.
                if (entry.getNoticeType() == NotificationEntry.TYPE_NOTIFICATION_ENDCARD
                        && endCardListener != null && entry.getEndCard() != null) {
                    endCardListener.onEndCardClicked(entry.getEndCard());
                }
                dismiss();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        banner = text;
        root.addView(banner, params);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    private void dismiss() {
        // Clearing the pending timer first keeps it from dismissing the next banner early.
        handler.removeCallbacksAndMessages(null);
        removeBanner();
        showNext();
    }

    private void removeBanner() {
        // Removes the banner through its actual parent, so a banner that is already detached needs
        // no removal.
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }
}
