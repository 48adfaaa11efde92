/*
 * Holds three strings, crbvin, createBy and escalateComment, each with a getter and setter and no
 * default, so an unset field reads as null. It has no base class and does not implement
 * Serializable.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

public class ProductInventoryChangeRecordEscalate {



    private String crbvin;
    public String getCrbvin() {
        return crbvin;
    }
    public void setCrbvin(String crbvin) {
        this.crbvin = crbvin;
    }

    private String createBy;
    public String getCreateBy() {
        return createBy;
    }
    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    private String escalateComment;
    public String getEscalateComment() {
        return escalateComment;
    }
    public void setEscalateComment(String escalateComment) {
        this.escalateComment = escalateComment;
    }
}
