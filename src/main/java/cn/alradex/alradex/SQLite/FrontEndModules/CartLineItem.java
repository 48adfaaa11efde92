/*
 * Stores one cart line: a product entry with its quantity, prices, modifier details and local
 * image paths. It extends LitePal's DataSupport, so it can be saved and queried as a table row,
 * with each field mapped to a column. It is also filled from JSON through its setters. Nearly
 * every value, including prices and quantities, is kept as a String. Callers therefore parse
 * numbers themselves and must handle null or non-numeric text.
 */
package cn.alradex.alradex.SQLite.FrontEndModules;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
    自动生成的对象CartLineItem
    JSON转化的
 */
public class CartLineItem extends DataSupport {
    /**
     * LitePal treats a field named id as the table's generated key, so it stays null until the row
     * is saved; it is separate from bvin.
     */
    private Integer id;
    /**
     * The unique constraint allows at most one row per bvin. Saving a second object with the same
     * bvin is rejected by the database rather than adding a duplicate line.
     */
    @Column(unique = true)
    private String bvin;//Cart 的id  那个字段，购物项目的id
    private String lastupdated;//最近更新
    private String productid;//产品id
    private String orderbvin;//订单表中对应的id
    /**
     * Text rather than BigDecimal, unlike ProductModifierOption. A value such as the noted one
     * must be parsed, for example with new BigDecimal(baseprice), before computing; null throws
     * NullPointerException and empty text throws NumberFormatException.
     */
    private String baseprice;//产品基本价格   4.0000
    private String discounts;//折扣
    private String adjustedprice;//调节价格    4.0000
    private String shippingportion;//运费部分
    private String taxportion;//税
    private String modifierWeight;//重量
    private String productname;//产品名称
    private String productshortdescription;//产品简短描述
    private String productsku;//产品SKU
    /**
     * Held as text, so a check for approval must compare against the string "1", not the number 1.
     */
    private String statuscode;//状态码    0或1     1为通过
    private String statusname;//状态名称
    private String additionaldiscount;//额外折扣
    private String adminprice;//管理员调节价格
    /**
     * This and the next two fields are single strings; any structure inside them is not parsed by
     * this class.
     */
    private String kitselections;//套装选择信息
    private String customproperties;//自定义属性
    private String giftwrapdetails;//礼品包装详情


    //下面是ProductModifiers
    private String productType; //Modifiers 还是Choices?
    private String modifierBvin;//调节器的id
    private String modifierName;//调节器的名称
    private String modifierValue;//调节器的值
    private String modifierDisplayName;//调节器显示的名称

    //数量
    private String quantity;//产品数量
    /**
     * Set independently of quantity and price, so nothing here keeps it equal to their product;
     * code that changes quantity must update this too.
     */
    private String linetotal;//商品总价
    /**
     * Like quantity these are text, and nothing here keeps them at or below quantity.
     */
    private String quantityreturned;//返回此单产品的数量
    private String quantityshipped;//发送此单产品的数量

    //本地图片路径（大图和小图）
    private String imagePath;
    /**
     * Pairs with imagePath as the large and small copies of one picture. Both are plain path
     * strings, and nothing here checks that the files exist.
     */
    private String smallImagePath;

    /**
     * Separate from modifierWeight; each has its own setter and neither updates the other.
     */
    private String ProductShippingWeight;

    public String getProductShippingWeight() {
        return ProductShippingWeight;
    }

    public void setProductShippingWeight(String productShippingWeight) {
        ProductShippingWeight = productShippingWeight;
    }

    public String getBvin()
    {
        return this.bvin;
    }
    public void setBvin(String bvin)
    {
        this.bvin=bvin;
    }

    public Integer getId()
    {
        return this.id;
    }
    public void setId(Integer id)
    {
        this.id=id;
    }

    //最近更新
    public String getLastupdated()
    {
        return this.lastupdated;
    }
    public void setLastupdated(String lastupdated)
    {
        this.lastupdated=lastupdated;
    }


    //产品id
    public String getProductid()
    {
        return this.productid;
    }
    public void setProductid(String productid)
    {
        this.productid=productid;
    }

    //订单表中对应的id
    public String getOrderbvin()
    {
        return this.orderbvin;
    }
    public void setOrderbvin(String orderbvin)
    {
        this.orderbvin=orderbvin;
    }

