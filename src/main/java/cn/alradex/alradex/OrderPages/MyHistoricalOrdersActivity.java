/*
 * Shows the signed-in user's past orders as a scrollable list and lets the user open one order's
 * details. onCreate reads an optional filter from the launching Intent, defaulting to all orders,
 * checks for a user name and starts an asynchronous fetch. The success callback filters the
 * returned orders by payment and shipping status codes, installs a fresh adapter and sets the
 * toolbar subtitle for the filter. The adapter picks one of two row layouts per order by its
 * line-item count, and multi-item rows host a nested horizontal list of product images. Pulling to
 * refresh resets the filter to all orders and fetches again, so FilterStr is the state that the
 * filter step, the subtitle and the refresh all share.
 */
package cn.alradex.alradex.OrderPages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.order.api.ApiGetHistoricalOrderList;
import cn.alradex.alradex.order.api.module.LineItemResponse;
import cn.alradex.alradex.order.api.module.OrderResponse;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;
import cn.alradex.alradex.order.api.module.Product;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen hosting the order list; showProgressDialog, hideProgressDialog and attachAsyncTaskResult
 * used below come from AsyncTaskActivity.
 */
public class MyHistoricalOrdersActivity extends AsyncTaskActivity{
    private Toolbar toolbar;
    private RecyclerView HistoricalOrderListRecyclerView;
    /**
     * Current filter key, one of the Const order-filter values; never null after onCreate because
     * a missing extra becomes Const.ALL_ORDER. Read by DoOrderFilter and DisplayOrderType, and
     * reset by the refresh listener.
     */
    String FilterStr;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * User whose orders are fetched; set from BackgroundSingleTon in onCreate and overwritten from
     * the cached user on each refresh.
     */
    AppUser CurrentUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_historical_orders_list);
        Intent intent = getIntent();
        // The caller chooses which subset to show through this extra; without it the screen shows
        // every order.
        FilterStr = intent.getStringExtra(Const.HISTORY_ORDER_LIST_FILTER);
        if(FilterStr == null)
        {
            FilterStr = Const.ALL_ORDER;
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.My_Historical_Order_SwipeRefreshLayout);

        // A null user and an empty user name both count as not logged in: a toast is shown and the
        // activity is finished instead of fetching.
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        if (CurrentUser != null) {
            String CurrentUserName = CurrentUser.getUserName();

            if (CurrentUserName != null && CurrentUserName.length() > 0) {
                doGetHistoricalOrderData(CurrentUserName);
            } else {
                ToastUtil.showToast(MyHistoricalOrdersActivity.this, "用户未登录！");
                finish();
            }
        }
        else {
            ToastUtil.showToast(MyHistoricalOrdersActivity.this, "用户未登录！");
            finish();
        }

        // finish() does not return from this method, so the toolbar and list are still set up even
        // when the screen is about to close.
        toolbar = (Toolbar) findViewById(R.id.My_Historical_Order_List_Toolbar);
        toolbar.setTitle("我的订单");
        // Sets the subtitle at once from the initial filter, before any data arrives; the success
        // callback sets it again.
        DisplayOrderType();
        HistoricalOrderListRecyclerView = (RecyclerView)findViewById(R.id.My_Historical_Order_List_RecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        HistoricalOrderListRecyclerView.setLayoutManager(linearLayoutManager);//recyclerview以垂直线性列表呈现

        // Rows are spaced by a bottom gap under each item rather than a drawn line.
        HistoricalOrderListRecyclerView.addItemDecoration(new HistoricalOrderItemDecoration(this));
        HistoricalOrderListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh always reloads every order, so a filter passed in through the Intent
        // applies only to the first load.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FilterStr = Const.ALL_ORDER;
                // The refresh reads the user from AlraDex.getCachedAppUser, not from
                // BackgroundSingleTon as onCreate does; with no cached user the refresh does
                // nothing and no toast is shown.
                CurrentUser = AlraDex.getCachedAppUser();
                if (CurrentUser != null) {
                    String CurrentUserName = CurrentUser.getUserName();

                    if (CurrentUserName != null && CurrentUserName.length() > 0) {
                        doGetHistoricalOrderData(CurrentUserName);
                    } else {
                        ToastUtil.showToast(MyHistoricalOrdersActivity.this, "用户未登录！");
                        finish();
                    }
                }
            }
        });
    }
    /**
     * Maps FilterStr to a subtitle; a value matching none of the four keys leaves the subtitle
     * unchanged. Uses equals on FilterStr, which onCreate keeps non-null.
     */
    private void DisplayOrderType()
    {
        if(FilterStr.equals(Const.READY_TO_SEND_ORDER))
        {
            toolbar.setSubtitle("待发货订单");
        }
        else if(FilterStr.equals(Const.NEED_PAY_ORDER))
        {
            toolbar.setSubtitle("未支付订单");
        }
        else if(FilterStr.equals(Const.FINISHED_ORDER))
        {
            toolbar.setSubtitle("已完成订单");
        }
        else if(FilterStr.equals(Const.ALL_ORDER))
        {
            toolbar.setSubtitle("全部订单");
        }
    }
    /**
     * Fetches the user's historical orders in one request and shows them after filtering. The
     * progress dialog shown here is hidden on both success and error, and the swipe indicator is
     * cleared on every outcome so a pull-to-refresh does not stay spinning.
     */
    private void doGetHistoricalOrderData(String UserName) {
        showProgressDialog("更新数据中，请稍候...");
        attachAsyncTaskResult(new ApiGetHistoricalOrderList(this, UserName), new AsyncResult<ApiGetHistoricalOrderList.Response>() {
            @Override
            public void onSuccess(ApiGetHistoricalOrderList.Response response) {
                hideProgressDialog();
                // Filtering happens on the client: the request carries no filter and FilterStr
                // picks the subset afterwards.
                List<OrderResponse> HistoricalOrderList = response.getHistoricalOrderData();

                // A null or empty result keeps whatever adapter is already installed and only
                // shows a toast, so a refresh that returns nothing leaves the previous rows on
                // screen.
                if (HistoricalOrderList != null && HistoricalOrderList.size() > 0) {

                    List<OrderResponse> ResultOrderList = DoOrderFilter(HistoricalOrderList);
                    setAdapter(ResultOrderList);
                    // Runs after filtering so the subtitle matches the current FilterStr, which a
                    // refresh may have reset to all orders.
                    DisplayOrderType();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    ToastUtil.showToast(MyHistoricalOrdersActivity.this, "暂无历史订单");
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(MyHistoricalOrdersActivity.this, "加载历史订单数据失败！");
                hideProgressDialog();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Returns the orders whose payment and shipping codes match FilterStr. All orders returns the
     * input list itself; every other branch builds a new list, and a FilterStr matching none of
     * the branches yields an empty one. Example: for orders with (payment, shipping) codes (3,3),
     * (3,1) and (1,1), FINISHED_ORDER keeps only the first, READY_TO_SEND_ORDER the second and
     * NEED_PAY_ORDER the third; an order with (2,1) appears only under all orders.
     */
    private List<OrderResponse> DoOrderFilter(List<OrderResponse> HistoricalOrderList)
    {
        List<OrderResponse> resultOrderList = new ArrayList<>();

        if(!FilterStr.equals(Const.ALL_ORDER))
        {

            if(FilterStr.equals(Const.FINISHED_ORDER))
            {
                for(int i = 0;i<HistoricalOrderList.size();i++)
                {
                    OrderResponse CurrentEntry = HistoricalOrderList.get(i);
                    OrderWithBLOBs CurrentOrder = CurrentEntry.getOrder();
                    Integer PaymentStatusCode = CurrentOrder.getPaymentstatus();
                    Integer ShippingStatusCode = CurrentOrder.getShippingstatus();
                    // Payment 3 and shipping 3, which the status tables below label as paid and
                    // shipped.
                    if(PaymentStatusCode == 3 && ShippingStatusCode == 3)
                    {
                        resultOrderList.add(CurrentEntry);
                    }
                }
            }
            else if(FilterStr.equals(Const.READY_TO_SEND_ORDER))
            {
                for(int i = 0;i<HistoricalOrderList.size();i++)
                {
                    OrderResponse CurrentEntry = HistoricalOrderList.get(i);
                    OrderWithBLOBs CurrentOrder = CurrentEntry.getOrder();
                    Integer PaymentStatusCode = CurrentOrder.getPaymentstatus();
                    Integer ShippingStatusCode = CurrentOrder.getShippingstatus();
                    // Paid (3) but not yet shipped (1), by the same label tables.
                    if(PaymentStatusCode == 3 && ShippingStatusCode == 1)
                    {
                        resultOrderList.add(CurrentEntry);
                    }
                }
            }
            else if(FilterStr.equals(Const.NEED_PAY_ORDER))
            {
                for(int i = 0;i<HistoricalOrderList.size();i++)
                {
                    OrderResponse CurrentEntry = HistoricalOrderList.get(i);
                    OrderWithBLOBs CurrentOrder = CurrentEntry.getOrder();
                    Integer PaymentStatusCode = CurrentOrder.getPaymentstatus();
                    Integer ShippingStatusCode = CurrentOrder.getShippingstatus();
                    // Unpaid (1) and not shipped (1); partly paid (2) or overpaid (4) orders match
                    // no filter branch.
                    if(PaymentStatusCode == 1 && ShippingStatusCode == 1)
                    {
                        resultOrderList.add(CurrentEntry);
                    }
                }
            }
            return resultOrderList;
        }
        else
        {
            return HistoricalOrderList;
        }
    }
    /**
     * Replaces the whole adapter on every successful load instead of updating the old one, so the
     * list is rebuilt from the new data.
     */
    private void setAdapter(List<OrderResponse> ResultOrderList){
        HistoricalOrderListAdapter adapter = new HistoricalOrderListAdapter(ResultOrderList);
        HistoricalOrderListRecyclerView.setAdapter(adapter);
    }
    /**
     * Binds each OrderResponse to a row; the view holders' click handlers read the same list by
     * adapter position.
     */
    class HistoricalOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View-type ids returned by getItemViewType and tested in onCreateViewHolder.
         */
        private final int SingleProduct = 0;
        private final int MultipleProduct = 1;
        private List<OrderResponse> HistoricalOrderList = new ArrayList<>();
        public HistoricalOrderListAdapter(List<OrderResponse> _HistoricalOrderList){
            super();
            // Keeps the list it is given; for all orders this is the very list the response
            // returned.
            HistoricalOrderList = _HistoricalOrderList;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View view;
            if(viewType == SingleProduct)// 该订单只有一个商品
            {
                view = LayoutInflater.from(MyHistoricalOrdersActivity.this).inflate(R.layout.activity_historical_order_list_single_image_item,parent,false);
                holder = new SingleImageViewHolder(view);
            }
            else// 该订单有多个商品
            {
                view = LayoutInflater.from(MyHistoricalOrdersActivity.this).inflate(R.layout.activity_historical_order_list_multiple_image_item,parent,false);
                holder = new MultipleImageViewHolder(view);
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            OrderResponse CurrentEntry = HistoricalOrderList.get(position);
            List<LineItemResponse>  LineItemList = CurrentEntry.getLineItems();
            if(LineItemList == null || LineItemList.size() <= 1)
            {
                return SingleProduct;
            }
            else return MultipleProduct;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OrderResponse CurrentEntry = HistoricalOrderList.get(position);
            OrderWithBLOBs CurrentOrder = CurrentEntry.getOrder();
            List<LineItemResponse>  LineItemList = CurrentEntry.getLineItems();
            if(holder instanceof  SingleImageViewHolder) {
                // Stays empty when the product has neither a medium nor a small image path.
                String IMAGE_URL = "";
                SingleImageViewHolder viewHolder = (SingleImageViewHolder) holder;
                viewHolder.OrderNumberTextView.setText(CurrentOrder.getOrdernumber());
                // Codes become strings before lookup; String.valueOf on a null Integer gives
                // "null", which the lookup maps to its error label.
                String ShippingStatus = String.valueOf(CurrentOrder.getShippingstatus());
                ShippingStatus = ShippingStatusCalculate(ShippingStatus);
                viewHolder.OrderShippingStatusTextView.setText(ShippingStatus);

                String PaymentStatus = PaymentStatusCalculate(String.valueOf(CurrentOrder.getPaymentstatus()));
                viewHolder.OrderPaymentStatusTextView.setText(PaymentStatus);
                String OrderDate = UtilsTools.NewStampToDate(CurrentOrder.getTimeoforder());
                viewHolder.OrderPlaceDateTextView.setText(OrderDate);
                // Guards the zero-item case, which getItemViewType also routes to this layout;
                // such a row keeps its number, statuses and total but gets no image or
                // description.
                if (LineItemList != null && LineItemList.size() > 0) {
                    LineItemResponse lineItemResponse = LineItemList.get(0);
                    String ImagePath = lineItemResponse.getProduct().getImagefilemedium();
                    String SmallImagePath = lineItemResponse.getProduct().getImagefilesmall();
                    // Prefers the medium image and falls back to the small one, prefixing the
                    // server's image base URL to the stored path.
                    if (ImagePath != null && ImagePath.length() > 0) {
                        IMAGE_URL = Server.getImageUrl() + ImagePath;
                    } else if (SmallImagePath != null && SmallImagePath.length() > 0) {
                        IMAGE_URL = Server.getImageUrl() + SmallImagePath;
                    }
                    Glide.with(MyHistoricalOrdersActivity.this).load(IMAGE_URL).into(viewHolder.ProductImageView);
                    String ProductDescriptionStr = lineItemResponse.getProduct().getShortdescription();
                    viewHolder.OrderSingleProductDescriptionTextView.setText(ProductDescriptionStr);
                }
                String GrandTotal = CurrentOrder.getGrandtotal();

                if(GrandTotal != null)
                {
                    // The point must be past index 0, so a value with no point or starting with
                    // one is shown as is. The cut truncates, it does not round: "12.3456" has its
                    // point at 2, end = min(5, 7) = 5, giving "12.34"; "12.3" gives min(5, 4) = 4
                    // and stays unchanged.
                    if(GrandTotal.indexOf(".")>0)
                    {
                        // 最多保留两位小数
                        GrandTotal = GrandTotal.substring(0, Math.min(GrandTotal.indexOf(".") + 3, GrandTotal.length()));
                    }
                }

                viewHolder.OrderTotalPriceTextView.setText("¥" + GrandTotal);
            }
            else if(holder instanceof MultipleImageViewHolder) {
                MultipleImageViewHolder viewHolder = (MultipleImageViewHolder) holder;
                viewHolder.OrderNumberTextView.setText(CurrentOrder.getOrdernumber());
                String OrderDate = UtilsTools.NewStampToDate(CurrentOrder.getTimeoforder());
                viewHolder.OrderPlaceDateTextView.setText(OrderDate);
                String ShippingStatus = String.valueOf(CurrentOrder.getShippingstatus());
                ShippingStatus = ShippingStatusCalculate(ShippingStatus);
                viewHolder.OrderShippingStatusTextView.setText(ShippingStatus);

                String PaymentStatus = PaymentStatusCalculate(String.valueOf(CurrentOrder.getPaymentstatus()));
                viewHolder.OrderPaymentStatusTextView.setText(PaymentStatus);

                String GrandTotal = CurrentOrder.getGrandtotal();

                if(GrandTotal != null)
                {
                    if(GrandTotal.indexOf(".")>0)
                    {
                        // 最多保留两位小数
                        GrandTotal = GrandTotal.substring(0, Math.min(GrandTotal.indexOf(".") + 3, GrandTotal.length()));
                    }
                }

                viewHolder.OrderTotalPriceTextView.setText("¥" + GrandTotal);

                // getItemViewType sends an order here only with at least two line items, so
                // LineItemList is non-null in this branch.
                ArrayList<Product> OrderProductList = new ArrayList<>();

                for(int i = 0;i<LineItemList.size();i++)
                {
                    OrderProductList.add(LineItemList.get(i).getProduct());
                }

                // A new nested adapter is made on each bind, so a recycled row does not keep
                // another order's images.
                if(OrderProductList.size() > 0)
                {
                    MultipleImageRecyclerAdapter adapter = new MultipleImageRecyclerAdapter(OrderProductList);
                    viewHolder.MultipleImageRecyclerView.setAdapter(adapter);
                }
            }
        }

        @Override
        public int getItemCount() {
            return HistoricalOrderList.size();
        }


        /**
         * Horizontal strip of product thumbnails for one multi-item order, one cell per line item
         * in list order.
         */
        class MultipleImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
            ArrayList<Product> ProductList;

            public MultipleImageRecyclerAdapter(ArrayList<Product> _List){
                super();
                ProductList = _List;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(MyHistoricalOrdersActivity.this).inflate(R.layout.historical_order_multiple_image_item,parent,false);
                MultipleImageItemViewHolder holder = new MultipleImageItemViewHolder(view);
                return holder;
            }
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                String IMAGE_URL = "";
                MultipleImageItemViewHolder viewHolder = (MultipleImageItemViewHolder)holder;
                Product CurrentProduct = ProductList.get(position);
                String ImagePath = CurrentProduct.getImagefilemedium();
                String SmallImagePath = CurrentProduct.getImagefilesmall();
                if (ImagePath != null && ImagePath.length() > 0) {
                    IMAGE_URL = Server.getImageUrl() + ImagePath;
                } else if (SmallImagePath != null && SmallImagePath.length() > 0) {
                    IMAGE_URL = Server.getImageUrl() + SmallImagePath;
                }
                Glide.with(MyHistoricalOrdersActivity.this).load(IMAGE_URL).into(viewHolder.MultipleImageView);
            }

            @Override
            public int getItemCount() {
                return ProductList.size();
            }


            class MultipleImageItemViewHolder extends RecyclerView.ViewHolder{
                private ImageView MultipleImageView;
                public MultipleImageItemViewHolder(View view){
                    super(view);
                    MultipleImageView = (ImageView)view.findViewById(R.id.historical_order_item_multiple_image_view);
                }
            }
        }

        /**
         * Row holder for orders with several items; its nested list is given a horizontal layout
         * once per holder, so later binds only need a new adapter.
         */
        class MultipleImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
                private RecyclerView MultipleImageRecyclerView;
                private TextView OrderNumberTextView;
                private TextView OrderShippingStatusTextView;
                private TextView OrderPaymentStatusTextView;
                private TextView OrderTotalPriceTextView;
                private TextView OrderPlaceDateTextView;
                private AppCompatButton OrderDetailButton;

                public MultipleImageViewHolder(View view){
                    super(view);
                    MultipleImageRecyclerView = (RecyclerView)view.findViewById(R.id.historical_order_item_multiple_image_recycler_view);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(MyHistoricalOrdersActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    MultipleImageRecyclerView.setLayoutManager(layoutManager);

                    OrderNumberTextView = (TextView) view.findViewById(R.id.historical_order_item_order_number_for_display_multiple);
                    OrderShippingStatusTextView = (TextView) view.findViewById(R.id.historical_order_item_order_shipping_status_for_display_multiple);
                    OrderPaymentStatusTextView = (TextView) view.findViewById(R.id.historical_order_item_order_payment_status_for_display_multiple);
                    OrderTotalPriceTextView = (TextView) view.findViewById(R.id.historical_order_item_total_fee_for_display_multiple);
                    OrderPlaceDateTextView = (TextView) view.findViewById(R.id.historical_order_item_order_time_text_view_multiple_product);

                    OrderDetailButton = (AppCompatButton) view.findViewById(R.id.historical_order_item_order_details_button_multiple);
                    OrderDetailButton.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    // The order is looked up at click time by current adapter position, so the
                    // click follows the data shown even after rows are recycled.
                    int position = getAdapterPosition();
                    OrderResponse entry = HistoricalOrderList.get(position);
                    OrderWithBLOBs order = entry.getOrder();
                    String OrderBvin = order.getBvin();
                    if(v.getId() == OrderDetailButton.getId())
                    {
                        // The order's Bvin is the only value passed to OrderDetailPage, under the
                        // Const.FRONT_ORDER_DETAIL key.
                        Intent intent = new Intent(MyHistoricalOrdersActivity.this,OrderDetailPage.class);
                        intent.putExtra(Const.FRONT_ORDER_DETAIL,OrderBvin);
                        startActivity(intent);
                    }
                }
            }
        /**
         * Row holder for orders with zero or one item; its click handler works the same way as the
         * multi-item holder's.
         */
        class SingleImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
                private TextView OrderNumberTextView;
                private TextView OrderShippingStatusTextView;
                private TextView OrderPaymentStatusTextView;
                private ImageView ProductImageView;
                private TextView OrderSingleProductDescriptionTextView;
                private TextView OrderTotalPriceTextView;
                private TextView OrderPlaceDateTextView;
                private AppCompatButton OrderDetailButton;

                public SingleImageViewHolder(View view){
                    super(view);
                    OrderNumberTextView = (TextView) view.findViewById(R.id.historical_order_item_order_number_for_display);
                    OrderShippingStatusTextView = (TextView) view.findViewById(R.id.historical_order_item_order_shipping_status_for_display);
                    OrderPaymentStatusTextView = (TextView) view.findViewById(R.id.historical_order_item_order_payment_status_for_display);
                    ProductImageView = (ImageView)view.findViewById(R.id.historical_order_item_single_image_view);
                    OrderSingleProductDescriptionTextView = (TextView) view.findViewById(R.id.historical_order_item_single_product_description_text_view);
                    OrderTotalPriceTextView = (TextView) view.findViewById(R.id.historical_order_item_single_order_total_price_text_view);
                    OrderPlaceDateTextView = (TextView) view.findViewById(R.id.historical_order_item_order_time_text_view_single_product);
                    OrderDetailButton = (AppCompatButton) view.findViewById(R.id.historical_order_item_order_details_button);
                    OrderDetailButton.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    OrderResponse entry = HistoricalOrderList.get(position);
                    OrderWithBLOBs order = entry.getOrder();
                    String OrderBvin = order.getBvin();
                    if(v.getId() == OrderDetailButton.getId())
                    {
                        Intent intent = new Intent(MyHistoricalOrdersActivity.this,OrderDetailPage.class);
                        intent.putExtra(Const.FRONT_ORDER_DETAIL,OrderBvin);
                        startActivity(intent);
                    }
                }
            }

    }
    /**
     * Maps a payment code string to its label; any code outside "1" to "4", including "null" from
     * a missing value, gives "状态错误".
     */
    private String PaymentStatusCalculate(String PaymentCode)
    {
        String result;
        switch(PaymentCode)
        {
            case "1":
                result = "未支付";
                break;
            case "2":
                result = "部分支付";
                break;
            case "3":
                result = "已支付";
                break;
            case "4":
                result = "超额支付";
                break;
            default:
                result = "状态错误";
                break;
        }
        return result;
    }
    /**
     * Maps a shipping code string to its label; "0" has its own label, while anything outside "0"
     * to "3" gives "状态错误".
     */
    private String ShippingStatusCalculate(String ShippingStatusCode)
    {
        String result;
        switch(ShippingStatusCode)
        {
            case "0":
                result = "未知状态";
                break;
            case "1":
                result = "未发货";
                break;
            case "2":
                result = "部分发货";
                break;
            case "3":
                result = "已发货";
                break;
            default:
                result = "状态错误";
                break;
        }
        return result;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Adds a gap below every row, sized from the badge_height_padding dimension; nothing is drawn.
     */
    class HistoricalOrderItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public HistoricalOrderItemDecoration(Context context)
        {
            // Read once, in pixels, when the decoration is built, so the gap follows the device
            // density.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            super.getItemOffsets(outRect,view,parent,state);
            // Only the bottom offset is set; the other offsets keep what the superclass gave.
            outRect.bottom = dividerHeight;
        }
    }
}
