package cn.alradex.alradex.SQLite.FrontEndModules;

import org.litepal.crud.DataSupport;

/**
 * One keyword of the local search history; each search saves its keyword once.
 */
public class SearchHistoryKeyWord extends DataSupport {

    private Integer id;
    private String keyWord;//搜索关键字

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
