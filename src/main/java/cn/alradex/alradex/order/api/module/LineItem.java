/*
 * Holds one order line as a serializable bean: product identity and text, quantities, per-line
 * price parts and status, plus the bvin of its order. Every field starts null and each setter
 * stores its argument unchanged, with no validation. Nothing keeps the shipped and returned
 * amounts, the quantity, the price strings and linetotal consistent with each other.
 * LineItemWithBLOBs extends it with more text fields.
 */
package cn.alradex.alradex.order.api.module;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class shape.
 * Adding, removing or retyping a field here or in a subclass makes earlier serialized forms fail
 * to deserialize.
 */
public class LineItem implements Serializable{
    private String bvin;

    /**
     * Boxed Integer, so it can be null; unboxing a null id into an int throws
     * NullPointerException.
     */
    private Integer id;

    private String lastupdated;

    private String productid;

    /**
     * BigDecimal equals also compares scale: new BigDecimal("2") does not equal new
     * BigDecimal("2.0"), though compareTo returns 0, so compare quantities with compareTo.
     */
    private BigDecimal quantity;

    /**
     * Links the line to an order only through the order's bvin string; nothing here checks that
     * such an order exists.
     */
    private String orderbvin;

    /**
     * The price parts below are plain strings with no parsing or rounding, while linetotal is a
     * BigDecimal. Arithmetic across them needs an explicit conversion, and that conversion fails
     * on non-numeric text.
     */
    private String baseprice;

    private String discounts;

    private String adjustedprice;

    private String shippingportion;

    private String taxportion;

    private BigDecimal linetotal;

    /**
     * Returned and shipped amounts are independent of quantity; no setter limits either of them to
     * at most quantity.
     */
    private BigDecimal quantityreturned;

    private BigDecimal quantityshipped;

    private String productname;

    private String productshortdescription;

    private String productsku;

    /**
     * Status code and status name are stored separately and are not kept in step by this class.
     */
    private String statuscode;

    private String statusname;

    private String additionaldiscount;

    private String adminprice;

    /**
     * Kit selections are held as one opaque string that this class never parses.
     */
    private String kitselections;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLastupdated() {
        return lastupdated;
    }

    public void setLastupdated(String lastupdated) {
        this.lastupdated = lastupdated;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getOrderbvin() {
        return orderbvin;
    }

    public void setOrderbvin(String orderbvin) {
        this.orderbvin = orderbvin;
    }

    public String getBaseprice() {
        return baseprice;
    }

    public void setBaseprice(String baseprice) {
        this.baseprice = baseprice;
    }

    public String getDiscounts() {
        return discounts;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public String getAdjustedprice() {
        return adjustedprice;
    }

    public void setAdjustedprice(String adjustedprice) {
        this.adjustedprice = adjustedprice;
    }

    public String getShippingportion() {
        return shippingportion;
    }

    public void setShippingportion(String shippingportion) {
        this.shippingportion = shippingportion;
    }

    public String getTaxportion() {
        return taxportion;
    }

    public void setTaxportion(String taxportion) {
        this.taxportion = taxportion;
    }

    public BigDecimal getLinetotal() {
        return linetotal;
    }

    public void setLinetotal(BigDecimal linetotal) {
        this.linetotal = linetotal;
    }

    public BigDecimal getQuantityreturned() {
        return quantityreturned;
    }

    public void setQuantityreturned(BigDecimal quantityreturned) {
        this.quantityreturned = quantityreturned;
    }

    public BigDecimal getQuantityshipped() {
        return quantityshipped;
    }

    public void setQuantityshipped(BigDecimal quantityshipped) {
        this.quantityshipped = quantityshipped;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductshortdescription() {
        return productshortdescription;
    }

    public void setProductshortdescription(String productshortdescription) {
        this.productshortdescription = productshortdescription;
    }

    public String getProductsku() {
        return productsku;
    }

    public void setProductsku(String productsku) {
        this.productsku = productsku;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getAdditionaldiscount() {
        return additionaldiscount;
    }

    public void setAdditionaldiscount(String additionaldiscount) {
        this.additionaldiscount = additionaldiscount;
    }

    public String getAdminprice() {
        return adminprice;
    }

    public void setAdminprice(String adminprice) {
        this.adminprice = adminprice;
    }

    public String getKitselections() {
        return kitselections;
    }

    public void setKitselections(String kitselections) {
        this.kitselections = kitselections;
    }
}
