/*
 * Builds the shop's home screen: a poster carousel, a grid of top-level category icons, and lists
 * of recommended videos, articles and products. onCreate starts five background requests, one per
 * section, and keeps each one in an AsyncFuture field. Each request's adapt method stores the
 * parsed response in a field. For posters, videos and articles, adapt also installs the view
 * adapter; for categories and recommended products, the success callback does it. The views those
 * adapters fill are looked up in onCreateView, and every adapter reads its data from the shared
 * list fields. Taps on items start detail, search, video or category activities, passing ids
 * through intent extras. The host activity must implement RefreshCartBadge.
 */
package cn.alradex.alradex.main.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.ProductsPages.ProductDetailInfoActivity;
import cn.alradex.alradex.ProductsPages.ProductListForCategoryBvin;
import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.ProductsPages.module.ProductSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Video.VideoPlayerActivity;
import cn.alradex.alradex.Video.api.ApiFetchVideoData;
import cn.alradex.alradex.Video.api.VideoEntry;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.utils.XCircleIndicator;
import cn.alradex.alradex.main.Api.ApiFetchCategoriesData;
import cn.alradex.alradex.main.Api.ApiFetchPosterData;
import cn.alradex.alradex.main.Api.ApiFetchRecommendProductData;
import cn.alradex.alradex.main.Api.ArticleApi.ApiFetchArticleList;
import cn.alradex.alradex.main.Api.ArticleApi.ArticleEntry;
import cn.alradex.alradex.main.Api.Category;
import cn.alradex.alradex.main.Article.ArticleDetailActivity;
import cn.alradex.alradex.main.FrontSingleTon;
import cn.alradex.alradex.main.SearchActivities.FrontEndSearchActivity;
import cn.alradex.alradex.main.SearchActivities.FrontEndSearchResultActivity;
import cn.alradex.alradex.main.module.PosterEntry;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.security.auth.callback.Callback;

