/*
 * Carries one product entry for app search results: a medium image file reference, the product
 * name, sku, bvin and two prices, all held as strings with plain getters and setters and no
 * validation.
 */
package cn.alradex.alradex.main.module;

public class ProductForAppSearch {

    private String imagefilemedium;
    private String productname;
    private String sku;
    private String bvin;
    /**
     * Site and list prices are strings, so any numeric comparison, sorting or formatting must
     * parse them first; nothing here checks that they hold numbers.
     */
    private String siteprice;
    private String listprice;

    public String getImagefilemedium() {
        return imagefilemedium;
    }

    public void setImagefilemedium(String imagefilemedium) {
        this.imagefilemedium = imagefilemedium;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getSiteprice() {
        return siteprice;
    }

    public void setSiteprice(String siteprice) {
        this.siteprice = siteprice;
    }

    public String getListprice() {
        return listprice;
    }

    public void setListprice(String listprice) {
        this.listprice = listprice;
    }
}
