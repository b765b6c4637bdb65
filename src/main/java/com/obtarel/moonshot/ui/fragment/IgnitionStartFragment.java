/*
 * Runs the first-launch start screen as a three-step state machine held in the phase field. Clicks
 * move between Start, Next and Takeover, and updateScreen redraws the two layout screens from the
 * current phase, which survives recreation as its ordinal in the saved state. Finishing or
 * skipping records initialize phase 1 in preferences, notifies the hosting activity and pops this
 * fragment off the back stack. The social buttons open a signed login URL in a webview, and
 * onStart later reads and clears a stored return value to act on the takeover result.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.JsonRpcRequest;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.ui.listener.OnBackButtonPressedListener;
import com.obtarel.moonshot.common.util.HashUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.hackadoll.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles every clickable view and back presses itself; the hosting activity must implement
 * IgnitionStartFragment$IgnitionStartFragmentListener, because results are sent by casting
 * getActivity().
 */
public class IgnitionStartFragment extends BaseFragment implements View.OnClickListener,
        OnBackButtonPressedListener {

    /**
     * Filled by the view injector during onCreateView; package-visible so the injector can assign
     * them.
     */
    RelativeLayout screen1;
    RelativeLayout screen2;
    TextView baloonText;
    ImageView hackadollImage;
    RelativeLayout buttonNext;
    LinearLayout startFooter1;
    LinearLayout startFooter2;
    TextView linkTermText;
    RelativeLayout buttonAppStart;
    RelativeLayout buttonAppTakeover;
    TextView skipText;
    RelativeLayout buttonPrev;
    LinearLayout btnTwitter;
    LinearLayout btnFacebook;
    LinearLayout btnGooglePlus;

    /**
     * Current step; starts at Start and changes only through clicks, back handling and state
     * restore.
     */
    private IgnitionStartFragment$Phase phase = IgnitionStartFragment$Phase.Start;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Drops any requested orientation so the activity may follow the device again while this
        // screen is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        View view = inflater.inflate(R.layout.fragment_ignition_start, container, false);
        // Must run before the listeners below, which all use the injected fields.
        ButterKnife.inject(this, view);

        buttonNext.setOnClickListener(this);
        linkTermText.setOnClickListener(this);
        buttonAppStart.setOnClickListener(this);
        buttonAppTakeover.setOnClickListener(this);
        skipText.setOnClickListener(this);
        buttonPrev.setOnClickListener(this);
        btnTwitter.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnGooglePlus.setOnClickListener(this);

        // Restores the step by ordinal; if the key is missing, getInt yields 0, which is Start.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            phase = IgnitionStartFragment$Phase.values()[savedInstanceState.getInt("phase")];
        }

        // Draws the layout for the current step, whether it is the default or a restored one.
        updateScreen();

        return view;
    }

    /**
     * Start and Next share screen1 and differ only in footer, image, balloon text and the prev
     * button, while Takeover switches to screen2 and keeps prev visible. Example: in Next, footer
     * 1 is hidden, footer 2 is shown, the second image and second message appear, and prev is
     * visible.
     */
    private void updateScreen() {
        switch (phase) {
            case Start:
            case Next:
                screen1.setVisibility(View.VISIBLE);
                screen2.setVisibility(View.GONE);
                startFooter1.setVisibility(phase == IgnitionStartFragment$Phase.Next ? View.GONE : View.VISIBLE);
                startFooter2.setVisibility(phase == IgnitionStartFragment$Phase.Next ? View.VISIBLE : View.GONE);
                hackadollImage.setImageResource(phase == IgnitionStartFragment$Phase.Next ? R.drawable.img_calibration_hack02 : R.drawable.img_calibration_hack01);
                baloonText.setText(getString(phase == IgnitionStartFragment$Phase.Next ? R.string.app_start_message_02 : R.string.app_start_message_01));
                buttonPrev.setVisibility(phase == IgnitionStartFragment$Phase.Next ? View.VISIBLE : View.GONE);
                break;
            case Takeover:
                screen1.setVisibility(View.GONE);
                screen2.setVisibility(View.VISIBLE);
                buttonPrev.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the ordinal is stored, so the constant order in IgnitionStartFragment$Phase must
        // stay stable for restored fragments to reach the same step.
        if (phase != null) {
            outState.putInt("phase", phase.ordinal());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        skipText.setClickable(true);

        // Handles a result left by the takeover webview; the stored value is read and reset to
        // empty before parsing, so each result is processed at most once even if onStart runs
        // again.
        if (!"".equals(PreferenceConfig.getTakeoverWebviewReturnParam())) {
            String takeoverReturnData = PreferenceConfig.getTakeoverWebviewReturnParam();
            PreferenceConfig.setTakeoverWebviewReturnParam("");
            // That exact value skips all parsing and dialogs; any other value is parsed as a query
            // string.
            if (!"returnFromWebview".equals(takeoverReturnData)) {
                String service = null;
                int status = 0;
                // Drops the first ten characters, then reads the rest as &-separated key=value
                // pairs.
                takeoverReturnData = takeoverReturnData.substring(
                        10, takeoverReturnData.length());

                // Only the service and status keys are read, and a key that appears twice keeps
                // its last value.
                for (String param : takeoverReturnData.split("&")) {
                    String[] value = param.split("=");
                    if ("service".equals(value[0])) {
                        service = value[1];
                    } else if ("status".equals(value[0])) {
                        // Takes only the leading digits of the status; for example,
                        // status=40401xyz gives 40401, and a value with no leading digit leaves
                        // status at 0.
                        Pattern p = Pattern.compile("^[0-9]+");
                        Matcher m = p.matcher(value[1]);
                        if (m.find()) {
                            status = Integer.parseInt(m.group());
                        }
                    }
                }

                // A missing or unparsable status stays 0 and falls to the default dialog. 200
                // completes the takeover, 40301 is ignored silently, and 40401, 40901 and any
                // other code each show their own failure message with a single OK button.
                switch (status) {
                    case 200:
                        // Sets the check flag and the initialize phase before telling the
                        // activity, then removes this fragment.
                        PreferenceConfig.enableFlag("first_stalking_check");
                        PreferenceConfig.setInitializePhase(1);
                        ((IgnitionStartFragment$IgnitionStartFragmentListener) getActivity()).onTakeoverComplete();
                        getActivity().getSupportFragmentManager().popBackStack();
                        break;
                    case 40301:
                        // pass
                        break;
                    case 40401:
                        new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.takeover_connect_fail_no_connect)
                                .setPositiveButton(R.string.common_label_ok, null)
                                .create()
                                .show();
                        break;
                    case 40901:
                        new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.takeover_connect_fail_other)
                                .setPositiveButton(R.string.common_label_ok, null)
                                .create()
                                .show();
                        break;
                    default:
                        new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.takeover_connect_fail_login)
                                .setPositiveButton(R.string.common_label_ok, null)
                                .create()
                                .show();
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KPI.getInstance().addLog(new PageViewLog("AP0015", null));
    }

    @Override
    public void onPause() {
        // Cancels requests queued under this fragment so no response arrives after the screen is
        // paused.
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the terms page in the general webview, titled from resources and pointed at
            // the stored terms URL, then logs the press.
            case R.id.link_term_txt:
                Bundle tosWebViewBundle = new Bundle();
                tosWebViewBundle.putString(
                        PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_TITLE.name(), getString(R.string.ac_title_term));
                tosWebViewBundle.putString(
                        PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(),
                        PreferenceConfig.getTos());
                PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_GENERAL_WEBVIEW, tosWebViewBundle);
                KPI.getInstance().addLog(
                        new PushButtonLog(
                                "AP0016",
                                null,
                                null,
                                "AB0026"));
                break;
            // Moves from Start to Next in place; no preference or callback is touched.
            case R.id.button_app_start:
                phase = IgnitionStartFragment$Phase.Next;
                updateScreen();
                KPI.getInstance().addLog(
                        new PushButtonLog(
                                "AP0015",
                                null,
                                null,
                                "AB0023"));
                break;
            // Switches to screen2; the prev button or back handling returns to Start.
            case R.id.button_app_takeover:
                phase = IgnitionStartFragment$Phase.Takeover;
                updateScreen();
                break;
            // Ends the start flow normally: records initialize phase 1 first, reports skip=false,
            // then pops this fragment.
            case R.id.button_app_next:
                PreferenceConfig.setInitializePhase(1);
                ((IgnitionStartFragment$IgnitionStartFragmentListener) getActivity())
                        .onStartFinished(false);
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            // Same ending as the next button, but the press is logged and skip=true is reported.
            case R.id.start_link_txt_skip:
                KPI.getInstance().addLog(
                        new PushButtonLog(
                                "AP0016",
                                null,
                                null,
                                "AB0025"));
                PreferenceConfig.setInitializePhase(1);
                ((IgnitionStartFragment$IgnitionStartFragmentListener) getActivity())
                        .onStartFinished(true);
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            // All three social buttons share the URL-signing path below; only the base auth URL
            // read from preferences differs.
            case R.id.btn_twitter:
            case R.id.btn_facebook:
            case R.id.btn_googleplus:
                String authUrl = null;
                switch (view.getId()) {
                    case R.id.btn_twitter:
                        authUrl = PreferenceConfig.getAuthTwitter();
                        break;
                    case R.id.btn_facebook:
                        authUrl = PreferenceConfig.getAuthFacebook();
                        break;
                    case R.id.btn_googleplus:
                        authUrl = PreferenceConfig.getAuthGooglePlus();
                        break;
                }

                String uuid    = Config.getDeviceUuid();
                String version = MyApp.getInstance().getVersionName();
                String key     = JsonRpcRequest.decodeConfigKey(Config.getSecretKey());

                // Example: for base URL U, the unsigned URL is U?action=login&uuid=<device
                // uuid>&client=android&app_version=<version name>.
                String data = "action=login&uuid=" + uuid
                        + "&client=android&app_version=" + version;
                StringBuilder sb = new StringBuilder();
                sb.append(authUrl).append("?").append(data);
                // the signature covers the URL and query before the sign parameter
                String sign = HashUtil.sha1Hex(sb.toString() + key);
                // The key goes only into the hashed string, never into the URL; the hex SHA-1
                // digest becomes the last parameter, so any change to the text or order of the
                // query before it changes the signature.
                sb.append("&sign=").append(sign);

                Bundle authWebview = new Bundle();
                authWebview.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_TITLE.name(), getString(R.string.ac_title_takeover));
                authWebview.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(), sb.toString());
                // The takeover result is picked up later in onStart from the stored takeover
                // return value.
                PageDispatcher.launchActivity(
                        getActivity(), PageDispatcher.ActivityType.ACTIVITY_TAKEOVER_WEBVIEW, authWebview);
                break;
            // The on-screen prev button behaves exactly like back handling.
            case R.id.button_prev:
                onBackButtonPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackButtonPressed() {
        // Any later step returns straight to Start, so Takeover goes to Start rather than Next; at
        // Start nothing changes.
        if (phase != IgnitionStartFragment$Phase.Start) {
            phase = IgnitionStartFragment$Phase.Start;
            updateScreen();
        }
    }
}
