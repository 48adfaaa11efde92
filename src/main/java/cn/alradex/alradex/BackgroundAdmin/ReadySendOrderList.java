/*
 * Shows the orders waiting to be shipped. The list starts from the copy cached in
 * BackgroundSingleTon and is refreshed through ApiFetchReadyToSendOrders, either by a swipe or by
 * the toolbar refresh item. A non-empty refresh result replaces mReadyToSendOrder, is written back
 * to the singleton and rebuilds the adapter. Text typed into the toolbar SearchView goes through
 * SearchOrder, which picks one of four filters; each filter scans mReadyToSendOrder and installs a
 * fresh adapter over the matching orders, and an empty query restores the full list. Tapping a
 * card opens ScanToShippingActivity with that order's bvin, but only when the current user holds
 * one of three allowed roles.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.api.ApiFetchReadyToSendOrders;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;
import cn.alradex.alradex.order.api.module.OrderWithBLOBsWithNamePhone;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The refresh path relies on showProgressDialog, hideProgressDialog and attachAsyncTaskResult,
 * which come from the AsyncTaskActivity superclass.
 */
public class ReadySendOrderList extends AsyncTaskActivity {
    private Toolbar toolbar;
    private RecyclerView ReadySendOrderListRecyclerView;
    private ReadySendOrderRecyclerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Source for the unfiltered view and for every search filter. It starts as the singleton's
     * cached list and may be null, so each reader checks it for null and empty before use.
     */
    private List<OrderWithBLOBsWithNamePhone> mReadyToSendOrder;
    /**
     * Assigned only in onCreateOptionsMenu, so it stays null until the options menu has been
     * created.
     */
    private SearchView mSearchView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_to_send_order);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ready_to_send_order_swipe_refresh_layout);
        // A swipe passes false because the SwipeRefreshLayout spinner already shows progress, so
        // no dialog is needed.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doGetReadyToSendOrderData(false);
            }
        });

        toolbar = (Toolbar) findViewById(R.id.ready_to_send_order_activity_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.EndGreen));
        // The same menu resource is inflated again into the action bar in onCreateOptionsMenu.
        // This listener reacts only to the refresh item and consumes every click.
        toolbar.inflateMenu(R.menu.activity_ready_to_send_order_toolbar);
        toolbar.setOnMenuItemClickListener(new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.ready_to_send_order_tool_bar_refresh:
                        // A manual refresh passes true to show a blocking progress dialog.
                        doGetReadyToSendOrderData(true);
                        break;
                }
                return true;
            }
        });


        // No fetch runs here, so orders appear only if the singleton already holds them or the
        // user refreshes.
        mReadyToSendOrder = BackgroundSingleTon.getInstance().getReadyToSendOrderList();
        ReadySendOrderListRecyclerView = (RecyclerView) findViewById(R.id.ready_to_send_order_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        ReadySendOrderListRecyclerView.setLayoutManager(mLayoutManager);
        // Adds a fixed gap below each card; see ReadySendOrderItemDecoration.
        ReadySendOrderListRecyclerView.addItemDecoration(new ReadySendOrderItemDecoration(this));
        ReadySendOrderListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        setAdapter();
    }

    /**
     * Builds a new adapter over the full mReadyToSendOrder and writes its size into the toolbar
     * subtitle; for example, 12 orders give a subtitle ending in 12. With a null or empty list it
     * only sets the no-orders subtitle and leaves any attached adapter as it is.
     */
    private void setAdapter() {
        if (mReadyToSendOrder != null && mReadyToSendOrder.size() > 0) {
            mAdapter = new ReadySendOrderRecyclerAdapter(mReadyToSendOrder);
            ReadySendOrderListRecyclerView.setAdapter(mAdapter);
            int OrderCount = mReadyToSendOrder.size();
            String OrderCountStr = String.valueOf(OrderCount);
            toolbar.setSubtitle("待发货订单数：" + OrderCountStr);
        } else {
            toolbar.setSubtitle("待发货订单暂无");
        }
    }

    /**
     * Used by the search filters. It leaves the subtitle untouched, so the subtitle keeps the full
     * count during a search. An empty filtered list shows an empty RecyclerView.
     */
    private void setAdapter(List<OrderWithBLOBsWithNamePhone> FilterOrdersList) {
        mAdapter = new ReadySendOrderRecyclerAdapter(FilterOrdersList);
        ReadySendOrderListRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Both refresh triggers call this method and share the same result handling.
     */
    private void doGetReadyToSendOrderData(final boolean whetherShowDialog) {
        if (whetherShowDialog) {
            showProgressDialog("更新数据中，请稍后...");
        }
        attachAsyncTaskResult(new ApiFetchReadyToSendOrders(this),
                new AsyncResult<ApiFetchReadyToSendOrders.Response>() {
                    @Override
                    public void onSuccess(ApiFetchReadyToSendOrders.Response response) {
                        // Both indicators are cleared on every outcome, because either trigger may
                        // have started one of them.
                        hideProgressDialog();
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A null response dismisses the indicators and changes nothing else.
                        if (response != null) {
                            // The field is replaced only by a non-empty response, so after an
                            // empty one searches keep using the data that is still on screen.
                            List<OrderWithBLOBsWithNamePhone> newOrders = response.getReadyToSendOrderData();
                            if (newOrders != null && newOrders.size() > 0) {
                                mReadyToSendOrder = newOrders;
                                BackgroundSingleTon.getInstance().setReadyToSendOrderList(mReadyToSendOrder);
                                setAdapter();
                            } else {
                                ToastUtil.showToast(ReadySendOrderList.this, "加载待发货订单数据为空！");
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the current list and adapter stay as they are, and only a
                        // toast reports the error.
                        hideProgressDialog();
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showToast(ReadySendOrderList.this, "加载待发货订单数据失败！");
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_ready_to_send_order_toolbar, menu);
        MenuItem searchItem = menu.findItem(R.id.ready_to_send_tool_bar_search);
        // The action view is fetched through MenuItemCompat so the support SearchView is returned
        // on all API levels.
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                return false;
            }
        });
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Both submit and every text change run the filter, so the list narrows with each
        // keystroke. Returning false keeps SearchView's default handling.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchOrder(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                SearchOrder(newText);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * use to process data and make it suitable for different search method
     */
    private void SearchOrder(String QueryString) {
        // Clearing the query restores the full list and its count subtitle through setAdapter().
        if (QueryString.length() == 0) {
            setAdapter();
        } else {
            boolean IsNumber = JudgeSearchType(QueryString);
            if (IsNumber) {
                // A six-digit query is tried as an order number first. For example, "123456" that
                // is contained in no order number falls through to the phone search. Numbers of
                // any other length go straight to the phone search.
                if (QueryString.length() == 6) {
                    boolean ContinueSearch = SearchOrdersByOrderNumber(QueryString);
                    if (ContinueSearch) {
                        SearchOrdersByPhoneNumber(QueryString);
                    }
                } else {
                    SearchOrdersByPhoneNumber(QueryString);
                }
            } else {
                // Only these two exact labels trigger the shipping-status filter; any other text
                // is treated as part of a customer name.
                if (QueryString.equals("部分发货") || QueryString.equals("未发货")) {
                    SearchOrderByShippingStatus(QueryString);
                } else {
                    SearchOrderByCustomerName(QueryString);
                }
            }
        }
    }

    /**
     * Judge Query string,if is number or string
     */
    private boolean JudgeSearchType(String QueryString) {
        // Any string the BigDecimal constructor accepts counts as a number, so "12.5", "-3" and
        // "1E3" all take the numeric branch. Any exception from the constructor marks the query as
        // text.
        boolean IsNumber = true;
        try {
            new BigDecimal(QueryString);
        } catch (Exception e) {
            IsNumber = false;
        }
        return IsNumber;
    }

    /**
     * real operation to filter order and make it suitable for cardview
     */
    private boolean SearchOrdersByOrderNumber(String QueryText) {
        boolean shouldContinue = false;
        if (mReadyToSendOrder != null && mReadyToSendOrder.size() > 0) {
            List<OrderWithBLOBsWithNamePhone> FilterOrdersList = new ArrayList<OrderWithBLOBsWithNamePhone>();
            for (int i = 0; i < mReadyToSendOrder.size(); i++) {
                String OrderNumber = mReadyToSendOrder.get(i).getOrder().getOrdernumber();
                // Matching is by substring, so the query may match anywhere in the order number.
                if (OrderNumber.contains(QueryText)) {
                    FilterOrdersList.add(mReadyToSendOrder.get(i));
                }
            }
            if (FilterOrdersList.size() > 0) {
                setAdapter(FilterOrdersList);
                shouldContinue = false;
            } else {
                shouldContinue = true;
            }
        } else {
            shouldContinue = false;
        }
        return shouldContinue;
    }

    /**
     * real operation to filter order and make it suitable for cardview
     */
    private void SearchOrdersByPhoneNumber(String QueryText) {
        // The filtered list is installed even when it is empty, so an unmatched number shows an
        // empty list.
        if (mReadyToSendOrder != null && mReadyToSendOrder.size() > 0) {
            List<OrderWithBLOBsWithNamePhone> FilterOrdersList = new ArrayList<OrderWithBLOBsWithNamePhone>();
            for (int i = 0; i < mReadyToSendOrder.size(); i++) {
                String PhoneNumber = mReadyToSendOrder.get(i).getPhone();
                if (PhoneNumber.contains(QueryText)) {
                    FilterOrdersList.add(mReadyToSendOrder.get(i));
                }
            }
            setAdapter(FilterOrdersList);
        }
    }

    /**
     * only support "部分发货"and"未发货"
     */
    private void SearchOrderByShippingStatus(String QueryText) {
        // Each order's numeric status code is converted to its label before matching. Because both
        // accepted queries are whole labels and neither contains the other, this acts as an exact
        // label match.
        if (mReadyToSendOrder != null && mReadyToSendOrder.size() > 0) {
            List<OrderWithBLOBsWithNamePhone> FilterOrdersList = new ArrayList<OrderWithBLOBsWithNamePhone>();
            for (int i = 0; i < mReadyToSendOrder.size(); i++) {
                String ShippingStatus = String.valueOf(mReadyToSendOrder.get(i).getOrder().getShippingstatus());
                ShippingStatus = ShippingStatusCalculate(ShippingStatus);
                if (ShippingStatus.contains(QueryText)) {
                    FilterOrdersList.add(mReadyToSendOrder.get(i));
                }
            }
            setAdapter(FilterOrdersList);
        }
    }

    /**
     * calculate shipping status to Chinese
     */
    private String ShippingStatusCalculate(String ShippingStatusCode) {
        String ShippingStatusName;
        switch (ShippingStatusCode) {
            case "0":
                ShippingStatusName = "未知状态";
                break;
            case "1":
                ShippingStatusName = "未发货";
                break;
            case "2":
                ShippingStatusName = "部分发货";
                break;
            case "3":
                ShippingStatusName = "已发货";
                break;
            default:
                ShippingStatusName = "状态错误";
                break;
        }
        return ShippingStatusName;
    }

    /**
     * First and last names are joined with no separator and compared case-insensitively by
     * substring. For example, "Li" + "Wei" gives "LiWei", so "iwe" matches but "Li Wei" with a
     * space does not.
     */
    private void SearchOrderByCustomerName(String QueryText) {
        if (mReadyToSendOrder != null && mReadyToSendOrder.size() > 0) {
            List<OrderWithBLOBsWithNamePhone> FilterOrdersList = new ArrayList<OrderWithBLOBsWithNamePhone>();
            for (int i = 0; i < mReadyToSendOrder.size(); i++) {
                String CustomerName = mReadyToSendOrder.get(i).getFirstName() + mReadyToSendOrder.get(i).getLastName();
                if (CustomerName.toLowerCase().contains(QueryText.toLowerCase())) {
                    FilterOrdersList.add(mReadyToSendOrder.get(i));
                }
            }
            setAdapter(FilterOrdersList);
        }
    }

    class ReadySendOrderItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public ReadySendOrderItemDecoration(Context context) {
            // The gap height comes from a dimension resource and is read in pixels once, when the
            // decoration is built.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //only need to set the bottom margin here
            outRect.bottom = dividerHeight;
        }
    }


    /**
     * Holds the list it was given. Each refresh or filter replaces the whole adapter instead of
     * updating this list in place.
     */
    class ReadySendOrderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<OrderWithBLOBsWithNamePhone> CurrentDisplayOrderList;

        public ReadySendOrderRecyclerAdapter(List<OrderWithBLOBsWithNamePhone> _CurrentDisplayOrderList) {
            CurrentDisplayOrderList = _CurrentDisplayOrderList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ReadySendOrderList.this).inflate(R.layout.activity_ready_to_send_order_list_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new ReadySendOrderViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only this holder type.
            ReadySendOrderViewHolder viewHolder = (ReadySendOrderViewHolder) holder;
            OrderWithBLOBsWithNamePhone OrderItem = CurrentDisplayOrderList.get(position);
            OrderWithBLOBs item = OrderItem.getOrder();
            String OrderDate = UtilsTools.NewStampToDate(item.getTimeoforder());
            String PaymentStatus = PaymentStatusCalculate(String.valueOf(item.getPaymentstatus()));
            String GrandTotal = item.getGrandtotal();
            // Trims the total to at most two decimals. For "123.4567", indexOf(".") is 3, so the
            // cut is min(8, 6) = 6, giving "123.45". For "12.5" the cut is min(4, 5) = 4, so the
            // value is unchanged. A total with no "." or one starting with "." is left as it is.
            if (GrandTotal != null && GrandTotal.indexOf(".") > 0) {
                // keep at most two decimal places
                GrandTotal = GrandTotal.substring(0, Math.min(GrandTotal.length(), GrandTotal.indexOf(".") + 3));
            }
            String ThirdJsonString = item.getThirdpartyorderid();
            Gson gson = new Gson();
            String OrderTypeString;
            // A non-empty third-party id is parsed as JSON, and only its OrderType is read. A
            // missing OrderType becomes "" and so maps to the error label, while a null or empty
            // id counts as an ordinary order.
            if (ThirdJsonString != null && ThirdJsonString.length() > 0) {
                ThirdPartyID thirdPartyID = gson.fromJson(ThirdJsonString, ThirdPartyID.class);
                OrderTypeString = OrderTypeCalculate(thirdPartyID.OrderType != null ? thirdPartyID.OrderType : "");
            } else {
                OrderTypeString = "普通订单";
            }
            String ShippingStatus = String.valueOf(item.getShippingstatus());
            ShippingStatus = ShippingStatusCalculate(ShippingStatus);
            String CustomerName = OrderItem.getFirstName() + OrderItem.getLastName();
            if (item != null) {
                viewHolder.OrderNumberTextView.setText(item.getOrdernumber());
                viewHolder.OrderDateTextView.setText(OrderDate);
                viewHolder.OrderPaymentStatus.setText(PaymentStatus);
                viewHolder.OrderFeeTextView.setText("¥" + GrandTotal);
                viewHolder.OrderTypeTextView.setText(OrderTypeString);
                viewHolder.OrderCustomerNameTextView.setText(CustomerName);
                viewHolder.OrderCustomerPhoneTextView.setText(OrderItem.getPhone());
                // Partly shipped orders are shown in red. The other branch resets the colour to
                // black because recycled holders would otherwise keep the red.
                if (ShippingStatus.equals("部分发货")) {
                    viewHolder.OrderShippingStatusTextView.setTextColor(Color.RED);
                    viewHolder.OrderShippingStatusTextView.setText(ShippingStatus);
                } else {
                    viewHolder.OrderShippingStatusTextView.setTextColor(Color.BLACK);
                    viewHolder.OrderShippingStatusTextView.setText(ShippingStatus);
                }
            }
        }

        /**
         * Maps payment codes 1 to 4 to their labels. Any other value, including the string form of
         * a null code, gives the error label.
         */
        private String PaymentStatusCalculate(String PaymentCode) {
            String PaymentStatus;
            switch (PaymentCode) {
                case "1":
                    PaymentStatus = "未支付";
                    break;
                case "2":
                    PaymentStatus = "部分支付";
                    break;
                case "3":
                    PaymentStatus = "已支付";
                    break;
                case "4":
                    PaymentStatus = "超额支付";
                    break;
                default:
                    PaymentStatus = "状态错误";
                    break;
            }
            return PaymentStatus;
        }

        /**
         * Only the three known third-party order types get a label; any other value, including "",
         * gives the error label.
         */
        private String OrderTypeCalculate(String OrderTypeCode) {
            String OrderType;
            switch (OrderTypeCode) {
                case "offline":
                    OrderType = "线下订单";
                    break;
                case "normal":
                    OrderType = "普通订单";
                    break;
                case "contract":
                    OrderType = "合同订单";
                    break;
                default:
                    OrderType = "状态错误";
                    break;
            }
            return OrderType;
        }

        @Override
        public int getItemCount() {
            return CurrentDisplayOrderList.size();
        }

        /**
         * Caches the card's text views once per inflated item, so binding only sets text and
         * colour.
         */
        class ReadySendOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private CardView mCardView;
            private TextView OrderNumberTextView;
            private TextView OrderDateTextView;
            private TextView OrderShippingStatusTextView;
            private TextView OrderPaymentStatus;
            private TextView OrderTypeTextView;
            private TextView OrderFeeTextView;
            private TextView OrderCustomerNameTextView;
            private TextView OrderCustomerPhoneTextView;

            public ReadySendOrderViewHolder(View view) {
                super(view);
                OrderCustomerPhoneTextView = (TextView) view.findViewById(R.id.ready_to_send_order_custom_phone_text_view_for_display);
                OrderCustomerNameTextView = (TextView) view.findViewById(R.id.ready_to_send_order_custom_name_text_view_for_display);
                OrderShippingStatusTextView = (TextView) view.findViewById(R.id.ready_to_send_order_item_order_shipping_status_for_display);
                OrderNumberTextView = (TextView) view.findViewById(R.id.ready_to_send_order_id_text_view_for_display);
                OrderDateTextView = (TextView) view.findViewById(R.id.OrderDateTextView);
                OrderPaymentStatus = (TextView) view.findViewById(R.id.ready_to_send_order_item_order_payment_status_for_display);
                OrderTypeTextView = (TextView) view.findViewById(R.id.ready_to_send_order_item_order_type_for_display);
                OrderFeeTextView = (TextView) view.findViewById(R.id.ready_to_send_order_item_order_total_for_display);
                mCardView = (CardView) view.findViewById(R.id.ready_to_send_order_card);
                OrderCustomerNameTextView = (TextView) view.findViewById(R.id.ready_to_send_order_custom_name_text_view_for_display);
                OrderCustomerPhoneTextView = (TextView) view.findViewById(R.id.ready_to_send_order_custom_phone_text_view_for_display);
                // Only the card itself is clickable, and the holder handles its own clicks.
                mCardView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == mCardView.getId()) {
                    AppUser CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
                    if (CurrentUser != null) {
                        // Only the three roles listed here may open the shipping screen. The role
                        // string is compared exactly, so any variation in spelling is refused.
                        if (CurrentUser.getUserCurrentRole().equals("超级管理员") || CurrentUser.getUserCurrentRole().equals("物流部主管")
                                || CurrentUser.getUserCurrentRole().equals("物流部员工")) {
                            // The position indexes the list this adapter was built with, so a tap
                            // in a filtered view opens the filtered order and not the order at the
                            // same row of the full list.
                            int position = this.getAdapterPosition();
                            OrderWithBLOBsWithNamePhone CurrentOrderItem = CurrentDisplayOrderList.get(position);
                            String OrderBvin = CurrentOrderItem.getOrder().getBvin();
                            // The bvin is the only data passed to the next screen, so a null or
                            // empty bvin stops navigation with a toast.
                            if (OrderBvin != null && OrderBvin.length() > 0) {
                                Intent intent = new Intent(ReadySendOrderList.this, ScanToShippingActivity.class);
                                intent.putExtra("orderBvin", OrderBvin);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(ReadySendOrderList.this, "该订单BVIN号码有误！");
                            }
                        } else {
                            ToastUtil.showToast(ReadySendOrderList.this, "无权限进入发货页面！");
                        }
                    } else {
                        ToastUtil.showToast(ReadySendOrderList.this, "您的用户信息丢失，请重新登录！");
                    }
                }

            }
        }

    }

    /**
     * Gson fills these fields by matching JSON keys to field names exactly. Approval and Overdue
     * are parsed, but this activity never reads them.
     */
    public class ThirdPartyID {
        String OrderType;
        String Approval;
        String Overdue;
    }
}
