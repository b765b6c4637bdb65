/*
 * Base of the screens that can show the footer tab bar (Home, Ranking, Favorite, Notice) below
 * their content: Home itself, and the screens opened from it with FOOTER_INFO (search, watch-list
 * add, article pager). notifyForeground reads FOOTER_INFO from the extras and shows
 * FooterAgentFragment in R.id.footer_container; the fragment hides the container when there is no
 * footer info. As a FooterInfoProvider, the screen hands its footer on to the screens it opens.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obtarel.moonshot.model.FooterInfo;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.fragment.FooterAgentFragment;
import com.obtarel.moonshot.ui.interfaces.FooterInfoProvider;
import com.hackadoll.R;

public abstract class AbstractFooterProviderActivity extends AbstractActionBarHideActivity implements FooterInfoProvider {

    private FooterInfo footerInfo;

    /**
     * フッターを表示する
     *
     * @param bundle FOOTER_INFO を含む場合のみフッターを表示する
     */
    protected void notifyForeground(Bundle bundle) {
        footerInfo = bundle != null ? (FooterInfo) bundle.getParcelable(BundleKey.FOOTER_INFO.name()) : null;
        Bundle args = new Bundle();
        args.putParcelable(BundleKey.FOOTER_INFO.name(), footerInfo);
        // Committed outside the back stack, so Back never pops the footer away from its screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.footer_container, Fragment.instantiate(this, FooterAgentFragment.class.getName(), args),
                        FragmentType.FRAGMENT_FOOTER.name())
                .commitAllowingStateLoss();
    }

    @Override
    public FooterInfo getFooterInfo() {
        return footerInfo;
    }

    @Override
    public View getFooterView() {
        return findViewById(R.id.footer_container);
    }
}
