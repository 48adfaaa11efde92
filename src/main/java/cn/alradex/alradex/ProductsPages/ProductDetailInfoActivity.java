/*
 * Shows one storefront product, fetched by its bvin, and adds the user's selection to the cart
 * both on the server and in the local LitePal SQLite cart. After the fetch, RenderPage picks one
 * of three layouts: a modifier product priced as (site price + adjustment) × weight, a choice
 * product whose selected options resolve to one sub-product, or an ordinary product. When volume
 * discounts exist, the price follows the quantity counter. The add button runs CreateOrMerge,
 * which reads the local cart to choose between a new line item (with a new order when the cart is
 * empty) and a merge into an existing row, fills the shared lineitem through PrepareLineItem, then
 * calls the insert or update API and mirrors the result locally before finishing. Image pages and
 * the first discount price are refreshed through broadcasts this activity registers for itself in
 * onCreate and unregisters in onDestroy.
 */
package cn.alradex.alradex.ProductsPages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.Cart.Api.ApiDeleteLineItemsToCart;
import cn.alradex.alradex.Cart.Api.ApiInsertLineItemsToCart;
import cn.alradex.alradex.Cart.Api.ApiUpdateLineItemsToCart;
import cn.alradex.alradex.ProductsPages.api.ApiGetFrontProductByBvin;
import cn.alradex.alradex.ProductsPages.moduleforfrontproduct.ProductChoiceCombinations;
import cn.alradex.alradex.ProductsPages.moduleforfrontproduct.ProductChoiceOptions;
import cn.alradex.alradex.ProductsPages.moduleforfrontproduct.ProductChoicesWithProductChoiceOptionList;
import cn.alradex.alradex.ProductsPages.moduleforfrontproduct.ProductForFrontEnd;
import cn.alradex.alradex.ProductsPages.moduleforfrontproduct.ProductForFrontEndAllInfo;
import cn.alradex.alradex.ProductsPages.moduleforfrontproduct.ProductModifier;
import cn.alradex.alradex.ProductsPages.moduleforfrontproduct.ProductModifierOption;
import cn.alradex.alradex.ProductsPages.moduleforfrontproduct.ProductVolumeDiscounts;
import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.CartLineItem;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.utils.XCircleIndicator;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.order.api.module.LineItemWithBLOBs;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * Holds the fetched product (Data), the current selection (CurrentSelectedProduct,
 * CurrentProductModifier, CurrentVolumeDiscountsList) and the line item being built. The render
 * methods write these fields and the add button reads them, so an add always uses whatever was
 * rendered last.
 */
public class ProductDetailInfoActivity extends AsyncTaskActivity {

    private TextView ProductNameTextView;

    private TextView ProductShortDescriptionTextView;

    private TextView ProductModifierNameTextView;

    /**
     * Price label, written as ¥ followed by FeeDisplayConvert output, or as "--". PrepareLineItem
     * parses the unit price back out of it by dropping the first character.
     */
    private TextView ProductDisplayPriceTextView;

    /**
     * Quantity counter whose text is the ordered count. The +/- buttons, the discount calculation
     * and PrepareLineItem all parse it with Integer.valueOf or BigDecimal.
     */
    private TextView CurrentCountTextView;

    private LinearLayoutManager mDiscountLayoutManager;

    private RecyclerView ProductModifierOptionRecyclerView;

    private RecyclerView ProductChoicesOptionRecyclerView;

    private RecyclerView mDiscountRecyclerView;

    private Toolbar toolbar;

    private ViewPager mProductsImagesViewPager;

    private XCircleIndicator mXCircleIndicator;

    private CardView ModifierCard;

    private CardView ChoicesCard;

    private CardView VolumeDiscountCard;

    private static String DISCOUNT_LIST_QUANTITY = "Discount Quantity";

    private static String DISCOUNT_LIST_PRICE = "Discount Price";

    /**
     * Shared line item filled by PrepareLineItem and sent by InsertLineItem or UpdateLineItem.
     * CreateLineItemsSQL and UpdateLineItemsSQL copy from it, and onDestroy sets it to null.
     */
    LineItemWithBLOBs lineitem = new LineItemWithBLOBs();

    /**
     * Modifier option last rendered by RenderModifierProduct. Its costadjustment is used as the
     * weight, and its modifier id and bvin are compared against cart rows in CreateOrMerge.
     */
    ProductModifierOption CurrentProductModifier;

    /**
     * Full product payload from ApiGetFrontProductByBvin; null until the fetch succeeds.
     */
    ProductForFrontEndAllInfo Data;

    /**
     * Discount tiers for the product currently shown, or null when it has none.
     * CalculatePriceByVolumeDiscount and the discount adapter both sort this list in place.
     */
    List<ProductVolumeDiscounts> CurrentVolumeDiscountsList;

    /**
     * Product that the add button puts in the cart: the parent product for modifier and ordinary
     * products, or the matched sub-product for choice products. It is null until one of them is
     * rendered.
     */
    ProductForFrontEnd CurrentSelectedProduct;

    /**
     * One of the three Const product type tags, set by RenderPage. It decides the weight handling
     * in PrepareLineItem and whether CreateLineItemsSQL stores modifier fields.
     */
    private String ProductTypeTag;

    private AppUser CurrentUser;

    /**
     * Set only when PrepareLineItem builds a new order; otherwise it keeps its earlier value,
     * which is null in a fresh activity, when passed to the insert API.
     */
    private OrderWithBLOBs morderWithBLOBS;

    /**
     * Bvin of the cart row being edited. When it is non-empty, the add button replaces that row
     * instead of adding beside it.
     */
    private String LineItemBvin;

    /**
     * Local row chosen as the merge target; UpdateLineItemsSQL writes the merged values back into
     * this same object.
     */
    private CartLineItem mNeedMergeLocalLineItem;

    /**
     * Handles the "Temp" broadcast that RenderCommonProduct sends on the first sub-product render
     * with discounts, and computes the price at that point.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver()    {
        @Override
        public void onReceive(Context context, Intent intent) {
            CalculatePriceByVolumeDiscount();
        }
    };

    /**
     * Handles Const.PRODUCT_IMAGES, sent by RenderImages, and rebuilds the image pager from
     * ImageUrlsCurrent.
     */
    BroadcastReceiver broadcastReceiverimg = new BroadcastReceiver()    {
        @Override
        public void onReceive(Context context, Intent intent) {
            DoRenderImages();
        }
    };

    /**
     * Smallest discount tier quantity, with 0 raised to 1. It is set by
     * DiscountRecyclerViewAdapter and stays null for products that have no tiers.
     */
    Integer MinQuantity = null;

    /**
     * Holds either "Create" or "Merge" after PrepareLineItem, and is empty before the first add.
     * DoAddProduct and UpdateLocalSQLiteCart branch on these exact strings.
     */
    private String mMergeTag = "";

