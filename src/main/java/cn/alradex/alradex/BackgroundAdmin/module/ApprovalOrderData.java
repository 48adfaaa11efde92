/*
 * Serializable bean that bundles an order with its line items, the strings that go with it and a
 * custom-field object; it has no logic beyond getters and setters.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

import cn.alradex.alradex.order.api.module.OrderWithBLOBs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the order, customField and line item values
 * are serializable too.
 */
public class ApprovalOrderData implements Serializable {



    /**
     * Kept as a string; no numeric parsing happens here.
     */
    private String postorderadjustment;
    private String changeTotalUser;
    private OrderWithBLOBs order;
    private String orderGetter;
    private String contractFile;
    private customField customField;
    /**
     * Starts as an empty list, so getLineItems returns null only after setLineItems(null).
     */
    private List<LineItemForCustomerApprove> lineItems = new ArrayList<LineItemForCustomerApprove>();

    public String getPostorderadjustment() {
        return   postorderadjustment;
    }

    public void setPostorderadjustment(String postorderadjustment) {
        this. postorderadjustment =   postorderadjustment;
    }

    public String getChangeTotalUser() {
		return changeTotalUser;
	}

	public void setChangeTotalUser(String changeTotalUser) {
		this.changeTotalUser = changeTotalUser;
	}

	public OrderWithBLOBs getOrder() {
        return order;
    }

    public void setOrder(OrderWithBLOBs order) {
        this.order = order;
    }

    public String getOrderGetter() {
        return orderGetter;
    }

    public void setOrderGetter(String orderGetter) {
        this.orderGetter = orderGetter;
    }

    public String getContractFile() {
        return contractFile;
    }

    public void setContractFile(String contractFile) {
        this.contractFile = contractFile;
    }

    public customField getCustomField() {
        return customField;
    }

    public void setCustomField(customField customField) {
        this.customField = customField;
    }

    public List<LineItemForCustomerApprove> getLineItems() {
        return lineItems;
    }

    /**
     * Stores the given list itself, so later changes made by the caller show through getLineItems.
     */
    public void setLineItems(List<LineItemForCustomerApprove> lineItems) {
        this.lineItems = lineItems;
    }





}
