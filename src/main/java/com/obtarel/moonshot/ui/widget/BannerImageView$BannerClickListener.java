/*
 * Click handler for a BannerImageView that takes the banner at the view's current index and
 * carries out the action named by its action string. The webview and browser actions need a
 * non-empty URL. Most other actions open a screen through openFragmentPageFor or
 * openActivityPageFor, which select a matching HomeActivity tab when one exists. The review and
 * user-registration actions start their own action classes. An unknown action opens nothing, yet
 * the click is still reported to HomeActivity and logged as a KPI click with the banner's place
 * and id.
 */
package com.obtarel.moonshot.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obtarel.moonshot.action.AppealReviewAction;
import com.obtarel.moonshot.action.RegistUserAction;
import com.obtarel.moonshot.common.util.IntentUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.BannerLog;
import com.obtarel.moonshot.kpi.log.BannerLog.BannerActTypeEnum;
import com.obtarel.moonshot.model.Banner;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.activity.HomeActivity;

class BannerImageView$BannerClickListener
	implements View.OnClickListener
{

	final BannerImageView view;

	BannerImageView$BannerClickListener(BannerImageView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v)
	{
		// hasValidBanner also resets an out-of-range currentIndex to 0, so the get below stays in
		// range. With no banners, the click is dropped and not logged.
		if (!view.hasValidBanner())
		{
			return;
		}
		// This is the index shown at click time, which the rotation tasks advance.
		Banner b = view.banners.get(view.currentIndex);
		if ("webview".equals(b.getAction())) {
			if (!TextUtils.isEmpty(b.getUrl())){
				// Title and URL reach the general web view activity under the names of the
				// bundle-key enum constants.
				final Bundle lparam = new Bundle();
				lparam.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_TITLE.name(), b.getTitle());
				lparam.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(), b.getUrl());
				PageDispatcher.launchActivity(view.getContext(), PageDispatcher.ActivityType.ACTIVITY_GENERAL_WEBVIEW, lparam);
			}

		} else {
			if ("browser".equals(b.getAction())) {
				if (!TextUtils.isEmpty(b.getUrl())){
					// The cast requires the view's context to be an Activity; the same holds for
					// the review and registration starts below.
					IntentUtil.openInBrowser((Activity) view.getContext(), b.getUrl());
				}
			}
			else {
				if ("present_list".equals(b.getAction())) {
					BannerImageView.openFragmentPageFor(view, PageDispatcher.FragmentType.FRAGMENT_PRESENT);
				} else {
					if ("game_center".equals(b.getAction())) {
						BannerImageView.openFragmentPageFor(view, PageDispatcher.FragmentType.FRAGMENT_GAME_CENTER);
					} else {
						if ("review".equals(b.getAction())) {
							AppealReviewAction.start((Activity) view.getContext());
						} else {
							if ("user_info_register".equals(b.getAction())) {
								RegistUserAction.start((Activity) view.getContext());
							} else {
								if ("friend_invite".equals(b.getAction())) {
									BannerImageView.openFragmentPageFor(view, PageDispatcher.FragmentType.FRAGMENT_INVITE);
								} else {
									if ("user_setting_account".equals(b.getAction())) {
										BannerImageView.openActivityPageFor(view, PageDispatcher.ActivityType.ACTIVITY_SETTING_TAKEOVER);
									} else {
										if ("user_setting_push_notification".equals(b.getAction())) {
											BannerImageView.openActivityPageFor(view, PageDispatcher.ActivityType.ACTIVITY_SETTING_NOTIFICATION);
										} else {
											if ("user_setting_ng_feed".equals(b.getAction())) {
												BannerImageView.openActivityPageFor(view, PageDispatcher.ActivityType.ACTIVITY_SETTING_FEED_CATEGORIES);
											} else {
												if ("user_setting_popular_headers".equals(b.getAction())) {
													BannerImageView.openActivityPageFor(view, PageDispatcher.ActivityType.ACTIVITY_RANKING_SETTING);
												} else {
													if ("user_setting_disallow_spoiler".equals(b.getAction())) {
														BannerImageView.openActivityPageFor(view, PageDispatcher.ActivityType.ACTIVITY_SETTING_DISALLOW_SPOILER);
													} else {
														if ("user_setting_chaotic_word".equals(b.getAction())) {
															BannerImageView.openActivityPageFor(view, PageDispatcher.ActivityType.ACTIVITY_SETTING);
														} else {
															if ("user_setting_delete_user".equals(b.getAction())) {
																BannerImageView.openActivityPageFor(view, PageDispatcher.ActivityType.ACTIVITY_DESTROY);
															} else {
																if ("about_app".equals(b.getAction())) {
																	BannerImageView.openFragmentPageFor(view, PageDispatcher.FragmentType.FRAGMENT_ABOUT_APP);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// This runs for every action, matched or not, including when an empty URL meant nothing
		// opened.
		if (view.getContext() instanceof HomeActivity) {
			((HomeActivity)view.getContext()).onBannerClicked();
		}

		// The place logged here is the one passed to setBanners.
		KPI.getInstance().addLog(new BannerLog(BannerLog.BannerActTypeEnum.CLICK, view.place, b.getBannerId()));
	}
}