    /**
     * String flag passed to the insert API. It becomes "True" when PrepareLineItem finds no local
     * cart rows and builds a new order.
     */
    private String NeedCreateOrder = "False";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_info);
        // Opens the LitePal database so that the DataSupport queries in CreateOrMerge and
        // DeleteLineItem find their tables.
        Connector.getDatabase();
        Intent intent = getIntent();

        String ProdctBvin = intent.getStringExtra(Const.FRONT_END_PRODUCT_BVIN); // Get the Product Bvin from the product list.

        LineItemBvin = intent.getStringExtra(Const.CART_LINE_ITEM_BVIN);  // This Bvin will not null when user want to show the detail info for cart item.

        // The product fetch starts only when the bvin is non-empty. Otherwise a toast is shown and
        // finish is requested, but finish does not return from onCreate, so the rest of the view
        // setup still runs.
        if (ProdctBvin != null && ProdctBvin.length() > 0)
        {
            DoGetFrontProduct(ProdctBvin);
        }
        else
        {
            ToastUtil.showToast(ProductDetailInfoActivity.this,"商品主键信息为空！");
            finish();
        }

        // This action string must match the one RenderCommonProduct broadcasts; otherwise the
        // deferred first discount price is never computed.
        IntentFilter intentFilter = new IntentFilter("Temp");
        registerReceiver(broadcastReceiver, intentFilter);

        IntentFilter intentFilterImg = new IntentFilter(Const.PRODUCT_IMAGES);
        registerReceiver(broadcastReceiverimg, intentFilterImg);

        // Binds the name, description, price and card views that every render method writes into.
        initial();

        toolbar = (Toolbar) findViewById(R.id.product_detail_activity_toolbar);
        toolbar.inflateMenu(R.menu.activity_product_detail_toolbar_menu);
        // The toolbar menu item only shows a toast; the real add path is the floating button
        // below.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id. product_detail_toolbar_add_to_cart_item:
                        ToastUtil.showToast(ProductDetailInfoActivity.this,"add to cart action");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        mProductsImagesViewPager = (ViewPager) findViewById(R.id.product_detail_view_pager_gallery_images); // Each product can have more than one image.

        mXCircleIndicator = (XCircleIndicator) findViewById(R.id.product_detail_dot_indicator); // The total lightCircle Indicator view.

        // Keeps up to two pages on each side attached, so nearby image views from mViewList stay
        // in the pager while swiping.
        mProductsImagesViewPager.setOffscreenPageLimit(2); // Set the view pager how many pages can be off screen;

        mProductsImagesViewPager.setPageMargin(0);// Set the distance between each page;

        mXCircleIndicator.setCurrentPage(0);

        mProductsImagesViewPager.setCurrentItem(0);

        // Keeps the dot indicator in step with the selected image page; the scroll callbacks are
        // not needed.
        mProductsImagesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mXCircleIndicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        FloatingActionButton addToCartButton = (FloatingActionButton) findViewById(R.id.product_detail_activity_add_to_cart_floating_button);

        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user is read from the background singleton at click time, so a login
                // completed after the page opened is picked up. A user with an empty bvin counts
                // as logged out.
                CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();

                if (CurrentUser != null && CurrentUser.getBvin().length() > 0)
                {
                    // Stays null until a render completes, for example before the product data
                    // arrives or when no choice combination has matched yet.
                    if (CurrentSelectedProduct == null)
                    {
                        ToastUtil.showToast(ProductDetailInfoActivity.this, "规格信息有误！");
                        return;
                    }

                    // Opened from the cart, so the existing line is replaced. The server row is
                    // deleted first and then the local row. DoAddProduct runs only after the
                    // server delete succeeds. If the server delete fails, only a toast is shown
                    // and the local row stays. Any exception thrown in this block is
                    // ignored.
                    if (LineItemBvin != null && LineItemBvin.length() > 0)
                    {
                        try {
                            // Delete on the server, then in local SQLite database, then add the product again.
                            List<String> ReadyToDeleteList = new ArrayList<String>();

                            ReadyToDeleteList.add(LineItemBvin);
                            DeleteLineItem(ReadyToDeleteList);
                        }catch (Exception ex){

                        }


                    }else
                    {
                        // Adding fresh, with no row to delete, goes straight to the
                        // create-or-merge path.
                        DoAddProduct();
                    }

                }
                else
                {
                    ToastUtil.showToast(ProductDetailInfoActivity.this,"用户未登录！");
                }

            }
        });

        mDiscountRecyclerView = (RecyclerView) findViewById(R.id.product_detail_activity_discount_table_recycler_view);

        mDiscountLayoutManager = new LinearLayoutManager(this);

        mDiscountRecyclerView.setLayoutManager(mDiscountLayoutManager);

        mDiscountRecyclerView.addItemDecoration(new ProductDetailItemDecoration(this));

        mDiscountRecyclerView.setItemAnimator(new DefaultItemAnimator());

        ProductModifierOptionRecyclerView = (RecyclerView) findViewById(R.id.product_detail_activity_modifier_options_recycler_view);
        ProductChoicesOptionRecyclerView = (RecyclerView) findViewById(R.id.product_detail_activity_choice_options_recycler_view);

        // Modifier options are laid out two per row, while choice groups stack vertically with a
        // bottom gap from ItemDecoration.
        GridLayoutManager ModifierOptionsLayoutManager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        ProductModifierOptionRecyclerView.setLayoutManager(ModifierOptionsLayoutManager);
        ProductModifierOptionRecyclerView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager ChoicesOptionsLayoutManager = new LinearLayoutManager(this);
        ProductChoicesOptionRecyclerView.setLayoutManager(ChoicesOptionsLayoutManager);
        ProductChoicesOptionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ProductChoicesOptionRecyclerView.addItemDecoration(new ItemDecoration(this));

        AppCompatButton addCountButton = (AppCompatButton) findViewById(R.id.product_detail_activity_add_quantity_count_button);
        AppCompatButton minusCountButton = (AppCompatButton) findViewById(R.id.product_detail_activity_minus_quantity_count_button);
        CurrentCountTextView = (TextView) findViewById(R.id.product_detail_activity_order_number_text_view_for_display);

        // Raises the count by one with no upper bound, then reprices when the product shown has
        // discount tiers.
        addCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String NumStr = CurrentCountTextView.getText().toString();
                int CurrentNumber = Integer.valueOf(NumStr);
                CurrentNumber ++;
                NumStr = String.valueOf(CurrentNumber);
                CurrentCountTextView.setText(NumStr);

                if (CurrentVolumeDiscountsList != null && CurrentVolumeDiscountsList.size() > 0)
                {
                    CalculatePriceByVolumeDiscount();
                }
            }
        });

        minusCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String NumStr = CurrentCountTextView.getText().toString();
                int CurrentNumber = Integer.valueOf(NumStr);

                // The count never drops below 1; at 1 the button only shows a toast and leaves the
                // text unchanged.
                if (CurrentNumber >= 2)
                {
                    CurrentNumber --;

                    NumStr = String.valueOf(CurrentNumber);

                    CurrentCountTextView.setText(NumStr);

                }else
                {
                    ToastUtil.showToast(ProductDetailInfoActivity.this, "抱歉，下单数量不能是0或者负数！");
                }

                // Repricing runs even when the count did not change, and
                // CalculatePriceByVolumeDiscount may also lift the count to the smallest tier.
                if (CurrentVolumeDiscountsList != null && CurrentVolumeDiscountsList.size() > 0)
                {
                    CalculatePriceByVolumeDiscount();
                }
            }
        });
    }

    /**
     * Runs CreateOrMerge, which fills lineitem and sets mMergeTag, then sends the matching server
     * request. When CreateOrMerge returns false because a different modifier of the same product
     * is already in the cart, nothing is sent and no message is shown.
     */
    private void DoAddProduct()
    {
        // Decide whether to create a new line item or merge into an existing one, then sync with the server.
        boolean doo = CreateOrMerge();
        if (doo)
        {
            if (mMergeTag.equals("Create"))
            {
                InsertLineItem();
            }
            else if (mMergeTag.equals("Merge"))
            {
                UpdateLineItem();
            }
        }
    }

    /**
     * A new adapter is made on each render. Its constructor sorts the list in place and sets
     * MinQuantity.
     */
    private void setVolumeDiscountAdapter(List<ProductVolumeDiscounts> VolumeDiscountsList) {

        DiscountRecyclerViewAdapter adapter = new DiscountRecyclerViewAdapter(VolumeDiscountsList);

        mDiscountRecyclerView.setAdapter(adapter);
    }

    /**
     * The adapter reads the choice groups straight from Data, so Data must be set before this is
     * called.
     */
    private void setChoicesOptionsAdapter()
    {
        ChoicesOptionsAdapter adapter = new ChoicesOptionsAdapter();

        ProductChoicesOptionRecyclerView.setAdapter(adapter);
    }

    /**
     * Setting the data also writes the modifier's display name above the option grid.
     */
    private void setModifierOptionsAdapter(List<ProductModifierOption> ModifierOptions, ProductModifier productModifier) {
        ModifierOptionsAdapter adapter = new ModifierOptionsAdapter();
        adapter.setData(ModifierOptions, productModifier);

        ProductModifierOptionRecyclerView.setAdapter(adapter);
    }

    /**
     * Picks the layout from the kind flags on Data, and the modifier flag is checked before the
     * choice flag. Modifier and choice products are drawn later by their adapters, when the first
     * option is bound. Ordinary products are drawn right away.
     */
    private void RenderPage() {

        if (Data.isThisIsModifierProduct())
        {
            ChoicesCard.setVisibility(View.GONE);

            setModifierOptionsAdapter(Data.getModifierOptions(), Data.getProductModifier());

            ProductTypeTag = Const.PRODUCT_TYPE_TAG_DIVISIBLE;
        }
        else if (Data.isThisIsChoiceProduct())
        {
            ModifierCard.setVisibility(View.GONE);

            setChoicesOptionsAdapter();

            ProductTypeTag = Const.PRODUCT_TYPE_TAG_SUB;

        }
        else
        {
            // Ordinary products hide both option cards and render immediately from Data.
            ChoicesCard.setVisibility(View.GONE);

            ModifierCard.setVisibility(View.GONE);

            RenderCommonProduct(Data);

            ProductTypeTag = Const.PRODUCT_TYPE_TAG_ORDINARY;

        }

    }

    /**
     * Does not touch the views. It stores the URLs and broadcasts Const.PRODUCT_IMAGES, so
     * DoRenderImages runs later from broadcastReceiverimg. Every caller passes exactly one URL,
     * which is empty when the product has neither image path.
     */
    private void RenderImages(ArrayList<String> ImageUrls)
    {
        ImageUrlsCurrent = ImageUrls;
        Intent intent = new Intent(Const.PRODUCT_IMAGES);
        sendBroadcast(intent);

    }

    /**
     * Latest URL list handed from RenderImages to DoRenderImages.
     */
    ArrayList<String> ImageUrlsCurrent = new ArrayList<>();

    /**
     * Inflates one page view per URL and loads each image with Glide. It then resets the indicator
     * to page 0 with that many dots and installs a fresh pager adapter over mViewList.
     */
    private void DoRenderImages()
    {
        ArrayList<String> ImageUrls = ImageUrlsCurrent;
        // Clearing first keeps views from an earlier render out of the new pager.
        mViewList.clear();
        for (int i = 0; i < ImageUrls.size();i ++)
        {
            View view = getLayoutInflater().inflate(R.layout.main_page_fragment_view_pager_item, null);
            ImageView img = (ImageView) view.findViewById(R.id.main_page_fragment_view_pager_image);
            Glide.with(this).load(ImageUrls.get(i)).into(img);
            mViewList.add(view);
        }

        mXCircleIndicator.initData(mViewList.size(), 0);
        mProductsImagesViewPager.setAdapter(new ProductsImagesViewPagerAdapter());
    }

    /**
     * Shows the price as (site price + option price adjustment) × option costadjustment, treating
     * costadjustment as a weight. For example, site price 10, adjustment 2 and weight 2.5 give 12
     * × 2.5 = 30.0, shown as ¥30.00. Volume discounts are not applied here.
     */
    private void RenderModifierProduct(ProductModifierOption ModifierOption)
    {
        /**1. set the name / sku
         * 2.Set the short description
         * 3.Set the price.
         * */

        BigDecimal PriceAdjustment = ModifierOption.getPriceadjustment();

        // costadjustment is used as a weight here, and in PrepareLineItem it converts between the
        // count and the quantity.
        BigDecimal Weight = ModifierOption.getCostadjustment();

        BigDecimal SitePrice = Data.getProductForFrontEnd().getSiteprice();

        BigDecimal AdjustPrice = SitePrice.add(PriceAdjustment);

        BigDecimal DisplayPrice = AdjustPrice.multiply(Weight);

        ProductNameTextView.setText(Data.getProductForFrontEnd().getProductname());

        ProductShortDescriptionTextView.setText(Data.getProductForFrontEnd().getShortdescription());

        String IMAGE_URL = "";

        String ImagePath = Data.getProductForFrontEnd().getImagefilemedium();

        String SmallImagePath = Data.getProductForFrontEnd().getImagefilesmall();

        // The medium image is preferred and the small one is the fallback; with neither, the URL
        // stays empty.
        if (ImagePath != null && ImagePath.length() > 0)
        {
            IMAGE_URL = Server.getImageUrl() + ImagePath;
        }
        else if (SmallImagePath != null && SmallImagePath.length() > 0)
        {
            IMAGE_URL = Server.getImageUrl() + SmallImagePath;
        }

        ArrayList<String> ImageList = new ArrayList<String>();
        ImageList.add(IMAGE_URL);

        RenderImages(ImageList); // product images

        String DisplayPriceStr = DisplayPrice.toString();
        DisplayPriceStr = FeeDisplayConvert(DisplayPriceStr);
        ProductDisplayPriceTextView.setText("¥" + DisplayPriceStr);

        // The parent product is what goes into the cart, and the chosen option is kept separately
        // in CurrentProductModifier.
        CurrentSelectedProduct = Data.getProductForFrontEnd();

        CurrentProductModifier = ModifierOption;

    }

    private void RenderChoicesProduct()
    {
        /**1.Check if any choice is null;
         * 2.Count, for each product, how many of the selected choice options its combinations contain;
         * 3.Keep the products which match every choice;
         * 4.If exactly one product matches render it, else show a toast that the data is wrong.*/

        HashMap<String,Integer> map   =  new HashMap<String,Integer>();

        // Rendering waits until every choice group has a selection. The option adapters select the
        // first option of a group when it is bound, so this holds once all groups have been laid
        // out.
        boolean DoRender = true;

        for (int i = 0;i < Data.getProductChoicesTotalInfo().size();i ++)
        {
            ProductChoicesWithProductChoiceOptionList CurrentOne = Data.getProductChoicesTotalInfo().get(i);
            if (CurrentOne.getCurrentSelectedChoiceOptions() == null)
            {
                DoRender = false;
                break;
            }
        }

        if (DoRender)
        {
            // Counts, per product bvin, how many selected options appear in the combination rows.
            // With groups Color and Size, selections Red and Large, and rows (P1,Red), (P1,Large),
            // (P2,Red), (P2,Medium), the counts are P1=2 and P2=1.
            for (int i = 0;i < Data.getProductChoicesTotalInfo().size();i++)
            {
                ProductChoicesWithProductChoiceOptionList CurrentOne = Data.getProductChoicesTotalInfo().get(i) ; // Get the current product choices object.
                ProductChoiceOptions SelectedChoiceOption = CurrentOne.getCurrentSelectedChoiceOptions(); // Get the current selected product choice option object.

                for (int j = 0;j < Data.getProductChoiceCombinationsList().size();j++)
                {
                    String CombinationChoiceOptionID = Data.getProductChoiceCombinationsList().get(j).getChoiceoptionid(); // Get the choiceoption value from the target array which is to find the product bvin.

                    if (SelectedChoiceOption.getBvin().equals(CombinationChoiceOptionID)) // Decide whether the chice option is the same as the combination object.
                    {
                        String ProductBvin = Data.getProductChoiceCombinationsList().get(j).getProductid();

                        Integer CurrentMarkNumber = map.get(ProductBvin);

                        if (CurrentMarkNumber == null || CurrentMarkNumber == 0) // Decide whether the map has this key value.
                        {
                            map.put(ProductBvin,1);
                        }
                        else
                        {
                            map.put(ProductBvin,CurrentMarkNumber + 1); // Add one to be true.
                        }
                    }
                }

            }

            List<String> SelectProduct = new ArrayList<String>();

            Iterator<Map.Entry<String,Integer>> entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String,Integer> entry = entries.next();
                // Only products whose count equals the number of groups match every selection; in
                // the example that is P1, with 2 of 2. The Integer value is unboxed, so the
                // comparison is by value.
                if (entry.getValue() == Data.getProductChoicesTotalInfo().size()) // If the product matches every selected choice;
                {
                    String ProductBvin = entry.getKey();
                    SelectProduct.add(ProductBvin);
                }
            }

            // Exactly one match is required, and none or several show the toast. A single match
            // with no entry in the sub-product list leaves the page unchanged.
            if (SelectProduct != null && SelectProduct.size() == 1)
            {
                for (int k = 0;k < Data.getSubProductList().size(); k++)
                {
                    String SelectedProductBvin = SelectProduct.get(0);
                    ProductForFrontEnd CurrentProduct = Data.getSubProductList().get(k);

                    if (SelectedProductBvin.equals(CurrentProduct.getBvin())) // If find the product object which match the current selected choice product.
                    {
                        // A sub-product uses the common render, with its own volume discounts and
                        // site price.
                        this.RenderCommonProduct(CurrentProduct); // Render Current choice product do not render modifier.
                        return;
                    }

                }

            }
            else
            {
                ToastUtil.showToast(ProductDetailInfoActivity.this, "规格信息有误！");
            }

        }

    }

    /**
     * Draws a sub-product: name, description, one image, and either the discount-driven price or
     * its plain site price. It also replaces CurrentVolumeDiscountsList, so the +/- buttons
     * reprice against this sub-product's tiers.
     */
    private void RenderCommonProduct(ProductForFrontEnd productForFrontEnd) {

        List<ProductVolumeDiscounts> VolumeDiscountsList = productForFrontEnd.getVolumeDiscountsList();

        ProductNameTextView.setText(productForFrontEnd.getProductname());

        ProductShortDescriptionTextView.setText(productForFrontEnd.getShortdescription());

        String IMAGE_URL = "";

        String ImagePath = productForFrontEnd.getImagefilemedium();

        String SmallImagePath = productForFrontEnd.getImagefilesmall();

        if (ImagePath != null && ImagePath.length() > 0)
        {
            IMAGE_URL = Server.getImageUrl() + ImagePath;
        }
        else if (SmallImagePath != null && SmallImagePath.length() > 0)
        {
            IMAGE_URL = Server.getImageUrl() + SmallImagePath;
        }

        ArrayList<String> ImageList = new ArrayList<String>();
        ImageList.add(IMAGE_URL);

        RenderImages(ImageList);

        if (VolumeDiscountsList != null && VolumeDiscountsList.size() > 0) {

            VolumeDiscountCard.setVisibility(View.VISIBLE);// Set the volume discount visibility to VISIBLE.

            setCurrentVolumeDiscount(VolumeDiscountsList); // set the current volume discount to the unique.

            setVolumeDiscountAdapter(VolumeDiscountsList); // Sorts the list and sets the minimum quantity.

            // On the first discount render the price is computed from the "Temp" broadcast instead
            // of directly, so it runs after this call returns. Every later render computes it at
            // once, because specialfirstload is never set back to true.
            if (specialfirstload)
            {
                specialfirstload = false;
                Intent intent = new Intent("Temp");
                sendBroadcast(intent);
            }
            else
            {
                CalculatePriceByVolumeDiscount();
            }
        }
        else
        {
            VolumeDiscountCard.setVisibility(View.GONE);

            // Clearing the list stops the +/- buttons from repricing with a previous sub-product's
            // tiers.
            setCurrentVolumeDiscount(null); // Set the current volume discount to null.

            // An empty adapter still shows its header row, so the hidden table is left with no
            // tier rows.
            setVolumeDiscountAdapter(new ArrayList<ProductVolumeDiscounts>());

            String DisplayPriceStr = productForFrontEnd.getSiteprice().toString();
            DisplayPriceStr = FeeDisplayConvert(DisplayPriceStr);
            ProductDisplayPriceTextView.setText("¥" + DisplayPriceStr);

        }

        CurrentSelectedProduct = productForFrontEnd;
    }

    /**
     * Draws an ordinary product from the parent record. With tiers, the base info is drawn without
     * a price and CalculatePriceByVolumeDiscount then sets it. Without tiers, the site price is
     * shown.
     */
    private void RenderCommonProduct(ProductForFrontEndAllInfo Data) {

        // If the product has volume discounts, show the discount table and price by quantity.

        List<ProductVolumeDiscounts> VolumeDiscountsList = Data.getProductForFrontEnd().getVolumeDiscountsList();

        if (VolumeDiscountsList != null && VolumeDiscountsList.size() > 0) {

            VolumeDiscountCard.setVisibility(View.VISIBLE);// Set the volume discount visibility to VISIBLE.

            setCurrentVolumeDiscount(VolumeDiscountsList); // set the current volume discount to the unique.

            setVolumeDiscountAdapter(VolumeDiscountsList); // Sorts the list and sets the minimum quantity.

            RenderBaseProductInfo("NotDisplayPrice");

            CalculatePriceByVolumeDiscount();
        }
        else
        {
            RenderBaseProductInfo();
        }
        CurrentSelectedProduct = Data.getProductForFrontEnd();
    }

    /**
     * Same as the one-argument overload, but also shows the parent product's site price through
     * FeeDisplayConvert.
     */
    private void RenderBaseProductInfo()
    {
        ProductNameTextView.setText(Data.getProductForFrontEnd().getProductname());

        ProductShortDescriptionTextView.setText(Data.getProductForFrontEnd().getShortdescription());

        String IMAGE_URL = "";

        String ImagePath = Data.getProductForFrontEnd().getImagefilemedium();

        String SmallImagePath = Data.getProductForFrontEnd().getImagefilesmall();

        if (ImagePath != null && ImagePath.length() > 0)
        {
            IMAGE_URL = Server.getImageUrl() + ImagePath;
        }
        else if (SmallImagePath != null && SmallImagePath.length() > 0)
        {
            IMAGE_URL = Server.getImageUrl() + SmallImagePath;
        }

        ArrayList<String> ImageList = new ArrayList<String>();
        ImageList.add(IMAGE_URL);

        RenderImages(ImageList);

        String DisplayPriceStr = Data.getProductForFrontEnd().getSiteprice().toString();
        DisplayPriceStr = FeeDisplayConvert(DisplayPriceStr);
        ProductDisplayPriceTextView.setText("¥" + DisplayPriceStr);
    }

    /**
     * The argument is not read. Choosing this overload is what leaves the price label for the
     * discount calculation to fill.
     */
    private void RenderBaseProductInfo(String NotDisplayPrice)
    {
        ProductNameTextView.setText(Data.getProductForFrontEnd().getProductname());

        ProductShortDescriptionTextView.setText(Data.getProductForFrontEnd().getShortdescription());

        String IMAGE_URL = "";

        String ImagePath = Data.getProductForFrontEnd().getImagefilemedium();

        String SmallImagePath = Data.getProductForFrontEnd().getImagefilesmall();

        if (ImagePath != null && ImagePath.length() > 0)
        {
            IMAGE_URL = Server.getImageUrl() + ImagePath;
        }
        else if (SmallImagePath != null && SmallImagePath.length() > 0)
        {
            IMAGE_URL = Server.getImageUrl() + SmallImagePath;
        }

        ArrayList<String> ImageList = new ArrayList<String>();
        ImageList.add(IMAGE_URL);

        RenderImages(ImageList);

    }

    /**
     * Needs CurrentVolumeDiscountsList to be non-null and non-empty; the button handlers check
     * this, and the render methods call it only after setting a non-empty list. The tiers are
     * sorted ascending by quantity, the count is raised to the smallest tier if it is below it,
     * and then the price of the highest tier not above the count is shown.
     */
    private void CalculatePriceByVolumeDiscount() {
        // Find the discount range for the current quantity and show its price.

        String CurrentNumber = CurrentCountTextView.getText().toString(); // Get the number which Displays it in the CountTextView.

        Collections.sort(CurrentVolumeDiscountsList, new Comparator<ProductVolumeDiscounts>()  {
            @Override
            public int compare(ProductVolumeDiscounts o1, ProductVolumeDiscounts o2) {
                return o1.getQty().compareTo(o2.getQty());
            }
        });

        Integer MinQty = CurrentVolumeDiscountsList.get(0).getQty();

        // A smallest tier below 1 sets the placeholder price, and the reset further down sets it
        // again on every call.
        if (MinQty < 1) {
            ProductDisplayPriceTextView.setText("--"); // startNumber equals to zero , can not buy;
        }

        // Example: with a smallest tier of 10 and a count of 3, the count becomes 10 and a toast
        // is shown. A smallest tier of exactly 1 needs no check, since the counter never goes
        // below 1.
        if (MinQty > 1)
        {
            if (Integer.valueOf(CurrentNumber) < MinQty)
            {
                CurrentCountTextView.setText(MinQty.toString());

                ToastUtil.showToast(ProductDetailInfoActivity.this, "下单数量不能小于最小起定量！");
            }
        }

        // Re-read after the possible raise above, so the loop uses the corrected count.
        Integer CurrentNumberInt = Integer.valueOf(CurrentCountTextView.getText().toString());

        ProductDisplayPriceTextView.setText("--"); // Reset the price until a matching discount range is found.

        // Because the tiers are ascending, each match overwrites the previous one, and the highest
        // tier not above the count wins. With tiers 1 at 10.00, 10 at 8.00 and 50 at 6.00 and a
        // count of 12, tiers 1 and 10 match and ¥8.00 is shown. If no tier matches, "--" remains.
        for (int i = 0; i < CurrentVolumeDiscountsList.size(); i ++) {
            ProductVolumeDiscounts CurrentItem = CurrentVolumeDiscountsList.get(i);
            Integer Qty = CurrentItem.getQty();

            if (CurrentNumberInt >= Qty)
            {
                String DisplayPriceStr = CurrentItem.getAmount().toString();
                DisplayPriceStr = FeeDisplayConvert(DisplayPriceStr);
                ProductDisplayPriceTextView.setText("¥" + DisplayPriceStr);
            }

        }
    }

    private void setCurrentVolumeDiscount(List<ProductVolumeDiscounts> _VolumeDiscountsList)
    {
        CurrentVolumeDiscountsList = _VolumeDiscountsList;
    }

    /**
     * Back only finishes the activity, and onDestroy then sends the cart refresh broadcast.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows a progress dialog, fetches the product, stores it in Data and hands it to RenderPage.
     * A null response keeps the page open with a toast, while an error shows a toast and closes
     * the page.
     */
    private void DoGetFrontProduct(String ProductBvin)
    {
        showProgressDialog();
        attachAsyncTaskResult(new ApiGetFrontProductByBvin(this, ProductBvin), new AsyncResult<ApiGetFrontProductByBvin.Response>() {
            @Override
            public void onSuccess(ApiGetFrontProductByBvin.Response response) {

                hideProgressDialog();

                if (response != null)
                {
                    Data = response.getProductData();
                    RenderPage();
                }
                else
                {
                    ToastUtil.showToast(ProductDetailInfoActivity.this, "获取商品信息为空！");
                }

            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(ProductDetailInfoActivity.this, "后台出现错误！");
                finish();
            }
        });
    }

    /**
     * Formats a decimal string to two places by truncating or padding, never by rounding, and
     * returns "--" for an empty string.
     */
    private String FeeDisplayConvert(String Value)
    {
        // Maybe value = 0.00  value = 47    value = 0E-8
        if (Value != null && Value.indexOf(".") > 0)
        {
            // Appending "00" guarantees at least two digits after the dot before cutting: "12.5"
            // becomes "12.500" and is cut to "12.50", and "3.14159" is cut to "3.14".
            Value = (Value + "00").substring(0,Value.indexOf(".") + 3);
        }
        else if(Value.length() > 0 && Value.contains("0E"))
        {
            // A BigDecimal zero with a large scale prints in exponent form with no dot, such as
            // 0E-8, so it maps to a fixed zero string. A plain integer string like "47" falls to
            // the next branch and becomes "47.00".
            Value = "00.00";
        }
        else if(Value.length() > 0)
        {
            Value = Value + ".00";
        }
        else
        {
            Value = "--";
        }
        return Value;
    }

    /**
     * Adds a bottom gap equal to the badge_height_padding dimension under each choice group row.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public ItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Must run before any render method, because those methods write into these views.
     */
    private void initial()
    {
        ProductNameTextView = (TextView) findViewById(R.id.product_detail_activity_product_name_text_view);
        ProductShortDescriptionTextView = (TextView) findViewById(R.id.product_detail_activity_product_short_description_text_view);
        ProductDisplayPriceTextView = (TextView) findViewById(R.id.product_detail_activity_product_price_text_view_for_display);
        ProductModifierNameTextView = (TextView) findViewById(R.id.product_detail_activity_modifier_options_text_view);

        ModifierCard = (CardView) findViewById(R.id.product_detail_activity_modifier_options_card);
        ChoicesCard = (CardView) findViewById(R.id.product_detail_activity_choice_options_card);
        VolumeDiscountCard = (CardView) findViewById(R.id.product_detail_activity_volume_discount_card);
    }

    private void PrepareLineItem(String OrderBvin, String MergeTag, CartLineItem NeedMergeItem)
    {
        /***
         * Builds the line item from the displayed quantity and price.
         * For a modifier product the quantity is multiplied by the modifier weight and the base price divided by it.
         * When merging, the new quantity is added to the quantity of the existing local line item.
         * */

        mMergeTag = MergeTag; //Get and save mergeTag . if it is Create the mark is : Create : Create lineItem;

        // A new line gets a fresh random UUID bvin, and its quantity comes only from the counter.
        if (mMergeTag.equals("Create"))
        {

            String QuantityStr = CurrentCountTextView.getText().toString();
            BigDecimal Quantity = new BigDecimal(QuantityStr);

            String BasePriceStr = ProductDisplayPriceTextView.getText().toString();
            BasePriceStr = BasePriceStr.substring(1);

            BigDecimal BasePrice = new BigDecimal(BasePriceStr);

            // Example for a divisible product with count 3, weight 2.5 and label ¥30.00: quantity
            // = 7.5, base price = 30.00 / 2.5 = 12, and line total = 7.5 × 12 = 90. Other products
            // keep the count as the quantity and the label value as the base price.
            if (ProductTypeTag.equals(Const.PRODUCT_TYPE_TAG_DIVISIBLE))
            {
                BigDecimal Weight = CurrentProductModifier.getCostadjustment();

                Quantity = Weight.multiply(Quantity);

                lineitem.setQuantity(Quantity); // For inventory.

                // DECIMAL64 limits the quotient to 16 significant digits, so a weight that does
                // not divide the price exactly still gives a result instead of an
                // ArithmeticException.
                BasePrice = BasePrice.divide(Weight, MathContext.DECIMAL64); // For price calculate;

                BasePriceStr = BasePrice.toString();
            }
            else
            {
                lineitem.setQuantity(Quantity);
            }

            lineitem.setBaseprice(BasePriceStr);

            lineitem.setAdjustedprice(BasePriceStr);

            BigDecimal LineTotal = Quantity.multiply(BasePrice);

            lineitem.setLinetotal(LineTotal);

            String bvin = UUID.randomUUID().toString();
            lineitem.setBvin(bvin);
        }
        else if (mMergeTag.equals("Merge"))
        {
            // Kept so that UpdateLineItemsSQL can write the merged values into this same local
            // row.
            mNeedMergeLocalLineItem = NeedMergeItem; // save the need merge object for local store.

            String BasePriceStr = ProductDisplayPriceTextView.getText().toString();
            BasePriceStr = BasePriceStr.substring(1);

            BigDecimal BasePrice = new BigDecimal(BasePriceStr);

            // The stored quantity is already a weight for divisible products, so only the new
            // count is multiplied by the weight before adding. For example, stored "7.5", count 2
            // and weight 2.5 give 7.5 + 5.0 = 12.5.
            String BeforeMergeQuantityStr = NeedMergeItem.getQuantity();

            BigDecimal BeforeMergeQuantity = new BigDecimal(BeforeMergeQuantityStr);

            String QuantityStr = CurrentCountTextView.getText().toString();
            BigDecimal Quantity = new BigDecimal(QuantityStr);

            BigDecimal AfterMergeQuantity = new BigDecimal(0);

            if (ProductTypeTag.equals(Const.PRODUCT_TYPE_TAG_DIVISIBLE))
            {
                BigDecimal Weight = CurrentProductModifier.getCostadjustment();

                BigDecimal RealQuantity = Weight.multiply(Quantity); // pure weight value;

                AfterMergeQuantity = BeforeMergeQuantity.add(RealQuantity);

                lineitem.setQuantity(AfterMergeQuantity);

                BasePrice = BasePrice.divide(Weight, MathContext.DECIMAL64);

                BasePriceStr = BasePrice.toString();
            }
            else
            {
                AfterMergeQuantity = BeforeMergeQuantity.add(Quantity);

                lineitem.setQuantity(AfterMergeQuantity);
            }

            lineitem.setBaseprice(BasePriceStr);

            lineitem.setAdjustedprice(BasePriceStr);

            // The whole merged quantity is repriced at the current unit price, so the earlier line
            // total is replaced, not added to.
            BigDecimal LineTotal = AfterMergeQuantity.multiply(BasePrice);

            lineitem.setLinetotal(LineTotal);

            // Reusing the existing bvin makes the update target the same row on the server and
            // locally.
            String bvin = NeedMergeItem.getBvin();

            lineitem.setBvin(bvin);
        }

        // Date only, in yyyy-MM-dd form, used as the last-updated stamp.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String DateStr = df.format(new Date());

        lineitem.setLastupdated(DateStr);

        // Without an existing order a new one is created for this line item.
        if (OrderBvin.equals(""))
        {
            // An empty order bvin comes from CreateOrMerge when the local cart has no rows. The
            // new order object and this flag are both passed to the insert API.
            NeedCreateOrder = "True";

            OrderBvin = UUID.randomUUID().toString();

            morderWithBLOBS = createOrderForLineItem(OrderBvin);
        }

        lineitem.setOrderbvin(OrderBvin);

        lineitem.setDiscounts("0"); // discount for current product seems "0".

        if (ProductTypeTag.equals(Const.PRODUCT_TYPE_TAG_DIVISIBLE))
        {
            // Keeps only the integer part of the weight, so "2.50" becomes "2". A value with no
            // dot is kept whole, because split then returns the entire string.
            String InventoryWeight = CurrentProductModifier.getCostadjustment().toString();
            InventoryWeight = InventoryWeight.split("\\.")[0]; // remove .00;

            lineitem.setShippingportion(InventoryWeight); // cart shipping weight.
        }
        else
        {
            lineitem.setShippingportion("0");
        }

        lineitem.setTaxportion("0");

        // Every line item carries the same empty custom-property list as XML text.
        lineitem.setCustomproperties("<?xml version=\"1.0\" encoding=\"utf-16\"?>\n" +
                "<ArrayOfCustomProperty xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" />");

        lineitem.setQuantityreturned(new BigDecimal(0));

        lineitem.setQuantityshipped(new BigDecimal(0));

        lineitem.setStatusname("Shopping Cart");

        lineitem.setStatuscode("");

        lineitem.setAdditionaldiscount("0");

        lineitem.setAdminprice("-1");

        lineitem.setKitselections("");

        // Guarded here, although the add button already stops when no product is selected.
        if (CurrentSelectedProduct != null)
        {
            String ProductName = CurrentSelectedProduct.getProductname();
            lineitem.setProductname(ProductName);

            String Sku = CurrentSelectedProduct.getSku();
            lineitem.setProductsku(Sku);

            String ShortDescription = CurrentSelectedProduct.getShortdescription();
            lineitem.setProductshortdescription(ShortDescription);

            String ProductBvin = CurrentSelectedProduct.getBvin();
            lineitem.setProductid(ProductBvin);
        }

        if (ProductTypeTag.equals(Const.PRODUCT_TYPE_TAG_DIVISIBLE))
        {
            if (CurrentProductModifier != null)
            {

            }
        }
    }

    /**
     * Builds a minimal order with the given bvin, today as the order and update date, zero total
     * and statuses, and empty address and gift fields. It reads the user again from the singleton
     * and records the selected product as the last one added, so it needs CurrentSelectedProduct
     * to be set.
     */
    private OrderWithBLOBs createOrderForLineItem(String OrderBvin)
    {
        OrderWithBLOBs orderWithBLOBs = new OrderWithBLOBs();

        orderWithBLOBs.setBvin(OrderBvin);
        orderWithBLOBs.setAffiliateid("");
        orderWithBLOBs.setBillingaddress("");
        orderWithBLOBs.setGrandtotal("0");

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String DateStr = df.format(new Date());

        orderWithBLOBs.setLastupdated(DateStr);
        orderWithBLOBs.setPaymentstatus(0);

        orderWithBLOBs.setShippingstatus(0);
        orderWithBLOBs.setTimeoforder(DateStr);

        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        String UserID = CurrentUser.getBvin();
        orderWithBLOBs.setUserid(UserID);

        orderWithBLOBs.setGiftcertificates("");

        String ProductBvin = CurrentSelectedProduct.getBvin();

        orderWithBLOBs.setLastproductadded(ProductBvin);

        return orderWithBLOBs;
    }

    private boolean CreateOrMerge()
    {
        /**1.Find all the line items in the local sqlite and get the order bvin.
         * 2.If there are none, create a item for a new order.
         * 3.If the product is already in the cart merge with it; a modifier product must also have the same modifier option.
         *   A modifier product with a different modifier is rejected.
         * 4.Base on the specific value to do different action;*/

        String TypeTag = "";

        // Reads every local row, and the first row's order bvin is used for the new or merged
        // line.
        List<CartLineItem> CartLineItems = DataSupport.findAll(CartLineItem.class);
        if (CartLineItems != null && CartLineItems.size() > 0)
        {
            String OrderBvin = CartLineItems.get(0).getOrderbvin(); // get the order bvin for the first item.

            boolean AlreadyHas = false;

            CartLineItem NeedMergeItem = null;

            // Scans every row, and if several rows match, the last one becomes the merge target.
            for (int i = 0; i < CartLineItems.size();i ++)
            {
                CartLineItem Current = CartLineItems.get(i);

                if (Current.getProductid().equals(CurrentSelectedProduct.getBvin()))
                {
                    String CurrentProductType = Current.getProductType();

                    // A divisible row for the same product with a different modifier id aborts the
                    // add, returning false with only a log line. The same modifier with a
                    // different option falls through to Create, and the same option merges.
                    if (CurrentProductType.equals(Const.PRODUCT_TYPE_TAG_DIVISIBLE)) // If is the Modifier Product need to check the deeper fields value.
                    {
                        if (!Current.getModifierBvin().equals(CurrentProductModifier.getModifierid()))
                        {
                            Log.v("modifier error","Can not have more than one modifier!");
                            return false;
                        }

                        if (Current.getModifierValue().equals(CurrentProductModifier.getBvin()))
                        {
                            AlreadyHas = true;
                            NeedMergeItem = Current;
                        }
                    }
                    else
                    {
                        AlreadyHas = true;
                        NeedMergeItem = Current;
                    }
                }
            }

            if (AlreadyHas == true) // merge status
            {
                TypeTag = "Merge";
                PrepareLineItem(OrderBvin,TypeTag,NeedMergeItem);
            }
            else
            {
                TypeTag = "Create";
                PrepareLineItem(OrderBvin,TypeTag,null);
            }
        }
        else
        {
            // An empty local cart always means a new line item, and through the empty order bvin,
            // a new order.
            TypeTag = "Create";
            PrepareLineItem("",TypeTag,null);
        }

        // True means lineitem and mMergeTag are ready for the server call.
        return true;
    }

    /**
     * Sends the new line together with the order, type tag, create-order flag and modifier data.
     * Success is recognised only by the exact message text; any other message, a null response or
     * an error shows a toast and closes the page.
     */
    private void InsertLineItem() {

        attachAsyncTaskResult(new ApiInsertLineItemsToCart(ProductDetailInfoActivity.this,morderWithBLOBS, lineitem, ProductTypeTag, NeedCreateOrder,CurrentProductModifier,Data.getProductModifier()), new AsyncResult<ApiInsertLineItemsToCart.Response>(){
            @Override
            public void onSuccess(ApiInsertLineItemsToCart.Response response) {

                if (response != null)
                {
                    if (response.message.equals("Create cart line item succeed."))
                    {
                        UpdateLocalSQLiteCart(); // Create the line item for the current add to cart product.
                    }
                    else
                    {
                        ToastUtil.showToast(ProductDetailInfoActivity.this, "后台购物车接口读写错误！");
                        finish();
                    }

                }
                else
                {
                    ToastUtil.showToast(ProductDetailInfoActivity.this, "后台购物车接口空异常！");
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(ProductDetailInfoActivity.this, "后台购物车新增接口错误！");
                finish();
            }
        });
    }

    /**
     * Sends only the merged lineitem. Success again depends on the exact message text, and any
     * other outcome shows a toast and closes the page.
     */
    private void UpdateLineItem() {

        attachAsyncTaskResult(new ApiUpdateLineItemsToCart(ProductDetailInfoActivity.this, lineitem), new AsyncResult<ApiUpdateLineItemsToCart.Response>(){
            @Override
            public void onSuccess(ApiUpdateLineItemsToCart.Response response) {

                if (response.message.equals("Update cart line item succeed."))
                {
                    // The local row is touched only after the server accepts the update, so the
                    // two stay in step on failure.
                    UpdateLocalSQLiteCart();
                }
                else
                {
                    ToastUtil.showToast(ProductDetailInfoActivity.this, "后台购物车接口读写错误！");
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(ProductDetailInfoActivity.this, "后台购物车更新接口错误！");
                finish();
            }
        });
    }

    /**
     * On success the local row is deleted and the product is added again through CreateOrMerge,
     * so that row cannot be the merge target.
     */
    private void DeleteLineItem(List<String> ReadyToDeleteList)
    {
        // The response body is not inspected, so any success callback counts as a completed
        // delete.
        attachAsyncTaskResult(new ApiDeleteLineItemsToCart(ProductDetailInfoActivity.this, ReadyToDeleteList), new AsyncResult<ApiDeleteLineItemsToCart.Response>() {
            @Override
            public void onSuccess(ApiDeleteLineItemsToCart.Response response) {

                for (String DeletedBvin : ReadyToDeleteList)
                {
                    // Deletes by bvin one at a time; a bvin with no local row deletes nothing.
                    DataSupport.deleteAll(CartLineItem.class, "bvin=?", DeletedBvin);
                }

                DoAddProduct();
            }

            @Override
            public void onError(Exception e) {
                // On error the page stays open and nothing is added.
                ToastUtil.showToast(ProductDetailInfoActivity.this,"更新商品信息出错！");
            }
        });
    }

    private void UpdateLocalSQLiteCart( )
    {
        // Mirror the server-side change in the local SQLite cart.

        if (mMergeTag.equals("Merge")) // merge case is to update
        {
            // Both paths finish the activity after the local write.
            UpdateLineItemsSQL();
        }
        else if (mMergeTag.equals("Create"))
        {
            CreateLineItemsSQL();
        }
        
    }

    /**
     * Copies the server-accepted lineitem into a new local CartLineItem, adding the product type,
     * image paths, modifier details for divisible products and the shipping weight. The activity
     * finishes even when lineitem has no bvin and nothing is saved.
     */
    private void CreateLineItemsSQL()
    {
        CartLineItem cartLineItem = new CartLineItem();
        String ImagePath = Data.getProductForFrontEnd().getImagefilemedium();
        String SmallImagePath = Data.getProductForFrontEnd().getImagefilesmall();


        if (lineitem != null && lineitem.getBvin() != null && lineitem.getBvin().length() > 0)
        {
            cartLineItem.setBvin(lineitem.getBvin());

            cartLineItem.setProductid(lineitem.getProductid());

            cartLineItem.setQuantity(lineitem.getQuantity().toString());

            cartLineItem.setOrderbvin(lineitem.getOrderbvin());

            cartLineItem.setBaseprice(lineitem.getBaseprice());

            cartLineItem.setAdjustedprice(lineitem.getAdjustedprice());

            cartLineItem.setTaxportion(lineitem.getTaxportion());

            cartLineItem.setLinetotal(lineitem.getLinetotal().toString());

            cartLineItem.setProductname(lineitem.getProductname());

            cartLineItem.setProductshortdescription(lineitem.getProductshortdescription());

            cartLineItem.setProductsku(lineitem.getProductsku());

            // CreateOrMerge reads this type back later to decide whether the modifier ids must
            // match.
            cartLineItem.setProductType(ProductTypeTag);

            cartLineItem.setImagePath(ImagePath);

            cartLineItem.setSmallImagePath(SmallImagePath);

            if (ProductTypeTag.equals(Const.PRODUCT_TYPE_TAG_DIVISIBLE))
            {
                // The modifier id and option bvin stored here are the two values CreateOrMerge
                // compares for divisible products.
                cartLineItem.setModifierBvin(CurrentProductModifier.getModifierid());

                cartLineItem.setModifierValue(CurrentProductModifier.getBvin()); // Option's Bvin.

                ProductModifier productModifier = Data.getProductModifier(); // get the current modifier of the current product.

                cartLineItem.setModifierName(productModifier.getDisplayname());

                cartLineItem.setModifierDisplayName(CurrentProductModifier.getName());

                cartLineItem.setModifierWeight(CurrentProductModifier.getCostadjustment().toString());
            }

            if (CurrentSelectedProduct != null)
            {
                cartLineItem.setProductShippingWeight(CurrentSelectedProduct.getShippingweight().toString());
            }

            // Saving a new LitePal object inserts a new row.
            cartLineItem.save();
        }

        finish();

    }

    /**
     * Writes only the quantity, prices and line total into the merge target, so the other stored
     * fields keep their values.
     */
    private void UpdateLineItemsSQL()
    {
        if (lineitem != null && lineitem.getBvin() != null && lineitem.getBvin().length() > 0)
        {
            mNeedMergeLocalLineItem.setQuantity(lineitem.getQuantity().toString());

            mNeedMergeLocalLineItem.setBaseprice(lineitem.getBaseprice());

            mNeedMergeLocalLineItem.setAdjustedprice(lineitem.getAdjustedprice());

            mNeedMergeLocalLineItem.setLinetotal(lineitem.getLinetotal().toString());

            // The object came from DataSupport.findAll, so saving it updates its existing row.
            mNeedMergeLocalLineItem.save();
        }
        finish();

    }

    /**
     * Unregisters both receivers registered in onCreate. The cart refresh broadcast is sent on
     * every destroy, whether or not anything was added.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiverimg);

        lineitem = null;

        // Send broadcast to refresh the cart fragment.
        Intent intent = new Intent(Const.CART_FRAGMENT_REFRESH_BROADCAST);
        sendBroadcast(intent);
    }

    /**
     * Grid of modifier options with one option highlighted at a time. LastView holds the
     * highlighted label so that it can be reset to grey when another option is chosen.
     */
    class ModifierOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private TextView LastView;

        List<ProductModifierOption> ModifierOptions;

        public void setData(List<ProductModifierOption> _ModifierOptions, ProductModifier _productModifier)
        {
            ModifierOptions = _ModifierOptions;

            ProductModifierNameTextView.setText(_productModifier.getDisplayname());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ProductDetailInfoActivity.this).inflate(R.layout.product_detail_activity_standard_list_item,parent,false);
            return new StandardRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StandardRecyclerViewHolder viewHolder = (StandardRecyclerViewHolder) holder;
            viewHolder.StandardTextView.setText(ModifierOptions.get(position).getName());

            ProductModifierOption CurrentOption = ModifierOptions.get(position);

            // Binding position 0 selects the first option and renders its price, which is how a
            // modifier product gets its first render after the fetch. This happens each time that
            // position is bound.
            if (position == 0)
            {
                if (LastView != null)
                {
                    LastView.setBackgroundResource(R.drawable.bolder_of_text_view_);
                    LastView.setTextColor(Color.parseColor("#A9A9A9"));
                }

                viewHolder.StandardTextView.setBackgroundResource(R.drawable.bolder_of_text_view_red_highlight);
                viewHolder.StandardTextView.setTextColor(Color.parseColor("#FF0000"));
                LastView = viewHolder.StandardTextView;

                RenderModifierProduct(CurrentOption);
            }
        }

        @Override
        public int getItemCount() {
            return ModifierOptions.size();
        }

        class StandardRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView StandardTextView;

            public StandardRecyclerViewHolder(View view)
            {
                super(view);
                StandardTextView = (TextView) view.findViewById(R.id.product_detail_activity_standard_item_text_view);
                StandardTextView.setOnClickListener(this);
            }

            /**
             * Tapping re-renders the name, image and price for the tapped option and replaces
             * CurrentProductModifier.
             */
            @Override
            public void onClick(View v) {
                if (v.getId() == StandardTextView.getId())
                {
                    // getAdapterPosition gives the position at click time, which stays correct
                    // after the view holder has been rebound.
                    int position = this.getAdapterPosition();

                    if (LastView != null)
                    {
                        LastView.setBackgroundResource(R.drawable.bolder_of_text_view_);
                        LastView.setTextColor(Color.parseColor("#A9A9A9"));
                    }

                    StandardTextView.setBackgroundResource(R.drawable.bolder_of_text_view_red_highlight);
                    StandardTextView.setTextColor(Color.parseColor("#FF0000"));
                    LastView = StandardTextView;

                    ProductModifierOption CurrentOption = ModifierOptions.get(position);

                    RenderModifierProduct(CurrentOption);

                }
            }

        }
    }

    /**
     * Adds a bottom gap equal to the badge_height_padding dimension under each discount table row.
     */
    class ProductDetailItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeights;

        public ProductDetailItemDecoration(Context context){
            dividerHeights = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeights;
        }
    }

    /**
     * Table made of a header row followed by one row per tier. Tiers 1, 10 and 50 give the rows
     * header, "1 - 9", "10 - 49" and "50以上", each priced at the lower tier of its range.
     */
    class DiscountRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<ProductVolumeDiscounts> VolumeDiscountsList;
        public DiscountRecyclerViewAdapter(List<ProductVolumeDiscounts> _VolumeDiscountsList)
        {
            VolumeDiscountsList = _VolumeDiscountsList;

            // The render methods pass the same list object as CurrentVolumeDiscountsList, so that
            // list is sorted too.
            if (VolumeDiscountsList.size() > 0)
            {
                Collections.sort(VolumeDiscountsList, new Comparator<ProductVolumeDiscounts>()  {
                    @Override
                    public int compare(ProductVolumeDiscounts o1, ProductVolumeDiscounts o2) {
                        return o1.getQty().compareTo(o2.getQty());
                    }
                });

                Integer MinQty = VolumeDiscountsList.get(0).getQty();
                // A smallest tier of 0 is stored as 1, matching the counter's lower bound.
                if (MinQty == 0)
                {
                    MinQuantity = 1;
                }
                else
                {
                    MinQuantity = MinQty;
                }
            }
        }

        class DiscountViewHolder extends RecyclerView.ViewHolder {

            private TextView mQuantityTextView;
            private TextView mPriceTextView;

            public DiscountViewHolder(View view)
            {
                super(view);
                mQuantityTextView = (TextView) view.findViewById(R.id.product_discount_table_item_quantity_text_view);
                mPriceTextView = (TextView) view.findViewById(R.id.product_discount_table_item_price_text_view);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ProductDetailInfoActivity.this).inflate(R.layout.product_detail_activity_discount_table_list_item,parent,false);
            return new DiscountViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            DiscountViewHolder viewHolder = (DiscountViewHolder) holder;
            int length = VolumeDiscountsList.size();

            if (position == 0)
            {
                viewHolder.mQuantityTextView.setText("订量");
                viewHolder.mPriceTextView.setText("单价");
            }
            else if (position == length)
            {
                // Because of the header, the last row's index equals the list size, so position -
                // 1 is the last tier, shown as open-ended.
                ProductVolumeDiscounts LastOne = VolumeDiscountsList.get(position - 1);
                String QuantityLastOne = LastOne.getQty().toString();
                viewHolder.mQuantityTextView.setText(QuantityLastOne + "以上");

                String PriceStr = FeeDisplayConvert(LastOne.getAmount().toString());
                viewHolder.mPriceTextView.setText("¥" + PriceStr);
            }
            else
            {
                // Middle row i spans from tier i-1 up to one less than tier i and is priced at
                // tier i-1; with tiers 10 and 50 that gives "10 - 49".
                ProductVolumeDiscounts BeforeItem = VolumeDiscountsList.get(position - 1);
                ProductVolumeDiscounts AfterItem = VolumeDiscountsList.get(position);

                String QuantityFirstStr = BeforeItem.getQty().toString();

                Integer QuantitySecond = AfterItem.getQty() - 1;
                String QuantitySecondStr = QuantitySecond.toString();

                viewHolder.mQuantityTextView.setText(QuantityFirstStr + " - " + QuantitySecondStr);

                String PriceStr = FeeDisplayConvert(BeforeItem.getAmount().toString());
                viewHolder.mPriceTextView.setText("¥" + PriceStr);

            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty list shows only the header.
            return VolumeDiscountsList.size() + 1;
        }
    }

    /**
     * One row per choice group in Data, each holding its own two-column grid of options run by
     * ChoicesOptionsItemOptionsAdapter.
     */
    class ChoicesOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class ChoicesOptionsViewHolder extends RecyclerView.ViewHolder {

            private RecyclerView ChoicesOptionsItemRecyclerView;
            private TextView ChoicesDisplayName;

            public ChoicesOptionsViewHolder(View view)
            {
                super(view);
                ChoicesDisplayName = (TextView) view.findViewById(R.id.product_detail_activity_choices_options_text_view_item);
                ChoicesOptionsItemRecyclerView = (RecyclerView) view.findViewById(R.id.product_detail_activity_choices_options_recycler_view_);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ProductDetailInfoActivity.this).inflate(R.layout.product_detail_activity_choices_item_layout,parent,false);
            return new ChoicesOptionsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ChoicesOptionsViewHolder viewHolder = (ChoicesOptionsViewHolder) holder;

            viewHolder.ChoicesDisplayName.setText(Data.getProductChoicesTotalInfo().get(position).getProductChoices().getChoicedisplayname());

            // A new nested adapter is made on each bind. It keeps the group object, so selections
            // are stored on the same model that RenderChoicesProduct reads.
            ChoicesOptionsItemOptionsAdapter adapter = new ChoicesOptionsItemOptionsAdapter(
                    Data.getProductChoicesTotalInfo().get(position).getProductChoiceOptions(),
                    Data.getProductChoicesTotalInfo().get(position)
            );

            GridLayoutManager ChoicesOptionsItemOptionsManager = new GridLayoutManager(ProductDetailInfoActivity.this,2,GridLayoutManager.VERTICAL,false);

            viewHolder.ChoicesOptionsItemRecyclerView.setLayoutManager(ChoicesOptionsItemOptionsManager);

            ProductModifierOptionRecyclerView.setItemAnimator(new DefaultItemAnimator());

            viewHolder.ChoicesOptionsItemRecyclerView.setAdapter(adapter);

        }

        @Override
        public int getItemCount() {
            return Data.getProductChoicesTotalInfo().size();
        }
    }

    /**
     * Options of one choice group. Each nested adapter has its own LastView, so one option per
     * group is highlighted.
     */
    class ChoicesOptionsItemOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private TextView LastView;

        ProductChoicesWithProductChoiceOptionList CurrentItem;

        class ChoicesOptionsItemOptionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView ChoicesItemOptions;

            public ChoicesOptionsItemOptionsViewHolder(View view)
            {
                super(view);
                ChoicesItemOptions = (TextView) view.findViewById(R.id.product_detail_activity_choices_options_item_options_text_view);
                ChoicesItemOptions.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == ChoicesItemOptions.getId())
                {
                    int position = this.getAdapterPosition();

                    if (LastView != null)
                    {
                        LastView.setBackgroundResource(R.drawable.bolder_of_text_view_);
                        LastView.setTextColor(Color.parseColor("#A9A9A9"));
                    }

                    ChoicesItemOptions.setBackgroundResource(R.drawable.bolder_of_text_view_red_highlight);
                    ChoicesItemOptions.setTextColor(Color.parseColor("#FF0000"));
                    LastView = ChoicesItemOptions;

                    // The selection is stored on the group model, and the whole product is
                    // resolved again from all groups.
                    ProductChoiceOptions CurrentOne = productChoiceOptions.get(position);
                    CurrentItem.setCurrentSelectedChoiceOptions(CurrentOne);

                    RenderChoicesProduct();
                }
            }
        }

        private List<ProductChoiceOptions> productChoiceOptions;
        public ChoicesOptionsItemOptionsAdapter(List<ProductChoiceOptions> _productChoiceOptions, ProductChoicesWithProductChoiceOptionList _CurrentItem)
        {
            productChoiceOptions  = _productChoiceOptions;
            CurrentItem = _CurrentItem;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ProductDetailInfoActivity.this).inflate(R.layout.product_detail_activity_choices_options_item_options_layout,parent,false);
            return new ChoicesOptionsItemOptionsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductChoiceOptions ChoiceOptions = productChoiceOptions.get(position);
            ChoicesOptionsItemOptionsViewHolder viewHolder = (ChoicesOptionsItemOptionsViewHolder) holder;

            viewHolder.ChoicesItemOptions.setText(ChoiceOptions.getProductchoicename());

            // Binding position 0 picks the first option as the default, and RenderChoicesProduct
            // does nothing until every group has one.
            if (position == 0)
            {
                if (LastView != null)
                {
                    LastView.setBackgroundResource(R.drawable.bolder_of_text_view_);
                    LastView.setTextColor(Color.parseColor("#A9A9A9"));
                }

                viewHolder.ChoicesItemOptions.setBackgroundResource(R.drawable.bolder_of_text_view_red_highlight);
                viewHolder.ChoicesItemOptions.setTextColor(Color.parseColor("#FF0000"));
                LastView = viewHolder.ChoicesItemOptions;

                ProductChoiceOptions CurrentOne = productChoiceOptions.get(position);
                CurrentItem.setCurrentSelectedChoiceOptions(CurrentOne);

                RenderChoicesProduct();
            }
        }

        @Override
        public int getItemCount() {
            return productChoiceOptions.size();
        }
    }

    /**
     * Pages are the views prebuilt in mViewList. instantiateItem attaches that view and returns it
     * as the page key, so isViewFromObject is an identity check.
     */
    class ProductsImagesViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view detaches it, so the same instance can be attached again when the
            // page comes back into range.
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View CurrentView = mViewList.get(position);
            container.addView(CurrentView);
            return CurrentView;
        }
    }

    /**
     * Page views built by DoRenderImages and served by ProductsImagesViewPagerAdapter.
     */
    private ArrayList<View> mViewList = new ArrayList<>();

    /**
     * True until the first sub-product render with discount tiers, and it selects the
     * broadcast-deferred price calculation only that once.
     */
    boolean specialfirstload = true;
}
