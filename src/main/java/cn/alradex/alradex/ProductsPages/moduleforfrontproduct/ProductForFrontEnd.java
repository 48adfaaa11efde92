/*
 * Read-only product holder with getters only. Nothing in the class sets a field, so every value
 * stays null unless it is filled from outside the class. The price is a BigDecimal, while the
 * shipping weight and image paths are text.
 */
package cn.alradex.alradex.ProductsPages.moduleforfrontproduct;

import java.math.BigDecimal;
import java.util.List;

/**
 * A product as the storefront product page shows it, with its volume price tiers.
 */
public class ProductForFrontEnd {

    private String bvin;//产品id

    private String sku;//产品SKU

    private String productname;//产品名称

    private String shortdescription;//产品简短描述

    /**
     * BigDecimal keeps the price exact in decimal, unlike float or double, so amounts such as 0.10
     * are not rounded.
     */
    private BigDecimal siteprice;//销售价格

    private String imagefilesmall;//小图路径

    private String imagefilemedium;//中图路径

    private String shippingweight;//运输重量

    /**
     * Each entry pairs a starting quantity with the unit price from that quantity. The list is
     * kept in the order it arrived, since nothing here sorts it.
     */
    private List<ProductVolumeDiscounts> volumeDiscountsList;//批量价格

    public String getBvin() {
        return bvin;
    }

    public String getSku() {
        return sku;
    }

    public String getProductname() {
        return productname;
    }

    public String getShortdescription() {
        return shortdescription;
    }

    public BigDecimal getSiteprice() {
        return siteprice;
    }

    public String getImagefilesmall() {
        return imagefilesmall;
    }

    public String getImagefilemedium() {
        return imagefilemedium;
    }

    public String getShippingweight() {
        return shippingweight;
    }

    /**
     * Returns the list object itself. A caller that changes it changes this product's tiers.
     */
    public List<ProductVolumeDiscounts> getVolumeDiscountsList() {
        return volumeDiscountsList;
    }
}
