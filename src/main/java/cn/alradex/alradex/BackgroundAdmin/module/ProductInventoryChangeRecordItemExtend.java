/*
 * Extends a change record item with four display fields: SKU, name and two image file names. The
 * inherited item fields are left untouched. Each extra field is set and read separately through a
 * plain getter and setter with no checks.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

/**
 * A change record item plus the SKU, name and image file names of its product.
 */
public class ProductInventoryChangeRecordItemExtend extends ProductInventoryChangeRecordItem {

    private String sku;
    private String productName;
    /**
     * Holds a file name only. No path or URL is built from it in this class.
     */
    private String imageFileSmall;
    private String imageFileMedium;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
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
