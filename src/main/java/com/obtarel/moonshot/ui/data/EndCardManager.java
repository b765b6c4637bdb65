package com.obtarel.moonshot.ui.data;

import android.text.TextUtils;

import com.obtarel.moonshot.db.dao.EndCardTableDao;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.EndCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Counts, per publish index, the distinct articles the user has opened (kept in the end card
 * table), and caches the end cards that the article lists carry. Three opened articles of an index
 * unlock its end card.
 */
public class EndCardManager {
    private static final int ARTICLES_TO_UNLOCK = 3;
    private static EndCardManager instance;

    private HashMap<String, Set<String>> openedArticles;
    private final HashMap<String, EndCard> endCards = new HashMap<>();

    public static synchronized EndCardManager getInstance() {
        if (instance == null) {
            instance = new EndCardManager();
        }
        return instance;
    }

    private HashMap<String, Set<String>> getOpenedArticles() {
        if (openedArticles == null) {
            openedArticles = new HashMap<>();
            for (Article article : EndCardTableDao.getInstance().getEndCards()) {
                articlesOf(article.getIndex()).add(article.getArticleId());
            }
        }
        return openedArticles;
    }

    private Set<String> articlesOf(String index) {
        Set<String> ids = openedArticles.get(index);
        if (ids == null) {
            ids = new HashSet<>();
            openedArticles.put(index, ids);
        }
        return ids;
    }

    /**
     * Counts the article for its index; true when it had not been counted before.
     */
    public synchronized boolean addArticle(Article article) {
        if (TextUtils.isEmpty(article.getIndex()) || article.getArticleId() == null) {
            return false;
        }
        getOpenedArticles();
        if (!articlesOf(article.getIndex()).add(article.getArticleId())) {
            return false;
        }
        EndCardTableDao.getInstance().insertEndCard(article.getIndex(), article.getArticleId(), article.getType());
        return true;
    }

    public synchronized int countArticles(String index) {
        Set<String> ids = getOpenedArticles().get(index);
        return ids == null ? 0 : ids.size();
    }

    public boolean hasEnoughArticles(String index) {
        return countArticles(index) >= ARTICLES_TO_UNLOCK;
    }

    public synchronized EndCard getEndCard(String index) {
        return endCards.get(index);
    }

    /**
     * Keeps the end card of every end card row in the list, by the row's index.
     */
    public synchronized void cacheEndCards(ArrayList<Article> articles) {
        for (Article article : articles) {
            if (article.getTypeEnum() == Article.Type.EndCard && article.getEndCard() != null) {
                endCards.put(article.getIndex(), article.getEndCard());
            }
        }
    }

    public synchronized void clear() {
        EndCardTableDao.getInstance().deleteEndCards(new ArrayList<>(getOpenedArticles().keySet()));
        openedArticles = null;
        endCards.clear();
    }
}
