/*
 * Serializable bean describing one inventory change record: its identifiers, image paths, creator,
 * creation date and two integer flags. It performs no validation or conversion.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

import java.io.Serializable;

public class ProductInventoryChangeRecord implements Serializable {

    private String adminfeedbackbvin;
    private String approvecommentbvin;
    /**
     * Boxed, so it can be null when absent; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long crno;
    private String bvin;
    /**
     * Each path field is one string; this class does not split or check it.
     */
    private String imagepaths;
    private String fullsizeimagepaths;
    /**
     * The date stays as text; no parsing or time zone handling happens here.
     */
    private String createdate;
    private String createby;
    /**
     * Integer rather than boolean and boxed, so null is possible and must be checked before
     * unboxing to int.
     */
    private Integer approved;
    private Integer needadmininvolved;

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Integer getApproved() {
        return approved;
    }

    public void setApproved(Integer approved) {
        this.approved = approved;
    }

    public Integer getNeedadmininvolved() {
        return needadmininvolved;
    }

    public void setNeedadmininvolved(Integer needadmininvolved) {
        this.needadmininvolved = needadmininvolved;
    }

    public String getAdminfeedbackbvin() {
        return adminfeedbackbvin;
    }

    public void setAdminfeedbackbvin(String adminfeedbackbvin) {
        this.adminfeedbackbvin = adminfeedbackbvin;
    }

    public String getApprovecommentbvin() {
        return approvecommentbvin;
    }

    public void setApprovecommentbvin(String approvecommentbvin) {
        this.approvecommentbvin = approvecommentbvin;
    }

    public Long getCrno() {
        return crno;
    }

    public void setCrno(Long crno) {
        this.crno = crno;
    }

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getImagepaths() {
        return imagepaths;
    }

    public void setImagepaths(String imagepaths) {
        this.imagepaths = imagepaths;
    }

    public String getFullsizeimagepaths() {
        return fullsizeimagepaths;
    }

    public void setFullsizeimagepaths(String fullsizeimagepaths) {
        this.fullsizeimagepaths = fullsizeimagepaths;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }


}
