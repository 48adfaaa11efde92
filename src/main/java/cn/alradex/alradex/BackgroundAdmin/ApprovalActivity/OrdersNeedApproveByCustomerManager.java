/*
 * Shows a customer manager's order list, starting from the list cached in BackgroundSingleTon and
 * reloading it through ApiForApprovalCustomerManager on swipe-to-refresh or when either of two
 * broadcasts arrives. The full list lives in OrderList. The toolbar menu narrows it by order type
 * and by payment and shipping status, and the search box narrows it by order number; each does so
 * by building a new list and installing a fresh OrdersListAdapter over it. A successful reload
 * writes the new list back to the singleton and broadcasts a fee-update action. An empty reload or
 * the back button broadcasts CUSTOMER_BROADCASTER_APPROVE and closes the screen, and tapping a
 * card opens ApproveByCustomerManagerDetail with that order's number.
 */
package cn.alradex.alradex.BackgroundAdmin.ApprovalActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import cn.alradex.alradex.BackgroundAdmin.api.ApiForApprovalCustomerManager;
import cn.alradex.alradex.BackgroundAdmin.module.Address;
import cn.alradex.alradex.BackgroundAdmin.module.ApprovalOrderData;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Relies on AsyncTaskActivity for attachAsyncTaskResult, hideProgressDialog and
 * handleDefaultError, which the reload path uses.
 */
public class OrdersNeedApproveByCustomerManager extends AsyncTaskActivity {

    /**
     * Full, unfiltered list that every filter and search reads from. onCreate takes it from the
     * singleton and each non-empty reload replaces it, so a filtered view is always built from the
     * latest list held here.
     */
    private List<ApprovalOrderData> OrderList = new ArrayList<ApprovalOrderData>();
    private RecyclerView OrdersListRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Toolbar toolbar;
    private SearchView mSearchView;

