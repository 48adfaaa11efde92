/*
 * Shows the article list in a fragment. It downloads the list as soon as it is created, keeps it
 * in ArticleList, and renders each entry in a RecyclerView as either a normal or a special card,
 * chosen by the entry's type tag. The download is an AsyncFuture built in DownloadArticleData,
 * whose adapt step stores the list and installs a new adapter; that adapter reads ArticleList
 * directly for its count, view types and binding. Tapping a card stores the entry in
 * FrontSingleTon and opens ArticleDetailActivity with the entry's sub-folder as an extra, and the
 * detail page needs both. The view setup also links the toolbar to the host activity's drawer and
 * adds scroll, refresh and spacing behaviour.
 */
package cn.alradex.alradex.main.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.main.Api.ArticleApi.ApiFetchArticleList;
import cn.alradex.alradex.main.Api.ArticleApi.ArticleEntry;
import cn.alradex.alradex.main.Article.ArticleDetailActivity;
import cn.alradex.alradex.main.FrontSingleTon;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

public class ArticleFragment extends Fragment {
    public final static String ARGUMENT = "argument";
    private Toolbar toolbar;
    private SwipeRefreshLayout SwipeRefreshLayout;
    private RecyclerView ArticleRecyclerView;
    private LinearLayoutManager LayoutManager;
    private ArticleListRecyclerAdapter mAdapter;

    /**
     * Replaced on each successful download and null until then. An adapter is only attached once
     * this list holds at least one entry, so the adapter methods read it without a null check.
     */
    private List<ArticleEntry> ArticleList;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; the two
     * values must stay distinct.
     */
    private static int ARTICLE_ITEM_VIEW = 0; // 普通样式
    private static int ARTICLE_ITEM_SPECIAL = 1; // 特殊样式

