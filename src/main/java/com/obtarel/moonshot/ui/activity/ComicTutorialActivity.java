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

import com.obtarel.moonshot.app.MyApp;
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
		    
			TutorialType type = null;
			if (bundle != null) {
				// Bundle.getInt gives 0 for a missing key, which selects HOME_LIST_FIRST; an index
				// of 11 selects ARTICLE_LIST_SWIPE.
				int index = bundle.getInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name());
				// An index outside 0 to 12 leaves type null, and no fragment is opened.
				if (index > -1 && index < TutorialType.values().length) {
					type = TutorialType.values()[index];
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

			markShown(type);
		}
	}

	/**
	 * このチュートリアルを表示済みにする (ここで表示した時と、別の端末で読んだとサーバーが返した時)
	 */
	public static void markShown(TutorialType type) {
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

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// PageDispatcher pushed this screen's type when it started it. This activity is no
		// BaseActivity, which pops on destroy, so it pops here; otherwise the tutorial would stay the
		// top type and keep later tutorial checks from showing theirs.
		MyApp.getInstance().popActivityType();
		super.onDestroy();
	}

	/**
	 * Lists every tutorial with its kind, two image resources, a title text and a screen name. The
	 * launch extras pick a constant by its ordinal, so declaration order is part of that contract.
	 */
	public enum TutorialType {
		HOME_LIST_FIRST(TutorialKind.COMIC, R.drawable.comic01_1, R.drawable.comic01_2, "使ってみる", "article_list"),
        HOME_LIST_SECOND(TutorialKind.COMIC, R.drawable.comic02_1, R.drawable.comic02_2, "使ってみる",
				"article_list_watch_list"),
        SEARCH(TutorialKind.COMIC, R.drawable.comic03_1, R.drawable.comic03_2, "検索してみる","search"),
        READLATER(TutorialKind.COMIC, R.drawable.comic04_1, R.drawable.comic04_2, "早速使ってみる","read_later"),
        GAMECENTER(TutorialKind.COMIC, R.drawable.comic10_1, R.drawable.comic10_2, "腹パン禁止ですよっ","game_center"),
        ANALYZE(TutorialKind.COMIC, R.drawable.comic05_1, R.drawable.comic05_2, "分析されちゃう","analyze"),
        BADGE(TutorialKind.COMIC, R.drawable.comic06_1, R.drawable.comic06_2, "バッジをみてみる","badge"),
        INVITE_FRIEND(TutorialKind.COMIC, R.drawable.comic09_1, R.drawable.comic09_2, "友達にひろめる","friend_invite"),
        ARTICLE_FULL(TutorialKind.COMIC, R.drawable.comic11_1, R.drawable.comic11_2, "把握した！","article_web_view"),
		WATCH(TutorialKind.COMIC, R.drawable.comic12_1, R.drawable.comic12_2, "使ってみる","watch_list"),
		RANKING(TutorialKind.COMIC, R.drawable.comic13_1, R.drawable.comic13_2, "ランキングを見る","article_list_ranking"),

		ARTICLE_LIST_SWIPE(TutorialKind.SWIPE, 0, 0, null, "article_list_swipe"),
		ARTICLE_DETAIL_SWIPE(TutorialKind.SWIPE, 0, 0, null, "article_detail_swipe");

        public final TutorialKind kind;
        /**
         * Image resources for comic entries; SWIPE entries hold 0 for both.
         */
        public final int firstImageResId;
        public final int secondImageResId;
        /**
         * Text for comic entries; SWIPE entries hold null.
         */
        public final String titleText;
        /**
         * Name written to the ReadTutorial log when this tutorial is shown.
         */
        public final String screenName;

		private TutorialType(TutorialKind kind, int firstImageResId, int secondImageResId, String titleText,
				String screenName) {
            this.kind = kind;
            this.firstImageResId = firstImageResId;
            this.secondImageResId = secondImageResId;
            this.titleText = titleText;
			this.screenName = screenName;
        }

	}

	/**
	 * Splits tutorials into two-image comics and swipe guides, which decides the fragment shown.
	 */
	public enum TutorialKind {
		COMIC, SWIPE
	}
}