    /**
     * These labels serve as subtitle prefixes, toast text and the case labels in FilterOrder. They
     * must stay final with literal initializers, because a switch on String needs compile-time
     * constants.
     */
    private final String ORDER_ALL = "所有可见订单";
    private final String ORDER_APPROVE = "待审批线下订单";
    private final String ORDER_FINISHED_RECENTLY = "近期完成线下订单";
    private final String ORDER_UNFINISHED = "未完成线下订单";
    private final String ORDER_ORDINARY_UNFINISHED = "未完成普通订单";
    private final String ORDER_ORDINARY_FINISHED_RECENTLY = "近期完成普通订单";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orders_need_approve_by_customer_manager_activity);

        // Opens on the cached list instead of downloading, so the screen depends on the singleton
        // already holding orders. A missing or empty cache closes it before any view or receiver
        // is set up.
        OrderList = BackgroundSingleTon.getInstance().getCustomerOrderList();
        if(OrderList == null || OrderList.size() <= 0){
            ToastUtil.showToast(this, "暂无待审批订单！");
            finish();
            return;
        }


        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.orders_need_custom_manager_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true only makes a successful reload show the data-updated toast; the
                // broadcast-driven reloads pass false.
                DownloadCustomManagerToDoOrder(true);
            }
        });

        toolbar = (Toolbar)findViewById(R.id.orders_need_custom_manager_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.EndGreen));

        // Each menu id maps to one filter label. An id not listed does nothing, but the click is
        // still reported as handled.
        toolbar.inflateMenu(R.menu.activity_customer_manager_orders_list_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.customer_manager_orders_list_need_approve:
                        FilterOrder(ORDER_APPROVE);
                        break;
                    case R.id.customer_manager_order_in_process:
                        FilterOrder(ORDER_UNFINISHED);
                        break;
                    case R.id.customer_manager_order_finished_in_one_month:
                        FilterOrder(ORDER_FINISHED_RECENTLY);
                        break;
                    case R.id.customer_manager_ordinary_in_process:
                        FilterOrder(ORDER_ORDINARY_UNFINISHED);
                        break;
                    case R.id.customer_manager_ordinary_finished_in_two_month:
                        FilterOrder(ORDER_ORDINARY_FINISHED_RECENTLY);
                        break;
                    case R.id.customer_manager_all_order:
                        FilterOrder(ORDER_ALL);
                        break;
                }

                return true;
            }
        });

        //设置广播监听
        IntentFilter RefreshListFilter = new IntentFilter(Const.CUSTOMER_BROADCASTER_APPROVE_IN_LIST);
        // Both actions lead to the same silent reload. They are unregistered in onDestroy.
        registerReceiver(RefreshListReceiver, RefreshListFilter);
        IntentFilter FeeModifiedFilter = new IntentFilter(Const.CUSTOMER_ORDER_FEE_MODIFIED_BROADCASTER);
        registerReceiver(OrderFeeModifiedReceiver, FeeModifiedFilter);


        OrdersListRecyclerView = (RecyclerView)findViewById(R.id.orders_need_custom_manager_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        OrdersListRecyclerView.setLayoutManager(layoutManager);
        OrdersListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a fixed bottom gap under each card.
        OrdersListRecyclerView.addItemDecoration(new OrdersNeedApproveItemDecoration(this));
        setAdapter();

    }


    /**
     * Shows the whole OrderList and resets the subtitle to the ORDER_ALL label with its count; for
     * example, 12 orders give the label, a full-width colon and 12. Clearing the search, the
     * all-orders menu item and successful reloads all come back here.
     */
    private void setAdapter(){

        OrdersListAdapter adapter = new OrdersListAdapter(OrderList);
        OrdersListRecyclerView.setAdapter(adapter);

        int OrderCount = OrderList.size();
        String OrderCountStr = String.valueOf(OrderCount);
        toolbar.setSubtitle(ORDER_ALL + "：" + OrderCountStr);
    }

    /**
     * Used by search. It swaps in the matches but leaves the subtitle untouched, so the count
     * shown still belongs to the previous view.
     */
    private void setAdapter(List<ApprovalOrderData> FilterOrderList){
        OrdersListAdapter adapter = new OrdersListAdapter(FilterOrderList);
        OrdersListRecyclerView.setAdapter(adapter);

    }

    /**
     * Used by the menu filters. The subtitle becomes the filter's label plus the number of
     * matches; for example, 3 unfinished offline orders give ORDER_UNFINISHED, a colon and 3.
     */
    private void setAdapter(List<ApprovalOrderData> FilterOrderList, String BarString){
        OrdersListAdapter adapter = new OrdersListAdapter(FilterOrderList);

        int OrderCount = FilterOrderList.size();
        String OrderCountStr = String.valueOf(OrderCount);
        toolbar.setSubtitle(BarString + "：" + OrderCountStr);


        OrdersListRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu resource the toolbar got in onCreate, here to reach the search
        // item's SearchView.
        getMenuInflater().inflate(R.menu.activity_customer_manager_orders_list_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.custom_manager_orders_search_item);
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

        // Both submit and each text change re-run the search, so results follow every keystroke.
        // Returning false keeps the SearchView's default handling.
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


    @Override
    protected void onDestroy() {
        // The receivers are registered only when onCreate got past the empty-list return.
        if (mSwipeRefreshLayout != null) {
            unregisterReceiver(RefreshListReceiver);
            unregisterReceiver(OrderFeeModifiedReceiver);
        }
        super.onDestroy();
    }

    /**
     * Reloads without the toast when the list-approve action is broadcast.
     */
    BroadcastReceiver RefreshListReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //数据发生变化，刷新列表
            DownloadCustomManagerToDoOrder(false);
        }
    };

    /**
     * Reloads without the toast when the fee-modified action is broadcast.
     */
    BroadcastReceiver OrderFeeModifiedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //数据发生变化，刷新列表
            DownloadCustomManagerToDoOrder(false);
        }
    };


    /**
     * Fetches the list again through attachAsyncTaskResult, which hands the outcome to one of the
     * two callbacks below. The flag only decides whether a success shows the data-updated toast;
     * both callbacks hide the progress dialog either way.
     */
    private void DownloadCustomManagerToDoOrder(final boolean DisplayProgressDialog){

        attachAsyncTaskResult(new ApiForApprovalCustomerManager(this), new AsyncResult<ApiForApprovalCustomerManager.Response>() {
            @Override
            public void onSuccess(ApiForApprovalCustomerManager.Response response) {

                OrdersNeedApproveByCustomerManager.this.hideProgressDialog();

                if ( response != null) {

                    // The response's list replaces OrderList before it is checked, so on the empty
                    // path OrderList is null or empty while the screen is closing.
                    OrderList = response.getCustomerApprovedOrders();

                    if (OrderList != null && OrderList.size() > 0) {
                        int OrderCount = OrderList.size();
                        String OrderCountStr = String.valueOf(OrderCount);
                        toolbar.setSubtitle(ORDER_ALL + "：" + OrderCountStr);
                        setAdapter();
                        if(DisplayProgressDialog){
                            ToastUtil.showToast(OrdersNeedApproveByCustomerManager.this, "数据已更新！");
                        }

                        // Writes the fresh list back to the singleton so the next opening of this
                        // screen starts from it, then broadcasts the fee-update action for other
                        // listeners.
                        BackgroundSingleTon.getInstance().setCustomerOrderList(OrderList);
                        Intent intent = new Intent(Const.CUSTOMER_UPDATE_ORDER_FEE_BROADCASTER);
                        sendBroadcast(intent);
                        // On the empty path the screen closes instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    else{
                        // No orders are left, so a toast is shown, CUSTOMER_BROADCASTER_APPROVE is
                        // broadcast (the same action onBackPressed sends) and the screen closes.
                        ToastUtil.showToast(OrdersNeedApproveByCustomerManager.this, "暂无待审批订单！");
                        Intent intent = new Intent(Const.CUSTOMER_BROADCASTER_APPROVE);
                        sendBroadcast(intent);
                        finish();
                    }

                } else {
                    // A null response leaves OrderList and the display as they were and only stops
                    // the refresh spinner.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onError(Exception e) {

                // An error also keeps the current list. The spinner is stopped before
                // handleDefaultError deals with the exception.
                OrdersNeedApproveByCustomerManager.this.hideProgressDialog();
                mSwipeRefreshLayout.setRefreshing(false);
                handleDefaultError(e);
            }
        });


    }

    /**
     * Keeps orders whose order number contains the query as a case-sensitive substring, for
     * example query 0042 matches A0042 and 100420 but not A042. It always scans the full
     * OrderList, not the list on screen, so a search run after a menu filter ignores that filter.
     */
    private void SearchOrder(String QueryString){

        if(QueryString.length() > 0)
        {
            List<ApprovalOrderData> FilterOrdersList = new ArrayList<ApprovalOrderData>();

            for (int i = 0; i < OrderList.size(); i++)
            {
                ApprovalOrderData CurrentItem = OrderList.get(i);
                OrderWithBLOBs order = CurrentItem.getOrder();

                if(order.getOrdernumber().contains(QueryString))
                {
                    FilterOrdersList.add(OrderList.get(i));
                }
            }

            // An empty result still installs an empty adapter, so the list goes blank instead of
            // keeping the old rows.
            setAdapter(FilterOrdersList);
        }
        else
        {
            //没有查询内容（例如删除了之前输入内容，或者查询内容为""时，恢复原列表
            setAdapter();
        }

    }

    /**
     * Each case builds a new list from OrderList and installs it only when something matched. With
     * no match, a toast names the filter and the previous display stays. Offline and normal orders
     * are told apart by the custom field's order type, and a status code of 3 for both payment and
     * shipping counts as finished.
     */
    private void FilterOrder(String TypeString){

        switch (TypeString){

            case ORDER_APPROVE:
                if(OrderList !=  null && OrderList.size() > 0) {
                    List<ApprovalOrderData> FilterOrderList = new ArrayList<ApprovalOrderData>();
                    for (int i = 0; i < OrderList.size(); i++) {
                        ApprovalOrderData CurrentItem = OrderList.get(i);

                        // An order type of offline together with an approval flag of 1 marks an
                        // order as awaiting approval here.
                        if (CurrentItem.getCustomField().getOrderType().equals("offline")
                                && CurrentItem.getCustomField().getApproval() == 1) {
                            FilterOrderList.add(CurrentItem);
                        }
                    }

                    if(FilterOrderList.size() > 0) {
                        setAdapter(FilterOrderList, ORDER_APPROVE);
                    }
                    else{
                        ToastUtil.showToast(OrdersNeedApproveByCustomerManager.this, ORDER_APPROVE + ",暂无！");
                    }
                }
                break;

            case ORDER_FINISHED_RECENTLY:
                if(OrderList !=  null && OrderList.size() > 0) {
                    List<ApprovalOrderData> FilterOrderList = new ArrayList<ApprovalOrderData>();
                    for (int i = 0; i < OrderList.size(); i++) {

                        ApprovalOrderData CurrentItem = OrderList.get(i);
                        // A finished offline order also needs a parseable last-updated timestamp.
                        // One that StampToDate cannot parse gives null, and the order is left out.
                        if (CurrentItem.getCustomField().getOrderType().equals("offline")
                                && CurrentItem.getOrder().getPaymentstatus().intValue() == 3
                                && CurrentItem.getOrder().getShippingstatus().intValue() == 3) {
                            //最近已完成的订单
                            String OrderLastUpdateTimeStamp = CurrentItem.getOrder().getLastupdated();
                            Date OrderLastUpdateDate = StampToDate(OrderLastUpdateTimeStamp, true);
                            if (OrderLastUpdateDate != null) {
                                int DateSpace = getDateSpace(OrderLastUpdateDate);
                                // Whole calendar days between the update and today: an order
                                // finished 31 days ago passes, while one finished 32 days ago does
                                // not.
                                if (DateSpace < 32) {
                                    //不到一个月已经完成的线下订单
                                    FilterOrderList.add(CurrentItem);
                                }
                            }
                        }
                    }

                    if(FilterOrderList.size() > 0) {
                        setAdapter(FilterOrderList, ORDER_FINISHED_RECENTLY);
                    }
                    else{
                        ToastUtil.showToast(OrdersNeedApproveByCustomerManager.this, ORDER_FINISHED_RECENTLY + ",暂无！");
                    }
                }

                break;

            case ORDER_UNFINISHED:
                if(OrderList !=  null && OrderList.size() > 0) {
                    List<ApprovalOrderData> FilterOrderList = new ArrayList<ApprovalOrderData>();
                    for (int i = 0; i < OrderList.size(); i++) {

                        ApprovalOrderData CurrentItem = OrderList.get(i);
                        // Unfinished means payment or shipping, or both, is not 3; for example,
                        // payment 3 with shipping 2 still counts as unfinished.
                        if (CurrentItem.getCustomField().getOrderType().equals("offline")
                                && (CurrentItem.getOrder().getPaymentstatus().intValue() != 3 ||
                                CurrentItem.getOrder().getShippingstatus().intValue() != 3)) {
                            //未完成的线下订单
                            FilterOrderList.add(CurrentItem);
                        }
                    }

                    if(FilterOrderList.size() > 0) {
                        setAdapter(FilterOrderList, ORDER_UNFINISHED);
                    }
                    else{
                        ToastUtil.showToast(OrdersNeedApproveByCustomerManager.this, ORDER_UNFINISHED + ",暂无！");
                    }
                }
                break;

            // Shows the full list and the all-orders subtitle, with none of the empty-list checks
            // the other cases make.
            case ORDER_ALL:

                setAdapter();
                break;

            case ORDER_ORDINARY_UNFINISHED:

                if(OrderList !=  null && OrderList.size() > 0) {
                    List<ApprovalOrderData> FilterOrderList = new ArrayList<ApprovalOrderData>();
                    for (int i = 0; i < OrderList.size(); i++) {

                        ApprovalOrderData CurrentItem = OrderList.get(i);
                        // Same rule as the unfinished offline case, but for the order type normal.
                        if (CurrentItem.getCustomField().getOrderType().equals("normal")
                                && (CurrentItem.getOrder().getPaymentstatus().intValue() != 3 ||
                                CurrentItem.getOrder().getShippingstatus().intValue() != 3)) {
                            //未完成的普通订单
                            FilterOrderList.add(CurrentItem);
                        }
                    }

                    if(FilterOrderList.size() > 0) {
                        setAdapter(FilterOrderList, ORDER_ORDINARY_UNFINISHED);
                    }
                    else{
                        ToastUtil.showToast(OrdersNeedApproveByCustomerManager.this, ORDER_ORDINARY_UNFINISHED + ",暂无！");
                    }
                }
                break;
            case ORDER_ORDINARY_FINISHED_RECENTLY:

                if(OrderList !=  null && OrderList.size() > 0) {
                    List<ApprovalOrderData> FilterOrderList = new ArrayList<ApprovalOrderData>();
                    for (int i = 0; i < OrderList.size(); i++) {

                        ApprovalOrderData CurrentItem = OrderList.get(i);
                        if (CurrentItem.getCustomField().getOrderType().equals("normal")
                                && CurrentItem.getOrder().getPaymentstatus().intValue() == 3
                                && CurrentItem.getOrder().getShippingstatus().intValue() == 3) {
                            //最近已完成的订单
                            String OrderLastUpdateTimeStamp = CurrentItem.getOrder().getLastupdated();
                            Date OrderLastUpdateDate = StampToDate(OrderLastUpdateTimeStamp, true);
                            if (OrderLastUpdateDate != null) {
                                int DateSpace = getDateSpace(OrderLastUpdateDate);
                                // Normal orders get a wider window of under 63 days: 62 days
                                // passes, while 63 does not.
                                if (DateSpace < 63) {
                                    //不到两个月已经完成的普通订单
                                    FilterOrderList.add(CurrentItem);
                                }
                            }
                        }
                    }

                    if(FilterOrderList.size() > 0) {
                        setAdapter(FilterOrderList, ORDER_ORDINARY_FINISHED_RECENTLY);
                    }
                    else{
                        ToastUtil.showToast(OrdersNeedApproveByCustomerManager.this, ORDER_ORDINARY_FINISHED_RECENTLY + ",暂无！");
                    }
                }
                break;
        }

    }

    /**
     * Counts whole days from LastUpdate to now by moving both to midnight of their own day in the
     * default time zone and dividing the difference in seconds by 86400. Example: an update at
     * 23:30 yesterday checked at 08:00 today becomes two midnights 86400 seconds apart, so the
     * result is 1; an update earlier today gives 0. Milliseconds are not cleared, but dividing by
     * 1000 drops them from both values.
     */
    private int getDateSpace(Date LastUpdate){

        Calendar CalToday =  Calendar.getInstance();
        Calendar CalLastUpdate = Calendar.getInstance();
        Date Today = new Date();

        CalToday.setTime(Today);
        CalLastUpdate.setTime(LastUpdate);

        //设置时间为0时
        CalLastUpdate.set(Calendar.HOUR_OF_DAY, 0);
        CalLastUpdate.set(Calendar.MINUTE, 0);
        CalLastUpdate.set(Calendar.SECOND, 0);

        CalToday.set(Calendar.HOUR_OF_DAY, 0);
        CalToday.set(Calendar.MINUTE, 0);
        CalToday.set(Calendar.SECOND, 0);

        int time1 = (int) (CalToday.getTime().getTime()/1000);
        int time2 = (int) (CalLastUpdate.getTime().getTime()/1000);

        int days = (time1 - time2) /3600/24;

        return days;
    }


    /**
     * Parses a timestamp held as text in milliseconds since the epoch; for example, 86400000 gives
     * the moment one day after the epoch. Any text that Long cannot parse, null included, is
     * caught and returns null, which the date filters treat as not recent.
     */
    private Date StampToDate(String stamp, boolean ReturnDate){

        Date date = null;
        try {
            //时间戳以毫秒为单位
            long timeMillis = new Long(stamp).longValue();
            date = new Date(timeMillis);
        }
        catch (Exception e){
            date = null;
        }

        return date;
    }




    /**
     * Maps a shipping status code, passed as text, to its display label; any code outside 0 to 3
     * gets the default error label. onBindViewHolder passes String.valueOf of the status object,
     * so a null status arrives as the text null and also gets the default.
     */
    private String ShippingStatusCalculate(String ShippingStatusCode){

        String statusText = "状态错误";
        switch (ShippingStatusCode) {
            case "0":
                statusText = "未知状态";
                break;
            case "1":
                statusText = "未发货";
                break;
            case "2":
                statusText = "部分发货";
                break;
            case "3":
                // Only this label gets the highlighted style in onBindViewHolder, which compares
                // the label text itself.
                statusText = "已发货";
                break;
        }

        return statusText;
    }

    /**
     * Same pattern for payment codes 1 to 4. Code 0 has no entry, so 0, 5 or a null status all
     * show the default error label.
     */
    private String PaymentStatusCalculate(String PaymentCode){

        String statusText = "状态错误";
        switch (PaymentCode) {
            case "1":
                statusText = "未支付";
                break;
            case "2":
                statusText = "部分支付";
                break;
            case "3":
                statusText = "已支付";
                break;
            case "4":
                statusText = "超额支付";
                break;
        }

        return statusText;
    }


    /**
     * Gives each item a bottom offset equal to the badge_height_padding dimension, read once in
     * the constructor, so a gap follows every card, including the last one.
     */
    class OrdersNeedApproveItemDecoration extends RecyclerView.ItemDecoration{

        private int dividerHeight;

        public OrdersNeedApproveItemDecoration(Context context){
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            super.getItemOffsets(outRect, view, parent, state);

            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Sends the same CUSTOMER_BROADCASTER_APPROVE action as the empty-reload path, so listeners
     * hear about the screen closing either way.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        Intent intent = new Intent(Const.CUSTOMER_BROADCASTER_APPROVE);
        sendBroadcast(intent);
        finish();

    }

    /**
     * Renders one list of ApprovalOrderData. A new adapter is made for every reload, filter and
     * search, and it keeps a reference to the list it was given.
     */
    class OrdersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ApprovalOrderData> CurrentDisplayOrderList;

        public OrdersListAdapter(List<ApprovalOrderData> _CurrentDisplayOrderList){

            CurrentDisplayOrderList = _CurrentDisplayOrderList;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(OrdersNeedApproveByCustomerManager.this)
                    .inflate(R.layout.orders_need_customer_approve_item, parent, false);

            return new OrdersListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            OrdersListViewHolder viewHolder = (OrdersListViewHolder)holder;
            ApprovalOrderData CurrentItem = CurrentDisplayOrderList.get(position);
            OrderWithBLOBs CurrentOrder = CurrentItem.getOrder();
            // The shipping address is stored as XML and parsed on every bind by the detail
            // screen's static parser. The client name below is built from its first and last
            // names.
            Address address = ApproveByCustomerManagerDetail.parseAddressXMLWithPull(CurrentItem.getOrder().getShippingaddress());
            String OrderDate = UtilsTools.NewStampToDate(CurrentOrder.getTimeoforder());
            String OrderNumber = CurrentOrder.getOrdernumber();
            String EmployeeName = CurrentItem.getOrderGetter();

            // Order types other than offline and normal show a dash as a placeholder.
            String OrderTypeCode = CurrentItem.getCustomField().getOrderType();
            String OrderType = "--";
            if(OrderTypeCode.equals("offline")){
                OrderType = "线下订单";
            }
            else if(OrderTypeCode.equals("normal")){
                OrderType = "普通订单";
            }

            String PaymentStatus = PaymentStatusCalculate(String.valueOf(CurrentOrder.getPaymentstatus()));
            // Views are recycled, so the default border and black text are set first on every
            // bind. Without this, a row that once showed the paid style would keep its highlighted
            // background.
            viewHolder.PaymentStatusTagTextView.setBackgroundResource(R.drawable.bolder_of_text_view_);
            viewHolder.PaymentStatusTagTextView.setTextColor(Color.BLACK);

            // The highlight is chosen by comparing the computed label, so this literal must match
            // the label text in PaymentStatusCalculate.
            if(PaymentStatus.equals("已支付")){
                viewHolder.PaymentStatusTagTextView.setBackgroundColor(Color.parseColor("#6c935f"));
                viewHolder.PaymentStatusTagTextView.setTextColor(Color.WHITE);
                viewHolder.PaymentStatusTagTextView.setText(PaymentStatus);
            }
            else{
                viewHolder.PaymentStatusTagTextView.setText(PaymentStatus);
            }

            String ShippingStatus = ShippingStatusCalculate(String.valueOf(CurrentOrder.getShippingstatus()));
            viewHolder.ShippingStatusTagTextView.setBackgroundResource(R.drawable.bolder_of_text_view_);
            viewHolder.ShippingStatusTagTextView.setTextColor(Color.BLACK);

            // As with payment, the highlight depends on this literal matching the label in
            // ShippingStatusCalculate.
            if(ShippingStatus.equals("已发货")){
                viewHolder.ShippingStatusTagTextView.setBackgroundColor(Color.parseColor("#6c935f"));
                viewHolder.ShippingStatusTagTextView.setTextColor(Color.WHITE);
                viewHolder.ShippingStatusTagTextView.setText(ShippingStatus);
            }
            else{
                viewHolder.ShippingStatusTagTextView.setText(ShippingStatus);
            }


            viewHolder.ClientNameTextView.setText(address.getFirstName() + " " + address.getLastName());
            viewHolder.OrderTimeTextView.setText(OrderDate);
            viewHolder.OrderNumberTextView.setText(OrderNumber);
            viewHolder.OrderTypeTagTextView.setText(OrderType);

            // A null or empty employee name shows a dash.
            if(EmployeeName != null && EmployeeName.length() > 0){
                viewHolder.EmployeeNameTextView.setText(EmployeeName);
            }
            else{
                viewHolder.EmployeeNameTextView.setText("--");
            }


        }

        @Override
        public int getItemCount() {
            return CurrentDisplayOrderList.size();
        }

        /**
         * Holds the views of one card. Only the card view gets the click listener.
         */
        class OrdersListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private TextView OrderNumberTextView;
            private TextView OrderTimeTextView;
            private TextView ClientNameTextView;
            private TextView EmployeeNameTextView;
            private CardView CardViewInOrderApproval;

            private TextView OrderTypeTagTextView;
            private TextView PaymentStatusTagTextView;
            private TextView ShippingStatusTagTextView;


            public OrdersListViewHolder(View view){

                super(view);
                OrderNumberTextView = (TextView)view.findViewById(
                        R.id.order_need_customer_order_id_text_view_for_display);
                OrderTimeTextView = (TextView)view.findViewById(
                        R.id.order_need_customer_date_text_view);
                ClientNameTextView = (TextView) view.findViewById(
                        R.id.order_need_customer_client_name_text_view_for_display);
                EmployeeNameTextView = (TextView) view.findViewById(
                        R.id.order_need_customer_employee_name_text_view_for_display);
                CardViewInOrderApproval = (CardView) view.findViewById(R.id.orders_need_approve_by_custom_card_view);

                OrderTypeTagTextView = (TextView)view.findViewById(R.id.order_need_customer_item_order_type_tag_for_display);
                PaymentStatusTagTextView = (TextView)view.findViewById(R.id.order_need_customer_item_payment_tag_for_display);
                ShippingStatusTagTextView = (TextView)view.findViewById(R.id.order_need_customer_item_shipping_tag_for_display);

                CardViewInOrderApproval.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {


                // getAdapterPosition indexes CurrentDisplayOrderList, the list this adapter shows,
                // so after a filter or search a tap still opens the order that was tapped.
                if(v.getId() == CardViewInOrderApproval.getId()){

                    int SelectIndex = getAdapterPosition();
                    ApprovalOrderData CurrentSelectItem = CurrentDisplayOrderList.get(SelectIndex);
                    String OrderNumber = CurrentSelectItem.getOrder().getOrdernumber();

                    Intent intent = new Intent(OrdersNeedApproveByCustomerManager.this, ApproveByCustomerManagerDetail.class);
                    // Only the order number goes to the detail screen, as the
                    // CUSTOMER_CURRENT_SELECT_ONE extra.
                    intent.putExtra(Const.CUSTOMER_CURRENT_SELECT_ONE, OrderNumber);

                    startActivity(intent);

                }

            }
        }
    }

}
