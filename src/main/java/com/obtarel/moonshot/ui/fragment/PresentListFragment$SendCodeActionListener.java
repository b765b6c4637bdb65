package com.obtarel.moonshot.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Sends the serial code when the keyboard's send action fires. It returns true for every action,
 * so other editor actions are consumed and nothing else happens.
 */
class PresentListFragment$SendCodeActionListener implements TextView.OnEditorActionListener {
    final PresentListFragment fragment;

     PresentListFragment$SendCodeActionListener(PresentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
            fragment.sendCode();
        }
        return true;
    }
}
