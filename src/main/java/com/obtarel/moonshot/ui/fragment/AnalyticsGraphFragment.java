/*
 * Shows the user's taste keywords as a horizontal bar graph and offers a spinner to switch to two
 * sibling analytics screens. On first creation the vectors are requested from the server and
 * responseListener stores them; on re-creation they come from saved state. Either way
 * populateGraph builds one bar per keyword. After layout, the shared area is rendered to a PNG
 * whose file URI the share menu and tweet button hand to ShareAction. The loading, offline and
 * main layouts are switched by showLoading and showOffline, and spinner navigation stays disabled
 * until the graph has been populated.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.model.GetUserTasteVectorsReponse;
import com.obtarel.moonshot.model.TasteVector;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsGraphFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private View rootView;

    LinearLayout mainLayout;
    Spinner spinner;
    LinearLayout shareLayout;
    LinearLayout graphView;
    LinearLayout buttonTweet;

    View loadingLayout;
    View offLineLayout;
    View reloadButton;

    private LayoutInflater mInflater;

    /**
     * Both are set by the snapshot task in populateGraph and stay null until it has run, so a
     * share before then passes a null URI.
     */
    String graphImageName;
    String graphImageUri;
    /**
     * The first vector's score, used as the full-length reference for every bar.
     */
    private float mMaxScore;
    private ViewTreeObserver mViewTreeObserver;
    ArrayList<TasteVector> tasteVectors;
    /**
     * Set after the PNG is written, so later layout passes do not render and save the snapshot
     * again.
     */
    boolean graphSaved = false;
    private boolean spinnerReady = false;
    /**
     * Guards against stacking share dialogs; cleared when the dialog is dismissed and again in
     * onStart.
     */
    boolean sharing = false;
    private boolean requestCancelled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        mInflater = inflater;
        rootView = mInflater.inflate(R.layout.fragment_analytics_graph, container, false);
        ButterKnife.inject(this, rootView);
        requestCancelled = false;
        buttonTweet.setOnClickListener(this);
        graphView.setVisibility(View.GONE);
        reloadButton.setOnClickListener(this);

        spinnerReady = false;
        // set spinner
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<>();
        map.put("text", MyApp.getInstance().getString(R.string.analyze_spinner_label_grapth));
        map.put("icon", R.drawable.ic_anarytics_graph);
        list.add(map);

        map = new HashMap<>();
        map.put("text", MyApp.getInstance().getString(R.string.analyze_spinner_label_launchbox));
        map.put("icon", R.drawable.ic_anarytics_lanchbox);
        list.add(map);

        map = new HashMap<>();
        map.put("text", MyApp.getInstance().getString(R.string.analyze_spinner_label_receipt));
        map.put("icon", R.drawable.ic_anarytics_receipt);
        list.add(map);

        SimpleAdapter adapter = new SimpleAdapter(
                getActivity(),//an activity
                list,//data source
                R.layout.layout_search_spinner,//customize layout
                new String[] {"text", "icon"},//mapping data key
                new int[] {R.id.text, R.id.icon}//map to view
        );
        
        // The listener is detached before the adapter is set so the spinner's initial selection
        // cannot navigate away; populateGraph attaches it again.
        spinner.setOnItemSelectedListener(null);
        spinner.setAdapter(adapter);
        spinner.setBackgroundResource(R.drawable.selector_spinner_bg);

        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            // The saved list may be null if state was saved before a response arrived, and
            // populateGraph then shows the offline view instead of a graph.
            tasteVectors = savedInstanceState.getParcelableArrayList("save_key_taste_vector");
            populateGraph();
        }
        else {
            showLoading(true);
            // The request is tagged with this fragment so onPause can cancel it by tag.
            APIRequestManager.getUserTasteVectors(responseListener, errorListener, this);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores whatever is current, including null, so a restore reproduces the same graph or
        // offline state without a request.
        outState.putParcelableArrayList("save_key_taste_vector", tasteVectors);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first so only this screen's items remain before its own menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_analyze_yourself, menu);

        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(MyApp.getInstance().getString(R.string.ac_title_analytics));
        HomeActivity.updateActionBar(getActivity(), false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        sharing = false;
        // Returns the spinner to the graph entry without animation when the user comes back from a
        // sibling screen.
        spinner.setSelection(0, false);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        KPI.getInstance().addLog(new PageViewLog("AP0029", null));
        if (requestCancelled) {
            requestCancelled = false;
            APIRequestManager.getUserTasteVectors(responseListener, errorListener, this);
        }
    }

    @Override
    public void onPause() {
        // Cancels every pending request tagged with this fragment, so its listeners do not run
        // after the fragment has paused. A request still loading is issued again in onResume.
        requestCancelled = loadingLayout.getVisibility() == View.VISIBLE;
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_share:
            // Only one share dialog can be open at a time; the dismiss listener re-enables
            // sharing.
            if (!sharing) {
                sharing = true;
                final AlertDialog alertDlg = ShareAction.createTextShareDialog(getActivity(),
                        graphImageUri, "ingredient_graph");
                alertDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sharing = false;
                    }
                });
                alertDlg.show();
                KPI.getInstance().addLog(new PushButtonLog("AP0029", null,
                        null, "AB0010"));
            }
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_tweet:
            ShareAction.logAndShareOnTwitter(graphImageUri, getActivity(), "ingredient_graph");
            KPI.getInstance().addLog(new PushButtonLog("AP0029", null,
                    null, "AB0011"));
            break;
        // Reload repeats the initial request after swapping the offline view for the loading view.
        case R.id.btn_reload:
            showOffline(false);
            showLoading(true);
            APIRequestManager.getUserTasteVectors(responseListener, errorListener, this);
            break;
        default:
            break;
        }
    }

    /**
     * Never shows the offline view, so it also clears an earlier offline state.
     */
    private void showLoading(boolean loading) {
        mainLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        offLineLayout.setVisibility(View.GONE);
    }

    final void showOffline(boolean isShow) {
        mainLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        offLineLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            // Position 0 is this screen, so choosing it leads nowhere.
            case 0:
                if (spinnerReady);
                break;
            case 1:
                // spinnerReady is false until populateGraph has run, so a selection event from
                // setup cannot switch screens.
                if (spinnerReady)
                    PageDispatcher.showFragment(getActivity(), PageDispatcher.FragmentType
                        .FRAGMENT_ANALYTICS_LAUNCHBOX, null);
                break;
            case 2:
                if (spinnerReady)
                    PageDispatcher.showFragment(getActivity(), PageDispatcher.FragmentType
                        .FRAGMENT_ANALYTICS_RECIPT, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public Response.Listener<GetUserTasteVectorsReponse> responseListener = new Response.Listener<GetUserTasteVectorsReponse>() {
        @Override
        public void onResponse(GetUserTasteVectorsReponse response) {
            // An empty list is treated like a missing one, so populateGraph takes its offline
            // branch.
            if (response.getTasteVectors() != null && response.getTasteVectors().size() > 0)
                tasteVectors = response.getTasteVectors();
            else
                tasteVectors = null;
            populateGraph();
            // The tutorial check runs only after a network response, not when the fragment is
            // restored from saved state.
            showTutorialIfNeeded();
        }
    };

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Maintenance errors are handled by ServiceCheckAction; any other failure shows the
            // offline view with its reload button.
            if (! ServiceCheckAction.handleMaintenanceError(getActivity(), error))
                showOffline(true);
        }
    };

    /**
     * Does nothing once the fragment is detached. The preference read and launch run on a new
     * thread each time, and the tutorial starts only while the preference says it has not been
     * shown.
     */
    final void showTutorialIfNeeded() {
        if (isAdded()) {
            new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!PreferenceConfig.isShownComicTutorialAnalyze()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name(),
                                    ComicTutorialActivity.TutorialType.ANALYZE.ordinal());
                            PageDispatcher.launchActivity(
                                    getActivity(), PageDispatcher.ActivityType.ACTIVITY_COMIC_TUTORIAL, bundle);
                        }
                    }
                }).start();
        }
    }

    final void populateGraph() {
        // A null or empty list shows the offline view, so the screen never displays an empty
        // graph.
        if (tasteVectors == null || tasteVectors.size() == 0) {
            showOffline(true);
            return;
        }

        // Draws at most 25 bars: 40 vectors give 25 rows and 10 vectors give 10.
        int size = tasteVectors.size() >= 25 ? 25 : tasteVectors.size();
        TasteVector tasteVector = null;
        for (int i = 0; i < size && i < tasteVectors.size(); i++) {
            tasteVector = tasteVectors.get(i);
            // Every bar is scaled against the first score. If a later score is larger, its bar
            // runs past the full length.
            if (i == 0)
                mMaxScore = Float.parseFloat(tasteVector.getScore());
            View item = mInflater.inflate(R.layout.layout_list_item_analytics_graph, null);

            TextView label = (TextView) item.findViewById(R.id.graph_label);
            label.setText(tasteVector.getKeyword());

            View graphLine = item.findViewById(R.id.graph_line);
            // Full length is 82dp in pixels. With a max of 8.0, a score of 2.0 and density 2, per
            // is 0.25 and the width is 0.25 × 164 = 41 px. A non-numeric score makes parseFloat
            // throw NumberFormatException.
            float per = Float.parseFloat(tasteVector.getScore()) / mMaxScore;
            int padding = (int) (per * (getResources().getDisplayMetrics().density * 82));
            graphLine.getLayoutParams().width = padding;

            // Rows are appended to the existing children of graphView.
            graphView.addView(item);
        }

        graphView.setVisibility(View.VISIBLE);
        showLoading(false);
        // The snapshot waits for a global layout pass so that shareLayout has its measured width
        // and height when it is drawn.
        mViewTreeObserver = shareLayout.getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                shareLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (!graphSaved) {
                    // An ARGB_8888 bitmap the size of shareLayout, drawn by the view
                    // itself, so the image contains exactly what is on screen in that
                    // area.
                    final Bitmap imageBitmap = Bitmap.createBitmap(shareLayout.getWidth(),
                            shareLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(imageBitmap);
                    shareLayout.draw(canvas);
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // The fixed file name means each save overwrites the previous snapshot
                            // in the temp directory.
                            graphImageName = "analyze_graph.png";
                            FileUtil.saveBitmap(imageBitmap, Bitmap.CompressFormat.PNG, StorageUtil.tmpDirectory,
                                    graphImageName);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // onPostExecute runs on the main thread, so the URI and the flag are set
                            // only after the file write has finished.
                            graphImageUri = "file://" + StorageUtil.tmpDirectory + graphImageName;
                            graphSaved = true;
                            super.onPostExecute(aVoid);
                        }
                    }.execute();
                }
            }
        });

        // Attached only now, so later spinner selections switch screens.
        spinner.setOnItemSelectedListener(this);
        spinnerReady = true;
    }
}
