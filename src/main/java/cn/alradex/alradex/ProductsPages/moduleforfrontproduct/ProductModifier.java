package cn.alradex.alradex.ProductsPages.moduleforfrontproduct;

/**
 * The modifier (调节器) of a modifier product; its options are ProductModifierOption.
 */
public class ProductModifier {

    private String bvin;//调节器id

    private String name;//调节器名称

    private String displayname;//调节器显示名称

    public String getBvin() {
        return bvin;
    }

    public String getName() {
        return name;
    }

    public String getDisplayname() {
        return displayname;
    }
}
