package com.ralnevan.android.ad.webclient;

import static com.ralnevan.android.ad.log.AdLogger.debug;
import static com.ralnevan.android.ad.log.AdLogger.error;
import static com.ralnevan.android.ad.log.AdLogger.info;
import static com.ralnevan.android.ad.log.AdLogger.verbose;
import static com.ralnevan.android.ad.log.AdLogger.warn;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.base.BaseWebViewClient2;
import com.ralnevan.android.ad.base.BaseWebViewClient2.ReadyCheck;
import com.ralnevan.android.ad.base.DebugUtil;
import com.ralnevan.android.ad.controller.BaseDialog;
import com.ralnevan.android.ad.exception.ApiException;
import com.ralnevan.android.ad.log.AdUtils;
import com.ralnevan.android.ad.log.UrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several methods cast webView.getContext() to Activity, so the WebView passed in must belong to
 * an Activity.
 */
public abstract class JpWebViewClient extends BaseWebViewClient2 {
  /**
   * Stored by setTimeout and only passed to logTimeout when a page starts; zeroed on error, load
   * failure and reset.
   */
  private int            timeout        = 0;                          //milliseconds

  private DismissListener listener       = null;
  /**
   * Set on every loadUrl call, so loadUrl(url) clears it. While it reports isAvailable,
   * shouldOverrideUrlLoading swallows every navigation.
   */
  protected ReadyCheck   loadCallback   = null;
  private String         userAgent;
  WebView      webView;

  /**
   * Package-private so other classes in this package can set them; cancelTimeout cancels the timer
   * and nulls both under the instance lock.
   */
  Handler  handler        = null;
  Timer    timer          = null;
  /**
   * One-shot flag: onPageFinished consumes it once, and errors, reset and ngcore commands clear
   * it.
   */
  private boolean        reloadOnFinish = false;

  /**
   * Caches the WebView's default user agent string at construction; timeout starts at zero.
   */
  public JpWebViewClient(WebView webView) {
    this.webView = webView;
    userAgent = this.webView.getSettings().getUserAgentString();
    verbose("JPWebViewClient", "mUserAgent=" + userAgent);
    timeout = 0;
  }

