/*
 * Holds one article entry as plain data. It has getters only; neither a setter nor a constructor
 * sets its fields, so its values come in when an instance is built from the article list data.
 */
package cn.alradex.alradex.main.Api.ArticleApi;

/**
 * One article of /article/list/.
 */
public class ArticleEntry {

    private String articleTitle;

    private String articleAuthor;

    private String articleDate;

    private String articleImageUrl;

    private String articleType;

    private String articleSubFolder;

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleAuthor() {
        return articleAuthor;
    }

    public String getArticleDate() {
        return articleDate;
    }

    public String getArticleImageUrl() {
        return articleImageUrl;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleSubFolder() {
        return articleSubFolder;
    }
}
