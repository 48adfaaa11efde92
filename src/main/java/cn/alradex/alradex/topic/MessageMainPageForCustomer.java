/*
 * Lists the current user's own topics with status, title and date, and opens TopicDetailPage in
 * the customer role when a row is tapped. onCreate registers a receiver for the same refresh
 * action the admin page uses and starts a download for the current user before it sets up the
 * RecyclerView. Each successful response replaces the shared data field and installs a fresh
 * TopicListAdapter, which reads that field directly for binding, counting and clicks. Nothing is
 * cached here; each visit and each broadcast downloads again.
 */
package cn.alradex.alradex.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.topic.Api.ApiGetCustomerTopicList;
import cn.alradex.alradex.topic.entity.Topic;

import java.util.ArrayList;
import java.util.List;

public class MessageMainPageForCustomer extends AsyncTaskActivity {
    private Toolbar toolbar;
    private RecyclerView TopicList;
    /**
     * Shared by the adapter and its view holders; it stays null until the first successful
     * response, and an adapter is only created after it has been set.
     */
    List<Topic> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_message_main_page_for_customer_layout);
        //注册更新页面的广播接收器
        IntentFilter intentFilter = new IntentFilter(Const.REFRESH_TOPIC_LIST_FOR_ADMIN_PAGE);
        // Listens for the admin page's refresh action; each broadcast while this activity lives
        // reruns DownloadUserTopic until onDestroy unregisters it.
        registerReceiver(refreshPage, intentFilter);
        //初始化列表
        DownloadUserTopic();
        TopicList = findViewById(R.id.message_topic_list_recycler_view_for_customer);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        TopicList.setLayoutManager(linearLayoutManager);
        TopicList.addItemDecoration(new ItemDecoration(this));
        TopicList.setItemAnimator(new DefaultItemAnimator());

        toolbar = findViewById(R.id.hr_message_main_page_toolbar_for_customer);
        toolbar.setTitle("我的主题列表");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshPage);
    }

    private void DownloadUserTopic() {
        // getCurrentUser must return a user here, or this line throws; its Bvin is passed to
        // ApiGetCustomerTopicList together with the activity.
        String useId = BackgroundSingleTon.getInstance().getCurrentUser().getBvin();
        attachAsyncTaskResult(new ApiGetCustomerTopicList(MessageMainPageForCustomer.this, useId), new AsyncResult<ApiGetCustomerTopicList.Response>() {
            @Override
            public void onSuccess(ApiGetCustomerTopicList.Response response) {
                if (response != null) {
                    List<Topic> newData = response.getData();
                    // A null list becomes an empty one so getItemCount never reads null; with an
                    // empty list setAdapter still runs, clearing rows from an earlier download,
                    // and a toast follows.
                    data = newData != null ? newData : new ArrayList<Topic>();
                    if (data != null && data.size() > 0) {
                        setAdapter();
                    } else {
                        setAdapter();
                        ToastUtil.showToast(MessageMainPageForCustomer.this, "暂无站内信");
                    }

                } else {
                    // A null response or an error only shows the toast; data and the rows on
                    // screen keep what the last successful download gave.
                    ToastUtil.showToast(MessageMainPageForCustomer.this, "暂无站内信");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(MessageMainPageForCustomer.this, "暂无站内信");
            }
        });
    }
    //接收刷新主题列表的广播，更新页面
    BroadcastReceiver refreshPage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 在广播接收器中处理接收到的广播
            DownloadUserTopic();
        }
    };

    /**
     * Builds a new adapter each time; it holds no list of its own and reads the activity's data
     * field, so data must be set before this runs.
     */
    private void setAdapter() {
        TopicListAdapter adapter =new TopicListAdapter();
        TopicList.setAdapter(adapter);
    }

    class ItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public ItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, giving every row the same gap below it.
            outRect.bottom = dividerHeight;
        }
    }
    class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MessageMainPageForCustomer.this).inflate(R.layout.hr_message_topic_list_item_for_customer_layout, parent, false);
            TopicListViewHolder listViewHolder = new TopicListViewHolder(view);

            return listViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TopicListViewHolder viewHolder= (TopicListViewHolder) holder;
            Topic topic = data.get(position);

            // Here 0 is closed, 1 has-update and 2 replied, the reverse of the admin page's labels
            // for 1 and 2; any other code leaves the label a recycled view last showed.
            int status = topic.getStatus();
            if(status==0){//是数字，得转
                viewHolder.StatusTextView.setText("已关闭");
            }else if(status==1){
                viewHolder.StatusTextView.setText("有更新");
            }else if(status==2){
                viewHolder.StatusTextView.setText("已回复");
            }
            viewHolder.TitleTextView.setText(topic.getTitle());
            String NewDate = UtilsTools.NewStampToDateWithOutTime(topic.getTime());
            viewHolder.DateTextView.setText(NewDate);

        }

        @Override
        public int getItemCount() {
            // Reads the activity's data field, which is never null once setAdapter has run because
            // onSuccess swaps null for an empty list.
            return data.size();
        }

        class TopicListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView DateTextView;
            private TextView TitleTextView;
            private TextView StatusTextView;
            private CardView cardView;
            public TopicListViewHolder(View view) {
                super(view);
                cardView=view.findViewById(R.id.hr_message_topic_list_item_card_view_for_customer);
                DateTextView=view.findViewById(R.id.hr_message_topic_list_item_date_for_customer);
                StatusTextView=view.findViewById(R.id.hr_message_topic_list_item_status_for_customer);
                TitleTextView=view.findViewById(R.id.hr_message_topic_list_item_title_for_customer);
                cardView.setOnClickListener(this);

            }
            @Override
            public void onClick(View v) {
                // The position is looked up in the data field at click time, the same list the
                // current adapter binds from.
                int position = getAdapterPosition();
                Topic topic = data.get(position);

                Intent intent=new Intent(MessageMainPageForCustomer.this,TopicDetailPage.class);
                // The customer role constant tells TopicDetailPage which side is viewing; the
                // topic goes along as an extra and its status is also passed separately as an int.
                intent.putExtra(Const.TOPIC_MESSAGE_PAGE_ROLE,Const.TOPIC_MESSAGE_CUSTOMER);
                intent.putExtra(Const.TOPIC_TO_MESSAGE, topic);
                int status = topic.getStatus();
                intent.putExtra(Const.TOPIC_STATUS_CODE,status);
                startActivity(intent);

            }
        }
    }
}
