/*
 * Checks the home screen's drawer banners and the review notice. setUp skips to home and waits for
 * the home list. drawerBannerShowing opens the drawer and polls until the banner is laid out,
 * opaque and showing a bitmap other than the one passed in, which lets a test wait for the
 * rotation to the next banner. A store-page tap is checked by reading the data of the next
 * activity the application was asked to start.
 */
package com.obtarel.moonshot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.obtarel.moonshot.AppHost;
import com.obtarel.moonshot.FreshInstall;
import com.obtarel.moonshot.model.UserNotice;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.widget.BannerImageView;
import com.hackadoll.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home's drawer banners and the review appeal, from the launcher against the stand-in install.server. */
@RunWith(RobolectricTestRunner.class)
public class DrawerBannerAndReviewTest {

    /**
     * Limit handed to every runUntil wait here.
     */
    private static final long WAIT = 20000;
    /**
     * The data string that both review paths must put on the started intent.
     */
    private static final String STORE_PAGE = "market://details?id=com.hackadoll";

    private final AppHost host = new AppHost(false);
    @Rule
    public final FreshInstall install = new FreshInstall(host);

    @Before
    public void setUp() {
        host.skipSetupToHome();
        // The home list fragment must be present before any test taps the drawer or the footer.
        host.runUntil("home list", () -> host.onHome() && PageDispatcher.findFragment((HomeActivity) host.top(), FragmentType.FRAGMENT_TYPE_HOME_LIST) != null, WAIT);
    }

    /** The page that the app has just asked the system to open, read before the host would start it. */
    private static String opened() {
        // getNextStartedActivity takes the oldest recorded intent off the shadow's queue, so each
        // call reads the next one; if none was started, getDataString is called on null and the
        // test fails.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    private static Bitmap image(BannerImageView banner) {
        // Returns null for anything but a BitmapDrawable, including no drawable, so the wait below
        // treats it as nothing shown.
        return banner.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) banner.getDrawable()).getBitmap() : null;
    }

    /** Opens the drawer and waits until its banner shows an image other than the given one. */
    private BannerImageView drawerBannerShowing(Bitmap other) {
        ((DrawerLayout) host.top().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The banner is looked up after openDrawer is called with animation off.
        final BannerImageView banner = (BannerImageView) host.top().findViewById(R.id.menu_banner);
        // Bitmaps are compared by reference: with other null any bitmap passes, and with a
        // previous bitmap the wait lasts until a different Bitmap object is set.
        host.runUntil("drawer banner", () -> host.onHome() && banner.isShown() && banner.getHeight() > 0 && banner.getAlpha() == 1f
                && image(banner) != null && image(banner) != other, WAIT);
        return banner;
    }

    @Test
    public void drawerShowsTheMenuBannerAndItsTapOpensItsScreen() {
        // Passing null accepts the first banner shown; tapping it must bring FRAGMENT_PRESENT into
        // home.
        drawerBannerShowing(null).performClick();
        host.runUntil("presents", () -> host.onHome() && PageDispatcher.findFragment((HomeActivity) host.top(), FragmentType.FRAGMENT_PRESENT) != null, WAIT);
    }

    @Test
    public void reviewBannerInTheDrawerOpensTheStorePage() {
        BannerImageView banner = drawerBannerShowing(null);
        // The banners rotate: the review banner follows the presents banner.
        drawerBannerShowing(image(banner)).performClick();
        assertEquals(STORE_PAGE, opened());
    }

    @Test
    public void reviewNoticeOpensTheStorePage() {
        // foot_notice opens the notice list; the wait needs more than two rows before looking for
        // the review one.
        host.top().findViewById(R.id.foot_notice).performClick();
        final ListView[] list = {null};
        // The lambda assigns list[0] as it checks, so the loop below reads the view found by the
        // last successful poll; a one-element array is used because a lambda can capture only
        // effectively final locals.
        host.runUntil("notices", () -> host.onHome() && (list[0] = (ListView) host.top().findViewById(R.id.usernotice_list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 2, WAIT);
        // Only the first row of review type is tapped. Null rows and other types are skipped, and
        // if none matches the test fails with a description of the top activity.
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            UserNotice notice = (UserNotice) list[0].getAdapter().getItem(i);
            if (notice != null && UserNotice.NOTICE_TYPE_REVIEW.equals(notice.getNoticeType())) {
                AppHost.tapRow(list[0], i);
                assertEquals(STORE_PAGE, opened());
                return;
            }
        }
        throw new AssertionError("no review notice: " + AppHost.describe(host.top()));
    }
}
