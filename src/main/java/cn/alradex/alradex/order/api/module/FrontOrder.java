/*
 * Bundles an OrderWithBLOBs with its OrderPackage list and its LineItemWithInfo list; each part is
 * set on its own, with no check that the three match.
 */
package cn.alradex.alradex.order.api.module;

import java.util.List;

public class FrontOrder {

    OrderWithBLOBs order;
    List<OrderPackage> packagelist;
    List<LineItemWithInfo> lineItems;

    public OrderWithBLOBs getOrder() {
        return order;
    }

    public void setOrder(OrderWithBLOBs order) {
        this.order = order;
    }

    public List<OrderPackage> getPackagelist() {
        return packagelist;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getPackagelist.
     */
    public void setPackagelist(List<OrderPackage> packagelist) {
        this.packagelist = packagelist;
    }

    public List<LineItemWithInfo> getLineItems() {
        return lineItems;
    }

    public void setLineItems(List<LineItemWithInfo> lineItems) {
        this.lineItems = lineItems;
    }
}
