/*
 * Shows up to three sections of related articles: news, goods and event. Each section is a label
 * plus an ExpandableHeightGridView, both found by id among this layout's descendants. Callers set
 * the lists and then call showRelations, which fills each section's grid through populateGrid or
 * hides it through updateSection, then fades the whole view in. populateGrid stores a fresh
 * adapter per section, and reset later empties those adapters and returns the view to GONE.
 */
package com.obtarel.moonshot.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.adapter.RelationalArticlesGridAdapter;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.List;

public class RelationalArticlesGridView extends LinearLayout {

    /**
     * Only the inflation constructor exists, and it hides the view until showRelations makes it
     * visible.
     */
    public RelationalArticlesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * The lists start empty, but the setters may replace them with null, which showRelations
     * treats differently from an empty list.
     */
    private List<Article> newsArticles = new ArrayList<Article>();
    private List<Article> goodsArticles = new ArrayList<Article>();
    private List<Article> eventArticles = new ArrayList<Article>();
    /**
     * Kept so populateGrid can build adapters long after construction.
     */
    private Context context;
    private RelationalArticlesGridAdapter eventAdapter;
    RelationalArticlesGridAdapter goodsAdapter;
    RelationalArticlesGridAdapter newsAdapter;
    /**
     * Given to each adapter when populateGrid builds it, so set it before showRelations; adapters
     * built earlier are not updated by a later setter call.
     */
    private RelationalArticlesGridAdapter.OnArticleSelectListener listener;

    /**
     * GRID shows a section's label and grid, while FAIL and NOTHING both hide them.
     */
    private enum SwitchDisplay {
        GRID, FAIL, NOTHING;
    }

    public enum RelationType {
        News, Goods, Event;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setVisibility(View.GONE);
        this.context = context;
    }

    /**
     * The caller's list is stored itself, so reset's clear() empties that same list in place.
     */
    public void setNewsArticles(List<Article> a) {
        this.newsArticles = a;
    }

    public void setGoodsArticles(List<Article> a) {
        this.goodsArticles = a;
    }

    public void setEventArticles(List<Article> a) {
        this.eventArticles = a;
    }

