/*
 * Holds one in-log entry: bvin, productbvin, quantity, expiredate, createdate, createby,
 * warrantydays and comment. Unlike the other holders here, most fields start with defaults, so on
 * a freshly built object only getCreateby returns null.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

import java.math.BigDecimal;

public class ProductInventoryInLog {

    private String bvin = "";
    private String productbvin = "";
    /**
     * Starts at BigDecimal.ZERO rather than null, so arithmetic on an untouched instance works;
     * for example, ZERO.add(5) gives 5.
     */
    private BigDecimal quantity = BigDecimal.ZERO;
    /**
     * Dates are kept as plain strings, and no format is checked, so the setter stores whatever
     * text it receives.
     */
    private String expiredate = "";
    private String createdate = "";
    /**
     * The only field without a default, so getCreateby returns null until setCreateby is called.
     */
    private String createby;
    private int warrantydays = 0;
    private String comment = "";

    /**
     * The field initializers run before this empty body, so the defaults above apply. If Gson
     * builds the object, it uses a no-argument constructor like this one, so the defaults remain
     * for keys missing from the JSON.
     */
    public ProductInventoryInLog(){

    }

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

    public int getWarrantydays() {
        return warrantydays;
    }

    public void setWarrantydays(int warrantydays) {
        this.warrantydays = warrantydays;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
