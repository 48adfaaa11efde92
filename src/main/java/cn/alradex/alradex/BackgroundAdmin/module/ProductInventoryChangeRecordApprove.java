/*
 * Plain bean that pairs a change record's number and bvin with an approver and comment text.
 * Unlike ProductInventoryChangeRecord, it does not implement Serializable.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

public class ProductInventoryChangeRecordApprove {

    /**
     * A boxed Long, so it stays null until set.
     */
    private Long crno;
    private String crbvin;//存储的是改变的记录的bvin
    private String approveby;
    private String approvecomment;

    public Long getCrno() {
        return crno;
    }

    public void setCrno(Long crno) {
        this.crno = crno;
    }

    public String getCrbvin() {
        return crbvin;
    }

    public void setCrbvin(String crbvin) {
        this.crbvin = crbvin;
    }

    public String getApproveby() {
        return approveby;
    }

    public void setApproveby(String approveby) {
        this.approveby = approveby;
    }

    public String getApprovecomment() {
        return approvecomment;
    }

    public void setApprovecomment(String approvecomment) {
        this.approvecomment = approvecomment;
    }




}
