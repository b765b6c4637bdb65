/*
 * Full-screen viewer for one image URL taken from the intent extras. It inherits swipe-to-close
 * with the image view as its only page. onCreate requests the image from the shared image loader;
 * onResponse swaps the loading layout for the bitmap, and onErrorResponse shows a toast and closes
 * unless the maintenance handler took the error. The save menu item writes the shown bitmap on a
 * worker thread.
 */
package com.obtarel.moonshot.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageView;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.widget.MoonShotLoadingLayout;
import com.hackadoll.R;

public class WebImageViewerActivity extends SwipeClosableActivity implements ImageLoader.ImageListener {
    private String fileUrl;
    /**
     * Package-visible: serves as the action bar title and as the file name the save task writes
     * to.
     */
    String fileName;

    Toolbar toolbar;

    ScalableNetworkImageView imageView;

    MoonShotLoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web_image_viewer);

        Bundle params = getIntent().getExtras();
        if (params != null) {
            fileUrl = params.getString(BundleKey.IMAGE_VIEWER_FILE_URL.name());
            fileName = params.getString(BundleKey.IMAGE_VIEWER_FILE_NAME.name());
        }

        // Must follow setContentView, and must also precede setCurrentPage, whose initPages needs
        // the injected flickPlate.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);

        // Registers the single image view as the zoomable page, so pinches go to it and vertical
        // drags close the viewer.
        setCurrentPage(this.imageView);

        this.getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.translucent_background));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        // A value of 0 with the DISPLAY_SHOW_HOME mask turns only that flag off.
        this.getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        this.getSupportActionBar().setTitle(fileName);

        // Needs a non-empty URL with a host. For example, "photo.png" parses with no host, so no
        // request is made and the layout stays as inflated.
        if (!TextUtils.isEmpty(fileUrl) && Uri.parse(fileUrl).getHost() != null) {
            imageView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            ImageLoaderHandler.getInstance().getImageLoader().get(fileUrl, this);
        } else {
            LogUtil.logVerbose("image url is valid.:" + fileUrl);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_web_viewer, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Uses the default back behaviour inherited from the framework, which finishes the
                // activity.
                super.onBackPressed();
                break;
            case R.id.action_save:
                // 画像の保存は別スレッドで行う
                new Thread(new WebImageViewerActivity$SaveImageTask(this, this)).start();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
        // The image loader can call back immediately with no bitmap while the request is still
        // pending; the views are swapped only once a bitmap arrives.
        if (imageContainer.getBitmap() != null) {
            imageView.setImageBitmap(imageContainer.getBitmap());

            imageView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (!ServiceCheckAction.handleMaintenanceError(this, volleyError)) {
            // 通信エラーが起きた場合
            UiUtil.showErrorToast(R.string.image_viewer_load_error);
            finish();
        }
    }
}
