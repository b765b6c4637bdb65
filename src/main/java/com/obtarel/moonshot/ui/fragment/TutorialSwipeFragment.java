/*
 * Shows a tutorial overlay whose pointer slides left and right forever to suggest a swipe; tapping
 * anywhere on the root view finishes the hosting activity.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.ButterKnife;

import com.obtarel.moonshot.base.ui.BaseFragment;
import com.hackadoll.R;

public class TutorialSwipeFragment extends BaseFragment implements View.OnClickListener {

    View mPointer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_swipe, container, false);

        ButterKnife.inject(this, view);
        view.setOnClickListener(this);

        float x = mPointer.getTranslationX();
        float y = mPointer.getTranslationY();
        // The sweep distance is 200 dp converted to pixels; on a screen with density 2.0 the range
        // is 400 px.
        float range = 200 * getResources().getDisplayMetrics().density;

        int pointerWidth = 120;
        // The sweep is centred on the pointer's current translation, shifted by half of a fixed
        // width of 120: with x = 0 and range = 400 it runs from -140 to 260.
        TranslateAnimation anim = new TranslateAnimation(x - range / 2 + (float) pointerWidth / 2, x + range / 2 + (float) pointerWidth / 2, y, y);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setRepeatCount(Animation.INFINITE);
        // REVERSE combined with infinite repeats makes the pointer swing back and forth rather
        // than jump back to its start.
        anim.setRepeatMode(Animation.REVERSE);

        mPointer.startAnimation(anim);

        return view;
    }

    @Override
    public void onClick(View v) {
        getActivity().finish();
    }

}
