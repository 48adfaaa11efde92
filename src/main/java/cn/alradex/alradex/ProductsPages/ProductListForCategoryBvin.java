/*
 * Shows the products of one category in a two-column grid and opens a product's detail screen when
 * a grid item is tapped. onCreate reads the category bvin and name from the launching intent.
 * DoGetProducts then runs ApiGetProductByCategory behind a progress dialog. On success the
 * returned list replaces mProductDataList and setAdapter attaches ProductListAdapter, which reads
 * that same list for its count, its binding and its clicks. A missing bvin, an empty result or a
 * network error shows a toast and closes the activity.
 */
package cn.alradex.alradex.ProductsPages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.ProductsPages.api.ApiGetProductByCategory;
import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ProductListForCategoryBvin extends AsyncTaskActivity
{
    private RecyclerView ProductRecyclerView ;
    /**
     * Holds the products the adapter shows. onSuccess replaces it wholesale with the server
     * result, and its positions are the adapter positions.
     */
    private List<Product> mProductDataList = new ArrayList<Product>() ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_for_a_category_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.product_for_a_category_tool_bar) ;
        ProductRecyclerView = (RecyclerView) findViewById(R.id.product_for_a_category_recycler_view) ;
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this , 2 , GridLayoutManager.VERTICAL , false) ;
        ProductRecyclerView.setLayoutManager(gridLayoutManager);

        String CategoryBvin = getIntent().getStringExtra(Const.CATEGORY_BVIN_FOR_PRODUCT_LIST) ;

        // Without a category bvin there is nothing to request, so the screen shows an error toast
        // and finishes instead of loading.
        if((CategoryBvin != null) && (CategoryBvin.length() > 0))
        {
            DoGetProducts(CategoryBvin);
        }else
        {
            ToastUtil.showToast(this , "获取商品列表错误！") ;
            finish();
        }

        // The toolbar title is the category name the caller put in the same intent.
        String CategoryName = getIntent().getStringExtra(Const.CATEGORY_NAME_FOR_PRODUCT_LIST) ;
        toolbar.setTitle(CategoryName);
    }

    private void DoGetProducts(String CategoryBvin)
    {
        // The dialog stays up until one of the two callbacks hides it.
        showProgressDialog();
        attachAsyncTaskResult(new ApiGetProductByCategory(this , CategoryBvin) , new AsyncResult<ApiGetProductByCategory.Response>()
        {
            @Override
            public void onSuccess(ApiGetProductByCategory.Response response)
            {
                hideProgressDialog();
                // A null response hides the dialog but attaches no adapter, so the grid stays
                // blank and the activity stays open.
                if(response == null)
                {
                    return;
                }

                mProductDataList.clear();
                mProductDataList = null ;
                // getProductByCategory returns null for both a missing and an empty list, so the
                // check below treats both as an empty category.
                mProductDataList = response.getProductByCategory() ;
                if((mProductDataList != null) && (mProductDataList.size() > 0))
                {
                    setAdapter();
                }else
                {
                    ToastUtil.showToast(ProductListForCategoryBvin.this , "该类商品为空！") ;
                    finish();
                }
            }

            @Override
            public void onError(Exception e)
            {
                hideProgressDialog();
                ToastUtil.showToast(ProductListForCategoryBvin.this , "获取商品列表,网络错误！") ;
                finish();
            }
        });
    }

    /**
     * Builds a new adapter on each call. The adapter has no copy of its own and reads
     * mProductDataList directly.
     */
    private void setAdapter()
    {
        ProductListAdapter adapter = new ProductListAdapter() ;
        ProductRecyclerView.setAdapter(adapter);
    }

    class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Reset and rebuilt on every bind, so it only holds the URL of the row bound most
         * recently.
         */
        private String IMAGE_URL_ = "" ;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(ProductListForCategoryBvin.this).inflate(R.layout.product_item_layout_for_a_category , parent , false) ;
            RecyclerView.ViewHolder viewholder = new ProductListViewHolder(view) ;
            return viewholder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ProductListViewHolder viewHolder = (ProductListViewHolder)holder ;


            Product CurrentProduct = mProductDataList.get(position) ;

            String ProductName = CurrentProduct.getProductname() ;
            if(ProductName != null)
            {
                viewHolder.ProductName.setText(ProductName);
            }else
            {
                viewHolder.ProductName.setText("");
            }

            String ProductPrice = CurrentProduct.getSiteprice() ;
            // Keeps at most two digits after the first dot. For "12.3456" the dot is at index 2,
            // so the end is min(7, 5) = 5 and the grid shows "¥12.34". "12.5" stays whole because
            // min(4, 5) = 4. A price with no dot, or one starting with a dot such as ".5", shows
            // blank.
            if((ProductPrice != null) && (ProductPrice.indexOf(".") > 0))
            {
                ProductPrice = ProductPrice.substring(0 , Math.min(ProductPrice.length() , ProductPrice.indexOf(".") + 3)) ;
                viewHolder.ProductPrice.setText("¥" + ProductPrice);
            }else
            {
                viewHolder.ProductPrice.setText("");
            }

            String ImagePath = CurrentProduct.getImagefilemedium() ;
            String SmallImagePath = CurrentProduct.getImagefilesmall() ;
            // The medium image is tried first and the small image is the fallback. When both are
            // empty, Glide is given an empty string.
            IMAGE_URL_ = "" ;
            if((ImagePath != null) && (ImagePath.length() > 0))
            {
                IMAGE_URL_ = Server.getImageUrl() + ImagePath ;
            }else if((SmallImagePath != null) && (SmallImagePath.length() > 0))
            {
                IMAGE_URL_ = Server.getImageUrl() + SmallImagePath ;
            }

            Glide.with(ProductListForCategoryBvin.this).load(IMAGE_URL_).into(viewHolder.ProductThumbNailImageView);


        }

        @Override
        public int getItemCount()
        {
            // The adapter is attached only after onSuccess has checked that the list is non-null
            // and non-empty.
            return mProductDataList.size();
        }

        /**
         * Holds one grid cell's views. The card and the add-to-cart text both send their taps to
         * the same onClick.
         */
        class ProductListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            ImageView ProductThumbNailImageView ;
            CardView DirectTOProductDetailActivity ;
            TextView ProductName , ProductPrice , AddToCartListButton ;
            public ProductListViewHolder(View view)
            {
                super(view);
                AddToCartListButton = (TextView) view.findViewById(R.id.main_main_recommend_product_add_to_cart_button) ;
                ProductThumbNailImageView = (ImageView)view.findViewById(R.id.product_item_layout_for_a_category_image_view) ;
                DirectTOProductDetailActivity = (CardView) view.findViewById(R.id.product_item_for_category_card_view) ;
                ProductName = (TextView)view.findViewById(R.id.product_item_layout_for_a_category_product_name) ;
                ProductPrice = (TextView)view.findViewById(R.id.product_item_layout_for_a_category_product_price) ;

                DirectTOProductDetailActivity.setOnClickListener(this);
                AddToCartListButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                // Both clickable views land here, so either one opens the detail screen for the
                // product at this adapter position, passing that product's bvin.
                final int position = getAdapterPosition();
                Intent ProductDetailIntent = new Intent(ProductListForCategoryBvin.this , ProductDetailInfoActivity.class) ;
                String ProductBvin = mProductDataList.get(position).getBvin() ;
                ProductDetailIntent.putExtra(Const.FRONT_END_PRODUCT_BVIN , ProductBvin);
                startActivity(ProductDetailIntent);
            }
        }
    }

}
