/*
 * Shows one present's details: its title, code, expiry date, header image and an information page
 * in a web view. The present and action bar title come from fragment arguments on first creation
 * and from saved state after recreation, and onSaveInstanceState writes them back. A gesture
 * detector watches touches on the root and the web view, so a right swipe closes the activity. The
 * copy button puts the present code on the clipboard. Leaving by the home or back button first
 * tears down the web view through clearWebView.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.action.PresentAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.ui.listener.OnBackButtonPressedListener;
import com.obtarel.moonshot.model.Present;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.fragment.detector.OnSwipeGestureListener;
import com.obtarel.moonshot.ui.fragment.detector.SwipeGestureDetector;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.obtarel.moonshot.ui.widget.GeneralWebView;
import com.hackadoll.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PresentDetailFragment extends BaseFragment implements View.OnClickListener,
        OnBackButtonPressedListener, OnSwipeGestureListener {

    /**
     * Filled by the view injector; webView is set to null again by clearWebView once the page is
     * torn down.
     */
    TextView titleView;
    AnimatedNetworkImageView headerImage;
    TextView expiresText;
    TextView codeText;
    LinearLayout copyButton;
    GeneralWebView webView;

    /**
     * Keys for the present and title in the saved-state bundle; they must match between
     * onSaveInstanceState and the restore in onCreateView.
     */
    private static String presentKey = "save_key_present";
    private static String titleKey = "save_key_title";

    /**
     * Static, so it is picked once when the class loads and every instance shows the same shuffled
     * header resource until the process restarts.
     */
    private static int randomIndex = ShuffleResource.getRandomResId();

    private Present present;
    private String actionBarTitle;

    private View rootView;

    private GestureDetector gestureDetector;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanseState) {
        /** MenuHander\を利用するためにこれを宣言 */
        setHasOptionsMenu(true);
        // The retained instance keeps present and actionBarTitle across configuration changes,
        // while the layout is still inflated again each time.
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.fragment_present_detail, container, false);

        setHasOptionsMenu(true);

        ButterKnife.inject(this, rootView);

		/* データ復元 もしくは値Set設定(遷移時) */
        if (savedInstanseState == null) {
            Bundle args = getArguments();
            if (args != null) {
                // Arguments carry the present as a Serializable, while the saved state below
                // stores it as a Parcelable.
                present = (Present) args.getSerializable(BundleKey.PRESENT.name());
                actionBarTitle = args.getString(BundleKey.ACTION_BAR_TITLE.name());
            }
        } else {
            // Setting the fragment's class loader lets the bundle unmarshal the app's Present
            // class when it is read back.
            savedInstanseState.setClassLoader(getClass().getClassLoader());
            present = (Present) savedInstanseState.get(presentKey);
            actionBarTitle = savedInstanseState.getString(titleKey);
        }
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(actionBarTitle);

		/* Gesture Detector */
        SwipeGestureDetector swipeGestureDetector = new SwipeGestureDetector();
        swipeGestureDetector.setListener(this);
        // GestureDetector turns raw touch events into fling callbacks on the swipe detector, which
        // reports right and left swipes to this fragment.
        gestureDetector = new GestureDetector(getActivity(), swipeGestureDetector);
        View.OnTouchListener swipeWatcher = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The web view keeps its touches; the root takes the rest so a fling is seen whole.
                gestureDetector.onTouchEvent(event);
                return v == rootView;
            }
        };
        rootView.setOnTouchListener(swipeWatcher);
        // Sharing one listener means a swipe that starts over the web view is still seen by the
        // detector.
        webView.setOnTouchListener(swipeWatcher);

        // Without a present nothing is loaded, and the views keep their layout defaults.
        if (present != null) {
            loadContent();
        }

        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-null values are saved; a missing key reads back as null on restore, which skips
        // loadContent.
        if (present != null) {
            outState.putParcelable(presentKey, present);
        }

        if (actionBarTitle != null) {
            outState.putString(titleKey, actionBarTitle);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * コンテンツ再ロード.
     */
    private void loadContent() {
        // Web view first, then the plain views; both read the present, so callers must check that
        // it is non-null first.
        loadWebView();
        populateViews();
    }

    /**
     * Viewに対してデータを格納.
     */
    private void populateViews() {

        titleView.setText(present.getTitle());

        codeText.setText(present.getCode());

        copyButton.setOnClickListener(this);

		/* Present期限 */
        if (present.getExpiresAt() > 0) {
            // expiresAt is in seconds, so it is scaled to milliseconds for Date, e.g. 1500000000
            // becomes 1500000000000; the long literal keeps the multiplication in long arithmetic.
            // A value of zero or below shows no expiry.
            final long currentMilliSec = present.getExpiresAt() * 1000L;
            final Date date = new Date(currentMilliSec);
            // The pattern comes from a string resource, so the shown format follows the app's
            // localised text.
            final SimpleDateFormat sdf = new SimpleDateFormat(MyApp.getInstance().getString(R.string.present_expiry_date));
            expiresText.setText(sdf.format(date));
        } else {
            expiresText.setText("");
        }

        PresentAction.bindPresentImage(headerImage, present, randomIndex, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(actionBarTitle);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_ac_back_white);

        // Only the DISPLAY_SHOW_HOME bit is cleared; the other display options, including
        // home-as-up set above, are left unchanged.
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancels queued Volley requests tagged with this fragment, so their responses do not
        // arrive while it is paused.
        RequestManager.getQueue().cancelAll(this);

        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.present_button_copy:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // Copies the code as plain text labelled present code, then confirms with a dialog
                // that has an empty title.
                ClipData clip = ClipData.newPlainText("present code", present.getCode());
                clipboard.setPrimaryClip(clip);
                new AlertDialog.Builder(getActivity()).setTitle("").setMessage(R.string.present_copy_code_msg).setPositiveButton(R.string.common_label_ok, null).create()
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return handleMenuItem(item);
    }

    /**
     * アクションバーのメニュー押下処理.
     */
    public boolean handleMenuItem(MenuItem item) {

        // Home clears the web view before finishing; the method still returns the parent's result
        // rather than true.
        switch (item.getItemId()) {
            case android.R.id.home:
                clearWebView();
                getActivity().finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackButtonPressed() {
		/* バックスタックが一つでなければ、一つ前に戻る */
        if (isAdded() && getActivity().getSupportFragmentManager().getBackStackEntryCount() != 1) {
            clearWebView();
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
		/* 最後のバックスタック時もしくは自画面のバックスタックがされてない時 */
        else if (isAdded()) {
            clearWebView();
            getActivity().finish();
        }
    }

    private void clearWebView() {

        if (webView != null) {
            // Removing the clients first stops page callbacks into this fragment while the page is
            // torn down.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.loadUrl("about:blank");
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            // The view is taken out of its parent before destroy, so it is no longer attached to
            // the layout.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();

            // Nulling the field makes the later null checks in onResume, onPause and clearWebView
            // skip the destroyed view.
            webView = null;
        }
    }

    @Override
    public void onSwipeRight() {
        // A right swipe finishes the activity directly, without clearing the web view first; left
        // swipes are ignored.
        getActivity().finish();
    }

    @Override
    public void onSwipeLeft() {
    }

    private void loadWebView() {
        // The present's information URL is used for configuration, for the client and for the
        // load.
        webView.configure(getActivity(), null, present.getInformationUrl());

        webView.setWebViewClient(new PresentWebViewClient(getActivity(), null, present.getInformationUrl()));

		/* 標準のキャッシュモードで読み込む */
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.loadUrl(present.getInformationUrl());

    }

}
