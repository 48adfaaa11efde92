/*
 * Shows a list of products with their inventory, taken from BackgroundSingleTon, and lets the user
 * pick one to continue an inventory task. onCreate reads an intent extra that later decides the
 * destination screen, sets up the RecyclerView with a bottom-spacing decoration, and hands the
 * singleton's list to the adapter. Each row shows name, SKU, available quantity cut at the decimal
 * point, and an image. Tapping a card writes the chosen item back into the singleton, opens one of
 * two inventory screens, and finishes this activity, so the next screen reads the choice from the
 * singleton rather than from the intent.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange.SelectApplyChangeProductInventory;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.ProductsPages.api.ProductInventory;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;

import com.bumptech.glide.Glide;

import java.util.List;

public class ChildrenProductListActivity extends AppCompatActivity {

    private RecyclerView ChildrenProductRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds the value of the APPLY_CHANGE_INVENTORY_MANUAL_SEARCH extra; onClick compares it with
     * that same constant, and null or any other value sends the user to the scan-to-edit screen.
     */
    private String AddInventoryOrApplyChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_product_list);
        // The extra's key and the value onClick expects are the same constant, so a caller wanting
        // the apply-change path must put that constant as the value as well.
        AddInventoryOrApplyChange = getIntent().getStringExtra(Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH);

        Toolbar toolbar = (Toolbar)findViewById(R.id.activity_children_product_list_toolbar);
        toolbar.setTitle("商品列表");

        ChildrenProductRecyclerView = (RecyclerView)findViewById(R.id.children_product_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        ChildrenProductRecyclerView.setLayoutManager(mLayoutManager);
        ChildrenProductRecyclerView.addItemDecoration(new ChildrenProductListItemDecoration(this));
        ChildrenProductRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter keeps whatever list this returns and calls size() on it in getItemCount, so
        // the screen that opens this activity must have filled the singleton with a non-null list
        // first.
        List<ProductWithInventory> mList = BackgroundSingleTon.getInstance().getChildrenProductWithInventory();


        ChildrenProductListRecyclerAdapter adapter = new ChildrenProductListRecyclerAdapter(mList);
        ChildrenProductRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Adds a gap below every row equal to the badge_height_padding dimension; it only sets offsets
     * and draws nothing.
     */
    class ChildrenProductListItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public ChildrenProductListItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom inset is changed; the other sides keep what the superclass set.
            outRect.bottom = dividerHeight;
        }
    }

    class ChildrenProductListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ProductWithInventory> ChildrenProductList;

        public ChildrenProductListRecyclerAdapter(List<ProductWithInventory> _ChildrenProductList) {
            ChildrenProductList = _ChildrenProductList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChildrenProductListActivity.this).inflate(R.layout.activity_children_product_list_item, parent, false);
            return new ChildrenProductListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChildrenProductListViewHolder viewHolder = (ChildrenProductListViewHolder)holder;
            // The position indexes straight into the list passed to the constructor, so the list
            // must not shrink while it is shown.
            ProductWithInventory ItemData = ChildrenProductList.get(position);

            //展示商品图片、商品名称、商品SKU和商品库存
            Product product = ItemData.getProduct();
            String ProductName = product.getProductname();
            String ProductSku = product.getSku();
            viewHolder.ProductNameTextView.setText(ProductName);
            viewHolder.ProductSKUTextView.setText(ProductSku);

            // Without an inventory record the count view shows "--".
            ProductInventory inventory = ItemData.getProductInventory();
            if (inventory != null) {
                String QuantityReserved = inventory.getQuantityreserved();
                String QuantityAvailable = inventory.getQuantityavailable();

                // Cuts the fraction off for display, e.g. "12.000" becomes "12". Because the check
                // is indexOf > 0, a value that starts with the dot, such as ".5", is left as it
                // is, and a null becomes "--".
                if (QuantityAvailable != null && QuantityAvailable.indexOf(".") > 0) {
                    QuantityAvailable = QuantityAvailable.substring(0, QuantityAvailable.indexOf("."));
                }else if (QuantityAvailable == null) {
                    QuantityAvailable = "--";
                }

                if (QuantityReserved != null && QuantityReserved.indexOf(".") > 0) {
                    QuantityReserved.substring(0, QuantityReserved.indexOf("."));
                }

                // Only the available quantity reaches the screen; the reserved quantity is read
                // but never displayed.
                viewHolder.ProductInventoryNumberTextView.setText(QuantityAvailable);
            } else {
                viewHolder.ProductInventoryNumberTextView.setText("--");
            }


            // Prefers the medium image and falls back to the small one. For example, a null medium
            // path and a small path "a.jpg" give Server.getImageUrl() + "a.jpg". If both are null
            // or empty, Glide is handed the empty string.
            String IMAGE_URL = "";
            String ImagePath = product.getImagefilemedium();
            String SmallImagePath = product.getImagefilesmall();
            if (ImagePath != null && ImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            } else if (SmallImagePath != null && SmallImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }

            // Passing the activity ties the image request to this activity's lifecycle.
            Glide.with(ChildrenProductListActivity.this)
                    .load(IMAGE_URL)
                    .into(viewHolder.ProductImageView);
        }

        @Override
        public int getItemCount() {
            return ChildrenProductList.size();
        }

        /**
         * Caches the row's views and acts as the click listener for the card, which is the only
         * view it registers on.
         */
        class ChildrenProductListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private ImageView ProductImageView;
            private CardView ItemCard;
            private TextView ProductNameTextView;
            private TextView ProductInventoryNumberTextView;
            private TextView ProductSKUTextView;

            public ChildrenProductListViewHolder(View view) {
                super(view);
                ProductImageView = (ImageView)view.findViewById(R.id.children_product_list_item_image_view);

                ItemCard = (CardView)view.findViewById(R.id.children_product_list_item_card);
                ProductNameTextView = (TextView)view.findViewById(R.id.children_product_item_product_name_for_display);
                ProductInventoryNumberTextView = (TextView)view.findViewById(R.id.children_product_item_product_inventory_number_for_display);
                ProductSKUTextView = (TextView)view.findViewById(R.id.children_product_item_product_sku_for_display);

                ItemCard.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == ItemCard.getId()) {
                    // getAdapterPosition gives the row's current place in the adapter at click
                    // time, which is what the list lookup below needs.
                    int position = this.getAdapterPosition();
                    ProductWithInventory item = ChildrenProductList.get(position);
                    // The selection is stored before the next screen starts, because that screen
                    // takes the product from the singleton and not from the intent.
                    BackgroundSingleTon.getInstance().setSelectedProductWithInventory(item);

                    // 判断是点击了添加变更库存还是扫码增加库存
                    if (AddInventoryOrApplyChange != null && AddInventoryOrApplyChange.equals(Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH)) {
                        Intent intent = new Intent(ChildrenProductListActivity.this, SelectApplyChangeProductInventory.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(ChildrenProductListActivity.this, ScanToEditInventoryActivity.class);
                        startActivity(intent);
                    }
                    // Finishing here removes the list from the back stack, so pressing back on the
                    // next screen does not return to it.
                    ChildrenProductListActivity.this.finish();
                }
            }
        }
    }

}
