/*
 * Shows one tutorial, chosen by the ordinal of a TutorialType passed in the launch extras. A COMIC
 * type opens the comic tutorial fragment and a SWIPE type opens the swipe tutorial fragment, each
 * given the same extras. It then sends a ReadTutorial log with the type's screen name and records
 * in PreferenceConfig that this tutorial has been shown. All of this happens on first creation
 * only.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.ReadTutorial;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public class ComicTutorialActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comic_tutorial);

		// Skipped on recreation, so the fragment is not added twice and the log and shown flag are
		// written only once.
		if (savedInstanceState == null) {

		    Bundle bundle = null;
            if (getIntent() != null) {
            	bundle = getIntent().getExtras();
            }
		    
			ComicTutorialActivity$TutorialType type = null;
			if (bundle != null) {
				// Bundle.getInt gives 0 for a missing key, which selects HOME_LIST_FIRST; an index
				// of 11 selects ARTICLE_LIST_SWIPE.
				int index = bundle.getInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name());
				// An index outside 0 to 12 leaves type null, and no fragment is opened.
				if (index > -1 && index < ComicTutorialActivity$TutorialType.values().length) {
					type = ComicTutorialActivity$TutorialType.values()[index];
				}
			}

			if (type != null) {
				switch (type.kind) {
				case COMIC:
					PageDispatcher.showFragment(this, PageDispatcher.FragmentType.FRAGMENT_COMIC_TUTORIAL, bundle);
					break;

				case SWIPE:
					PageDispatcher.showFragment(this, PageDispatcher.FragmentType.FRAGMENT_TUTORIAL_SWIPE, bundle);
					break;

				default:
					break;
				}
			}

			KPI.getInstance().addLog(new ReadTutorial(type.screenName));

			// Each type sets its own shown flag; ARTICLE_DETAIL_SWIPE sets its flag through
			// setShownComicTutorialArticleSwipeSwipe.
			switch (type) {
			case HOME_LIST_FIRST:
				PreferenceConfig.setShownComicTutorialHomeListFirst(true);
				break;
			case HOME_LIST_SECOND:
				PreferenceConfig.setShownComicTutorialHomeListSecond(true);
				break;
			case SEARCH:
				PreferenceConfig.setShownComicTutorialSearch(true);
				break;
			case READLATER:
				PreferenceConfig.setShownComicTutorialReadLater(true);
				break;
			case GAMECENTER:
				PreferenceConfig.setShownComicTutorialGameCenter(true);
				break;
			case ANALYZE:
				PreferenceConfig.setShownComicTutorialAnalyze(true);
				break;
			case BADGE:
				PreferenceConfig.setShownComicTutorialBadge(true);
				break;
			case INVITE_FRIEND:
				PreferenceConfig.setShownComicTutorialInviteFriend(true);
				break;
			case ARTICLE_FULL:
				PreferenceConfig.setShownComicTutorialArticleFull(true);
				break;
			case WATCH:
				PreferenceConfig.setShownComicTutorialWatch(true);
				break;
			case RANKING:
				PreferenceConfig.setShownComicTutorialRanking(true);
				break;
			case ARTICLE_LIST_SWIPE:
				PreferenceConfig.setShownComicTutorialArticleListSwipe(true);
				break;
			case ARTICLE_DETAIL_SWIPE:
				PreferenceConfig.setShownComicTutorialArticleSwipeSwipe(true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
