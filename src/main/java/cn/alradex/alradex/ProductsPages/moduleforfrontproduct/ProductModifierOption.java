/*
 * Holds one option of a product modifier, tied to it by modifierid, with the amounts by which
 * picking it changes cost, price, shipping and weight. It is a plain bean filled through setters,
 * and each getter returns the stored value as is. Every field, including isdefault, starts as
 * null, so code that sums adjustments must treat a null amount explicitly.
 */
package cn.alradex.alradex.ProductsPages.moduleforfrontproduct;

import java.math.BigDecimal;

/**
    自动生成的对象ProductModifierOption
    JSON转化的
    需要在前端显示的内容
 */
public class ProductModifierOption {
    private String bvin;//个性化调节器id
    private String modifierid;//对应调节器id
    private String name;//个性化调节器名称
    /**
     * Boxed Integer that is null when unset, so ordering options by it needs a null check.
     */
    private Integer order;//排序
    /**
     * BigDecimal keeps decimal amounts exact when they are added to prices. The numbers after the
     * notes on this field and the next three are not applied anywhere here; each field starts as
     * null.
     */
    private BigDecimal costadjustment;//产品成本预算调节      0
    private BigDecimal priceadjustment;//产品价格调节       2
    private BigDecimal shippingadjustment;//运输成本调节     0
    private BigDecimal weightadjustment;//产品重量调节       0
    /**
     * Unlike ProductChoiceOptions.isdefault, this has no initial value, so it is null rather than
     * false when the source omits it.
     */
    private Boolean isdefault;//是否默认产品    1为默认，0为非默认
    private String lastupdated;//最近更新

    //个性化调节器id
    public String getBvin()
    {
        return this.bvin;
    }
    public void setBvin(String bvin)
    {
        this.bvin=bvin;
    }

    //对应调节器id
    public String getModifierid()
    {
        return this.modifierid;
    }
    public void setModifierid(String modifierid)
    {
        this.modifierid=modifierid;
    }

    //个性化调节器名称
    public String getName()
    {
        return this.name;
    }
    public void setName(String name)
    {
        this.name=name;
    }

    //排序
    public Integer getOrder()
    {
        return this.order;
    }
    public void setOrder(Integer order)
    {
        this.order=order;
    }

    //产品成本预算调节      0
    public BigDecimal getCostadjustment()
    {
        return this.costadjustment;
    }
    public void setCostadjustment(BigDecimal costadjustment)
    {
        this.costadjustment=costadjustment;
    }

    //产品价格调节       2
    public BigDecimal getPriceadjustment()
    {
        return this.priceadjustment;
    }
    public void setPriceadjustment(BigDecimal priceadjustment)
    {
        this.priceadjustment=priceadjustment;
    }

    //运输成本调节     0
    public BigDecimal getShippingadjustment()
    {
        return this.shippingadjustment;
    }
    public void setShippingadjustment(BigDecimal shippingadjustment)
    {
        this.shippingadjustment=shippingadjustment;
    }

    //产品重量调节       0
    public BigDecimal getWeightadjustment()
    {
        return this.weightadjustment;
    }
    public void setWeightadjustment(BigDecimal weightadjustment)
    {
        this.weightadjustment=weightadjustment;
    }

    //是否默认产品    1为默认，0为非默认
    public Boolean getIsdefault()
    {
        return this.isdefault;
    }
    public void setIsdefault(Boolean isdefault)
    {
        this.isdefault=isdefault;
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
