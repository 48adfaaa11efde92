/*
 * Runs a product search through ApiDoSearchResultGet, first for the keyword passed in the Intent
 * extra and then for any keyword typed in its own box, and shows the results in a two-column grid.
 * DownloadTask shows a progress dialog and wraps the API call in an AsyncFutureAdapter whose adapt
 * stores the response list in ProductsResultList. DoSearch's callback reads that field on success,
 * building a new adapter or showing a toast when nothing matched, and hides the dialog on success
 * and on error. Typed keywords are also written to the local history table when not already
 * stored. Tapping a product's image or button opens ProductDetailInfoActivity with that product's
 * bvin.
 */
package cn.alradex.alradex.main.SearchActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.ProductsPages.ProductDetailInfoActivity;
import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.SearchHistoryKeyWord;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.main.Api.FrontEndToolsApi.ApiDoSearchResultGet;
import cn.alradex.alradex.main.module.ProductForAppSearch;

import com.bumptech.glide.Glide;

import java.util.List;

import org.litepal.crud.DataSupport;

public class FrontEndSearchResultActivity extends AsyncTaskActivity
{
    /**
     * Holds the future of the latest search; each DoSearch call overwrites it.
     */
    private AsyncFuture<Void> mFrontEndSearchProductFuture;
    /**
     * Written by adapt on the background result, read by onSuccess, and captured by each new
     * ResultProductListAdapter.
     */
    private List<ProductForAppSearch> ProductsResultList;
    private RecyclerView ProductListRecyclerView;
    private EditText SearchInputEditText;
    private TextView SearchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_end_search_result);

        if (mFrontEndSearchProductFuture != null) {
            mFrontEndSearchProductFuture.cancel(true);
        }

        // The extra is put by FrontEndSearchActivity; if it is missing or empty, no search runs
        // and the grid stays empty until the user searches here.
        String SearchContent = getIntent().getStringExtra(Const.FRONT_END_SEARCH_KEY_WORD);
        if(SearchContent != null && SearchContent.length() > 0)
        {
            DoSearch(SearchContent);
        }

        SearchInputEditText = (EditText)findViewById(R.id.front_end_search_input_edit_text_for_result);
        SearchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    DoSearchAction();
                }
                return false;
            }
        });

        ProductListRecyclerView = (RecyclerView)findViewById(R.id.front_end_search_product_list_for_result);
        SearchButton = (TextView)findViewById(R.id.front_end_search_button_text_view_for_result);
        SearchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DoSearchAction();
            }
        });

        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        ProductListRecyclerView.setLayoutManager(layoutManager);
        ProductListRecyclerView.addItemDecoration(new FrontEndSearchProductsItemDecoration(this));
        ProductListRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void DoSearchAction()
    {
        String SearchContentString = SearchInputEditText.getText().toString();
        if(SearchContentString != null && SearchContentString.length() > 0)
        {
            // Starts the search before saving the keyword. Unlike the first screen this one stays
            // open, and a successful non-empty result replaces the grid.
            DoSearch(SearchContentString);
            // 将当前搜索关键字本地化保存一份
            boolean AddToDB = true;
            // The table is queried on each search, so keywords saved earlier on this screen count
            // as duplicates. The comparison is exact and case-sensitive.
            List<SearchHistoryKeyWord> SearchHistoryList = DataSupport.findAll(SearchHistoryKeyWord.class);
            for (int i = 0; i < SearchHistoryList.size(); i++) {
                SearchHistoryKeyWord CheckEntry = SearchHistoryList.get(i);
                String Current = CheckEntry.getKeyWord();
                if (Current.equals(SearchContentString)) {
                    AddToDB = false;
                }
            }
            if (AddToDB) {
                SearchHistoryKeyWord CurrentEntry = new SearchHistoryKeyWord();
                CurrentEntry.setKeyWord(SearchContentString);
                CurrentEntry.save();
            }
        } else
        {
            ToastUtil.showToast(this, "搜索内容不能为空！");
        }
    }

    private AsyncFuture<Void> DownloadTask(String KeyWords)
    {
        // The dialog shown here is hidden in both DoSearch callbacks.
        showProgressDialog("搜索中...");
        ApiDoSearchResultGet apiDoSearchResultGet = new ApiDoSearchResultGet(this, KeyWords);
        return new AsyncFutureAdapter<Void, ApiDoSearchResultGet.Response>(apiDoSearchResultGet)
        {
            @Override
            public Void adapt(ApiDoSearchResultGet.Response response) throws Exception
            {
                // A null response leaves ProductsResultList holding whatever the previous search
                // stored.
                if(response != null)
                {
                    ProductsResultList = response.getSearchResultProductList();
                }
                // The future carries no value; results travel through the ProductsResultList
                // field.
                return null;
            }
        };
    }

    private void DoSearch(String KeyWords)
    {
        mFrontEndSearchProductFuture = DownloadTask(KeyWords);
        mFrontEndSearchProductFuture.attach(new AsyncResult<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                // A null or empty list only shows a toast, and any adapter already set keeps
                // showing.
                if(ProductsResultList != null && ProductsResultList.size() > 0)
                {
                    setAdapter();
                } else
                {
                    ToastUtil.showToast(FrontEndSearchResultActivity.this, "无相关商品！");
                }

                hideProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(FrontEndSearchResultActivity.this, "后台数据错误！");
            }
        });
    }

    private void setAdapter()
    {
        ResultProductListAdapter adapter = new ResultProductListAdapter();
        ProductListRecyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the ProductsResultList it was created with. Because setAdapter runs after each
     * successful, non-empty search, the grid always reflects the latest non-empty list.
     */
    class ResultProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private String IMAGE_URL = "";
        private final List<ProductForAppSearch> mProducts = ProductsResultList;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i)
        {
            View view = LayoutInflater.from(FrontEndSearchResultActivity.this).inflate(R.layout.product_item_ui_for_front_end_search_result, parent, false);
            return new ResultProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            ResultProductViewHolder holder = (ResultProductViewHolder)viewHolder;
            ProductForAppSearch CurrentProduct = mProducts.get(position);

            String ProductName = CurrentProduct.getProductname();
            // A null name clears the text, so a recycled holder does not keep the previous
            // product's name.
            if(ProductName != null)
            {
                holder.ProductNameTextView.setText(ProductName);
            } else
            {
                holder.ProductNameTextView.setText("");
            }

            String ProductPrice = CurrentProduct.getSiteprice();
            // Prices keep at most two decimal places. For example, "12.3456" has its dot at index
            // 2, so the cut is min(5, 7) = 5, giving "¥12.34"; "12.3" gives min(5, 4) = 4,
            // unchanged. A price with no dot, or with the dot first, shows blank.
            if(ProductPrice != null && ProductPrice.indexOf(".") > 0)
            {
                // 保留最多两位小数
                ProductPrice = ProductPrice.substring(0, Math.min(ProductPrice.indexOf(".") + 3, ProductPrice.length()));
                holder.PriceTextView.setText("¥" + ProductPrice);
            } else
            {
                // Clearing the text keeps a recycled holder from showing another product's price.
                holder.PriceTextView.setText("");
            }

            String ImagePath = CurrentProduct.getImagefilemedium();
            int i = 0;
            String SmallImagePath = null;
            // Reset on each bind so a product without a medium image does not reuse the previous
            // row's URL.
            IMAGE_URL = "";

            // The URL is Server.getImageUrl() concatenated with the stored path, with no separator
            // added.
            if (ImagePath != null && ImagePath.length() > 0)
            {
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            } else if (i != 0 && SmallImagePath.length() > 0)
            {
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }
            // Glide.with(Activity) ties the image load to this activity's lifecycle.
            Glide.with(FrontEndSearchResultActivity.this).load(IMAGE_URL).into(holder.ProductImageView);
        }

        @Override
        public int getItemCount()
        {
            return mProducts.size();
        }

        class ResultProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            private ImageView ProductImageView;
            private TextView ProductNameTextView, PriceTextView, AddOrDetailButton;

            public ResultProductViewHolder(View view)
            {
                super(view);
                ProductImageView = (ImageView)view.findViewById(R.id.product_item_for_front_end_search_image_view);
                ProductNameTextView = (TextView)view.findViewById(R.id.product_item_for_front_end_search_product_name_text_view);
                PriceTextView = (TextView)view.findViewById(R.id.product_item_for_front_end_search_product_price_text_view);
                AddOrDetailButton = (TextView)view.findViewById(R.id.product_item_for_front_end_search_product_add_or_detail_button);

                // Only the image and the button open details; the name and price views don't
                // respond to taps.
                AddOrDetailButton.setOnClickListener(this);
                ProductImageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                // Looks up the product in the adapter's own captured list, not the current field.
                int position = getAdapterPosition();
                ProductForAppSearch CurrentProduct = mProducts.get(position);
                String ProductBvin = CurrentProduct.getBvin();

                Intent intent = new Intent(FrontEndSearchResultActivity.this, ProductDetailInfoActivity.class);
                intent.putExtra(Const.FRONT_END_PRODUCT_BVIN, ProductBvin);
                // The activity is not finished, so Back from the details screen returns to these
                // results.
                startActivity(intent);
            }
        }
    }

    class FrontEndSearchProductsItemDecoration extends RecyclerView.ItemDecoration
    {
        private int dividerHeight;

        public FrontEndSearchProductsItemDecoration(Context context)
        {
            // Same offset source as the history list: the badge_height_padding dimension in
            // pixels.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, separating grid rows vertically while the columns
            // keep the superclass values.
            outRect.bottom = dividerHeight;
        }
    }
}
