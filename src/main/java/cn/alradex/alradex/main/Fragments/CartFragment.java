/*
 * Shows the shopping cart kept in the local LitePal table of CartLineItem rows, with shortcuts to
 * order history and addresses and a grid of recommended products. The cart list is reloaded from
 * the table on a refresh broadcast, when the fragment is shown again, and after a deletion. Each
 * reload rebuilds the list adapter, asks the host activity to refresh its badge and switches
 * between the list and the empty-cart card. Ticked rows collect their bvins in ReadyToDeleteList.
 * The toolbar delete item confirms, removes those rows locally and then sends the selection to the
 * server, and the toolbar title shows the summed line totals.
 */
package cn.alradex.alradex.main.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.Cart.Api.ApiDeleteLineItemsToCart;
import cn.alradex.alradex.OrderPages.MyHistoricalOrdersActivity;
import cn.alradex.alradex.ProductsPages.ProductDetailInfoActivity;
import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.ProductsPages.module.ProductSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.CartLineItem;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.main.PlaceOrderPages.PlaceOrderMainPage;
import cn.alradex.alradex.main.UserMainPage.UserAddressMainPage;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Lifecycle order matters here: onAttach sets the callback, onCreate registers the refresh
 * receiver, onCreateView builds the views that the reload and total methods write to, and
 * onDestroy unregisters the receiver.
 */
public class CartFragment extends Fragment implements View.OnClickListener
{
    /**
     * Bundle key under which newInstance stores its string argument.
     */
    public static final String ARGUMENT = "argument";
    private RecyclerView ProductsRecyclerView;
    private Toolbar toolbar;
    private ToastUtil toastUtil= new ToastUtil();
    /**
     * The host activity, cast in onAttach. setCartAdapter calls it on every reload so the cart
     * badge follows the table.
     */
    private RefreshCartBadgeInCart mCallBack;
    private CardView EmptyCartCardView;
    private LinearLayoutManager ProductsListLayoutManager;
    /**
     * Bvins of the cart line items whose check box is ticked. The row listeners add and remove
     * entries, the delete menu item reads it, and the server delete callbacks replace it with a
     * new empty list.
     */
    private List<String> ReadyToDeleteList=new ArrayList<>();
    /**
     * Pending server delete started by DeleteSelectProduct. onCreate cancels it if this instance
     * still holds one.
     */
    private AsyncFuture<Void> DeleteCartLineItemFuture;

    /**
     * 订单模块，待付款订单模块的组件
     */
    ImageView UnpaidIV, ReadyToSendIV, FinishIV, PhoneCallIV, UserAddressIV;
    TextView UnpaidTextView,  ReadyToSendTextView, FinishTextView, PhoneCallTextView, UserAddressTextView;

    /**
     * 购物车订单目录模块
     */
    List<CartLineItem> mCartLineItems;

    /**
     * 用户信息模块
     */
    private AppUser CurrentUser;

    /**
     * 用户模块- 推荐商品
     */
    private RecyclerView RecommendProductRecyclerView;
    private GridLayoutManager RecommendProductLayoutManager;
    /**
     * Becomes true only when onCreateView attached a recommend adapter for a non-empty list.
     */
    private boolean AleadyDisplayRecommendList=false;

