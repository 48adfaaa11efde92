/*
 * Adds three fields to the inherited ProductInventoryChangeRecord fields: a createbyUserName
 * string, a list of ProductInventoryChangeRecordComment and a list of
 * ProductInventoryChangeRecordXType. None of them has an initializer, so each getter returns null
 * until its setter runs, and each setter stores the caller's list itself.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

import java.util.List;

public class ProductInventoryChangeRecordDetail extends ProductInventoryChangeRecord {

    private String createbyUserName;
    private List<ProductInventoryChangeRecordComment> comments;

    /**
     * Holds full ProductInventoryChangeRecordXType entries, while the list variant holds
     * ProductInventoryChangeRecordXTypeForList.
     */
    private List<ProductInventoryChangeRecordXType> types;
    public List<ProductInventoryChangeRecordXType> getTypes() {
        return types;
    }
    public void setTypes(List<ProductInventoryChangeRecordXType> types) {
        this.types = types;
    }

    public List<ProductInventoryChangeRecordComment> getComments() {
        return comments;
    }

    public void setComments(List<ProductInventoryChangeRecordComment> comments) {
        this.comments = comments;
    }

    public String getCreatebyUserName() {
        return createbyUserName;
    }

    public void setCreatebyUserName(String createbyUserName) {
        this.createbyUserName = createbyUserName;
    }
}
