/*
 * First page of calibration when it is started again from the settings. The user has already
 * confirmed the restart there, so it goes straight on to choosing categories.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;

import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.ui.PageDispatcher;

public class CalibrationReStartFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            PageDispatcher.showFragment(getActivity(),
                    PageDispatcher.FragmentType.FRAGMENT_CALIBRATION_SELECT_CATEGORY, getArguments());
        }
    }
}
