/*
 * LinearLayout that inflates a loading view into itself once it has a size, then starts that
 * view's frame animation. Each size change posts a StartLoadingAnimationTask. After the first one,
 * those tasks only request a new layout, because startLoadingAnimation returns early.
 */
package com.obtarel.moonshot.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtarel.moonshot.app.MyApp;
import com.hackadoll.R;

public class MoonShotLoadingLayout extends LinearLayout {
    private AnimationDrawable animation;
    private ImageView loadingImage;
    private Context context;

    public MoonShotLoadingLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MoonShotLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MoonShotLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Posted so that layout and inflation run after the current size-change pass; the loading
        // view is added only once.
        new Handler().post(new MoonShotLoadingLayout$StartLoadingAnimationTask(this));
    }

    final void startLoadingAnimation() {
        // loadingImage serves as the already-started flag and is assigned before the animation
        // begins.
        if (loadingImage != null) {
            return;
        }
        View rootView;

        // The view is inflated with the application context and no parent, so addView gives the
        // inflated root default layout parameters.
        LayoutInflater inflater = (LayoutInflater) MyApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.layout_loading_hackadoll, null);
        loadingImage = (ImageView) rootView.findViewById(R.id.loading_animation_img);
        addView(rootView);

        // The cast requires the drawable of that layout's image to be an AnimationDrawable.
        animation = (AnimationDrawable) loadingImage.getDrawable();
        animation.setCallback(loadingImage);
        // setVisible with restart set to true resets the animation to its first frame before start
        // runs it.
        animation.setVisible(true, true);
        animation.start();
    }
}
