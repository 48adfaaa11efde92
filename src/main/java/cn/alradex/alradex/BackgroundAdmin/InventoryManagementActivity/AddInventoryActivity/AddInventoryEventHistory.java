/*
 * Shows a paged, scrollable history of inventory-in batches fetched from the backend. Each row
 * gives the operator, batch number, date and up to three thumbnails. onCreate sets up the
 * RecyclerView and requests the first page. DownloadTask runs the API call and trims its result,
 * and DoGetInventoryHistoryData appends that page to the shared mInventoryHistoryList and
 * refreshes the adapter. While more pages remain, the adapter adds a trailing footer row whose
 * binding requests the next page, so scrolling to the end drives loading. Tapping a row opens its
 * detail screen, and tapping a thumbnail opens a zoom screen with the matching full-size image.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.AddInventoryActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.CardView;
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
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLogBatchExtend;
import cn.alradex.alradex.BackgroundAdmin.api.ApiFetchInventoryHistoryList;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.ZoomImageViewActivity;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends AsyncTaskActivity, whose showProgressDialog and hideProgressDialog bracket each page
 * download.
 */
public class AddInventoryEventHistory extends AsyncTaskActivity {

    private Toolbar toolbar;
    private RecyclerView mInventoryHistoryRecyclerView;
    /**
     * Every row fetched so far, in arrival order. Pages are only appended to it, and the adapter
     * reads its size to place the footer row.
     */
    private List<ProductInventoryInLogBatchExtend> mInventoryHistoryList;
    private AsyncFuture<Void> mInventoryHistoryListFuture;
    /**
     * Rows of the most recent page. They are set in the adapter callback and read by onSuccess,
     * and are trimmed to at most 100 entries before being appended.
     */
    private List<ProductInventoryInLogBatchExtend> OnceDownloadInventoryHistoryList;
    /**
     * Start index for the next page request. After each successful load it is set to EndIndex - 1,
     * so requests start at 0, then 100, 200 and so on.
     */
    private int CurrentEndIndex = 100;
    /**
     * Becomes true once a page comes back with fewer than 101 rows or none. From then on
     * getItemCount drops the footer row, so no further page is requested.
     */
    private boolean AlreadyGetAllData = false;
    private InventoryHistoryRecyclerAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inventory_history_layout);
        toolbar = (Toolbar) findViewById(R.id.activity_add_inventory_history_toolbar);
        if (mInventoryHistoryListFuture != null) {
            mInventoryHistoryListFuture.cancel(true);
        }
        // Created before the adapter is attached, so getItemCount and getItemViewType can read it
        // from the first layout pass.
        mInventoryHistoryList = new ArrayList<>();
        mInventoryHistoryRecyclerView = (RecyclerView) findViewById(R.id.activity_add_inventory_history_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mInventoryHistoryRecyclerView.setLayoutManager(layoutManager);
        mInventoryHistoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a fixed bottom gap under every row, the footer row included.
        mInventoryHistoryRecyclerView.addItemDecoration(new AddInventoryEventHistory.AddInventoryHistoryItemDecoration(this));
        toolbar.setSubtitle("商品入库历史");
        adapter = new InventoryHistoryRecyclerAdapter();
        mInventoryHistoryRecyclerView.setAdapter(adapter);
        // Asks for 101 rows although a page keeps only 100; the extra row only tells whether
        // another page exists.
        DoGetInventoryHistoryData(0, 101);

    }

    private void setAdapter() {
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows the progress dialog, then wraps the API call so that adapt reduces the response before
     * onSuccess runs. A full 101-row reply keeps its first 100 rows and leaves more data pending.
     * A shorter or null row list marks the history complete. For example, a reply of 37 rows keeps
     * all 37 and sets AlreadyGetAllData, which removes the footer row.
     */
    private AsyncFuture<Void> DownloadTask(Integer StartIndex, Integer EndIndex) {
        showProgressDialog("数据下载中，请稍后...");
        ApiFetchInventoryHistoryList apiFetchInventoryHistoryList = new ApiFetchInventoryHistoryList(this, StartIndex, EndIndex);
        return new AsyncFutureAdapter<Void, ApiFetchInventoryHistoryList.Response>(apiFetchInventoryHistoryList) {
            @Override
            public Void adapt(ApiFetchInventoryHistoryList.Response response) throws Exception {
                if (response != null) {
                    OnceDownloadInventoryHistoryList = response.getInventoryHistoryListData();
                    if (OnceDownloadInventoryHistoryList != null && OnceDownloadInventoryHistoryList.size() == 101) {
                        // Drops the extra 101st row, which only signals that more data exists; the
                        // next request then begins at 100.
                        OnceDownloadInventoryHistoryList.remove(100);
                    } else {
                        AlreadyGetAllData = true;
                    }
                }
                return null;
            }

        };
    }

    /**
     * Starts one page download and, on success, appends the page and refreshes the list. It is
     * called once from onCreate with (0, 101) and afterwards from the footer row with
     * (CurrentEndIndex, CurrentEndIndex + 101).
     */
    private void DoGetInventoryHistoryData(Integer StartIndex, Integer EndIndex) {
        // On success this keeps the last index of the page just kept. For example, an EndIndex of
        // 101 stores 100, which the footer row reads when it asks for the next page.
        final int NewEndIndex = EndIndex - 1;
        mInventoryHistoryListFuture = DownloadTask(StartIndex, EndIndex);
        mInventoryHistoryListFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The index advances only on success. After an error it stays put, so a later bind
                // of the footer row requests the same range again.
                CurrentEndIndex = NewEndIndex;
                if (OnceDownloadInventoryHistoryList != null) {
                    mInventoryHistoryList.addAll(OnceDownloadInventoryHistoryList);
                }
                // If the total is still empty, a no-data toast is shown instead of a refresh.
                // getItemCount then stays 0, so no footer row appears and nothing more is
                // requested.
                if (mInventoryHistoryList != null && mInventoryHistoryList.size() > 0) {
                    setAdapter();
                } else {
                    ToastUtil.showToast(AddInventoryEventHistory.this, "暂无数据！");
                }
                // The dialog is hidden on both the success and the error path, since DownloadTask
                // shows it for every request.
                hideProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                // An error leaves the loaded rows and AlreadyGetAllData unchanged.
                ToastUtil.showToast(AddInventoryEventHistory.this, "后台数据错误！");
                hideProgressDialog();
            }
        });

    }

    /**
     * Spaces rows apart by setting only a bottom offset, sized in pixels from the
     * badge_height_padding dimension.
     */
    class AddInventoryHistoryItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public AddInventoryHistoryItemDecoration(Context context) {
            dividerHeight = context.getResources()
                    .getDimensionPixelSize(R.dimen.badge_height_padding);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Lists the history rows and, while AlreadyGetAllData is false, one footer row after them.
     * Binding that footer is what loads the next page.
     */
    class InventoryHistoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int InventoryView = 0;
        private int RefreshView = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == InventoryView) {
                View view = LayoutInflater.from(AddInventoryEventHistory.this).inflate(R.layout.inventory_history_list_item_layout, parent, false);
                holder = new InventoryHistoryViewHolder(view);
            } else {
                View view = LayoutInflater.from(AddInventoryEventHistory.this).inflate(R.layout.recycler_view_refresh_item_layout, parent, false);
                holder = new RefreshViewHolder(view);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits at index size, one past the last data row; for example, it is at
            // position 100 when 100 rows are loaded.
            return position == mInventoryHistoryList.size() ? RefreshView : InventoryView;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding the footer means it has come into view. It then requests the next 101 rows
            // starting at CurrentEndIndex, for example (100, 201) after the first page.
            if (holder instanceof RefreshViewHolder) {
                // 到达列表尾部
                DoGetInventoryHistoryData(CurrentEndIndex, CurrentEndIndex + 101);
            } else {
                final InventoryHistoryViewHolder viewHolder = (InventoryHistoryViewHolder) holder;
                ProductInventoryInLogBatchExtend CurrentItem = mInventoryHistoryList.get(position);
                viewHolder.OperatorTextView.setText(CurrentItem.getCreatebyUserName());
                viewHolder.InventoryNumberTextView.setText(CurrentItem.getBatchno());
                String DateStr = UtilsTools.NewStampToDate(CurrentItem.getCreatedate());
                viewHolder.DateTextView.setText(DateStr);
                // Image paths are stored as one string joined by ###. Only the first three pieces
                // get a thumbnail, and any later ones are ignored.
                String[] ImagePaths = CurrentItem.getImagepaths().split("###");
                // All three cards are hidden first because holders are recycled. Without this, a
                // row with fewer images would keep thumbnails from a row bound earlier.
                viewHolder.ImageCardOne.setVisibility(View.GONE);
                viewHolder.ImageCardTwo.setVisibility(View.GONE);
                viewHolder.ImageCardThree.setVisibility(View.GONE);
                if (ImagePaths.length > 0) {
                    for (int i = 0; i < ImagePaths.length; i++) {
                        switch (i) {
                            case 0:
                                viewHolder.ImageCardOne.setVisibility(View.VISIBLE);
                                // The thumbnail URL is the host, the backend app, /files/ and the
                                // stored path, passed through ConvertCorrectPath before Glide
                                // loads it into the first image.
                                String IMAGE_URL_ONE = Server.getHost() + Server.getBackendApp() + "/files/" + ImagePaths[0];
                                IMAGE_URL_ONE = UtilsTools.ConvertCorrectPath(IMAGE_URL_ONE);
                                Glide.with(AddInventoryEventHistory.this).load(IMAGE_URL_ONE).into(viewHolder.ImageOne);
                                break;
                            case 1:
                                viewHolder.ImageCardTwo.setVisibility(View.VISIBLE);
                                String IMAGE_URL_TWO = Server.getHost() + Server.getBackendApp() + "/files/" + ImagePaths[1];
                                IMAGE_URL_TWO = UtilsTools.ConvertCorrectPath(IMAGE_URL_TWO);
                                Glide.with(AddInventoryEventHistory.this).load(IMAGE_URL_TWO).into(viewHolder.ImageTwo);
                                break;
                            case 2:
                                viewHolder.ImageCardThree.setVisibility(View.VISIBLE);
                                String IMAGE_URL_THREE = Server.getHost() + Server.getBackendApp() + "/files/" + ImagePaths[2];
                                IMAGE_URL_THREE = UtilsTools.ConvertCorrectPath(IMAGE_URL_THREE);
                                Glide.with(AddInventoryEventHistory.this).load(IMAGE_URL_THREE).into(viewHolder.ImageThree);
                                break;
                        }
                    }
                }

            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while nothing is loaded, size once all data is in, and size + 1 otherwise
            // to make room for the footer. For example, 100 rows with more pending gives 101.
            return (mInventoryHistoryList != null && mInventoryHistoryList.size() > 0) ?
                    (AlreadyGetAllData ? mInventoryHistoryList.size() : (mInventoryHistoryList.size() + 1)) :
                    0;
        }

        class RefreshViewHolder extends RecyclerView.ViewHolder {
            public RefreshViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Holds one history row's views and handles taps on the card and on each of the three
         * thumbnails.
         */
        class InventoryHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView ImageOne;
            private ImageView ImageTwo;
            private ImageView ImageThree;
            private TextView OperatorTextView;
            private TextView DateTextView;
            private CardView ItemCard;
            private CardView ImageCardOne;
            private CardView ImageCardTwo;
            private CardView ImageCardThree;
            private TextView InventoryNumberTextView;

            public InventoryHistoryViewHolder(View view) {
                super(view);
                ImageOne = (ImageView)view.findViewById(R.id.inventory_history_list_item_image_view_one);
                ImageTwo = (ImageView)view.findViewById(R.id.inventory_history_list_item_image_view_two);
                ImageThree = (ImageView)view.findViewById(R.id.inventory_history_list_item_image_view_three);
                OperatorTextView = (TextView)view.findViewById(R.id.inventory_history_list_item_operator_name_for_display);
                DateTextView = (TextView)view.findViewById(R.id.inventory_history_list_item_inventory_time_for_display);
                ItemCard = (CardView)view.findViewById(R.id.inventory_history_list_item_card_view);
                ImageCardOne = (CardView)view.findViewById(R.id.inventory_history_list_item_card_view_one);
                ImageCardTwo = (CardView)view.findViewById(R.id.inventory_history_list_item_card_view_two);
                ImageCardThree = (CardView)view.findViewById(R.id.inventory_history_list_item_card_view_three);
                InventoryNumberTextView = (TextView)view.findViewById(R.id.inventory_history_list_item_number_for_display);
                // The card and the three images share this holder as their listener, and onClick
                // tells them apart by comparing the clicked view.
                ItemCard.setOnClickListener(this);
                ImageOne.setOnClickListener(this);
                ImageTwo.setOnClickListener(this);
                ImageThree.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Looks the item up by its adapter position at tap time rather than by a value
                // saved at bind time.
                int position = getAdapterPosition();
                ProductInventoryInLogBatchExtend CurrentItem = mInventoryHistoryList.get(position);
                String[] ImagePaths = CurrentItem.getImagepaths().split("###");
                // Full-size paths are split the same way and read at the same index as the
                // thumbnail, so the two lists must line up entry for entry.
                String[] FullImagePaths = CurrentItem.getFullsizeimagepaths().split("###");
                if (v == ItemCard) {
                    ProductInventoryInLogBatchExtend item = mInventoryHistoryList.get(position);
                    Intent intent = new Intent(AddInventoryEventHistory.this, AddInventoryHistoryDetail.class);
                    Bundle bundle = new Bundle();
                    // The whole item is passed to the detail screen, serialized under
                    // INVENTORY_HISTORY_ITEM_DATA.
                    bundle.putSerializable(Const.INVENTORY_HISTORY_ITEM_DATA, item);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if( v == ImageOne) {
                    // The zoom screen gets both the thumbnail URL and the full-size URL, each
                    // built with the same host, backend app and /files/ prefix.
                    String IMAGE_URL_ONE = Server.getHost() + Server.getBackendApp() + "/files/" + ImagePaths[0];
                    IMAGE_URL_ONE = UtilsTools.ConvertCorrectPath(IMAGE_URL_ONE);
                    Intent intent = new Intent(AddInventoryEventHistory.this, ZoomImageViewActivity.class);
                    intent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY, IMAGE_URL_ONE);
                    String FULL_IMAGE_URL_ONE = Server.getHost() + Server.getBackendApp() + "/files/" + FullImagePaths[0];
                    FULL_IMAGE_URL_ONE = UtilsTools.ConvertCorrectPath(FULL_IMAGE_URL_ONE);
                    intent.putExtra(Const.FULL_SIZE_IMAGE_URL_PART, FULL_IMAGE_URL_ONE);
                    startActivity(intent);
                } else if (v == ImageTwo) {
                    String IMAGE_URL_TWO = Server.getHost() + Server.getBackendApp() + "/files/" + ImagePaths[1];
                    IMAGE_URL_TWO = UtilsTools.ConvertCorrectPath(IMAGE_URL_TWO);
                    Intent intent = new Intent(AddInventoryEventHistory.this, ZoomImageViewActivity.class);
                    intent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY, IMAGE_URL_TWO);
                    String FULL_IMAGE_URL_TWO = Server.getHost() + Server.getBackendApp() + "/files/" +FullImagePaths[1];
                    FULL_IMAGE_URL_TWO = UtilsTools.ConvertCorrectPath(FULL_IMAGE_URL_TWO);
                    intent.putExtra(Const.FULL_SIZE_IMAGE_URL_PART, FULL_IMAGE_URL_TWO);
                    startActivity(intent);
                } else if (v == ImageThree) {
                    String IMAGE_URL_THREE = Server.getHost() + Server.getBackendApp() + "/files/" + ImagePaths[2];
                    IMAGE_URL_THREE = UtilsTools.ConvertCorrectPath(IMAGE_URL_THREE);
                    Intent intent = new Intent(AddInventoryEventHistory.this, ZoomImageViewActivity.class);
                    intent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY, IMAGE_URL_THREE);
                    String FULL_IMAGE_URL_THREE = Server.getHost() + Server.getBackendApp() + "/files/" +FullImagePaths[2];
                    FULL_IMAGE_URL_THREE = UtilsTools.ConvertCorrectPath(FULL_IMAGE_URL_THREE);
                    intent.putExtra(Const.FULL_SIZE_IMAGE_URL_PART, FULL_IMAGE_URL_THREE);
                    startActivity(intent);
                }
            }
        }
    }
}
