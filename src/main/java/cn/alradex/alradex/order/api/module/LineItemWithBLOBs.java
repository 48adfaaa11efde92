/*
 * Extends LineItem with three more free-text fields: custom properties, gift wrap details and a
 * product modifier name. They are stored exactly as set and carried in the same serialized form as
 * the inherited line fields.
 */
package cn.alradex.alradex.order.api.module;

import java.io.Serializable;

public class LineItemWithBLOBs extends LineItem implements Serializable {
    private String customproperties;

    private String giftwrapdetails;
    private String productModifierName;

    public String getProductModifierName() {
        return productModifierName;
    }

    public void setProductModifierName(String productModifierName) {
        this.productModifierName = productModifierName;
    }

    public String getCustomproperties() {
        return customproperties;
    }

    public void setCustomproperties(String customproperties) {
        this.customproperties = customproperties;
    }

    public String getGiftwrapdetails() {
        return giftwrapdetails;
    }

    public void setGiftwrapdetails(String giftwrapdetails) {
        this.giftwrapdetails = giftwrapdetails;
    }
}
