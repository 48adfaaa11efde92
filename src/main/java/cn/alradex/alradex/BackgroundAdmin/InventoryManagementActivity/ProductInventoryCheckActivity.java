/*
 * Shows one product's stock and catalog details, read from a ProductWithInventory passed in the
 * starting Intent; nothing here writes back to the server or to the passed item. onCreate binds
 * every view first and then fills the product half and the inventory half separately, so a null
 * Product or a null ProductInventory leaves only that half of the layout as it was inflated.
 * Prices and quantities arrive as decimal strings and are trimmed for display, and any missing
 * value shows "--".
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.ProductsPages.api.ProductInventory;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

public class ProductInventoryCheckActivity extends AsyncTaskActivity {

    private TextView ProductCurrentInventoryTextView;               //商品该SKU的库存数量
    private TextView ProductForSaleNumberTextView;                  //商品可供销售的实际数量
    private TextView ProductReservedNumberTextView;                 //商品预留数量
    private TextView ProductShortNameTextView;                      //商品名称
    private TextView ProductSKUTextView;                            //商品SKU编码
    private TextView ProductFullNameTextView;                      //商品全称
    private TextView ProductSitePriceTextView;                      //商品售价
    private TextView ProductIntroductionTextView;                   //商品介绍
    private TextView ProductKeyWordsTextView;
    private ImageView ProductImageView;                             //商品图片
    private android.support.v7.widget.Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_detail_check_for_inventory_change_and_management);
        Intent SingleProductIntent = getIntent();
        // The caller must put a ProductWithInventory under this key, because CurrentItem is
        // dereferenced further down with no check.
        ProductWithInventory CurrentItem = (ProductWithInventory) SingleProductIntent.getSerializableExtra(Const.ONLY_CHECK_INVENTORY_BY_QR_CODE);
        // Only the title is set on the toolbar. It is not installed as the action bar here, so no
        // menu or Up handling comes from it.
        toolbar = (android.support.v7.widget.Toolbar)findViewById(R.id.inventory_detail_check_toolbar_for_inventory_main_page);
        toolbar.setTitle("商品库存详情");
        ProductImageView = (ImageView)findViewById(R.id.activity_scan_to_edit_image_view_for_inventory_main_page);
        ProductShortNameTextView = (TextView)findViewById(R.id.activity_scan_to_edit_product_name_text_view_for_inventory_main_page);
        ProductSKUTextView = (TextView)findViewById(R.id.activity_scan_to_edit_product_sku_text_view_for_inventory_main_page);
        ProductCurrentInventoryTextView = (TextView)findViewById(R.id.activity_scan_to_edit_product_inventory_number_text_view_for_inventory_main_page);
        ProductReservedNumberTextView = (TextView)findViewById(R.id.activity_scan_to_edit_product_inventory_reserve_number_text_view_for_inventory_main_page);
        ProductFullNameTextView = (TextView)findViewById(R.id.inventory_detail_check_activity_product_full_name_text_view_for_display);
        ProductSitePriceTextView = (TextView)findViewById(R.id.inventory_detail_check_activity_product_price_name_text_view_for_display);
        ProductIntroductionTextView = (TextView)findViewById(R.id.inventory_detail_check_activity_product_introduction_text_view_for_display);
        ProductKeyWordsTextView = (TextView)findViewById(R.id.inventory_detail_check_activity_product_keyword_text_view_for_text);
        ProductForSaleNumberTextView = (TextView)findViewById(R.id.activity_scan_to_edit_inventory_for_sale_for_display);
        // Views are looked up before this point so that both the product block and the inventory
        // block can write to them independently.
        Product CurrentProduct = CurrentItem.getProduct();
        if (CurrentProduct != null){
            ProductShortNameTextView.setText(CurrentProduct.getProductname());
            ProductSKUTextView.setText(CurrentProduct.getSku());
            String CurrentProductPrice = CurrentProduct.getSiteprice();
            // Keeps at most two digits after the dot, e.g. "128.5000" becomes "128.50". A null price, one
            // with no dot, or one starting with the dot shows "--".
            if (CurrentProductPrice != null && CurrentProductPrice.indexOf(".")>0){
                // Math.min covers prices with fewer than two decimals: for "12.5" the dot is at 2,
                // 2+3=5 exceeds the length 4, so the cut stays at 4 and "12.5" is shown unchanged.
                CurrentProductPrice = CurrentProductPrice.substring(0,Math.min(CurrentProductPrice.indexOf(".")+3, CurrentProductPrice.length()));
            }else {
                CurrentProductPrice = "--";
            }
            // The medium image is preferred and the small one is the fallback. If both are null or
            // empty, the URL stays "" and Glide is still asked to load it into the image view.
            String IMAGE_URL = "";
            String ImagePath = CurrentProduct.getImagefilemedium();
            String SmallImagePath = CurrentProduct.getImagefilesmall();
            // Each path is appended to the server's image base URL, so the stored paths are
            // relative to that base.
            if (ImagePath != null && ImagePath.length()>0){
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            }else if (SmallImagePath != null && SmallImagePath.length()>0){
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }
            ProductFullNameTextView.setText(CurrentProduct.getMetatitle());             //商品全称(title)
            ProductSitePriceTextView.setText(CurrentProductPrice);                      //商品售价(sitePrice)
            ProductIntroductionTextView.setText(CurrentProduct.getMetadescription());    //商品介绍(description)
            ProductKeyWordsTextView.setText(CurrentProduct.getKeywords());
            Glide.with(this)
                    .load(IMAGE_URL)
                    .into(ProductImageView);
        }
        // The inventory block runs even when the product is null, and the reverse is also true.
        ProductInventory CurrentInventory = CurrentItem.getProductInventory();
        if (CurrentInventory != null){
            String InventoryReserved = CurrentInventory.getQuantityreserved();  //预留(锁定数量)
            String InventoryAvailable = CurrentInventory.getQuantityavailable();//当前库存数量
            String InventoryForSale = CurrentInventory.getQuantityavailableforsale();
            // Quantities arrive as decimal strings and the fraction is dropped, e.g. "36.0000"
            // shows "36". A null or empty value shows "--". The for-sale
            // and reserved counts below follow the same rule.
            if (InventoryAvailable != null && InventoryAvailable.indexOf(".")>0){
                // A value with no dot, such as "36", passes through unchanged. So does one that
                // starts with the dot, such as ".5", because indexOf returns 0 and fails the > 0
                // test.
                InventoryAvailable = InventoryAvailable.substring(0,InventoryAvailable.indexOf("."));
            }else if (InventoryAvailable == null || InventoryAvailable.isEmpty()){
                InventoryAvailable = "--";
            }
            if (InventoryForSale != null && InventoryForSale.indexOf(".")>0){
                InventoryForSale = InventoryForSale.substring(0,InventoryForSale.indexOf("."));
            }else if (InventoryForSale == null || InventoryForSale.isEmpty()){
                InventoryForSale = "--";
            }
            if (InventoryReserved != null && InventoryReserved.indexOf(".")>0){
                InventoryReserved = InventoryReserved.substring(0,InventoryReserved.indexOf("."));
            }else if (InventoryReserved == null || InventoryReserved.isEmpty()){
                InventoryReserved = "--";
            }
            // The available, reserved and for-sale counts go to three separate views. Each one is
            // formatted on its own, so one can show "--" while the others show numbers.
            ProductCurrentInventoryTextView.setText(InventoryAvailable);
            ProductReservedNumberTextView.setText(InventoryReserved);
            ProductForSaleNumberTextView.setText(InventoryForSale);
        }
    }
}