    //产品基本价格   4.0000
    public String getBaseprice()
    {
        return this.baseprice;
    }
    public void setBaseprice(String baseprice)
    {
        this.baseprice=baseprice;
    }

    //折扣
    public String getDiscounts()
    {
        return this.discounts;
    }
    public void setDiscounts(String discounts)
    {
        this.discounts=discounts;
    }

    //调节价格    4.0000
    public String getAdjustedprice()
    {
        return this.adjustedprice;
    }
    public void setAdjustedprice(String adjustedprice)
    {
        this.adjustedprice=adjustedprice;
    }

    //运费部分
    public String getShippingportion()
    {
        return this.shippingportion;
    }
    public void setShippingportion(String shippingportion)
    {
        this.shippingportion=shippingportion;
    }

    //税
    public String getTaxportion()
    {
        return this.taxportion;
    }
    public void setTaxportion(String taxportion)
    {
        this.taxportion=taxportion;
    }

    //重量
    public String getModifierWeight()
    {
        return this.modifierWeight;
    }
    public void setModifierWeight(String modifierWeight)
    {
        this.modifierWeight=modifierWeight;
    }

    //产品名称
    public String getProductname()
    {
        return this.productname;
    }
    public void setProductname(String productname)
    {
        this.productname=productname;
    }

    //产品简短描述
    public String getProductshortdescription()
    {
        return this.productshortdescription;
    }
    public void setProductshortdescription(String productshortdescription)
    {
        this.productshortdescription=productshortdescription;
    }

    //产品SKU
    public String getProductsku()
    {
        return this.productsku;
    }
    public void setProductsku(String productsku)
    {
        this.productsku=productsku;
    }

    //状态码    0或1     1为通过
    public String getStatuscode()
    {
        return this.statuscode;
    }
    public void setStatuscode(String statuscode)
    {
        this.statuscode=statuscode;
    }

    //状态名称
    public String getStatusname()
    {
        return this.statusname;
    }
    public void setStatusname(String statusname)
    {
        this.statusname=statusname;
    }

    //额外折扣
    public String getAdditionaldiscount()
    {
        return this.additionaldiscount;
    }
    public void setAdditionaldiscount(String additionaldiscount)
    {
        this.additionaldiscount=additionaldiscount;
    }

    //管理员调节价格
    public String getAdminprice()
    {
        return this.adminprice;
    }
    public void setAdminprice(String adminprice)
    {
        this.adminprice=adminprice;
    }

    //套装选择信息
    public String getKitselections()
    {
        return this.kitselections;
    }
    public void setKitselections(String kitselections)
    {
        this.kitselections=kitselections;
    }

    //自定义属性
    public String getCustomproperties()
    {
        return this.customproperties;
    }
    public void setCustomproperties(String customproperties)
    {
        this.customproperties=customproperties;
    }

    //礼品包装详情
    public String getGiftwrapdetails()
    {
        return this.giftwrapdetails;
    }
    public void setGiftwrapdetails(String giftwrapdetails)
    {
        this.giftwrapdetails=giftwrapdetails;
    }


    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getModifierBvin() {
        return modifierBvin;
    }

    public void setModifierBvin(String modifierBvin) {
        this.modifierBvin = modifierBvin;
    }

    public String getModifierName() {
        return modifierName;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public String getModifierValue() {
        return modifierValue;
    }

    public void setModifierValue(String modifierValue) {
        this.modifierValue = modifierValue;
    }

    public String getModifierDisplayName() {
        return modifierDisplayName;
    }

    public void setModifierDisplayName(String modifierDisplayName) {
        this.modifierDisplayName = modifierDisplayName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getLinetotal() {
        return linetotal;
    }

    public void setLinetotal(String linetotal) {
        this.linetotal = linetotal;
    }

    public String getQuantityreturned() {
        return quantityreturned;
    }

    public void setQuantityreturned(String quantityreturned) {
        this.quantityreturned = quantityreturned;
    }

    public String getQuantityshipped() {
        return quantityshipped;
    }

    public void setQuantityshipped(String quantityshipped) {
        this.quantityshipped = quantityshipped;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSmallImagePath() {
        return smallImagePath;
    }

    public void setSmallImagePath(String smallImagePath) {
        this.smallImagePath = smallImagePath;
    }
}
