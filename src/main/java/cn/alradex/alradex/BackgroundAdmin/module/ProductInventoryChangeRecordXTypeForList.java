package cn.alradex.alradex.BackgroundAdmin.module;

/**
 * List-row variant of the change type link, carrying the type's display name.
 */
public class ProductInventoryChangeRecordXTypeForList extends ProductInventoryChangeRecordXType {

    private String typename;

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
