/*
 * Shows a loading animation while the user's calibration taste vectors are sent to the server,
 * then moves to the home screen. The vectors come from the fragment arguments; their keywords are
 * stored in preferences before the request, and the same list is resent by the reload button.
 * Success launches home and finishes this activity; a failure that is not a maintenance error
 * reveals the offline layout holding that button.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.model.TasteVector;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.List;

public class CalibrationLoadingFragment extends BaseFragment {

    ImageView loadingAnimation;
    LinearLayout offlineLayout;
    View reloadButton;

    /**
     * Set from the arguments in onCreateView and reused for every send, including retries.
     */
    ArrayList<TasteVector> tasteVectors;
    public Response.Listener<Void> successListener = new Response.Listener<Void>() {
        @Override
        public void onResponse(Void result) {
            navigateHome(result);
        }

        // Home is launched first, and the current activity is finished only if the fragment is
        // still attached.
        public void navigateHome(Void result) {
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_HOME, null);
            if (isAdded()) {
                getActivity().finish();
            }
        }
    };

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Maintenance errors are handled by ServiceCheckAction instead of the offline layout.
            if (!ServiceCheckAction.handleMaintenanceError(getActivity(), error)) {
                offlineLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    public CalibrationLoadingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calibration_loading, container, false);
        ButterKnife.inject(this, rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            tasteVectors = bundle.getParcelableArrayList(PageDispatcher.BundleKey.CALIBRATION_TASTE_VECTOR.name());
        }

        // Only the keywords are persisted, in vector order, and before the send so they are stored
        // whatever the request's outcome.
        List<String> tasteList = new ArrayList<String>();
        for (TasteVector vector : tasteVectors) {
            tasteList.add(vector.getKeyword());
        }
        PreferenceConfig.setCalibrationResults(tasteList);

        // Sent on every view creation, so a recreated view sends the vectors again.
        APIRequestManager.sendCalibrationTasteVector(tasteVectors, successListener, errorListener, getActivity());

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the offline layout before resending lets the error listener show it again
                // if the retry fails too.
                offlineLayout.setVisibility(View.GONE);
                APIRequestManager.sendCalibrationTasteVector(tasteVectors, successListener, errorListener, getActivity());
            }
        });

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // workaround for Android bug 19917: keep the saved state from being empty
        if (outState.isEmpty()) {
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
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

        // The image view's background must be an AnimationDrawable for this cast; it is restarted
        // each time the fragment starts.
        AnimationDrawable animation = (AnimationDrawable) loadingAnimation.getBackground();
        if (animation != null) {
            animation.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Log記録
        KPI.getInstance().addLog(new PageViewLog("AP0020", null));
    }

    @Override
    public void onPause() {
        // Cancels requests tagged with this fragment before pausing, so no response is delivered
        // after the screen is left.
        RequestManager.getQueue().cancelAll(this);

        super.onPause();
    }
}
