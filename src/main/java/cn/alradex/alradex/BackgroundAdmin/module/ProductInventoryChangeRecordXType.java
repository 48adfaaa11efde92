package cn.alradex.alradex.BackgroundAdmin.module;

import java.io.Serializable;

/**
 * Links a change record to one change type. typeobjectbvin holds the related order number, when
 * the type has one.
 */
public class ProductInventoryChangeRecordXType implements Serializable {

    private String typebvin;
    private String typeobjectbvin;

    public String getTypebvin() {
        return typebvin;
    }

    public void setTypebvin(String typebvin) {
        this.typebvin = typebvin;
    }

    public String getTypeobjectbvin() {
        return typeobjectbvin;
    }

    public void setTypeobjectbvin(String typeobjectbvin) {
        this.typeobjectbvin = typeobjectbvin;
    }
}
