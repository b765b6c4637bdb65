/*
 * Maps screen identifiers to UI and starts it. showFragmentInContainer turns a FragmentType into a
 * fragment class and replaces a container's content with it, while launchActivity and
 * launchActivityForResult turn an ActivityType into an Intent for an activity class. Fragment
 * changes go through commitFragment, which names each fragment's tag and back-stack entry after
 * the enum constant, so findFragment and the back key depend on those names. Activity launches
 * record the type through MyApp.pushActivityType before starting, and a Home launch can set up a
 * delayed check that relaunches Home on a cleared task. BundleKey supplies the key names for the
 * arguments and extras passed between these screens.
 */
package com.obtarel.moonshot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.BadgeCategory;
import com.obtarel.moonshot.model.FooterInfo;
import com.obtarel.moonshot.ui.activity.ArticleImageGridActivity;
import com.obtarel.moonshot.ui.activity.ArticleImageViewerActivity;
import com.obtarel.moonshot.ui.activity.ArticlePagerActivity;
import com.obtarel.moonshot.ui.activity.BadgeViewerActivity;
import com.obtarel.moonshot.ui.activity.CalibrationActivity;
import com.obtarel.moonshot.ui.activity.CalibrationAddKeyWordActivity;
import com.obtarel.moonshot.ui.activity.CalibrationLoadingActivity;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity;
import com.obtarel.moonshot.ui.activity.DestroyActivity;
import com.obtarel.moonshot.ui.activity.EndcardImageViewerActivity;
import com.obtarel.moonshot.ui.activity.FavoriteAddActivity;
import com.obtarel.moonshot.ui.activity.GameCenterWebViewActivity;
import com.obtarel.moonshot.ui.activity.GeneralWebViewActivity;
import com.obtarel.moonshot.ui.activity.GiftCollectionActivity;
import com.obtarel.moonshot.ui.activity.GiftImageViewerActivity;
import com.obtarel.moonshot.ui.activity.GiftVoicePlayerActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity.Footer;
import com.obtarel.moonshot.ui.activity.LicenseActivity;
import com.obtarel.moonshot.ui.activity.PresentDetailActivity;
import com.obtarel.moonshot.ui.activity.RankingSettingActivity;
import com.obtarel.moonshot.ui.activity.SearchActivity;
import com.obtarel.moonshot.ui.activity.SearchConditionActivity;
import com.obtarel.moonshot.ui.activity.SettingActivity;
import com.obtarel.moonshot.ui.activity.SettingDisallowSpoilerActivity;
import com.obtarel.moonshot.ui.activity.SettingFeedCategoriesActivity;
import com.obtarel.moonshot.ui.activity.SettingInfoActivity;
import com.obtarel.moonshot.ui.activity.SettingNotificationActivity;
import com.obtarel.moonshot.ui.activity.SettingTakeoverActivity;
import com.obtarel.moonshot.ui.activity.TakeoverWebViewActivity;
import com.obtarel.moonshot.ui.activity.UserNoticeActivity;
import com.obtarel.moonshot.ui.activity.WebImageViewerActivity;
import com.obtarel.moonshot.ui.fragment.AboutAppFragment;
import com.obtarel.moonshot.ui.fragment.AnalyticsGraphFragment;
import com.obtarel.moonshot.ui.fragment.AnalyticsLunchBoxFragment;
import com.obtarel.moonshot.ui.fragment.AnalyticsReciptFragment;
import com.obtarel.moonshot.ui.fragment.ArticleDetailFragment;
import com.obtarel.moonshot.ui.fragment.ArticleImageGridFragment;
import com.obtarel.moonshot.ui.fragment.ArticleImageViewerFragment;
import com.obtarel.moonshot.ui.fragment.BadgeGridFragment;
import com.obtarel.moonshot.ui.fragment.BadgeViewerFragment;
import com.obtarel.moonshot.ui.fragment.CalibrationLoadingFragment;
import com.obtarel.moonshot.ui.fragment.CalibrationReStartFragment;
import com.obtarel.moonshot.ui.fragment.CallibrationCategorySelectFragment;
import com.obtarel.moonshot.ui.fragment.CallibrationKeywordSelectFragment;
import com.obtarel.moonshot.ui.fragment.CallibrationSubCategorySelectFragment;
import com.obtarel.moonshot.ui.fragment.ComicTutorialFragment;
import com.obtarel.moonshot.ui.fragment.FavoriteAddFragment;
import com.obtarel.moonshot.ui.fragment.FavoritePagerFragment;
import com.obtarel.moonshot.ui.fragment.FavoriteSubFragment;
import com.obtarel.moonshot.ui.fragment.FooterAgentFragment;
import com.obtarel.moonshot.ui.fragment.GameCenterFragment;
import com.obtarel.moonshot.ui.fragment.GeneralWebViewFragment;
import com.obtarel.moonshot.ui.fragment.GiftCollectionFragment;
import com.obtarel.moonshot.ui.fragment.HomeArticleListFragment;
import com.obtarel.moonshot.ui.fragment.IgnitionStartFragment;
import com.obtarel.moonshot.ui.fragment.InfoListFragment;
import com.obtarel.moonshot.ui.fragment.InviteFragment;
import com.obtarel.moonshot.ui.fragment.PresentDetailFragment;
import com.obtarel.moonshot.ui.fragment.PresentListFragment;
import com.obtarel.moonshot.ui.fragment.RankingFragment;
import com.obtarel.moonshot.ui.fragment.RankingSettingFragment;
import com.obtarel.moonshot.ui.fragment.ReadItLaterListFragment;
import com.obtarel.moonshot.ui.fragment.SearchConditionFragment;
import com.obtarel.moonshot.ui.fragment.SearchPagerFragment;
import com.obtarel.moonshot.ui.fragment.SearchSubFragment;
import com.obtarel.moonshot.ui.fragment.SearchTopKeywordsFragment;
import com.obtarel.moonshot.ui.fragment.SettingDisallowSpoilerFragment;
import com.obtarel.moonshot.ui.fragment.SettingFeedCategoriesFragment;
import com.obtarel.moonshot.ui.fragment.SettingNotificationFragment;
import com.obtarel.moonshot.ui.fragment.SettingTakeoverFragment;
import com.obtarel.moonshot.ui.fragment.TakeoverWebViewFragment;
import com.obtarel.moonshot.ui.fragment.TutorialSwipeFragment;
import com.obtarel.moonshot.ui.fragment.UserNoticeListFragment;
import com.obtarel.moonshot.ui.fragment.UserSettingFragment;
import com.obtarel.moonshot.ui.interfaces.FooterInfoProvider;
import com.hackadoll.R;

