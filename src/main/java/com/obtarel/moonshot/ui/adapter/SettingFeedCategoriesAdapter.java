/*
 * Shows each feed category as a row with its name and an on/off switch, and sends a change for one
 * category to the server when its switch is flipped. The switch listener records the pending
 * change in shared fields (busy flag, position, "1"/"0" value, category id), asks for confirmation
 * only when switching off, and calls sendNGFeedCategory. The dialog's buttons and the response
 * listeners read those fields. On success, the new value is written into the item before
 * updateSwitch clears the fields and redraws, so each switch then shows its item's stored value.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.model.FeedCategory;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Feedのカテゴリ一覧を表示するAdapter
 */
public class SettingFeedCategoriesAdapter extends ArrayAdapter<FeedCategory> {

    // 一覧を保持するリスト
    private ArrayList<FeedCategory> mList = new ArrayList<FeedCategory>();

    // 連打を防ぐためFeedCategory更新時は全てのトグルを無効化する
    boolean mIsSendingSwitch;
    /**
     * Position, new "1"/"0" value and category id of the change being sent; set together with
     * mIsSendingSwitch, and reset to -1, "0" and 0 by updateSwitch.
     */
    int mSendingSwitchPos;
    String mSendingSwitchEnabled;
    int mFeedCategoryId;

