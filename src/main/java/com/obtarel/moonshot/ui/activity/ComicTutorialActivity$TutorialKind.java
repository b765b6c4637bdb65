/*
 * Splits tutorials into two-image comics and swipe guides, which decides the fragment shown.
 */
package com.obtarel.moonshot.ui.activity;

public enum ComicTutorialActivity$TutorialKind {
        COMIC, SWIPE
    }