  @Override
  public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
      String host, String realm) {
    verbose("JPWebViewClient", "onReceivedHttpAuthRequest:" + host + ":" + realm);
    // Credentials the WebView has stored for this host and realm take priority; the debug config
    // is consulted only when none exist.
    String[] tmp = view.getHttpAuthUsernamePassword(host, realm);
    if (tmp == null) { // No saved credentials found.
      info("JPWebViewClient", "Http Auth is required");
      // With no debug config the request is cancelled, so the page gets the auth failure.
      JSONObject debug = DebugUtil.loadDebugConfig();
      if (debug == null) {
        handler.cancel();
        verbose("JPWebViewClient", "There is no development config");
      } else {
        try {
          boolean isAvailable = false;
          // A missing basicAuth key, or any entry missing host, realm, id or password, throws
          // JSONException. That cancels the whole request, even if a later entry would have
          // matched.
          JSONArray json_data = debug.getJSONArray("basicAuth");

          for (int i = 0; i < json_data.length(); i++) {
            JSONObject crnt = json_data.getJSONObject(i);
            verbose("JPWebViewClient", "Auth Candidate:"+crnt);
            String auth_host = crnt.getString("host");
            String auth_realm = crnt.getString("realm");
            String auth_id = crnt.getString("id");
            String auth_password = crnt.getString("password");

            // Both host and realm must match exactly; the first matching entry wins.
            if (auth_host.equals(host) && auth_realm.equals(realm)) {
              handler.proceed(auth_id, auth_password);
              isAvailable = true;
              break;
            }
          }

          if (isAvailable == false) {
            handler.cancel();
            verbose("JPWebViewClient", "There is no auth info in file.  cannot process HTTP Auth");
          }
        } catch (JSONException e) {
          handler.cancel();
          verbose("JPWebViewClient", "cannot process HTTP Auth:", e);
        }
      }
    } else {
      // Stored credentials found.
      handler.proceed(tmp[0], tmp[1]);
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    verbose("JPWebViewClient", "webView.shouldOverrideUrlLoading=" + url);
    CookieManager cookieManager = CookieManager.getInstance();
    verbose("JPWebViewClient", "baseHost=" + getBaseHost(view.getContext()));
    verbose("JPWebViewClient", "CookieManager.getCookie()=" + cookieManager.getCookie(getBaseHost(view.getContext()) + "/"));
    verbose("JPWebViewClient", "CookieManager.hasCookies()=" + cookieManager.hasCookies());
    if(loadCallback != null && loadCallback.isAvailable()) {
      return true;
    }
    else if (url != null && url.startsWith("ngcore://")) {
      try{
        handleNgcoreCommand2(view, url, null);
      }
      catch (ApiException e) {
        warn("JPWebViewClient", "Unexpected exception is found.", e);
      }
      verbose("JPWebViewClient", "shouldOverrideUrlLoading return true `" + url);
      return true;
    } else if(url.startsWith("mailto:")) {
      handleMailto(url);
      return true;
    }
    verbose("JPWebViewClient", "shouldOverrideUrlLoading return false" + url);
    // Returning false lets the WebView load the URL itself.
    return false;
  }

  /**
   * Base URL from the platform host config; here it is used only to log the cookie for that host.
   */
  private static String getBaseHost(Context context) {
    return AdPlatform.getInstance(context).getHostConfig().getSpWebBaseUrl();
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    verbose("JPWebViewClient", "onPageStarted=" + url);
    // For a disallowed URL this returns before onPageBegin and the superclass hook, so subclasses
    // see no page start for it.
    if(!UrlUtils.isAllowedUrl(url)) {
      error("JPWebViewClient", "Could not load the url:" + url);
      return;
    }
    logTimeout(timeout);
    onPageBegin();
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    verbose("JPWebViewClient", "onLoadResource=" + url);
    if(!UrlUtils.isAllowedUrl(url)) {
      error("JPWebViewClient", "Could not load the resource url:" + url);
      return;
    }
    super.onLoadResource(view, url);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    verbose("JPWebViewClient", "onPageFinished.url=" + url);
    super.onPageFinished(view, url);
    // Flushes cookies set by the page so they persist before subclasses are told the load stopped.
    CookieSyncManager.getInstance().sync();
    onLoadStopped();
    cancelTimeout();
    // A pending reload request only logs a 3000 ms kick and then clears the flag, so it acts once
    // per setReloadOnFinish(true).
    if (reloadOnFinish) {
      logTimeout(3000);
      reloadOnFinish = false;
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    error("JPWebViewClient", "onReceivedError" + errorCode + ":" + description);
    verbose("JPWebViewClient", " in " + failingUrl);
    onLoadStopped();
    cancelTimeout();
    timeout = 0;
    reloadOnFinish = false;
  }

  /**
   * Milliseconds; only read by onPageStarted for the timeout log.
   */
  public final void setTimeout(int milliseconds) {
    timeout = milliseconds;
  }

  public final void setListener(DismissListener _listener) {
    listener = _listener;
  }

  /**
   * Passing null also clears any previous loadCallback.
   */
  final public void loadUrl(String url) {
    loadUrl(url, null);
  }

  /**
   * load a url.
   */
  public void loadUrl(final String url, final ReadyCheck callback) {
    // URLs rejected by UrlUtils.isNotFileUrl are dropped before any state changes, so loadCallback
    // keeps its old value.
    if (!UrlUtils.isNotFileUrl(url)) {
      error("JPWebViewClient", "Could not load the url:" + url);
      return;
    }

    loadCallback = callback;
    final Activity activity = (Activity) webView.getContext();
    try {
      verbose("JPWebViewClient", "loadUrl.url=" + url);
      // The load runs on the UI thread through LoadUrlTask, so this method can be called from any
      // thread that can reach the Activity.
      activity.runOnUiThread(new LoadUrlTask(this, url));
    } catch (Exception e) {
      warn("JPWebViewClient", "loadUrl Error", e);
      onLoadStopped();
      cancelTimeout();
      timeout = 0;
      reloadOnFinish = false;
      String message = activity.getString(AdUtils.getStringResourceId(activity, "ralnevan_ad_please_check_your_internet_connection"));
      AdPlatform.getInstance(activity).getAdLoader().launchUrl(activity,
                                                       activity.getString(AdUtils.getStringResourceId(activity, "ralnevan_ad_server_connection_error")),
                                                       message,
                                                       activity.getString(AdUtils.getStringResourceId(activity, "ralnevan_ad_ok")),
                                                       new ErrorDialogCallback(this));
    }

  }

  /**
   * Clears all load state at once, then stops the WebView on the UI thread; the stop is skipped if
   * webView is null.
   */
  public void reset() {
    onLoadStopped();
    cancelTimeout();
    timeout = 0;
    reloadOnFinish = false;
    if (webView != null) {
      Activity activity = (Activity) webView.getContext();
      activity.runOnUiThread(new StopLoadingTask(this));
    }
  }

  /**
   * Despite the name this only logs the requested milliseconds; no timer is scheduled here.
   */
  private synchronized void logTimeout(int milliseconds) {
    debug("JPWebViewClient", "kick Webview timeout:" + milliseconds + "msec");
  }

  /**
   * Synchronized so that a cancel and a null-out of timer and handler cannot interleave with other
   * threads; with no timer it does nothing.
   */
  private synchronized void cancelTimeout() {
    if (timer != null) {
      timer.cancel();
      timer.purge();
      handler = null;
      timer = null;
    }
  }

  final public void setReloadOnFinish(boolean value) {
    reloadOnFinish = value;
  }

  /**
   * Every command first cancels the timeout and clears reloadOnFinish. Dispatch is by prefix, so
   * the first matching branch wins and unknown commands are ignored.
   */
  protected void handleNgcoreCommand2(WebView view, String command, Bundle data)
      throws ApiException {
    // Commands that can be handled from WebClient
    verbose("JPWebViewClient", "handleNgcoreCommand command=" + command);
    cancelTimeout();
    reloadOnFinish = false;
    if (command.startsWith("ngcore:///session_callback")) {
      onSessionCallback(command);
    } else if (command.startsWith("ngcore:///oauth_callback")) {
      onOauthCallback(command);
    } else if (command.startsWith("ngcore:///login_session")) {
      onLoginSession(command);
    } else if (command.startsWith("ngcore:///login_cancel")) {
      onLoginCancel(command);
    } else if (command.startsWith("ngcore:///logout")) {
      onLogout();
    } else if (command.startsWith("ngcore:///out")) {
      handleOutUrl(command);
    } else if (command.startsWith("ngcore:///can_launch")) {
      handleCanLaunch(view, command);
    } else if (command.startsWith("ngcore:///get_account")) {
      handleGetAccount(view);
    } else if (command.startsWith("ngcore:///webview_api")) {
      HashMap<String, String> queryMap = parseQuery(Uri.parse(command).getEncodedFragment());
      String sub_command = queryMap == null ? null : queryMap.get("command");
      if (sub_command != null && sub_command.equals("can_execute_onetime_command")) {
        // Only this sub-command gets an answer; the page's receiver is always called with 1.
        webView.loadUrl("javascript: recv_can_execute_onetime_command(1)");
      }
    } else if (command.startsWith("ngcore:///open_with_new_view")) {
      HashMap<String, String> queryMap = parseQuery(Uri.parse(command).getEncodedFragment());
      String url = queryMap == null ? null : queryMap.get("url");
      if (url != null) {
        // Loads in this same WebView through loadUrl, which also clears loadCallback.
        loadUrl(url, null);
      }
    } else if (command.startsWith("ngcore:///minimail_sent")) {
      handleMinimailSent();
    } else if (command.startsWith("ngcore:///diary_written")) {
      handleDiaryWritten();
    } else if (command.startsWith("ngcore:///get_local_files")) {
      handleGetLocalFiles(view, command);
    } else if (command.startsWith("ngcore:///login_sdk_out_callback")) {
      onLoginSdkOutCallback(command);
    }
  }

  /**
   * Returns null for null input; otherwise each &-separated pair is URL-decoded into the map. For
   * example, "a=1&b&c=2=3" yields only {a=1}, because "b" and "c=2=3" do not split into exactly
   * two parts, and an empty string yields an empty map.
   */
  static protected HashMap<String, String> parseQuery(String queryStr) {
    if (queryStr == null) {
      return null;
    }
    final HashMap<String, String> queryMap = new HashMap<String, String>();
    for (String param : queryStr.split("&")) {
      String[] keyValue = param.split("=");
      // A later duplicate key overwrites the earlier one.
      if (keyValue.length == 2) {
        queryMap.put(Uri.decode(keyValue[0]), Uri.decode(keyValue[1]));
      }
    }
    return queryMap;
  }

  /**
   * Replies to the page with can_launch(n). With no packages parameter, n is 1 if any activity can
   * view the url, else 0. With packages, n is the 1-based index of the first listed package that
   * can, else 0. If the url parameter is missing, no reply is sent.
   */
  private void handleCanLaunch(WebView view, String command) {
    int result = 0;
    Bundle urlBundle = UrlUtils.parseUrlParams(command);
    verbose("JPWebViewClient", "urlBundle=" + urlBundle);
    if ( urlBundle.containsKey("url")) {
      Uri uri = Uri.parse(urlBundle.getString("url"));
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      List<ResolveInfo> installAppList = webView.getContext().getPackageManager().queryIntentActivities(intent, 0);
      debug("JPWebViewClient", "installAppList" + installAppList);
      List<String> packageNameList = new ArrayList<String>();
      for (ResolveInfo resolveInfo : installAppList) {
        packageNameList.add(resolveInfo.activityInfo.packageName);
      }
      String packagesStr;
      String[] packages = null;
      // Packages are colon-separated; for "a:b:c" where only b and c can handle the intent, the
      // result is 2.
      if(urlBundle.containsKey("packages") && (packagesStr = urlBundle.getString("packages")) != null && packagesStr.length() > 0) {
        packages = packagesStr.split(":");
      }

      if(packages != null) {
        for(int i = 0; i< packages.length; i++) {
          debug("JPWebViewClient", "packageName=" + packages[i]);
          if(packageNameList.contains(packages[i])) {
            result = i + 1;
            break;
          }
        }
      }
      else {
        if(packageNameList.size() > 0) {
          result = 1;
        }
      }
      String loadUrl = "javascript:can_launch("+result+");";
      view.loadUrl(loadUrl);
      verbose("JPWebViewClient", "loading url:" + loadUrl);
    }
  }

  /**
   * Opens the url parameter with an ACTION_VIEW intent, restricted to the first listed package
   * able to handle it when packages is given. A toast is shown when no suitable app exists;
   * nothing happens without a url parameter.
   */
  protected void handleOutUrl(String command) {
    Bundle urlBundle = UrlUtils.parseUrlParams(command);
    verbose("JPWebViewClient", "urlBundle=" + urlBundle);
    if ( urlBundle.containsKey("url")) {
      String urlStr = urlBundle.getString("url");
      Uri uri = Uri.parse(urlStr);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // For the ralnevan-jp scheme the host app's package name is appended to the raw URL string
      // with '&' before resolving.
      if ("ralnevan-jp".equals(intent.getScheme())) {
        uri = Uri.parse(urlStr + "&packageName=" + webView.getContext().getPackageName());
        intent = new Intent(Intent.ACTION_VIEW, uri);
      }
      verbose("JPWebViewClient", "handleNgcoreCommand out uri=" + uri);
      verbose("JPWebViewClient", "handleNgcoreCommand out intent=" + intent);
      List<ResolveInfo> installAppList = webView.getContext().getPackageManager().queryIntentActivities(intent, 0);
      debug("JPWebViewClient", "installAppList" + installAppList);

      List<String> packageNameList = new ArrayList<String>();
      for (ResolveInfo resolveInfo : installAppList) {
        packageNameList.add(resolveInfo.activityInfo.packageName);
        debug("JPWebViewClient", " packageNameList.add(" + resolveInfo.activityInfo.packageName);
      }
      String packagesStr;
      String[] packages = null;

      if(urlBundle.containsKey("packages") && (packagesStr = urlBundle.getString("packages")) != null && packagesStr.length() > 0) {
        packages = packagesStr.split(":");
      }

      // Package order decides the target: the intent is pinned to the first listed package found
      // among the resolvers, and only it is started.
      if(packages != null) {
        boolean launched = false;
        for(int i = 0; i< packages.length; i++) {
          debug("JPWebViewClient", "startActivity packageName=" + packages[i]);
          if(packageNameList.contains(packages[i])) {
            debug("JPWebViewClient", "startActivity packageName found");
            intent.setPackage(packages[i]);
            webView.getContext().startActivity(intent);
            launched = true;
            break;
          }
        }
        if(!launched) {
          debug("JPWebViewClient", "No available activity for" + intent);
          Context c = webView.getContext();
          Toast.makeText(c, AdUtils.getLocalizedString(c, "ralnevan_ad_corresponding_app_has_not_been_installed_on_the_device"), Toast.LENGTH_SHORT).show();
        }
      }
      else {
        // Without a package list the unpinned intent is started whenever at least one activity
        // resolves it.
        if (packageNameList.size() > 0) {
          webView.getContext().startActivity(intent);
        } else {
          debug("JPWebViewClient", "No available activity for" + intent);
          Context c = webView.getContext();
          Toast.makeText(c, AdUtils.getLocalizedString(c, "ralnevan_ad_corresponding_app_has_not_been_installed_on_the_device"), Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * Sends the name of the first account of type com.google to the page via get_account('name').
   * Nothing is sent when there is no such account, or when the SecurityException below is caught
   * and printed.
   */
  protected void handleGetAccount(WebView view) {
    try {
      Context context = webView.getContext();
      AccountManager am=AccountManager.get(context.getApplicationContext());
      Account accounts[] = am.getAccounts();

      for (int i = 0; i < accounts.length; i++) {
        Account account = accounts[i];
        // Account order is whatever AccountManager.getAccounts returns; the loop stops at the
        // first match.
        if (account.type.equals("com.google")) {
          String loadUrl = "javascript:get_account(" + toJsStringLiteral(account.name) + ");";
          view.loadUrl(loadUrl);
          break;
        }
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    }

  }

  /**
   * For each comma-separated name.ext in the names parameter, it finds the drawable
   * ralnevan_custom_<name>, with _tablet and _landscape suffixes as chosen below. It then calls
   * setLocalFile(name, dataUri), or setLocalFile(name, null) when the drawable is absent. For
   * example, login_img.png on a large landscape screen looks up
   * ralnevan_custom_login_img_tablet_landscape.
   */
  private static void handleGetLocalFiles(WebView webView, String command) {
    Context context = webView.getContext();
    Bundle bundle = UrlUtils.parseUrlParams(command);
    String fileNames = bundle.getString("names");
    if(fileNames != null) {
      String[] splitFileNames = fileNames.split(",");
      for(String crntString:splitFileNames) {
        crntString = crntString.trim();
        String[] fileNameArray = crntString.split("\\.");
        // A name without exactly one dot, such as "a.b.c" or "img", ends the whole method, so the
        // names after it get no reply.
        if(fileNameArray == null || fileNameArray.length != 2) {
          info("JPWebViewClient", "Failed to get image file's name");
          return;
        }

        boolean isProfileImage = false;
        String fileName = fileNameArray[0];
        // Only these two names get the _landscape variant.
        if("login_img".equals(fileName) || "nickname_img".equals(fileName)) {
          isProfileImage = true;
        }

        String extention = fileNameArray[1];
        String resourceName = "ralnevan_custom_" + fileName;

        // Large means that 75% of the screen size in dp reaches BaseDialog's large size, with the
        // two thresholds swapped by orientation. For example, an 800x1280 dp portrait screen
        // compares 960 against largeSize[1] and 600 against largeSize[0].
        boolean isLargeDialog = false;
        Activity activity = (Activity) webView.getContext();
        if (activity != null) {
          DisplayMetrics dm = new DisplayMetrics();
          activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
          float height = dm.heightPixels / dm.density;
          float width = dm.widthPixels / dm.density;
          float[] largeSize = BaseDialog.getLargeSize();
          float largeWindowHeightThreshold = 0;
          float largeWindowWidthThreshold = 0;

          if(height > width) {
            largeWindowHeightThreshold = largeSize[1];
            largeWindowWidthThreshold = largeSize[0];
          }
          else {
            largeWindowHeightThreshold = largeSize[0];
            largeWindowWidthThreshold = largeSize[1];
          }

          if (height * 0.75F >= largeWindowHeightThreshold &&
              0.75F * width >= largeWindowWidthThreshold) {
            isLargeDialog = true;
          }
        }
        if(isLargeDialog) {
          resourceName += "_tablet";
        }

        // Landscape here means the display is wider than it is tall in pixels.
        boolean isLandscape = false;
        Activity activity_orientation = (Activity) webView.getContext();
        if (activity_orientation != null) {
          Display display = activity_orientation.getWindowManager().getDefaultDisplay();
          isLandscape = (display.getWidth() > display.getHeight());
        }

        if(isLandscape && isProfileImage) {
          resourceName += "_landscape";
        }

        // getIdentifier returns 0 when no drawable has this name, which makes encodeResourceBase64
        // return null.
        int imgID = context.getResources().
            getIdentifier(resourceName, "drawable", context.getPackageName());

        String base64ImgStr = encodeResourceBase64(context.getResources(), imgID);
        if(base64ImgStr == null) {
          String loadUrl = "javascript:setLocalFile(" + toJsStringLiteral(crntString) + ", null)";
          webView.loadUrl(loadUrl);
        }
        else {
          // The extension is taken from the requested name, not the resource, so "x.png" produces
          // a data:image/png URI whatever the drawable holds.
          String loadUrl = "javascript:setLocalFile(" + toJsStringLiteral(crntString) + ", "
              + toJsStringLiteral("data:image/" + extention + ";base64," + base64ImgStr) + ")";
          webView.loadUrl(loadUrl);
        }
      }
    }
    else {
      info("JPWebViewClient", "Failed to get image files' name");
    }
  }

  private static String toJsStringLiteral(String value) {
    StringBuilder sb = new StringBuilder(value.length() + 2);
    sb.append('\'');
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
          || c == '_' || c == '.' || c == '-' || c == '/' || c == '+' || c == '='
          || c == ':' || c == ';' || c == ',' || c == '@') {
        sb.append(c);
      } else {
        // A char is 16 bits, so the hex has at most four digits; shorter values are left-padded
        // with zeros, for example 0x20 becoming 0020.
        String hex = Integer.toHexString(c);
        sb.append("\\u");
        for (int p = hex.length(); p < 4; p++) {
          sb.append('0');
        }
        sb.append(hex);
      }
    }
    sb.append('\'');
    return sb.toString();
  }

  /**
   * Returns the resource bytes as unwrapped Base64, or null when resources is null, resourceId is
   * 0, or the stream is null.
   */
  private static String encodeResourceBase64(Resources resources, int resourceId) {
    String ret = null;
    if(resources != null && resourceId != 0) {
      InputStream is = resources.openRawResource(resourceId);

      byte[] buffer = null;
      if(is != null) {
        try {
          // The buffer is sized from available() and filled by a single read call.
          buffer = new byte[is.available()];
          is.read(buffer);
        } catch (IOException e) {
          e.printStackTrace();
        }
        finally{
          try {
            is.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }

      if(buffer != null) {
        ret = Base64.encodeToString(buffer, Base64.NO_WRAP);
      }
    }
    else {
      info("JPWebViewClient", "Invalid resource.");
    }
    return ret;
  }

  /**
   * Called from onPageStarted only for URLs that pass UrlUtils.isAllowedUrl.
   */
  protected abstract void onPageBegin();

  /**
   * Called when a page finishes, on load errors, when loadUrl fails to post, and from reset.
   */
  protected abstract void onLoadStopped();

  protected abstract void onSessionCallback(String url);

  protected abstract void onOauthCallback(String url);

  protected abstract void onLoginSession(String url);

  protected abstract void onLoginCancel(String url);

  protected abstract void onLogout();

  protected abstract void onLoginSdkOutCallback(String url);

  /**
   * Default only logs; shouldOverrideUrlLoading still consumes the mailto: navigation.
   */
  protected void handleMailto(String redirectUrl) {
    warn("JPWebViewClient", "mailto: link detected. handleMailtoLink need to be overridden.");
  }

  protected void handleMinimailSent() {
    warn("JPWebViewClient", "handleMinimailSenderResponse need to be overridden.");
  }

  protected void handleDiaryWritten() {
    warn("JPWebViewClient", "handleDiaryWriterResponse need to be overridden.");
  }
}
