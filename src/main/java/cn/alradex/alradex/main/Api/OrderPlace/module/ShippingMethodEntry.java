/*
 * Holds one shipping method from ApiFetchShippingMethod.Response: its bvin, name, shipping
 * provider id and two BigDecimal values, each with a plain getter and setter.
 */
package cn.alradex.alradex.main.Api.OrderPlace.module;

import java.math.BigDecimal;

public class ShippingMethodEntry {

    private String bvin;
    /**
     * BigDecimal keeps the adjustment as an exact decimal, so a value such as 1.10 is not rounded
     * the way a double would be.
     */
    private BigDecimal adjustment;
    /**
     * adjustmenttype is numeric as well, but this class does not interpret its values in any way.
     */
    private BigDecimal adjustmenttype;
    private String name;
    private String shippingproviderid;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public BigDecimal getAdjustment() {
        return adjustment;
    }

    public void setAdjustment(BigDecimal adjustment) {
        this.adjustment = adjustment;
    }

    public BigDecimal getAdjustmenttype() {
        return adjustmenttype;
    }

    public void setAdjustmenttype(BigDecimal adjustmenttype) {
        this.adjustmenttype = adjustmenttype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShippingproviderid() {
        return shippingproviderid;
    }

    public void setShippingproviderid(String shippingproviderid) {
        this.shippingproviderid = shippingproviderid;
    }
}
