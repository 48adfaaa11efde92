/*
 * Mutable bean naming a product, a line item and a quantity (held as a string), with a clone
 * method for copying entries.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

public class PackageItem implements Cloneable {
    private  String productBvin;
    private  String lineItemBvin;
    private  String quantity;
    public PackageItem(){}

    public String getProductBvin() {
        return productBvin;
    }

    public void setProductBvin(String productBvin) {
        this.productBvin = productBvin;
    }

    public String getLineItemBvin() {
        return lineItemBvin;
    }

    public void setLineItemBvin(String lineItemBvin) {
        this.lineItemBvin = lineItemBvin;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public Object clone(){
        PackageItem pi = null;
        try {  pi = (PackageItem)super.clone();  }
        catch (CloneNotSupportedException e) {  e.printStackTrace(); }
        return pi;

    }




}
