/*
 * Pairs one LineItemWithBLOBs with two image strings; this is the element type of FrontOrder's
 * lineItems list. The wrapped line item may be null, and nothing ties the images to its product.
 */
package cn.alradex.alradex.order.api.module;

public class LineItemWithInfo {
    /**
     * Package-private, so classes in this package can read or replace it without going through the
     * setter.
     */
    LineItemWithBLOBs lineItemWithBLOBs;
    String productimage;
    String productsmallimage;

    public String getProductsmallimage() {
        return productsmallimage;
    }

    public void setProductsmallimage(String productsmallimage) {
        this.productsmallimage = productsmallimage;
    }

    public String getProductimage() {
        return productimage;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }

    public LineItemWithBLOBs getLineItemWithBLOBs() {
        return lineItemWithBLOBs;
    }

    public void setLineItemWithBLOBs(LineItemWithBLOBs lineItemWithBLOBs) {
        this.lineItemWithBLOBs = lineItemWithBLOBs;
    }
}
