/*
 * Holds one shipping package of an order: its size and weight with their units, the shipping
 * provider and service, tracking and ship date, an estimated cost, the items it carries and custom
 * properties. Every field is a string that is set and read unchanged, so numbers, the shipped flag
 * and dates are never parsed or checked here. Unlike Order and LineItem, it does not implement
 * Serializable.
 */
package cn.alradex.alradex.order.api.module;

public class OrderPackage {
    private String bvin;

    private String description;

    /**
     * Width, height and length are text in sizeunits, and weight is text in weightunits. For
     * example, converting a weight of "2" also requires reading weightunits, since the number
     * alone carries no unit.
     */
    private String width;

    private String height;

    private String length;

    private String sizeunits;

    private String weight;

    private String weightunits;

    /**
     * Nothing here ties orderid to an existing Order.
     */
    private String orderid;

    private String shippingproviderid;

    private String shippingproviderservicecode;

    /**
     * hasshipped is a string, not a boolean, so any test of it compares text. A null value matches
     * no text the caller compares against.
     */
    private String hasshipped;

    /**
     * Tracking number, ship date and time in transit are independent strings; setting hasshipped
     * does not fill them in.
     */
    private String trackingnumber;

    private String shipdate;

    private String timeintransit;

    private String estimatedshippingcost;

    /**
     * items is one string holding whatever the caller stored; this class does not parse it or
     * check it against the order's line items.
     */
    private String items;

    private String lastupdated;

    private String customproperties;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getSizeunits() {
        return sizeunits;
    }

    public void setSizeunits(String sizeunits) {
        this.sizeunits = sizeunits;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightunits() {
        return weightunits;
    }

    public void setWeightunits(String weightunits) {
        this.weightunits = weightunits;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getShippingproviderid() {
        return shippingproviderid;
    }

    public void setShippingproviderid(String shippingproviderid) {
        this.shippingproviderid = shippingproviderid;
    }

    public String getShippingproviderservicecode() {
        return shippingproviderservicecode;
    }

    public void setShippingproviderservicecode(String shippingproviderservicecode) {
        this.shippingproviderservicecode = shippingproviderservicecode;
    }

    public String getHasshipped() {
        return hasshipped;
    }

    public void setHasshipped(String hasshipped) {
        this.hasshipped = hasshipped;
    }

    public String getTrackingnumber() {
        return trackingnumber;
    }

    public void setTrackingnumber(String trackingnumber) {
        this.trackingnumber = trackingnumber;
    }

    public String getShipdate() {
        return shipdate;
    }

    public void setShipdate(String shipdate) {
        this.shipdate = shipdate;
    }

    public String getTimeintransit() {
        return timeintransit;
    }

    public void setTimeintransit(String timeintransit) {
        this.timeintransit = timeintransit;
    }

    public String getEstimatedshippingcost() {
        return estimatedshippingcost;
    }

    public void setEstimatedshippingcost(String estimatedshippingcost) {
        this.estimatedshippingcost = estimatedshippingcost;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getLastupdated() {
        return lastupdated;
    }

    public void setLastupdated(String lastupdated) {
        this.lastupdated = lastupdated;
    }

    public String getCustomproperties() {
        return customproperties;
    }

    public void setCustomproperties(String customproperties) {
        this.customproperties = customproperties;
    }
}
