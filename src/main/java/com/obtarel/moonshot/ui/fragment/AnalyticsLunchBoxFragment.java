/*
 * Shows a lunch-box style summary of the user's taste vectors. It loads them with
 * APIRequestManager, or restores them from saved state. It joins up to 25 keywords into an
 * ingredient list, adds up the scores times ten as an energy figure, and stamps the current date.
 * bindTasteVectors is the only place where data reaches the views: it swaps the loading view for
 * the main view, sets dataLoaded and attaches the spinner listener. On the first layout after
 * that, it draws shareLayout into a PNG whose file URI, imageUrl, is used by the share menu item
 * and the tweet button. Spinner positions 0 and 2 open the graph and receipt screens, but only
 * after data has loaded. Request errors and empty results both end on the offline view, whose
 * reload button sends the same request again.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.util.MoonShotStringFormatter;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ランチボックス分析画面を実装するクラス.
 */
public class AnalyticsLunchBoxFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    LinearLayout mainLayout;

    Spinner spinner;

    LinearLayout shareLayout;

    TextView ingredientsView;

    TextView eatenByThisDateView;

    TextView energyView;

    LinearLayout tweetButton;

    View loadingLayout;

    View offlineLayout;
    View reloadButton;
    /**
     * Kept from onCreateView; the inflater passed in is stored before the layout is inflated with
     * it.
     */
    private LayoutInflater layoutInflater;

    /**
     * URI
     */
    String imageUrl;
    /**
     * imageFileName and imageUrl are both assigned only in the global-layout callback in
     * bindTasteVectors, so they stay null until shareLayout has been drawn once.
     */
    String imageFileName;

    /**
     * Flags
     */
    boolean imageSaved = false;

    /**
     * Gates spinner navigation in onItemSelected; only bindTasteVectors sets it to true after a
     * non-empty list has been shown.
     */
    private boolean dataLoaded = false;
    /**
     * Blocks a second share dialog while one is open; the dialog's dismiss listener and onStart
     * clear it.
     */
    boolean shareInProgress = false;
    private boolean requestCancelled = false;

    /**
     * 取得されたユーザの趣向性保持する.
     */
    ArrayList<TasteVector> tasteVectors;


    /**
     * Observer of shareLayout, used to learn when it has a laid-out size that can be drawn into a
     * bitmap.
     */
    private ViewTreeObserver viewTreeObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this, onCreateOptionsMenu is never called and the share action is not added.
        setHasOptionsMenu(true);

        layoutInflater = inflater;

        View view = layoutInflater.inflate(R.layout.fragment_analytics_lunchbox, container, false);

        // Fills every view field through AnalyticsLunchBoxFragment$$ViewInjector; all uses of
        // those fields below depend on this running first.
        ButterKnife.inject(this, view);
        requestCancelled = false;

        tweetButton.setOnClickListener(this);

        // The share card stays hidden until bindTasteVectors has data to put in it.
        shareLayout.setVisibility(View.GONE);

        reloadButton.setOnClickListener(this);
        // Reset on every view creation so spinner navigation stays blocked until this view has
        // been bound.
        dataLoaded = false;

        //スピナー用にArrayListを作成
        final ArrayList<HashMap<String, Object>> spinnerData = new ArrayList<>();

        //グラフ用のHashMap作成
        HashMap<String, Object> graphMap = new HashMap<>();
        // Insertion order sets the spinner positions that onItemSelected switches on: 0 is the
        // graph, 1 is this screen, 2 is the receipt; the keys "text" and "icon" map to R.id.text
        // and R.id.icon in the adapter.
        graphMap.put("text", MyApp.getInstance().getString(R.string.analyze_spinner_label_grapth));
        graphMap.put("icon", R.drawable.ic_anarytics_graph);
        spinnerData.add(graphMap);

        //ランチボックス用のHashMap作成(現画面なので無視)
        HashMap<String, Object> lunchMap = new HashMap<>();
        lunchMap.put("text", MyApp.getInstance().getString(R.string.analyze_spinner_label_launchbox));
        lunchMap.put("icon", R.drawable.ic_anarytics_lanchbox);
        spinnerData.add(lunchMap);

        //実レシート画像用のHashMap作成
        HashMap<String, Object> reciptMap = new HashMap<>();
        reciptMap.put("text", MyApp.getInstance().getString(R.string.analyze_spinner_label_receipt));
        reciptMap.put("icon", R.drawable.ic_anarytics_receipt);
        spinnerData.add(reciptMap);

        //フォーマットを設定
        SimpleAdapter mSpinnerAdapter = new SimpleAdapter (getActivity(), spinnerData,
                R.layout.layout_search_spinner,
                new String[] {"text", "icon"}, new int[] { R.id.text, R.id.icon });


        //リスナーを一旦無効にする
        spinner.setOnItemSelectedListener(null);

        //アダプタセット
        spinner.setAdapter(mSpinnerAdapter);

        //背景
        spinner.setBackgroundResource(R.drawable.selector_spinner_bg);

        // A restored instance skips the network request; if the saved list was null,
        // bindTasteVectors goes straight to the offline view.
        if (savedInstanceState != null) {
            // The class loader must be set before reading so the TasteVector parcelables can be
            // unmarshalled.
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            tasteVectors = savedInstanceState.getParcelableArrayList("save_key_taste_vector");
            bindTasteVectors();
        } else {
            showLoading(true);

            // The fragment is the request tag, which lets onPause cancel this request.
            APIRequestManager.getUserTasteVectors(tasteVectorListener, errorListener, this);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreateView; a null list is saved as is and leads to
        // the offline view on restore.
        outState.putParcelableArrayList("save_key_taste_vector", tasteVectors);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any existing items so only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_analyze_yourself, menu);

        // Actionbar
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(MyApp.getInstance().getString(R.string.ac_title_analytics));
        // Keeps the action bar fixed (no hiding on scroll) while this screen is showing.
        HomeActivity.updateActionBar(getActivity(), false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        shareInProgress = false;
        // Position 1 is this screen's own entry; reselecting it on every start keeps the spinner
        // on the lunch-box item after returning from another screen, and position 1 never triggers
        // navigation.
        spinner.setSelection(1, false);

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // KPIログ
        KPI.getInstance().addLog(new PageViewLog("AP0030", null));
        if (requestCancelled) {
            requestCancelled = false;
            APIRequestManager.getUserTasteVectors(tasteVectorListener, errorListener, this);
        }
    }

    @Override
    public void onPause() {
        // Cancelling everything tagged with this fragment means Volley delivers no response or
        // error to the listeners after the fragment pauses. A request still loading is issued again
        // in onResume.
        requestCancelled = loadingLayout.getVisibility() == View.VISIBLE;
        RequestManager.getQueue().cancelAll(this);

        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // A second tap while the dialog is open does nothing and logs nothing.
                if (!shareInProgress) {
                    shareInProgress = true;
                    //画像共有

                    AlertDialog actionsListDialog = ShareAction.createTextShareDialog(getActivity(), imageUrl, "ingredient_lunch_box");
                    actionsListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissal is the only way, besides onStart, that a new share dialog
                            // can be opened.
                            shareInProgress = false;
                        }
                    });
                    actionsListDialog.show();

                    // KPIログ
                    KPI.getInstance().addLog(new PushButtonLog("AP0030", null, null, "AB0010"));
                }
                break;
            default: break;
        }

        // Always passes the item on to super, including after handling the share action.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_tweet:
                // Shares the PNG URI saved in bindTasteVectors, using the same content key as the
                // share dialog.
                ShareAction.logAndShareOnTwitter(imageUrl, getActivity(), "ingredient_lunch_box");
                // KPIログ
                KPI.getInstance().addLog(new PushButtonLog("AP0030", null, null, "AB0011"));
                break;

            case R.id.btn_reload:
                // Reload repeats the first-load sequence: hide offline, show the progress view,
                // then request again with the same listeners.
                showOffline(false);
                showLoading(true);
                APIRequestManager.getUserTasteVectors(tasteVectorListener, errorListener, this);
                break;
            default: break;
        }
    }

    //Progressの表示
    private void showLoading(boolean isLoading) {
        // Always hides the offline view too, so the loading and offline views are never shown
        // together.
        mainLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }

    //Offline画面の表示
    final void showOffline(boolean isOffline) {
        // Always hides the loading view, which mirrors showLoading.
        mainLayout.setVisibility(isOffline ? View.GONE : View.VISIBLE);
        offlineLayout.setVisibility(isOffline ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * スピナークリック時の処理.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions follow the spinnerData order built in onCreateView.
        switch (position) {
            //グラフ画面
            case 0:
                if (dataLoaded) {
                    PageDispatcher.showFragment(getActivity(), PageDispatcher.FragmentType.FRAGMENT_ANALYTICS_GRAPH, null);
                }
                break;
            case 1:
                if (dataLoaded) {
                }
                break;
            //レシート画面
            case 2:
                if (dataLoaded) {
                    PageDispatcher.showFragment(getActivity(), PageDispatcher.FragmentType.FRAGMENT_ANALYTICS_RECIPT, null);
                }
                break;
            default: break;
        }

    }

    /**
     * スピナー未選択時の処理.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // do nothing
    }

    /**
     * 成功時のレスポンス処理クラス.
     */
    public Response.Listener<GetUserTasteVectorsReponse> tasteVectorListener = new Response.Listener<GetUserTasteVectorsReponse>() {
        @Override
        public void onResponse(GetUserTasteVectorsReponse response) {
            handleTasteVectors(response);
        }

        public void handleTasteVectors(GetUserTasteVectorsReponse response) {
            // An empty list is stored as null, so bindTasteVectors treats empty and missing data
            // the same way.
            if (response.getTasteVectors() != null && response.getTasteVectors().size() > 0) {
                tasteVectors = response.getTasteVectors();
            } else {
                tasteVectors = null;
            }

            bindTasteVectors();
        }
    };

    /**
     * エラー処理
     */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The maintenance check is tried first; the offline view is shown only when it returns
            // false.
            if (!ServiceCheckAction.handleMaintenanceError(getActivity(), volleyError)) {
                showOffline(true);
            }
        }
    };

    /**
     * 取得されたユーザの好み「ベクトルと確率」を表示する.
     */
    final void bindTasteVectors() {
        // Both null and empty lead to the offline view, which makes the reload button available.
        if (tasteVectors == null || tasteVectors.size() == 0) {
            showOffline(true);
            return;
        }

        float energyValue = 0;

        StringBuffer ingredientsStr = new StringBuffer();

        // Uses at most the first 25 vectors. For example, scores "0.12" and "0.05" with keywords a
        // and b give energy 1.2 + 0.5 = 1.7, which shows as 1 after the int cast, and the text
        // "a,b," before the trim.
        for (int i = 0; i < 25 && i < tasteVectors.size(); i++) {
            TasteVector vector = tasteVectors.get(i);
            energyValue += Float.parseFloat(vector.getScore()) * 10;
            ingredientsStr.append(vector.getKeyword()).append(",");
        }

        // Removes the trailing comma; the list is known to be non-empty here, so at least one
        // comma was appended.
        ingredientsStr.deleteCharAt(ingredientsStr.length() - 1);
        ingredientsView.setText(ingredientsStr.toString());

        energyView.setText(MyApp.getInstance().getString(R.string.analyze_lunchbox_value_energy, String.valueOf((int) energyValue)));

        eatenByThisDateView.setText(MyApp.getInstance().getString(R.string.analyze_lunchbox_eaten_by_this_date, MoonShotStringFormatter.formatCurrentDate()));

        // The share card must be visible before layout so that it gets a real width and height to
        // draw.
        shareLayout.setVisibility(View.VISIBLE);
        showLoading(false);
        dataLoaded = true;

        // The listener removes itself after its first layout pass; the imageSaved flag limits the
        // bitmap save to the first pass of this fragment instance.
        viewTreeObserver = shareLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 共有用に表示内容を一度だけ画像として保存する
                if (!imageSaved) {
                    // Uses shareLayout's laid-out size and draws its current content, so the saved
                    // image matches what is on screen.
                    Bitmap createBitmap = Bitmap.createBitmap(shareLayout.getWidth(), shareLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(createBitmap);
                    shareLayout.draw(canvas);
                    imageFileName = "analyze_lunchBox.png";
                    // The URI is built from the same directory and file name passed to saveBitmap,
                    // so it points at the saved PNG.
                    imageUrl = "file://" + StorageUtil.tmpDirectory + imageFileName;
                    FileUtil.saveBitmap(createBitmap, Bitmap.CompressFormat.PNG, StorageUtil.tmpDirectory, imageFileName);
                    imageSaved = true;
                }
                shareLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // The spinner listener is attached only here; before data is bound, it stays null, so no
        // selections are delivered.
        spinner.setOnItemSelectedListener(this);

        dataLoaded = true;
    }
}
