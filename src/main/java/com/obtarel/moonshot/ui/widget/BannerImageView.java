package com.obtarel.moonshot.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.BannerLog;
import com.obtarel.moonshot.kpi.log.BannerLog.BannerActTypeEnum;
import com.obtarel.moonshot.kpi.log.BannerLog.BannerPlaceEnum;
import com.obtarel.moonshot.model.Banner;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.menu.MenuData;

import java.util.ArrayList;

/**
 * Image view that shows banners and rotates through them.
 */
public class BannerImageView extends AnimatedNetworkImageView {
	/**
	 * Banners are indexed by currentIndex, which hasValidBanner wraps back to 0 when it is out of
	 * range.
	 */
	ArrayList<Banner> banners;
	int currentIndex = 0;
	private boolean bannerShown;
	BannerLog.BannerPlaceEnum place;

	static void openActivityPageFor(BannerImageView view, PageDispatcher.ActivityType type) {
		view.openActivityPage(type);
	}

	static void openFragmentPageFor(BannerImageView view, PageDispatcher.FragmentType type) {
		view.openFragmentPage(type);
	}

	public BannerImageView(Context context) {
		this(context, null);
	}

	public BannerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerImageView(Context context, AttributeSet attrs, int flags) {
		super(context, attrs, flags);
		// Clicks act on whichever banner is current at the time of the tap.
		setOnClickListener(clickListener);
	}

	/**
	 * Set banners to be shown.
	 * If there are more than one banners in the list, they will be rotated based on specified interval.
	 */
	public void setBanners(ArrayList<Banner> banners, BannerLog.BannerPlaceEnum place) {
		this.banners = banners;
		this.place = place;

		// Reset first so the old image request and pending rotation do not affect the new list.
		reset();
		showCurrentBanner();
	}

	/**
	 * Show what is considered as the "current" banner which is the banner at set index
	 */
	final void showCurrentBanner() {
		// Does nothing on a null or empty list.
		if (!hasValidBanner()) return;
		bannerShown = true;

		Banner b = banners.get(currentIndex);

		setImageUrl(b.getImageUrl(), ImageLoaderHandler.getInstance().getImageLoader());

		// The impression is logged only while HomeActivity is active.
		if(HomeActivity.isActive) {
			KPI.getInstance().addLog(new BannerLog(BannerLog.BannerActTypeEnum.IMPRESSION, this.place, b.getBannerId()));
		}
	}

	/**
	 * Determines if it is ready to show a banner.
	 * If the current index is invalid, it is reset to the first index
	 */
	final boolean hasValidBanner() {
		if (banners == null || banners.size() == 0) return false;

		// An index past the end wraps to 0; this is how rotation loops after the last banner.
		if (0 > currentIndex || currentIndex >= banners.size()) {
			// Return to the head
			currentIndex = 0;
		}

		return true;
	}

	/**
	 * Resets the current banner state.
	 * This is called before a new set of banners is shown.
	 */
	public void reset() {
		bannerShown = false;

		if (imageContainer != null) {
			imageContainer.cancelRequest();
		}
		imageContainer = null;
		// Calls super so clearing the image never triggers the rotation scheduling below.
		super.setImageBitmap(null);

		if (rotationHandler != null && rotationTask != null) {
			rotationHandler.removeCallbacks(rotationTask);
		}
		rotationTask = null;
		rotationHandler = null;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);

		// If bitmap was set (loaded), then next banner may be queued at this point
		if (bannerShown && bitmap != null && rotationTask == null && banners != null && banners.size() > 1) {
			scheduleRotation();
		}
	}

	Handler rotationHandler;
	Runnable rotationTask;

	private void scheduleRotation() {
		if (!hasValidBanner()){
			return;
		}

		Banner b = banners.get(currentIndex);

		rotationTask = new BannerImageView$FadeOutTask(this);
		rotationHandler = new Handler();
		// The rotation interval is given in seconds per banner.
		rotationHandler.postDelayed(rotationTask, b.getRotationSecond()*1000);
	}

	final void scheduleNextBanner() {
		rotationTask = new BannerImageView$NextBannerTask(this);
		rotationHandler = new Handler();
		// 300 ms matches the fade-out duration before the next banner is shown.
		rotationHandler.postDelayed(rotationTask, 300);
	}

	/**
	 * Click listener.
	 * Takes action specified in the banner data
	 */
	private View.OnClickListener clickListener = new BannerImageView$BannerClickListener(this);

	private void openFragmentPage(PageDispatcher.FragmentType type) {
		// In HomeActivity, a matching tab is selected instead of opening a new page.
		if (getContext() instanceof HomeActivity) {
			for (MenuData.ScreenTab t : MenuData.ScreenTab.values()) {
				if (t.fragmentType == type) {
					((HomeActivity) getContext()).selectTab(t);
					return;
				}
			}
		}

		PageDispatcher.showFragment(
				(FragmentActivity)getContext(),
				type,
				null
		);
	}

	private void openActivityPage(PageDispatcher.ActivityType type) {
		if (getContext() instanceof HomeActivity) {
			for (MenuData.ScreenTab t : MenuData.ScreenTab.values()) {
				if (t.activityType == type) {
					((HomeActivity) getContext()).selectTab(t);
					return;
				}
			}
		}

		PageDispatcher.launchActivity(
				getContext(),
				type,
				null
		);
	}
}
