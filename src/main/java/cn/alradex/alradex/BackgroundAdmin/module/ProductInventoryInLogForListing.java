package cn.alradex.alradex.BackgroundAdmin.module;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLog;

/**
 * A stock-in entry of a product with the amount of it still in stock, as offered when choosing
 * batches for shipping. remainingAmount is decimal text such as "30.0000".
 */
public class ProductInventoryInLogForListing extends ProductInventoryInLog {

    private String remainingAmount;

    public String getRemainingAmount() {
        return remainingAmount;
    }

    public void setRemainingAmount(String remainingAmount) {
        this.remainingAmount = remainingAmount;
    }
}
