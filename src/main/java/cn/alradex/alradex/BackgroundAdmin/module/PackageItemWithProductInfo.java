package cn.alradex.alradex.BackgroundAdmin.module;

/**
 * One package item together with the name and SKU of its product, for showing a package's contents.
 */
public class PackageItemWithProductInfo {

    private PackageItem packageItem;
    private String productName;
    private String productSku;

    public PackageItem getPackageItem() {
        return packageItem;
    }

    public void setPackageItem(PackageItem packageItem) {
        this.packageItem = packageItem;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }
}
