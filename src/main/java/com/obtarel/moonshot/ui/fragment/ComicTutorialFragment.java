/*
 * Shows a short, swipeable comic tutorial whose type arrives as an int in the arguments.
 * onCreateView maps that int to a TutorialType, builds its two image resource ids and its title
 * through createTutorialData, and wires up the pager adapter, page indicator and finish button. An
 * unknown type closes the activity at once. While the finish button is hidden, page clicks,
 * outside taps and touches outside the image each move one page right. The finish button appears
 * only on the last page and closes the activity.
 */
package com.obtarel.moonshot.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity;
import com.obtarel.moonshot.ui.adapter.ComicTutorialPagerAdapter;
import com.obtarel.moonshot.ui.adapter.ComicTutorialPagerAdapter$ComicOnPageClickListener;
import com.obtarel.moonshot.ui.widget.PageIndicator;
import com.hackadoll.R;

import java.util.Arrays;

public class ComicTutorialFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
        ComicTutorialPagerAdapter$ComicOnPageClickListener {

    RelativeLayout finishButton;
    TextView finishText;
    ViewPager pager;
    PageIndicator indicator;

    ComicTutorialPagerAdapter pagerAdapter;
    /**
     * onPageScrolled receives the index of the leftmost visible page, so during a swipe toward the
     * last page the button stays hidden until that page is fully in place.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            indicator.setCurrentPosition(position);
            // 最終ページでは終了ボタンを表示する
            final int visibility = position == pagerAdapter.getCount() - 1 ? View.VISIBLE : View.INVISIBLE;
            finishButton.setVisibility(visibility);
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comic_tutorial, container, false);
        ButterKnife.inject(this, view);

        // バンドルからTUTORIAL_SCREEN_TYPEを読み取る
        ComicTutorialActivity.TutorialType tutorialType = null;
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent type selects the first
            // TutorialType; any value outside 0 to length-1 leaves tutorialType null.
            final int typeInt = getArguments().getInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name());
            if (typeInt > -1 && typeInt < ComicTutorialActivity.TutorialType.values().length) {
                tutorialType = ComicTutorialActivity.TutorialType.values()[typeInt];
            }
        }

        ComicTutorialFragment$ComicTutorialData data = createTutorialData(tutorialType);
        if (data == null) {
            // With no data the pager is never set up, and none of the listeners below are
            // attached.
            getActivity().finish();
        } else {
            finishButton.setOnClickListener(this);
            finishText.setText(data.getText());

            pagerAdapter = new ComicTutorialPagerAdapter(getActivity(), data.getIds(), this);
            pager.setAdapter(pagerAdapter);
            indicator.setCount(pagerAdapter.getCount());

            // The listener is added only after the adapter and the indicator count are set,
            // because its callback reads pagerAdapter.getCount().
            pager.addOnPageChangeListener(pageChangeListener);
            view.setOnTouchListener(this);

        }
        return view;
    }

    @Override
    public void onPageClicked(int page) {
        pager.arrowScroll(View.FOCUS_RIGHT);
    }

    @Override
    public void onOutSide() {
        // Does nothing on the last page, where the finish button is visible.
        if (finishButton.getVisibility() == View.INVISIBLE) {
            pager.arrowScroll(View.FOCUS_RIGHT);
        }
    }

    @Override
    public void onClick(View v) {
        getActivity().finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled. If no image view is found or the finish button is showing,
        // the method returns false and the touch passes on.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ImageView imageView = (ImageView) pager.findViewById(R.id.image);
                if (finishButton.getVisibility() == View.INVISIBLE && imageView != null) {
                    Rect rect = new Rect();
                    imageView.getGlobalVisibleRect(rect);
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    rect.offset(-location[0], -location[1]);
                    for (int i = 0, size = event.getPointerCount(); i < size; ++i) {
                        float x = event.getX(i);
                        float y = event.getY(i);
                        // The first pointer found outside the image's on-screen rectangle advances
                        // one page and consumes the event.
                        if (!rect.contains((int) x, (int) y)) {
                            pager.arrowScroll(View.FOCUS_RIGHT);
                            return true;
                        }
                    }
                }
                break;
        }
        return false;
    }

    private ComicTutorialFragment$ComicTutorialData createTutorialData(ComicTutorialActivity.TutorialType tutorialType) {

        // A null type gives null data, which makes onCreateView finish the activity.
        return tutorialType == null ? null :
                new ComicTutorialFragment$ComicTutorialData(this, Arrays.asList(tutorialType.firstImageResId, tutorialType.secondImageResId), tutorialType.titleText);
    }
}
