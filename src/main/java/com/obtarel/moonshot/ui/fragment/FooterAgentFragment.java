/*
 * Draws a footer tab bar from a FooterInfo passed in the arguments and turns tab taps into a
 * launch of the home activity. onCreateView injects the views and reads the FooterInfo. It then
 * either wires the tabs and draws their icons and badges, or hides the container when no
 * FooterInfo was given. A tap records the chosen tab in that same FooterInfo, which
 * openHomeActivity passes on.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.model.FooterInfo;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.hackadoll.R;

public class FooterAgentFragment extends BaseFragment {

    ImageView homeIcon;

    ImageView rankIcon;

    ImageView favIcon;

    ImageView favNewIcon;

    ImageView noticeIcon;

    TextView noticeCount;

    /**
     * Read from the arguments in onCreateView. When it is null the footer is hidden and no
     * listeners are set, so the click path never reads a null here.
     */
    FooterInfo footerInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layout_footer, container, false);
        ButterKnife.inject(this, v);

        footerInfo = null;
        if (getArguments() != null) {
            footerInfo = getArguments().getParcelable(PageDispatcher.BundleKey.FOOTER_INFO.name());
        }
        if (footerInfo != null) {
            setClickListeners();
            updateFooter(v);
        } else {
            container.setVisibility(View.GONE);
        }

        return v;
    }

    private void setClickListeners() {
        homeIcon.setOnClickListener(tabClickListener);
        rankIcon.setOnClickListener(tabClickListener);
        favIcon.setOnClickListener(tabClickListener);
        noticeIcon.setOnClickListener(tabClickListener);

    }

    private void updateFooter(View rootView) {
        // Every Footer value needs a view with its viewId in this layout, or findViewById returns
        // null and setImageResource throws. The selected footer gets its selected icon and all the
        // others get the unselected one.
        for (HomeActivity.Footer f : HomeActivity.Footer.values()) {
            ImageView imageView = (ImageView) rootView.findViewById(f.viewId);
            if (f == footerInfo.getSelectedFooter()) {
                imageView.setImageResource(f.selectedIconResId);
            } else {
                imageView.setImageResource(f.unselectedIconResId);
            }
        }

        // INVISIBLE rather than GONE keeps the badges' space. A notice count of 3 shows "3"; a
        // count of 0 or less hides the text without changing it.
        favNewIcon.setVisibility(footerInfo.isFavoriteNew() ? View.VISIBLE : View.INVISIBLE);
        noticeCount.setVisibility(footerInfo.getNoticeCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (footerInfo.getNoticeCount() > 0) {
            noticeCount.setText(footerInfo.getNoticeCount() + "");
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids other than the four listed leave the selection unchanged, and openHomeActivity
            // still runs.
            switch (v.getId()) {
                case R.id.foot_home:
                    footerInfo.setSelectedFooter(HomeActivity.Footer.Home);
                    break;
                case R.id.foot_rank:
                    footerInfo.setSelectedFooter(HomeActivity.Footer.Ranking);
                    break;
                case R.id.foot_fav:
                    footerInfo.setSelectedFooter(HomeActivity.Footer.Favorite);
                    break;
                case R.id.foot_notice:
                    footerInfo.setSelectedFooter(HomeActivity.Footer.Notice);
                    break;
            }
            openHomeActivity();
        }
    };

    final void openHomeActivity() {
        final Bundle args;
        // Home launches with no arguments; any other tab sends the FooterInfo, with its selection,
        // under the FOOTER_INFO key.
        if (footerInfo.getSelectedFooter() == HomeActivity.Footer.Home) {
            args = null;
        } else {
            args = new Bundle();
            args.putParcelable(PageDispatcher.BundleKey.FOOTER_INFO.name(), footerInfo);
        }

        PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_HOME, args);
    }

}
