/*
 * Displays one inventory change application, passed in as a serializable Intent extra, and keeps
 * it current while the screen is open. The header fields come straight from that record. Two API
 * calls then run in sequence: first the product list, then the comments together with the latest
 * approval state. Broadcasts from the follow-up screen trigger only the second call. ThisItem is
 * shared by every step: each reload overwrites its approval fields, and the button passes it on.
 * Three RecyclerViews read mProductList and mCommentList through inner adapters, and each adapter
 * is created only after its data arrives.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.api.ApiFetchApplyChangeBothCommentAndInfo;
import cn.alradex.alradex.BackgroundAdmin.api.ApiFetchApplyChangeInventoryHistoryDetail;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordComment;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordDetail;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordForList;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordItemExtend;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordXTypeForList;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.ZoomImageViewActivity;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one inventory change application: its state, change type, evidence images, the products
 * it changes and its comments. The button leads to AppendCommentsAndApproveForAC, and the
 * broadcasts that screen sends reload the comments and the approval state here.
 */
public class ApplyInventoryChangeDetail extends AsyncTaskActivity {

    /**
     * View references, all looked up in onCreate after the record has been checked for null.
     */
    private Toolbar toolbar;
    private TextView ApproveStatusTextView;
    private TextView ChangeTypeTextView;
    private TextView OperatorTextView;
    private RecyclerView EvidenceImageRecyclerView;
    private RecyclerView ProductListRecyclerView;
    private RecyclerView CommentListRecyclerView;
    private FloatingActionButton AppendCommentsButton;

