/*
 * Turns a list of UserNotice items into list rows of three kinds. A null item gets an empty footer
 * space, an item without a notice id gets a header margin, and any other item gets an article row.
 * getView reuses a tagged row or inflates the layout for the item's type, then getItemView fills
 * only the widgets that layout contains. Read state is looked up in ReadUserNoticeDao on each bind
 * and decides whether the row is shown gray. A click records the notice as read before passing it
 * to the registered listener.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.action.UserNoticeAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.db.dao.ReadUserNoticeDao;
import com.obtarel.moonshot.model.UserNotice;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.obtarel.moonshot.ui.util.TimeUtil;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.Collection;

public class UserNoticeListAdapter extends ArrayAdapter<UserNotice> {

    private Context mContext;

    private LayoutInflater mInflater;
    private ImageLoader mImageLoader; //画像関連

    /**
     * Picked once when the class loads, so every row of every adapter instance shows the same
     * error image.
     */
    private static int IMAGE_RESOURCE_ERROR = ShuffleResource.getRandomResId();
    OnItemClickListener mListener = null;

    /**
     * Only add writes to this list, so it holds exactly the items passed through add or addAll.
     */
    private ArrayList<UserNotice> mList;

    public UserNoticeListAdapter(Context context) {
        // The resource id is 0 because getView chooses and inflates a layout per view type itself.
        super(context, 0);
        mContext = context;
        mList = new ArrayList<UserNotice>();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = ImageLoaderHandler.getInstance().getImageLoader(); //画像関連
    }

    @Override
    public void add(UserNotice object) {
        super.add(object);
        mList.add(object);
    }

    @Override
    public void addAll(Collection<? extends UserNotice> collection) {
        // Loops through add so that each element also lands in mList.
        for (UserNotice item : collection) {
            add(item);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every ordinal getItemViewType can return, so it follows the enum's size, here
        // 3.
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a notice whose id is present maps to Normal, ordinal 1.
        UserNotice item = getItem(position);
        return (item == null) ? ViewType.Empty.ordinal() :
                (item.getNoticeId() == null) ? ViewType.HeaderMargin.ordinal() : ViewType.Normal.ordinal();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewType type = ViewType.values()[getItemViewType(position)];
        final UserNotice item = getItem(position);

        ArticleViewHolder articleViewHolder;
        // The framework hands back a convertView only for the same view type, so a reused row
        // already has the right layout.
        if (convertView != null && convertView.getTag() != null) {
            articleViewHolder = (ArticleViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(type.layoutId, null);
            // A holder is made for every type; in layouts without these ids its fields stay null.
            articleViewHolder = new ArticleViewHolder(convertView);
            if (convertView != null) {
                convertView.setTag(articleViewHolder);
            }
        }
        getItemView(convertView, articleViewHolder, item, position);
        return convertView;
   }

    /**
     * Each block first checks its widget for null, so one method serves all three layouts and
     * touches only the views that exist.
     */
    private void getItemView(final View view, ArticleViewHolder articleViewHolder, final UserNotice notice, final int position) {
        if (articleViewHolder.container != null) {
            // A new listener is set on every bind, so a recycled row reports its current notice
            // and position.
            articleViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // With no listener set, a click records nothing; otherwise the notice is
                        // stored as read first, so it shows gray the next time it is drawn.
                        ReadUserNoticeDao.getInstance().insertNotice(notice.getNoticeId(), notice.getCreatedAt());
                        mListener.onItemClick(view, notice, position);
                    }
                }
            });
        }
        if (articleViewHolder.articleText != null) {
            articleViewHolder.articleText.setText(notice.getTitle());
        }

        if (articleViewHolder.articleCreatedAt != null) {
            // 作成日時
            String createdAt = TimeUtil.formatElapsedHtml(TimeUtil.fromUnixSeconds(notice.getCreatedAt()));
            articleViewHolder.articleCreatedAt.setText(Html.fromHtml(createdAt));
        }

        if (articleViewHolder.articleImage != null && articleViewHolder.imageBknd != null) {
            UserNoticeAction.bindNoticeImage(articleViewHolder.articleImage, articleViewHolder.imageBknd, notice, IMAGE_RESOURCE_ERROR);
        }

        // Read state drives both the text color and the background set below.
        boolean isRead = (notice != null) && ReadUserNoticeDao.getInstance().exists(notice.getNoticeId());

        // テキストの灰色
        if (articleViewHolder.articleText != null) {
            int color;
            if (isRead) {
                color = MyApp.getInstance().getResources().getColor(R.color.color_ms_txt_sub_gray);
            } else {
                color = MyApp.getInstance().getResources().getColor(R.color.color_ms_txt_black);
            }
            articleViewHolder.articleText.setTextColor(color);
        }

        // 背景
        if (articleViewHolder.container != null) {
            // Notices of type "default" get a flat color, and all other types get a selector
            // drawable, each in a gray form once the notice is read.
            if ("default".equals(notice.getNoticeType())) {
                int bgColor;
                if (isRead) {
                    bgColor = MyApp.getInstance().getResources().getColor(R.color.color_ms_medium_light_gray);
                } else {
                    bgColor = MyApp.getInstance().getResources().getColor(R.color.color_ms_white);
                }
                articleViewHolder.container.setBackgroundColor(bgColor);
            } else {
                int bgResource;
                if (isRead) {
                    bgResource = R.drawable.selector_list_item_bg_gray;
                } else {
                    bgResource = R.drawable.selector_list_item_bg;
                }
                articleViewHolder.container.setBackgroundResource(bgResource);
            }
        }
    }

    /**
     * Has no body, so calling it has no effect.
     */
    public void onScroll() {

    }

    /**
     * Holds one listener, so a later call replaces it; null stops clicks from reaching anyone or
     * marking notices read.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    /**
     * リストアイテムのクリックイベント
     */
    public interface OnItemClickListener {
        /**
         * リストアイテムがクリックされた
         */
        public void onItemClick(View view, UserNotice item, int position);
    }

    public enum ViewType {
        Empty(R.layout.layout_list_footer_space_white),
        Normal(R.layout.layout_list_item_usernotice),
        HeaderMargin(R.layout.layout_list_header_margin_notab),
        /**
         * The declaration order fixes the ordinals that getItemViewType returns.
         */
        ;
        public final int layoutId;
        ViewType(int layoutId) {
            this.layoutId = layoutId;
        }
    }

    /**
     * Fields are package-private so the injector class in this package can assign and clear them.
     */
    static class ArticleViewHolder {
        LinearLayout container;

        TextView articleText;
        TextView articleCreatedAt;
        AnimatedNetworkImageView articleImage;
        View imageBknd;

        public ArticleViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}
