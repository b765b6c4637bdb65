/*
 * Shows the user's taste keywords as a receipt, with one row per keyword, its score scaled to
 * points, a date and a total, and then captures that receipt as an image for sharing. onCreateView
 * either restores the keyword list from saved state or fetches it through APIRequestManager. The
 * request's success listener leads to populateReceipt and its error listener leads to showOffline.
 * populateReceipt fills the rows, reveals the share area and registers a layout listener that
 * saves that area as a PNG and records its URL in fileUrl. The share menu item and the tweet
 * button both send fileUrl, and the spinner moves to the graph or launchbox pages only once the
 * receipt is ready.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.AlertDialog;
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
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.model.GetUserTasteVectorsReponse;
import com.obtarel.moonshot.model.TasteVector;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.util.MoonShotStringFormatter;
import com.hackadoll.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the tweet and reload buttons and as the spinner's selection
 * listener. The view fields below are assigned during ButterKnife.inject in onCreateView.
 */
public class AnalyticsReciptFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{
    LinearLayout mainLayout;
    Spinner spinner;
    LinearLayout shareLayout;
    TextView reciptDate;
    LinearLayout reciptDetail;
    TextView reciptSummary;
    LinearLayout tweetButton;

    View loadingLayout;
    View offLineLayout;
    View reloadButton;


    /**
     * Kept from onCreateView so that populateReceipt, which can run later from a network callback,
     * can inflate receipt rows.
     */
    private LayoutInflater layoutInflater;
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean requestCancelled = false;
    ArrayList<TasteVector> tasteVectors;
    /**
     * Set once the share area has been captured to a PNG, so later layout passes do not capture it
     * again.
     */
    boolean bitmapSaved = false;
    /**
     * Becomes true only after populateReceipt has filled the receipt. Until then the spinner's
     * selection handler ignores every position.
     */
    private boolean ready = false;
    /**
     * Name and file URL of the captured receipt image. Both stay null until the layout listener
     * has saved it.
     */
    String fileName, fileUrl;
    /**
     * Blocks a second share dialog while one is open. It is cleared by the dialog's dismiss
     * listener and in onStart.
     */
    boolean shareInProgress = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        layoutInflater = inflater;
        View view = layoutInflater.inflate(R.layout.fragment_analytics_recipt, container, false);
        ButterKnife.inject(this, view);
        requestCancelled = false;
        tweetButton.setOnClickListener(this);
        // The share area stays hidden until populateReceipt has filled it.
        shareLayout.setVisibility(View.GONE);

        reloadButton.setOnClickListener(this);
        ready = false;

        // Spinner
        ArrayList<Map<String, Object>> items = new ArrayList<>();
        {
            // Entry order fixes the spinner positions 0, 1 and 2 that onItemSelected switches on:
            // graph, launchbox, receipt.
            Map<String, Object> item = new HashMap<>();
            item.put("text", MyApp.getInstance().getString(R.string.analyze_spinner_label_grapth));
            item.put("icon", R.drawable.ic_anarytics_graph);
            items.add(item);
        }
        {
            Map<String, Object> item = new HashMap<>();
            item.put("text", MyApp.getInstance().getString(R.string.analyze_spinner_label_launchbox));
            item.put("icon", R.drawable.ic_anarytics_lanchbox);
            items.add(item);
        }
        {
            Map<String, Object> item = new HashMap<>();
            item.put("text", MyApp.getInstance().getString(R.string.analyze_spinner_label_receipt));
            item.put("icon", R.drawable.ic_anarytics_receipt);
            items.add(item);
        }

        // The adapter binds each map's "text" and "icon" values to R.id.text and R.id.icon in
        // every spinner row.
        SimpleAdapter spinAdapter = new SimpleAdapter(
                this.getActivity(),
                items,
                R.layout.layout_search_spinner,
                new String[]{"text", "icon"},
                new int[]{R.id.text, R.id.icon});

        // No listener is attached while the adapter and initial selection are set. populateReceipt
        // attaches this fragment only after the receipt exists.
        spinner.setOnItemSelectedListener(null);
        spinner.setAdapter(spinAdapter);
        spinner.setBackgroundResource(R.drawable.selector_spinner_bg);

        // A restored list is shown straight away without a new request. If null was saved,
        // populateReceipt shows the offline view with its reload button.
        if (savedInstanceState != null) {
            // If restoring from state, it must set classloader explicitly.
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            tasteVectors = savedInstanceState.getParcelableArrayList(TASTE_SAVE_KEY);
            populateReceipt();
        } else {
            // The loading view stays until one of the two listener fields below receives the
            // result.
            showLoading(true);
            APIRequestManager.getUserTasteVectors(tasteVectorListener, errorListener, this);
        }

