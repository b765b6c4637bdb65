/*
 * Shows one badge category: a large image, description and condition for the selected badge, plus
 * a fixed-size thumbnail strip for switching badges. Selection lives in category, currentIndex and
 * currentBadge, which onCreate seeds from arguments or saved state and selectBadge keeps in step
 * with the badges' select flags and the strip. Each selection asks Volley's ImageLoader for the
 * image; onResponse saves it to a temporary PNG whose URI the share action needs, so sharing is
 * unavailable until an image has been saved.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.action.BadgeAction;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.model.Badge;
import com.obtarel.moonshot.model.BadgeCategory;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.adapter.BadgeThumbnailGridAdapter;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BadgeViewerFragment extends BaseFragment implements AdapterView.OnItemClickListener, ImageLoader.ImageListener {
    TextView messageText;

    ImageView badgeImage;

    GridView thumbnailGrid;

    TextView conditionText;

    private BadgeCategory category;
    private BadgeThumbnailGridAdapter thumbnailAdapter;
    /**
     * Number of thumbnail cells always shown; with 3 badges the strip holds those 3 plus 2 empty
     * Badge placeholders.
     */
    private static int thumbnailCount = 5;
    /**
     * Position of the selected badge in category.getBadges(); it must stay below that list's size
     * because it is passed to get.
     */
    private int currentIndex = 0;

    Badge currentBadge;
    /**
     * bitmap and imageFileName are written on the background thread in onResponse, and
     * imageFileUri on the main thread once the file is saved; they describe the most recently
     * saved image.
     */
    Bitmap bitmap;
    String imageFileName;
    String imageFileUri;
    /**
     * Keeps a second share dialog from opening; set when a dialog is shown, cleared on its
     * dismissal and on every onStart.
     */
    boolean shareInProgress = false;

    public BadgeViewerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Bundle bundle = getArguments();

            if (bundle != null) {
                category = bundle.getParcelable(PageDispatcher.BundleKey.BADGE_CATEGORY.name());
                // A fresh viewer starts on the last badge of the category, e.g. index 2 when it
                // holds 3 badges.
                currentIndex = category.getBadges().size() - 1;
                currentBadge = category.getBadges().get(currentIndex);
            }
        } else {
            // The class loader lets the BadgeCategory parcelable be rebuilt; the saved index
            // restores the same selection.
            savedInstanceState.setClassLoader(getClass().getClassLoader());

            category = savedInstanceState.getParcelable("save_key_badge_category");
            currentIndex = savedInstanceState.getInt("save_key_index");
            currentBadge = category.getBadges().get(currentIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance is kept across configuration changes, so its fields survive while the views
        // are recreated and re-injected.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_badge_viewer, container, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("save_key_badge_category", category);
        outState.putInt("save_key_index", currentIndex);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        if (category != null && category.getSharable()) {
            inflater.inflate(R.menu.menu_badge_viewer, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        // Clearing the flag on each start re-enables sharing when the user comes back to the
        // screen.
        shareInProgress = false;

        ArrayList<Badge> list = new ArrayList<Badge>();
        ArrayList<Badge> badgeList = category.getBadges();
        // Builds the padded strip: real badges up to thumbnailCount, then empty Badge objects;
        // badges past thumbnailCount are not shown.
        for (int index = 0; index < thumbnailCount; index++) {
            if (index < badgeList.size()) {
                if(index == currentIndex){
                    badgeList.get(index).setSelect(true);
                }
                list.add(badgeList.get(index));
            } else {
                list.add(new Badge());
            }
        }
        thumbnailAdapter = new BadgeThumbnailGridAdapter(getActivity(), list);
        thumbnailGrid.setAdapter(thumbnailAdapter);
        thumbnailGrid.setOnItemClickListener(this);

        ImageLoaderHandler.getInstance().getImageLoader().get(currentBadge.getImageUrl(), this);
        messageText.setText(currentBadge.getDescription());
        conditionText.setText(currentBadge.getCondition());
        thumbnailAdapter.notifyDataSetChanged();

        // selectBadge clears every select flag, marks the current badge and refills the adapter,
        // so strip and texts match currentIndex.
        selectBadge(currentIndex);

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both ids are added only when known; otherwise the page view is logged with an empty map.
        Map<String, Object> params = new HashMap<>();
        if (category != null && currentBadge != null) {
            params.put("badge_category_id", category.getCategoryId());
            params.put("badge_id", currentBadge.getBadgeId());
        }

        KPI.getInstance().addLog(new PageViewLog("AP0033", params));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Sharing needs the saved image URI, a selected badge and no open share dialog;
                // otherwise the tap does nothing beyond the super call.
                if ((!TextUtils.isEmpty(imageFileUri)) && (currentBadge != null) && (!shareInProgress)) {
                    shareInProgress = true;

                    final AlertDialog dialog = ShareAction.createBadgeShareDialog(getActivity(), currentBadge, category, imageFileUri);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            shareInProgress = false;
                        }
                    });
                    dialog.show();

                    KPI.getInstance().addLog(new PushButtonLog("AP0033", null, null, "AB0010"));

                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on padding cells are ignored: with 3 badges, position 4 fails the size check and
        // nothing changes.
        if (category.getBadges().size() > position) {
            currentIndex = position;
            selectBadge(currentIndex);
            // Marked after selectBadge because that call is what moves currentBadge to the tapped
            // badge.
            BadgeAction.markBadgeAsRead(currentBadge);
        }
    }

    /**
     * Marks the shown badge read; a no-op before any badge is selected.
     */
    public void markCurrentBadgeViewed() {
        if (currentBadge != null) {
            BadgeAction.markBadgeAsRead(currentBadge);
        }
    }

    //======================================================================================
    // start: Interface ImageLoader.ImageListener methods
    //======================================================================================

    @Override
    public void onResponse(final ImageLoader.ImageContainer container, boolean immediate) {
        // Volley's ImageLoader may call back first with a null bitmap while the image is still
        // loading; only a delivered bitmap is saved and shown.
        if (container.getBitmap() != null && container.getRequestUrl().equals(currentBadge.getImageUrl())) {
            final Badge badge = currentBadge;
            final String fileName = badge.getCategoryId() + badge.getBadgeId() + ".png";
            imageFileUri = null;
            new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... array) {
                    bitmap = container.getBitmap();
                    // The file name joins category id and badge id, e.g. ids c1 and b2 give
                    // c1b2.png, and imageFileUri is that name under StorageUtil.tmpDirectory with
                    // a file scheme, published after the file is written.
                    imageFileName = fileName;
                    FileUtil.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, StorageUtil.tmpDirectory, fileName);
                    return null;
                }

                // Runs on the main thread after the file is written, so the image view is only
                // touched there.
                protected void onPostExecute(Void result) {
                    if (badge == currentBadge) {
                        imageFileUri = "file://" + StorageUtil.tmpDirectory + fileName;
                    }
                    showBitmap(result);
                }

                protected void showBitmap(Void result) {
                    badgeImage.setImageBitmap(bitmap);
                    super.onPostExecute(result);
                }

            }.execute();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A maintenance error is left to ServiceCheckAction; any other failure shows a toast and
        // closes the host activity if still attached.
        if (!ServiceCheckAction.handleMaintenanceError(getActivity(), error)) {
            UiUtil.showErrorToast(R.string.image_viewer_load_error);
            if (isAdded()) {
                getActivity().finish();
            }
        }
    }

    //======================================================================================
    // end: Interface ImageLoader.ImageListener methods
    //======================================================================================

    private void selectBadge(int index) {
        // Makes the badge at index the only selected one, rebuilds the padded thumbnail list and
        // loads that badge's image and texts; index must be within the category's badges.
        ArrayList<Badge> list = new ArrayList<Badge>();
        ArrayList<Badge> badgeList = category.getBadges();

        for (Badge badge : category.getBadges()) {
            badge.setSelect(false);
        }
        currentBadge = category.getBadges().get(index);
        currentBadge.setSelect(true);

        for (int i = 0; i < thumbnailCount; i++) {
            if (i < badgeList.size()) {
                list.add(badgeList.get(i));
            } else {
                list.add(new Badge());
            }
        }

        // The adapter's content is replaced rather than recreated, so the grid keeps its adapter
        // and click listener.
        thumbnailAdapter.clear();
        thumbnailAdapter.addAll(list);
        thumbnailAdapter.notifyDataSetChanged();

        if (badgeList.get(index) != null) {
            ImageLoaderHandler.getInstance().getImageLoader().get(currentBadge.getImageUrl(), this);
            messageText.setText(badgeList.get(index).getDescription());
            conditionText.setText(currentBadge.getCondition());
        }
    }
}
