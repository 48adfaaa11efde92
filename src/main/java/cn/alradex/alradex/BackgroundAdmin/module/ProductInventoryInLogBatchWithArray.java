/*
 * Extends the batch type from the InventoryManagementActivity.module package with a list of that
 * package's ProductInventoryInLog. The fully qualified name is needed because this package
 * declares its own ProductInventoryInLog, which the simple name would otherwise resolve to.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLogBatch;

import java.util.List;

public class ProductInventoryInLogBatchWithArray extends ProductInventoryInLogBatch {
    private List<cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLog> inlogs;
    public List<cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLog> getInlogs() {
        return inlogs;
    }
    public void setInlogs(List<cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLog> inlogs) {
        this.inlogs = inlogs;
    }

}
