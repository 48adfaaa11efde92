/*
 * Pairs a shipping method bvin with a level name and an amount stored as text. Instances are
 * ordered by the numeric value of that amount, so sorting a list of levels puts the smallest
 * amount first.
 */
package cn.alradex.alradex.main.Api.OrderPlace.module;

import android.support.annotation.NonNull;

import java.math.BigDecimal;

public class ShippingMethodLevel implements Comparable<ShippingMethodLevel>{

    private String Bvin;
    private String Level;
    private String Amount;
    private BigDecimal BigAmount;

    public String getBvin() {
        return Bvin;
    }

    public void setBvin(String bvin) {
        Bvin = bvin;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public BigDecimal getBitAmount(){
        // A new BigDecimal is parsed from Amount on every call. A null Amount throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        return new BigDecimal(Amount);
    }

    @Override
    public int compareTo(@NonNull ShippingMethodLevel o) {
        // BigDecimal.compareTo ignores scale, so "5.0" and "5.00" rank equal, while "8" sorts
        // before "12.50".
        return getBitAmount().compareTo(o.getBitAmount());
    }
}
