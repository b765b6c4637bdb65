package com.obtarel.moonshot.ui.fragment;

import android.content.DialogInterface;

/**
 * Handles OK on the code-accepted dialog. It empties the code field and reloads the list with only
 * the swipe layout showing, so the new presents appear.
 */
class PresentListFragment$2$1 implements DialogInterface.OnClickListener {
    final PresentListFragment$2 responseListener;

     PresentListFragment$2$1(PresentListFragment$2 responseListener) {
         this.responseListener = responseListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            responseListener.fragment.codeInput.setText("");
             responseListener.fragment.loadPresents(false);
    }
}
