/*
 * Describes one selectable option of a product choice, linked to its parent choice through
 * productchoiceid, as a bean that a JSON mapper fills through its setters. Getters and setters
 * pass values straight through without validation.
 */
package cn.alradex.alradex.ProductsPages.moduleforfrontproduct;

/**
 自动生成的对象ProductChoiceOptions
 JSON转化的
 */
public class ProductChoiceOptions {
    private String bvin;//Products对应的选择的个性化id
    private String productchoiceid;//对应的连表选择的id,对应表是productchoices
    private String productchoicename;//用户购买产品时看到的内容，   比如，颜色，编织
    /**
     * Boxed Integer that stays null when unset, so sorting options by it needs a null check.
     */
    private Integer order;//排序顺序
    private String lastupdated;//最近更新

    //默认是false
    private Boolean isdefault = false;    //这个连表选择的选项是否是默认的

    public Boolean getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(Boolean isdefault) {
        this.isdefault = isdefault;
    }


    //Products对应的选择的个性化id
    public String getBvin()
    {
        return this.bvin;
    }
    public void setBvin(String bvin)
    {
        this.bvin=bvin;
    }

    //对应的连表选择的id,对应表是productchoices
    public String getProductchoiceid()
    {
        return this.productchoiceid;
    }
    public void setProductchoiceid(String productchoiceid)
    {
        this.productchoiceid=productchoiceid;
    }

    //用户购买产品时看到的内容，   比如，颜色，编织
    public String getProductchoicename()
    {
        return this.productchoicename;
    }
    public void setProductchoicename(String productchoicename)
    {
        this.productchoicename=productchoicename;
    }

    //排序顺序
    public Integer getOrder()
    {
        return this.order;
    }
    public void setOrder(Integer order)
    {
        this.order=order;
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
}
