/*
 * Favourites list screen built on HomeArticleListFragment, with one tab per
 * FavoritePagerFragment$Tag. On creation it may send a user with no favourites straight to the
 * add-favourite screen. loadArticleList builds the tab list from the Tag values after a short
 * delay, and FavoritePagerAdapter turns each tab into a FavoriteSubFragment. showTutorialDelayed
 * shows the watch comic tutorial once, when the screen is idle.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.obtarel.moonshot.action.FavoriteAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * お気に入り一覧Fragment
 */
public class FavoritePagerFragment extends HomeArticleListFragment {

	/**
	 * Static, so the cached tab fragments are shared by every instance of this class and outlive
	 * each one; the base class receives the map through getFragmentCache.
	 */
	public static HashMap<Integer, Fragment> fragments = new HashMap<>();

	@Override
	protected HashMap<Integer, Fragment> getFragmentCache() {
		return fragments;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceConfig.setPushListRefreshRequired(false);
		boolean doNotMove = PreferenceConfig.isFavoriteListDontMoveToAdd();
		// The don't-move flag skips the redirect once. It is cleared just below either way, so the
		// next creation checks the favourite count again.
		if (!doNotMove && !FavoriteAction.hasFavoriteCount()) {
			// お気に入りが一つも登録されていない場合、お気に入り追加画面へ
			PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_FAVORITE_ADD, null);
		}

		PreferenceConfig.setFavoriteListDontMoveToAdd(false);
	}

	@Override
	protected HomeArticleListFragment.HomeArticleListPagerAdapter createPagerAdapter() {
		return new FavoritePagerFragment$FavoritePagerAdapter(this, getFragmentManager());
	}

	@Override
	protected void initViews() {
		slidingTabLayout.setMode(HomeArticleSlidingTabLayout.Mode.Ranking);
	}

	@Override
	public void setUpOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first means earlier menu items are not kept next to this menu.
		menu.clear();
		inflater.inflate(R.menu.menu_activity_home_favorite_list, menu);

		// アクションバータイトル設定
		ActionBarActivity activity = (ActionBarActivity) getActivity();
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setTitle(getString(R.string.ac_title_favorite_list));
		actionBar.setDisplayShowTitleEnabled(true);

		HomeActivity.updateActionBar(getActivity(), false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().finish();
				break;
			case R.id.action_favorite_add:
				// お気に入り追加画面へ
				PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_FAVORITE_ADD, null);
				KPI.getInstance().addLog(new PushButtonLog("AP0027", null, null, "AB0039"));
				break;
		}

		// Both handled items still fall through to the base class, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void prependEmptyIndex(ArrayList<String> indexList) {
		// No empty entry is added here; the tab list goes to updateIndexList unchanged.
		updateIndexList(indexList);
	}

	@Override
	protected int getInitialTabPosition() {
		return 0; // 初期表示位置は左端から
	}

	@Override
	protected PageDispatcher.FragmentType getFragmentType() {
		return PageDispatcher.FragmentType.FRAGMENT_FAVORITE_PAGER;
	}

	@Override
	protected void loadArticleList() {
		// The 100 ms delay runs on the looper of the calling thread, and isAdded covers the
		// fragment being detached in the meantime.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					ArrayList<String> list = new ArrayList<String>();
					for(FavoritePagerFragment$Tag tag : FavoritePagerFragment$Tag.values()) {
						// Each entry has the form "label,key", and the adapter's getTabKey reads
						// back the part after the comma. Tabs follow Tag.values() order, which
						// hasNewContent depends on.
						list.add(getString(tag.labelResId) + "," + tag.key);
					}
					prependEmptyIndex(list);
				}
			}
		}, 100);
	}

	@Override
	protected String getPageId() {
		return "AP0027";
	}

	@Override
	protected void showTutorialDelayed() {
		// The handler is created on the calling thread, so the check below runs on that thread's
		// looper after the background thread's 500 ms sleep.
		final Handler handler = new Handler();
		Thread thre = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupt ends the sleep early, and the check is still posted.
					Thread.sleep(500);
				} catch(InterruptedException ignored) {}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// No tutorial is shown while the loading or offline view is visible, the
						// fragment is detached, or the home list is inactive.
						if (loadingLayout.getVisibility() == View.VISIBLE) return;
						if (offlineLayout.getVisibility() == View.VISIBLE) return;
						if (!isAdded()) return;
						if (!HomeArticleListFragment.isActive) return;

						// Shown only if the watch tutorial is not yet marked as seen and a comic
						// tutorial is not already the top activity. The type is passed as its
						// ordinal, which ComicTutorialFragment maps back to a TutorialType.
						if (!PreferenceConfig.isShownComicTutorialWatch() &&  // まだ見ていない && チュートリアルがトップのものでない
								MyApp.getInstance().getTopActivityType() != PageDispatcher.ActivityType.ACTIVITY_COMIC_TUTORIAL) {
							Bundle bundle = new Bundle();
							bundle.putInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name(), ComicTutorialActivity.TutorialType.WATCH.ordinal());
							PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_COMIC_TUTORIAL, bundle);
						}
					}
				});
			}
		});
		thre.start();
	}
}
