/*
 * Adds the creating user's display name to a ProductInventoryInLogBatch record.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module;

public class ProductInventoryInLogBatchExtend extends ProductInventoryInLogBatch {
    private String createbyUserName;

    public String getCreatebyUserName() {
        return createbyUserName;
    }

    public void setCreatebyUserName(String createbyUserName) {
        this.createbyUserName = createbyUserName;
    }
}
