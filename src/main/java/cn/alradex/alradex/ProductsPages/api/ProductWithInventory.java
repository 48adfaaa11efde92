/*
 * Groups three objects about the same product so they can be passed as one value. Each is a plain
 * reference set and read through its own getter and setter, and any of them may be null until set.
 */
package cn.alradex.alradex.ProductsPages.api;

import cn.alradex.alradex.ProductsPages.module.ProductCustomizedPropertyForApp;

import java.io.Serializable;

/**
 * A product together with its inventory figures and its customised properties (the expiry
 * settings). Serializable, so it can travel in an Intent.
 */
public class ProductWithInventory implements Serializable {

    /**
     * Java serialization writes the object behind each field. For Intent transfer to succeed,
     * Product, ProductInventory and ProductCustomizedPropertyForApp must therefore be serializable
     * too.
     */
    private Product product;
    private ProductInventory productInventory;
    private ProductCustomizedPropertyForApp productCustomizedPropertyForApp;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ProductInventory getProductInventory() {
        return productInventory;
    }

    public void setProductInventory(ProductInventory productInventory) {
        this.productInventory = productInventory;
    }

    public ProductCustomizedPropertyForApp getProductCustomizedPropertyForApp() {
        return productCustomizedPropertyForApp;
    }

    public void setProductCustomizedPropertyForApp(ProductCustomizedPropertyForApp productCustomizedPropertyForApp) {
        this.productCustomizedPropertyForApp = productCustomizedPropertyForApp;
    }
}
