/*
 * Binds FooterAgentFragment's six footer views by resource id: the home, ranking, favorite and
 * notice icons, the new-favorite mark and the notice count text. inject looks each one up in
 * source with ButterKnife's findRequiredView, which throws if one is absent. reset nulls all six
 * so the fragment drops its view references.
 */
package com.obtarel.moonshot.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class FooterAgentFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, FooterAgentFragment target, Object source)
    {
        target.homeIcon = ((ImageView)finder.findRequiredView(source, R.id.foot_home, "field 'mFootHome'"));
        target.rankIcon = ((ImageView)finder.findRequiredView(source, R.id.foot_rank, "field 'mFootRank'"));
        target.favIcon = ((ImageView)finder.findRequiredView(source, R.id.foot_fav, "field 'mFootFav'"));
        // The new-favorite mark is bound like the icons, but FooterAgentFragment gives it no click
        // listener.
        target.favNewIcon = ((ImageView)finder.findRequiredView(source, R.id.foot_fav_new, "field 'mFootFavNew'"));
        target.noticeIcon = ((ImageView)finder.findRequiredView(source, R.id.foot_notice, "field 'mFootNotice'"));
        target.noticeCount = ((TextView)finder.findRequiredView(source, R.id.foot_notice_count, "field 'mFootNoticeCount'"));
    }

    public static void reset(FooterAgentFragment target)
    {
        target.homeIcon = null;
        target.rankIcon = null;
        target.favIcon = null;
        target.favNewIcon = null;
        target.noticeIcon = null;
        target.noticeCount = null;
    }
}
