package neo.xredsys.api.util;

import com.drasatia.domain.Link;

import java.util.ArrayList;
import java.util.List;

import neo.xredsys.api.Article;
import neo.xredsys.api.IOHashKey;
import neo.xredsys.api.ObjectLoader;
import neo.xredsys.content.type.Field;

/**
 * Stand-in for the content engine's API: helpers over articles.
 */
public final class ArticleUtils {

    private static final String SUMMARY_FIELD = "summary";
    private static final String THUMBNAIL_RELATION = "thumbnail";

    private ArticleUtils() {
    }

    /**
     * The text of the article's "summary" field, or null when it has none.
     */
    public static String getSummary(Article pArticle) {
        Object summary = pArticle.getFieldValue(SUMMARY_FIELD);
        return summary == null ? null : summary.toString();
    }

    /**
     * The articles that the article's link fields point to with the relation "thumbnail", loaded
     * through pObjectLoader.
     */
    public static List<Article> getThumbnailArticles(Article pArticle, ObjectLoader pObjectLoader) {
        List<Article> thumbnails = new ArrayList<Article>();
        if (pArticle.getArticleType() != null) {
            for (Field field : pArticle.getArticleType().getFields()) {
                Object value = pArticle.getFieldValue(field.getName());
                if (value instanceof Link && ((Link) value).getRelation().contains(THUMBNAIL_RELATION)) {
                    thumbnails.add((Article) pObjectLoader.getObject(IOHashKey.valueOf(((Link) value).getHref())));
                }
            }
        }
        return thumbnails;
    }
}