    /**
     * Handle of the current list download, kept so it can be cancelled when a new request starts
     * or the fragment is destroyed.
     */
    private AsyncFuture<Void> mArticleDataFuture;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString(ARGUMENT);
        }
        // Starts the list download as soon as the fragment is created, before its view is built.
        PrepareData();
    }

    @Override
    public void onDestroy() {
        if (mArticleDataFuture != null)
            mArticleDataFuture.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show: when no list has been loaded yet, or the last one came back
        // empty, the download is started again.
        if ((ArticleList == null || ArticleList.size() <= 0))
            PrepareData();
    }

    private void PrepareData() {
        // Any earlier request is cancelled first, so mArticleDataFuture only ever tracks the
        // latest one.
        if (mArticleDataFuture != null)
            mArticleDataFuture.cancel(true);
        mArticleDataFuture = DownloadArticleData();
        // These callbacks do nothing; every effect of a successful download happens inside adapt.
        mArticleDataFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main_article, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.article_fragment_toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        toolbar.inflateMenu(R.menu.fragment_article_toolbar_menu);
        // The drawer belongs to the host activity's layout, so this fragment must be placed in an
        // AppCompatActivity whose layout contains R.id.drawer_layout, or the cast or the listener
        // call fails.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        //这个类用来链接drawerLayout和ActionBar
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState matches the toggle's toolbar icon to the drawer's current open or closed
        // state.
        toggle.syncState();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                item.getItemId();

                return true;
            }
        });
        ArticleRecyclerView = (RecyclerView) rootView.findViewById(R.id.article_list_view);
        SwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.article_swipe_refresh_layout);

        //初始化RecyclerView的相关属性
        LayoutManager = new LinearLayoutManager(getActivity());
        ArticleRecyclerView.setLayoutManager(LayoutManager);
        final FloatingActionButton ToTopButton = (FloatingActionButton) rootView.findViewById(R.id.floating_to_top_button);
        ToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The to-top button starts hidden; the scroll listener below shows and hides it.
        ToTopButton.setVisibility(View.GONE);

        SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only stops the spinner; the list is not downloaded again.
                SwipeRefreshLayout.setRefreshing(false);
            }
        });
        ArticleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleItemCount;
            int LastVisibleItem;
            int totalItemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks whether scrolling stopped with the last item in view, using the position
                // that onScrolled recorded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && LastVisibleItem + 1 == mAdapter.getItemCount()) {

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (positive dy) shows the to-top button and scrolling up hides it;
                // the visibility checks avoid setting the same state on every scroll event.
                if (dy > 0 && ToTopButton.getVisibility() == View.GONE)
                    ToTopButton.setVisibility(View.VISIBLE);
                if (dy < 0 && ToTopButton.getVisibility() == View.VISIBLE)
                    ToTopButton.setVisibility(View.GONE);
                // Stored for onScrollStateChanged, which receives only the new state and no
                // positions.
                LastVisibleItem = LayoutManager.findLastVisibleItemPosition();
            }
        });
        // Spacing below each row comes from ArticleItemDecoration, defined at the end of this
        // class.
        ArticleRecyclerView.addItemDecoration(new ArticleItemDecoration(getActivity()));
        ArticleRecyclerView.setItemAnimator(new DefaultItemAnimator());
        return rootView;
    }

    private void setAdapter() {
        // A fresh adapter is created for each download. It holds no data of its own and reads
        // ArticleList, which adapt has just replaced.
        mAdapter = new ArticleListRecyclerAdapter();
        ArticleRecyclerView.setAdapter(mAdapter);
    }

    private AsyncFuture<Void> DownloadArticleData() {
        ApiFetchArticleList apiFetchArticleList = new ApiFetchArticleList(this.getActivity());
        return new AsyncFutureAdapter<Void, ApiFetchArticleList.Response>(apiFetchArticleList) {

            @Override
            public Void adapt(ApiFetchArticleList.Response response) throws Exception {
                if (response != null) {
                    // The field is assigned before the adapter is set, so the new adapter sees the
                    // new list.
                    ArticleList = response.getArticleListData();
                    if (ArticleList != null && ArticleList.size() > 0)
                        setAdapter();
                }
                // The future's value type is Void; returning null only completes it.
                return null;
            }
        };
    }

    class ArticleListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // viewType comes from getItemViewType, which produces only these two codes, so each
            // code maps to its own layout and holder; any other code would yield a null holder.
            if (viewType == ARTICLE_ITEM_VIEW) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_article_list_item, parent, false);
                holder = new ArticleViewHolder(view);
            } else if (viewType == ARTICLE_ITEM_SPECIAL) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_article_list_item_special, parent, false);
                holder = new ArticleSpecialViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The same position indexes ArticleList here and in getItemViewType, so the holder
            // type always matches the entry being bound.
            ArticleEntry CurrentEntry = ArticleList.get(position);
            if (holder instanceof ArticleViewHolder) {
                ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
                viewHolder.ArticleTitleTV.setText(CurrentEntry.getArticleTitle());
                viewHolder.ArticleAuthorTextView.setText("作者：" + CurrentEntry.getArticleAuthor());
                // The favourite count is not taken from the entry: nextInt(221) gives 0 to 220, so
                // the label shows a number from 80 to 300 (e.g. 45 + 80 = 125), drawn anew each
                // time the row is bound.
                Random random = new Random();
                int favorite = random.nextInt(221) + 80;
                viewHolder.ArticleFavoriteTextView.setText(String.valueOf(favorite) + "人收藏");
                viewHolder.ArticleDateTextView.setText(CurrentEntry.getArticleDate());
                Glide.with(getActivity()).load(CurrentEntry.getArticleImageUrl())
                        .into(viewHolder.ArticleImageView);
            } else if (holder instanceof ArticleSpecialViewHolder) {
                ArticleSpecialViewHolder viewHolder = (ArticleSpecialViewHolder) holder;
                viewHolder.ArticleTitleTV.setText(CurrentEntry.getArticleTitle());
                viewHolder.ArticleAuthorTextView.setText("作者：" + CurrentEntry.getArticleAuthor());
                Random random = new Random();
                int favorite = random.nextInt(221) + 80;
                viewHolder.ArticleFavoriteTextView.setText(String.valueOf(favorite) + "人收藏");
                viewHolder.ArticleDateTextView.setText(CurrentEntry.getArticleDate());
                Glide.with(getActivity()).load(CurrentEntry.getArticleImageUrl())
                        .into(viewHolder.ArticleImageView);
            }
        }

        @Override
        public int getItemViewType(int position) {
            ArticleEntry CurrentEntry = ArticleList.get(position);
            String TypeTag = CurrentEntry.getArticleType();
            int Type = ARTICLE_ITEM_VIEW;
            // A type tag of "a" or "A" selects the special card; a null tag or any other value
            // falls back to the normal card.
            if (TypeTag != null && TypeTag.toUpperCase().equals("A")) {
                Type = ARTICLE_ITEM_SPECIAL;
            } else Type = ARTICLE_ITEM_VIEW;
            return Type;
        }

        @Override
        public int getItemCount() {
            // Called only once an adapter is set, which adapt does only after ArticleList holds
            // entries.
            return ArticleList.size();
        }

        /**
         * Holder for the normal card; a tap on the whole card or on the image card opens the same
         * detail page.
         */
        class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView ArticleTitleTV;
            CardView WholeCard;
            CardView ImageCard;
            ImageView ArticleImageView;
            TextView ArticleAuthorTextView;
            TextView ArticleDateTextView;
            TextView ArticleFavoriteTextView;

            public ArticleViewHolder(View view) {
                super(view);
                ArticleTitleTV = (TextView) view.findViewById(R.id.article_text_title);
                WholeCard = (CardView) view.findViewById(R.id.article_fragment_list_entire_item_card);
                ImageCard = (CardView) view.findViewById(R.id.article_fragment_list_image_item_card);
                ArticleImageView = (ImageView) view.findViewById(R.id.article_list_item_image_view);
                ArticleAuthorTextView = (TextView) view.findViewById(R.id.article_list_item_author_text_view);
                ArticleDateTextView = (TextView) view.findViewById(R.id.article_list_item_date_text_view);
                ArticleFavoriteTextView = (TextView) view.findViewById(R.id.article_list_item_favorite_text_view);

                ImageCard.setOnClickListener(this);
                WholeCard.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current position in the adapter, which is
                // used to look up the tapped entry.
                int position = getAdapterPosition();
                ArticleEntry CurrentEntry = ArticleList.get(position);
                String SubFolder = CurrentEntry.getArticleSubFolder();

                // Both branches do the same thing. The shared selection must be set before
                // startActivity, because the detail page reads it in its onCreate to fill the
                // header.
                if (v.getId() == WholeCard.getId()) {
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra(Const.ARTICLE_TO_DETAIL_PAGE, SubFolder);
                    FrontSingleTon.getInstance().setCurrentSelectArticle(CurrentEntry);
                    startActivity(intent);
                } else if (v.getId() == ImageCard.getId()) {
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra(Const.ARTICLE_TO_DETAIL_PAGE, SubFolder);
                    FrontSingleTon.getInstance().setCurrentSelectArticle(CurrentEntry);
                    startActivity(intent);
                }

            }
        }

        /**
         * 特殊样式的Card Item
         */
        class ArticleSpecialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView ArticleImageView;
            TextView ArticleAuthorTextView;
            TextView ArticleDateTextView;
            TextView ArticleFavoriteTextView;
            TextView ArticleTitleTV;
            CardView ImageCard;
            CardView WholeCard;

            /**
             * Looks up the special layout's own view ids; taps on either card are handled the same
             * way as in the normal card.
             */
            public ArticleSpecialViewHolder(View view) {
                super(view);
                ArticleImageView = (ImageView) view.findViewById(R.id.article_list_special_image_view);
                ArticleAuthorTextView = (TextView) view.findViewById(R.id.article_special_author_text_view);
                ArticleDateTextView = (TextView) view.findViewById(R.id.article_special_date_text_view);
                ArticleFavoriteTextView = (TextView) view.findViewById(R.id.article_special_favorite_text_view);
                ArticleTitleTV = (TextView) view.findViewById(R.id.article_text_title_special);
                ImageCard = (CardView) view.findViewById(R.id.article_fragment_list_image_item_card_special);
                WholeCard = (CardView) view.findViewById(R.id.article_fragment_list_entire_item_card_special);

                ImageCard.setOnClickListener(this);
                WholeCard.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                ArticleEntry CurrentEntry = ArticleList.get(position);
                String SubFolder = CurrentEntry.getArticleSubFolder();

                if (v.getId() == WholeCard.getId()) {
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra(Const.ARTICLE_TO_DETAIL_PAGE, SubFolder);
                    FrontSingleTon.getInstance().setCurrentSelectArticle(CurrentEntry);
                    startActivity(intent);
                } else if (v.getId() == ImageCard.getId()) {
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra(Const.ARTICLE_TO_DETAIL_PAGE, SubFolder);
                    FrontSingleTon.getInstance().setCurrentSelectArticle(CurrentEntry);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Factory that stores the argument under ARGUMENT in the fragment's arguments bundle, which
     * the system keeps when it recreates the fragment.
     */
    public static ArticleFragment newInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 用于装饰列表中的每一个Item的RecyclerView.ItemDecoration
     */
    class ArticleItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Pixel size of R.dimen.badge_height_padding, read once when the decoration is built.
         */
        private int dividerHeight;

        public ArticleItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds that gap below every item, including the last; the other sides stay at the zero
            // the superclass sets.
            outRect.bottom = dividerHeight;
        }
    }

}
