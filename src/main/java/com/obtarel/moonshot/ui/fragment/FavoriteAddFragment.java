/*
 * Lets the user add watch keywords, by typing in a search box in the menu or by picking a
 * recommended keyword, and delete keywords already registered, with every change sent to the
 * server. onCreateView either restores the two keyword lists from saved state or builds
 * recommendations (recent searches, then cached or fetched calibration keywords) and starts a
 * server load of the registered list. loadFavoriteKeywords, addKeyword and deleteKeyword all
 * switch between the loading, offline and list panels, and the server results are redrawn by
 * showFavoriteKeywords. Requests are tagged with the fragment so that onPause can cancel them all
 * at once.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.FavoriteAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.MoonShotError;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.db.dao.SearchHistoryDao;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.kpi.log.StalkingKeyWordAddLog;
import com.obtarel.moonshot.kpi.log.StalkingKeyWordDeleteLog;
import com.obtarel.moonshot.model.FavoriteKeywords;
import com.obtarel.moonshot.model.KeyWord;
import com.obtarel.moonshot.model.RecommendedSearchKeywords;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity.TutorialType;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.widget.SuggestSearchView;
import com.obtarel.moonshot.ui.widget.SuggestSearchView$SuggestSearchViewListener;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.List;

/**
 * お気に入りキーワード登録（検索窓からお気に入りキーワード登録）
 */
public class FavoriteAddFragment extends BaseFragment implements SuggestSearchView$SuggestSearchViewListener {

   /**
    * Bound by the view injector in onCreateView, so these are null before inject runs.
    */
   LinearLayout favoriteListLayout;
   LinearLayout recommendListLayout;
   View loadingLayout;
   View offlineLayout;
   ScrollView listArea;
   View reloadButton;
   View footerSpace;

   private SuggestSearchView searchView;
   private LayoutInflater layoutInflater;

	/**
	 * Registered keywords last received from the server, or restored from saved state; null until
	 * one of those has happened.
	 */
	ArrayList<String> favoriteKeywords = null;
	/**
	 * At most 10 suggestions taken from recent searches and calibration keywords, filled in
	 * onCreateView and recommendListener.
	 */
	ArrayList<String> recommendedKeywords = null;

	/**
	 * Set while a delete confirmation dialog is open, so that only one delete can be pending;
	 * cleared by either dialog button and by onStart.
	 */
	boolean actionInProgress = false;

   /**
    * Restored from saved state and put into the search view when the menu is built.
    */
   private String query = null;

   /**
    * Set in onPause when a request was cancelled while the loading panel was shown.
    */
   private boolean reloadOnResume = false;

   /**
    * Bundle keys are the constant names, read back with the same name() calls.
    */
   private enum SaveKey {
      Recommends,
      Keywords,
      Query,
   }