    public void showRelations() {
        // A non-empty list fills the grid, an empty one gives NOTHING and a null one gives FAIL.
        // The goods branch tests newsArticles for its second case, but because NOTHING and FAIL
        // hide the section alike, the visible result is the same.
        if (newsArticles != null && newsArticles.size() > 0) {
            populateGrid(RelationType.News);
        } else if (newsArticles != null) {
            updateSection(RelationType.News, SwitchDisplay.NOTHING);
        } else {
            updateSection(RelationType.News, SwitchDisplay.FAIL);
        }
        if (goodsArticles != null && goodsArticles.size() > 0) {
            populateGrid(RelationType.Goods);
        } else if (newsArticles != null) {
            updateSection(RelationType.Goods, SwitchDisplay.NOTHING);
        } else {
            updateSection(RelationType.Goods, SwitchDisplay.FAIL);
        }
        if (eventArticles != null && eventArticles.size() > 0) {
            populateGrid(RelationType.Event);
        } else if (eventArticles != null) {
            updateSection(RelationType.Event, SwitchDisplay.NOTHING);
        } else {
            updateSection(RelationType.Event, SwitchDisplay.FAIL);
        }
        // Posted so the news and goods adapters are notified and the view is redrawn on a later
        // turn of the UI thread's message queue, after this method returns.
        post(new Runnable() {
            @Override
            public void run() {
                if (newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
                if (goodsAdapter != null) {
                    goodsAdapter.notifyDataSetChanged();
                }
                invalidate();
            }
        });
        // Fades from fully transparent to opaque over 100 ms, started right after the view is made
        // visible.
        AlphaAnimation fadein = new AlphaAnimation(0, 1);
        fadein.setDuration(100);
        setVisibility(View.VISIBLE);
        startAnimation(fadein);
    }

    /**
     * Shows at most three news articles or two goods or event articles. For example, five news
     * items give n = min(5, 3) = 3.
     */
    private void populateGrid(RelationType type) {
        List<Article> aggregatedArticles = null;
        int numberOfArticles = 2;
        switch (type) {
            case News:
                aggregatedArticles = newsArticles;
                numberOfArticles = 3;
                break;
            case Goods:
                aggregatedArticles = goodsArticles;
                break;
            case Event:
                aggregatedArticles = eventArticles;
                break;
        }
        if (aggregatedArticles != null) {
            // The section is switched to GRID before it is filled, so its label and grid are
            // visible.
            ExpandableHeightGridView grid = updateSection(type, SwitchDisplay.GRID);
            if (grid != null) {
                grid.setExpanded(true);
            }
            List<Article> desiredList = new ArrayList<Article>();
            int n = Math.min(aggregatedArticles.size(), numberOfArticles);
            for (int i = 0; i < n; i++) {
                desiredList.add(aggregatedArticles.get(i));
            }
            // showRelations calls this only with non-empty lists, so this branch is reached only
            // if a list is emptied between the check and here; the section is then hidden again.
            if (desiredList.size() == 0) {
                updateSection(type, SwitchDisplay.NOTHING);
            } else {
                // A new adapter is built on each call and replaces the section's previous one in
                // its field, which is the one reset clears.
                RelationalArticlesGridAdapter adapter = new RelationalArticlesGridAdapter(context, 0, desiredList, type);
                switch (type) {
                    case News:
                        this.newsAdapter = adapter;
                        break;
                    case Goods:
                        this.goodsAdapter = adapter;
                        break;
                    case Event:
                        this.eventAdapter = adapter;
                        break;
                }
                adapter.setOnArticleSelectListener(listener);
                grid.setAdapter(adapter);
            }
        }
    }

    /**
     * Looks up the section's label and grid by resource id and sets both VISIBLE for GRID or GONE
     * otherwise. It returns the grid, or null when no view with that id is found.
     */
    private ExpandableHeightGridView updateSection(final RelationType type, SwitchDisplay mode) {
        View descriptionLabelView = null;
        ExpandableHeightGridView grid = null;

        switch (type) {
            case News:
                descriptionLabelView = findViewById(R.id.relational_news_label);
                grid = (ExpandableHeightGridView) findViewById(R.id.relational_news_grid);
                break;
            case Goods:
                descriptionLabelView = findViewById(R.id.relational_goods_label);
                grid = (ExpandableHeightGridView) findViewById(R.id.relational_goods_grid);
                break;
            case Event:
                descriptionLabelView = findViewById(R.id.relational_event_label);
                grid = (ExpandableHeightGridView) findViewById(R.id.relational_event_grid);
                break;
        }

        switch (mode) {
            case GRID:
                if (descriptionLabelView != null) {
                    descriptionLabelView.setVisibility(View.VISIBLE);
                }
                if (grid != null) {
                    grid.setVisibility(View.VISIBLE);
                }
                break;
            case FAIL:
                if (descriptionLabelView != null) {
                    descriptionLabelView.setVisibility(View.GONE);
                }
                if (grid != null) {
                    grid.setVisibility(View.GONE);
                }
                break;
            case NOTHING:
                if (descriptionLabelView != null) {
                    descriptionLabelView.setVisibility(View.GONE);
                }
                if (grid != null) {
                    grid.setVisibility(View.GONE);
                }
                break;
        }

        return grid;
    }

    /**
     * Empties the stored lists in place, hides the view and clears each adapter that has been
     * built.
     */
    public void reset() {
        newsArticles.clear();
        goodsArticles.clear();
        eventArticles.clear();

        this.setVisibility(View.GONE);

        for (RelationalArticlesGridAdapter adapter : new RelationalArticlesGridAdapter[]{
                newsAdapter, goodsAdapter, eventAdapter
        }) {
            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }

        // The first two children are saved, every child is removed, and those two are added back
        // in order, so views from the third child on are gone from the layout afterwards.
        View labelView = getChildAt(0);
        View deliImageView = getChildAt(1);

        this.removeAllViewsInLayout();

        if (labelView != null) {
            addView(labelView);
        }
        if (deliImageView != null) {
            addView(deliImageView);
        }

        invalidate();
    }

    public void setOnArticleSelectListener(RelationalArticlesGridAdapter.OnArticleSelectListener listener) {
        this.listener = listener;
    }
}
