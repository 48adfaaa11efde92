/*
 * Holds one product record as a plain mutable bean. Each of its 49 private fields has a getter
 * that returns the stored reference and a setter that replaces it, with no parsing, checks or
 * defaults. Every field except id is a String, so prices, sizes, flags and dates stay as text, and
 * any conversion is left to the caller. A new instance made through the implicit no-argument
 * constructor has every field null. Implementing Serializable lets whole records pass through Java
 * serialization, which works because String and Integer are themselves serializable.
 */
package cn.alradex.alradex.ProductsPages.api;

import java.io.Serializable;

/**
 * equals and hashCode come from Object, so two instances with the same bvin and id still compare
 * unequal and count as different keys in a HashMap or HashSet.
 */
public class Product implements Serializable {

    /**
     * bvin is held as an arbitrary String; nothing in this class enforces uniqueness or a format,
     * and an unset value is null rather than empty.
     */
    private String bvin;

    /**
     * id is the only boxed numeric field, so it can be null; assigning getId() to an int when it
     * was never set unboxes null and throws NullPointerException.
     */
    private Integer id;

    private String sku;

    private String productname;

    private String producttypeid;

    /**
     * listprice, siteprice and sitecost are text, so comparing them as Strings orders by
     * characters: "10".compareTo("9.5") is negative because '1' sorts before '9', the reverse of
     * their numeric order. Parse them, for example with new BigDecimal, before comparing or doing
     * arithmetic.
     */
    private String listprice;

    private String siteprice;

    private String sitecost;

    private String metakeywords;

    private String metadescription;

    private String metatitle;

    /**
     * taxexempt and the other flag-like fields such as nonshipping and shipseparately are free
     * text, so a test must match the exact stored spelling; equals is case-sensitive, and calling
     * equals on a null flag throws NullPointerException, so put the constant first.
     */
    private String taxexempt;

    private String taxclass;

    private String nonshipping;

    private String shipseparately;

    private String shippingmode;

    /**
     * The four shipping size fields are separate Strings with no shared unit or range check, so
     * each must be parsed on its own; Double.parseDouble throws NumberFormatException on an empty
     * string and NullPointerException on null.
     */
    private String shippingweight;

    private String shippinglength;

    private String shippingwidth;

    private String shippingheight;

    private String status;

    private String imagefilesmall;

    private String imagefilemedium;

    /**
     * creationdate and lastupdated are text, so String ordering matches time order only when every
     * value uses the same fixed-width layout; nothing here enforces a layout.
     */
    private String creationdate;

    /**
     * minimumqty is text as well: Integer.parseInt("2") gives 2, but a value such as "2.0" throws
     * NumberFormatException.
     */
    private String minimumqty;

    /**
     * parentid is a plain String, not a Product reference, so reading it never loads another
     * record and no cycle or existence check happens here.
     */
    private String parentid;

    private String variantdisplaymode;

    private String shortdescription;

    private String longdescription;

    private String manufacturerid;

    private String vendorid;

    private String giftwrapallowed;

    private String extrashipfee;

    private String lastupdated;

    private String keywords;

    private String templatename;

    private String precontentcolumnid;

    private String postcontentcolumnid;

    private String rewriteurl;

    private String sitepriceoverridetext;

    private String specialproducttype;

    private String giftcertificatecodepattern;

    /**
     * pretransformlongdescription and longdescription are independent fields; setting one never
     * recomputes the other, so they stay in step only if callers set both.
     */
    private String pretransformlongdescription;

    private String trackinventory;

    private String smallimagealternatetext;

    private String mediumimagealternatetext;

    private String outofstockmode;

    /**
     * customproperties is kept as one opaque String; this class never splits or parses it, so any
     * structure inside it is handled outside.
     */
    private String customproperties;

    private String giftwrapprice;

    /**
     * Getters return the stored reference directly; because String and Integer are immutable, a
     * caller cannot change this record through a returned value, only through the setters.
     */
    public String getBvin() {
        return bvin;
    }

    /**
     * Setters accept any value, including null or empty, and overwrite the previous one with no
     * change notification, so the last call wins.
     */
    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProducttypeid() {
        return producttypeid;
    }

    public void setProducttypeid(String producttypeid) {
        this.producttypeid = producttypeid;
    }

    public String getListprice() {
        return listprice;
    }

    public void setListprice(String listprice) {
        this.listprice = listprice;
    }

    public String getSiteprice() {
        return siteprice;
    }

    public void setSiteprice(String siteprice) {
        this.siteprice = siteprice;
    }

    public String getSitecost() {
        return sitecost;
    }

    public void setSitecost(String sitecost) {
        this.sitecost = sitecost;
    }

    public String getMetakeywords() {
        return metakeywords;
    }

    public void setMetakeywords(String metakeywords) {
        this.metakeywords = metakeywords;
    }

    public String getMetadescription() {
        return metadescription;
    }

    public void setMetadescription(String metadescription) {
        this.metadescription = metadescription;
    }

    public String getMetatitle() {
        return metatitle;
    }

    public void setMetatitle(String metatitle) {
        this.metatitle = metatitle;
    }

    public String getTaxexempt() {
        return taxexempt;
    }

    public void setTaxexempt(String taxexempt) {
        this.taxexempt = taxexempt;
    }

    public String getTaxclass() {
        return taxclass;
    }

    public void setTaxclass(String taxclass) {
        this.taxclass = taxclass;
    }

    public String getNonshipping() {
        return nonshipping;
    }

    public void setNonshipping(String nonshipping) {
        this.nonshipping = nonshipping;
    }

