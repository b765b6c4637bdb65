/*
 * Shows app-wide feedback as custom toasts and modal AlertDialogs. The toast methods resolve a
 * string resource when given an id. They then post a Runnable to the main Looper that inflates a
 * layout, renders the message as HTML and shows it. Each toast goes through one of two shared
 * Toast instances, reused by every later toast of that kind. The showDialog overloads turn
 * resource ids into strings and funnel into the String-based overload, which builds a
 * non-cancelable dialog.
 */
package com.obtarel.moonshot.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.moonshot.app.MyApp;
import com.hackadoll.R;

public class UiUtil {
	/**
	 * Created once at class load with the application context and reused for every normal toast;
	 * errorToast serves both error and update toasts.
	 */
	static final Toast shortToast = new Toast(MyApp.getInstance());
	static final Toast errorToast = new Toast(MyApp.getInstance());
	/**
	 * Vertical pixel offset for top-gravity error and update toasts; it starts at zero and this
	 * class never changes it.
	 */
	static int toastOffset = 0;

	/**
	 * 통합된 토스트 사용.
	 */
	public static void showToast(final int msgId) {
		final String msg = MyApp.getInstance().getString(msgId, (Object[]) null);
		showToast(msg);
	}

	/**
	 * 통합된 토스트 사용.
	 */
	public static void showToast(final String aMsg) {
		// A null message is dropped silently. Posting to the main-looper Handler lets any thread
		// call this, since views and toasts must be handled on the UI thread.
		if(aMsg != null) {
			final Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				final String message = aMsg;

				@Override
				public void run() {
					LayoutInflater inflater = (LayoutInflater) MyApp.getInstance().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.util_toast, null);
					TextView text = (TextView) layout.findViewById(R.id.toast_text);
					// Html.fromHtml interprets markup, so callers may pass tags such as <b>, and a
					// plain '<' or '&' in the text is parsed as HTML too.
					text.setText(Html.fromHtml(message));
					// This toast shows for LENGTH_LONG, centered vertically.
					shortToast.setDuration(Toast.LENGTH_LONG);
					shortToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					shortToast.setView(layout);
					shortToast.show();
				}
			});

		}
	}

	/**
	 * 에러 표시용 메시지표시.
	 */
	public static void showErrorToast(final int aMsgId) {
		final String msg = MyApp.getInstance().getString(aMsgId, (Object[]) null);
		showErrorToast(msg);
	}

	/**
	 * 에러 표시용 메시지표시.
	 */
	public static void showErrorToast(final String aMsg) {
		if (aMsg != null) {
			// The message is logged only when LogUtil.enabled is set.
			if(LogUtil.enabled) {
				LogUtil.logVerbose(aMsg);
			}

			final Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				final String message = aMsg;
				@Override
				public void run() {
					LayoutInflater inflater = (LayoutInflater) MyApp.getInstance().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.util_toast_error, null);
					TextView text = (TextView) layout.findViewById(R.id.toast_text);
					Spanned output = Html.fromHtml(message);
					//Layout 구성이 불가능한 경우, Default Toast Popup 생성
					if(text == null) {
						Toast.makeText(MyApp.getInstance(), String.valueOf(output), Toast.LENGTH_LONG).show();
					} else {
						text.setText(output);
						errorToast.setDuration(Toast.LENGTH_LONG);
						// Error toasts sit at the top of the screen, pushed down by toastOffset
						// pixels.
						errorToast.setGravity(Gravity.TOP, 0, toastOffset);
						errorToast.setView(layout);
						errorToast.show();
					}
				}
			});

		}
	}

	/*
	* Dialog를 위한 기본 메서드
	* */
	public static void showDialog(Context aContext, String aMessage, String aPositiveMessage
	, final DialogInterface.OnClickListener aPositiveListener){
		// One-button form: no title, and the null negative text makes the full overload skip
		// setNegativeButton.
		showDialog(aContext, aMessage, null, aPositiveMessage, aPositiveListener, null, null);
	}

	/*
	* Dialog를 위한 기본 메서드
	* */
	public static void showDialog(Context aContext, int aMessage, int aPositiveMessage
			, final DialogInterface.OnClickListener aPositiveListener, int aNegativeMessage
			, final DialogInterface.OnClickListener aNegativeListener){
		// Every id here is passed to getString, including the negative text, so each must name an
		// existing string resource.
		showDialog(
				aContext
				, aContext.getString(aMessage)
				, null
				, aContext.getString(aPositiveMessage)
				, aPositiveListener
				, aContext.getString(aNegativeMessage)
				, aNegativeListener);
	}

	/*
	* Dialog를 위한 기본 메서드
	* */
	public static void showDialog(Context aContext, int aMessage
			, int aTitle, int aPositiveMessage
			, final DialogInterface.OnClickListener aPositiveListener, int aNegativeMessage
			, final DialogInterface.OnClickListener aNegativeListener){
		showDialog(
				aContext
				, aContext.getString(aMessage)
				, aContext.getString(aTitle)
				, aContext.getString(aPositiveMessage)
				, aPositiveListener
				, aContext.getString(aNegativeMessage)
				, aNegativeListener);
	}

	/*
	* Dialog를 위한 기본 메서드
	* */
	public static void showDialog(Context aContext, String aMessage, String aTitle, String aPositiveMessage
		, final DialogInterface.OnClickListener aPositiveListener, String aNegativeMessgae
		, final DialogInterface.OnClickListener aNegativeListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(aContext);

		// A null title leaves the dialog without a title.
		builder.setTitle(aTitle);
		builder.setMessage(aMessage);

		builder.setPositiveButton(aPositiveMessage, aPositiveListener);
		if(aNegativeMessgae != null){
			builder.setNegativeButton(aNegativeMessgae, aNegativeListener);
		}
		// Non-cancelable, so the back key and outside touches don't dismiss it; a button is the
		// only way to close it.
		builder.setCancelable(false);

		AlertDialog alt = builder.create();
		// Unlike the toasts, this is not posted to the main Looper, so callers must already be on
		// the UI thread with a context that can show a window.
		alt.show();
	}

	/**
	 * 잘못된 버전에 대해서 업데이트를 유도한다.
	 */
	public static void showUpdateToast(final String aMsg) {
		if (aMsg != null) {
			if(LogUtil.enabled) {
				LogUtil.logVerbose(aMsg);
			}

			final Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				final String message = aMsg;
				@Override
				public void run() {
					LayoutInflater inflater = (LayoutInflater) MyApp.getInstance().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					// Same flow as the error toast but with the update layout, and it shares
					// errorToast, so an update toast and an error toast replace each other's view.
					View layout = inflater.inflate(R.layout.util_toast_update, null);
					TextView text = (TextView) layout.findViewById(R.id.toast_text);
					Spanned output = Html.fromHtml(message);
					//Layout 구성이 불가능한 경우, Default Toast Popup 생성
					if(text == null) {
						Toast.makeText(MyApp.getInstance(), String.valueOf(output), Toast.LENGTH_LONG).show();
					} else {
						text.setText(output);
						errorToast.setDuration(Toast.LENGTH_LONG);
						errorToast.setGravity(Gravity.TOP, 0, toastOffset);
						errorToast.setView(layout);
						errorToast.show();
					}
				}
			});

		}
	}

}
