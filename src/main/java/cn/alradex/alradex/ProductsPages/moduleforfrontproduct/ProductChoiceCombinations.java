/*
 * Holds one row that ties a product, and its parent product, to one choice and one option of that
 * choice. It is a plain bean with the implicit no-argument constructor and getter/setter pairs, so
 * a JSON mapper can fill it by property name. Each getter returns the stored field unchanged and
 * each setter replaces it without checks. Every field stays null until its setter runs.
 */
package cn.alradex.alradex.ProductsPages.moduleforfrontproduct;

/**
    自动生成的对象ProductChoiceCombinations
    JSON转化的
    用于前端产品的页面
 */
public class ProductChoiceCombinations {
    private String bvin;//id
    private String choiceid;//指向选择的外键                         对应表为 productchoices
    private String choiceoptionid;//指向选择选项的外键              对应表为 productchoiceoptions
    private String productid;//对应的产品id
    private String parentproductid;//父产品id
    /**
     * Boxed Boolean, so it stays null when the source leaves it out; using it directly as a
     * condition unboxes it, which throws NullPointerException on null, so check for null first.
     */
    private Boolean available;//是否可用                           1为可用，0为不可用
    /**
     * Kept as plain text; nothing here parses it as a date, so its format is whatever the source
     * sends.
     */
    private String lastupdated;//最新更新

    //商品的个性版本
    public String getBvin()
    {
        return this.bvin;
    }
    public void setBvin(String bvin)
    {
        this.bvin=bvin;
    }

    //指向选择的外键                         对应表为 productchoices
    public String getChoiceid()
    {
        return this.choiceid;
    }
    public void setChoiceid(String choiceid)
    {
        this.choiceid=choiceid;
    }

    //指向选择选项的外键              对应表为 productchoiceoptions
    public String getChoiceoptionid()
    {
        return this.choiceoptionid;
    }
    public void setChoiceoptionid(String choiceoptionid)
    {
        this.choiceoptionid=choiceoptionid;
    }

    //对应的产品id
    public String getProductid()
    {
        return this.productid;
    }
    public void setProductid(String productid)
    {
        this.productid=productid;
    }

    //父产品id
    public String getParentproductid()
    {
        return this.parentproductid;
    }
    public void setParentproductid(String parentproductid)
    {
        this.parentproductid=parentproductid;
    }

    //是否可用                           1为可用，0为不可用
    public Boolean getAvailable()
    {
        return this.available;
    }
    public void setAvailable(Boolean available)
    {
        this.available=available;
    }

    //最新更新
    public String getLastupdated()
    {
        return this.lastupdated;
    }
    public void setLastupdated(String lastupdated)
    {
        this.lastupdated=lastupdated;
    }
}
