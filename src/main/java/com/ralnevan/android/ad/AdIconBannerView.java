package com.ralnevan.android.ad;

import android.content.Context;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * Image view that shows one icon banner of an ad frame. Clicks can be blocked for a while, e.g.
 * during the cross-fade to a new icon.
 */
public class AdIconBannerView extends ImageView implements AdUi {
	private FrameId frameId = FrameId.A;
	private long clicksBlockedUntil;

	public AdIconBannerView(Context context) {
		super(context);
	}

	@Override
	public void setFrameId(FrameId frameId) {
		this.frameId = frameId;
	}

	@Override
	public FrameId getFrameId() {
		return frameId;
	}

	/**
	 * Blocks clicks for the given number of milliseconds from now.
	 */
	public void startBlockingClicks(int durationMs) {
		clicksBlockedUntil = SystemClock.uptimeMillis() + durationMs;
	}

	public boolean getClickBlocked() {
		return SystemClock.uptimeMillis() < clicksBlockedUntil;
	}
}
