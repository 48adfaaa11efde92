/*
 * Holds one category record of the kind listed by the category tree call, plus a ParentViewExtend
 * flag that starts false. Every field is private with a plain getter and setter. No method does
 * more than read or write its own field, and nothing validates values or links records to each
 * other.
 */
package cn.alradex.alradex.main.Api;

public class Category {
    /**
     * Returns false for a new instance until set, but can return null if setParentViewExtend was
     * given null.
     */
    public Boolean getParentViewExtend() {
        return ParentViewExtend;
    }

    /**
     * Accepts null, which replaces the false default; unboxing the getter's result into a boolean
     * would then throw NullPointerException.
     */
    public void setParentViewExtend(Boolean parentViewExtend) {
        ParentViewExtend = parentViewExtend;
    }

    /**
     * The only field with a starting value; every other field starts null.
     */
    private Boolean ParentViewExtend = false;
    private String bvin;
    private String name;
    /**
     * Stored as a String, so comparisons with other ids must use equals rather than ==.
     */
    private String parentid;
    /**
     * Boxed Integer fields such as this one stay null when unset, and == between two Integers
     * compares identity. Two sortorder values of 200 can compare unequal, while values from -128
     * to 127 usually match through the Integer cache.
     */
    private Integer sortorder;
    private String metatitle;
    private String metakeywords;
    private String metadescription;
    private String imageurl;
    private String bannerimageurl;
    private Integer sourcetype;
    private Integer displaysortorder;
    private Integer latestproductcount;
    private String custompageurl;
    private Integer custompagenewwindow;
    private String menuoffimageurl;
    private String menuonimageurl;
    private Integer showintopmenu;
    /**
     * An Integer rather than a Boolean; test it with equals, or with intValue after a null check.
     */
    private Integer hidden;
    private String templatename;
    private String postcontentcolumnid;
    private String precontentcolumnid;
    private String rewriteurl;
    private Integer showtitle;
    private String criteria;
    private String custompageid;
    private String keywords;
    /**
     * Unlike ParentViewExtend, this Boolean has no default, so it is null until set.
     */
    private Boolean customerchangeablesortorder;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    /**
     * Returns the boxed value; assigning it to an int when it is null throws NullPointerException.
     */
    public Integer getSortorder() {
        return sortorder;
    }

    public void setSortorder(Integer sortorder) {
        this.sortorder = sortorder;
    }

    public String getMetatitle() {
        return metatitle;
    }

    public void setMetatitle(String metatitle) {
        this.metatitle = metatitle;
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

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getBannerimageurl() {
        return bannerimageurl;
    }

    public void setBannerimageurl(String bannerimageurl) {
        this.bannerimageurl = bannerimageurl;
    }

    public Integer getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(Integer sourcetype) {
        this.sourcetype = sourcetype;
    }

    /**
     * Separate from sortorder; each has its own getter and setter, and no code here keeps them in
     * step.
     */
    public Integer getDisplaysortorder() {
        return displaysortorder;
    }

    public void setDisplaysortorder(Integer displaysortorder) {
        this.displaysortorder = displaysortorder;
    }

    /**
     * A boxed count that is null when unset, not zero.
     */
    public Integer getLatestproductcount() {
        return latestproductcount;
    }

    public void setLatestproductcount(Integer latestproductcount) {
        this.latestproductcount = latestproductcount;
    }

    public String getCustompageurl() {
        return custompageurl;
    }

    public void setCustompageurl(String custompageurl) {
        this.custompageurl = custompageurl;
    }

    public Integer getCustompagenewwindow() {
        return custompagenewwindow;
    }

    public void setCustompagenewwindow(Integer custompagenewwindow) {
        this.custompagenewwindow = custompagenewwindow;
    }

    public String getMenuoffimageurl() {
        return menuoffimageurl;
    }

    public void setMenuoffimageurl(String menuoffimageurl) {
        this.menuoffimageurl = menuoffimageurl;
    }

    public String getMenuonimageurl() {
        return menuonimageurl;
    }

    public void setMenuonimageurl(String menuonimageurl) {
        this.menuonimageurl = menuonimageurl;
    }

    public Integer getShowintopmenu() {
        return showintopmenu;
    }

    public void setShowintopmenu(Integer showintopmenu) {
        this.showintopmenu = showintopmenu;
    }

    /**
     * A check such as getHidden() == 1 unboxes the result and throws NullPointerException when
     * hidden was never set.
     */
    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public String getTemplatename() {
        return templatename;
    }

    public void setTemplatename(String templatename) {
        this.templatename = templatename;
    }

    public String getPostcontentcolumnid() {
        return postcontentcolumnid;
    }

    public void setPostcontentcolumnid(String postcontentcolumnid) {
        this.postcontentcolumnid = postcontentcolumnid;
    }

    public String getPrecontentcolumnid() {
        return precontentcolumnid;
    }

    public void setPrecontentcolumnid(String precontentcolumnid) {
        this.precontentcolumnid = precontentcolumnid;
    }

    public String getRewriteurl() {
        return rewriteurl;
    }

    public void setRewriteurl(String rewriteurl) {
        this.rewriteurl = rewriteurl;
    }

    /**
     * Same handling as hidden: null-check before unboxing.
     */
    public Integer getShowtitle() {
        return showtitle;
    }

    public void setShowtitle(Integer showtitle) {
        this.showtitle = showtitle;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    /**
     * Set independently of custompageurl; nothing here requires both, or either.
     */
    public String getCustompageid() {
        return custompageid;
    }

    public void setCustompageid(String custompageid) {
        this.custompageid = custompageid;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * May return null; Boolean.TRUE.equals(...) treats null as false.
     */
    public Boolean getCustomerchangeablesortorder() {
        return customerchangeablesortorder;
    }

    public void setCustomerchangeablesortorder(Boolean customerchangeablesortorder) {
        this.customerchangeablesortorder = customerchangeablesortorder;
    }
}