   @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favorite_add, container, false);
      layoutInflater = (LayoutInflater) MyApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      ButterKnife.inject(this, view);
		setHasOptionsMenu(true);
      reloadButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            loadFavoriteKeywords();
         }
      });

      footerSpace.setVisibility(HomeActivity.isFooterShown(getActivity()) ? View.VISIBLE : View.INVISIBLE);

      showOffline(false);

		// On restore the saved lists are reused; if a list was null when saved, its key is absent
		// and the field stays null, so the registered list is loaded from the server.
		if (savedInstanceState != null) {
			savedInstanceState.setClassLoader(getClass().getClassLoader());
			recommendedKeywords = savedInstanceState.getStringArrayList(SaveKey.Recommends.name());
			favoriteKeywords = savedInstanceState.getStringArrayList(SaveKey.Keywords.name());
         query = savedInstanceState.getString(SaveKey.Query.name());
         if (favoriteKeywords == null) loadFavoriteKeywords(); else showFavoriteKeywords();
		} else {
         // Fresh start: begin with up to 10 recent searches and top up to 10 from cached
         // calibration keywords. For example, 7 recent searches and 5 cached keywords give 10
         // entries, because the loop stops after the third added keyword.
         recommendedKeywords = SearchHistoryDao.getInstance().queryRecentSearches(10);
         if (recommendedKeywords.size() < 10) {
            List<String> calibrationResults = PreferenceConfig.getCalibrationResults();
            if (calibrationResults != null && calibrationResults.size() > 0) {
               for (String s : calibrationResults) {
                  recommendedKeywords.add(s);
                  if (recommendedKeywords.size() >= 10) {
                     break;
                  }
               }
            } else {
               // Nothing is cached, so the keywords are fetched; recommendListener caches them and
               // does the top-up later.
               APIRequestManager.getRecommendedSearchKeywords(recommendListener, errorListener, this);
            }
         }

			loadFavoriteKeywords();
		}

      // Draws whatever the list holds now; the API path redraws again when its response arrives.
      showRecommendedKeywords();

		return view;
	}

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // Only non-null lists are stored; the query is not saved here.
      if (recommendedKeywords != null) outState.putStringArrayList(SaveKey.Recommends.name(), recommendedKeywords);
      if (favoriteKeywords != null) outState.putStringArrayList(SaveKey.Keywords.name(), favoriteKeywords);
      super.onSaveInstanceState(outState);
   }

   @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onStart() {
		// Clears a lock that may still be set if a delete dialog went away without either button
		// being pressed.
		actionInProgress = false;
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
      KPI.getInstance().addLog(new PageViewLog("AP0028", null));
      if (reloadOnResume) {
         loadFavoriteKeywords();
      }
	}
	
	@Override
	public void onPause() {
		// Cancels every request tagged with this fragment, so no listener below fires while the
		// fragment is paused.
		reloadOnResume = loadingLayout.getVisibility() == View.VISIBLE;
		RequestManager.getQueue().cancelAll(this);
		super.onPause();
	}

   /**
    * Loading, offline and list panels are exclusive: showing one of the first two hides the list,
    * and turning it off shows the list again.
    */
   private void showLoading(boolean enabled) {
      loadingLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
      offlineLayout.setVisibility(View.GONE);
      listArea.setVisibility(enabled ? View.GONE : View.VISIBLE);
   }

   private void showOffline(boolean enabled) {
      offlineLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
      loadingLayout.setVisibility(View.GONE);
      listArea.setVisibility(enabled ? View.GONE : View.VISIBLE);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      addSearchMenuItem(menu);
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_favorite_add:
            PageDispatcher.launchActivity(getActivity(), ActivityType.ACTIVITY_FAVORITE_ADD, null);
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Rejects keywords that are empty after trimming half- and full-width spaces, but checks
	 * duplicates and sends the keyword untrimmed. The local duplicate check is an exact equals; a
	 * duplicate the server finds instead comes back as a CONFLICT error and shows the same toast.
	 */
	final void addKeyword(String keyword) {
		if (!TextUtils.isEmpty(trimWhitespace(keyword))) {
			if (favoriteKeywords != null) {
				for (String fav : favoriteKeywords) {
					if (fav.equals(keyword)) {
                  UiUtil.showToast(R.string.favorite_add_keyword_delete_alert_duplicated);
						return;
					}
				}
			}

         // KPI
         KPI.getInstance().addLog(new StalkingKeyWordAddLog(keyword));

			showLoading(true);

         APIRequestManager.sendWatchlistKeyword(keyword, new Response.Listener<Void>() {
				@Override
				public void onResponse(Void v) {
                  FavoriteAction.incrementFavoriteCount();
						// When the fragment is still attached, the host activity is closed, so the
						// list is not reloaded here.
						if (isAdded()) {
							// pushlistの再取得するようにフラグ設定
							PreferenceConfig.setPushListRefreshRequired(true);
							getActivity().finish();
						} else {
							showLoading(false);
						}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					showLoading(false);
               // Errors that are not MoonShotError fall through to the generic dialog.
               MoonShotError err = error instanceof MoonShotError ? (MoonShotError) error : null;
               if (err != null) {
                  if (err.getCategory() == MoonShotError.CONFLICT / MoonShotError.CODE_CATEGORY_DIVISOR) {
                     UiUtil.showToast(R.string.favorite_add_keyword_delete_alert_duplicated);
                     return;
                  }
                  if (err.getCode() == MoonShotError.TOO_MANY_REQUESTS) {
                     UiUtil.showToast(R.string.favorite_too_many_request);
                     return;
                  }
               }

               AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                  builder.setMessage(R.string.favorite_add_keyword_error);
                  builder.setPositiveButton(R.string.common_label_ok, new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {

                     }
                  });
                  builder.show();

				}
			}, this);
		}
	}

	/**
	 * A keyword missing from the loaded list is ignored; if no list has loaded yet, the check is
	 * skipped and the request is sent.
	 */
	final void deleteKeyword(String keyword) {
		if (!TextUtils.isEmpty(trimWhitespace(keyword))) {
			if (favoriteKeywords != null) {
				boolean candidate = false;
				for (String fav : favoriteKeywords) {
					if (fav.equals(keyword)) {
						candidate = true;
						break;
					}
				}
				if (!candidate) return;	// 不正なdelete
			}

         // KPI
         KPI.getInstance().addLog(new StalkingKeyWordDeleteLog(keyword));

         showLoading(true);

         APIRequestManager.deleteWatchlistKeyword(keyword, new Response.Listener<Void>() {
				@Override
				public void onResponse(Void v) {
					showLoading(false);
               FavoriteAction.decrementFavoriteCount();
					// Reloads the list from the server so that the deleted row goes away, instead
					// of removing it locally.
					loadFavoriteKeywords();
					// pushlistの再取得するようにフラグ設定
					PreferenceConfig.setPushListRefreshRequired(true);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					showLoading(false);
               MoonShotError err = error instanceof MoonShotError ? (MoonShotError) error : null;
					// NOT_FOUND means the keyword is already gone on the server, so the list is
					// just refreshed.
					if (err != null && err.getCategory() == MoonShotError.NOT_FOUND / MoonShotError.CODE_CATEGORY_DIVISOR) {
						loadFavoriteKeywords();	// 更新
					} else {
						loadFavoriteKeywords();
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage(R.string.favorite_delete_keyword_error);
						builder.setPositiveButton(R.string.common_label_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						builder.show();
					}
				}
			}, this);
		}
	}

	/**
	 * Clears the rendered rows before the request, so showFavoriteKeywords appends to an empty
	 * layout. On failure the offline panel replaces the loading panel and the reload button calls
	 * this method again.
	 */
	final void loadFavoriteKeywords() {
		reloadOnResume = false;
		showLoading(true);

		Response.Listener<FavoriteKeywords> success = new Response.Listener<FavoriteKeywords>() {
			@Override
			public void onResponse(FavoriteKeywords response) {
				favoriteKeywords = response.getKeywords();

            // A null keyword list counts as 0.
            FavoriteAction.setFavoriteCount(favoriteKeywords != null ? favoriteKeywords.size() : 0);

				showLoading(false);
				showFavoriteKeywords();

            showTutorialIfNeeded();
			}
		};
		
		Response.ErrorListener failure = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
					UiUtil.showErrorToast(R.string.common_message_offline);
               showOffline(true);
			}
		};

		favoriteListLayout.removeAllViewsInLayout();
      APIRequestManager.getWatchlistKeywords(success, failure, this);
	}

	/**
	 * Appends one row per keyword and does not clear the layout first, so callers must make sure
	 * it is empty: loadFavoriteKeywords clears it, and on restore it is freshly inflated.
	 */
	final void showFavoriteKeywords() {
		if (favoriteKeywords != null && favoriteKeywords.size() > 0) {
			for (int i = 0; i < favoriteKeywords.size(); ++i) {
				final String keyword = favoriteKeywords.get(i);

				View view = layoutInflater.inflate(R.layout.layout_list_item_favorite_item, null);

				TextView textView = (TextView) view.findViewById(R.id.keyword);
				textView.setText(keyword);

				// 削除ボタン
				final LinearLayout deleteButton = (LinearLayout) view.findViewById(R.id.btn_delete);
				deleteButton.setClickable(true);
				deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						synchronized (this) {
							// A second tap while a confirmation is open is ignored.
							if (actionInProgress) {
								// 処理中のため受付けない
								return;
							}
							actionInProgress = true;
						}
						UiUtil.showDialog(
								getActivity(),
								MyApp.getInstance()
										.getString(R.string.favorite_add_keyword_delete_alert_description, keyword),
										MyApp.getInstance().getString(R.string.favorite_add_keyword_delete_alert_title),
										MyApp.getInstance().getString(R.string.common_label_ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												synchronized (this) {
													actionInProgress = false;
												}
												// Stops taps on this row while its delete request is
												// in flight.
												deleteButton.setClickable(false);

                                            // KPI
                                            KPI.getInstance().addLog(new PushButtonLog("AP0028", null, null, "AB0043"));

												deleteKeyword(keyword);
											}
										},
										MyApp.getInstance().getString(R.string.common_label_cancel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												synchronized (this) {
													actionInProgress = false;
												}
											}
										});

					}
				});

				favoriteListLayout.addView(view);
			}
		}
      favoriteListLayout.requestLayout();
      favoriteListLayout.invalidate();
	}

	final void showRecommendedKeywords() {
      // Clears the layout first because this is called again once fetched recommendations arrive.
      recommendListLayout.removeAllViewsInLayout();
		if (recommendedKeywords != null && recommendedKeywords.size() > 0) {
			for (int i = 0; i < recommendedKeywords.size(); i++) {
				View view = layoutInflater.inflate(R.layout.layout_list_item_favorite_recommend_item, null);
				final String keyword = recommendedKeywords.get(i);
				LinearLayout button = (LinearLayout) view.findViewById(R.id.item);
				TextView textView = (TextView) view.findViewById(R.id.keyword);
				textView.setText(keyword);
				final int position = i;
				// The index is captured so that the list entry is read again when the user
				// confirms the dialog.
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UiUtil.showDialog(getActivity(), MyApp.getInstance().getString(R.string.favorite_add_keyword_add_alert_description, keyword), MyApp.getInstance().getString(R.string.favorite_add_keyword_delete_alert_title), MyApp.getInstance().getString(R.string.common_label_ok), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Guards against the list having been emptied while the dialog was
								// open.
								if (recommendedKeywords.size() > 0) {
									String newKeyword = recommendedKeywords.get(position);
									addKeyword(newKeyword);
								}
							}
						}, MyApp.getInstance().getString(R.string.common_label_cancel), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
					}					
				});
				recommendListLayout.addView(view);
			}
		}
      recommendListLayout.requestLayout();
      recommendListLayout.invalidate();
	}

	// 前後の半角・全角の空白を取り除く
	public static String trimWhitespace(String data){
		if(data == null || data.length() == 0) return data;
		int len = data.length();
		int ll = 0;
		int ol = len;
		char[] arr = data.toCharArray();
		while(ll < len && (arr[ll] <=' ' || arr[ll] == '　')) ++ll;
		while(ll < len && (arr[len-1] <=' ' || arr[len-1] == '　')) --len;
		return (ll > 0 || len < ol) ? data.substring(ll, len):data;
	}

   /**
    * Caches all fetched keywords as calibration results for later starts, but adds only as many as
    * fill the list to 10. For example, with 4 recent searches, 6 are added.
    */
   public Response.Listener<RecommendedSearchKeywords> recommendListener = new Response.Listener<RecommendedSearchKeywords>() {
      @Override
      public void onResponse(RecommendedSearchKeywords response) {
         if (response != null &&  response.getKeywords().size() != 0) {
            List<String> keywords = new ArrayList<String>();
            for (KeyWord keyword : response.getKeywords()) {
               keywords.add(keyword.getKeyword());
            }

            PreferenceConfig.setCalibrationResults(keywords);

            for (KeyWord keyword : response.getKeywords()) {
               recommendedKeywords.add(keyword.getKeyword());
               if (recommendedKeywords.size() >= 10) {
                  break;
               }
            }
            showRecommendedKeywords();
         } else {
            showRecommendedKeywords();
         }
      }

   };

   /**
    * On failure the list is redrawn with only the recent searches.
    */
   public Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
         showRecommendedKeywords();
      }
   };

   /**
    * The tutorial opens once, 300 ms after the list loads, if it has not yet been shown. isAdded
    * is checked again inside the Runnable because the fragment may be detached during the delay.
    */
   final void showTutorialIfNeeded(){
      if(isAdded()){
         new Handler().postDelayed(
                 new Runnable() {
                    @Override
                    public void run() {
                       if(isAdded()){
                          if(!PreferenceConfig.isShownComicTutorialWatch()){
                             Bundle bundle = new Bundle();
                             bundle.putInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name(), TutorialType.WATCH.ordinal());
                             PageDispatcher.launchActivity(getActivity(), ActivityType.ACTIVITY_COMIC_TUTORIAL, bundle);
                          }
                       }
                    }
                 }, 300);
      }
   }

   private void addSearchMenuItem(Menu menu) {
      MenuItem searchItem = menu.add(getString(R.string.menu_label_search));
      searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

      // A new search view is built each time the menu is created, and it shows the restored query
      // if there is one.
      searchView = new SuggestSearchView(getActivity());
      searchItem.setActionView(searchView);
      searchView.configure(getString(R.string.ac_title_add_favorite));
      searchView.setQuery(query, false);
      searchView.setSuggestSearchViewListener(this);
   }

   @Override
   public boolean onQuerySubmit(String query) {
      KPI.getInstance().addLog(new PushButtonLog("AP0028", null, null, "AB0042"));

      addKeyword(query);
      return true;
   }

}
