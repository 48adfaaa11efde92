/*
 * Runs the order confirmation screen. It loads the cart line items stored through LitePal, lists
 * them with their subtotal, fetches the shipping methods and then the user's address book, and
 * lets the user pick a shipping method. The picked method's rate table sets the shipping fee: a
 * checked radio row leads through GetShippingRate and ParseCurrentShippingRate to
 * ShippingFeeCalculate, which fills OrderShippingFee and OrderTotalFee. A broadcast from the
 * address editing page replaces the shown address. On submit, PrepareOrderData checks this shared
 * state and copies it into an OrderWithBLOBs, and DoPlaceOrder sends it, clears the stored cart
 * and opens the payment screen with the returned id.
 */
package cn.alradex.alradex.main.PlaceOrderPages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.module.Address;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.Cart.ApiPlaceOrderWithLineItems;
import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.CartLineItem;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.main.Api.FrontEndUserStuff.UserAddressBookApi;
import cn.alradex.alradex.main.Api.OrderPlace.ApiFetchShippingMethod;
import cn.alradex.alradex.main.Api.OrderPlace.ApiFetchShippingRateMethod;
import cn.alradex.alradex.main.Api.OrderPlace.module.ComponentSettingEntry;
import cn.alradex.alradex.main.Api.OrderPlace.module.ShippingMethodEntry;
import cn.alradex.alradex.main.Api.OrderPlace.module.ShippingMethodLevel;
import cn.alradex.alradex.main.FrontSingleTon;
import cn.alradex.alradex.main.Tools.ModifyXMLDOM;
import cn.alradex.alradex.main.UserMainPage.UserAddressMainPage;
import cn.alradex.alradex.main.module.FrontEndUserStuffModule.UserAddressBook;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;
import cn.alradex.alradex.payment.PaymentActivity;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The three fee fields start at zero, so submitting before a shipping rate has been parsed fails
 * the positive-amount checks in PrepareOrderData.
 */
public class PlaceOrderMainPage extends AsyncTaskActivity {
    /**
     * Set only by ParseCurrentShippingRate; stays zero until a shipping method's rate has been
     * fetched.
     */
    private BigDecimal OrderShippingFee = new BigDecimal(0);
    /**
     * Written once in onCreate by CartLineItemsCalculate and reused as the order subtotal.
     */
    private BigDecimal CartLineItemFee = new BigDecimal(0);
    /**
     * The sum of OrderShippingFee and CartLineItemFee, refreshed each time a rate table is parsed.
     */
    private BigDecimal OrderTotalFee = new BigDecimal(0);

    /**
     * Read once from the local database in onCreate and shared by the product adapter, both fee
     * calculations and PrepareOrderData, which reads its first and last entries.
     */
    List<CartLineItem> mCartLineItems;
    private List<Address> AddressBookList;
    private List<ShippingMethodEntry> ShippingMethodList;
    /**
     * Set when the checked shipping row is bound; PrepareOrderData refuses to build an order while
     * it is null.
     */
    private ShippingMethodEntry CurrentSelectedShippingMethod;
    private Address ShippingAddress;
    /**
     * The raw address string from either the address book download or the modify-address
     * broadcast; it is sent unchanged as both billing and shipping address.
     */
    private String ShippingAddressStr;
    /**
     * Built fresh by PrepareOrderData on each submit attempt and handed to
     * ApiPlaceOrderWithLineItems.
     */
    OrderWithBLOBs ThisOrder;
    /**
     * Weight levels of the chosen shipping method; null until a non-empty level list has been
     * parsed, which makes ShippingFeeCalculate return zero.
     */
    ArrayList<ShippingMethodLevel> mLevelList;


    private Toolbar toolbar;
    private AppCompatButton ModifyShippingAddressButton, OrderPlaceButton;

