/*
 * Serializable wrapper around one line item, which lets it sit in ApprovalOrderData's serializable
 * list; it has no logic beyond the getter and setter.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

import cn.alradex.alradex.order.api.module.LineItemWithBLOBs;

import java.io.Serializable;

public class LineItemForCustomerApprove implements Serializable {



    private LineItemWithBLOBs lineItem;


    public LineItemWithBLOBs getLineItem() {
        return lineItem;
    }

    public void setLineItem(LineItemWithBLOBs lineItem) {
        this.lineItem = lineItem;
    }


}
