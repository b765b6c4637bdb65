/*
 * Plays the Android system's part for the app under Robolectric, and nothing of the app's: it
 * mounts the external storage, as a device has it, starts the manifest's launcher activity, then
 * every activity the app asks for, in the order it asks. A task-clearing start (NEW_TASK|CLEAR_TASK)
 * destroys the running activities first; a start of a singleTask activity that runs already
 * reaches it through onNewIntent; an activity that finishes is destroyed and the one below it
 * resumes. The result of an activity started for a result reaches the activity that asked for it
 * (onActivityResult) when that one comes back to the front. Between steps it runs the main looper
 * and draws the top screen, while the stand-in server answers the app's requests on other threads.
 * With print set, it prints what each screen shows when it comes up.
 */
package com.obtarel.moonshot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hackadoll.R;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AppHost {

    /** the running activities, bottom first */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /** for each activity started for a result: the activity that asked for it, and the Intent */
    private final Map<Activity, Activity> callers = new HashMap<Activity, Activity>();
    private final Map<Activity, Intent> requests = new HashMap<Activity, Intent>();
    /** results that wait for the activity that asked for them to come back to the front */
    private final Map<Activity, List<Runnable>> results = new HashMap<Activity, List<Runnable>>();
    private final boolean print;
    private String lastScreen = "";

    public AppHost(boolean print) {
        this.print = print;
        // Robolectric leaves external storage removed unless told; a device has it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Empties the app's settings file. PreferenceConfig binds it once per class loader, so under
     * Robolectric it outlives the test that made it; this gives the next test a fresh install.
     */
    public static void clearSettings() {
        try {
            java.lang.reflect.Field field = com.obtarel.moonshot.common.PreferenceConfig.class.getDeclaredField("prefs");
            field.setAccessible(true);
            ((android.content.SharedPreferences) field.get(null)).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the launcher activity, as a tap on the app's icon does. */
    public void launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(intent, -1);
    }

    /** The activity on top, or null. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Destroys every running activity, as when the system ends the app's process. */
    public void closeAll() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            c.pause().stop().destroy();
        }
        forgetResults();
        idle();
    }

    /** Runs the app until the condition holds; fails after the timeout. */
    public void runUntil(String what, Callable<Boolean> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (true) {
                step();
                if (condition.call()) {
                    step();
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what + "; screen: " + describe(top()));
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the app for a while, doing the system's part, whatever happens. */
    public void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        runUntil("time", () -> System.currentTimeMillis() > end, millis + 1000);
    }

    /** One round: the looper's due work, then the starts and finishes the app asked for. */
    public void step() {
        idle();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app()).getNextStartedActivityForResult()) != null) {
            // The same start in the list of plain Intents, which stays in step.
            shadowOf(app()).getNextStartedActivity();
            start(next.intent, next.requestCode);
            idle();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                keepResult(c.get());
                if (i == stack.size() && !stack.isEmpty()) {
                    resume(stack.get(stack.size() - 1).restart());
                }
            }
        }
        idle();
        if (print && top() != null) {
            String screen = describe(top());
            if (!screen.equals(lastScreen)) {
                System.out.println(screen);
                lastScreen = screen;
            }
        }
    }

    /** Keeps the result of a finished activity for the activity that started it for a result. */
    private void keepResult(Activity finished) {
        final Activity caller = callers.remove(finished);
        final Intent request = requests.remove(finished);
        results.remove(finished);
        if (caller != null && !caller.isFinishing()) {
            final int code = shadowOf(finished).getResultCode();
            final Intent data = shadowOf(finished).getResultIntent();
            if (!results.containsKey(caller)) {
                results.put(caller, new ArrayList<Runnable>());
            }
            results.get(caller).add(() -> shadowOf(caller).receiveResult(request, code, data));
        }
    }

    /** Brings an activity back to the front: first the results it waits for, then onResume. */
    private void resume(ActivityController<? extends Activity> c) {
        List<Runnable> waiting = results.remove(c.get());
        for (int i = 0; waiting != null && i < waiting.size(); i++) {
            waiting.get(i).run();
        }
        c.resume();
    }

    private void forgetResults() {
        callers.clear();
        requests.clear();
        results.clear();
    }

    private void idle() {
        // Lets posted and slightly delayed work (layout frames, short timers) run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        frame(top());
    }

    /**
     * Draws the activity's window once, as the system draws a frame: a pager's slide to a tapped
     * tab goes on, and settles, only in drawn frames.
     */
    public static void frame(Activity activity) {
        View window = activity == null ? null : activity.getWindow().getDecorView();
        if (window != null && window.getWidth() > 0 && window.getHeight() > 0) {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Starts the activity that answers an Intent from outside the app, such as a tapped link. */
    public void startFromOutside(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(intent, -1);
    }

    /**
     * Starts the activity; a requestCode of 0 or more asks the activity on top for its result. An
     * Intent that names no activity goes to the app's activity that answers it; one that none of
     * the app's answers (a store or web page) is another app's, and the app stays as it is.
     */
    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            ResolveInfo target = app().getPackageManager().resolveActivity(intent, 0);
            if (target == null) {
                if (print) {
                    System.out.println("-> another app opens " + intent.getDataString());
                }
                return;
            }
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityInfo info = app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                closeAllWithoutIdle();
            }
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    ActivityController<? extends Activity> c = stack.get(i);
                    if (c.get().getClass() == cls && !c.get().isFinishing()) {
                        // singleTask: the activities above it go, and it gets the Intent.
                        while (stack.size() > i + 1) {
                            keepResult(stack.remove(stack.size() - 1).pause().stop().destroy().get());
                        }
                        resume(c.pause().newIntent(intent));
                        return;
                    }
                }
            }
            Activity caller = top();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (requestCode >= 0 && caller != null) {
                callers.put(top(), caller);
                requests.put(top(), intent);
            }
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void closeAllWithoutIdle() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            if (!c.get().isFinishing()) {
                c.get().finish();
            }
            c.pause().stop().destroy();
        }
        forgetResults();
    }

    // ------------------------------------------------------------- what a screen shows

    /** The screen's activity, title, fragments and the texts that show, one line each. */
    public static String describe(Activity activity) {
        if (activity == null) {
            return "(no screen)";
        }
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName());
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                && ((AppCompatActivity) activity).getSupportActionBar().getTitle() != null) {
            sb.append(" \"").append(((AppCompatActivity) activity).getSupportActionBar().getTitle()).append('"');
        }
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f != null && f.isAdded()) {
                        sb.append(" [").append(f.getClass().getSimpleName()).append(']');
                    }
                }
            }
        }
        for (String t : texts(activity.getWindow().getDecorView())) {
            sb.append("\n   ").append(t);
        }
        return sb.toString();
    }

    /** The texts that show under a view, in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        texts(view, texts);
        return texts;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim().replace('\n', ' '));
            }
        } else if (view instanceof AdapterView && ((ViewGroup) view).getChildCount() == 0) {
            // Rows are built at layout; a list not laid out yet shows what its adapter holds.
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount() && i < 10; i++) {
                Object item = adapter.getItem(i);
                out.add("- " + (item == null ? "" : item.toString()));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** No text under the view is a string resource's own name turned into words. */
    public static void assertNoResourceNames(View view) {
        List<String> shown = texts(view);
        for (java.lang.reflect.Field name : R.string.class.getFields()) {
            for (String text : shown) {
                assertFalse(text, text.equalsIgnoreCase(name.getName().replace('_', ' ')));
            }
        }
    }

    // ------------------------------------------------------------- user's taps, for tests

    /**
     * Closes a comic tutorial that opens over a screen on its first visit, as a user does: with its
     * close button, or, on the swipe tutorial, which has none, with a touch in the middle of the
     * screen once it is laid out. False when none is on top.
     */
    public boolean closeTutorial() {
        if (!(top() instanceof ComicTutorialActivity)) {
            return false;
        }
        View close = top().findViewById(R.id.button);
        View window = top().getWindow().getDecorView();
        if (close != null) {
            close.performClick();
        } else if (window.getWidth() > 0) {
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, window.getWidth() / 2f, window.getHeight() / 2f, 0));
            }
        }
        return true;
    }

    /**
     * Runs the app until no tutorial is on top, closing each one that opens, as a user does: a
     * screen's tutorial may open just after the screen shows, when a wait for it has ended.
     */
    public void closeTutorials() {
        do {
            runUntil("no tutorial", () -> !closeTutorial(), 20000);
        } while (top() instanceof ComicTutorialActivity);
    }

    /**
     * True on Home, once the comic tutorial that opens over its list half a second after the first
     * visit has come and been closed, as a user does.
     */
    public boolean onHome() {
        return !closeTutorial() && top() instanceof HomeActivity && PreferenceConfig.isShownComicTutorialHomeListFirst();
    }

    /** Starts the app from the launcher and skips its setup as a user does (Start, then Skip), to Home. */
    public void skipSetupToHome() {
        launch();
        runUntil("start screen", () -> top() != null && top().findViewById(R.id.button_app_start) != null
                && top().findViewById(R.id.button_app_start).isShown(), 20000);
        tap(R.id.button_app_start);
        tap(R.id.start_link_txt_skip);
        runUntil("home", this::onHome, 20000);
    }

    /** Taps a view of the top screen, which must be shown, as a user does, and lets the app go on. */
    public void tap(int id) {
        View view = top().findViewById(id);
        assertNotNull(view);
        assertTrue("tapped view is shown", view.isShown());
        view.performClick();
        step();
    }

    /** True when the top screen shows a fragment of this type. */
    public boolean shown(PageDispatcher.FragmentType type) {
        if (!(top() instanceof FragmentActivity)) {
            return false;
        }
        Fragment f = PageDispatcher.findFragment((FragmentActivity) top(), type);
        return f != null && f.isAdded() && f.getView() != null;
    }

    /** Taps the row at position of a list or grid: the row's own click target, else the list's. */
    public static void tapRow(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        View target = clickable(row);
        if (target != null) {
            target.performClick();
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = clickable(((ViewGroup) view).getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