public class MainPageFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores its argument; onCreate reads it back but does not
     * keep the value.
     */
    public static final String ARGUMENT = "argument";

    private LinearLayoutManager RecommendVideoLinearLayoutManager;
    private RecyclerView RecommendVideoRecyclerView;

    private RecyclerView RecommendArticleRecyclerView;

    private GridLayoutManager RecommendProductLayoutManager;
    private RecyclerView RecommendProductRecyclerView;

    private GridLayoutManager IconGridLayoutManager;
    private RecyclerView IconHorizontalRecyclerView;

    //Poster获取到的所有信息
    private List<PosterEntry> mPosterList;

    //Category获取到的所有信息
    private List<Category> mCategoriesDataList;

    //ViewPager中PageList，用于填充ViewPager
    private ArrayList<View> mViewList = new ArrayList<>();

    //ViewPager显示部分
    private ViewPager mGalleryViewPager;
    //ViewPager指示器
    private XCircleIndicator mXCircleIndicator;

    //MainPage toolbar
    private Toolbar toolbar;

    //存储第一层分类信息
    private List<Category> mCategoriesFirstLevel;

    private GridLayoutManager testLayoutManager;
    private RecyclerView testRecyclerView;

    //MainPage Recommend Product Data List
    private List<Product> mRecommendProductDataList;

    //MainScrollView
    private NestedScrollView mNestedScrollView;

    //List<VideoEntry>
    private List<VideoEntry> mVideoList = new ArrayList<>();

    //Main Page Floating Button
    private FloatingActionButton mFloatingActionButton;

    /**
     * One future per home-page section. Each Prepare method cancels the section's previous future
     * before replacing it, so only the latest request for that section delivers results.
     */
    private AsyncFuture<Void> mPosterDataFuture;
    private AsyncFuture<Void> mVideoDataFuture;
    private AsyncFuture<Void> mCategoriesFuture;
    private AsyncFuture<Void> mRecommendProductFuture;
    private AsyncFuture<Void> mArticleDataFuture;
    //Main Page bottom navigation bar
    private BottomNavigationBar mBottomNavigationBar;

    // HostActivity
    private RefreshCartBadge mCallBack;

    /**
     * Filled by DownloadArticleData and read by the article adapter, both for binding and for
     * clicks.
     */
    private List<ArticleEntry> ArticleList;

    /**
     * Standard fragment factory: the argument goes into the arguments bundle so it survives
     * fragment recreation.
     */
    public static MainPageFragment newInstance(String argument) {

        Bundle bundle = new Bundle();

        bundle.putString(ARGUMENT, argument);

        MainPageFragment MainPageFragment = new MainPageFragment();

        MainPageFragment.setArguments(bundle);

        return MainPageFragment;
    }

    /**
     * Casting the context makes any host that does not implement RefreshCartBadge fail here with a
     * ClassCastException, rather than later when the badge is refreshed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null)
            mCallBack = (RefreshCartBadge) context;
    }

    /**
     * The requests start here, before onCreateView. The code that installs adapters writes into
     * views found in onCreateView, so it assumes onCreateView has run by the time results arrive.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            bundle.getString(ARGUMENT);
        }

        PreparePosterData();
        PrepareVideoData();
        PrepareCategoryData();
        //Prepare recommend article data
        PrepareArticleData();

        /**
         * 请求Recommend Product Data
         */
        if (mRecommendProductFuture != null) {
            // Cancels a recommended-product request still in flight so that two results cannot
            // both bind the grid.
            mRecommendProductFuture.cancel(true);
        }
        // This future's adapt only stores the list. The adapter is created here, in onSuccess, and
        // it reads mRecommendProductDataList directly.
        mRecommendProductFuture = DownloadRecommendProductData();
        mRecommendProductFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // A null or empty list shows a toast and leaves the grid without an adapter.
                // Otherwise the list is also published to ProductSingleTon before the grid is
                // bound.
                if (mRecommendProductDataList != null && mRecommendProductDataList.size() > 0) {

                    ProductSingleTon.getInstance().setRecommendProductList(mRecommendProductDataList);

                    MainPageFragment.RecommendProductRecyclerAdapter RecommendProductAdapter = new RecommendProductRecyclerAdapter();
                    RecommendProductRecyclerView.setAdapter(RecommendProductAdapter);
                } else {
                    ToastUtil.showToast(getActivity(), "推荐商品后台数据为空！");
                }

            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(getActivity(), "推荐商品后台数据异常！");
            }
        });

        //获取MainPage的底部Toolbar
        mBottomNavigationBar = (BottomNavigationBar) getActivity().findViewById(R.id.main_page_bottom_tab);

    }

    /**
     * Both callbacks are empty because DownloadArticleData's adapt installs the article adapter
     * itself; a failure leaves the list blank with no message.
     */
    private void PrepareArticleData() {
        if (mArticleDataFuture != null) {
            mArticleDataFuture.cancel(true);
        }

        mArticleDataFuture = DownloadArticleData();

        mArticleDataFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    /**
     * As with articles, adapt calls setAdapterForPoster directly, so the callbacks here have
     * nothing to do.
     */
    private void PreparePosterData() {
        if (mPosterDataFuture != null) {
            mPosterDataFuture.cancel(true);
        }

        mPosterDataFuture = DownloadPosterData();

        mPosterDataFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    /**
     * Video results are stored, published to FrontSingleTon and bound inside adapt, so these
     * callbacks stay empty.
     */
    private void PrepareVideoData() {

        if (mVideoDataFuture != null) {
            mVideoDataFuture.cancel(true);
        }

        mVideoDataFuture = DownloadVideoData();

        mVideoDataFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    /**
     * Unlike the other Prepare methods, the category result is processed here in onSuccess: the
     * full list from adapt is filtered down to top-level entries before the icon grid is bound.
     */
    private void PrepareCategoryData() {
        if (mCategoriesFuture != null) {
            mCategoriesFuture.cancel(true);
        }

        mCategoriesFuture = DownloadCategoryData();

        mCategoriesFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // mCategoriesFirstLevel is rebuilt from scratch on each success. With entries
                // whose parent ids are "0", "0" and "5", it ends up holding the first two.
                mCategoriesFirstLevel = new ArrayList<>();
                List<Category> mSecondLevelList = new ArrayList<>();

                if (mCategoriesDataList != null && mCategoriesDataList.size() > 0) {
                    for (int i = 0; i < mCategoriesDataList.size(); i++) {
                        Category entry = mCategoriesDataList.get(i);
                        //如果为第一层的分类数据
                        if (entry.getParentid().equals("0")) {
                            // A parent id of exactly "0" marks a top-level category; any other
                            // value, including "00", is skipped.
                            mCategoriesFirstLevel.add(entry);
                        }
                    }

                    // When categories exist but none is top level, the grid gets no adapter and no
                    // toast is shown.
                    if (mCategoriesFirstLevel != null && mCategoriesFirstLevel.size() > 0) {
                        setAdapterForCategoryList();
                    }

                } else {
                    ToastUtil.showToast(getActivity(), "商品分类信息获取异常！");
                }
                //是否将二级菜单保存，若将根据第一层的ID判断

            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(getActivity(), "商品分类信息获取异常！");
            }
        });
    }

    /**
     * Inflates the layout, wires the toolbar and drawer, and sets up layout managers for the four
     * lists. Adapters are attached later by the download handlers.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main_main_page, container, false);

        //MainPage Toolbar
        toolbar = (Toolbar) rootView.findViewById(R.id.main_page_toolbar);

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // The menu is inflated straight onto this toolbar instead of going through the activity's
        // action bar, so clicks arrive through the toolbar listener below.
        toolbar.inflateMenu(R.menu.fragment_main_toolbar_menu);

        // The drawer belongs to the host activity's layout. The toggle turns the toolbar's
        // navigation icon into the drawer button, and syncState sets the icon to match the
        // drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the search item starts an activity. Its case runs on into default, which
                // just breaks, and the method returns true for every item, so all menu clicks
                // count as handled.
                switch (item.getItemId()) {
                    case R.id.fragment_main_toolbar_search_item:
                        Intent intent = new Intent(getContext(), FrontEndSearchActivity.class);
                        startActivity(intent);
                    default:
                        break;
                }
                return true;
            }
        });

        //Initial Component
        RecommendVideoRecyclerView = (RecyclerView) rootView.findViewById(R.id.main_page_recommend_video_recycler_view);
        // Horizontal list, so recommended videos scroll sideways.
        RecommendVideoLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        RecommendVideoRecyclerView.setLayoutManager(RecommendVideoLinearLayoutManager);

        //RecommendArticle
        RecommendArticleRecyclerView = (RecyclerView) rootView.findViewById(R.id.main_page_recommend_article_recycler_view);
        LinearLayoutManager RecommendArticleLinearManager = new LinearLayoutManager(getActivity());
        RecommendArticleRecyclerView.setLayoutManager(RecommendArticleLinearManager);

        //RecommendProduct
        RecommendProductRecyclerView = (RecyclerView) rootView.findViewById(R.id.main_page_recommend_product_recycler_view);
        // Two-column vertical grid for recommended products.
        RecommendProductLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        RecommendProductRecyclerView.setLayoutManager(RecommendProductLayoutManager);

        //IconRecyclerView
        IconHorizontalRecyclerView = (RecyclerView) rootView.findViewById(R.id.main_page_icon_categories_recycler_view);
        // Five columns; combined with the adapter's cap of 10 icons, the category grid shows at
        // most two rows.
        IconGridLayoutManager = new GridLayoutManager(getActivity(), 5, LinearLayoutManager.VERTICAL, false);
        IconHorizontalRecyclerView.setLayoutManager(IconGridLayoutManager);

        //Set Floating Button Listener
        mFloatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.main_page_floating_to_top_button);

        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The button starts hidden. The scroll listener shows it only while scrolling down has
        // hidden the bottom bar.
        mFloatingActionButton.setVisibility(View.GONE);

        mNestedScrollView = (NestedScrollView) rootView.findViewById(R.id.main_page_scroll_view);

        // Scrolling down hides the bottom navigation bar and shows the button; scrolling up
        // restores the bar and hides the button. The isShown and isHidden checks keep each
        // animation from restarting on every scroll step.
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    if (mBottomNavigationBar.isShown()) {
                        mBottomNavigationBar.hide(true);
                        mFloatingActionButton.setVisibility(View.VISIBLE);
                    }
                }
                if (scrollY < oldScrollY) {
                    if (mBottomNavigationBar.isHidden()) {
                        mBottomNavigationBar.show(true);
                        mFloatingActionButton.setVisibility(View.GONE);
                    }
                }
                // True when the view is scrolled to the very bottom: the content height minus the
                // viewport height is the largest possible scrollY. For example, 3000 minus 1800
                // gives 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                }
            }
        });

        testLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);

        // The pager and its dot indicator are stored in fields because setAdapterForPoster fills
        // them once poster data arrives.
        mGalleryViewPager = (ViewPager) rootView.findViewById(R.id.main_page_fragment_view_pager);

        mXCircleIndicator = (XCircleIndicator) rootView.findViewById(R.id.main_page_fragment_dot_indicator);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Stores the whole category list, all levels included. PrepareCategoryData filters it later,
     * and ParsePosterEntry also searches it by name. A null response leaves the previous list in
     * place.
     */
    private AsyncFuture<Void> DownloadCategoryData() {

        ApiFetchCategoriesData request = new ApiFetchCategoriesData(getActivity());

        return new AsyncFutureAdapter<Void, ApiFetchCategoriesData.Response>(request) {
            @Override
            public Void adapt(ApiFetchCategoriesData.Response response) throws Exception {
                if (response != null) {
                    mCategoriesDataList = response.getCategoriesData();
                }
                return null;
            }
        };
    }

    /**
     * Binds the article list from inside adapt, but only when at least one article came back.
     */
    private AsyncFuture<Void> DownloadArticleData() {
        ApiFetchArticleList request = new ApiFetchArticleList(getActivity());
        return new AsyncFutureAdapter<Void, ApiFetchArticleList.Response>(request) {
            @Override
            public Void adapt(ApiFetchArticleList.Response response) throws Exception {
                if (response != null) {
                    ArticleList = response.getArticleListData();
                    if (ArticleList != null && ArticleList.size() > 0) {
                        setAdapterForArticle();
                    }
                }
                return null;
            }
        };
    }

    /**
     * Calls setAdapterForPoster for any non-null response; the poster list it builds pages from is
     * whatever getData returned.
     */
    private AsyncFuture<Void> DownloadPosterData() {
        ApiFetchPosterData request = new ApiFetchPosterData(getActivity());

        return new AsyncFutureAdapter<Void, ApiFetchPosterData.Response>(request) {
            @Override
            public Void adapt(ApiFetchPosterData.Response response) throws Exception {
                if (response != null) {

                    mPosterList = response.getData();

                    setAdapterForPoster();
                }
                return null;
            }
        };
    }

    /**
     * The video list is published to FrontSingleTon even when it is null or empty, but the adapter
     * is set only when it has entries.
     */
    private AsyncFuture<Void> DownloadVideoData() {
        ApiFetchVideoData request = new ApiFetchVideoData(getActivity());
        return new AsyncFutureAdapter<Void, ApiFetchVideoData.Response>(request) {
            @Override
            public Void adapt(ApiFetchVideoData.Response response) throws Exception {
                if (response != null) {

                    mVideoList = response.getVideoData();

                    FrontSingleTon.getInstance().setVideoList(mVideoList);

                    if (mVideoList != null && mVideoList.size() > 0) {
                        setAdapterForVideo();
                    }
                }

                return null;
            }
        };

    }

    /*
    * 为RecommendProduct请求数据
    * */
    private AsyncFuture<Void> DownloadRecommendProductData() {

        // Only stores the recommended products. The grid is bound in the onSuccess callback
        // registered in onCreate.
        ApiFetchRecommendProductData request = new ApiFetchRecommendProductData(getActivity());

        return new AsyncFutureAdapter<Void, ApiFetchRecommendProductData.Response>(request) {
            @Override
            public Void adapt(ApiFetchRecommendProductData.Response response) throws Exception {
                if (response != null) {
                    //获取推荐Product的数据
                    mRecommendProductDataList = response.getRecommendProduct();
                }
                return null;
            }
        };
    }

    /*
    * 为RECOMMEND PRODUCT 填充
    * */
    class RecommendProductRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * One field is shared by all bindings, so it is reset to empty at the start of every bind,
         * before an image path is chosen.
         */
        private String IMAGE_URL = "";

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_main_recommend_product_item, parent, false);

            return new RecommendProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            RecommendProductViewHolder viewHolder = (RecommendProductViewHolder) holder;

            // Position indexes straight into the field list, so the list must not be replaced with
            // a shorter one while this adapter is showing.
            Product CurrentProduct = mRecommendProductDataList.get(position);

            String ProductName = CurrentProduct.getProductname();
            if (ProductName != null) {
                viewHolder.ProductName.setText(ProductName);
            } else {
                viewHolder.ProductName.setText("");
            }

            String ProductPrice = CurrentProduct.getSiteprice();
            // Keeps at most two digits after the decimal point. For "12.3456", the point is at
            // index 2, min(7, 5) = 5, giving "12.34"; for "12.5", min(4, 5) = 4 keeps "12.5". A
            // price with no point, or one that starts with a point, shows an empty label.
            if (ProductPrice != null && ProductPrice.indexOf(".") > 0) {
                ProductPrice = ProductPrice.substring(0, Math.min(ProductPrice.length(), ProductPrice.indexOf(".") + 3));
                viewHolder.ProductPrice.setText("¥" + ProductPrice);
            } else {
                viewHolder.ProductPrice.setText("");
            }

            String ImagePath = CurrentProduct.getImagefilemedium();
            String SmallImagePath = CurrentProduct.getImagefilesmall();
            IMAGE_URL = "";

            // Prefers the medium image and falls back to the small one. With neither, Glide is
            // given an empty string.
            if (ImagePath != null && ImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            } else if (SmallImagePath != null && SmallImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }
            Glide.with(getActivity()).load(IMAGE_URL).into(viewHolder.ProductThumbNailImageView);

        }

        @Override
        public int getItemCount() {
            return mRecommendProductDataList.size();
        }

        /**
         * Holds the product name, price, thumbnail, the image card and the add-to-cart text
         * button. The holder handles clicks on the card and the button itself.
         */
        class RecommendProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView AddToCartListButton;
            CardView DirectTOProductDetailActivity;

            TextView ProductName;
            TextView ProductPrice;

            ImageView ProductThumbNailImageView;

            public RecommendProductViewHolder(View view) {
                super(view);
                AddToCartListButton = (TextView) view.findViewById(R.id.main_main_recommend_product_add_to_cart_button);

                DirectTOProductDetailActivity = (CardView) view.findViewById(R.id.main_main_image_view_card);

                ProductName = (TextView) view.findViewById(R.id.main_recommend_product_item_title);
                ProductPrice = (TextView) view.findViewById(R.id.main_page_recommend_product_item_price_text_);

                ProductThumbNailImageView = (ImageView) view.findViewById(R.id.main_recommend_product_item_image_view);

                DirectTOProductDetailActivity.setOnClickListener(this);
                AddToCartListButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // Finds which product was tapped through the holder's current adapter position,
                // not the position it was bound with.
                int position = getAdapterPosition();

                // Both branches do the same thing: open ProductDetailInfoActivity with the
                // product's bvin. The add-to-cart button does not add anything to a cart here.
                if (v.getId() == AddToCartListButton.getId()) {

                    Intent ProductDetailIntent = new Intent(getActivity(), ProductDetailInfoActivity.class);

                    String ProductBvin = mRecommendProductDataList.get(position).getBvin();

                    ProductDetailIntent.putExtra(Const.FRONT_END_PRODUCT_BVIN, ProductBvin);

                    startActivity(ProductDetailIntent);

                } else if (v.getId() == DirectTOProductDetailActivity.getId()) {

                    Intent ProductDetailIntent = new Intent(getActivity(), ProductDetailInfoActivity.class);

                    String ProductBvin = mRecommendProductDataList.get(position).getBvin();

                    ProductDetailIntent.putExtra(Const.FRONT_END_PRODUCT_BVIN, ProductBvin);

                    startActivity(ProductDetailIntent);

                }
            }
        }
    }

    /*
    * 为RECOMMENDED VIDEO 填充
    * */
    class RecommendVideoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Inflates the video item layout. The holder class holds the card, thumbnail, title and
         * category views.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_page_video_list_item_layout, parent, false);

            return new RecommendArticleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            RecommendArticleViewHolder viewHolder = (RecommendArticleViewHolder) holder;

            VideoEntry Current = mVideoList.get(position);

            viewHolder.VideoNameTextView.setText(Current.getTitle());
            // The second label shows the entry's getAtMainPage value.
            viewHolder.VideoTypeTextView.setText(Current.getAtMainPage());

            Glide.with(getActivity()).load(Current.getImageUrl()).into(viewHolder.VideoImageView);
        }

        @Override
        public int getItemCount() {
            return mVideoList.size();
        }

        class RecommendArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            CardView ItemCard;
            TextView VideoTypeTextView;
            TextView VideoNameTextView;
            ImageView VideoImageView;

            public RecommendArticleViewHolder(View view) {
                super(view);

                ItemCard = (CardView) view.findViewById(R.id.image_view_card);
                VideoImageView = (ImageView) view.findViewById(R.id.main_page_video_list_item_thumbnail_image_view);
                VideoNameTextView = (TextView) view.findViewById(R.id.main_page_video_list_item_video_name_text_view);
                VideoTypeTextView = (TextView) view.findViewById(R.id.main_page_video_list_item_video_category);
                ItemCard.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // A missing or empty video URL shows a toast instead of starting the player.
                int position = getAdapterPosition();

                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);

                String Url = mVideoList.get(position).getVideoUrl();

                if (Url != null && Url.length() > 0) {
                    intent.putExtra(Const.VIDEO_URL, Url);

                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getActivity(), "视频地址已损坏，抱歉！");
                }

            }
        }
    }

    /*
    * 为RECOMMENDED ARTICLE 填充
    * */
    class RecommendArticleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Binds the recommended articles: image, date, author, title and a like count.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_page_article_list_item, parent, false);

            return new RecommendArticleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            RecommendArticleViewHolder viewHolder = (RecommendArticleViewHolder) holder;

            ArticleEntry articleEntry = ArticleList.get(position);

            Glide.with(getActivity()).load(articleEntry.getArticleImageUrl()).into(viewHolder.ArticleImageView);

            viewHolder.ArticleDateTextView.setText(articleEntry.getArticleDate());
            viewHolder.ArticleAuthorNameTextView.setText(articleEntry.getArticleAuthor());
            viewHolder.ArticleTitleTextView.setText(articleEntry.getArticleTitle());
            //TODO 添加点赞数量
            int favorite = new Random().nextInt(221) + 80;

            // The like count is random: nextInt(221) gives 0 to 220, and adding 80 makes the range
            // 80 to 300. A new number is drawn on every bind, so it changes as items are recycled.
            viewHolder.FavoriteTextView.setText(String.valueOf(favorite));
        }

        /**
         * Shows at most four articles: a list of 7 shows 4, and a list of 3 shows 3.
         */
        @Override
        public int getItemCount() {

            // 最多显示4篇文章
            return ArticleList == null || ArticleList.size() <= 4 ? ArticleList.size() : 4;
        }

        class RecommendArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView ArticleImageView;
            TextView ArticleDateTextView;
            TextView ArticleAuthorNameTextView;
            TextView ArticleTitleTextView;
            CardView Card;

            TextView FavoriteTextView;

            public RecommendArticleViewHolder(View itemView) {
                super(itemView);

                ArticleImageView = (ImageView) itemView.findViewById(R.id.main_page_article_list_item_image_view);
                ArticleTitleTextView = (TextView) itemView.findViewById(R.id.main_page_article_list_item_name_text_view);
                ArticleAuthorNameTextView = (TextView) itemView.findViewById(R.id.main_page_article_list_item_author_text_view);
                ArticleDateTextView = (TextView) itemView.findViewById(R.id.main_page_article_list_item_date_text_view);

                FavoriteTextView = (TextView) itemView.findViewById(R.id.main_page_article_list_item_people_like_number_text_view);

                // The whole item card is the click target for opening the article.
                Card = (CardView) itemView.findViewById(R.id.ready_to_send_order_card);
                Card.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                int position = getAdapterPosition();

                // The tapped entry is stored in FrontSingleTon as the current article, and its
                // subfolder is passed as an extra, before ArticleDetailActivity starts.
                ArticleEntry Current = ArticleList.get(position);

                String SubFolder = Current.getArticleSubFolder();

                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra(Const.ARTICLE_TO_DETAIL_PAGE, SubFolder);
                FrontSingleTon.getInstance().setCurrentSelectArticle(Current);

                startActivity(intent);
            }
        }
    }


    /**
     * A new adapter is created on each call; it reads mVideoList at bind time, so it always shows
     * the field's current list.
     */
    private void setAdapterForVideo() {

        RecommendVideoRecyclerAdapter VideoRecyclerAdapter = new RecommendVideoRecyclerAdapter();

        RecommendVideoRecyclerView.setAdapter(VideoRecyclerAdapter);
    }

    /**
     * Keeps two pages on either side of the current one alive, and inflates one page per poster,
     * loading its image with Glide. Pages are appended to mViewList, which the pager adapter then
     * serves.
     */
    private void setAdapterForPoster() {

        mGalleryViewPager.setOffscreenPageLimit(2);
        mGalleryViewPager.setPageMargin(0);
        mGalleryViewPager.setCurrentItem(0);

        for (int i = 0; i < mPosterList.size(); i++) {

            View view = getActivity().getLayoutInflater().inflate(R.layout.main_page_fragment_view_pager_item, null);

            ImageView img = (ImageView) view.findViewById(R.id.main_page_fragment_view_pager_image);

            String ImageUrl = mPosterList.get(i).getPosterUrl();

            Glide.with(getActivity()).load(ImageUrl).into(img);

            mViewList.add(view);
        }

        // The dot count comes from mViewList.size(), so it matches the number of pages the adapter
        // reports.
        mXCircleIndicator.initData(mViewList.size(), 0);

        mXCircleIndicator.setCurrentPage(0);

        GalleryViewPagerAdapter adapter = new GalleryViewPagerAdapter();

        mGalleryViewPager.setAdapter(adapter);

        // Moves the highlighted dot to follow the selected page.
        mGalleryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    }

    /**
     * Binds the article list. It is called from adapt only when ArticleList has entries.
     */
    private void setAdapterForArticle() {

        MainPageFragment.RecommendArticleRecyclerAdapter ArticleAdapter = new RecommendArticleRecyclerAdapter();

        RecommendArticleRecyclerView.setAdapter(ArticleAdapter);

    }

    /**
     * Asks the host activity to refresh its cart badge, then binds the category icons. mCallBack
     * was set in onAttach, so the fragment must be attached when categories arrive.
     */
    private void setAdapterForCategoryList() {
        //Prepare Badge number

        mCallBack.RefreshCartBadgeMethod();

        IconCategoryGridRecyclerAdapter adapter = new IconCategoryGridRecyclerAdapter();

        IconHorizontalRecyclerView.setAdapter(adapter);
    }

    class IconCategoryGridRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_page_category_list_item_ui, parent, false);

            return new IconGridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IconGridViewHolder viewHolder = (IconGridViewHolder) holder;

            // Icons come only from the top-level list built in PrepareCategoryData.
            Category CurrentItem = mCategoriesFirstLevel.get(position);

            viewHolder.IconName.setText(CurrentItem.getName());

            String ImagePath = CurrentItem.getImageurl();

            // A non-empty image path is treated as relative to the server's image base URL. A null
            // or empty path goes to Glide unchanged.
            if (ImagePath != null && ImagePath.length() > 0) {
                ImagePath = Server.getImageUrl() + ImagePath;
            }
            Glide.with(getActivity()).load(ImagePath).into(viewHolder.CategoryImageView);
        }

        /**
         * Shows at most ten icons: 14 categories show 10, and 6 show 6.
         */
        @Override
        public int getItemCount() {

            // 最多显示10个分类图标
            return Math.min(10, mCategoriesFirstLevel.size());
        }

        /**
         * Only the image is clickable; tapping the name does nothing.
         */
        class IconGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView IconName;
            ImageView CategoryImageView;

            public IconGridViewHolder(View view) {
                super(view);
                IconName = (TextView) view.findViewById(R.id.main_page_category_list_item_ui_category_name);
                CategoryImageView = (ImageView) view.findViewById(R.id.main_page_category_list_item_ui_thumbnail_image);
                CategoryImageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // The clicked category's bvin and name are passed to ProductListForCategoryBvin,
                // which lists that category's products.
                int position = getAdapterPosition();
                Category Current = mCategoriesFirstLevel.get(position);
                String CategoryBvin = Current.getBvin();
                String CategoryName = Current.getName();

                Intent intent = new Intent(getActivity(), ProductListForCategoryBvin.class);

                intent.putExtra(Const.CATEGORY_BVIN_FOR_PRODUCT_LIST, CategoryBvin);
                intent.putExtra(Const.CATEGORY_NAME_FOR_PRODUCT_LIST, CategoryName);

                startActivity(intent);
            }
        }
    }

    /*
    * ViewPager Adapter
    * */
    class GalleryViewPagerAdapter extends PagerAdapter implements Callback {


        /**
         * Page count equals the number of pre-inflated poster views.
         */
        @Override
        public int getCount() {
            return mViewList.size();
        }

        /**
         * Each page's key object is the page view itself, so matching a view to its key is a
         * reference comparison.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the page from the pager only. The view stays in mViewList, so instantiateItem
         * can add the same view again later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Reuses the pre-inflated view for this position, giving its card a fresh click listener
         * that resolves the poster by position, then adds the view to the pager and returns it as
         * the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = mViewList.get(position);

            CardView cardView = (CardView) view.findViewById(R.id.main_page_poster_cardview);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PosterEntry CurrentEntry = mPosterList.get(position);

                    ParsePosterEntry(CurrentEntry);
                }
            });

            container.addView(view);

            return mViewList.get(position);
        }

        /**
         * The content type is lowercased and matched by substring, in a fixed order: "search",
         * "category", "product", "video", "article". A type containing several words takes the
         * first match; for example, "productsearch" counts as a search. Only an unmatched type
         * returns false. Video and article types return true but start nothing. The click listener
         * ignores the return value.
         */
        private boolean ParsePosterEntry(PosterEntry entry) {
            boolean z = true;

            String PosterType = entry.getContentType().toLowerCase();
            String KeyInfo = entry.getKeyInfo();

            if (PosterType.contains("search")) {

                Intent intentSearch = new Intent(getActivity(), FrontEndSearchResultActivity.class);

                intentSearch.putExtra(Const.FRONT_END_SEARCH_KEY_WORD, KeyInfo);

                startActivity(intentSearch);

            } else if (PosterType.contains("category")) {

                // Matches KeyInfo against the names of every category, all levels included, and
                // starts one activity for each category whose name matches exactly. No match opens
                // nothing.
                if (mCategoriesDataList != null && mCategoriesDataList.size() > 0) {
                    for (int i = 0; i < mCategoriesDataList.size(); i++) {
                        Category Current = mCategoriesDataList.get(i);
                        if (Current.getName().equals(KeyInfo)) {

                            String CategoryBvin = Current.getBvin();
                            String CategoryName = Current.getName();

                            Intent intent = new Intent(getActivity(), ProductListForCategoryBvin.class);

                            intent.putExtra(Const.CATEGORY_BVIN_FOR_PRODUCT_LIST, CategoryBvin);
                            intent.putExtra(Const.CATEGORY_NAME_FOR_PRODUCT_LIST, CategoryName);

                            startActivity(intent);
                        }
                    }
                }

            } else if (PosterType.contains("product")) {

                // For product posters, KeyInfo is passed directly as the product bvin.
                Intent intentProduct = new Intent(getActivity(), ProductDetailInfoActivity.class);

                intentProduct.putExtra(Const.FRONT_END_PRODUCT_BVIN, KeyInfo);

                startActivity(intentProduct);
            } else if (PosterType.contains("video")) {
                //TODO Jump to Video Page
            } else if (PosterType.contains("article")) {
                //TODO Jump to Article Page
            } else {
                z = false;
            }

            return z;
        }
    }

    /**
     * Callback the host activity provides so the fragment can ask it to refresh the cart badge,
     * which happens when the category grid is bound.
     */
    public interface RefreshCartBadge {
        void RefreshCartBadgeMethod();
    }
}
