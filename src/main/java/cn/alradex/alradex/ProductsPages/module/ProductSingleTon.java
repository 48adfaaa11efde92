/*
 * Shares one recommended-product list across the app through a single, eagerly created instance.
 */
package cn.alradex.alradex.ProductsPages.module;

import cn.alradex.alradex.ProductsPages.api.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductSingleTon {
    private List<Product> RecommendProductList;

    private static ProductSingleTon instance = new ProductSingleTon();
    private ProductSingleTon(){
    }

    public static synchronized ProductSingleTon getInstance(){
        return instance;
    }
    public   List<Product> getRecommendProductList() {
        // Replaces a null list, whether at first use or after a null was set, with an empty
        // ArrayList, then returns the live list, so callers' edits change the shared state.
        return RecommendProductList!=null?RecommendProductList:(RecommendProductList=new ArrayList<>());
    }

    public   void setRecommendProductList(List<Product> _list) {
        RecommendProductList = _list;
    }

}
