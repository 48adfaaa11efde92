/*
 * Shows the attachments of one resume as a vertical list and reloads it on pull-to-refresh or when
 * a refresh broadcast arrives. onCreate reads the resume id from the launching intent, starts the
 * first fetch, and then wires up the toolbar, the list and the swipe layout. Every fetch goes
 * through DoGetAttachmentList, whose success callback swaps in a whole new adapter. The
 * add-attachment menu action, the refresh listener and the broadcast receiver all reuse the resume
 * id read at startup. The receiver registered in onCreate is unregistered in onDestroy, so those
 * two calls must stay paired.
 */
package cn.alradex.alradex.hr.resume.attachment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.resume.attachment.api.ApiGetResumeAttachmentList;
import cn.alradex.alradex.hr.resume.attachment.module.ResumeAttachment;

import java.util.List;

public class AttachmentListMainPage extends AsyncTaskActivity {

    private Toolbar toolbar;
    private RecyclerView AttachmentListRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Resume id taken from the launching intent. It is forwarded to the add page and reused by
     * every reload.
     */
    String ResumeBvin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.human_resource_attachments_list_page);

        toolbar = findViewById(R.id.attachment_list_app_toolbar);

        IntentFilter intentFilter = new IntentFilter(Const.REFRESH_ATTACHMENT_LIST);
        // Registration comes before the id check, so the receiver exists even when the activity
        // finishes early. That matches the unconditional unregister in onDestroy.
        registerReceiver(refreshPage,intentFilter);

        toolbar.setTitle("个人附件列表");
        toolbar.inflateMenu(R.menu.attachment_list_toolbar_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.add_new_attachment_item_button){
                    Intent intent = new Intent(AttachmentListMainPage.this,AppendAttachment.class);
                    // The listener runs later, at click time, so it reads the id assigned further
                    // down rather than the null the field holds at this point.
                    intent.putExtra(Const.HR_ATTACHMENT_NEED_RESUME_BVIN,ResumeBvin);
                    startActivity(intent);
                }
                // Returning true marks every menu click as handled, including ids other than the
                // add button.
                return true;
            }
        });

        ResumeBvin = getIntent().getStringExtra(Const.HR_ATTACHMENT_NEED_RESUME_BVIN);

        // A null or empty id leaves nothing to fetch, so the activity shows a toast and calls
        // finish(). finish() returns normally, so the view setup below still runs.
        if(ResumeBvin != null && ResumeBvin.length() > 0){
            DoGetAttachmentList(ResumeBvin);
        }else{
            ToastUtil.showToast(this,"简历数据有误，请重新打开页面");
            finish();
        }

        AttachmentListRecyclerView = findViewById(R.id.attachment_list_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        AttachmentListRecyclerView.setLayoutManager(linearLayoutManager);
        AttachmentListRecyclerView.addItemDecoration(new ItemDecoration(this));
        AttachmentListRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout = findViewById(R.id.attachment_list_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                DoGetAttachmentList(ResumeBvin);
                // The spinner is cleared right after the request is started, not when its result
                // callback fires.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void DoGetAttachmentList(String resume){

        // Each call starts a new request. A success with at least one item replaces the whole
        // adapter, so the list shows only the latest result. A null or empty response shows a
        // toast and keeps any previous adapter. onError does nothing, so a failed request leaves
        // the list unchanged.
        attachAsyncTaskResult(new ApiGetResumeAttachmentList(this,resume), new AsyncResult<ApiGetResumeAttachmentList.Response>() {
            @Override
            public void onSuccess(ApiGetResumeAttachmentList.Response result) {
                if(result != null && result.getData() != null && result.getData().size() > 0){
                    setAdapter(result.getData());
                }else{
                    ToastUtil.showToast(AttachmentListMainPage.this,"暂无附件数据，请添加");
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void setAdapter(List<ResumeAttachment> list){
        AttachmentListAdapter adapter = new AttachmentListAdapter(list);
        AttachmentListRecyclerView.setAdapter(adapter);
    }

    /**
     * Puts a gap below every row. The gap height is read once from a dimension resource when the
     * decoration is built.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration{
        private int dividerHeight;

        public ItemDecoration(Context context) {
            // 获取每个item的上下之间的间隔的高度
            this.dividerHeight = context.getResources()
                    .getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect,
                                   @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Holds the given list by reference, so adapter position i always shows list index i.
     */
    class AttachmentListAdapter extends RecyclerView.Adapter{
        List<ResumeAttachment> Data;
        public AttachmentListAdapter(List<ResumeAttachment>data) {
            Data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AttachmentListMainPage.this)
                    .inflate(R.layout.attachment_list_item_layout,parent,false);
            AttachmentViewHolder viewHolder = new AttachmentViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AttachmentViewHolder viewHolder = (AttachmentViewHolder)holder;

            ResumeAttachment attachment = Data.get(position);

            viewHolder.AttachmentFileNameTextView.setText(attachment.getName());
        }

        @Override
        public int getItemCount() {
            return Data.size();
        }

        /**
         * A tap on the card opens the detail page for the attachment at the holder's current
         * adapter position. The ResumeAttachment object is passed as an extra, so it must be
         * Parcelable or Serializable for putExtra to accept it.
         */
        class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView AttachmentFileNameTextView;
            private CardView cardView;

            public AttachmentViewHolder(@NonNull View itemView) {
                super(itemView);
                AttachmentFileNameTextView = itemView.findViewById(R.id.attachment_list_name_text_view);
                cardView = itemView.findViewById(R.id.attachment_list_item_card_view);
                cardView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                ResumeAttachment attachment = Data.get(position);

                Intent intent = new Intent(AttachmentListMainPage.this, AttachmentDetail.class);
                intent.putExtra(Const.TO_ATTACHMENT_DETAIL_PAGE,attachment);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver call from onCreate before the base class tears down.
        unregisterReceiver(refreshPage);
        super.onDestroy();
    }

    BroadcastReceiver refreshPage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DoGetAttachmentList(ResumeBvin);
        }
    };
}
