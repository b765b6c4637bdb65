/*
 * Shows a grid of calibration categories and moves to the sub-category step once at least two are
 * checked. Categories come from the server through loadCategories, whose response and error
 * listeners report back by setting this fragment's adapter and categoriesPending fields; when the
 * saved state holds a list, that list is shown instead. The adapter calls onCheckedCategory on
 * each change, which stores the list and toggles the next button. A load cut off by onPause is
 * sent again in onResume.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.model.Category;
import com.obtarel.moonshot.model.GetCalibrationCategoriesResponse;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.adapter.CalibrationCategoryAdapter;
import com.obtarel.moonshot.ui.adapter.CalibrationCategoryAdapter$OnCheckedCategoryListener;
import com.hackadoll.R;

import java.util.ArrayList;

public class CallibrationCategorySelectFragment extends BaseFragment implements View.OnClickListener,
        CalibrationCategoryAdapter$OnCheckedCategoryListener {
    GridView gridView;
    TextView nextButton;
    CalibrationCategoryAdapter adapter;

    /**
     * Last list reported by the adapter through onCheckedCategory, or restored from state; it
     * stays null until the first check change, so nothing is saved before then.
     */
    private ArrayList<Category> categories;
    /** True from loadCategories until a listener runs; onPause copies it into reloadOnResume. */
    boolean categoriesPending;
    /**
     * Set in onPause when a load was still pending and read in onResume; loadCategories clears it.
     */
    private boolean reloadOnResume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calibration_select_category, container, false);
        ButterKnife.inject(this, rootView);

        nextButton.setOnClickListener(this);
        // Starts unclickable; a restored list or onCheckedCategory decides its state later.
        nextButton.setClickable(false);

        // A restored list is shown straight away and no request is sent; the class loader is set
        // first so the Parcelable categories can be read back.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            categories = savedInstanceState.getParcelableArrayList("categories");
            if (categories != null) {
                adapter = new CalibrationCategoryAdapter(getActivity(), categories);
                adapter.setOnCheckedCategoryListener(this);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Next is enabled only with more than one checked category: two checked enables
                // it, one leaves it disabled.
                nextButton.setEnabled(adapter.getCheckedCount() > 1);
                nextButton.setClickable(nextButton.isEnabled() && adapter.getCheckedCount() > 1);
                return rootView;
            }
        }

        loadCategories();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under "categories", the same key onCreateView reads; when null nothing is written
        // and a restore falls back to loading.
        if (categories != null) {
            outState.putParcelableArrayList("categories", categories);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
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
    }

    @Override
    public void onResume() {
        super.onResume();

        KPI.getInstance().addLog(new PageViewLog("AP0017", null));
        if (reloadOnResume) {
            loadCategories();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests are tagged with this fragment, so pausing cancels any pending category load and
        // its callbacks never run after pause; onResume sends it again.
        reloadOnResume = categoriesPending;
        RequestManager.getQueue().cancelAll(this);
    }

    /**
     * Clears the resume flag and marks the load pending before sending, so a pause during the
     * request sets reloadOnResume to true.
     */
    final void loadCategories() {
        reloadOnResume = false;
        categoriesPending = true;
        APIRequestManager.getCalibrationCategories(categoryListener, errorListener, this);
    }

    /**
     * Built once when the fragment is constructed; both listeners write straight into this
     * fragment's package-private fields.
     */
    public Listener<GetCalibrationCategoriesResponse> categoryListener = new CallibrationCategorySelectFragment$CategoryResponseListener(this);

    public ErrorListener errorListener = new CallibrationCategorySelectFragment$CategoryErrorListener(this);

    @Override
    public void onCheckedCategory(ArrayList<Category> categories) {
        this.categories = categories;
        nextButton.setEnabled(adapter.getCheckedCount() > 1);
        nextButton.setClickable(nextButton.isEnabled() && adapter.getCheckedCount() > 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_next:
                // The click navigates only when the button is enabled and a non-empty list is
                // held; the button log below is added on every press either way.
                if (nextButton.isEnabled() && categories != null && categories.size() > 0) {
                    Bundle args = new Bundle();
                    args.putParcelableArrayList(PageDispatcher.BundleKey.CALIBRATION_CATEGORIES.name(), categories);
                    PageDispatcher.showFragment(getActivity(), PageDispatcher.FragmentType.FRAGMENT_CALIBRATION_SELECT_SUB_CATEGORY, args);
                }

                //KPI
                KPI.getInstance().addLog(new PushButtonLog("AP0017", null, null, "AB0023"));
                break;
            default:
                break;
        }
    }
}
