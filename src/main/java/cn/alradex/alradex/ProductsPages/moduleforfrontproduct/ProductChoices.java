/*
 * Describes one choice offered on a product, such as a colour. Options in ProductChoiceOptions
 * point back to it through productchoiceid, and ProductChoiceCombinations rows point to it through
 * choiceid. It is a plain bean: every field is null until its setter runs, and getters return the
 * stored value unchanged.
 */
package cn.alradex.alradex.ProductsPages.moduleforfrontproduct;

/**
 自动生成的对象ProductChoices
 JSON转化的
 用于前端产品页面显示
 */
public class ProductChoices {
    private String bvin;//个性化选择的id
    private String choicename;//选择的个性化的名称
    private String choicedisplayname;//显示给用户的选择名称，比如颜色。
    private String productid;//对应的产品id
    /**
     * Boxed Boolean, so a missing value stays null; the 1 and 0 in the note describe the source
     * data, while this field holds true, false or null.
     */
    private Boolean sharedchoice;//是否由所有子产品共享，  1为需要共享，0为不需要共享
    /**
     * Free text; nothing here limits it to a fixed set of values.
     */
    private String choicetype;//个性化选择的类型
    private String lastupdated;//最近更新

    //个性化选择的id
    public String getBvin()
    {
        return this.bvin;
    }
    public void setBvin(String bvin)
    {
        this.bvin=bvin;
    }

    //选择的个性化的名称
    public String getChoicename()
    {
        return this.choicename;
    }
    public void setChoicename(String choicename)
    {
        this.choicename=choicename;
    }

    //显示给用户的选择名称，比如颜色。
    public String getChoicedisplayname()
    {
        return this.choicedisplayname;
    }
    public void setChoicedisplayname(String choicedisplayname)
    {
        this.choicedisplayname=choicedisplayname;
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

    //是否由所有子产品共享，  1为需要共享，0为不需要共享
    public Boolean getSharedchoice()
    {
        return this.sharedchoice;
    }
    public void setSharedchoice(Boolean sharedchoice)
    {
        this.sharedchoice=sharedchoice;
    }

    //个性化选择的类型
    public String getChoicetype()
    {
        return this.choicetype;
    }
    public void setChoicetype(String choicetype)
    {
        this.choicetype=choicetype;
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