/**
 * {@link FragmentType} に対応する {@link Fragment} を表示するユーティリティクラスです。<br>
 * バックキーでの戻り対象に {@link Fragment} を追加する際もこのクラスの {@link #showFragment} を使用します。
 */
public final class PageDispatcher {

    /** {@link #showFragment(FragmentActivity, FragmentType, Bundle)} で使用するRootコンテナ */
    private static int baseContainerId = R.id.base_container;

    /**
     * デフォルトcontainerで、対象の{@link Fragment}を表示します。
     *
     * @param activity {@link Activity}
     * @param fragmentType {@link FragmentType}
     * @param bundle 任意のパラメーター
     */
    public static void showFragment(final FragmentActivity activity, final FragmentType fragmentType,
                                    final Bundle bundle) {
        // Every call through this entry point uses the shared base container and always asks for
        // the fragment instance to be retained; use showFragmentInContainer to target another
        // container or to skip retention.
        showFragmentInContainer(activity, baseContainerId, fragmentType, bundle, true);
    }

    /**
     * 対象のcontainerに対し、対象の{@link Fragment} を表示します。
     *
     * @param activity {@link Activity}
     * @param containerId containerのId
     * @param fragmentType {@link FragmentType}
     * @param bundle 任意のパラメーター
     * @param isRetainInstance Fragmentを保持する場合は、true
     */
    public static void showFragmentInContainer(final FragmentActivity activity, final int containerId, final FragmentType fragmentType,
                                    final Bundle bundle, final boolean isRetainInstance) {

        // A null activity or type is ignored silently, with nothing logged and no transaction
        // begun; the container id and bundle are not checked, and a null bundle reaches the
        // fragment as no arguments at all.
        if (activity == null || fragmentType == null) {
            return;
        }

        // The concatenated string is built only when verbose logging is enabled, so a disabled log
        // costs just the flag check.
        if (LogUtil.enabled) {
            LogUtil.logVerbose("Dispatch Screen:" + fragmentType.toString());
        }

        // Each case only chooses the fragment class, and the container, bundle and retain flag
        // pass through unchanged. Most cases use addFragment, which goes through the support
        // FragmentManager, while the three settings screens below use the framework
        // FragmentManager; that choice decides which manager, and which back stack, later holds
        // the fragment.
        switch (fragmentType) {
            case FRAGMENT_IGNITION_START:
                addFragment(activity, containerId, IgnitionStartFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_CALIBRATION_SELECT_CATEGORY:
                addFragment(activity, containerId, CallibrationCategorySelectFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_CALIBRATION_SELECT_SUB_CATEGORY:
                addFragment(activity, containerId, CallibrationSubCategorySelectFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_CALIBRATION_SELECT_KEYWORDS:
                addFragment(activity, containerId, CallibrationKeywordSelectFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_CALIBRATION_RESTART:
                addFragment(activity, containerId, CalibrationReStartFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_CALIBRATION_LOADING:
                addFragment(activity, containerId, CalibrationLoadingFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_ARTICLE_SEARCH_KEYWORDS:
                addFragment(activity, containerId, SearchTopKeywordsFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_ARTICLE_DETAIL:
                addFragment(activity, containerId, ArticleDetailFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_INFO_LIST:
                addFragment(activity, containerId, InfoListFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_READ_IT_LATER:
                addFragment(activity, containerId, ReadItLaterListFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_FAVORITE_ADD:
                addFragment(activity, containerId, FavoriteAddFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_BADGE_GRID:
                addFragment(activity, containerId, BadgeGridFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_INVITE:
                addFragment(activity, containerId, InviteFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_TYPE_HOME_LIST:
                addFragment(activity, containerId, HomeArticleListFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_GENERAL_WEB_VIEW:
                addFragment(activity, containerId, GeneralWebViewFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_ANALYTICS_GRAPH:
                addFragment(activity, containerId, AnalyticsGraphFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_ANALYTICS_LAUNCHBOX:
                addFragment(activity, containerId, AnalyticsLunchBoxFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_ANALYTICS_RECIPT:
                addFragment(activity, containerId, AnalyticsReciptFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_ARTICLE_IMAGE_GRID:
                addFragment(activity, containerId, ArticleImageGridFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_GAME_CENTER:
                addFragment(activity, containerId, GameCenterFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_GIFT_COLLECTION:
                addFragment(activity, containerId, GiftCollectionFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_SETTING_FEED_CATEGORIES:
                addFragment(activity, containerId, SettingFeedCategoriesFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_PRESENT:
                addFragment(activity, containerId, PresentListFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_PRESENT_DETAIL:
                addFragment(activity, containerId, PresentDetailFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_USERNOTICE:
                addFragment(activity, containerId, UserNoticeListFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_SETTING_TAKEOVER:
                addFragment(activity, containerId, SettingTakeoverFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_TAKEOVER_WEBVIEW:
                addFragment(activity, containerId, TakeoverWebViewFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_USER_SETTING:
                // Passing false selects the framework android.app FragmentManager in
                // commitFragment, so this class and the next two must extend android.app.Fragment;
                // findFragment and popFragmentBackStack work on the support manager and do not see
                // these entries.
                commitFragment(activity, containerId, UserSettingFragment.class.getName(), fragmentType, bundle, isRetainInstance, false);
                break;
            case FRAGMENT_USER_SETTING_NOTIFICATION:
                commitFragment(activity, containerId, SettingNotificationFragment.class.getName(), fragmentType, bundle, isRetainInstance, false);
                break;
            case FRAGMENT_ABOUT_APP:
                commitFragment(activity, containerId, AboutAppFragment.class.getName(), fragmentType, bundle, isRetainInstance, false);
                break;
            case FRAGMENT_RANKING:
                addFragment(activity, containerId, RankingFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_RANKING_SETTING:
                addFragment(activity, containerId, RankingSettingFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_SETTING_DISALLOW_SPOILER:
                addFragment(activity, containerId, SettingDisallowSpoilerFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_COMIC_TUTORIAL:
                addFragment(activity, containerId, ComicTutorialFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_TUTORIAL_SWIPE:
                addFragment(activity, containerId, TutorialSwipeFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_FOOTER:
                addFragment(activity, containerId, FooterAgentFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_SEARCH_CONDITION:
                addFragment(activity, containerId, SearchConditionFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_FAVORITE_PAGER:
                addFragment(activity, containerId, FavoritePagerFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_FAVORITE_SUB:
                addFragment(activity, containerId, FavoriteSubFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_SEARCH_PAGER:
                addFragment(activity, containerId, SearchPagerFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            case FRAGMENT_SEARCH_SUB:
                addFragment(activity, containerId, SearchSubFragment.class.getName(), fragmentType, bundle, isRetainInstance);
                break;
            // Of the FragmentType constants, only FRAGMENT_DESTROY has no case above and lands
            // here, which logs an error and shows nothing; a constant added later without a case
            // behaves the same way.
            default:
                LogUtil.logError("Screen Tag is unmatched.");
                break;
        }
    }

    /**
     * {@link Fragment} を追加する。
     *
     * @param context {@link Context}
     * @param containerId container のId
     * @param className {@link Fragment} 名
     * @param fragmentType {@link FragmentType}
     * @param bundle 任意のパラメーター
     */
    private static void addFragment(final Context context, final int containerId, final String className, final FragmentType fragmentType,
                                           final Bundle bundle, final boolean isRetainInstance) {
        // Always selects the support-library branch of commitFragment; every FragmentType case
        // except the three settings screens reaches a fragment manager through here.
        commitFragment(context, containerId, className, fragmentType, bundle, isRetainInstance, true);
    }

    /**
     * {@link Fragment} を追加する。
     *
     * @param context {@link Context}
     * @param containerId container のId
     * @param className {@link Fragment} 名
     * @param fragmentType {@link FragmentType}
     * @param bundle 任意のパラメーター
     * @param isSupportFragment support Libraryを使用する時 true。使わないとき false
     */
    private static void commitFragment(final Context context, final int containerId, final String className, final FragmentType fragmentType,
                                           final Bundle bundle, final boolean isRetainInstance, final boolean isSupportFragment) {

        // A null context, a null or empty class name or a null type ends the call before any
        // transaction is begun, with nothing logged.
        if ( context == null || TextUtils.isEmpty(className) || fragmentType == null) {
            return;
        }

        // enableDebugLogging is a static switch on the support FragmentManager class, so every
        // call turns its debug logging on for the whole process, whichever branch follows.
        FragmentManager.enableDebugLogging(true);

        if (isSupportFragment) {
            // Both branches cast the context to FragmentActivity, so a Context that is not one
            // throws ClassCastException here; showFragmentInContainer always passes the
            // FragmentActivity it received.
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (fragmentManager != null ) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The back-stack entry takes the enum constant's name, the same string used as the
                // tag below, so pressing back reverses this replace and restores the container's
                // previous fragment.
                transaction.addToBackStack(fragmentType.name());
                // Fragment.instantiate creates the class by reflection through its public
                // no-argument constructor and attaches the bundle as its arguments; a class
                // without such a constructor fails with an exception at this step.
                Fragment fragment = Fragment.instantiate(context, className, bundle);
                // Set before the transaction adds the fragment; showFragment always passes true
                // here, while showFragmentInContainer passes its caller's choice.
                fragment.setRetainInstance(isRetainInstance);
                // replace removes whatever fragments are currently added to this container and
                // adds the new one under the tag, so findFragment can look it up by FragmentType;
                // showing the same type twice leaves two back-stack entries with the same name.
                transaction.replace(containerId, fragment, fragmentType.name());
                // commitAllowingStateLoss lets the transaction run even after the activity has
                // saved its instance state, where commit would throw IllegalStateException; the
                // change is scheduled rather than applied at once, and it may be lost if the
                // activity is later restored from that saved state.
                transaction.commitAllowingStateLoss();
            }
        } else {
            // The framework manager keeps a back stack separate from the support manager's, so
            // entries added here are not cleared by popFragmentBackStack.
            android.app.FragmentManager fragmentManager = ((FragmentActivity) context).getFragmentManager();
            if (fragmentManager != null ) {
                android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(fragmentType.name());
                // The framework instantiate casts the created object to android.app.Fragment, so
                // the class named here must extend that class rather than the support Fragment.
                android.app.Fragment fragment = android.app.Fragment.instantiate(context, className, bundle);
                fragment.setRetainInstance(isRetainInstance);
                transaction.replace(containerId, fragment, fragmentType.name());
                transaction.commitAllowingStateLoss();
            }
        }
    }


    /**
     * {@link Fragment} を取得する。
     *
     * @param fragmentType {@link FragmentType}
     * @return 指定した {@link FragmentType} に該当する {@link Fragment}
     */
    public static Fragment findFragment(FragmentActivity activity, FragmentType fragmentType) {
        // Searches only the support FragmentManager for the tag that commitFragment assigned, so
        // the three settings types added through the framework manager are never returned. The
        // result is null when no added fragment has that tag, which includes a fragment whose
        // scheduled transaction has not run yet. A null activity or type throws
        // NullPointerException.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(fragmentType.name());
    }

    /**
     * {@link Fragment}のBackスタックをすべてクリアする。
     *
     * @param activity {@link FragmentActivity}
     */
    public static void popFragmentBackStack(final FragmentActivity activity) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the support back stack,
        // undoing each replace made through addFragment. The pop is asynchronous and runs when the
        // manager next executes its pending operations, and the framework back stack used by the
        // settings screens is left as it is.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * {@link ActivityType} に対応する Activity を起動する。
     *
     * @param context {@link Context}
     * @param activityType {@link ActivityType}
     * @param bundle {@link Bundle}
     */
    public static void launchActivity(Context context, ActivityType activityType, Bundle bundle) {
        // Left null for the types that have no case below, and the check at the end of the method
        // relies on that to start nothing for them.
        Intent intent = null;

        // Same silent guard as the fragment path; the bundle may be null, and each case decides
        // whether to create one.
        if (context == null || activityType == null) {
            return;
        }

        if (LogUtil.enabled) {
            LogUtil.logVerbose("Dispatch Screen:" + activityType.toString());
        }

        // Most cases build an explicit Intent, copy the caller's bundle into its extras, set
        // FLAG_ACTIVITY_NEW_TASK and break to the shared push-and-start at the end. ACTIVITY_HOME,
        // ACTIVITY_SETTING and ACTIVITY_DESTROY can instead return from inside the switch after
        // starting the activity themselves.
        switch (activityType) {
            case ACTIVITY_HOME:
                intent = new Intent(context, HomeActivity.class);
                // The footer info is read from the caller's bundle before RANDOM_ID is added, and
                // it decides below whether the task is cleared; a null bundle, or one without
                // FOOTER_INFO, gives null and so takes the clearing path.
                FooterInfo info = null;
                if (bundle != null) {
                    info = bundle.getParcelable(BundleKey.FOOTER_INFO.name());
                }
                // Math.random() is below 1.0, so after truncation the id lies between 0 and
                // Integer.MAX_VALUE minus 1; for example 0.5 gives 1073741823.5, cast to
                // 1073741823. scheduleActivityRestart compares this number with
                // HomeActivity.instance.randomId to tell whether the running HomeActivity is the
                // one this call launched.
                int randomId = (int) (Math.random() * Integer.MAX_VALUE);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // When the caller supplied a bundle, RANDOM_ID is written into that same object,
                // so the caller's bundle also carries the key afterward.
                bundle.putInt(BundleKey.RANDOM_ID.name(), randomId);
                intent.putExtras(bundle);
                // When a footer other than Home is selected, HomeActivity is started without
                // clearing the task, and this method returns at once. Because of that early
                // return, the common pushActivityType/startActivity at the end of the method is
                // skipped. The restart watcher then clears the task and relaunches if this launch
                // did not take effect.
                if (info != null && info.getSelectedFooter() != Footer.Home) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getInstance().pushActivityType(activityType);
                    context.startActivity(intent);
                    // The same Intent object is handed to the delayed check, which may replace its
                    // flags and start it again 300 ms later.
                    scheduleActivityRestart(context, intent, randomId);
                    return;
                } else {
                    // With no footer info, or with the Home footer selected, HomeActivity starts
                    // at the root of a cleared task. MyApp.clearActivityStack() runs before the start at
                    // the end of the method.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MyApp.getInstance().clearActivityStack();
                }
                break;
            case ACTIVITY_CALIBRATION:
                intent = new Intent(context, CalibrationActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity, such as an application context, which would otherwise throw; every
                // case that breaks to the common start sets this flag, alone or with CLEAR_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_CALIBRATION_LOADING:
                intent = new Intent(context, CalibrationLoadingActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_ARTICLE_GRID:
                intent = new Intent(context, ArticleImageGridActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_ARTICLE_IMAGE:
                intent = new Intent(context, ArticleImageViewerActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_SEARCH:
                intent = new Intent(context, SearchActivity.class);
                // Search, favorite add and article pager always create a bundle when none was
                // given, because attachFooterInfo needs one to write the current footer into; the
                // other cases add extras only when the caller passed some.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Adds FOOTER_INFO only when the launching context provides it, so the new screen
                // can receive the footer state of the screen it came from; otherwise the bundle
                // passes through unchanged.
                attachFooterInfo(context, bundle);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_ENDCARD_IMAGE_VIEWER:
                intent = new Intent(context, EndcardImageViewerActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_WEB_IMAGE_VIEWER:
                intent = new Intent(context, WebImageViewerActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_SETTING:
                intent = new Intent(context, SettingActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                // SETTING starts through startActivityForResult with the enum ordinal, 12 in the
                // current order, as its request code, so the result returns to the calling
                // activity's onActivityResult. The context must be an Activity or the cast throws,
                // and no task flag is set here.
                MyApp.getInstance().pushActivityType(activityType);
                ((Activity) context).startActivityForResult(intent, ActivityType.ACTIVITY_SETTING.ordinal());
                // Returning here skips the common push-and-start at the end, so the push just
                // above is the only record of this launch.
                return;
            case ACTIVITY_DESTROY:
                intent = new Intent(context, DestroyActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                // DESTROY follows the same pattern with request code 22, its ordinal; inserting or
                // reordering ActivityType constants before it changes both codes, so code that
                // compares them with numbers must change along with the enum.
                MyApp.getInstance().pushActivityType(activityType);
                ((Activity) context).startActivityForResult(intent, ActivityType.ACTIVITY_DESTROY.ordinal());
                return;
            case ACTIVITY_FAVORITE_ADD:
                intent = new Intent(context, FavoriteAddActivity.class);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                attachFooterInfo(context, bundle);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_BADGE_VIEWER:
                intent = new Intent(context, BadgeViewerActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_SETTING_NOTIFICATION:
                intent = new Intent(context, SettingNotificationActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_GENERAL_WEBVIEW:
                intent = new Intent(context, GeneralWebViewActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_SETTING_LICENCE:
                intent = new Intent(context, LicenseActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_COMIC_TUTORIAL:
                intent = new Intent(context, ComicTutorialActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_GIFT_COLLECTION:
                intent = new Intent(context, GiftCollectionActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_GIFT_IMAGE_VIEWER:
                intent = new Intent(context, GiftImageViewerActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_GIFT_VOICE_PLAYER:
                intent = new Intent(context, GiftVoicePlayerActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_GAME_CENTER_WEBVIEW:
                intent = new Intent(context, GameCenterWebViewActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_SETTING_FEED_CATEGORIES:
                intent = new Intent(context, SettingFeedCategoriesActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_PRESENT_DETAIL:
                intent = new Intent(context, PresentDetailActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_SETTING_INFO:
                intent = new Intent(context, SettingInfoActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_USERNOTICE:
                intent = new Intent(context, UserNoticeActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_SETTING_TAKEOVER:
                intent = new Intent(context, SettingTakeoverActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_TAKEOVER_WEBVIEW:
                intent = new Intent(context, TakeoverWebViewActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_RANKING_SETTING:
                intent = new Intent(context, RankingSettingActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_ARTICLE_PAGER:
                intent = new Intent(context, ArticlePagerActivity.class);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                attachFooterInfo(context, bundle);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_SETTING_DISALLOW_SPOILER:
                intent = new Intent(context, SettingDisallowSpoilerActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case ACTIVITY_SEARCH_CONDITION:
                intent = new Intent(context, SearchConditionActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // DUMMY, LAUNCH, CALIBRATION_ADD_KEYWORD and ARTICLE_DETAIL_PAGER have no case and
            // arrive here with the intent still null; CALIBRATION_ADD_KEYWORD is started through
            // launchActivityForResult instead.
            default:
                LogUtil.logError("Screen Tag is unmatched.");
                break;
        }

        // The type is pushed before startActivity, so MyApp already holds it when the new activity
        // begins; on the clearing Home path this push comes after clearActivityStack.
        if (intent != null) {
            MyApp.getInstance().pushActivityType(activityType);
            context.startActivity(intent);
        }
    }

    /**
     * {@link HomeActivity} を起動後、300ms 経っても指定IDの {@link HomeActivity} が確認できない場合、<br>
     * タスクをクリアして再度起動する。<br>
     */
    private static void scheduleActivityRestart(final Context context, final Intent intent, final int generateId) {

        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, normally the main thread, or the constructor throws.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs once, 300 ms after the launch. If no HomeActivity is live, or the live
                // one's randomId differs from generateId, the expected instance has not appeared.
                // For example, with generateId 1073741823 and an older HomeActivity still holding
                // 55, the check fails and Home is launched again; if the instance already reports
                // 1073741823, nothing happens.
                if ((HomeActivity.instance == null) || (HomeActivity.instance.randomId != generateId)) {
                    LogUtil.logVerbose("watchForGoHome execute startActivity again.");
                    // setFlags replaces the earlier NEW_TASK-only flags rather than adding to
                    // them, so the retry starts HomeActivity at the root of a cleared task with
                    // the same extras and the same RANDOM_ID.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MyApp.getInstance().clearActivityStack();
                    // The retry is not rescheduled and does not push the type again, so at most
                    // one extra launch follows each non-Home footer launch.
                    context.startActivity(intent);
                }
            }
        }, 300L);

    }

    /**
     * フッターの情報を {@link Bundle} に詰める。<br>
     */
    private static void attachFooterInfo(Context context, Bundle bundle) {
        // Contexts that do not implement FooterInfoProvider, or that return null, leave the bundle
        // untouched; the info goes under the same FOOTER_INFO key that the ACTIVITY_HOME branch
        // reads back.
        if (context instanceof FooterInfoProvider) {
            FooterInfo footerInfo = ((FooterInfoProvider) context).getFooterInfo();
            if (footerInfo != null) {
                bundle.putParcelable(BundleKey.FOOTER_INFO.name(), footerInfo);
            }
        }
    }

    /**
     * {@link ActivityType} に対応するActivityを起動する。
     *
     * @param activity {@link Activity}
     * @param activityType {@link ActivityType}
     * @param bundle {@link Bundle}
     * @param requestCode Request Code
     */
	public static void launchActivityForResult(FragmentActivity activity, Fragment fragment, ActivityType activityType, Bundle bundle, int requestCode) {
        Intent intent = null;

        // Only the activity and type are guarded; the fragment must be non-null for any type that
        // builds an intent, because the start at the end goes through it unchecked.
        if (activity == null || activityType == null) {
            return;
        }

        if (LogUtil.enabled) {
            LogUtil.logVerbose("Dispatch Screen:" + activityType.toString());
        }

        // Only CALIBRATION_ADD_KEYWORD has a case, and every other type logs an error and starts
        // nothing. The activity serves only as the Intent's context, and no task flag is set.
        switch (activityType) {
            case ACTIVITY_CALIBRATION_ADD_KEYWORD:
                intent = new Intent(activity, CalibrationAddKeyWordActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                break;

            default:
                LogUtil.logError("Screen Tag is unmatched.");
                break;
        }

        // Starting through the fragment routes the result to that fragment's onActivityResult with
        // the caller's requestCode, rather than to the activity's; as in launchActivity, the type
        // is pushed before the start.
        if (intent != null) {
            MyApp.getInstance().pushActivityType(activityType);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /** {@link BadgeViewerFragment} のnewInstance */
    public static BadgeViewerFragment newBadgeViewerFragment(BadgeCategory badgeCategory) {
        // Built with the constructor, not Fragment.instantiate, so no transaction or tag is
        // involved, and the caller adds the fragment itself.
        BadgeViewerFragment badgeViewerFragment = new BadgeViewerFragment();

        // With a null category no arguments are set, so the fragment's getArguments returns null
        // rather than an empty bundle.
        if (badgeCategory != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(BundleKey.BADGE_CATEGORY.name(), badgeCategory);
            badgeViewerFragment.setArguments(bundle);
        }
        return badgeViewerFragment;
    }

    /** {@link ArticleImageViewerFragment} のnewInstance */
    public static ArticleImageViewerFragment newArticleImageViewerFragment(Article article, String imageUrl) {
        ArticleImageViewerFragment articleImageViewerFragment = new ArticleImageViewerFragment();

        // Arguments are set only for a non-empty image URL; with a null or empty URL the article
        // is dropped too and the fragment receives no arguments. The article itself may be null
        // and is stored as given.
        if (!TextUtils.isEmpty(imageUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString(BundleKey.ARTICLE_URL.name(), imageUrl);
            bundle.putParcelable(BundleKey.ARTICLE.name(), article);
            articleImageViewerFragment.setArguments(bundle);
        }
        return articleImageViewerFragment;
    }

    /**
     * Declaration order is significant because ACTIVITY_SETTING and ACTIVITY_DESTROY use their
     * ordinals as request codes: counting from ACTIVITY_DUMMY at 0, they are 12 and 22, and any
     * constant inserted before them shifts those values. The constants are also what
     * MyApp.pushActivityType receives before each start in launchActivity and
     * launchActivityForResult.
     */
    public enum ActivityType {
        ACTIVITY_DUMMY,
        ACTIVITY_LAUNCH,
        ACTIVITY_CALIBRATION,
        ACTIVITY_CALIBRATION_ADD_KEYWORD,
        ACTIVITY_CALIBRATION_LOADING,



        ACTIVITY_HOME,
        /**
         * Distinct from ACTIVITY_ARTICLE_PAGER below; only that later constant has a case that
         * starts an activity.
         */
        ACTIVITY_ARTICLE_DETAIL_PAGER,
        ACTIVITY_ARTICLE_GRID,
        ACTIVITY_ARTICLE_IMAGE,
        ACTIVITY_SEARCH,
        ACTIVITY_ENDCARD_IMAGE_VIEWER,
        ACTIVITY_WEB_IMAGE_VIEWER,
        ACTIVITY_SETTING,
        ACTIVITY_FAVORITE_ADD,
        ACTIVITY_BADGE_VIEWER,
        ACTIVITY_SETTING_NOTIFICATION,
        ACTIVITY_SETTING_LICENCE,
        ACTIVITY_GENERAL_WEBVIEW,

        ACTIVITY_GIFT_COLLECTION,
        ACTIVITY_GIFT_IMAGE_VIEWER,
        ACTIVITY_GIFT_VOICE_PLAYER,

        ACTIVITY_GAME_CENTER_WEBVIEW,

        ACTIVITY_DESTROY,
        ACTIVITY_COMIC_TUTORIAL,

        ACTIVITY_SETTING_FEED_CATEGORIES,
        ACTIVITY_PRESENT_DETAIL,
        ACTIVITY_SETTING_INFO,
        ACTIVITY_USERNOTICE,
        ACTIVITY_SETTING_TAKEOVER,
        ACTIVITY_TAKEOVER_WEBVIEW,

        ACTIVITY_RANKING_SETTING,

        ACTIVITY_ARTICLE_PAGER,
        ACTIVITY_SETTING_DISALLOW_SPOILER,
        ACTIVITY_SEARCH_CONDITION,

    }

    /** {@link Bundle} のパラメータ群 */
    public enum BundleKey {
        /**
         * Each constant's name() is the literal key string written into and read from bundles, so
         * renaming a constant changes the key and breaks any screen still reading the old name;
         * this class does not use the order of these constants.
         */
        CALIBRATION_QUESTION_POSITION, //現在回答中のキーワードの番号
        CALIBRATION_QUESTION_MAX_COUNT, //現在回答中のキーワードの質問の最大数
        CALIBRATION_QUESTION, //現在回答中のキーワード
        CALIBRATION_ANSWER, //質問に対する回答
        CALIBRATION_ANSWERS, //質問群に対する回答群
        CALIBRATION_CHOICED_CATEGORIES, //選択したカテゴリリスト
        CALIBRATION_CATEGORIES,
        CALIBRATION_CATEGORY_IDS, //選択中のカテゴリID群
        CALIBRATION_SUB_CATEGORY_IDS, //選択中のサブカテゴリID群
        CALIBRATION_TASTE_VECTOR,
        CALIBRATION_KEYWORD, //キャリブで追加されたキーワード
        ARTICLE, //記事
        ARTICLE_INDEX, //選択中の記事のインデックス
        ARTICLE_INDEX_FIRST,
        ARTICLE_INDEX_MAX, //記事一覧のサイズ
        ARTICLE_LIST, //記事一覧
        ARTICLE_LIST_FILE_NAME, //記事一覧のファイル保存場所
        ARTICLE_LIST_SELECT_ARTICLE_ID, //選択中の記事ID
        ARTICLE_LIST_RECENT_INDEX, //最近開いた記事一覧のインデックス
        ARTICLE_LIST_CURRENT_INDEX, //現在表示中の記事一覧のインデックス
        ARTICLE_LIST_NEXT_INDEX, //一つ次に表示可能な記事一覧のインデックス
        ARTICLE_URL, //記事URL
        ARTICLE_URL_LIST, //記事URL群
        ARTICLE_IMAGE_INDEX, //選択中の記事画像
        ARTICLE_PRELOAD_HTML, //WebView表示する HTML

        SEND_REVIEW_ARTICLE_ID,
        SEND_REVIEW_COUNT_GOOD,
        SEND_REVIEW_COUNT_NORMAL,
        SEND_REVIEW_COUNT_BAD,
        SEND_REVIEW_MY_RATING,
        SEND_REVIEW_MY_DESCRIPTION,


        ENDCARD, //エンドカード
        ENDCARD_MAP,
        IMAGE_VIEWER_FILE_NAME, //画像ビューア表示する画像ファイル名
        IMAGE_VIEWER_FILE_URL, //画像ビューア表示する画像URL
        SEARCH_KEYWORD, //記事検索のキーワード
        SEARCH_KEYWORD_OBJECT, //記事検索のキーワード（バインドキーワードのオブジェクト）
        SEARCH_TYPE, //記事検索の種類
        SEARCH_NICONICO_URL, //ニコ動検索のURL
        ACTION_BAR_TITLE, //ActionBarのTitle
        IN_LAYOUT_NOTIFICATION_QUEUE, //in-layout-notificationの保存
        INFO_URL, //お知らせ用のURL
        ARTICLE_DETAIL_TYPE, // 記事詳細条件とする検索種別
        BADGE, //バッジ情報
        BADGE_CATEGORY, //バッジカテゴリ
        BADGE_CATEGORY_ID,
        WEB_VIEW_ACTIVITY_TITLE, //汎用WebViewActivityのタイトル
        WEB_VIEW_ACTIVITY_URL, //汎用WebViewActivityのURL
        GAME_CENTER_GAME, //ゲームセンターゲーム情報
        GIFT,
        GIFT_LIST,
        TUTORIAL_SCREEN_TYPE,
        SCREEN_TAB, //起動時のタブ
        PRESENT, //プレゼント
        DIRECT_LAUNCHING_ARTICLE_URL, //直接起動時のArticleURL
        /**
         * Carries the FooterInfo Parcelable; attachFooterInfo writes it, and the ACTIVITY_HOME
         * branch reads it to choose between keeping and clearing the task.
         */
        FOOTER_INFO,
        /**
         * Holds the int from launchActivity that the delayed Home check compares with
         * HomeActivity.instance.randomId; this class puts it only for ACTIVITY_HOME.
         */
        RANDOM_ID,
        PRELOAD_INITIALIZE, //プリロードに初期化済みかを知らせるフラグ
        USE_ANIM, //画面遷移でアニメーションを行うか

    }

    /**
     * Each constant's name() becomes both the back-stack entry name and the fragment tag in
     * commitFragment, so findFragment locates a fragment by its type only while the constant keeps
     * its name.
     */
    public enum FragmentType {
        FRAGMENT_IGNITION_START, //初回起動時のチュートリアル
        FRAGMENT_CALIBRATION_SELECT_CATEGORY, //キャリブレーションのカテゴリ選択画面
        FRAGMENT_CALIBRATION_SELECT_SUB_CATEGORY, //キャリブレーションのサブカテゴリ選択画面
        FRAGMENT_CALIBRATION_SELECT_KEYWORDS, //キャリブレーションのキーワード選択画面
        FRAGMENT_CALIBRATION_LOADING, //キャリブレーション計算中画面
        FRAGMENT_CALIBRATION_RESTART, //キャリブレーションやり直し画面

        FRAGMENT_ARTICLE_DETAIL, //記事詳細ページ

        FRAGMENT_ARTICLE_SEARCH_KEYWORDS, //記事検索ページ（トップキーワード）

        FRAGMENT_ARTICLE_IMAGE_GRID, //記事内画像の一覧ページ

        FRAGMENT_INFO_LIST, //お知らせ画面ページ
        FRAGMENT_READ_IT_LATER, //後で読む一覧画面
        FRAGMENT_FAVORITE_ADD, //Feed登録画面
        FRAGMENT_BADGE_GRID, //バッジグリッドビュー画面
        FRAGMENT_INVITE, //招待ページ

        FRAGMENT_TYPE_HOME_LIST, //ホーム一覧共通画面
        FRAGMENT_GENERAL_WEB_VIEW, // 汎用WebView表示画面
        FRAGMENT_ANALYTICS_GRAPH,
        FRAGMENT_ANALYTICS_LAUNCHBOX,
        FRAGMENT_ANALYTICS_RECIPT,

        FRAGMENT_GAME_CENTER, //ゲームセンター画面
        FRAGMENT_PRESENT, //プレゼント画面
        FRAGMENT_GIFT_COLLECTION, //ギフトコレクション画面
        FRAGMENT_DESTROY,
        FRAGMENT_SETTING_FEED_CATEGORIES, //設定画面 カテゴリ一覧
        FRAGMENT_PRESENT_DETAIL, //プレゼント詳細画面
        FRAGMENT_USERNOTICE, //ユーザへのお知らせ一覧画面
        FRAGMENT_SETTING_TAKEOVER, //引き継ぎ種別選択画面
        FRAGMENT_TAKEOVER_WEBVIEW, //ID引き継ぎ専用画面
        FRAGMENT_USER_SETTING, //設定画面
        FRAGMENT_USER_SETTING_NOTIFICATION, //設定画面 通知設定
        FRAGMENT_ABOUT_APP, //設定画面 アプリ情報

        FRAGMENT_RANKING,
        FRAGMENT_RANKING_SETTING,
        FRAGMENT_SETTING_DISALLOW_SPOILER, //設定画面　ネタバレ除外設定

        FRAGMENT_COMIC_TUTORIAL,
        FRAGMENT_TUTORIAL_SWIPE,

        FRAGMENT_FOOTER,

        FRAGMENT_SEARCH_CONDITION,

        FRAGMENT_FAVORITE_PAGER,
        FRAGMENT_FAVORITE_SUB,

        FRAGMENT_SEARCH_PAGER,
        FRAGMENT_SEARCH_SUB,



    }
}