    public String getShipseparately() {
        return shipseparately;
    }

    public void setShipseparately(String shipseparately) {
        this.shipseparately = shipseparately;
    }

    public String getShippingmode() {
        return shippingmode;
    }

    public void setShippingmode(String shippingmode) {
        this.shippingmode = shippingmode;
    }

    public String getShippingweight() {
        return shippingweight;
    }

    public void setShippingweight(String shippingweight) {
        this.shippingweight = shippingweight;
    }

    public String getShippinglength() {
        return shippinglength;
    }

    public void setShippinglength(String shippinglength) {
        this.shippinglength = shippinglength;
    }

    public String getShippingwidth() {
        return shippingwidth;
    }

    public void setShippingwidth(String shippingwidth) {
        this.shippingwidth = shippingwidth;
    }

    public String getShippingheight() {
        return shippingheight;
    }

    public void setShippingheight(String shippingheight) {
        this.shippingheight = shippingheight;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImagefilesmall() {
        return imagefilesmall;
    }

    public void setImagefilesmall(String imagefilesmall) {
        this.imagefilesmall = imagefilesmall;
    }

    public String getImagefilemedium() {
        return imagefilemedium;
    }

    public void setImagefilemedium(String imagefilemedium) {
        this.imagefilemedium = imagefilemedium;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    public String getMinimumqty() {
        return minimumqty;
    }

    public void setMinimumqty(String minimumqty) {
        this.minimumqty = minimumqty;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getVariantdisplaymode() {
        return variantdisplaymode;
    }

    public void setVariantdisplaymode(String variantdisplaymode) {
        this.variantdisplaymode = variantdisplaymode;
    }

    public String getShortdescription() {
        return shortdescription;
    }

    public void setShortdescription(String shortdescription) {
        this.shortdescription = shortdescription;
    }

    public String getLongdescription() {
        return longdescription;
    }

    public void setLongdescription(String longdescription) {
        this.longdescription = longdescription;
    }

    public String getManufacturerid() {
        return manufacturerid;
    }

    public void setManufacturerid(String manufacturerid) {
        this.manufacturerid = manufacturerid;
    }

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public String getGiftwrapallowed() {
        return giftwrapallowed;
    }

    public void setGiftwrapallowed(String giftwrapallowed) {
        this.giftwrapallowed = giftwrapallowed;
    }

    public String getExtrashipfee() {
        return extrashipfee;
    }

    public void setExtrashipfee(String extrashipfee) {
        this.extrashipfee = extrashipfee;
    }

    public String getLastupdated() {
        return lastupdated;
    }

    public void setLastupdated(String lastupdated) {
        this.lastupdated = lastupdated;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getTemplatename() {
        return templatename;
    }

    public void setTemplatename(String templatename) {
        this.templatename = templatename;
    }

    public String getPrecontentcolumnid() {
        return precontentcolumnid;
    }

    public void setPrecontentcolumnid(String precontentcolumnid) {
        this.precontentcolumnid = precontentcolumnid;
    }

    public String getPostcontentcolumnid() {
        return postcontentcolumnid;
    }

    public void setPostcontentcolumnid(String postcontentcolumnid) {
        this.postcontentcolumnid = postcontentcolumnid;
    }

    public String getRewriteurl() {
        return rewriteurl;
    }

    public void setRewriteurl(String rewriteurl) {
        this.rewriteurl = rewriteurl;
    }

    public String getSitepriceoverridetext() {
        return sitepriceoverridetext;
    }

    public void setSitepriceoverridetext(String sitepriceoverridetext) {
        this.sitepriceoverridetext = sitepriceoverridetext;
    }

    public String getSpecialproducttype() {
        return specialproducttype;
    }

    public void setSpecialproducttype(String specialproducttype) {
        this.specialproducttype = specialproducttype;
    }

    public String getGiftcertificatecodepattern() {
        return giftcertificatecodepattern;
    }

    public void setGiftcertificatecodepattern(String giftcertificatecodepattern) {
        this.giftcertificatecodepattern = giftcertificatecodepattern;
    }

    public String getPretransformlongdescription() {
        return pretransformlongdescription;
    }

    public void setPretransformlongdescription(String pretransformlongdescription) {
        this.pretransformlongdescription = pretransformlongdescription;
    }

    public String getTrackinventory() {
        return trackinventory;
    }

    public void setTrackinventory(String trackinventory) {
        this.trackinventory = trackinventory;
    }

    public String getSmallimagealternatetext() {
        return smallimagealternatetext;
    }

    public void setSmallimagealternatetext(String smallimagealternatetext) {
        this.smallimagealternatetext = smallimagealternatetext;
    }

    public String getMediumimagealternatetext() {
        return mediumimagealternatetext;
    }

    public void setMediumimagealternatetext(String mediumimagealternatetext) {
        this.mediumimagealternatetext = mediumimagealternatetext;
    }

    public String getOutofstockmode() {
        return outofstockmode;
    }

    public void setOutofstockmode(String outofstockmode) {
        this.outofstockmode = outofstockmode;
    }

    public String getCustomproperties() {
        return customproperties;
    }

    /**
     * setCustomproperties replaces the whole String; this class offers no way to change one entry
     * inside it.
     */
    public void setCustomproperties(String customproperties) {
        this.customproperties = customproperties;
    }

    /**
     * giftwrapprice is text like the other prices; a null result means it was never set, not zero.
     */
    public String getGiftwrapprice() {
        return giftwrapprice;
    }

    public void setGiftwrapprice(String giftwrapprice) {
        this.giftwrapprice = giftwrapprice;
    }
}
