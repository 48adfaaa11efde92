/*
 * Holds the values of one item row: bvin, crbvin, productbvin, a BigDecimal quantity, unit, an
 * Integer plusorminus, a BigDecimal changetoquantity and a comment. Every field type is
 * Serializable, so the whole object can go through Java serialization, and no field has a default,
 * so each reads null until set.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductInventoryChangeRecordItem implements Serializable {

    private String bvin;
    private String crbvin;

    private String productbvin;
    /**
     * BigDecimal keeps decimal quantities exact, but its equals treats 1.0 and 1.00 as different
     * while compareTo returns 0 for them.
     */
    private BigDecimal quantity;

    private String unit;

    /**
     * An Integer rather than an int, so an unset value stays null, and unboxing it into an int
     * while it is null throws NullPointerException.
     */
    private Integer plusorminus;
    private BigDecimal changetoquantity;

    private String comment;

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getPlusorminus() {
        return plusorminus;
    }

    public void setPlusorminus(Integer plusorminus) {
        this.plusorminus = plusorminus;
    }

    public BigDecimal getChangetoquantity() {
        return changetoquantity;
    }

    public void setChangetoquantity(BigDecimal changetoquantity) {
        this.changetoquantity = changetoquantity;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
