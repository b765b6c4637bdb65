/*
 * Shows an article's image thumbnails in a three-column grid and opens the article image activity
 * when one is tapped. The article, the full image URL list and the thumbnail list are read once,
 * when the view is created. The tap handler sends the article, the URL list and the tapped
 * position. The adapter's error callback can overwrite entries of that same list, so later taps
 * carry the substituted URLs.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.adapter.ArticleImageGridAdapter;

import java.util.ArrayList;

/**
 * Grid of the thumbnails of an article's images; a tap opens the image viewer on that image.
 */
public class ArticleImageGridFragment extends BaseFragment
        implements ArticleImageGridAdapter.ArticleImageGridAdapterListener {
    /**
     * These fields are shared between onCreateView, the click listener and the adapter's error
     * callback.
     */
    private Article article;
    private ArrayList<String> imageUrls;
    private String reserveImageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When there are no fragment arguments, the hosting activity's intent extras are read
        // instead.
        Bundle args = getArguments() != null ? getArguments() : getActivity().getIntent().getExtras();
        article = args.getParcelable(BundleKey.ARTICLE.name());
        imageUrls = args.getStringArrayList(BundleKey.ARTICLE_URL_LIST.name());
        ArrayList<String> thumbnails = args.getStringArrayList(BundleKey.IMAGE_VIEWER_FILE_URL.name());
        // This is null when the article or its reserve image is missing, and then
        // onArticleImageError changes nothing.
        reserveImageUrl = article != null && article.getReserveImage() != null ? article.getReserveImage().getUrl() : null;

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setAdapter(new ArticleImageGridAdapter(getActivity(), 0, thumbnails, this, reserveImageUrl));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(BundleKey.ARTICLE.name(), article);
                bundle.putStringArrayList(BundleKey.ARTICLE_URL_LIST.name(), imageUrls);
                // The grid position is used directly as an index into imageUrls, so the thumbnail
                // list and the URL list must line up one to one.
                bundle.putInt(BundleKey.ARTICLE_IMAGE_INDEX.name(), position);
                PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_ARTICLE_IMAGE, bundle);
            }
        });
        return grid;
    }

    /**
     * The grid fell back to the reserve image for this thumbnail, so the viewer shows that one
     * too.
     */
    @Override
    public void onArticleImageError(int position) {
        // Positions past the end of the list are ignored. For example, with 5 URLs a callback for
        // position 5 does nothing.
        if (imageUrls != null && position < imageUrls.size() && reserveImageUrl != null) {
            imageUrls.set(position, reserveImageUrl);
        }
    }
}