        return view;
    }
    private static final String TASTE_SAVE_KEY = "save_key_taste_vector";
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the list as it is, including null when no data arrived. The restore branch in
        // onCreateView relies on that.
        outState.putParcelableArrayList(TASTE_SAVE_KEY, tasteVectors);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items already in the menu so that only this fragment's menu is shown.
        menu.clear();

        inflater.inflate(R.menu.menu_analyze_yourself, menu);
        ActionBar ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle(MyApp.getInstance().getString(R.string.ac_title_analytics));

        HomeActivity.updateActionBar(getActivity(),false);

        super.onCreateOptionsMenu(menu, inflater);

    }
    @Override
    public void onStart() {
        // Clears any share lock left from before the stop. Position 2 is this receipt page; it is
        // selected without animation so the spinner names the current page.
        shareInProgress = false;
        spinner.setSelection(2,false);
        super.onStart();
    }
    @Override
    public void onStop(){
        super.onStop();
    }
    @Override
    public void onDestroyView() {
        if (layoutListener != null) {
            shareLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            layoutListener = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onResume() {
        super.onResume();
        KPI.getInstance().addLog(new PageViewLog("AP0031", null));
        if (requestCancelled) {
            requestCancelled = false;
            APIRequestManager.getUserTasteVectors(tasteVectorListener, errorListener, this);
        }
    }
    @Override
    public void onPause() {
        // Cancels queued requests whose tag is this fragment, the object passed last to
        // getUserTasteVectors, so their responses are dropped while paused.
        RequestManager.getQueue().cancelAll(this);
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            requestCancelled = true;
        }
        super.onPause();
    }
    /**
     * Both listeners are created with the fragment, so they exist before onCreateView sends the
     * first request. The success listener stores the list and calls populateReceipt.
     */
    public Response.Listener<GetUserTasteVectorsReponse> tasteVectorListener = new AnalyticsReciptFragment$TasteVectorResponseListener(this);
    public Response.ErrorListener errorListener = new AnalyticsReciptFragment$TasteVectorErrorListener(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Only one share dialog at a time; the dismiss listener releases the lock.
                if(!shareInProgress) {
                    shareInProgress = true;
                    // Shares fileUrl, which the layout listener sets once the receipt image is
                    // saved.
                    AlertDialog dialog = ShareAction.createTextShareDialog(getActivity(), fileUrl, "ingredient_receipt");
                    dialog.setOnDismissListener(new AnalyticsReciptFragment$ShareDialogDismissListener(this));
                    dialog.show();
                    KPI.getInstance().addLog(new PushButtonLog("AP0031", null, null, "AB0010"));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_tweet:
                // Tweets the same captured image URL that the share menu uses.
                ShareAction.logAndShareOnTwitter(fileUrl, getActivity(),"ingredient_receipt");
                KPI.getInstance().addLog(new PushButtonLog("AP0031",null,null,"AB0011"));
                break;
            case R.id.btn_reload:
                // Reload swaps the offline view for the loading view and repeats the same request
                // with the same listeners.
                showOffline(false);
                showLoading(true);
                APIRequestManager.getUserTasteVectors(tasteVectorListener, errorListener, this);
                break;
        }

    }

    /**
     * Both this method and showOffline hide the third layout, so after either call exactly one of
     * main, loading and offline is visible.
     */
    private void showLoading(boolean showLoading) {
        mainLayout.setVisibility(showLoading ? View.GONE : View.VISIBLE);
        loadingLayout.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        offLineLayout.setVisibility(View.GONE);
    }

    /**
     * With show false it returns to the receipt. With show true it shows the offline view, whose
     * reload button fetches the data again.
     */
    final void showOffline(boolean show) {
        mainLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        offLineLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the spinner entries built in onCreateView, and nothing happens before
        // ready is set.
        switch(position) {
            case 0:
                if(ready) {
                    PageDispatcher.showFragment(getActivity(), PageDispatcher.FragmentType.FRAGMENT_ANALYTICS_GRAPH, null);
                }
                break;
            case 1:
                if(ready) {
                    PageDispatcher.showFragment(getActivity(), PageDispatcher.FragmentType.FRAGMENT_ANALYTICS_LAUNCHBOX, null);
                }
                break;
            // Position 2 is this receipt page, so selecting it dispatches nothing.
            case 2:
                if(ready){

                }
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fills the receipt from tasteVectors. A null or empty list shows the offline view instead and
     * leaves ready false.
     */
    final void populateReceipt() {
        if (tasteVectors == null || tasteVectors.size() == 0) {
            showOffline(true);
            return;
        }
        // Groups thousands with commas; for example, 12345 becomes "12,345".
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        TasteVector vector;
        View reciptRow;
        TextView name;
        TextView amount;
        int sum = 0, receiptPoint;
        // Only the first 25 keywords at most become rows; any later ones are neither shown nor
        // summed.
        for(int i = 0;i<25&&i<tasteVectors.size();i++){
            vector = tasteVectors.get(i);
            reciptRow = layoutInflater.inflate(R.layout.layout_list_item_analytics_recipt, null);
            name = (TextView)reciptRow.findViewById(R.id.name);
            amount = (TextView)reciptRow.findViewById(R.id.amount);
            name.setText(vector.getKeyword());
            // The score string is scaled by 1000 and truncated toward zero. For example, "0.1234"
            // gives 123.4, shown as "123", and "1.5" gives "1,500".
            receiptPoint = (int)(1000*Float.parseFloat(vector.getScore()));
            amount.setText(decimalFormat.format(receiptPoint));
            reciptDetail.addView(reciptRow);
            // The total sums the truncated points, so it always equals the sum of the rows shown.
            sum+=receiptPoint;
        }

        reciptDate.setText(MoonShotStringFormatter.getReceiptDate());
        reciptSummary.setText(decimalFormat.format(sum));

        // Making the share area visible lets the next layout pass give it a size before the layout
        // listener draws it.
        shareLayout.setVisibility(View.VISIBLE);

        showLoading(false);

        ready = true;
        viewTreeObserver = shareLayout.getViewTreeObserver();

        // On the first layout after this, the listener draws the share area into a PNG and sets
        // fileUrl.
        layoutListener = new AnalyticsReciptFragment$ReceiptCaptureLayoutListener(this);
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

        // Attached only now, so spinner selection cannot dispatch before the receipt exists.
        spinner.setOnItemSelectedListener(this);
        ready = true;

    }

}
