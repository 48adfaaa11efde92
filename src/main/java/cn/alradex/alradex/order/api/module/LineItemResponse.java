package cn.alradex.alradex.order.api.module;

/**
 * One line item of an order together with the product it is for.
 */
public class LineItemResponse {

    LineItemWithBLOBs lineItem;
    Product product;

    public LineItemWithBLOBs getLineItem() {
        return lineItem;
    }

    public Product getProduct() {
        return product;
    }
}
