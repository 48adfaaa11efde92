/*
 * Extends Order with billing address, shipping address, custom properties and a post-order
 * adjustment, each a free-text string. FrontOrder carries this type, and all inherited header
 * fields work as in Order.
 */
package cn.alradex.alradex.order.api.module;

import java.io.Serializable;

public class OrderWithBLOBs extends Order implements Serializable{
    private String billingaddress;

    private String customproperties;

    private String shippingaddress;

    /**
     * The post-order adjustment is plain text; no method here applies it to Order's grandtotal.
     */
    private String postorderadjustment;

    public String getBillingaddress() {
        return billingaddress;
    }

    public void setBillingaddress(String billingaddress) {
        this.billingaddress = billingaddress;
    }

    public String getCustomproperties() {
        return customproperties;
    }

    public void setCustomproperties(String customproperties) {
        this.customproperties = customproperties;
    }

    public String getShippingaddress() {
        return shippingaddress;
    }

    public void setShippingaddress(String shippingaddress) {
        this.shippingaddress = shippingaddress;
    }

    public String getPostorderadjustment() {
        return postorderadjustment;
    }

    public void setPostorderadjustment(String postorderadjustment) {
        this.postorderadjustment = postorderadjustment;
    }
}