    /**
     * コンストラクタ<br>
     * ListAdapterを設定
     *
     * @param context コンテキスト
     */
    public SettingFeedCategoriesAdapter(Context context) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0);
    }

    /**
     * リスト要素の追加
     *
     * @param object リスト要素
     */
    @Override
    public void add(FeedCategory object) {
        super.add(object);
        // A separate FeedCategory is built from the item's id, name and enabled value, so later
        // setEnabled calls on the displayed item do not change this copy.
        mList.add(new FeedCategory(object.getFeedCategoryId(), object.getFeedCategoryName(), object.getEnabled()));
    }

    /**
     * リスト要素をまとめて追加
     * @param collection カテゴリーリスト
     */
    @Override
    public void addAll(Collection<? extends FeedCategory> collection) {
        // Routing each element through add keeps mList filled in step with the adapter's own
        // items.
        for (FeedCategory object : collection) {
            add(object);
        }
    }

    /**
     * Builds or reuses a row and binds it to the item at position; the switch listener is attached
     * only when a view is first inflated.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_list_item_setting_feed_categories, parent, false);
            holder.feedCategoriesName = (TextView) convertView.findViewById(R.id.feed_categories_name);
            holder.toggleSwitch = (Switch) convertView.findViewById(R.id.feed_categories_toggleswitch);
            holder.bottomBorder = convertView.findViewById(R.id.bottom_border);
            holder.toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 無効化されていたらリスナ処理を行わない
                    if (!buttonView.isEnabled() || mIsSendingSwitch) {
                        // getView disables the switch around setChecked, so programmatic changes
                        // stop here, and while a change is pending every user toggle is ignored.
                        return;
                    }

                    // 同じですからFeed更新処理を行わない
                    int pos = (Integer) buttonView.getTag();
                    FeedCategory feedCategory = getItem(pos);
                    String enabled = isChecked ? "1" :  "0";
                    // Example: a user switching on an item stored as "1" gives "1" equal to the
                    // stored value, so nothing is sent.
                    if (enabled.equals(feedCategory.getEnabled())) {
                        return;
                    }

                    // 最終送信カテゴリー情報を記録
                    mIsSendingSwitch = true;
                    mSendingSwitchPos = pos;
                    mSendingSwitchEnabled = enabled;
                    mFeedCategoryId = feedCategory.getFeedCategoryId();

                    // カテゴリをオフにする場合はダイアログを出す
                    if (!isChecked) {
                        String name = String.format(getContext().getString(
                                R.string.setting_feedcategories_confirm_kind_off),
                                feedCategory.getFeedCategoryName()
                        );

                        UiUtil.showDialog(getContext(), name,
                                getContext().getString(R.string.common_label_confirm),
                                getContext().getString(R.string.common_label_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reads the recorded fields rather than locals, sending
                                        // the values stored just before the dialog opened.
                                        APIRequestManager.sendNGFeedCategory(mFeedCategoryId,
                                                mSendingSwitchEnabled, mSuccessListener, mErrorListener, getContext());
                                    }
                                },
                                getContext().getString(R.string.common_label_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The item is unchanged, so the redraw from updateSwitch
                                        // turns the switch back on.
                                        updateSwitch();
                                    }
                                });
                    } else { // カテゴリをオンにする場合はそのまま更新
                        // Switching on skips confirmation; the busy flag stays set until a
                        // response listener calls updateSwitch.
                        APIRequestManager.sendNGFeedCategory(mFeedCategoryId,
                                mSendingSwitchEnabled, mSuccessListener, mErrorListener, getContext());
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FeedCategory item = getItem(position);
        holder.feedCategoriesName.setText(item.getFeedCategoryName());
        holder.toggleSwitch.setTag(position);

        // リスナーを呼ばずにスイッチON/OFF
        holder.toggleSwitch.setEnabled(false);
        // Only the exact string "1" shows as on; any other value shows as off.
        holder.toggleSwitch.setChecked(item.getEnabled().equals("1"));
        holder.toggleSwitch.setEnabled(true);

        // 最後のbottom border は表示しない
        holder.bottomBorder.setVisibility(position == getCount()-1 ? View.INVISIBLE : View.VISIBLE);

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated view.
     */
    private class ViewHolder {
        public TextView feedCategoriesName;
        public Switch toggleSwitch;
        public View bottomBorder;
    }

    /**
     * トグル変更実行フラグをもとに戻す
     */
    final void updateSwitch() {
        mIsSendingSwitch = false;
        mSendingSwitchPos = -1;
        mSendingSwitchEnabled = "0";
        mFeedCategoryId = 0;
        // Rebinds every visible row, so each switch is reset to its item's stored enabled value.
        notifyDataSetChanged();
    }

    //region セットアップ
    /**
     * 更新リクエスト成功 Listener
     * レスポンス成功時のListener
     */
    Response.Listener<Void> mSuccessListener = new Response.Listener<Void>() {

        /**
         * レスポンス成功時に呼ばれる
         * @param volley responseレスポンスはない
         */
        @Override
        public void onResponse(Void volley) {
            // Position is -1 after a reset and may exceed the count if the list shrank, so the
            // item is updated only when the index is in range.
            if (mSendingSwitchPos >= 0 && mSendingSwitchPos < getCount()) {
                // Written before updateSwitch so the redraw shows the switch in its new state.
                getItem(mSendingSwitchPos).setEnabled(mSendingSwitchEnabled);
            }
            updateSwitch();
            UiUtil.showDialog(getContext(),
                    getContext().getString(R.string.setting_feedcategories_success),
                    getContext().getString(R.string.common_label_confirm),
                    getContext().getString(R.string.common_label_ok), null, null, null);
        }
    };

    /**
     * 更新リクエスト エラー Listener
     * レスポンスエラー時のListener
     */
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        /**
         * レスポンスエラー時に呼ばれる
         * @param error エラー情報
         */
        @Override
        public void onErrorResponse(VolleyError error) {

            // Clears the pending change without touching the item, so the redraw puts the switch
            // back to its previous state.
            updateSwitch();

            // The context must be a FragmentActivity or this cast throws; the generic failure
            // dialog appears only when handleMaintenanceError returns false.
            if (!ServiceCheckAction.handleMaintenanceError((FragmentActivity) getContext(), error)) {
                UiUtil.showDialog(getContext(),
                        getContext().getString(R.string.common_message_connect_fail),
                        getContext().getString(R.string.common_label_error),
                        getContext().getString(R.string.common_label_ok), null, null, null);
            }
        }
    };
    //endregion

}
