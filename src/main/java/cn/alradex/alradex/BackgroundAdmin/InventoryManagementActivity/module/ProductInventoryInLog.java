/*
 * Carries one stock-in log entry between the server and the screens, with a getter and setter per
 * field and no logic; being Serializable, it can be placed in an Intent extra or Bundle.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One stock-in entry of a product within a batch. Dates are strings as the server sends them;
 * expiredate is sent as epoch milliseconds in a decimal string.
 */
public class ProductInventoryInLog implements Serializable {

    private String bvin;
    private String productbvin;
    /**
     * BigDecimal keeps fractional quantities such as 1.5 exact, where a float or double could
     * round them.
     */
    private BigDecimal quantity;
    /**
     * Kept as the raw string, so parsing is left to whoever reads it; for example, "86400000"
     * would be one day after the epoch.
     */
    private String expiredate;
    private String createdate;
    private String createby;
    /**
     * Integer rather than int, so a missing value arrives as null and must be checked before
     * unboxing.
     */
    private Integer warrantydays;
    private String comments;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getProductbvin() {
        return productbvin;
    }

    public void setProductbvin(String productbvin) {
        this.productbvin = productbvin;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getExpiredate() {
        return expiredate;
    }

    public void setExpiredate(String expiredate) {
        this.expiredate = expiredate;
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

    public Integer getWarrantydays() {
        return warrantydays;
    }

    public void setWarrantydays(Integer warrantydays) {
        this.warrantydays = warrantydays;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
