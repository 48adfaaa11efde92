package cn.alradex.alradex.ProductsPages.moduleforfrontproduct;

import java.math.BigDecimal;

/**
 * One volume price tier of a product: from qty pieces on, one piece costs amount.
 */
public class ProductVolumeDiscounts {

    private Integer qty;//起订数量

    private BigDecimal amount;//该数量起的单价

    public Integer getQty() {
        return qty;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
