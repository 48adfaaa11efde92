package cn.alradex.alradex.BackgroundAdmin.module;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLog;

/**
 * A stock-in entry with the name and SKU of its product, as listed for expiry warnings.
 */
public class ProductInventoryInLogWithInfo extends ProductInventoryInLog {

    private String productName;
    private String productSku;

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
