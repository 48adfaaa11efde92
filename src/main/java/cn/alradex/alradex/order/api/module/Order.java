/*
 * Holds one order's header as a serializable bean: identifiers, customer fields, money totals,
 * shipping choice, status flags and timestamps, with OrderWithBLOBs adding address and custom
 * text. Every value is set and read as is. No method computes, parses or cross-checks fields, so
 * totals, statuses and dates stay whatever the caller last stored. Money amounts and times are
 * strings, while the flag-like statuses are boxed Integers.
 */
package cn.alradex.alradex.order.api.module;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so one is derived from the class shape. Changing any field here
 * or in OrderWithBLOBs makes earlier serialized orders fail to deserialize.
 */
public class Order implements Serializable{
    /**
     * bvin and id are two separate identifiers; setting one never updates the other.
     */
    private String bvin;

    private Integer id;

    private String affiliateid;

    /**
     * Stored as text, so comparing scores needs parsing first; as strings, "10" sorts before "9".
     */
    private String fraudscore;

    /**
     * No method derives grandtotal from subtotal, taxtotal, taxtotal2, shippingtotal,
     * handlingtotal or the discount fields. Changing any of those leaves it as it was, and summing
     * them needs each string parsed to a number first.
     */
    private String grandtotal;

    private String handlingtotal;

    private String instructions;

    /**
     * Boxed Integer, so it may be null. A test such as getIsplaced() == 1 unboxes the value and
     * throws NullPointerException when it is null.
     */
    private Integer isplaced;

    private String lastupdated;

    private String orderdiscounts;

    private String ordernumber;

    /**
     * Payment and shipping statuses are boxed Integers with no range check. Comparing two Integer
     * values with == tests identity, which matches by value only for cached small values, so use
     * equals.
     */
    private Integer paymentstatus;

    private String shippingdiscounts;

    /**
     * The shipping method id, display name, provider id and service code are four separate
     * strings; nothing keeps the display name matching the method id.
     */
    private String shippingmethodid;

    private String shippingmethoddisplayname;

    private String shippingproviderid;

    private String shippingproviderservicecode;

    private Integer shippingstatus;

    private String shippingtotal;

    private String subtotal;

    private String taxtotal;

    private String taxtotal2;

    /**
     * timeoforder, lastupdated and dateaccounted are strings. Sorting them as text matches time
     * order only if every value uses the same fixed-width format.
     */
    private String timeoforder;

    /**
     * useremail and userid are independent; nothing checks that they refer to the same user.
     */
    private String useremail;

    private String userid;

    /**
     * statuscode and statusname are stored separately and can drift apart if only one of them is
     * set.
     */
    private String statuscode;

    private String statusname;

    private String giftcertificates;

    private String lastproductadded;

    private String thirdpartyorderid;

    /**
     * Another nullable Integer flag; dateaccounted next to it is not set or cleared when this
     * changes.
     */
    private Integer accountedfor;

    private String dateaccounted;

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

    public String getAffiliateid() {
        return affiliateid;
    }

    public void setAffiliateid(String affiliateid) {
        this.affiliateid = affiliateid;
    }

    public String getFraudscore() {
        return fraudscore;
    }

    public void setFraudscore(String fraudscore) {
        this.fraudscore = fraudscore;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public void setGrandtotal(String grandtotal) {
        this.grandtotal = grandtotal;
    }

    public String getHandlingtotal() {
        return handlingtotal;
    }

    public void setHandlingtotal(String handlingtotal) {
        this.handlingtotal = handlingtotal;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public Integer getIsplaced() {
        return isplaced;
    }

    public void setIsplaced(Integer isplaced) {
        this.isplaced = isplaced;
    }

    public String getLastupdated() {
        return lastupdated;
    }

    public void setLastupdated(String lastupdated) {
        this.lastupdated = lastupdated;
    }

    public String getOrderdiscounts() {
        return orderdiscounts;
    }

    public void setOrderdiscounts(String orderdiscounts) {
        this.orderdiscounts = orderdiscounts;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public Integer getPaymentstatus() {
        return paymentstatus;
    }

    public void setPaymentstatus(Integer paymentstatus) {
        this.paymentstatus = paymentstatus;
    }

    public String getShippingdiscounts() {
        return shippingdiscounts;
    }

    public void setShippingdiscounts(String shippingdiscounts) {
        this.shippingdiscounts = shippingdiscounts;
    }

    public String getShippingmethodid() {
        return shippingmethodid;
    }

    public void setShippingmethodid(String shippingmethodid) {
        this.shippingmethodid = shippingmethodid;
    }

    public String getShippingmethoddisplayname() {
        return shippingmethoddisplayname;
    }

    public void setShippingmethoddisplayname(String shippingmethoddisplayname) {
        this.shippingmethoddisplayname = shippingmethoddisplayname;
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

    public Integer getShippingstatus() {
        return shippingstatus;
    }

    public void setShippingstatus(Integer shippingstatus) {
        this.shippingstatus = shippingstatus;
    }

    public String getShippingtotal() {
        return shippingtotal;
    }

    public void setShippingtotal(String shippingtotal) {
        this.shippingtotal = shippingtotal;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTaxtotal() {
        return taxtotal;
    }

    public void setTaxtotal(String taxtotal) {
        this.taxtotal = taxtotal;
    }

    public String getTaxtotal2() {
        return taxtotal2;
    }

    public void setTaxtotal2(String taxtotal2) {
        this.taxtotal2 = taxtotal2;
    }

    public String getTimeoforder() {
        return timeoforder;
    }

    public void setTimeoforder(String timeoforder) {
        this.timeoforder = timeoforder;
    }

    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getGiftcertificates() {
        return giftcertificates;
    }

    public void setGiftcertificates(String giftcertificates) {
        this.giftcertificates = giftcertificates;
    }

    public String getLastproductadded() {
        return lastproductadded;
    }

    public void setLastproductadded(String lastproductadded) {
        this.lastproductadded = lastproductadded;
    }

    public String getThirdpartyorderid() {
        return thirdpartyorderid;
    }

    public void setThirdpartyorderid(String thirdpartyorderid) {
        this.thirdpartyorderid = thirdpartyorderid;
    }

    public Integer getAccountedfor() {
        return accountedfor;
    }

    public void setAccountedfor(Integer accountedfor) {
        this.accountedfor = accountedfor;
    }

    public String getDateaccounted() {
        return dateaccounted;
    }

    public void setDateaccounted(String dateaccounted) {
        this.dateaccounted = dateaccounted;
    }
}
