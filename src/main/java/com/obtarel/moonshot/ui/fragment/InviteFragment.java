/*
 * Shows a friend-invite page from a stored URL in a web view and turns the page's custom links
 * into native actions. The web view client checks each navigation in turn. Links asking for the
 * browser leave the app, ms: links start a Twitter, mail or LINE share, and console: links are
 * logged. Each share reads its text, an optional image URL and a JavaScript callback name from the
 * link's query, reports points and KPI logs, and calls the callback in the page once the share has
 * started. Lifecycle methods pass pause and resume to the web view, send a page-view log and may
 * launch a tutorial.
 */
package com.obtarel.moonshot.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.action.PointAction;
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.common.util.IntentUtil;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.InviteFriendLog;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity.TutorialType;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.widget.GeneralWebView;
import com.obtarel.moonshot.ui.widget.GeneralWebViewClient;
import com.hackadoll.R;

public class InviteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View fields filled by the matching view injector when ButterKnife.inject runs; they are
     * package-visible so the injector can assign them.
     */
    GeneralWebView webView;
    ImageView backButton;
    ImageView refreshButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called for this fragment, which is where the action bar
        // title is set.
        setHasOptionsMenu(true);

        /** Inflate Layout. */
        final View view = inflater.inflate(R.layout.fragment_invite, container, false);
        // Must run before the views are used below, since webView and both buttons stay null until
        // the injector fills them.
        ButterKnife.inject(this, view);

        final String url = PreferenceConfig.getFriendInvite();

        if (TextUtils.isEmpty(url)) {
            LogUtil.logError("url is null.");
            getActivity().finish();
        }

        webView.configure(getActivity(), null, url);
        // The client gets the same starting URL as configure; only shouldOverrideUrlLoading
        // changes behaviour, and the two other overrides just call the parent.
        webView.setWebViewClient(new GeneralWebViewClient(getActivity(), null, url) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checked first, so any link carrying this marker opens in the external browser
                // even if it also uses the ms: or console: scheme.
                if (url.contains("hackalink=browser")) {
                    openInBrowser(url);
                    return true;
                }

                /** Check URL */
                if (url.startsWith("ms:")) {
                    Uri uri = Uri.parse(url);
                    final String command = uri.getAuthority();

                    LogUtil.logInfo("command:" + command + " : " + url);

                    // startsWith lets longer command names with these prefixes reach the same
                    // handler; an unknown command is still consumed by returning true, so the web
                    // view never tries to load the custom scheme.
                    if (command.startsWith("inviteTwitter")) {
                        shareOnTwitter(uri);
                    } else if (command.startsWith("inviteMail")) {
                        shareByMail(uri);
                    } else if (command.startsWith("inviteLine")) {
                        shareByLine(uri);
                    }
                    return true;
                }

                if (url.startsWith("console:")) {
                    Uri uri = Uri.parse(url);
                    final String command = uri.getAuthority();
                    if (command.startsWith("text")) {
                        logConsoleMessage(uri);
                    }
                    return true;
                }
                // Any other link is left to the web view to load normally.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });

        webView.loadUrl(url);

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity or other fragments, so this screen
        // shows only its title.
        menu.clear();

        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(MyApp.getInstance().getString(R.string.ac_title_invite));

        HomeActivity.updateActionBar(getActivity(), false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        // Runs on every start, so the tutorial check repeats each time the fragment becomes
        // visible, not only when it is created.
        super.onStart();

        /** Comic Tutorial 表示判定. */

        showTutorialIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            // Forwarding resume and pause keeps the web view's own processing in step with the
            // fragment.
            webView.onResume();
        }

        /** PV送信 */
        KPI.getInstance().addLog(new PageViewLog("AP0034", null));
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.inviteBack:
                // Back only steps through the web view's own history; with no earlier page the tap
                // does nothing and the fragment stays.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.inviteRefresh:
                // Reload repeats the current page, which may differ from the starting invite URL
                // after navigation.
                webView.reload();
                break;
        }
    }

    private void openInBrowser(String url) {
        IntentUtil.openInBrowser(getActivity(), url);
    }

    private void logConsoleMessage(Uri uri) {
        // getQueryParameter decodes the value and returns null when log is absent, which is then
        // logged as the text null.
        final String text = uri.getQueryParameter("log");
        LogUtil.logVerbose("JavaScriptConsole: " + text);
    }

    private void shareOnTwitter(Uri uri) {
        // text and success may be null when missing from the link; a null success means no
        // callback is run.
        final String text = uri.getQueryParameter("text");
        String imageUrl = uri.getQueryParameter("imageUrl");
        final String success = uri.getQueryParameter("success");


		/* 画像が含まれない場合は直接ツイートを行う */
        if (TextUtils.isEmpty(imageUrl)) {
            ShareAction.shareTextAndUriOnTwitter(getActivity(), text, null);
            invokeJsCallback(success);
        }
		/* 画像が含まれる場合はキャッシュしていから画像で */
        else {
            // Volley's ImageLoader may call onResponse first with a null bitmap while the download
            // is pending and again once it arrives, so the bitmap check below lets the share and
            // callback run only for a real image.
            ImageLoaderHandler.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = response.getBitmap();
                    if (bitmap != null) {
                        String imageFileUrl = "file://" + StorageUtil.tmpDirectory + "invite_twitter_image.png";
                        FileUtil.saveBitmap(bitmap, CompressFormat.PNG, StorageUtil.tmpDirectory, "invite_twitter_image.png");
                        ShareAction.shareTextAndUriOnTwitter(getActivity(), text, imageFileUrl);
                        invokeJsCallback(success);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // If the image cannot be fetched the tweet still goes out with text only, and
                    // the page callback still runs.
                    ShareAction.shareTextAndUriOnTwitter(getActivity(), text, null);
                    invokeJsCallback(success);
                }
            });
        }

		/* Point付与 */
        PointAction.reportActivity(PointAction.ActivityType.INVITE, this);

        // Points and both logs are recorded as soon as the command is handled, before any image
        // download finishes and whatever the share's outcome.
        KPI.getInstance().addLog(new InviteFriendLog("twitter", "success"));
        KPI.getInstance().addLog(new PushButtonLog("AP0034", null, null, "AB0011"));
    }

    /**
     * Works like the Twitter share but with a subject; for a mail without an image the callback
     * runs further down, after points are reported, rather than inside the branch.
     */
    final void shareByMail(Uri uri) {
        final String subject = uri.getQueryParameter("subject");
        final String text = uri.getQueryParameter("text");
        String imageUrl = uri.getQueryParameter("imageUrl");
        final String success = uri.getQueryParameter("success");

		/* 画像が含まれない場合は直接メールを送る */
        if (TextUtils.isEmpty(imageUrl)) {
            ShareAction.shareTextByMail(getActivity(), subject, text, null);
        }
		/* 画像が含まれる場合はキャッシュしていから画像で */
        else {
            ImageLoaderHandler.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = response.getBitmap();
                    if (bitmap != null) {
                        // Uses the same temp file name as the Twitter share, so each saved image
                        // replaces the previous one.
                        String imageFileUrl = "file://" + StorageUtil.tmpDirectory + "invite_twitter_image.png";
                        FileUtil.saveBitmap(bitmap, CompressFormat.PNG, StorageUtil.tmpDirectory, "invite_twitter_image.png");
                        ShareAction.shareTextByMail(getActivity(), subject, text, imageFileUrl);
                        invokeJsCallback(success);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ShareAction.shareTextByMail(getActivity(), subject, text, null);
                    invokeJsCallback(success);
                }
            });
        }

		/* Point付与 */
        PointAction.reportActivity(PointAction.ActivityType.INVITE, this);
        // imageUrl is checked again because the image branch runs its callback from the listener,
        // so calling it here as well would run it twice.
        if (TextUtils.isEmpty(imageUrl)) {
            invokeJsCallback(success);
        }

        KPI.getInstance().addLog(new InviteFriendLog("mail", "success"));
        KPI.getInstance().addLog(new PushButtonLog("AP0034", null, null, "AB0044"));
    }

    final void shareByLine(Uri uri) {
        String text = uri.getQueryParameter("text");
        final String success = uri.getQueryParameter("success");

        // LINE sharing takes only text, so there is no image step and the callback runs right
        // after the share is started.
        ShareAction.shareTextOnLine(getActivity(), text);

		/* Point付与 */
        PointAction.reportActivity(PointAction.ActivityType.INVITE, this);
        invokeJsCallback(success);

        KPI.getInstance().addLog(new InviteFriendLog("line", "success"));
        KPI.getInstance().addLog(new PushButtonLog("AP0034", null, null, "AB0045"));
    }

    private void invokeJsCallback(String success) {
        // Nothing is sent when the page gave no callback name or the web view is gone.
        if (success != null && webView != null) {
            // The name is placed into a javascript: URL and called with no arguments, e.g.
            // success=done loads javascript:done().
            webView.loadUrl("javascript:" + success + "()");
        }
    }

    private void showTutorialIfNeeded() {
		/* チュートリアル未表示の場合のみチュートリアルを表示する */
        if (!PreferenceConfig.isShownComicTutorialInviteFriend()) {
            Bundle bundle = new Bundle();
            // The tutorial type travels as its enum ordinal under the bundle key's name, so the
            // receiving screen reads it back as an int ordinal.
            bundle.putInt(BundleKey.TUTORIAL_SCREEN_TYPE.name(), TutorialType.INVITE_FRIEND.ordinal());

            PageDispatcher.launchActivity(getActivity(), ActivityType.ACTIVITY_COMIC_TUTORIAL, bundle);
        }

    }

}
