package com.obtarel.moonshot.ui.fragment;

import android.app.AlertDialog;

import com.android.volley.Response;
import com.hackadoll.R;

/**
 * Runs when a serial code is accepted. It only shows a confirmation dialog; the list reload waits
 * until the user taps OK ($SerialCodeResponseListener$ReloadPresentsClickListener), and dismissing any other way skips it.
 */
class PresentListFragment$SerialCodeResponseListener implements Response.Listener<Void> {
    final PresentListFragment fragment;

     PresentListFragment$SerialCodeResponseListener(PresentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Void response) {
        showSerialCodeDialog();
    }

    final void showSerialCodeDialog() {

        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("")
                .setMessage(R.string.present_message_serial_code_received)
                .setPositiveButton(R.string.common_label_ok, new PresentListFragment$SerialCodeResponseListener$ReloadPresentsClickListener(this))
                .create()
                .show();
    }
}
