package cn.alradex.alradex.order.api.module;

import java.util.List;

/**
 * One order with its packages and its line items, each line item with its product.
 */
public class OrderResponse {

    OrderWithBLOBs order;
    List<OrderPackage> orderPackages;
    List<LineItemResponse> lineItems;

    public OrderWithBLOBs getOrder() {
        return order;
    }

    public List<OrderPackage> getOrderPackages() {
        return orderPackages;
    }

    public List<LineItemResponse> getLineItems() {
        return lineItems;
    }
}
