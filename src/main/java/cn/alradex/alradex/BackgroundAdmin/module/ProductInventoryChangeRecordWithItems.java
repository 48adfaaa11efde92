/*
 * Adds a comment string, a list of ProductInventoryChangeRecordXType and an ArrayList of
 * ProductInventoryChangeRecordItem to the inherited record fields, so a record and its item rows
 * travel as one object.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

import java.util.ArrayList;
import java.util.List;

public class ProductInventoryChangeRecordWithItems extends ProductInventoryChangeRecord {

    private String comment;
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }

    private List<ProductInventoryChangeRecordXType> types;
    public List<ProductInventoryChangeRecordXType> getTypes() {
        return types;
    }
    public void setTypes(List<ProductInventoryChangeRecordXType> types) {
        this.types = types;
    }

    /**
     * Declared as ArrayList rather than List, so setItems accepts only an ArrayList, and any other
     * List must be copied into one first.
     */
    private ArrayList<ProductInventoryChangeRecordItem> items;
    public ArrayList<ProductInventoryChangeRecordItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ProductInventoryChangeRecordItem> items) {
        this.items = items;
    }
}
