package com.obtarel.moonshot.ui.command;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.util.LogUtil;

/**
 * A link that a web view hands back to the app instead of loading it itself: one marked with
 * "hackalink=browser" (as the invite page marks them) or a store link, both opened outside the
 * app.
 */
public class UriCommand {
    private final String url;

    private UriCommand(String url) {
        this.url = url;
    }

    public static boolean canHandle(String url) {
        return url != null && (url.contains("hackalink=browser") || url.startsWith("market:"));
    }

    public static UriCommand create(String url) {
        return new UriCommand(url);
    }

    public void execute() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MyApp.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.logException(e);
        }
    }
}
