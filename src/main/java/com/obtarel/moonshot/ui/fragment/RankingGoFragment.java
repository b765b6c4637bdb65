/*
 * Settings-button page whose click sets a flag that onResume reads once, so the ranking list is
 * reloaded only on the first resume after the settings screen was opened from here.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.hackadoll.R;

/**
 * The last ranking tab: a button to the ranking settings. Coming back from them loads the
 * ranking tabs again, so that changed settings show.
 */
public class RankingGoFragment extends BaseFragment {
    private boolean settingsOpened = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain centred TextView acts as the button, so no layout resource is inflated.
        TextView button = new TextView(getActivity());
        button.setText(R.string.ac_title_ranking_setting);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsOpened = true;
                PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_RANKING_SETTING, null);
            }
        });
        return button;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (settingsOpened) {
            // Cleared before the lookup, so a later resume with no settings visit does not reload
            // again.
            settingsOpened = false;
            RankingFragment ranking = (RankingFragment) PageDispatcher.findFragment(getActivity(),
                    PageDispatcher.FragmentType.FRAGMENT_RANKING);
            // If no ranking fragment is found under that type, nothing reloads, and the flag is
            // already cleared.
            if (ranking != null) {
                ranking.loadArticleList();
            }
        }
    }
}