    /**
     * The record taken from the Intent. It starts with the values of the list screen, and each
     * successful DoGetCommentsAndInfo overwrites its approved and needadmininvolved fields.
     */
    private ProductInventoryChangeRecordForList ThisItem;
    /**
     * Null until the product request succeeds with a list; ProductListRecyclerAdapter is attached
     * only once it is non-null, so its methods read it without a check.
     */
    private List<ProductInventoryChangeRecordItemExtend> mProductList;
    /**
     * Replaced on every successful reload; a missing list from the server becomes an empty one, so
     * the adapter count is 0.
     */
    private List<ProductInventoryChangeRecordComment> mCommentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_inventory_change_detail);
        Intent intent = getIntent();
        // A missing extra gives null here, which the next check turns into a toast and an
        // immediate finish.
        ThisItem = (ProductInventoryChangeRecordForList) intent.getSerializableExtra(Const.INVENTORY_HISTORY_APPLY_CHANGE_ITEM_DATA);
        if (ThisItem == null) {
            ToastUtil.showToast(ApplyInventoryChangeDetail.this, "库存变更信息有误！");
            finish();
            // Returning skips every later step, including registerReceiver; onDestroy relies on
            // ThisItem being null in this case to skip unregistering.
            return;
        }

        // A new comment, an approval or an escalation made on the next screen reloads the
        // comments and the approval state.
        IntentFilter RefreshFilter = new IntentFilter(Const.APPLY_CHANGE_COMMENTS_REFRESH);
        RefreshFilter.addAction(Const.APPLY_CHANGE_APPROVE_REFRESH);
        RefreshFilter.addAction(Const.APPLY_CHANGE_ASK_SUPERVISOR);
        // The receiver stays registered until onDestroy, so a broadcast sent while the next screen
        // is in front still reloads this one before the user comes back.
        registerReceiver(RefreshReceiver, RefreshFilter);

        toolbar = (Toolbar) findViewById(R.id.activity_apply_inventory_change_detail_toolbar);
        toolbar.setTitle(ThisItem.getCrno().toString());
        toolbar.setSubtitle(UtilsTools.NewStampToDate(ThisItem.getCreatedate()));

        ApproveStatusTextView = (TextView) findViewById(R.id.apply_inventory_change_detail_approve_status_text_view);
        ChangeTypeTextView = (TextView) findViewById(R.id.apply_inventory_change_detail_change_type_text_view);
        OperatorTextView = (TextView) findViewById(R.id.apply_inventory_change_detail_operator_text_view);
        OperatorTextView.setText(ThisItem.getCreatebyUserName());
        // Both are first drawn from the Intent data so the header shows at once; ShowApproveStatus
        // runs again after each reload with the server's values.
        ShowApproveStatus();
        ShowChangeType();

        EvidenceImageRecyclerView = (RecyclerView) findViewById(R.id.apply_inventory_change_detail_evidence_pictures_recycler_view);
        ProductListRecyclerView = (RecyclerView) findViewById(R.id.apply_inventory_change_detail_product_list_recycler_view);
        CommentListRecyclerView = (RecyclerView) findViewById(R.id.apply_inventory_change_detail_comment_list_recycler_view);
        EvidenceImageRecyclerView.setNestedScrollingEnabled(false);
        ProductListRecyclerView.setNestedScrollingEnabled(false);
        CommentListRecyclerView.setNestedScrollingEnabled(false);

        // Evidence thumbnails are laid out three per row, filling rows from top to bottom.
        EvidenceImageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // Each list gets its own decoration instance, which only adds a gap under every item.
        EvidenceImageRecyclerView.addItemDecoration(new ApplyInventoryChangeDetailItemDecoration(this));
        EvidenceImageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ProductListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProductListRecyclerView.addItemDecoration(new ApplyInventoryChangeDetailItemDecoration(this));
        ProductListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        CommentListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommentListRecyclerView.addItemDecoration(new ApplyInventoryChangeDetailItemDecoration(this));
        CommentListRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Thumbnail and full-size paths are joined by "###" in the same order. A record without
        // images hides the image list.
        String ImagePaths = ThisItem.getImagepaths();
        if (ImagePaths != null && ImagePaths.length() > 0) {
            // A null full-size string becomes empty so it can be tested. The length check matters
            // because "".split("###") returns one empty element, which would become a URL ending
            // in "/files/". For example, "a.jpg###b.jpg" splits into two paths, while "" yields
            // none.
            String FullSizePaths = ThisItem.getFullsizeimagepaths() != null ? ThisItem.getFullsizeimagepaths() : "";
            // When there are fewer full-size paths than thumbnails, the extra thumbnails open
            // without a full-size image (see the position check in the view holder).
            EvidenceImageRecyclerView.setAdapter(new EvidenceImageRecyclerAdapter(ImagePaths.split("###"), FullSizePaths.length() > 0 ? FullSizePaths.split("###") : new String[0]));
        } else {
            // GONE removes the list's space from the layout, and no adapter is ever set on it.
            EvidenceImageRecyclerView.setVisibility(View.GONE);
        }

        AppendCommentsButton = (FloatingActionButton) findViewById(R.id.apply_inventory_change_detail_floating_button);
        // The click bundles ThisItem as it is at that moment, so after a reload the next screen
        // gets the refreshed approval fields.
        AppendCommentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyInventoryChangeDetail.this, AppendCommentsAndApproveForAC.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Const.INVENTORY_HISTORY_APPLY_CHANGE_ITEM_DATA, ThisItem);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The products load first and the comments follow, because a new request cancels the one
        // still running.
        DoGetProductList();
    }

    @Override
    protected void onDestroy() {
        // The receiver was registered only when the record was present; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (ThisItem != null) {
            unregisterReceiver(RefreshReceiver);
        }
        super.onDestroy();
    }

    /**
     * The same reload runs for all three registered actions; the broadcast's action and extras are
     * not read.
     */
    BroadcastReceiver RefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DoGetCommentsAndInfo();
        }
    };

    /**
     * Approved records show "通过" on green; others show "未通过" on dark red, or that they wait for
     * the super administrator once escalated.
     */
    private void ShowApproveStatus() {
        Integer ApproveField = ThisItem.getApproved();
        Integer NeedAdminInvolved = ThisItem.getNeedadmininvolved();
        // Approval is checked first, so an approved record shows as passed even if it was also
        // escalated. Any non-zero value counts as approved, and null counts as not approved.
        if (ApproveField != null && ApproveField != 0) {
            ApproveStatusTextView.setText("通过");
            ApproveStatusTextView.setBackgroundColor(Color.parseColor("#6c935f"));
        } else if (NeedAdminInvolved != null && NeedAdminInvolved == 1) {
            ApproveStatusTextView.setText("未通过，已提交超管审批");
            ApproveStatusTextView.setBackgroundColor(Color.parseColor("#8B0000"));
        } else {
            ApproveStatusTextView.setText("未通过");
            ApproveStatusTextView.setBackgroundColor(Color.parseColor("#8B0000"));
        }
    }

    /**
     * Lists every change type name, each followed by its related order number when it has one.
     */
    private void ShowChangeType() {
        List<ProductInventoryChangeRecordXTypeForList> XType = ThisItem.getTypes();
        // A null or empty type list shows an error text in place of the types and stops.
        if (XType == null || XType.size() == 0) {
            ChangeTypeTextView.setText("变更类型，数据错误");
            return;
        }
        String TypeString = "";
        // Worked example: type A with order "123" and type B with no order give "A（订单号：123），B".
        // The full-width comma is added only before the second and later names.
        for (int i = 0; i < XType.size(); i++) {
            ProductInventoryChangeRecordXTypeForList CurrentType = XType.get(i);
            if (TypeString.length() > 0) TypeString += "，";
            TypeString += CurrentType.getTypename();
            String OrderNumber = CurrentType.getTypeobjectbvin();
            if (OrderNumber != null && OrderNumber.length() > 0) {
                TypeString += "（订单号：" + OrderNumber + "）";
            }
        }
        ChangeTypeTextView.setText(TypeString);
    }

    private void DoGetProductList() {
        // The dialog opened here is hidden in both callbacks before the comments request opens its
        // own.
        showProgressDialog("请稍后...");
        attachAsyncTaskResult(new ApiFetchApplyChangeInventoryHistoryDetail(ApplyInventoryChangeDetail.this, ThisItem.getBvin()),
                new AsyncResult<ApiFetchApplyChangeInventoryHistoryDetail.Response>() {
            @Override
            public void onSuccess(ApiFetchApplyChangeInventoryHistoryDetail.Response response) {
                hideProgressDialog();
                // A null response is handled like a missing list: only the toast appears, and the
                // product list stays without an adapter.
                mProductList = response != null ? response.getProductInventoryHistory() : null;
                if (mProductList != null) {
                    // The adapter is created only here, after mProductList is set, because its
                    // methods read the field without a null check.
                    ProductListRecyclerView.setAdapter(new ProductListRecyclerAdapter());
                } else {
                    ToastUtil.showToast(ApplyInventoryChangeDetail.this, "商品数据有误！");
                }
                // The comments always follow, whether the products loaded or not, so a product
                // failure does not leave the comments unloaded.
                DoGetCommentsAndInfo();
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(ApplyInventoryChangeDetail.this, "后台数据错误！");
                // Same chaining on failure: the comments and approval state are still requested.
                DoGetCommentsAndInfo();
            }
        });
    }

    /**
     * Reloads the record: its current approval state, which the next screen reads from ThisItem,
     * and its comments.
     */
    private void DoGetCommentsAndInfo() {
        // Runs for the first load and for every broadcast; repeated calls just replace the
        // approval text and the comment adapter.
        showProgressDialog("请稍后...");
        attachAsyncTaskResult(new ApiFetchApplyChangeBothCommentAndInfo(ApplyInventoryChangeDetail.this, ThisItem.getBvin()),
                new AsyncResult<ProductInventoryChangeRecordDetail>() {
            @Override
            public void onSuccess(ProductInventoryChangeRecordDetail detail) {
                hideProgressDialog();
                // On a null detail the previous approval text and comment list are left as they
                // were.
                if (detail == null) {
                    ToastUtil.showToast(ApplyInventoryChangeDetail.this, "后台数据错误！");
                    return;
                }
                // The fields are copied into ThisItem before ShowApproveStatus runs, because that
                // method reads only ThisItem.
                ThisItem.setApproved(detail.getApproved());
                ThisItem.setNeedadmininvolved(detail.getNeedadmininvolved());
                ShowApproveStatus();
                mCommentList = detail.getComments() != null ? detail.getComments() : new ArrayList<ProductInventoryChangeRecordComment>();
                // A fresh adapter replaces the old one on each reload instead of notifying a
                // change, so the list redraws from the first position with the new data.
                CommentListRecyclerView.setAdapter(new CommentListRecyclerAdapter());
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                // On failure the comments already shown remain on screen.
                ToastUtil.showToast(ApplyInventoryChangeDetail.this, "后台数据错误！");
            }
        });
    }

    /**
     * Adds space beneath each item and draws nothing itself.
     */
    class ApplyInventoryChangeDetailItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public ApplyInventoryChangeDetailItemDecoration(Context context) {
            // The dimension is converted to whole pixels once, when the decoration is created.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set after the default zeroed offsets, so the last item
            // also gets a gap below it.
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Evidence thumbnails; a tap opens the zoom screen with the thumbnail and the full-size image
     * at the same position.
     */
    class EvidenceImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Complete URLs, built once in the constructor; index i of FullPaths belongs to index i of
         * Paths.
         */
        private ArrayList<String> Paths = new ArrayList<>();
        private ArrayList<String> FullPaths = new ArrayList<>();

        public EvidenceImageRecyclerAdapter(String[] ImagePaths, String[] FullSizePaths) {
            for (int i = 0; i < ImagePaths.length; i++) {
                // Each relative path is prefixed with the server host, the backend app path and
                // "/files/", then passed through UtilsTools.ConvertCorrectPath before it is
                // stored.
                Paths.add(UtilsTools.ConvertCorrectPath(Server.getHost() + Server.getBackendApp() + "/files/" + ImagePaths[i]));
            }
            for (int i = 0; i < FullSizePaths.length; i++) {
                FullPaths.add(UtilsTools.ConvertCorrectPath(Server.getHost() + Server.getBackendApp() + "/files/" + FullSizePaths[i]));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ApplyInventoryChangeDetail.this).inflate(R.layout.activity_add_inventory_history_detail_image_item, parent, false);
            return new EvidenceImageRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EvidenceImageRecyclerViewHolder viewHolder = (EvidenceImageRecyclerViewHolder) holder;
            // Glide is bound to this activity, so pending loads follow the activity's lifecycle.
            Glide.with(ApplyInventoryChangeDetail.this).load(Paths.get(position)).into(viewHolder.EvidenceImageView);
        }

        @Override
        public int getItemCount() {
            // The count comes from thumbnails only; full-size paths never add items.
            return Paths.size();
        }

        class EvidenceImageRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ImageView EvidenceImageView;

            public EvidenceImageRecyclerViewHolder(View itemView) {
                super(itemView);
                EvidenceImageView = (ImageView) itemView.findViewById(R.id.Image_view_for_add_inventory_history_detail_evidence_image);
                EvidenceImageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                Intent intent = new Intent(ApplyInventoryChangeDetail.this, ZoomImageViewActivity.class);
                intent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY, Paths.get(position));
                // A thumbnail without a matching full-size path opens with the thumbnail alone.
                if (position < FullPaths.size()) {
                    intent.putExtra(Const.FULL_SIZE_IMAGE_URL_PART, FullPaths.get(position));
                }
                startActivity(intent);
            }
        }
    }

    /**
     * The products of the application, each with how much it is to increase or decrease.
     */
    class ProductListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ApplyInventoryChangeDetail.this).inflate(R.layout.apply_inventory_change_detail_product_item, parent, false);
            return new ProductListRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductListRecyclerViewHolder viewHolder = (ProductListRecyclerViewHolder) holder;
            ProductInventoryChangeRecordItemExtend CurrentItem = mProductList.get(position);
            viewHolder.ProductSKUTextView.setText(CurrentItem.getSku());
            viewHolder.ProductNameTextView.setText(CurrentItem.getProductName());

            // Medium image first, then the small one; with neither the URL stays empty.
            String IMAGE_URL = "";
            String ImagePath = CurrentItem.getImageFileMedium();
            String SmallImagePath = CurrentItem.getImageFileSmall();
            if (ImagePath != null && ImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            } else if (SmallImagePath != null && SmallImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }
            Glide.with(ApplyInventoryChangeDetail.this).load(IMAGE_URL).into(viewHolder.ProductImageView);

            // plusorminus 1 increases the stock and 0 decreases it, shown in the colours of the
            // application screen.
            Integer PlusOrMinus = CurrentItem.getPlusorminus();
            if (PlusOrMinus != null && PlusOrMinus == 1) {
                viewHolder.IncreaseOrDecreaseTextView.setText("增加数量");
                viewHolder.IncreaseOrDecreaseTextView.setBackgroundColor(Color.parseColor("#8B0000"));
            } else if (PlusOrMinus != null && PlusOrMinus == 0) {
                viewHolder.IncreaseOrDecreaseTextView.setText("减少数量");
                viewHolder.IncreaseOrDecreaseTextView.setBackgroundColor(Color.parseColor("#6c935f"));
            } else {
                viewHolder.IncreaseOrDecreaseTextView.setText("--");
            }

            String Quantity = "--";
            if (CurrentItem.getQuantity() != null) {
                // stripTrailingZeros followed by toPlainString drops needless decimals without
                // switching to exponent form: 2.500 becomes "2.5", and 10.00 becomes "10" rather
                // than "1E+1". A unit such as "kg" is then appended directly, giving "2.5kg". A
                // null quantity keeps "--" and skips the unit.
                Quantity = CurrentItem.getQuantity().stripTrailingZeros().toPlainString();
                if (CurrentItem.getUnit() != null) {
                    Quantity += CurrentItem.getUnit();
                }
            }
            viewHolder.ProductQuantityTextView.setText(Quantity);
        }

        @Override
        public int getItemCount() {
            // Reads mProductList directly; the adapter is attached only after the list is known to
            // be non-null.
            return mProductList.size();
        }

        class ProductListRecyclerViewHolder extends RecyclerView.ViewHolder {

            private ImageView ProductImageView;
            private TextView ProductSKUTextView;
            private TextView ProductNameTextView;
            private TextView IncreaseOrDecreaseTextView;
            private TextView ProductQuantityTextView;

            public ProductListRecyclerViewHolder(View itemView) {
                super(itemView);
                ProductImageView = (ImageView) itemView.findViewById(R.id.apply_inventory_change_detail_product_item_image_view);
                ProductSKUTextView = (TextView) itemView.findViewById(R.id.apply_inventory_change_detail_product_item_sku_text_view);
                ProductNameTextView = (TextView) itemView.findViewById(R.id.apply_inventory_change_detail_product_item_name_text_view);
                IncreaseOrDecreaseTextView = (TextView) itemView.findViewById(R.id.apply_inventory_change_detail_product_item_increase_or_decrease_text_view);
                ProductQuantityTextView = (TextView) itemView.findViewById(R.id.apply_inventory_change_detail_product_item_quantity_text_view);
            }
        }
    }

    /**
     * The comments on the application, in the order the server returns them.
     */
    class CommentListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ApplyInventoryChangeDetail.this).inflate(R.layout.apply_inventory_change_detail_comment_item, parent, false);
            return new CommentListRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommentListRecyclerViewHolder viewHolder = (CommentListRecyclerViewHolder) holder;
            // mCommentList is never null while this adapter is attached, because a missing list is
            // replaced by an empty one before the adapter is created.
            ProductInventoryChangeRecordComment CurrentComment = mCommentList.get(position);
            viewHolder.OperatorTextView.setText(CurrentComment.getCreatebyUserName());
            // The comment's createdate goes through the same conversion as the toolbar subtitle.
            viewHolder.DateTextView.setText(UtilsTools.NewStampToDate(CurrentComment.getCreatedate()));
            viewHolder.ContentTextView.setText(CurrentComment.getComment());
        }

        @Override
        public int getItemCount() {
            return mCommentList.size();
        }

        class CommentListRecyclerViewHolder extends RecyclerView.ViewHolder {

            private TextView OperatorTextView;
            private TextView DateTextView;
            private TextView ContentTextView;

            public CommentListRecyclerViewHolder(View itemView) {
                super(itemView);
                OperatorTextView = (TextView) itemView.findViewById(R.id.apply_inventory_change_detail_comment_item_operator_text_view);
                DateTextView = (TextView) itemView.findViewById(R.id.apply_inventory_change_detail_comment_item_date_text_view);
                ContentTextView = (TextView) itemView.findViewById(R.id.apply_inventory_change_detail_comment_item_content_text_view);
            }
        }
    }
}
