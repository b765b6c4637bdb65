/*
 * Shows localized error dialogs and builds simple HTML message pages. Every text is looked up by
 * resource name at runtime through getStringResourceId, so the strings must exist in the app's own
 * package. showErrorDialog picks strings by error type and hands them to showDialog;
 * buildNetworkErrorHtml feeds the network strings into buildHtml.
 */
package com.ralnevan.android.ad.log;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.ralnevan.android.ad.AdError;

public final class AdUtils {

    /**
     * Shows a dialog whose only button is a negative one that dismisses it; the context must be
     * able to host a dialog, such as an Activity.
     */
    private static void showDialog(Context context, String title, String message, String buttonTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
            .setMessage(message)
            .setNegativeButton(buttonTitle, new DismissClickListener());

        builder.show();
    }

    public static void showErrorDialog(Context context, AdError error) {
        // Despite its name this holds the ok string, used as the button label in the server and
        // default cases.
        String defaultTitle = context.getString(AdUtils.getStringResourceId(context, "ralnevan_ad_ok"));
        switch (error.getErrorType()) {
            case NETWORK_ERROR:
                showDialog(context,
                        context.getString(AdUtils.getStringResourceId(context, "ralnevan_ad_network_error")),
                        context.getString(AdUtils.getStringResourceId(context, "ralnevan_ad_please_check_your_internet_connection")),
                        context.getString(AdUtils.getStringResourceId(context, "ralnevan_ad_ok")));
                context.getString(AdUtils.getStringResourceId(context, "ralnevan_ad_server_connection_error"));
                break;

            // Server errors use the same string as both title and message.
            case SERVER_ERROR:
                showDialog(context,
                        context.getString(AdUtils
                                .getStringResourceId(context, "ralnevan_ad_server_connection_error")),
                        context.getString(AdUtils
                                .getStringResourceId(context, "ralnevan_ad_server_connection_error")),
                        defaultTitle);
                break;

            // Any other error type falls back to the system error string.
            default:
                showDialog(context,
                        context.getString(AdUtils
                                .getStringResourceId(context, "ralnevan_ad_system_error")),
                        context.getString(AdUtils
                                .getStringResourceId(context, "ralnevan_ad_system_error")),
                        defaultTitle);
                break;
        }
    }

    /**
     * Puts the title in both the head and a centered h3 and the text in a paragraph. When the flag
     * is true, a click anywhere on the body navigates to a fixed dismiss URI via location.replace;
     * the onload script turns the background white.
     */
    public static String buildHtml(String title, String text, boolean registerDismissButtonClickEvent) {
        String html = "<html lang=\"ja\">"
                + "<head>"
                + "<meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\">"
                + "<title>"
                + title
                + "</title>"
                + "</head>"
                + "<body "+ (registerDismissButtonClickEvent ? "onClick=\"(function(){location.replace('ngcore:///dismiss_window');})();\"" : "") + ">"
                + "<div align=\"center\"><h3>"
                + title
                + "</h3>"
                + "<p>"
                + text
                + "</p></div>"
                + "<script>window.onload = function(){document.body.style.backgroundColor='#ffffff';}</script>"
                + "</body></html>";

        return html;
    }

    public static String buildNetworkErrorHtml(Context context) {
        String title = context.getString(AdUtils.getStringResourceId(context, "ralnevan_ad_network_error"));
        String message = context.getString(AdUtils.getStringResourceId(context, "ralnevan_ad_please_check_your_internet_connection"));
        // Built without the body click handler.
        return buildHtml(title, message, false);
    }

    /**
     * getIdentifier returns 0 when no resource matches, as does the catch; getString(0) then
     * throws Resources.NotFoundException, so a missing name fails in every caller here.
     */
    public static int getStringResourceId(Context context, String name) {
        try {
            return context.getResources().getIdentifier(name, "string", context.getPackageName());
        } catch (Resources.NotFoundException e) {
            AdLogger.error("AdUtils", "Resouce not found. Name:" + name);
            return 0;
        }
    }

    public static String getLocalizedString(Context context, String name) {
        return context.getString(AdUtils.getStringResourceId(context, name));
    }

    /**
     * Used by showDialog's button; it only closes the dialog.
     */
    static final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
