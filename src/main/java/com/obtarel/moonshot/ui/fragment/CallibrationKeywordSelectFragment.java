/*
 * Lists suggested keywords for the chosen categories and sub-categories, lets the user check them
 * or add their own, and hands the result to the calibration loading activity. The ids come from
 * the fragment arguments and are sent by loadKeywords. The response listener stores the full
 * server list in tasteVectors and shows a filtered, pre-checked copy through the adapter, while
 * the error listener shows the offline layout. Typed keywords come back through onActivityResult,
 * and on Next retainSelectedVectors merges the server list with the checked items.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.model.SendCalibrationCategoriesResponse;
import com.obtarel.moonshot.model.TasteVector;
import com.obtarel.moonshot.receiver.CalibrationKeywordAdapter;
import com.obtarel.moonshot.receiver.CalibrationKeywordAdapter.OnCheckedKeywordListener;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.hackadoll.R;

import java.util.ArrayList;

public class CallibrationKeywordSelectFragment extends BaseFragment implements View.OnClickListener,
        CalibrationKeywordAdapter.OnCheckedKeywordListener {

    ListView listView;
    LinearLayout addButton;
    TextView nextButton;
    LinearLayout offlineLayout;
    View reloadButton;
    CalibrationKeywordAdapter adapter;

    /**
     * Full list from the last response, including show order "0" vectors that never appear in the
     * list; package-private so the response listener can set it.
     */
    ArrayList<TasteVector> tasteVectors;
    private ArrayList<TasteVector> checkedVectors;
    /**
     * Read from the arguments in onCreateView; both stay null when no arguments were given and are
     * passed to the request as they are.
     */
    private ArrayList<String> categoryIds = null;
    private ArrayList<String> subCategoryIds = null;
    /**
     * True when a pause came before any adapter was built; onResume then clears it and sends the
     * request again.
     */
    private boolean keywordsCancelled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calibration_select_keyword, container, false);
        ButterKnife.inject(this, rootView);
        // Reset on each view creation, so only a pause after this point can trigger a reload.
        keywordsCancelled = false;

        Bundle args = getArguments();
        if (args != null) {
            categoryIds = args.getStringArrayList(PageDispatcher.BundleKey.CALIBRATION_CATEGORY_IDS.name());
            subCategoryIds = args.getStringArrayList(PageDispatcher.BundleKey.CALIBRATION_SUB_CATEGORY_IDS.name());
        }

        nextButton.setOnClickListener(this);
        nextButton.setClickable(true);

        addButton.setOnClickListener(this);
        addButton.setClickable(true);

        reloadButton.setOnClickListener(new CallibrationKeywordSelectFragment$ReloadClickListener(this));

        // A fresh start always loads; a restore shows the saved items instead and loads only when
        // none were saved.
        if (savedInstanceState == null) {
            loadKeywords();
        } else {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            ArrayList<TasteVector> vectors = savedInstanceState.getParcelableArrayList("save_key_keywords");
            if (vectors != null) {
                // A retained instance still holds the full server list; only after process death
                // is it null and rebuilt from the saved items.
                if (tasteVectors == null) {
                    tasteVectors = new ArrayList<TasteVector>(vectors);
                }
                // The saved items go into the adapter without passing through
                // filterAndCheckVectors again, so they are not all re-checked.
                adapter = new CalibrationKeywordAdapter(getActivity(), vectors);
                adapter.setCheckedKeywordListener(this);
                ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 255, 255, 255));
                listView.setDivider(colorDrawable);
                listView.setDividerHeight(10);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                checkedVectors = adapter.getCheckedItems();
            } else {
                loadKeywords();
            }
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves every item the adapter shows, added keywords included, so a restore rebuilds the
        // same list; with no adapter yet, nothing is saved and the restore loads again.
        if (adapter != null) {
            outState.putParcelableArrayList("save_key_keywords", adapter.getAllItems());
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
        // The page view is logged on every resume; the reload runs only when a pause came before
        // the list was built.
        KPI.getInstance().addLog(new PageViewLog("AP0019", null));
        if (keywordsCancelled) {
            keywordsCancelled = false;
            loadKeywords();
        }
    }

    @Override
    public void onPause() {
        // Taken before cancelling: with no adapter the request is still needed, so onResume must
        // send it again, while a built list is kept and not refetched.
        keywordsCancelled = adapter == null;
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }

    /**
     * Passes this fragment as the last argument, the object onPause hands to cancelAll, so a pause
     * cancels this request.
     */
    final void loadKeywords() {
        APIRequestManager.sendCalibrationCategories(categoryIds, subCategoryIds, responseListener, errorListener, this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_next:
                // Next builds its result from tasteVectors, which the network response or a
                // restore sets.
                if (isAdded() && adapter != null && adapter.getCheckedItems() != null) {
                    Bundle args = new Bundle();
                    // The bundle gets the merged list, not just the checked items, so the hidden
                    // show order "0" vectors travel along.
                    args.putParcelableArrayList(PageDispatcher.BundleKey.CALIBRATION_TASTE_VECTOR.name(),
                            retainSelectedVectors(tasteVectors, adapter.getCheckedItems()));
                    PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_CALIBRATION_LOADING, args);
                }

                //KPI
                KPI.getInstance().addLog(new PushButtonLog("AP0019", null, null, "AB0023"));

                // The activity is finished only when the loading activity was launched; before the
                // keywords have come, the step stays.
                if (isAdded() && adapter != null) {
                    getActivity().finish();
                }
                break;
            case R.id.add_keyword:
                if (isAdded()) {
                    // Request code 1 and no extras; the typed keyword comes back through
                    // onActivityResult.
                    PageDispatcher.launchActivityForResult(getActivity(), this, PageDispatcher.ActivityType.ACTIVITY_CALIBRATION_ADD_KEYWORD, null, 1);
                }
                //KPI
                KPI.getInstance().addLog(new PushButtonLog("AP0019", null, null, "AB0027"));

                break;
        }
    }

    public Listener<SendCalibrationCategoriesResponse> responseListener = new CallibrationKeywordSelectFragment$KeywordResponseListener(this);

    /**
     * Marks every vector checked, the dropped ones included, and keeps those whose show order is
     * not "0". Example: show orders "0", "2" and "5" give a two-item list with "2" and "5", and
     * all three end up checked. A null show order is kept.
     */
    public ArrayList<TasteVector> filterAndCheckVectors(ArrayList<TasteVector> vectors) {
        ArrayList<TasteVector> result = new ArrayList<TasteVector>();
        for (TasteVector vector : vectors) {
            vector.setChecked(true);
            if (!"0".equals(vector.getShowOrder())) {
                result.add(vector);
            }
        }
        return result;
    }

    /**
     * Keeps all show order "0" vectors plus shown ones whose keyword matches a checked item, in
     * server order. Checked keywords added by hand, absent from systemVectors, are appended after
     * them.
     */
    public ArrayList<TasteVector> retainSelectedVectors(ArrayList<TasteVector> systemVectors, ArrayList<TasteVector> checkedVectors) {
        ArrayList<TasteVector> result = new ArrayList<TasteVector>();
        String keywordKey1;
        String keywordKey2;
        // Example: system vectors A with show order "0" plus B and C shown, with checked items C
        // and a typed X, give A, C, X; B is dropped because it is not checked.
        for (TasteVector vector : systemVectors) {
            if ("0".equals(vector.getShowOrder())) {
                result.add(vector);
            } else {
                keywordKey1 = vector.getKeyword();
                for (TasteVector checkedVector : checkedVectors) {
                    keywordKey2 = checkedVector.getKeyword();
                    if (keywordKey1.equals(keywordKey2)) {
                        result.add(vector);
                        break;
                    }
                }
            }
        }
        // Second pass: each checked keyword with no match anywhere in systemVectors, whatever its
        // show order, is appended in checked order.
        for (TasteVector checkedVector : checkedVectors) {
            boolean found = false;
            for (TasteVector vector : systemVectors) {
                if (checkedVector.getKeyword().equals(vector.getKeyword())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                result.add(checkedVector);
            }
        }
        return result;
    }


    public ErrorListener errorListener = new CallibrationKeywordSelectFragment$KeywordErrorListener(this);

    @Override
    public void onKeywordsChecked(ArrayList<TasteVector> vectors) {
        checkedVectors = vectors;
    }

    /**
     * データを追加する
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, or an empty keyword, leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String newKeyword = data.getStringExtra(PageDispatcher.BundleKey.CALIBRATION_KEYWORD.name());
            if (!TextUtils.isEmpty(newKeyword)) {
                TasteVector tasteVector = new TasteVector();
                tasteVector.setChecked(true);
                tasteVector.setShowOrder("50");
                tasteVector.setScore("5");
                tasteVector.setKeyword(newKeyword);

                // With no adapter yet, the typed keyword is dropped. A keyword equal,
                // case-sensitively, to one already listed is only re-checked and a toast shown;
                // otherwise it is inserted at index 0 and the list scrolls to the top.
                if (adapter != null) {
                    ArrayList<TasteVector> vectors = adapter.getAllItems();
                    for (TasteVector vector : vectors) {
                        String str = vector.getKeyword();
                        if (str.equals(newKeyword)) {
                            vector.setChecked(true);
                            UiUtil.showToast(R.string.calibration_label_add_keyword_already_added);
                            // The adapter is refilled from the list and notified so the row
                            // redraws with its new checked state.
                            adapter.clear();
                            adapter.addAll(vectors);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    // Insertion at index 0 puts the newest typed keyword first; scrolling is
                    // skipped when the list view is gone.
                    vectors.add(0, tasteVector);
                    adapter.clear();
                    adapter.addAll(vectors);
                    if (listView != null) {
                        listView.smoothScrollToPosition(0);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
