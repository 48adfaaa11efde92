/*
 * Adds a createbyUserName string and a list of ProductInventoryChangeRecordXTypeForList to the
 * inherited record fields. It matches ProductInventoryChangeRecordDetail except that it uses the
 * ForList type entries and has no comments list.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

import java.util.List;

public class ProductInventoryChangeRecordForList extends ProductInventoryChangeRecord {
    private String createbyUserName;
    public String getCreatebyUserName() {
        return createbyUserName;
    }
    public void setCreatebyUserName(String createbyUserName) {
        this.createbyUserName = createbyUserName;
    }

    private List<ProductInventoryChangeRecordXTypeForList> types;
    public List<ProductInventoryChangeRecordXTypeForList> getTypes() {
        return types;
    }

    public void setTypes(List<ProductInventoryChangeRecordXTypeForList> types) {
        this.types = types;
    }
}
