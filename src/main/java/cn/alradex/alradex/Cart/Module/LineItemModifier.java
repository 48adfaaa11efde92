/*
 * Mutable holder for one modifier on a cart line item: a name/value pair, identifiers for itself,
 * its line item and its modifier, a display flag, an order value and a last-updated string. Each
 * getter returns its field as stored and each setter replaces it, with no checks or conversion.
 */
package cn.alradex.alradex.Cart.Module;

public class LineItemModifier {

    private String bvin;

    private String lineitembvin;

    private String modifierbvin;

    private String modifiername;

    private String modifiervalue;

    /**
     * Boxed, so it stays null until set, and unboxing an unset value into a boolean throws
     * NullPointerException.
     */
    private Boolean displaytocustomer;

    /**
     * Also boxed and null until set, so callers sorting on it must handle null.
     */
    private Integer order;

    /**
     * Held as plain text; nothing here parses or validates it as a time.
     */
    private String lastupdated;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getLineitembvin() {
        return lineitembvin;
    }

    public void setLineitembvin(String lineitembvin) {
        this.lineitembvin = lineitembvin;
    }

    public String getModifierbvin() {
        return modifierbvin;
    }

    public void setModifierbvin(String modifierbvin) {
        this.modifierbvin = modifierbvin;
    }

    public String getModifiername() {
        return modifiername;
    }

    public void setModifiername(String modifiername) {
        this.modifiername = modifiername;
    }

    public String getModifiervalue() {
        return modifiervalue;
    }

    public void setModifiervalue(String modifiervalue) {
        this.modifiervalue = modifiervalue;
    }

    public Boolean getDisplaytocustomer() {
        return displaytocustomer;
    }

    public void setDisplaytocustomer(Boolean displaytocustomer) {
        this.displaytocustomer = displaytocustomer;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getLastupdated() {
        return lastupdated;
    }

    public void setLastupdated(String lastupdated) {
        this.lastupdated = lastupdated;
    }
}
