package cn.alradex.alradex.BackgroundAdmin.module;

import java.io.Serializable;

/**
 * One comment on an inventory change record, linked to it by crbvin. createby holds the user bvin
 * when sent; the server adds the creator's name and the date when it returns the comment.
 */
public class ProductInventoryChangeRecordComment implements Serializable {

    private String bvin;
    private String crbvin;
    private String comment;
    private String createby;
    private String createbyUserName;
    private String createdate;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getCrbvin() {
        return crbvin;
    }

    public void setCrbvin(String crbvin) {
        this.crbvin = crbvin;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getCreatebyUserName() {
        return createbyUserName;
    }

    public void setCreatebyUserName(String createbyUserName) {
        this.createbyUserName = createbyUserName;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
