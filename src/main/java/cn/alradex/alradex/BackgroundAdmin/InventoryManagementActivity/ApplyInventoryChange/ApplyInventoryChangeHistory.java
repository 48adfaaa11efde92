/*
 * Shows the history of inventory change requests fetched from the backend, as a list whose rows
 * carry up to three thumbnails when a record has images. onCreate sets up the toolbar, two
 * broadcast receivers and the list, then starts a fetch for indices 0 to 1000. DownloadTask keeps
 * the full reply in AllChangeApplyList and copies it into DisplayList, and the success callback in
 * DoGetChangeApplyInventoryHistoryData rebuilds the adapter, which reads DisplayList on every
 * call. A toolbar item narrows DisplayList to records awaiting an admin, and either broadcast
 * reloads the full list. Tapping a row opens a detail screen, and tapping a thumbnail opens a zoom
 * screen.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.api.ApiFetchChangeApplyInventoryHistoryList;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordForList;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordXTypeForList;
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
 * The activity keeps two record lists: the full last reply, for re-filtering without a new
 * request, and the one the adapter shows. Every path that changes what is displayed ends in
 * setAdapter.
 */
public class ApplyInventoryChangeHistory  extends AsyncTaskActivity {
    private Toolbar toolbar;
    private RecyclerView ChangeApplyInventoryRecyclerView;
    /**
     * The adapter reads this field at each call instead of holding its own copy, so reassigning
     * it, as the filter does, or clearing it, as a reload does, changes what the next bind sees.
     */
    private List<ProductInventoryChangeRecordForList> DisplayList = new ArrayList<>();
    /**
     * Holds the last reply's full list, or null when the reply carried none; only the filter menu
     * reads it, and the adapter never does.
     */
    private List<ProductInventoryChangeRecordForList> AllChangeApplyList = new ArrayList<>();
    /**
     * Holds the future of the latest fetch; each reload overwrites it with the new request's
     * future.
     */
    private AsyncFuture<Void> mChangeApplyInventoryFuture;
    /**
     * getItemViewType returns one of these two values and onCreateViewHolder inflates the matching
     * layout, so the values must stay distinct and appear in both methods.
     */
    private static final int TYPE_WITH_IMAGE = 1;
    private static final int TYPE_WITHOUT_IMAGE = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_apply_inventory_history_layout);
        // Both receivers are registered here and unregistered in onDestroy; whichever broadcast
        // arrives, the whole history is fetched again.
        IntentFilter ApproveFilter = new IntentFilter(Const.APPLY_CHANGE_APPROVE_REFRESH);
        registerReceiver(ApproveReceiver, ApproveFilter);
        IntentFilter AskSuperVisorFilter = new IntentFilter(Const.APPLY_CHANGE_ASK_SUPERVISOR);
        registerReceiver(AskSuperVisor, AskSuperVisorFilter);


        if (mChangeApplyInventoryFuture != null) {
            mChangeApplyInventoryFuture.cancel(true);
        }
        toolbar = (Toolbar) findViewById(R.id.activity_change_apply_inventory_history_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setSubtitle("库存变更历史");
        toolbar.setBackgroundColor(getResources().getColor(R.color.EndGreen));
        toolbar.inflateMenu(R.menu.apply_change_inventory_history_list_tool_bar);
        // The only handled item keeps records with approved equal to 0 and needadmininvolved equal
        // to 1; for example approved 0 with flag 1 is kept, while approved 1, flag 0 or a null in
        // either field is dropped.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.need_supervisor_approve_record:
                        // A new list is assigned rather than clearing the old one, so
                        // AllChangeApplyList is not emptied in the cases where the two fields
                        // point to the same list.
                        DisplayList = new ArrayList<>();
                        // When no full list is held, DisplayList is still replaced by an empty
                        // list, but no new adapter is set.
                        if( AllChangeApplyList != null && AllChangeApplyList.size() > 0){
                            for(int i = 0; i < AllChangeApplyList.size(); i++){
                                ProductInventoryChangeRecordForList CurrentItem =AllChangeApplyList.get(i);
                                Integer ApproveField =  CurrentItem.getApproved();
                                if(ApproveField != null && ApproveField == 0){
                                    Integer NeedAdminInvolved = CurrentItem.getNeedadmininvolved();
                                    if(NeedAdminInvolved != null && NeedAdminInvolved == 1){
                                        DisplayList.add(CurrentItem);
                                    }
                                }
                            }
                            // The adapter is rebuilt once, after the loop, so the filtered rows
                            // replace the previous rows in one redraw.
                            setAdapter();
                        }
                        break;
                }
                return true;
            }
        });
        // The list is laid out vertically, and each row gets a bottom gap from the item decoration
        // defined below.
        ChangeApplyInventoryRecyclerView = (RecyclerView) findViewById(R.id.activity_change_apply_inventory_history_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ChangeApplyInventoryRecyclerView.setLayoutManager(layoutManager);
        ChangeApplyInventoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ChangeApplyInventoryRecyclerView.addItemDecoration(new ApplyInventoryChangeHistoryItemDecoration(this) );
        // The first load asks for indices 0 to 1000; the receivers below use the same range, so a
        // reload returns the same window of records.
        DoGetChangeApplyInventoryHistoryData(0, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu resource is also inflated into the toolbar in onCreate; this adds it to
        // the options menu of the support action bar.
        getMenuInflater().inflate(R.menu.apply_change_inventory_history_list_tool_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // These calls match the two registerReceiver calls in onCreate; unregistering a receiver
        // that is not registered throws IllegalArgumentException, so the pairing must be kept.
        unregisterReceiver(ApproveReceiver);
        unregisterReceiver(AskSuperVisor);
        super.onDestroy();
    }

    BroadcastReceiver ApproveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh asks for the same indices as the first load in onCreate.
            DoGetChangeApplyInventoryHistoryData(0, 1000);
        }
    };

    /**
     * Reacts to the supervisor-request broadcast with the same full reload as ApproveReceiver.
     */
    BroadcastReceiver AskSuperVisor= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DoGetChangeApplyInventoryHistoryData(0, 1000);
        }
    };

    /**
     * Starts a fetch through DownloadTask and attaches the result handling: on success the adapter
     * is rebuilt from the lists that adapt has already filled; on error only a toast is shown and
     * the current rows stay.
     */
    private void DoGetChangeApplyInventoryHistoryData(Integer StartIndex, Integer EndIndex){
        // DownloadTask shows the progress dialog before it returns the future, so every path below
        // must hide it.
        mChangeApplyInventoryFuture  = DownloadTask(StartIndex, EndIndex);
        mChangeApplyInventoryFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The list is set again either way, so no old rows stay on screen; an empty result
                // also shows a toast.
                setAdapter();
                // The toast appears when the reply had no list, when it was empty, or when the
                // response was null and the earlier rows were already cleared by the filter.
                if(DisplayList == null || DisplayList.size() <= 0){
                    ToastUtil.showToast(ApplyInventoryChangeHistory.this, "暂无数据！");
                }
                // Hiding the dialog in both onSuccess and onError balances the showProgressDialog
                // call in DownloadTask, so a failed request does not leave the dialog on screen.
                hideProgressDialog();
            }
            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(ApplyInventoryChangeHistory.this, "后台数据错误！");
                hideProgressDialog();
            }
        });
    }

    /**
     * A new adapter is set each time instead of notifying the old one; the RecyclerView then drops
     * its current holders and binds again from DisplayList.
     */
    private void setAdapter(){
        ApplyInventoryChangeHistoryRecyclerAdapter adapter = new ApplyInventoryChangeHistoryRecyclerAdapter();
        ChangeApplyInventoryRecyclerView.setAdapter(adapter);
    }


    /**
     * Wraps the list request in an AsyncFutureAdapter whose adapt step turns the Response into
     * Void and fills both lists as a side effect, so the caller's onSuccess finds them ready.
     */
    private AsyncFuture<Void> DownloadTask(Integer StartIndex, Integer EndIndex){
        // Shown before the request object is built; DoGetChangeApplyInventoryHistoryData hides it
        // in both result paths.
        showProgressDialog("请稍后...");
        ApiFetchChangeApplyInventoryHistoryList apiFetchChangeApplyInventoryHistoryList = new ApiFetchChangeApplyInventoryHistoryList(ApplyInventoryChangeHistory.this, StartIndex, EndIndex);
        return new AsyncFutureAdapter<Void, ApiFetchChangeApplyInventoryHistoryList.Response>(apiFetchChangeApplyInventoryHistoryList) {
            @Override
            public Void adapt(ApiFetchChangeApplyInventoryHistoryList.Response response) throws Exception {
                // A null response leaves both lists as they were, so the earlier rows stay and the
                // adapter is rebuilt from them.
                if (response != null) {
                    AllChangeApplyList = response.getChangeApplyHistoryListData();
                    // a refresh replaces the shown records instead of appending duplicates; an
                    // empty reply comes back as null and leaves the list empty
                    DisplayList.clear();
                    if (AllChangeApplyList != null) {
                        DisplayList.addAll(AllChangeApplyList);
                    }
                }
                // The future carries no value; the data reaches the activity only through the two
                // list fields.
                return null;
            }
        };
    }

    /**
     * Inner adapter with two row kinds, chosen per record by whether it has image paths; every
     * method indexes DisplayList directly by position.
     */
    class ApplyInventoryChangeHistoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A record with a non-empty imagepaths string gets the image layout, while a null or
            // empty string gets the plain layout.
            ProductInventoryChangeRecordForList CurrentItem = DisplayList.get(position);
            String ImagePaths = CurrentItem.getImagepaths();
            if(ImagePaths != null && ImagePaths.length() > 0){
                return TYPE_WITH_IMAGE;
            } else{
                return TYPE_WITHOUT_IMAGE;
            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder stays null only for a view type other than the two constants, which
            // getItemViewType never returns.
            RecyclerView.ViewHolder holder = null;
            if(viewType == TYPE_WITH_IMAGE){
                View view = LayoutInflater.from(ApplyInventoryChangeHistory.this).inflate(R.layout.inventory_change_apply_history_list_item, parent, false);
                holder = new ApplyChangeHistoryListViewHolder(view);
            }else if(viewType == TYPE_WITHOUT_IMAGE){
                View view = LayoutInflater.from(ApplyInventoryChangeHistory.this).inflate(R.layout.inventory_apply_change_history_list_item_without_images, parent, false);
                holder = new ApplyChangeHistoryListWithOutViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof ApplyChangeHistoryListViewHolder){
                ApplyChangeHistoryListViewHolder viewHolder = (ApplyChangeHistoryListViewHolder)holder;
                ProductInventoryChangeRecordForList CurrentItem = DisplayList.get(position);

                // The record number is shown through toString, and the creator name goes straight
                // into the text view.
                viewHolder.ApplyChangeRecordNumberTV.setText(CurrentItem.getCrno().toString());
                viewHolder.ApplyChangeOperatorTV.setText(CurrentItem.getCreatebyUserName());
                // The creation stamp is turned into display text by the shared UtilsTools helper.
                String DateStr = UtilsTools.NewStampToDate(CurrentItem.getCreatedate());
                viewHolder.ApplyChangeDateTimeTV.setText(DateStr);
                // Only the first change type's name is shown; a null or empty type list shows a
                // fixed error text instead.
                List<ProductInventoryChangeRecordXTypeForList> XType = CurrentItem.getTypes();
                if(XType != null && XType.size() > 0){
                    viewHolder.ApplyChangeTypeTV.setText(XType.get(0).getTypename());
                } else{
                    viewHolder.ApplyChangeTypeTV.setText("变更类型，数据错误");
                }
                Integer ApproveField =  CurrentItem.getApproved();
                // Any non-null, non-zero approved value shows the approved label on green, while
                // null or 0 shows the not-approved label on dark red.
                if(ApproveField != null && ApproveField != 0){
                    viewHolder.ApproveTextView.setText("通过");
                    viewHolder.ApproveTextView.setBackgroundColor(Color.parseColor("#6c935f"));
                } else{
                    viewHolder.ApproveTextView.setText("未通过");
                    viewHolder.ApproveTextView.setBackgroundColor(Color.parseColor("#8B0000"));
                }

                // Paths are joined with "###", so "a###b" splits into two entries; cards one and
                // two are then shown and card three stays hidden.
                String [] ImagePaths = CurrentItem.getImagepaths().split("###");
                // All three cards are hidden first because holders are reused: a holder that
                // showed three images and is then bound to a two-image record would otherwise keep
                // the third card visible.
                viewHolder.ImageCardOne.setVisibility(View.GONE);
                viewHolder.ImageCardTwo.setVisibility(View.GONE);
                viewHolder.ImageCardThree.setVisibility(View.GONE);
                if(ImagePaths.length > 0){
                    // The switch handles indices 0 to 2 only, so any paths after the third are
                    // ignored.
                    for(int i =0; i < ImagePaths.length; i++){
                        switch (i){
                            case 0:
                                viewHolder.ImageCardOne.setVisibility(View.VISIBLE);
                                // Each image URL is the server host, the backend app path,
                                // "/files/" and the stored path, then passed through
                                // ConvertCorrectPath before Glide loads it into the matching view.
                                String IMAGE_URL_ONE = Server.getHost()+ Server.getBackendApp() + "/files/"+ ImagePaths[0] ;
                                IMAGE_URL_ONE = UtilsTools.ConvertCorrectPath(IMAGE_URL_ONE);
                                Glide.with(ApplyInventoryChangeHistory.this).load(IMAGE_URL_ONE).into(viewHolder.ImageOne);
                                break;
                            case 1:
                                viewHolder.ImageCardTwo.setVisibility(View.VISIBLE);
                                String IMAGE_URL_TWO = Server.getHost()+ Server.getBackendApp() + "/files/"+ ImagePaths[1] ;
                                IMAGE_URL_TWO = UtilsTools.ConvertCorrectPath(IMAGE_URL_TWO);
                                Glide.with(ApplyInventoryChangeHistory.this).load(IMAGE_URL_TWO).into(viewHolder.ImageTwo);
                                break;
                            case 2:
                                viewHolder.ImageCardThree.setVisibility(View.VISIBLE);
                                String IMAGE_URL_THREE = Server.getHost()+ Server.getBackendApp() + "/files/"+ ImagePaths[2] ;
                                IMAGE_URL_THREE = UtilsTools.ConvertCorrectPath(IMAGE_URL_THREE);
                                Glide.with(ApplyInventoryChangeHistory.this).load(IMAGE_URL_THREE).into(viewHolder.ImageThree);
                                break;
                        }
                    }
                }
            }else  if(holder instanceof ApplyChangeHistoryListWithOutViewHolder){
                // Binds the same text fields and approval colours as the image row, but has no
                // image cards to hide or fill.
                ApplyChangeHistoryListWithOutViewHolder viewHolder = (ApplyChangeHistoryListWithOutViewHolder)holder;
                ProductInventoryChangeRecordForList CurrentItem = DisplayList.get(position);
                viewHolder.ApplyChangeRecordNumberTV.setText(CurrentItem.getCrno().toString());
                viewHolder.ApplyChangeOperatorTV.setText(CurrentItem.getCreatebyUserName());
                Integer ApproveField =  CurrentItem.getApproved();
                if(ApproveField != null && ApproveField != 0){
                    viewHolder.ApproveTextView.setText("通过");
                    viewHolder.ApproveTextView.setBackgroundColor(Color.parseColor("#6c935f"));
                } else{
                    viewHolder.ApproveTextView.setText("未通过");
                    viewHolder.ApproveTextView.setBackgroundColor(Color.parseColor("#8B0000"));
                }
                String DateStr = UtilsTools.NewStampToDate(CurrentItem.getCreatedate());
                viewHolder.ApplyChangeDateTimeTV.setText(DateStr);
                List<ProductInventoryChangeRecordXTypeForList> XType = CurrentItem.getTypes();
                if(XType != null && XType.size() > 0){
                    viewHolder.ApplyChangeTypeTV.setText(XType.get(0).getTypename());
                } else{
                    viewHolder.ApplyChangeTypeTV.setText("变更类型，数据错误");
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the live DisplayList field, matching the indexing in the other
            // adapter methods.
            return DisplayList.size();
        }

        /**
         * Holder for rows with images; the row card and each of the three images share this one
         * click handler, which tells them apart by view id.
         */
        class ApplyChangeHistoryListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private CardView ItemCard;
            private TextView ApplyChangeRecordNumberTV;
            private TextView ApproveTextView;
            private TextView ApplyChangeOperatorTV;
            private TextView ApplyChangeTypeTV;
            private TextView ApplyChangeDateTimeTV;

            private ImageView ImageOne;
            private ImageView ImageTwo;
            private ImageView ImageThree;
            private CardView ImageCardOne;
            private CardView ImageCardTwo;
            private CardView ImageCardThree;
            public ApplyChangeHistoryListViewHolder(View view) {
                super(view);
                ItemCard = (CardView) view.findViewById(R.id.inventory_apply_change_history_item_card_view);
                ApplyChangeRecordNumberTV = (TextView) view.findViewById(R.id.inventory_apply_change_history_list_item_number_for_display);
                ApproveTextView = (TextView)view.findViewById(R.id.inventory_apply_change_approve_display_text_view);
                ApplyChangeOperatorTV = (TextView) view.findViewById(R.id.inventory_apply_change_history_item_operator_name_for_display);
                ApplyChangeTypeTV = (TextView) view.findViewById(R.id.inventory_apply_change_list_item_change_type_for_display);
                ApplyChangeDateTimeTV = (TextView) view.findViewById(R.id.inventory_apply_change_list_item_change_time_for_display);
                ImageOne =(ImageView)view.findViewById(R.id.inventory_apply_change_history_list_item_image_view_one);
                ImageTwo =(ImageView)view.findViewById(R.id.inventory_apply_change_history_list_item_image_view_two);
                ImageThree =(ImageView)view.findViewById(R.id.inventory_apply_change_history_list_item_image_view_three);
                ImageCardOne = (CardView)view.findViewById(R.id.inventory_apply_change_history_item_card_view_one);
                ImageCardTwo = (CardView)view.findViewById(R.id.inventory_apply_change_history_item_card_view_two);
                ImageCardThree = (CardView)view.findViewById(R.id.inventory_apply_change_history_item_card_view_three);
                // Taps on the row card open the detail screen, and taps on an image open the zoom
                // screen for that image's index.
                ItemCard.setOnClickListener(this);
                ImageOne.setOnClickListener(this);
                ImageTwo.setOnClickListener(this);
                ImageThree.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The position is read at click time, so it refers to the record currently bound
                // to this holder.
                int position = getAdapterPosition();
                ProductInventoryChangeRecordForList CurrentItem = DisplayList.get(position);
                // Both path lists are split on every click, including a click on the card, and the
                // index of the tapped image picks the entry from each list.
                String [] ImagePaths = CurrentItem.getImagepaths().split("###");
                String [] FullImagePaths = CurrentItem.getFullsizeimagepaths().split("###");
                // The card check is a separate if, and the three image checks form one else-if
                // chain, so a single click starts at most one screen from each part.
                if(v.getId() == ItemCard.getId()){
                    Intent intent = new Intent(ApplyInventoryChangeHistory.this, ApplyInventoryChangeDetail.class);
                    Bundle bundle = new Bundle();
                    // The whole record is passed as a Serializable extra under the key that the
                    // detail screen reads.
                    bundle.putSerializable(Const.INVENTORY_HISTORY_APPLY_CHANGE_ITEM_DATA, CurrentItem);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // The zoom screen gets two URLs for the same index: the thumbnail under
                // ZOOM_IMAGE_VIEW_ACTIVITY and the full-size image under FULL_SIZE_IMAGE_URL_PART,
                // both built in the same way as in onBindViewHolder.
                if(v.getId() == ImageOne.getId()){
                    String IMAGE_URL_ONE =Server.getHost()+ Server.getBackendApp() + "/files/"+ ImagePaths[0] ;
                    IMAGE_URL_ONE = UtilsTools.ConvertCorrectPath(IMAGE_URL_ONE);
                    Intent intent = new Intent(ApplyInventoryChangeHistory.this, ZoomImageViewActivity.class);
                    intent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY, IMAGE_URL_ONE);
                    String FULL_IMAGE_URL_ONE =Server.getHost()+ Server.getBackendApp() + "/files/"+ FullImagePaths[0] ;
                    FULL_IMAGE_URL_ONE = UtilsTools.ConvertCorrectPath(FULL_IMAGE_URL_ONE);
                    intent.putExtra(Const.FULL_SIZE_IMAGE_URL_PART, FULL_IMAGE_URL_ONE);
                    startActivity(intent);
                }else if(v.getId() == ImageTwo.getId()){
                    String IMAGE_URL_TWO =Server.getHost()+ Server.getBackendApp() + "/files/"+ ImagePaths[1] ;
                    IMAGE_URL_TWO = UtilsTools.ConvertCorrectPath(IMAGE_URL_TWO);
                    Intent intent = new Intent(ApplyInventoryChangeHistory.this, ZoomImageViewActivity.class);
                    intent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY,IMAGE_URL_TWO);
                    String FULL_IMAGE_URL_TWO =Server.getHost()+ Server.getBackendApp() + "/files/"+ FullImagePaths[1] ;
                    FULL_IMAGE_URL_TWO = UtilsTools.ConvertCorrectPath(FULL_IMAGE_URL_TWO);
                    intent.putExtra(Const.FULL_SIZE_IMAGE_URL_PART, FULL_IMAGE_URL_TWO);
                    startActivity(intent);
                }else if(v.getId() == ImageThree.getId()){
                    String IMAGE_URL_THREE =Server.getHost()+ Server.getBackendApp() + "/files/"+ ImagePaths[2] ;
                    IMAGE_URL_THREE = UtilsTools.ConvertCorrectPath(IMAGE_URL_THREE);
                    Intent intent = new Intent(ApplyInventoryChangeHistory.this, ZoomImageViewActivity.class);
                    intent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY,IMAGE_URL_THREE);
                    String FULL_IMAGE_URL_THREE =Server.getHost()+ Server.getBackendApp() + "/files/"+ FullImagePaths[2] ;
                    FULL_IMAGE_URL_THREE = UtilsTools.ConvertCorrectPath(FULL_IMAGE_URL_THREE);
                    intent.putExtra(Const.FULL_SIZE_IMAGE_URL_PART, FULL_IMAGE_URL_THREE);
                    startActivity(intent);
                }
            }
        }
        /**
         * Holder for rows without images; only the row card takes clicks, and a click opens the
         * detail screen with the record.
         */
        class ApplyChangeHistoryListWithOutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private CardView ItemCard;
            private TextView ApplyChangeRecordNumberTV;
            private TextView ApproveTextView;
            private TextView ApplyChangeOperatorTV;
            private TextView ApplyChangeTypeTV;
            private TextView ApplyChangeDateTimeTV;
            public ApplyChangeHistoryListWithOutViewHolder(View view) {
                super(view);
                ItemCard = (CardView) view.findViewById(R.id.inventory_apply_change_history_item_card_view);
                ApplyChangeRecordNumberTV = (TextView) view.findViewById(R.id.inventory_apply_change_history_list_item_number_for_display);
                ApproveTextView = (TextView)view.findViewById(R.id.inventory_apply_change_approve_display_text_view);
                ApplyChangeOperatorTV = (TextView) view.findViewById(R.id.inventory_apply_change_history_item_operator_name_for_display);
                ApplyChangeTypeTV = (TextView) view.findViewById(R.id.inventory_apply_change_list_item_change_type_for_display);
                ApplyChangeDateTimeTV = (TextView) view.findViewById(R.id.inventory_apply_change_list_item_change_time_for_display);
                ItemCard.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if(v.getId() == ItemCard.getId()){
                    // The position is read inside the card check, at click time, and picks the
                    // record from DisplayList.
                    int position = getAdapterPosition();
                    ProductInventoryChangeRecordForList CurrentItem = DisplayList.get(position);
                    Intent intent = new Intent(ApplyInventoryChangeHistory.this, ApplyInventoryChangeDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Const.INVENTORY_HISTORY_APPLY_CHANGE_ITEM_DATA, CurrentItem);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Adds the same bottom gap under every row, including the last one.
     */
    class ApplyInventoryChangeHistoryItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public ApplyInventoryChangeHistoryItemDecoration(Context context) {
            // The gap is the badge_height_padding dimension converted to whole pixels once, when
            // the decoration is created.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //为每个item赋予底部偏移量
            outRect.bottom = dividerHeight;
        }
    }
}
