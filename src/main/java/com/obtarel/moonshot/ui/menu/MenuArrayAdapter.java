/*
 * Renders MenuData items as navigation menu rows. getView inflates a row, binds its views through
 * a ButterKnife-injected ViewHolder, and fills in the icon, title and badge. The NEW badge is
 * decided at bind time by NewManager and written back into the item, and highlighted items get the
 * main green background.
 */
package com.obtarel.moonshot.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.ui.widget.RecyclingImageView;
import com.obtarel.moonshot.ui.data.NewManager;
import com.obtarel.moonshot.ui.menu.MenuData.ScreenTab;
import com.hackadoll.R;

import java.util.List;

public class MenuArrayAdapter extends ArrayAdapter<MenuData> {

    /**
     * ViewHolder
     */
    static class ViewHolder {
        RecyclingImageView iconImg;
        TextView textView;
        TextView subTextView;
        LinearLayout lineLayout;
        TextView menuBadge;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private LayoutInflater inflater;

    public MenuArrayAdapter(Context context, int resourceId, List<MenuData> items) {
        super(context, resourceId, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuData item = getItem(position);

        // 行デザインの設定
        View view;

        // Each call inflates a new row with no parent, so no state from an earlier row carries
        // over, such as the green background, which is never cleared below.
        view = inflater.inflate(R.layout.layout_adapter_menu_line, null);

        ViewHolder holder = new ViewHolder(view);

        if (null != view) {
            view.setTag(holder);
        }

        if (null != item) {
            // 画像の設定
            holder.iconImg.setImageDrawable(item.getIcon());

            // タイトルの設定
            holder.textView.setText(item.getTitle());

            // タグ設定
            holder.lineLayout.setTag(item.getScreenTab());

            // サブタイトルの設定
            holder.subTextView.setVisibility(View.GONE);

            // NEWバッジの表示処理
            item.setBadgeVisible(NewManager.getInstance().hasNew(item.getScreenTab()));

            if (item.isBadgeVisible()) {
                holder.menuBadge.setVisibility(View.VISIBLE);
                // The game center row shows its own availability text in the badge in place of the
                // usual NEW text.
                if (ScreenTab.SCREEN_TAB_GAME_CENTER.equals(item.getScreenTab())) {
                    holder.menuBadge.setText(R.string.menu_drawer_gamecenter_available);
                } else {
                    holder.menuBadge.setText(R.string.menu_drawer_badge_txt);
                }
            } else {
                holder.menuBadge.setVisibility(View.GONE);
            }

            // ハイライト表示の場合の処理
            if (null != view && item.isHighlighted()) {
                view.setBackgroundColor(MyApp.getInstance().getResources()
                        .getColor(R.color.color_ms_main_green));
            }
        }

        return view;
    }

}
