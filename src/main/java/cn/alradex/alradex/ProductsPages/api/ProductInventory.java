/*
 * Holds one inventory record as a mutable bean whose 11 fields are all Strings, each read and
 * replaced through a plain getter and setter with no parsing or checks. Quantities and thresholds
 * stay as text, so any stock arithmetic needs parsing first, and a new instance starts with every
 * field null.
 */
package cn.alradex.alradex.ProductsPages.api;

import java.io.Serializable;

public class ProductInventory implements Serializable {

    private String bvin;

    /**
     * The quantity fields are independent text: quantityavailableforsale is never derived here
     * from quantityavailable or quantityreserved, so changing one leaves the others as they were.
     * To compute "10" minus "3", both values must first go through Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String quantityavailable;

    private String quantityoutofstockpoint;

    private String quantityreserved;

    private String status;

    private String lastupdated;

    private String outofstockmode;

    private String reorderpoint;

    private String quantityavailableforsale;

    private String reorderlevel;

    /**
     * productbvin is stored as given; this class neither looks it up nor checks it against any
     * Product.
     */
    private String productbvin;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getQuantityavailable() {
        return quantityavailable;
    }

    public void setQuantityavailable(String quantityavailable) {
        this.quantityavailable = quantityavailable;
    }

    public String getQuantityoutofstockpoint() {
        return quantityoutofstockpoint;
    }

    public void setQuantityoutofstockpoint(String quantityoutofstockpoint) {
        this.quantityoutofstockpoint = quantityoutofstockpoint;
    }

    public String getQuantityreserved() {
        return quantityreserved;
    }

    public void setQuantityreserved(String quantityreserved) {
        this.quantityreserved = quantityreserved;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastupdated() {
        return lastupdated;
    }

    public void setLastupdated(String lastupdated) {
        this.lastupdated = lastupdated;
    }

    public String getOutofstockmode() {
        return outofstockmode;
    }

    public void setOutofstockmode(String outofstockmode) {
        this.outofstockmode = outofstockmode;
    }

    public String getReorderpoint() {
        return reorderpoint;
    }

    public void setReorderpoint(String reorderpoint) {
        this.reorderpoint = reorderpoint;
    }

    public String getQuantityavailableforsale() {
        return quantityavailableforsale;
    }

    public void setQuantityavailableforsale(String quantityavailableforsale) {
        this.quantityavailableforsale = quantityavailableforsale;
    }

    public String getReorderlevel() {
        return reorderlevel;
    }

    public void setReorderlevel(String reorderlevel) {
        this.reorderlevel = reorderlevel;
    }

    public String getProductbvin() {
        return productbvin;
    }

    public void setProductbvin(String productbvin) {
        this.productbvin = productbvin;
    }
}
