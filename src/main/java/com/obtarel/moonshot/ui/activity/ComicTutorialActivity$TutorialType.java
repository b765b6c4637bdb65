/*
 * Lists every tutorial with its kind, two image resources, a title text and a screen name.
 * ComicTutorialActivity picks a constant by its ordinal from the launch extras, so declaration
 * order is part of that contract. Inserting or moving a constant changes which tutorial a stored
 * index opens. kind decides which fragment is shown, and screenName goes into the ReadTutorial
 * log.
 */
package com.obtarel.moonshot.ui.activity;

import com.hackadoll.R;

public enum ComicTutorialActivity$TutorialType {
		HOME_LIST_FIRST(ComicTutorialActivity$TutorialKind.COMIC, R.drawable.comic01_1, R.drawable.comic01_2, "使ってみる", "article_list"),
        HOME_LIST_SECOND(ComicTutorialActivity$TutorialKind.COMIC, R.drawable.comic02_1, R.drawable.comic02_2, "使ってみる",
				"article_list_watch_list"),
        SEARCH(ComicTutorialActivity$TutorialKind.COMIC, R.drawable.comic03_1, R.drawable.comic03_2, "検索してみる","search"),
        READLATER(ComicTutorialActivity$TutorialKind.COMIC, R.drawable.comic04_1, R.drawable.comic04_2, "早速使ってみる","read_later"),
        GAMECENTER(ComicTutorialActivity$TutorialKind.COMIC, R.drawable.comic10_1, R.drawable.comic10_2, "腹パン禁止ですよっ","game_center"),
        ANALYZE(ComicTutorialActivity$TutorialKind.COMIC, R.drawable.comic05_1, R.drawable.comic05_2, "分析されちゃう","analyze"),
        BADGE(ComicTutorialActivity$TutorialKind.COMIC, R.drawable.comic06_1, R.drawable.comic06_2, "バッジをみてみる","badge"),
        INVITE_FRIEND(ComicTutorialActivity$TutorialKind.COMIC, R.drawable.comic09_1, R.drawable.comic09_2, "友達にひろめる","friend_invite"),
        ARTICLE_FULL(ComicTutorialActivity$TutorialKind.COMIC, R.drawable.comic11_1, R.drawable.comic11_2, "把握した！","article_web_view"),
		WATCH(ComicTutorialActivity$TutorialKind.COMIC, R.drawable.comic12_1, R.drawable.comic12_2, "使ってみる","watch_list"),
		RANKING(ComicTutorialActivity$TutorialKind.COMIC, R.drawable.comic13_1, R.drawable.comic13_2, "ランキングを見る","article_list_ranking"),

		ARTICLE_LIST_SWIPE(ComicTutorialActivity$TutorialKind.SWIPE, 0, 0, null, "article_list_swipe"),
		ARTICLE_DETAIL_SWIPE(ComicTutorialActivity$TutorialKind.SWIPE, 0, 0, null, "article_detail_swipe");

        public final ComicTutorialActivity$TutorialKind kind;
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

		private ComicTutorialActivity$TutorialType(ComicTutorialActivity$TutorialKind kind, int firstImageResId, int secondImageResId, String titleText,
				String screenName) {
            this.kind = kind;
            this.firstImageResId = firstImageResId;
            this.secondImageResId = secondImageResId;
            this.titleText = titleText;
			this.screenName = screenName;
        }

    }