    /**
     * 接收刷新购物车的广播，重新读取购物车列表并刷新
     */
    private BroadcastReceiver broadcastReceiver=new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The whole table is read again, so rows changed outside this fragment appear before
            // the adapter is rebuilt. setCartAdapter touches the views and the callback, so both
            // must already exist.
            mCartLineItems=DataSupport.findAll(CartLineItem.class);
            setCartAdapter();
        }
    };

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement
        // RefreshCartBadgeInCart, so every host activity must implement it.
        if(context!=null)
        {
            mCallBack=(RefreshCartBadgeInCart)context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(DeleteCartLineItemFuture!=null)
        {
            DeleteCartLineItemFuture.cancel(true);
        }
        // The receiver is registered on the activity here and unregistered in onDestroy. The two
        // calls must stay paired, because unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        IntentFilter intentFilter=new IntentFilter(Const.CART_FRAGMENT_REFRESH_BROADCAST);
        getActivity().registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public void onDestroy()
    {
        // The receiver is unregistered before super.onDestroy, while getActivity still returns the
        // host.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Runs when a transaction shows or hides this fragment, and on show the cart is reloaded.
        // The toolbar total is not recomputed here directly; each row bind calls CalculateTotalFee
        // instead.
        if(!hidden)
        {
            mCartLineItems=DataSupport.findAll(CartLineItem.class);
            setCartAdapter();
            // The flag is set only in onCreateView. While it is false and the recommend list
            // exists, every show builds a new recommend adapter.
            if(!AleadyDisplayRecommendList&&ProductSingleTon.getInstance().getRecommendProductList()!=null)
            {
                RecommendProductRecyclerAdapter RecommendProductAdapter=new RecommendProductRecyclerAdapter();
                RecommendProductRecyclerView.setAdapter(RecommendProductAdapter);
            }
        }
        else {
            Log.v("CartHide","Cart Hidden.");
        }
    }

    /**
     * Factory that puts the argument in a bundle and sets it on the new fragment before the
     * fragment is attached.
     */
    public static CartFragment newInstance(String argument)
    {
        Bundle bundle=new Bundle();
        bundle.putString(ARGUMENT,argument);
        CartFragment fragment=new CartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 点击事件的监听
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        // The user is read again on each click, so a login or logout elsewhere takes effect
        // without recreating the fragment. A null user or an empty bvin blocks every shortcut with
        // a not-logged-in toast.
        CurrentUser= BackgroundSingleTon.getInstance().getCurrentUser();
        if(CurrentUser==null||CurrentUser.getBvin().length()<=0)
        {
            ToastUtil.showToast(getActivity(),"用户未登录");
        }
        else
        {
            // Each shortcut is an image and a text view that do the same thing. The three order
            // shortcuts open MyHistoricalOrdersActivity with a filter constant in the
            // HISTORY_ORDER_LIST_FILTER extra. The address pair opens UserAddressMainPage, and the
            // contact pair only shows an in-development toast. Any other view falls through with
            // no action.
            if (v == ReadyToSendIV)
            {
                Intent intent = new Intent(getContext(),MyHistoricalOrdersActivity.class);
                intent.putExtra(Const.HISTORY_ORDER_LIST_FILTER, Const.READY_TO_SEND_ORDER);
                startActivity(intent);
            }
            else if (v == ReadyToSendTextView)
            {
                Intent intent = new Intent(getContext(),MyHistoricalOrdersActivity.class);
                intent.putExtra(Const.HISTORY_ORDER_LIST_FILTER, Const.READY_TO_SEND_ORDER);
                startActivity(intent);
            }
            else if (v == UnpaidIV)
            {
                Intent intent = new Intent(getContext(),MyHistoricalOrdersActivity.class);
                intent.putExtra(Const.HISTORY_ORDER_LIST_FILTER, Const.NEED_PAY_ORDER);
                startActivity(intent);
            }
            else if (v == UnpaidTextView)
            {
                Intent intent = new Intent(getContext(),MyHistoricalOrdersActivity.class);
                intent.putExtra(Const.HISTORY_ORDER_LIST_FILTER, Const.NEED_PAY_ORDER);
                startActivity(intent);
            }
            else if (v == FinishIV)
            {
                Intent intent = new Intent(getContext(),MyHistoricalOrdersActivity.class);
                intent.putExtra(Const.HISTORY_ORDER_LIST_FILTER, Const.FINISHED_ORDER);
                startActivity(intent);
            }
            else if (v == FinishTextView)
            {
                Intent intent = new Intent(getContext(),MyHistoricalOrdersActivity.class);
                intent.putExtra(Const.HISTORY_ORDER_LIST_FILTER, Const.FINISHED_ORDER);
                startActivity(intent);
            }
            else if (v == UserAddressIV)
            {
                Intent intent = new Intent(getContext(),UserAddressMainPage.class);
                startActivity(intent);
            }
            else if (v == UserAddressTextView)
            {
                Intent intent = new Intent(getContext(),UserAddressMainPage.class);
                startActivity(intent);
            }
            else if (v == PhoneCallIV)
            {
                ToastUtil.showToast(getContext(), "功能在开发中");
            }
            else if (v == PhoneCallTextView)
            {
                ToastUtil.showToast(getContext(), "功能在开发中");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        View rootView=inflater.inflate(R.layout.fragment_main_cart,container,false);

        //获取购物车标题栏
        toolbar=(Toolbar)rootView.findViewById(R.id.cart_fragment_toolbar);

        //获取购物车的列表商品
        mCartLineItems= DataSupport.findAll(CartLineItem.class);

        //购物车结账按钮、结账按钮添加监听事件
        final FloatingActionButton checkBillButton=(FloatingActionButton)rootView.findViewById(R.id.fragment_cart_floating_check_bill_button);
        // Both the floating button and the toolbar's close-order item lead to
        // CheckOutInPlaceOrderPage, so the two entry points share one empty-cart check.
        checkBillButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CheckOutInPlaceOrderPage();
            }
        });

        /**
         * 重要目录的模块
         */
        /* 待配送订单**/
        ReadyToSendIV = (ImageView) rootView.findViewById(R.id.cart_user_main_ready_to_shipping_order_image_view);
        ReadyToSendTextView = (TextView) rootView.findViewById(R.id.cart_user_main_ready_to_shipping_order_text);

        /* 待付款订单**/
        UnpaidIV = (ImageView) rootView.findViewById(R.id.cart_user_main_unpaid_order_image_view);
        UnpaidTextView = (TextView) rootView.findViewById(R.id.cart_user_main_unpaid_order_text);
        /* 已完成订单**/
        FinishIV = (ImageView) rootView.findViewById(R.id.cart_user_main_finished_order_image_view);
        FinishTextView = (TextView) rootView.findViewById(R.id.cart_user_main_finished_order_text);

        /* 用户地址**/
        UserAddressIV = (ImageView) rootView.findViewById(R.id.cart_user_main_user_address_image_view);
        UserAddressTextView = (TextView) rootView.findViewById(R.id.cart_user_main_address_order_text);

        /* 联系店家**/
        PhoneCallIV = (ImageView) rootView.findViewById(R.id.cart_user_main_user_contact_us_image_view);
        PhoneCallTextView = (TextView) rootView.findViewById(R.id.cart_user_main_contact_us_text);
        /** 添加事件监听事件*/
        ReadyToSendIV.setOnClickListener(this);
        ReadyToSendTextView.setOnClickListener(this);
        UnpaidIV.setOnClickListener(this);
        UnpaidTextView.setOnClickListener(this);
        FinishIV.setOnClickListener(this);
        FinishTextView.setOnClickListener(this);
        UserAddressIV.setOnClickListener(this);
        UserAddressTextView.setOnClickListener(this);
        PhoneCallIV.setOnClickListener(this);
        PhoneCallTextView.setOnClickListener(this);
        /**
         * 获取购物车列表的商品Item的RecyclerView，并添加个性化的Decoration
         */
        ProductsRecyclerView=(RecyclerView)rootView.findViewById(R.id.cart_selected_product_list);
        // Cart rows form a vertical list. The decoration added further down gives each row a
        // bottom gap.
        ProductsListLayoutManager=new LinearLayoutManager(getActivity());
        ProductsRecyclerView.setLayoutManager(ProductsListLayoutManager);

        /**
         * 找到推荐商品模块的RecyclerView对象、设置LayoutManager
         */
        RecommendProductRecyclerView=(RecyclerView)rootView.findViewById(R.id.cart_page_recommend_product_recycler_view);
        // Recommended products are laid out two per row and scroll vertically.
        RecommendProductLayoutManager=new GridLayoutManager(getActivity(),2,GridLayoutManager.VERTICAL,false);
        RecommendProductRecyclerView.setLayoutManager(RecommendProductLayoutManager);
        /**
         * 推荐商品模块的RecyclerView的Adapter
         */
        if(ProductSingleTon.getInstance().getRecommendProductList()!=null&&ProductSingleTon.getInstance().getRecommendProductList().size()>0)
        {
            // The recommend list comes from ProductSingleTon. When it is null or empty at this
            // point, onHiddenChanged can attach the adapter later, once the list exists.
            RecommendProductRecyclerAdapter RecommendProductAdapter=new RecommendProductRecyclerAdapter();
            RecommendProductRecyclerView.setAdapter(RecommendProductAdapter);
            AleadyDisplayRecommendList=true;
        }

        // The decoration is added once per view creation. Decorations accumulate, so adding it
        // again would stack the offsets.
        ProductsRecyclerView.addItemDecoration(new CartProductsItemDecoration(getActivity()));
        ProductsRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // The empty-state card and the product list are shown one at a time: one is GONE while the
        // other is VISIBLE.
        EmptyCartCardView=(CardView)rootView.findViewById(R.id.cart_is_empty_card_view);

        //判断表单不是空的，根据购物车表单的非空或隐藏EmptyCardView、ProductsRecyclerView
        if(mCartLineItems!=null&&mCartLineItems.size()>0)
        {
            // This applies the same visibility rule as setCartAdapter, which is called just below
            // and applies it again.
            EmptyCartCardView.setVisibility(View.GONE);
            ProductsRecyclerView.setVisibility(View.VISIBLE);


        }
        else
        {
            EmptyCartCardView.setVisibility(View.VISIBLE);
            ProductsRecyclerView.setVisibility(View.GONE);
        }
        //设置Adapter
        setCartAdapter();



        //设置菜单
        toolbar.inflateMenu(R.menu.fragment_cart_toolbar_menu);
        //设置点击事件

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Two toolbar items are handled, delete-selected and close-order.
                switch (item.getItemId())
                {
                    case R.id.delete_the_product_in_cart_toolbar_item:
                        //删除选中项
                        if(ReadyToDeleteList!=null&&ReadyToDeleteList.size()>0)
                        {
                            // The confirmation states how many distinct products are selected. The
                            // negative button only closes the dialog. setCancelable(false) stops
                            // back presses and outside touches from dismissing it, so only the two
                            // buttons end it.
                            AlertDialog dialog=new AlertDialog.Builder(getActivity()).setMessage("您确定要删除选中的这"+ReadyToDeleteList.size()+"种商品吗？").setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Deletion runs only after the positive button, so a cancelled
                                    // dialog leaves both the table and the selection unchanged.
                                    DeleteSelectProduct();
                                }
                            }).setCancelable(false).create();

                            // The message view and the buttons are looked up after show(), because
                            // AlertDialog creates them only when shown and getButton returns null
                            // before that.
                            dialog.show();
                            TextView DialogMessage=(TextView)dialog.findViewById(android.R.id.message);
                            DialogMessage.setTextSize(14);
                            DialogMessage.setTextColor(Color.BLACK);

                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(12);
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(12);
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
                        }
                        else
                        {
                            // With nothing selected, the toast tells an empty cart apart from a
                            // cart with no ticked rows.
                            if(mCartLineItems==null||mCartLineItems.size()==0)
                            {
                                toastUtil.Short(getActivity(),"您的购物车是空的！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                            }
                            else{
                                toastUtil.Short(getActivity(),"请您选中需要删除的商品！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                            }
                        }
                        break;
                    case R.id.close_an_order_toolbar_item:
                        CheckOutInPlaceOrderPage();
                        break;
                    default:
                        break;
                }
                // Returning true marks every menu click as handled, including ids the switch does
                // not know.
                return true;
            }
        });

        //计算价格、设置价格
        CalculateTotalFee();
        return rootView;
    }

    /**
     * 购物车页面，在点击结账按钮后启动下一步结账页面，跳转
     */
    private void CheckOutInPlaceOrderPage()
    {
        // The table is read again instead of using the cached list, so the empty check uses the
        // current table contents. The order page opens only for a non-empty cart.
        mCartLineItems=DataSupport.findAll(CartLineItem.class);
        if(mCartLineItems!=null&&mCartLineItems.size()>0)
        {
            Intent intent=new Intent(getActivity(), PlaceOrderMainPage.class);
            startActivity(intent);
        }
        else
        {
            ToastUtil.showToast(getActivity(),"购物车为空！");
        }
    }

    /**
     * 刷新购物车列表Item的View
     */
    private void setCartAdapter()
    {
        // Runs on every reload, so the host's badge follows the table. mCallBack must already be
        // set, and onAttach sets it before any view exists.
        mCallBack.RefreshCartBadgeMethodInCartFragment();
        if(mCartLineItems!=null&&mCartLineItems.size()>0)
        {
            EmptyCartCardView.setVisibility(View.GONE);
            ProductsRecyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            EmptyCartCardView.setVisibility(View.VISIBLE);
            ProductsRecyclerView.setVisibility(View.GONE);
        }
        // A new adapter replaces the old one instead of notifying it. Every visible row is
        // therefore rebound, and the binds recompute the total.
        CartProductsListAdapter ProductListAdapter=new CartProductsListAdapter();
        ProductsRecyclerView.setAdapter(ProductListAdapter);
    }



    /**
     * 删除服务器上的购物车数据Item
     */
    private AsyncFuture<Void> DeleteSelectedItemInServer()
    {
        // The request is built from the current selection list, which at this point still holds
        // the bvins just deleted locally.
        ApiDeleteLineItemsToCart apiDeleteLineItemsToCart=new ApiDeleteLineItemsToCart(getActivity(),ReadyToDeleteList);
        return new AsyncFutureAdapter<Void, ApiDeleteLineItemsToCart.Response>(apiDeleteLineItemsToCart)
        {
            @Override
            public Void adapt(ApiDeleteLineItemsToCart.Response response) throws Exception
            {
                // Only an exact success message is logged. adapt returns null in every case, so a
                // different message or a null response is not turned into an error here.
                if(response!=null&&response.message.equals("Delete cart line item succeed."))
                {
                    Log.d("CartDelete","delete succeed.");
                }
                return null;
            }
        };
    }

    /**
     * 在TopToolBar点击删除之后，弹窗确认，确认后启动删除的“LitePal”代码
     */
    private void DeleteSelectProduct()
    {
        // For each selected bvin, the table is scanned until a row with that bvin is found. Then
        // LitePal's deleteAll removes every row whose bvin column matches. A bvin with no row is
        // skipped, and the table is queried again in both the loop condition and the body.
        for(int i=0;i<ReadyToDeleteList.size();i++)
        {
            String Bvin=ReadyToDeleteList.get(i);
            for(int j=0;j<DataSupport.findAll(CartLineItem.class).size();j++)
            {
                CartLineItem CurrentItem=DataSupport.findAll(CartLineItem.class).get(j);
                if(CurrentItem.getBvin().equals(Bvin))
                {
                    DataSupport.deleteAll(CartLineItem.class,"bvin=?",Bvin);
                    break;
                }
            }
        }

        //DeleteFromServer for Delete Cart Line Items in Server.
        DeleteCartLineItemFuture=DeleteSelectedItemInServer();
        // The local rows are already gone before the server request starts, and the reload below
        // does not wait for the request. Both outcomes reset the selection to a new empty list, so
        // a failed server delete is not retried from here.
        DeleteCartLineItemFuture.attach(new AsyncResult<Void>()
        {
            @Override
            public void onSuccess(Void result)
            {
                // A new list is assigned rather than clearing the old one, so the list object that
                // was passed to the request is not changed by this callback.
                ReadyToDeleteList=null;
                ReadyToDeleteList=new ArrayList<>();
            }

            @Override
            public void onError(Exception e)
            {
                ReadyToDeleteList=null;
                ReadyToDeleteList=new ArrayList<>();
            }
        });
        // Reload, rebuild and recompute run right after the local delete. CalculateTotalFee is
        // called directly because an emptied cart binds no rows, and without row binds the title
        // would not be refreshed.
        mCartLineItems=DataSupport.findAll(CartLineItem.class);
        setCartAdapter();
        CalculateTotalFee();
    }

    /**
     * 计算总价、设置总价的方法
     */

    private void CalculateTotalFee()
    {
        // mCartLineItems must be non-null and toolbar must be assigned. onCreateView sets both
        // before its own call. Each line total string is parsed with the BigDecimal constructor,
        // which throws NumberFormatException on text that is not a number.
        BigDecimal TotalFee=new BigDecimal(0);
        for(int i=0;i<mCartLineItems.size();i++)
        {
            String CurrentLineTotalStr=mCartLineItems.get(i).getLinetotal();
            BigDecimal CurrentLineTotal=new BigDecimal(CurrentLineTotalStr);

            TotalFee=TotalFee.add(CurrentLineTotal);
        }

        // split takes a regex, so the dot is escaped. Two digits after the point are shown, e.g.
        // line totals 12.50 and 3.20 sum to 15.70 and display as "15.70".
        String[] TotalStr=TotalFee.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString().split("\\.");
        // After setScale(2) the plain string always contains a decimal point, so TotalStr has two
        // parts. An empty cart sums to 0 and shows 0.00, and a sum of 10.005 rounds half up to
        // 10.01.
        String TotalFeeStr=TotalStr[0]+"."+TotalStr[1];

        // The title and the subtitle show the same figure.
        toolbar.setTitle("合计："+TotalFeeStr);
        toolbar.setSubtitle("总额："+TotalFeeStr);
    }
    /**
     * 添加一个适配器，用来对购物车列表的商品Item，作列表和控制RecyclerView的作用
     */
    class CartProductsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Shared by all binds of this adapter. Each bind assigns it in every branch before Glide
         * reads it.
         */
        private String IMAGE_URL= "";

        /**
         * 此方法是用来create出ViewHolder的View的Adapter
         * @param parent
         * @param viewType
         * @return
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The parent is used for layout params but the row is not attached, because
            // RecyclerView attaches rows itself.
            View view=LayoutInflater.from(getActivity()).inflate(R.layout.main_cart_product_list_item,parent,false);
            return new  CartProductsListViewHolder(view);
        }

        /**
         * 在OnBindViewHolder内实现对给item填充数据的方法
         * @param holder
         * @param position
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position)
        {
            final CartProductsListViewHolder viewHolder=(CartProductsListViewHolder) holder;
            // position indexes mCartLineItems directly. Every reload assigns the list first and
            // then creates a new adapter in setCartAdapter, so list and adapter change together.
            CartLineItem CurrentItem=mCartLineItems.get(position);

            //对于divisible的商品，修改价格的显示，考虑到单位购买量的问题，显示成包含Modifier的形式
            String ProductType=CurrentItem.getProductType();
            // Only divisible products show a modifier line. Other rows clear that text view.
            if(ProductType.equals(Const.PRODUCT_TYPE_TAG_DIVISIBLE))
            {
                //如果是经过细分的商品
                String ModifierName=CurrentItem.getModifierName();
                String ModifierOptionName=CurrentItem.getModifierDisplayName();

                // Shows the modifier name and its chosen option, joined by a colon.
                viewHolder.ProductModifierNameTextView.setText(ModifierName+" : "+ModifierOptionName);
            }
            else
            {
                viewHolder.ProductModifierNameTextView.setText("");
            }

            //填充图片的路径，采取非空判断的方式对图片的路径进行适配，如果图片的中图缺失，直接使用小图显示图片
            String ImagePath=CurrentItem.getImagePath();
            String SmallImagePath=CurrentItem.getSmallImagePath();
            // The medium image is preferred, with the small image as the fallback. A row with
            // neither path loads an empty URL.
            if(ImagePath!=null&&ImagePath.length()>0)
            {
                IMAGE_URL= Server.getImageUrl()+ImagePath;
            }
            else if(SmallImagePath!=null&&SmallImagePath.length()>0)
            {
                IMAGE_URL=Server.getImageUrl()+SmallImagePath;
            }
            else
            {
                IMAGE_URL="";
            }

            //进行一个商品Item的价格的判断，是否是需要考虑到单位购买量的,显示的价格一定是单价
            String ProductPrice=CurrentItem.getBaseprice();
            // For a divisible product, the quantity is divided by the modifier weight and the base
            // price is multiplied by it. Example: quantity 1.5 with weight 0.5 shows X3, and base
            // price 12.50 times 0.5 gives 6.250, cut to 6.25.
            if(ProductType.equals(Const.PRODUCT_TYPE_TAG_DIVISIBLE))
            {
                String Quantity=CurrentItem.getQuantity();
                BigDecimal QuantityBig=new BigDecimal(Quantity);
                String WeightStr=CurrentItem.getModifierWeight();
                BigDecimal Weight=new BigDecimal(WeightStr);
                // divide without a scale throws ArithmeticException when the quotient does not
                // terminate, as with 1 divided by 0.3, and when the weight is zero.
                String DisplayQuantityStr=QuantityBig.divide(Weight).toString();
                viewHolder.QuantityTextView.setText("X"+DisplayQuantityStr);

                BigDecimal ProductPriceBig=new BigDecimal(ProductPrice);
                String DisplayProductPriceStr=ProductPriceBig.multiply(Weight).toString();
                // The price is cut, not rounded: the text is kept up to two characters past the
                // decimal point.
                if(DisplayProductPriceStr!=null&&DisplayProductPriceStr.indexOf(".")>0)
                {
                    DisplayProductPriceStr=DisplayProductPriceStr.substring(0,DisplayProductPriceStr.indexOf(".")+3);
                    viewHolder.ProductPriceTextView.setText("¥"+DisplayProductPriceStr);
                }
            }
            else
            {
                // Other products show the stored quantity as it is, and the base price cut to two
                // decimals. For example, 15.9900 becomes 15.99.
                String Quantity=CurrentItem.getQuantity();
                viewHolder.QuantityTextView.setText("X"+Quantity);
                if(ProductPrice!=null&&ProductPrice.indexOf(".")>0)
                {
                    ProductPrice=ProductPrice.substring(0,ProductPrice.indexOf(".")+3);
                    viewHolder.ProductPriceTextView.setText("¥"+ProductPrice);
                }
            }

            //使用Glide通过填充的图片URL，往ImageView填充图片
            Glide
                    .with(getActivity())
                    .load(IMAGE_URL)
                    .into(viewHolder.ProductThumbNailImageView);

            //填充商品的名字
            String ProductName=CurrentItem.getProductname();
            // The name and the description are set only when present.
            if(ProductName!=null)
            {
                viewHolder.ProductNameTextView.setText(ProductName);
            }

            //填充商品的简短描述
            String ProductDescription=CurrentItem.getProductshortdescription();
            if(ProductDescription!=null)
            {
                viewHolder.ProductDescriptionTextView.setText(ProductDescription);
            }
            // The listener from this row's previous binding is taken off first, so setting the box
            // cannot change another item's selection. The box shows whether this item is still
            // selected for deletion, also after the cart is reloaded.
            viewHolder.PreparedToPayCheckBox.setOnCheckedChangeListener(null);
            viewHolder.PreparedToPayCheckBox.setChecked(ReadyToDeleteList.contains(CurrentItem.getBvin()));
            // Recomputes the toolbar total from the whole list on each bind, so the title matches
            // the rows after any rebuild.
            CalculateTotalFee();
            // The listener keeps the position from bind time. A tick adds the row's bvin and an
            // untick removes it. The listener fires only on a real change of state, so each
            // selected bvin is in the list once.
            viewHolder.PreparedToPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    //设置勾选框的监听事件
                    if(isChecked)
                    {
                        CartLineItem SelectedItem=mCartLineItems.get(position);
                        ReadyToDeleteList.add(SelectedItem.getBvin());
                    }
                    else {
                        CartLineItem CancelledItem=mCartLineItems.get(position);
                        ReadyToDeleteList.remove(CancelledItem.getBvin());
                    }
                }
            });
        }

        /**
         * 决定集合内部的数据项
         * @return
         */
        @Override
        public int getItemCount()
        {
            // Reports zero when the list is null or empty.
            return mCartLineItems!=null&&mCartLineItems.size()>0? mCartLineItems.size():0;
        }


        /**
         * 产生CartProductsListViewHolder对象的方法
         */

        class CartProductsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            TextView ProductPriceTextView;
            CardView TheCardView;
            CheckBox PreparedToPayCheckBox;
            TextView ProductCountTextView;
            TextView ProductNameTextView;
            TextView ProductDescriptionTextView;
            ImageView ProductThumbNailImageView;
            TextView QuantityTextView;
            TextView ProductModifierNameTextView;



            //在重写的构造函数内实现对组件的绑定和BindView的操作
            public CartProductsListViewHolder(View view)
            {
                super(view);
                ProductPriceTextView=(TextView)view.findViewById(R.id.cart_fragment_product_item_price);
                PreparedToPayCheckBox=(CheckBox)view.findViewById(R.id.cart_prepare_to_pay_check_box);
                ProductCountTextView=(TextView)view.findViewById(R.id.cart_fragment_product_item_number);
                ProductNameTextView=(TextView)view.findViewById(R.id.cart_fragment_product_item_name);
                ProductDescriptionTextView=(TextView)view.findViewById(R.id.cart_fragment_product_item_descriptions);
                ProductThumbNailImageView=(ImageView) view.findViewById(R.id.cart_fragment_product_item_thumbnail);
                QuantityTextView=(TextView)view.findViewById(R.id.cart_fragment_product_item_number);
                ProductModifierNameTextView=(TextView)view.findViewById(R.id.cart_fragment_product_item_modifier_name);
                TheCardView=(CardView)view.findViewById(R.id.cart_fragment_list_entire_item_card);

                // A tap anywhere on the card opens the product detail for that row.
                TheCardView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                /**
                 * 正常操作之下，在购物车列表页面点击商品应直接进入商品的主页面信息
                 */
                int position=getAdapterPosition();

                // The detail page gets two extras: the product id under FRONT_END_PRODUCT_BVIN and
                // the cart line item bvin under CART_LINE_ITEM_BVIN.
                CartLineItem CurrentItem=mCartLineItems.get(position);
                String ProductBvin=CurrentItem.getProductid();
                String LineItemBvin=CurrentItem.getBvin();

                Intent intent=new Intent(getActivity(), ProductDetailInfoActivity.class);
                intent.putExtra(Const.FRONT_END_PRODUCT_BVIN,ProductBvin);
                intent.putExtra(Const.CART_LINE_ITEM_BVIN,LineItemBvin);

                getActivity().startActivity(intent);
            }
        }
    }

    /**
     *  设置购物车列表Item之间间距的Decoration
     */
    class CartProductsItemDecoration extends RecyclerView.ItemDecoration
    {
        private int dividerHeight;

        public CartProductsItemDecoration(Context context)
        {
            // The gap size comes from a dimension resource, converted to whole pixels.
            dividerHeight= context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, so every row, the last one included, gets a gap below
            // it and none above.
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Binds products straight from ProductSingleTon's recommend list, without a local copy, so the
     * grid shows whatever that list holds. Both places that create this adapter check first that
     * the list is non-null, and getItemCount relies on that.
     */
    class RecommendProductRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private String IMAGE_URL= "";

        /**
         * 此方法是用来create出ViewHolder的View的Adapter
         * @param parent
         * @param viewType
         * @return
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_main_recommend_product_item, parent, false);
            return new RecommendProductViewHolder(view);
        }

        /**
         * 在OnBindViewHolder内实现对给item填充数据的方法
         * @param holder
         * @param position
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            final RecommendProductViewHolder viewHolder = (RecommendProductViewHolder) holder;
            Product CurrentProduct = ProductSingleTon.getInstance().getRecommendProductList().get(position);

            String ProductName = CurrentProduct.getProductname();
            if (ProductName != null)
            {
                viewHolder.ProductName.setText(ProductName);
            }
            else
            {
                viewHolder.ProductName.setText("");
            }
            String ProductPrice = CurrentProduct.getSiteprice();
            if (ProductPrice != null&&ProductPrice.indexOf(".")>0)
            {
                // Math.min keeps the cut inside the string: 9.9 stays 9.9, and 19.990 becomes
                // 19.99. A price with no point, or with the point first, shows empty text.
                ProductPrice=ProductPrice.substring(0,Math.min(ProductPrice.length(),ProductPrice.indexOf(".")+3));
                viewHolder.ProductPrice.setText("¥" + ProductPrice);
            }
            else
            {
                viewHolder.ProductPrice.setText("");
            }

            String ImagePath = CurrentProduct.getImagefilemedium();
            String SmallImagePath = CurrentProduct.getImagefilesmall();
            // Same fallback as the cart list. A product with neither path loads an empty URL.
            IMAGE_URL = "";
            if (ImagePath != null && ImagePath.length() > 0)
            {
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            }
            else if (SmallImagePath != null && SmallImagePath.length() > 0)
            {
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }
            Glide
                    .with(getActivity())
                    .load(IMAGE_URL)
                    .into(viewHolder.ProductThumbNailImageView);

        }

        /**
         * 决定集合内部的数据项
         *
         * @return
         */
        @Override
        public int getItemCount()
        {
            // The size is read straight from the shared list, so a null list at this point would
            // throw NullPointerException.
            return ProductSingleTon.getInstance().getRecommendProductList().size();
        }


        /**
         * 产生RecommendProductViewHolder对象的方法
         */

        class RecommendProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            CardView DirectTOProductDetailActivity;
            TextView AddToCartListButton;
            ImageView ProductThumbNailImageView;
            TextView ProductPrice;
            TextView ProductName;

            public RecommendProductViewHolder(View view)
            {
                super(view);

                AddToCartListButton = (TextView) view.findViewById(R.id.main_main_recommend_product_add_to_cart_button);
                DirectTOProductDetailActivity = (CardView) view.findViewById(R.id.main_main_image_view_card);
                ProductName = (TextView) view.findViewById(R.id.main_recommend_product_item_title);
                ProductPrice = (TextView) view.findViewById(R.id.main_page_recommend_product_item_price_text_);
                ProductThumbNailImageView = (ImageView) view.findViewById(R.id.main_recommend_product_item_image_view);

                // Both the image card and the add-to-cart text are routed through onClick below.
                DirectTOProductDetailActivity.setOnClickListener(this);
                AddToCartListButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                /**
                 * 点击图片或加入购物车按钮，均跳转进入ProductDetailInfoActivity中
                 */
                int position = getAdapterPosition();
                // The two branches behave the same. Each opens the product detail with only the
                // product bvin, and unlike the cart rows it passes no line item bvin.
                if (v.getId() == AddToCartListButton.getId())
                {
                    Intent ProductDetailIntent = new Intent(getActivity(), ProductDetailInfoActivity.class);
                    String ProductBvin=ProductSingleTon.getInstance().getRecommendProductList().get(position).getBvin();
                    ProductDetailIntent.putExtra(Const.FRONT_END_PRODUCT_BVIN,ProductBvin);
                    startActivity(ProductDetailIntent);
                }
                else if (v.getId() == DirectTOProductDetailActivity.getId())
                {
                    Intent ProductDetailIntent = new Intent(getActivity(), ProductDetailInfoActivity.class);
                    String ProductBvin=ProductSingleTon.getInstance().getRecommendProductList().get(position).getBvin();
                    ProductDetailIntent.putExtra(Const.FRONT_END_PRODUCT_BVIN,ProductBvin);
                    startActivity(ProductDetailIntent);
                }
            }
        }
    }

    /**
     * 定义回调接口
     */
    public interface RefreshCartBadgeInCart
    {
        /**
         * Called by setCartAdapter on every cart reload so the host can update its badge.
         */
        public void RefreshCartBadgeMethodInCartFragment();
    }
}
