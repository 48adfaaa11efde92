/*
 * Plain data holder for a user's bvin, shipping address and address book, each kept as a string
 * with a matching getter and setter; nothing here checks, parses or combines the values.
 */
package cn.alradex.alradex.main.module.FrontEndUserStuffModule;

public class UserAddressBook {

    private String bvin;
    // Shipping address as a raw JSON string
    private String shippingaddress;
    private String addressbook;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getShippingaddress() {
        return shippingaddress;
    }

    public void setShippingaddress(String shippingaddress) {
        this.shippingaddress = shippingaddress;
    }

    public String getAddressbook() {
        return addressbook;
    }

    public void setAddressbook(String addressbook) {
        this.addressbook = addressbook;
    }
}
