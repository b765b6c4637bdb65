/*
 * Hosts the user settings screen built from a preference XML resource. Most entries launch other
 * screens or flows when tapped, some logging a page view, while list preferences update their
 * summaries when values change. The chaotic words choice is mirrored between ShareAction's stored
 * flag and a list preference that holds it as the text "true" or "false". On each start a pending
 * registration is resumed, and pausing cancels the requests tagged with this fragment.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obtarel.moonshot.action.RegistUserAction;
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.hackadoll.R;

public class UserSettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    /**
     * Key of a list preference whose values are read with Boolean.valueOf, so any value other than
     * "true" (case-insensitive) counts as disabled.
     */
    private static final String USE_CHAOTIC_WORDS = "use_chaotic_words";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        addPreferencesFromResource(R.xml.pref_user_setting);

        // Orientation is pinned only below Lollipop: before Jelly Bean MR2, which lacks
        // SCREEN_ORIENTATION_LOCKED, it is forced to portrait, and from MR2 on it is locked to the
        // current orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            }
        }

        // The preference with this key must be a ListPreference in the XML, or the cast fails.
        ListPreference useChaoticWords = (ListPreference) findPreference(USE_CHAOTIC_WORDS);
        boolean isEnableChaotic = ShareAction.isChaoticWordsEnabled();
        useChaoticWords.setSummary(isEnableChaotic ? getString(R.string.common_label_enable) : getString(R.string.common_label_disable));
        // The stored flag becomes "true" or "false", selecting the matching entry so the list
        // opens on the current state.
        useChaoticWords.setValue(String.valueOf(isEnableChaotic));
        useChaoticWords.setOnPreferenceChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When super returns no view, the styling is skipped and null is passed on.
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.color_ms_gray));
            ListView list = (ListView) view.findViewById(android.R.id.list);
            // Removes the ListView's default padding so rows reach the edges of the gray
            // background.
            list.setPadding(0, 0, 0, 0);
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The host must be an ActionBarActivity for this cast to succeed.
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        activity.getSupportActionBar().setTitle(MyApp.getInstance()
                .getString(R.string.ac_title_user_setting));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        // Tapped keys are matched against the XML keys; each match launches its screen or flow,
        // and every tap still reaches the superclass, whose result is returned.
        if ("push_notification".equals(key)) {
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_SETTING_NOTIFICATION, null);
        } else if ("regist_user".equals(key)) {
            RegistUserAction.start(getActivity());
            KPI.getInstance().addLog(
                    new PageViewLog("AP0038", null));
        } else if ("calibration_restart".equals(key)) {
            // Calibration restart asks for confirmation first; the activity is captured now so the
            // OK listener can launch calibration from it when the dialog is answered later.
            final Activity activity = getActivity();
            UiUtil.showDialog(getActivity(), R.string.calibration_confirm_dialog,
                    R.string.common_label_ok, new CalibrationRestartListener(this, activity),
                    R.string.common_label_no, new CalibrationCancelListener(this)
            );
        } else if ("setting_feedcategories".equals(key)) {
            PageDispatcher.launchActivity(getActivity(),
                    PageDispatcher.ActivityType.ACTIVITY_SETTING_FEED_CATEGORIES, null);
        } else if ("setting_ranking".equals(key)) {
            PageDispatcher.launchActivity(getActivity(),
                    PageDispatcher.ActivityType.ACTIVITY_RANKING_SETTING, null);
        } else if ("setting_filter".equals(key)) {
            PageDispatcher.launchActivity(getActivity(),
                    PageDispatcher.ActivityType.ACTIVITY_SETTING_DISALLOW_SPOILER, null);
        } else if ("takeover".equals(key)) {
            PageDispatcher.launchActivity(getActivity(),
                    PageDispatcher.ActivityType.ACTIVITY_SETTING_TAKEOVER, null);
            KPI.getInstance().addLog(
                    new PageViewLog("AP0060", null));
        } else if ("destroy".equals(key)) {
            PageDispatcher.launchActivity(getActivity(),
                    PageDispatcher.ActivityType.ACTIVITY_DESTROY, null);
            KPI.getInstance().addLog(
                    new PageViewLog("AP0047", null));
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // The push time branches cast to ListPreference, so preferences with these keys must be
        // list preferences.
        if (preference.getKey().equals("push_time_morning")) {
            ListPreference listPreference = (ListPreference) preference;
            preference.setSummary(listPreference.getEntry());
        } else if (preference.getKey().equals("push_time_noon")) {
            ListPreference listPreference = (ListPreference) preference;
            preference.setSummary(listPreference.getEntry());
        } else if (preference.getKey().equals("push_time_night")) {
            ListPreference listPreference = (ListPreference) preference;
            preference.setSummary(listPreference.getEntry());
        } else if (preference.getKey().equals("push_time")) {
            ListPreference listPreference = (ListPreference) preference;
            preference.setSummary(listPreference.getEntry());
        } else if (preference.getKey().equals(USE_CHAOTIC_WORDS)) {
            // The new value's string form "true" enables chaotic words and anything else disables
            // them; the summary then shows the matching enable or disable label.
            boolean isChaos = Boolean.valueOf(o.toString());
            ShareAction.setChaoticWordsEnabled(isChaos);
            preference.setSummary(isChaos ? getString(R.string.common_label_enable) : getString(R.string.common_label_disable));
        }

        // Returning true lets the preference keep the new value.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // While RegistUserAction.pendingRegistration is set, the registration flow is started
        // again every time the screen starts.
        if (RegistUserAction.pendingRegistration) {
            RegistUserAction.start(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KPI.getInstance().addLog(new PageViewLog("AP0036", null));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // Volley drops requests tagged with this fragment, so their responses are not delivered to
        // a paused screen.
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }

}
