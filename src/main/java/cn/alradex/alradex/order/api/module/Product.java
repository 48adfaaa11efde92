/*
 * Holds one product record as a plain mutable bean: every field has one getter and one setter that
 * read or write it directly, with no validation, conversion or defaults. Prices, costs, dimensions
 * and dates are kept as Strings, and flags and modes as nullable Integers, so callers must parse
 * and null-check values themselves. The class declares no constructor beyond the implicit one and
 * does not implement Serializable.
 */
package cn.alradex.alradex.order.api.module;

/**
 * Fields are initialised only by setters, so a new instance has every field null until something
 * fills it in.
 */
public class Product{

    /**
     * Boxed Integer, so an unset id is null, not 0; unboxing getId() into an int before it is set
     * throws NullPointerException.
     */
    private Integer id;

    /**
     * String identifier kept apart from the numeric id; nothing here links the two, so the caller
     * must keep them consistent.
     */
    private String bvin;

    private String sku;

    private String productname;

    private String producttypeid;

    /**
     * Prices are Strings, so the setter accepts any text; a value like "abc" is stored as-is and
     * fails only when a caller parses it: new BigDecimal(getListprice()) throws
     * NumberFormatException for it and NullPointerException when unset.
     */
    private String listprice;

    /**
     * Same String form as listprice; comparing two prices as Strings is lexical, so "9.00" sorts
     * after "10.00" and both must be parsed before any comparison or sum.
     */
    private String siteprice;

    /**
     * Cost is a String like the prices; a margin needs both values parsed, e.g. siteprice "12.50"
     * minus sitecost "8.00" gives 4.50 only after conversion.
     */
    private String sitecost;

    private String metakeywords;

    private String metadescription;

    private String metatitle;

    /**
     * Flag-like values are Integer rather than boolean: any integer or null can be stored, and
     * this class gives no meaning to particular values.
     */
    private Integer taxexempt;

    private String taxclass;

    private Integer nonshipping;

    private Integer shipseparately;

    /**
     * Mode fields hold raw Integer codes with no enum or range check, so the allowed values must
     * be enforced by the code that sets them.
     */
    private Integer shippingmode;

    /**
     * Weight and the three dimensions are Strings like the prices; a volume needs length, width
     * and height each parsed first, and a single null one stops the calculation.
     */
    private String shippingweight;

    private String shippinglength;

    private String shippingwidth;

    private String shippingheight;

    /**
     * Nullable status code; nothing here restricts which numbers are stored.
     */
    private Integer status;

    private String imagefilesmall;

    private String imagefilemedium;

    /**
     * Dates are plain Strings with no parsing, so the format is whatever the setter received;
     * callers that cut or compare them depend on that format staying fixed.
     */
    private String creationdate;

    /**
     * A missing minimum is null, not 0 or 1; any default quantity must be applied by the caller.
     */
    private Integer minimumqty;

    /**
     * Stored as a String reference to another record; nothing here checks that it exists or that
     * it differs from this record's own bvin.
     */
    private String parentid;

    private Integer variantdisplaymode;

    private String shortdescription;

    /**
     * Held independently of pretransformlongdescription; setting one does not update the other.
     */
    private String longdescription;

    private String manufacturerid;

    private String vendorid;

    private Integer giftwrapallowed;

    /**
     * Price held as a String like the others; its getter and setter are the last methods in the
     * class.
     */
    private String giftwrapprice;

    private String extrashipfee;

    private String lastupdated;

    private String keywords;

    private String templatename;

    private String precontentcolumnid;

    private String postcontentcolumnid;

    private String rewriteurl;

    private String sitepriceoverridetext;

    private Integer specialproducttype;

    private String giftcertificatecodepattern;

    private String pretransformlongdescription;

    private Integer trackinventory;

    private String smallimagealternatetext;

    private String mediumimagealternatetext;

    private Integer outofstockmode;

    /**
     * Kept as one String; any structure inside it is not parsed or validated here.
     */
    private String customproperties;

    /**
     * Accessors do not follow field order (bvin's come before id's, giftwrapprice's come last),
     * but each one touches only its own field.
     */
    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        // Setters store exactly the reference they receive, including null or an empty string,
        // without trimming or checking.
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

    public Integer getTaxexempt() {
        return taxexempt;
    }

    public void setTaxexempt(Integer taxexempt) {
        this.taxexempt = taxexempt;
    }

    public String getTaxclass() {
        return taxclass;
    }

    public void setTaxclass(String taxclass) {
        this.taxclass = taxclass;
    }

    public Integer getNonshipping() {
        return nonshipping;
    }

    public void setNonshipping(Integer nonshipping) {
        this.nonshipping = nonshipping;
    }

    public Integer getShipseparately() {
        return shipseparately;
    }

    public void setShipseparately(Integer shipseparately) {
        this.shipseparately = shipseparately;
    }

    public Integer getShippingmode() {
        return shippingmode;
    }

    public void setShippingmode(Integer shippingmode) {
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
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

    public Integer getMinimumqty() {
        return minimumqty;
    }

    public void setMinimumqty(Integer minimumqty) {
        this.minimumqty = minimumqty;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public Integer getVariantdisplaymode() {
        return variantdisplaymode;
    }

    public void setVariantdisplaymode(Integer variantdisplaymode) {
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

    public Integer getGiftwrapallowed() {
        return giftwrapallowed;
    }

    public void setGiftwrapallowed(Integer giftwrapallowed) {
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

    public Integer getSpecialproducttype() {
        return specialproducttype;
    }

    public void setSpecialproducttype(Integer specialproducttype) {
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

    public Integer getTrackinventory() {
        return trackinventory;
    }

    public void setTrackinventory(Integer trackinventory) {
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

    public Integer getOutofstockmode() {
        return outofstockmode;
    }

    public void setOutofstockmode(Integer outofstockmode) {
        this.outofstockmode = outofstockmode;
    }

    public String getCustomproperties() {
        return customproperties;
    }

    public void setCustomproperties(String customproperties) {
        this.customproperties = customproperties;
    }

    public String getGiftwrapprice() {
        return giftwrapprice;
    }

    public void setGiftwrapprice(String giftwrapprice) {
        this.giftwrapprice = giftwrapprice;
    }
}
