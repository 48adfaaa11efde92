package cn.alradex.alradex.order.api.module;

import java.io.Serializable;

/**
 * An order ready to ship together with the customer's name and phone, as listed for the logistics
 * staff.
 */
public class OrderWithBLOBsWithNamePhone implements Serializable {

    private OrderWithBLOBs order;
    private String firstName;
    private String lastName;
    private String phone;

    public OrderWithBLOBs getOrder() {
        return order;
    }

    public void setOrder(OrderWithBLOBs order) {
        this.order = order;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
