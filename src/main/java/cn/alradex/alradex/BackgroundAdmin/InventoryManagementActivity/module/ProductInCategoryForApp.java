/*
 * Holds one product as it is listed in a category for the app: its identifiers, display name,
 * thumbnail and medium image file names, and two stock quantities. It is a plain data holder with
 * a getter and a setter for each field and no other logic.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module;

import java.math.BigDecimal;

public class ProductInCategoryForApp {
    private String bvin;
    private String sku;

    /**
     * The accessors are spelled getProductname and setProductname with a lowercase n, unlike this
     * field, so callers must use that spelling.
     */
    private String productName;//对应api接口的productname
    private String imagefilesmall;//对应imagefilesmall，也就是缩略图文件名
    private String imagefilemedium;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductname() {
        return productName;
    }

    public void setProductname(String productname) {
        this.productName = productname;
    }

    public String getImagefilesmall() {
        return imagefilesmall;
    }

    public void setImagefilesmall(String imagefilesmall) {
        this.imagefilesmall = imagefilesmall;
    }

    public String getImagefilemedium() {
        return imagefilemedium;
    }

    public void setImagefilemedium(String imagefilemedium) {
        this.imagefilemedium = imagefilemedium;
    }

    /**
     * BigDecimal keeps the quantities exact. Both quantity fields stay null until they are set, so
     * check for null before comparing them or doing arithmetic.
     */
    private BigDecimal quantityavailableforsale;

    public BigDecimal getQuantityavailableforsale() {
        return quantityavailableforsale;
    }

    public void setQuantityavailableforsale(BigDecimal quantityavailableforsale) {
        this.quantityavailableforsale = quantityavailableforsale;
    }

    private BigDecimal quantityavailable;

    public BigDecimal getQuantityavailable() {
        return quantityavailable;
    }

    public void setQuantityavailable(BigDecimal quantityavailable) {
        this.quantityavailable = quantityavailable;
    }
}