    private TextView AddressNameTextView, AddressPhoneTextView, AddressDetailTextView;
    private TextView ShippingFeeTextView, OrderTotalTextView, CartLineItemsFeeTextView;
    private RecyclerView ShippingMethodRecyclerView;
    private RecyclerView ProductListRecyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before Initialize and InitializeAddressCard look up their views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_place_check_and_submit_page_activity);

        // Loaded before the adapters and fee calculation run, since all of them index into this
        // list.
        mCartLineItems = DataSupport.findAll(CartLineItem.class);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Const.SHIPPING_ADDRESS_MODIFY_RECEIVER_TAG);
        // Registered here and unregistered in onDestroy so the address panel can be refreshed
        // while this page is alive.
        registerReceiver(ReceiverRefreshAddress, intentFilter);
        Initialize();
        InitializeAddressCard();

        // Starts the async chain: shipping methods first, and the address book download only after
        // that request succeeds.
        GetShippingMethods();
        setAdapterProductList();
        // Runs after Initialize because it writes to CartLineItemsFeeTextView.
        CartLineItemsCalculate();
    }
    /**
     * Adds up each line item's line total string. For example, "10.50" and "2.50" sum to 13.00,
     * which stripTrailingZeros turns into 13 and the view shows as "¥13".
     */
    private BigDecimal CartLineItemsCalculate(){
        BigDecimal TotalFee = new BigDecimal(0);
        for(int i = 0; i<mCartLineItems.size(); i++){
            String CurrentLineTotalStr = mCartLineItems.get(i).getLinetotal();
            // Each line total must be a numeric string; a null or non-numeric value makes the
            // BigDecimal constructor throw.
            BigDecimal CurrentLineTotal = new BigDecimal(CurrentLineTotalStr);
            TotalFee = TotalFee.add(CurrentLineTotal);
        }
        TotalFee = TotalFee.stripTrailingZeros();
        String TotalFeeStr = String.valueOf(TotalFee);
        CartLineItemsFeeTextView.setText("¥"+TotalFeeStr);
        // Stored for later use as the subtotal in ParseCurrentShippingRate and PrepareOrderData.
        CartLineItemFee = TotalFee;
        return TotalFee;
    }
    /**
     * Only looks up the three address views; they get text from RenderShippingAddressPanel once an
     * address arrives.
     */
    private void InitializeAddressCard(){
        AddressNameTextView = (TextView)findViewById(R.id.order_place_check_and_submit_address_user_name_text_view);
        AddressPhoneTextView = (TextView)findViewById(R.id.order_place_check_and_submit_address_phone_text_view);
        AddressDetailTextView = (TextView)findViewById(R.id.order_place_check_and_submit_address_detailed_address_text_view);

    }
    private void Initialize() {
        OrderTotalTextView = (TextView)findViewById(R.id.order_place_check_and_submit_order_total_fee_for_display);
        toolbar = (Toolbar) findViewById(R.id.order_place_check_and_submit_toolbar);
        toolbar.setTitle("确认订单");
        ModifyShippingAddressButton = (AppCompatButton) findViewById(R.id.order_place_check_and_submit_address_modify_button);
        ShippingFeeTextView = (TextView)findViewById(R.id.order_place_check_and_submit_shipping_fee_for_display);
        CartLineItemsFeeTextView = (TextView)findViewById(R.id.order_place_check_and_submit_products_total_fee_for_display);

        OrderPlaceButton = (AppCompatButton)findViewById(R.id.order_place_check_and_submit_finally_submit_button);

        ShippingMethodRecyclerView = (RecyclerView) findViewById(R.id.order_place_check_and_submit_shipping_method_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ShippingMethodRecyclerView.setLayoutManager(linearLayoutManager);
        ShippingMethodRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The shipping list gets a bottom gap from a dimension resource, while the product list
        // below uses a fixed pixel gap.
        ShippingMethodRecyclerView.addItemDecoration(new PlaceOrderItemDecoration(this));

        ProductListRecyclerView = (RecyclerView) findViewById(R.id.order_place_check_and_submit_product_list_recycler_view);
        LinearLayoutManager linearLayoutManagerProduct = new LinearLayoutManager(this);
        ProductListRecyclerView.setLayoutManager(linearLayoutManagerProduct);
        ProductListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ProductListRecyclerView.addItemDecoration(new PlaceOrderItemDecorationForProductList(this));

        ModifyShippingAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags stay false when the stored default address cannot be parsed, so that
                // case goes to the modify page and not to the address book page.
                boolean NoPhone = false, NoCity = false, NoFirstName = false;
                UserAddressBook data = FrontSingleTon.getInstance().getUserAddressBook();
                Address ShippingAddress = UserAddressMainPage.ParseShippingAddress(data.getShippingaddress());
                if(ShippingAddress != null){
                    String Phone = ShippingAddress.getPhone();
                    // The value checked as the city here is the address's first line.
                    String City = ShippingAddress.getLine1();
                    String FirstName = ShippingAddress.getFirstName();
                    if(Phone==null || Phone.length()<=0)
                        NoPhone = true;
                    if(City==null || City.length()<=0)
                        NoCity = true;
                    if(FirstName==null || FirstName.length()<=0)
                        NoFirstName = true;
                }
                // Only when phone, first line and first name are all empty is the user sent to add
                // a default address; any one filled field opens the modify page.
                if(NoPhone && NoCity && NoFirstName) {
                    ToastUtil.showToast(PlaceOrderMainPage.this, "请先添加默认地址！");
                    Intent intent = new Intent(PlaceOrderMainPage.this, UserAddressMainPage.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(PlaceOrderMainPage.this, PlaceOrderModifyAddressPage.class);
                    startActivity(intent);
                }
            }
        });

        OrderPlaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check in PrepareOrderData passes; each failed check
                // already shows its own toast.
                if(PrepareOrderData()==true) {
                    DoPlaceOrder();
                }
            }
        });
    }
    /**
     * Sends ThisOrder, so PrepareOrderData must have filled it first.
     */
    private void DoPlaceOrder(){
        attachAsyncTaskResult(new ApiPlaceOrderWithLineItems(PlaceOrderMainPage.this,
                ThisOrder),
                new AsyncResult<ApiPlaceOrderWithLineItems.Response>() {
                    @Override
                    public void onSuccess(ApiPlaceOrderWithLineItems.Response response) {
                        // Deletes the stored CartLineItem rows through LitePal as soon as the
                        // request succeeds, before the response is inspected.
                        DataSupport.deleteAll(CartLineItem.class, "");
                        if(response != null) {
                            DataSupport.deleteAll(CartLineItem.class, "");
                            // The response payload is passed as a string under PAYMENT_ORDER_BVIN,
                            // and this page finishes so Back does not return to a submitted order.
                            String OverBvin = response.data.toString();
                            Intent intent = new Intent(PlaceOrderMainPage.this, PaymentActivity.class);
                            intent.putExtra(Const.PAYMENT_ORDER_BVIN, OverBvin);
                            startActivity(intent);
                            finish();
                        }
                    }
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.showToast(PlaceOrderMainPage.this, "下单过程发生后台错误");
                        // On failure the page closes and the stored cart is left as it was.
                        finish();
                    }
                });
    }
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(ReceiverRefreshAddress);
        super.onDestroy();
    }

    /**
     * Receives the edited address string from the modify page, keeps it as the order address and
     * redraws the panel.
     */
    BroadcastReceiver ReceiverRefreshAddress = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ShippingAddressStr = intent.getStringExtra(Const.SHIPPING_ADDRESS_MODIFY_INTENT_TAG);
            ShippingAddress = UserAddressMainPage.ParseShippingAddress(ShippingAddressStr);
            RenderShippingAddressPanel();
        }
    };
    /**
     * Downloads the address book only for a logged-in user with a non-empty bvin; otherwise the
     * page closes, because an order needs a user.
     */
    private void GetUserAddressInfo(){
        AppUser CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        if(CurrentUser!=null && CurrentUser.getBvin()!=null && CurrentUser.getBvin().length()>0){
            String UserBvin = CurrentUser.getBvin();
            DownloadAddressBook(UserBvin);
        }
        else {
            ToastUtil.showToast(this, "用户信息为空！");
            finish();
        }
    }

    private void RenderShippingAddressPanel(){
        // The name shown is first name, a space and last name; PrepareOrderData later reads this
        // text back to check it.
        AddressNameTextView.setText(ShippingAddress.getFirstName()+" "+ShippingAddress.getLastName());
        AddressPhoneTextView.setText(ShippingAddress.getPhone());
        // Every part is joined with ", ", so null parts appear as the text "null".
        AddressDetailTextView.setText(ShippingAddress.getCity()+", "+ShippingAddress.getLine1()+", "+ShippingAddress.getLine2()+", "+ShippingAddress.getLine3());
    }
    /**
     * Caches the downloaded book in FrontSingleTon, which the modify-address button later reads.
     */
    private void DownloadAddressBook(String UserBvin){
        attachAsyncTaskResult(new UserAddressBookApi(PlaceOrderMainPage.this,
                UserBvin), new AsyncResult<UserAddressBookApi.Response>() {
            @Override
            public void onSuccess(UserAddressBookApi.Response response) {
                    if (response != null) {
                        UserAddressBook data = response.getData();
                        if (data != null) {
                            FrontSingleTon.getInstance().setUserAddressBook(data);

                            // An empty default address leaves ShippingAddressStr null, and
                            // submitting then fails with the address error.
                            if (data.getShippingaddress() != null && data.getShippingaddress().length() > 0) {
                                ShippingAddressStr = data.getShippingaddress();
                                ShippingAddress = UserAddressMainPage.ParseShippingAddress(ShippingAddressStr);
                                RenderShippingAddressPanel();
                            }
                            else
                                ToastUtil.showToast(PlaceOrderMainPage.this, "默认送货地址为空！");

                            if (data.getAddressbook() != null && data.getAddressbook().length() > 0) {
                                // The parsed backup list is only checked for emptiness here; this
                                // page does not use it further.
                                AddressBookList = UserAddressMainPage.ParseAddressBook(data.getAddressbook());
                                if (AddressBookList == null || AddressBookList.size() <= 0)
                                    ToastUtil.showToast(PlaceOrderMainPage.this, "备用地址簿为空！");
                            }
                        } else
                            ToastUtil.showToast(PlaceOrderMainPage.this, "用户地址数据为空！");
                    }
                }
                @Override
                public void onError (Exception e){
                // The progress dialog is hidden only in this error path.
                hideProgressDialog();
                ToastUtil.showToast(PlaceOrderMainPage.this, "后台数据出现错误！");
            }
            });
    }
    /**
     * Calls GetUserAddressInfo after any successful response, even an empty one, so the address
     * loads whether or not methods were found.
     */
    private void GetShippingMethods(){
        attachAsyncTaskResult(new ApiFetchShippingMethod(PlaceOrderMainPage.this),
                new AsyncResult<ApiFetchShippingMethod.Response>() {
            public void onSuccess(ApiFetchShippingMethod.Response response) {
                if(response != null) {
                    // Each method becomes one radio row; an empty list leaves the shipping list
                    // without an adapter, so no rate can be chosen.
                    ShippingMethodList = response.getShippingMethodData();
                    if (ShippingMethodList != null && ShippingMethodList.size() > 0)
                        setAdapterShippingMethod();
                    else
                        ToastUtil.showToast(PlaceOrderMainPage.this, "获取物流信息为空！");
                }
                GetUserAddressInfo();
            }
            public void onError (Exception e){
                ToastUtil.showToast(PlaceOrderMainPage.this, "获取物流信息发生错误！");
                // A failed method fetch closes the page, because no shipping fee could be worked
                // out.
                finish();
            }
        });
    }

    // Uses the first level whose weight bound covers the total cart weight, otherwise the last level.
    private BigDecimal ShippingFeeCalculate(){
        // With no level list yet, it shows a toast and returns zero, which PrepareOrderData later
        // rejects as a missing shipping fee.
        if(mLevelList != null) {
            BigDecimal TotalWeight = new BigDecimal(0);
            for (int i = 0; i < mCartLineItems.size(); i++) {
                CartLineItem CurrentItem = mCartLineItems.get(i);
                String Quantity = CurrentItem.getQuantity();
                String ShippingWeight = CurrentItem.getProductShippingWeight();
                BigDecimal QuantityBig = new BigDecimal(Quantity);
                BigDecimal ShippingWeightBig = new BigDecimal(ShippingWeight);
                // Line weight is quantity times per-unit shipping weight. For example, 2 × 1.5
                // plus 1 × 0.8 gives 3.8.
                BigDecimal LineTotalWeight = QuantityBig.multiply(ShippingWeightBig);
                TotalWeight = TotalWeight.add(LineTotalWeight);
            }
            // The total is truncated, so 3.8 is compared as 3.
            int TotalWeightInt = TotalWeight.setScale(0, BigDecimal.ROUND_DOWN).intValue();

            // Levels are scanned in list order. With levels "1", "5" and "10" and a weight of 3,
            // level "5" is the first with a bound of at least 3, and its amount is returned.
            for (int j = 0; j < mLevelList.size(); j++) {
                ShippingMethodLevel CurrentLevel = mLevelList.get(j);
                String LevelStr = CurrentLevel.getLevel();
                // Each level string must parse as an int, or Integer.valueOf throws
                // NumberFormatException.
                Integer LevelInt = Integer.valueOf(LevelStr);
                if (LevelInt >= TotalWeightInt) {
                    String AmountStr = CurrentLevel.getAmount();
                    return new BigDecimal(AmountStr);
                }
            }
            // A weight above every bound, such as 12 with the levels above, falls through to the
            // last level's amount; this needs a non-empty list, which ParseCurrentShippingRate
            // ensures before setting mLevelList.
            ShippingMethodLevel CurrentLevel = mLevelList.get(mLevelList.size() - 1);
            String AmountStr = CurrentLevel.getAmount();
            return new BigDecimal(AmountStr);
        }
        else{
            ToastUtil.showToast(this, "请选择快递方式!");
            return new BigDecimal(0);
        }
    }
    private void ParseCurrentShippingRate(String XmlStr){
        ArrayList<ShippingMethodLevel> LevelList =
                ModifyXMLDOM.ParseShippingFeeRate(XmlStr);
        // An empty or null parse keeps the earlier level list, so the fee is computed from the
        // previous method's levels, or is zero if there were none.
        if(LevelList != null && LevelList.size()>0)
            mLevelList = LevelList;
        OrderShippingFee = ShippingFeeCalculate();
        ShippingFeeTextView.setText("¥"+OrderShippingFee);
        // The total uses the subtotal computed in onCreate; it is redone each time a rate table
        // arrives.
        OrderTotalFee = OrderShippingFee.add(CartLineItemFee);
        OrderTotalTextView.setText("¥"+OrderTotalFee);
    }

    private void GetShippingRate(String bvin){
        attachAsyncTaskResult(new ApiFetchShippingRateMethod(PlaceOrderMainPage.this, bvin),
                new AsyncResult<ApiFetchShippingRateMethod.Response>() {
                    public void onSuccess(ApiFetchShippingRateMethod.Response response) {
                        if(response != null) {
                            List<ComponentSettingEntry> RateInfo = response.getShippingRate();
                            // Only entries named "Levels" are parsed; if several appear, each one
                            // recomputes the fees in turn and the last one wins.
                            for (int i=0; i<RateInfo.size(); i++){
                                ComponentSettingEntry CurrentEntry = RateInfo.get(i);
                                if(CurrentEntry.getSettingname().equals("Levels")){
                                    String Rate = CurrentEntry.getSettingvalue();
                                    ParseCurrentShippingRate(Rate);
                                }
                            }
                        }
                        else
                            ToastUtil.showToast(PlaceOrderMainPage.this, "获取运费比率信息为空！");
                    }
                    public void onError (Exception e){
                        ToastUtil.showToast(PlaceOrderMainPage.this, "获取运费比率发生错误！");
                        // A failed rate fetch closes the whole page.
                        finish();
                    }
                });
    }

    /**
     * Binds one radio row per shipping method; index holds the checked position, with -1 meaning
     * none is checked yet.
     */
    class ShippingMethodListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int index = -1;
        private List<ShippingMethodEntry> _ShippingMethodsList;
        public ShippingMethodListAdapter(List<ShippingMethodEntry> list) {
            _ShippingMethodsList = list;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PlaceOrderMainPage.this).inflate(R.layout.item_order_place_shipping_method_list_item, parent, false);
            return  new ShippingMethodViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShippingMethodViewHolder viewHolder = (ShippingMethodViewHolder)holder;
            viewHolder.ShippingMethodInfo.setText(_ShippingMethodsList.get(position).getName());
            // Whenever the checked row is bound, including after a rebind or when it scrolls back
            // into view, it becomes the current method and a fresh rate fetch starts.
            if(index == position) {
                viewHolder.radioButton.setChecked(true);
                ShippingMethodEntry Current =  _ShippingMethodsList.get(position);
                CurrentSelectedShippingMethod = Current;
                String bvin = Current.getBvin();
                GetShippingRate(bvin);
            }
            else
                viewHolder.radioButton.setChecked(false);
        }

        @Override
        public int getItemCount() {
            return _ShippingMethodsList.size();
        }

        class ShippingMethodViewHolder extends RecyclerView.ViewHolder{
            private AppCompatRadioButton radioButton;
            private TextView ShippingMethodInfo;
            public ShippingMethodViewHolder(View view){
                super(view);
                ShippingMethodInfo = (TextView)view.findViewById(R.id.order_place_shipping_method_item_info_text_view);
                radioButton = (AppCompatRadioButton) view.findViewById(R.id.order_place_shipping_method_item_radio_button);
                // The listener is set once per holder, so it always reads the holder's current
                // adapter position when fired.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {
                            // Storing the new position and rebinding every row moves the check
                            // mark and triggers the rate fetch in onBindViewHolder.
                            index = getAdapterPosition();
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }
    class PlaceOrderItemDecoration extends RecyclerView.ItemDecoration{
        private int dividerHeight;

        public PlaceOrderItemDecoration(Context context) {
            // The gap is the pixel size of a shared dimension resource, read once here.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }
    private void setAdapterShippingMethod(){
        ShippingMethodListAdapter adapter = new ShippingMethodListAdapter(ShippingMethodList);
        ShippingMethodRecyclerView.setAdapter(adapter);
    }
    class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * This one field is shared across binds, so an item with neither image path reuses the URL
         * left by the previously bound item; it starts empty.
         */
        private String IMAGE_URL = "";
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PlaceOrderMainPage.this).inflate(R.layout.item_order_place_product_line_item_layout, parent, false);
            return new ProductListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductListViewHolder viewHolder = (ProductListViewHolder)holder;
            CartLineItem CurrentItem = mCartLineItems.get(position);
            String ProductType = CurrentItem.getProductType();
            // Only divisible products show the modifier text and the weight-scaled quantity and
            // price.
            if(ProductType.equals(Const.PRODUCT_TYPE_TAG_DIVISIBLE)) {
                String ModifierOptionName = CurrentItem.getModifierDisplayName();
                viewHolder.ProductModifierTextView.setText(ModifierOptionName);
            }

            String  ImagePath = CurrentItem.getImagePath();
            String SmallImagePath =  CurrentItem.getSmallImagePath();
            // The full image path is preferred over the small one; both are appended to the server
            // image base URL.
            if(ImagePath != null && ImagePath.length()>0)
                IMAGE_URL =
                        new StringBuilder().append(Server.getImageUrl()).append(ImagePath).toString();
            else if(SmallImagePath != null && SmallImagePath.length()>0)
                IMAGE_URL =
                        new StringBuilder().append(Server.getImageUrl()).append(SmallImagePath).toString();

            String ProductPrice = CurrentItem.getBaseprice();
            if(ProductType.equals(Const.PRODUCT_TYPE_TAG_DIVISIBLE)){
                String Quantity = CurrentItem.getQuantity();
                BigDecimal QuantityBig = new BigDecimal(Quantity);
                String WeightStr = CurrentItem.getModifierWeight();
                BigDecimal Weight =  new BigDecimal(WeightStr);
                // The displayed count is stored quantity divided by modifier weight. For example,
                // quantity 1.5 with weight 0.5 shows "X3". The quotient must terminate, because
                // divide without a MathContext throws ArithmeticException otherwise.
                BigDecimal DisplayQuantity = QuantityBig.divide(Weight);
                String DisplayQuantityStr = DisplayQuantity.toString();
                viewHolder.ProductQuantityTextView.setText(new StringBuilder().append("X").append(DisplayQuantityStr).toString());

                BigDecimal ProductPriceBig = new BigDecimal(ProductPrice);
                // The displayed unit price is base price times modifier weight. For example, 20 ×
                // 0.5 shows as "¥10.0".
                BigDecimal DisplayProductPrice = ProductPriceBig.multiply(Weight);
                String DisplayProductPriceStr = DisplayProductPrice.toString();
                // A price string without a decimal point is not written, so the view keeps
                // whatever text it already had.
                if (DisplayProductPriceStr != null && DisplayProductPriceStr.indexOf(".") > 0) {
                    DisplayProductPriceStr = DisplayProductPriceStr.substring(0, Math.min(DisplayProductPriceStr.indexOf(".") + 3, DisplayProductPriceStr.length()));
                    viewHolder.ProductPriceTextView.setText(new StringBuilder().append("¥").append(DisplayProductPriceStr).toString());
                }
            }
            else{
                String Quantity = CurrentItem.getQuantity();
                viewHolder.ProductQuantityTextView.setText(new StringBuilder().append("X").append(Quantity).toString());
                if(ProductPrice != null && ProductPrice.indexOf(".")>0) {
                    // Cuts the string at two decimals without rounding. For example, "12.3456"
                    // becomes "12.34", while "8.5" stays "8.5" because Math.min caps the end at
                    // the string length.
                    ProductPrice = ProductPrice.substring(0, Math.min(ProductPrice.indexOf(".") + 3, ProductPrice.length()));
                    viewHolder.ProductPriceTextView.setText(new StringBuilder().append("¥").append(ProductPrice).toString());
                }
            }

            // Loads whatever URL the shared field now holds, which may be empty or left from
            // another item.
            Glide.with(PlaceOrderMainPage.this).load(IMAGE_URL).into(viewHolder.ProductImageView);

            String ProductName = CurrentItem.getProductname();
            if(ProductName!=null)
                viewHolder.ProductNameTextView.setText(ProductName);
            String LineTotal = CurrentItem.getLinetotal();
            // Same two-decimal truncation as the price. A line total with no decimal point leaves
            // the view unchanged.
            if(LineTotal!=null &&LineTotal.indexOf(".")>0) {
                LineTotal = LineTotal.substring(0, Math.min(LineTotal.indexOf(".")+3, LineTotal.length()));
                viewHolder.TotalFeeTextView.setText(new StringBuilder().append("¥").append(LineTotal).toString());
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list loaded in onCreate; the adapter takes no list of its own.
            return mCartLineItems.size();
        }

        class ProductListViewHolder extends RecyclerView.ViewHolder{
            private ImageView ProductImageView;
            private TextView ProductNameTextView;
            private TextView  ProductPriceTextView;
            private TextView ProductQuantityTextView;
            private TextView TotalFeeTextView;
            private TextView ProductModifierTextView;
            public ProductListViewHolder(View view){
                super(view);
                ProductImageView = (ImageView)view.findViewById(R.id.order_place_product_item_product_image_view);
                ProductNameTextView = (TextView)view.findViewById(R.id.order_place_product_item_product_name_text_view_for_display);
                ProductPriceTextView = (TextView)view.findViewById(R.id.order_place_product_item_product_price_text_view_for_display);
                ProductQuantityTextView = (TextView)view.findViewById(R.id.order_place_product_item_product_number_text_view_for_display);
                TotalFeeTextView = (TextView)view.findViewById(R.id.order_place_product_item_line_total_fee_text_view_for_display);
                ProductModifierTextView = (TextView)view.findViewById(R.id.order_place_product_item_product_modifier_value_text_view_for_display);
            }
        }
    }
    class PlaceOrderItemDecorationForProductList extends RecyclerView.ItemDecoration{
        /**
         * A fixed gap of 8 pixels, not scaled by density; the constructor's context is not used.
         */
        private int dividerHeight = 8;

        public PlaceOrderItemDecorationForProductList(Context context) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }
    private void setAdapterProductList(){
        ProductListAdapter adapter = new ProductListAdapter();
        ProductListRecyclerView.setAdapter(adapter);
    }
    /**
     * Checks state in a fixed order and stops at the first failure with a toast: address string,
     * displayed name, displayed phone, total, shipping method, subtotal, shipping fee, then
     * logged-in user. It returns true only after every field of ThisOrder has been set.
     */
    private boolean PrepareOrderData(){
        ThisOrder = new OrderWithBLOBs();
        // Needs at least one cart line, since get(0) throws on an empty list; the order bvin comes
        // from this first line.
        CartLineItem One = mCartLineItems.get(0);
        String OrderBvin = One.getOrderbvin();
        ThisOrder.setBvin(OrderBvin);
        if(ShippingAddressStr != null && ShippingAddressStr.length()>0){
            String UserName = AddressNameTextView.getText().toString();
            String PhoneNumber = AddressPhoneTextView.getText().toString();
            AddressDetailTextView.getText().toString();
            // The name text always contains the joining space, so empty first and last names give
            // " " of length 1 and fail this check.
            if(UserName != null && UserName.length()>1){
                if(PhoneNumber != null && PhoneNumber.length()>1){
                    ThisOrder.setBillingaddress(ShippingAddressStr);
                    ThisOrder.setShippingaddress(ShippingAddressStr);
                    // compareTo returning 1 means strictly greater than zero, so a zero total,
                    // meaning no shipping rate yet, is rejected.
                    if(OrderTotalFee.compareTo(new BigDecimal(0)) == 1){
                        String OrderTotalFeeStr = String.valueOf(OrderTotalFee);
                        ThisOrder.setGrandtotal(OrderTotalFeeStr);
                        if(CurrentSelectedShippingMethod != null){
                            String ShippingMethodId = CurrentSelectedShippingMethod.getBvin();
                            ThisOrder.setShippingmethodid(ShippingMethodId);
                            String ShippingMethodName = CurrentSelectedShippingMethod.getName();
                            ThisOrder.setShippingmethoddisplayname(ShippingMethodName);
                            String ShippingProviderId = CurrentSelectedShippingMethod.getShippingproviderid();
                            ThisOrder.setShippingproviderid(ShippingProviderId);
                            if(CartLineItemFee.compareTo(new BigDecimal(0)) == 1){
                                String SubTotalStr = String.valueOf(CartLineItemFee);
                                ThisOrder.setSubtotal(SubTotalStr);
                                // A shipping fee of zero is rejected even when a level's amount is
                                // genuinely zero.
                                if(OrderShippingFee.compareTo(new BigDecimal(0)) == 1){
                                    String ShippingFeeStr = String.valueOf(OrderShippingFee);
                                    ThisOrder.setShippingtotal(ShippingFeeStr);

                                    AppUser CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
                                    if(CurrentUser !=null){
                                        String UserBvin = CurrentUser.getBvin();
                                        String UserEmail = CurrentUser.getEmail();
                                        ThisOrder.setUserid(UserBvin);
                                        ThisOrder.setUseremail(UserEmail);
                                        // The last product added is taken from the final line of
                                        // the cart list.
                                        CartLineItem LastOne = mCartLineItems.get(mCartLineItems.size()-1);
                                        String LastProductBvin = LastOne.getProductid();
                                        ThisOrder.setLastproductadded(LastProductBvin);

                                        return true;
                                    }
                                    else {
                                        ToastUtil.showToast(this, "用户信息有误，请先登录！");
                                        return false;
                                    }
                                }
                                else{
                                    ToastUtil.showToast(this, "运费计算有误");
                                    return false;
                                }
                            }
                            else{
                                ToastUtil.showToast(this, "商品费用计算有误");
                                return false;
                            }

                        }
                        else{
                            ToastUtil.showToast(this, "物流方法信息有错");
                            return false;
                        }

                    }
                    else{
                        ToastUtil.showToast(this, "订单价格未生成，请选择运费！");
                        return  false;
                    }

                }
                else{
                    ToastUtil.showToast(this, "请正确编辑收货人电话");
                    return false;
                }

            }
            else{
                ToastUtil.showToast(this, "请正确编辑收货人姓名");
                return false;
            }
        }
        else {
            ToastUtil.showToast(this, "送货地址有误！");
            return false;
        }
    }
}
