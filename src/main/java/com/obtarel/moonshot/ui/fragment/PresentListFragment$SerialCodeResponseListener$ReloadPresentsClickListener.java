package com.obtarel.moonshot.ui.fragment;

import android.content.DialogInterface;

/**
 * Handles OK on the code-accepted dialog. It empties the code field and reloads the list with only
 * the swipe layout showing, so the new presents appear.
 */
class PresentListFragment$SerialCodeResponseListener$ReloadPresentsClickListener implements DialogInterface.OnClickListener {
    final PresentListFragment$SerialCodeResponseListener responseListener;

     PresentListFragment$SerialCodeResponseListener$ReloadPresentsClickListener(PresentListFragment$SerialCodeResponseListener responseListener) {
         this.responseListener = responseListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            responseListener.fragment.codeInput.setText("");
             responseListener.fragment.loadPresents(false);
    }
}
