/*
 * Lists service notices, each row showing a title and a formatted creation date. Rows are recycled
 * through a view holder kept as the row's tag, and getInfoList copies the current items out in
 * adapter order.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obtarel.moonshot.model.ServiceNotice;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.obtarel.moonshot.ui.util.TimeUtil;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.Collection;

public class InfoListAdapter extends ArrayAdapter<ServiceNotice> {
    private LayoutInflater mInflater;
    private static int IMAGE_RESOURCE_DEFAULT = R.drawable.bg_default_image;
    private static int IMAGE_RESOURCE_ERROR = ShuffleResource.getRandomResId();

    public InfoListAdapter(Context context) {
        super(context, 0);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void addAll(Collection<? extends ServiceNotice> collection) {
        // Each notice goes through add one at a time rather than through the base bulk add.
        for (ServiceNotice s : collection) {
            add(s);
        }
    }

    public ArrayList<ServiceNotice> getInfoList() {

        // A new list, so callers can change it without changing the adapter's items.
        ArrayList<ServiceNotice> notices = new ArrayList<>();
        for (int i = 0; i < this.getCount(); i++) {
            notices.add(this.getItem(i));
        }
        return notices;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View layoutView = view;

        ServiceNotice notice = getItem(position);

        // A null item yields a null row view rather than an inflated one.
        if (notice == null) {
            return null;
        }

        InfoListAdapter$InfoListViewHolder holder;
        // Recycled rows without a tag are inflated afresh; the layout id passed to super is not
        // used by this method.
        if (layoutView == null || layoutView.getTag() == null) {
            layoutView = mInflater.inflate(R.layout.layout_list_item_info, null);
            holder = new InfoListAdapter$InfoListViewHolder(layoutView);
            layoutView.setTag(holder);
        } else {
            holder = (InfoListAdapter$InfoListViewHolder) layoutView.getTag();
        }

        holder.title.setText(notice.getTitle());
        String date = TimeUtil.formatUnixDateTime(notice.getCreatedAt());
        holder.date.setText(date);
        return layoutView;
    }

}
