/*
 * Mutable, serializable holder for a product expiry setting that pairs a timestamp String with an
 * int switch.
 */
package cn.alradex.alradex.ProductsPages.module;

import java.io.Serializable;

/**
 * 这个类用于保存产品的自定义属性
 * 现在只有过期这一个属性
 */
public class ProductCustomizedPropertyForApp implements Serializable {


    private String ExpirationDateTimeStamp;
    /**
     * Starts at 0 for every new instance, while the timestamp field starts null.
     */
    private int supportExpiration = 0;

    public String getExpirationDateTimeStamp() {
        return ExpirationDateTimeStamp;
    }

    public void setExpirationDateTimeStamp(String expirationDateTimeStamp) {
        ExpirationDateTimeStamp = expirationDateTimeStamp;
    }

    public int getSupportExpiration() {
        return supportExpiration;
    }

    public void setSupportExpiration(int supportExpiration) {
        this.supportExpiration = supportExpiration;
    }
}
