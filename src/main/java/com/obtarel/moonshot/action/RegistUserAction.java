/*
 * Registers the user's personal information (sex and birth year, with the device's country). start
 * reads what the server holds, shows a form filled with it and sends the answer. pendingRegistration
 * stays set from start until the form is closed.
 */
package com.obtarel.moonshot.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hackadoll.R;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.model.PersonalInformation;

import java.util.Locale;

public final class RegistUserAction {

    public static final String SEX_MALE = "male";
    public static final String SEX_FEMALE = "female";

    /** 登録フォームを表示中 */
    public static boolean pendingRegistration = false;

    /**
     * ユーザ情報登録を開始する
     */
    public static void start(final Activity activity) {
        // Set before the request so the flag covers the wait for the server; it is cleared when
        // the activity is finishing, when the request fails, or when the form is dismissed.
        pendingRegistration = true;
        APIRequestManager.getPersonalInformation(new Response.Listener<PersonalInformation>() {
            @Override
            public void onResponse(PersonalInformation response) {
                if (!activity.isFinishing()) {
                    showForm(activity, response);
                } else {
                    // No form is shown, so no dismiss listener will run; the flag must be cleared
                    // here or it would stay set.
                    pendingRegistration = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pendingRegistration = false;
                // The maintenance handler gets the first chance at the error; the connection toast
                // shows only when it did not handle it.
                if (!ServiceCheckAction.handleMaintenanceError(activity, error)) {
                    UiUtil.showErrorToast(R.string.common_message_connect_fail);
                }
            }
        }, activity);
    }

    /**
     * current may be null, and then the form opens empty.
     */
    private static void showForm(final Activity activity, PersonalInformation current) {
        final RadioGroup sexGroup = new RadioGroup(activity);
        final RadioButton male = new RadioButton(activity);
        male.setText(R.string.regist_user_sex_male);
        final RadioButton female = new RadioButton(activity);
        female.setText(R.string.regist_user_sex_female);
        sexGroup.addView(male);
        sexGroup.addView(female);
        final EditText birthYear = new EditText(activity);
        birthYear.setInputType(InputType.TYPE_CLASS_NUMBER);
        birthYear.setHint(R.string.regist_user_birth_year);
        if (current != null) {
            // A stored sex other than the two known values leaves both buttons unchecked.
            male.setChecked(SEX_MALE.equals(current.getSex()));
            female.setChecked(SEX_FEMALE.equals(current.getSex()));
            birthYear.setText(current.getBirthYear());
        }
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(sexGroup);
        form.addView(birthYear);

        // The dismiss listener runs however the dialog closes, by OK, cancel or back, so it is the
        // one place that clears the flag once the form is shown.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.regist_user_title)
                .setView(form)
                .setPositiveButton(R.string.common_label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Gives null when neither button is checked, and that null is sent as the
                        // sex.
                        String sex = male.isChecked() ? SEX_MALE : female.isChecked() ? SEX_FEMALE : null;
                        // The birth year goes out as typed, unchecked; the number input type only
                        // limits the keyboard.
                        send(activity, sex, birthYear.getText().toString());
                    }
                })
                .setNegativeButton(R.string.common_label_cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        pendingRegistration = false;
                    }
                })
                .show();
    }

    private static void send(final Activity activity, String sex, String birthYear) {
        // The country comes from the device locale, for example "JP" when the locale is ja_JP.
        APIRequestManager.sendPersonalInformation(sex, Locale.getDefault().getCountry(), birthYear,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        UiUtil.showToast(R.string.regist_user_done);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same error handling as the read in start: maintenance first, then the
                        // connection toast.
                        if (!ServiceCheckAction.handleMaintenanceError(activity, error)) {
                            UiUtil.showErrorToast(R.string.common_message_connect_fail);
                        }
                    }
                }, activity);
    }
}
