package com.obtarel.moonshot.common.ui.listener;

/**
 * Lets the host activity hand the back key to the fragment it shows.
 */
public interface OnBackButtonPressedListener {

    void onBackButtonPressed();
}
