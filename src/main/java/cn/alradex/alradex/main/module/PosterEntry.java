package cn.alradex.alradex.main.module;

/**
 * One poster of the main page banner, as /poster/list returns it.
 */
public class PosterEntry {

    private String posterUrl;

    private String contentType;

    private String keyInfo;

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public String getKeyInfo() {
        return keyInfo;
    }
}
