/*
 * Holds seven values with capitalized field names: an int Approval and six strings, OrderType,
 * Overdue, UserBvin, ChangeTotalBvin, ChangeTotalNote and ChangeTotalDate. Approval is a
 * primitive, so it defaults to 0 and can never be null, while the strings stay null until set. It
 * implements Serializable, and every field type is serializable.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

import java.io.Serializable;

public class customField implements Serializable {
    private int Approval;
    private String OrderType;
    private String Overdue;
    private String UserBvin;
    private String ChangeTotalBvin;
    private String ChangeTotalNote;
    private String ChangeTotalDate;


    public int getApproval() {
        return Approval;
    }

    /**
     * The setters assign without this. because the parameter names start lowercase, so they do not
     * shadow the capitalized fields.
     */
    public void setApproval(int approval) {
        Approval = approval;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getOverdue() {
        return Overdue;
    }

    public void setOverdue(String overdue) {
        Overdue = overdue;
    }

    public String getUserBvin() {
        return UserBvin;
    }

    public void setUserBvin(String userBvin) {
        UserBvin = userBvin;
    }

    public String getChangeTotalBvin() {
        return ChangeTotalBvin;
    }

    public void setChangeTotalBvin(String changeTotalBvin) {
        ChangeTotalBvin = changeTotalBvin;
    }

    public String getChangeTotalNote() {
        return ChangeTotalNote;
    }

    public void setChangeTotalNote(String changeTotalNote) {
        ChangeTotalNote = changeTotalNote;
    }

    public String getChangeTotalDate() {
        return ChangeTotalDate;
    }

    public void setChangeTotalDate(String changeTotalDate) {
        ChangeTotalDate = changeTotalDate;
    }

}
