/*
 * Gathers everything a front-end product page needs into one object. That covers the product
 * itself, flags saying whether it uses modifiers or choices, the modifier and its options, each
 * choice with its options, the sub-products and the choice combinations. Fields are filled through
 * setters and read back unchanged. Nothing ties the flags to which lists are set, so callers
 * decide which parts to fill and must check the others for null.
 */
package cn.alradex.alradex.ProductsPages.moduleforfrontproduct;

import java.util.List;

public class ProductForFrontEndAllInfo {

    //存放所有信息的模型
    private ProductForFrontEnd productForFrontEnd;//Json 转化数据模型
    /**
     * Primitive boolean, so it reads false when never set, unlike the boxed Boolean flags in the
     * other beans, which read null.
     */
    private boolean thisIsModifierProduct;  //这个产品是否是调节器产品
    private boolean thisIsChoiceProduct;  //这个产品是否是选择产品


    private List<ProductModifierOption> modifierOptions;//包含调节器以及其调节器选项的总模型
    private ProductModifier productModifier; //调节器的信息

    /**
     * Package-private like the two lists below, so classes in this package can read or assign it
     * directly, bypassing the accessors. Each entry pairs one choice with its own option list.
     */
    List<ProductChoicesWithProductChoiceOptionList> productChoicesTotalInfo;//包含选择以及其选择选项的总模型

    /**
     * Starts as null, the same as an unassigned field, so readers must check for null before
     * iterating.
     */
    List<ProductForFrontEnd> subProductList = null;  //子产品的列表
    List<ProductChoiceCombinations> productChoiceCombinationsList; //产品的选择组合列表


    public ProductForFrontEnd getProductForFrontEnd() {
        return productForFrontEnd;
    }

    public void setProductForFrontEnd(ProductForFrontEnd productForFrontEnd) {
        this.productForFrontEnd = productForFrontEnd;
    }

    public boolean isThisIsModifierProduct() {
        return thisIsModifierProduct;
    }

    public void setThisIsModifierProduct(boolean thisIsModifierProduct) {
        this.thisIsModifierProduct = thisIsModifierProduct;
    }

    public boolean isThisIsChoiceProduct() {
        return thisIsChoiceProduct;
    }

    public void setThisIsChoiceProduct(boolean thisIsChoiceProduct) {
        this.thisIsChoiceProduct = thisIsChoiceProduct;
    }

    public List<ProductModifierOption> getModifierOptions() {
        return modifierOptions;
    }

    public void setModifierOptions(List<ProductModifierOption> modifierOptions) {
        this.modifierOptions = modifierOptions;
    }

    public ProductModifier getProductModifier() {
        return productModifier;
    }

    public void setProductModifier(ProductModifier productModifier) {
        this.productModifier = productModifier;
    }

    public List<ProductChoicesWithProductChoiceOptionList> getProductChoicesTotalInfo() {
        return productChoicesTotalInfo;
    }

    public void setProductChoicesTotalInfo(List<ProductChoicesWithProductChoiceOptionList> productChoicesTotalInfo) {
        this.productChoicesTotalInfo = productChoicesTotalInfo;
    }

    public List<ProductForFrontEnd> getSubProductList() {
        return subProductList;
    }

    public void setSubProductList(List<ProductForFrontEnd> subProductList) {
        this.subProductList = subProductList;
    }

    public List<ProductChoiceCombinations> getProductChoiceCombinationsList() {
        return productChoiceCombinationsList;
    }

    public void setProductChoiceCombinationsList(List<ProductChoiceCombinations> productChoiceCombinationsList) {
        this.productChoiceCombinationsList = productChoiceCombinationsList;
    }
}
