/*
 * Extends a ProductInventoryInLog entry with the creator's user name and product details: SKU,
 * name, and small and medium image file names. It implements Serializable, so it can pass through
 * Java serialization. Fields inherited from ProductInventoryInLog are written only if that class
 * is itself Serializable.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module;

import java.io.Serializable;

public class ProductInventoryInLogExtend extends ProductInventoryInLog implements Serializable{
    private String createbyUserName;
    private String sku;
    private String productName;
    private String imageFileSmall;
    private String imageFileMedium;

    public String getCreatebyUserName() {
        return createbyUserName;
    }

    public void setCreatebyUserName(String createbyUserName) {
        this.createbyUserName = createbyUserName;
    }

    /**
     * The accessor pair is getSKU and setSKU, written over the lowercase field sku.
     */
    public String getSKU() {
        return sku;
    }

    public void setSKU(String SKU) {
        this.sku = SKU;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImageFileSmall() {
        return imageFileSmall;
    }

    public void setImageFileSmall(String imageFileSmall) {
        this.imageFileSmall = imageFileSmall;
    }

    public String getImageFileMedium() {
        return imageFileMedium;
    }

    public void setImageFileMedium(String imageFileMedium) {
        this.imageFileMedium = imageFileMedium;
    }
}
