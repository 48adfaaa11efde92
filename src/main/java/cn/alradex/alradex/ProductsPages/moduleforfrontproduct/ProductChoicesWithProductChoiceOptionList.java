/*
 * Groups one ProductChoices with the list of its ProductChoiceOptions and the option currently
 * picked, so a page can render a choice and its options as one unit. The class only stores
 * references. Nothing checks that the selected option is in the list or that the options belong to
 * that choice.
 */
package cn.alradex.alradex.ProductsPages.moduleforfrontproduct;

import java.util.List;

public class ProductChoicesWithProductChoiceOptionList {

    private List<ProductChoiceOptions> productChoiceOptions; //选择所对应的选择选项
    private ProductChoices productChoices;//产品的颜色或者编织选择

    private ProductChoiceOptions CurrentSelectedChoiceOptions;//选择选项中当前选择的选项

    public ProductChoiceOptions getCurrentSelectedChoiceOptions() {
        return CurrentSelectedChoiceOptions;
    }

    public void setCurrentSelectedChoiceOptions(ProductChoiceOptions currentSelectedChoiceOptions) {
        CurrentSelectedChoiceOptions = currentSelectedChoiceOptions;
    }

    public ProductChoices getProductChoices() {
        return productChoices;
    }

    public void setProductChoices(ProductChoices productChoices) {
        this.productChoices = productChoices;
    }


    public List<ProductChoiceOptions> getProductChoiceOptions() {
        return productChoiceOptions;
    }

    public void setProductChoiceOptions(List<ProductChoiceOptions> productChoiceOptions) {
        this.productChoiceOptions = productChoiceOptions;
    }
}
