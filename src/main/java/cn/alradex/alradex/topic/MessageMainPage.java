/*
 * Shows administrators a list of topics, each with its title, latest message, status label and
 * date, and lets them narrow it by status from the toolbar menu. onCreate sets up the
 * RecyclerView, registers a receiver for the refresh broadcast, shows any list BackgroundSingleTon
 * already holds and then starts a download. Each successful download with at least one topic
 * replaces the singleton's list, rereads it into AllData and passes it to DisplayFilterData, which
 * by default shows only status 1 and 2 topics. Every filter or refresh builds a new
 * TopicListAdapter over a fresh list instead of changing the old one, and tapping a row opens
 * TopicDetailPage in the admin role.
 */
package cn.alradex.alradex.topic;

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
import cn.alradex.alradex.topic.Api.ApiGetAllTopicMessage;
import cn.alradex.alradex.topic.entity.Topic;
import cn.alradex.alradex.topic.entity.TopicMessage;
import cn.alradex.alradex.topic.entity.TopicResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Admin overview of all topics. It starts from the list cached in BackgroundSingleTon and
 * downloads a new one on every visit and when the refresh broadcast arrives.
 */
public class MessageMainPage  extends AsyncTaskActivity {
    private Toolbar toolbar;
    private RecyclerView TopicList;
    /**
     * Full unfiltered list last read from BackgroundSingleTon; the menu filters work from it, and
     * while it is null nothing has loaded, so menu taps are ignored.
     */
    private List<TopicResponse> AllData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_message_main_page_layout);
        TopicList = findViewById(R.id.message_topic_list_recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        TopicList.setLayoutManager(linearLayoutManager);
        // Adds the same bottom gap under every row; see ItemDecoration below.
        TopicList.addItemDecoration(new ItemDecoration(this));
        TopicList.setItemAnimator(new DefaultItemAnimator());
        //注册更新页面的广播接收器
        IntentFilter intentFilter = new IntentFilter(Const.REFRESH_TOPIC_LIST_FOR_ADMIN_PAGE);
        // Registered here and unregistered in onDestroy, so for the activity's whole life each
        // refresh broadcast starts another download.
        registerReceiver(refreshPage, intentFilter);

        toolbar = findViewById(R.id.hr_message_main_page_toolbar);
        toolbar.inflateMenu(R.menu.hr_message_main_topic_list_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Before any list is loaded the tap is consumed with no effect.
                if (AllData == null) return true;
                switch (item.getItemId()) {
                    // Each of the three cases walks AllData, keeps the topics with one status code
                    // (2, 1 or 0), and either installs an adapter over the matches or, when none
                    // match, leaves the current rows on screen and shows a toast; for example
                    // statuses [2,1,2] give two rows in this case.
                    case R.id.ic_hr_message_main_topic_filter_have_new_message:
                        //过滤所有新消息
                        List<TopicResponse> newFiltered = new ArrayList<>();
                        for (int n = 0; n < AllData.size(); n++) {
                            TopicResponse response = AllData.get(n);
                            Topic topic = response.getTopic();
                            if (topic.getStatus() == 2) {
                                newFiltered.add(response);
                            }
                        }
                        if (newFiltered.size() > 0) {
                            setAdapter(newFiltered);
                        } else {
                            ToastUtil.showToast(MessageMainPage.this, "没有有更新的站内信");
                        }
                        break;
                    case R.id.ic_hr_message_main_topic_filter_replied://过滤所有已回复
                        List<TopicResponse> replied = new ArrayList<>();
                        for (int n = 0; n < AllData.size(); n++) {
                            TopicResponse response = AllData.get(n);
                            Topic topic = response.getTopic();
                            if (topic.getStatus() == 1) {
                                replied.add(response);
                            }
                        }
                        if (replied.size() > 0) {
                            setAdapter(replied);
                        } else {
                            ToastUtil.showToast(MessageMainPage.this, "没有已回复的站内信");
                        }
                        break;
                    case R.id.ic_hr_message_main_topic_filter_already_finish://过滤所有已完结
                        List<TopicResponse> already = new ArrayList<>();
                        for (int n = 0; n < AllData.size(); n++) {
                            TopicResponse response = AllData.get(n);
                            Topic topic = response.getTopic();
                            if (topic.getStatus() == 0) {
                                already.add(response);
                            }
                        }
                        if (already.size() > 0) {
                            setAdapter(already);
                        } else {
                            ToastUtil.showToast(MessageMainPage.this, "没有已完结的站内信");
                        }
                        break;
                }
                return true;
            }
        });
        toolbar.setSubtitle("管理员站内信总览");
        // Cached data is shown first, then onCreate downloads fresher data. Nothing fills the
        // cache before the first visit, so that visit only downloads.
        AllData = BackgroundSingleTon.getInstance().getTopicMessageListForAdmin();
        // DisplayFilterData finishes the activity on an empty list, so an empty but non-null
        // cached list would close the page before the download returns; a null cache skips this
        // call.
        if (AllData != null) DisplayFilterData(AllData);
        DownloadTopicData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; without it the receiver would stay
        // registered after the activity is destroyed.
        unregisterReceiver(refreshPage);
    }

    //只展示已回复和有更新的主题
    private void DisplayFilterData(List<TopicResponse> AllData) {
        // Null or empty input shows a toast and finishes the activity, so this is the path that
        // closes the page when there are no topics.
        if (AllData != null && AllData.size() > 0) {

            List<TopicResponse> HasData = new ArrayList<>();
            for (int n = 0; n < AllData.size(); n++) {
                TopicResponse resp = AllData.get(n);
                Topic topic = resp.getTopic();
                int status = topic.getStatus();
                // Status 0 topics are dropped: statuses [0,1,2,0] show two rows, and if every
                // topic is 0 the previous adapter, if any, stays and a toast is shown instead.
                if (status == 1 || status == 2) {
                    HasData.add(resp);
                }
            }
            if (HasData != null && HasData.size() > 0) {
                setAdapter(HasData);
            } else {
                ToastUtil.showToast(MessageMainPage.this, "没有新的站内信");
            }
        }else {
            ToastUtil.showToast(MessageMainPage.this, "暂无数据");
            finish();
        }
    }

    private void DownloadTopicData() {
        // The request and its callback are handed to attachAsyncTaskResult; the outcome arrives in
        // onSuccess or onError below.
        attachAsyncTaskResult(new ApiGetAllTopicMessage(MessageMainPage.this), new AsyncResult<ApiGetAllTopicMessage.Response>() {
            @Override
            public void onSuccess(ApiGetAllTopicMessage.Response response) {
                if (response != null) {
                    List<TopicResponse> TopicData = response.getData();
                    // A null response or a null or empty list changes nothing: the cache, AllData
                    // and the rows on screen keep their previous values, so an empty result never
                    // reaches the finish in DisplayFilterData.
                    if (TopicData != null && TopicData.size() > 0) {
                        BackgroundSingleTon.getInstance().setTopicMessageListForAdmin(TopicData);
                        // AllData is read back from the singleton instead of being taken from
                        // TopicData, so the page shows whatever the singleton holds after the set
                        // call.
                        AllData = BackgroundSingleTon.getInstance().getTopicMessageListForAdmin();
                        DisplayFilterData(AllData);
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }
    //接收刷新主题列表的广播，更新页面
    BroadcastReceiver refreshPage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 在广播接收器中处理接收到的广播
            DownloadTopicData();
        }
    };

    /**
     * Replaces the whole adapter instead of updating the old one; the list passed in is kept by
     * reference as the new adapter's data.
     */
    private void setAdapter(List<TopicResponse> ads) {
        TopicListAdapter topicListAdapter = new TopicListAdapter(ads);
        TopicList.setAdapter(topicListAdapter);
    }   class ItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel size of the badge_height_padding dimension, read once when the decoration is
         * built.
         */
        private int dividerHeight;

        public ItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, so each row, the last one included, gets the same gap
            // below it and no other spacing.
            outRect.bottom = dividerHeight;
        }
    }
    private class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Either a filtered copy built by the menu or DisplayFilterData; it backs binding, the
         * item count and click lookups.
         */
        private List<TopicResponse> Data;

        public TopicListAdapter(List<TopicResponse> data) {
            Data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MessageMainPage.this).inflate(R.layout.hr_message_topic_list_item_layout,parent,false);
            TopicListViewHolder holder = new TopicListViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TopicListViewHolder viewHolder = (TopicListViewHolder) holder;
            TopicResponse topicResponse = Data.get(position);
            // The latest message may be null; the content view is then cleared, which matters
            // because a recycled holder still carries text from an earlier row.
            TopicMessage LastTopicMessage = topicResponse.getTopicMessage();
            Topic topicMessage = topicResponse.getTopic();

            viewHolder.TopicTitleTextView.setText(topicMessage.getTitle());
            //展示最后一条对话，如果没有则展示为空
            if(LastTopicMessage!=null){
                viewHolder.LastMessageTextView.setText(LastTopicMessage.getContent());
            }else{
                viewHolder.LastMessageTextView.setText("");
            }

            // Codes map to closed for 0, replied for 1 and has-update for 2; any other code leaves
            // the label a recycled view last showed.
            int status = topicMessage.getStatus();
            if(status==0){//是数字，得转
                viewHolder.TopicStatusTextView.setText("已关闭");
            }else if(status==1){
                viewHolder.TopicStatusTextView.setText("已回复");
            }else if(status==2){
                viewHolder.TopicStatusTextView.setText("有更新");
            }
            // The topic time is turned into a date string by UtilsTools.NewStampToDateWithOutTime
            // and only that string is shown.
            String NewDate = UtilsTools.NewStampToDateWithOutTime(topicMessage.getTime());
            viewHolder.TopicDateTextView.setText(NewDate);
        }

        @Override
        public int getItemCount() {
            return Data.size();
        }

        class TopicListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView TopicDateTextView;
            TextView TopicTitleTextView;
            TextView TopicStatusTextView;
            TextView LastMessageTextView;
            CardView cardView;
            public TopicListViewHolder(View view){
                super(view);
                TopicStatusTextView = view.findViewById(R.id.hr_message_topic_list_item_status);
                TopicTitleTextView = view.findViewById(R.id.hr_message_topic_list_item_title);
                TopicDateTextView = view.findViewById(R.id.hr_message_topic_list_item_date);
                LastMessageTextView = view.findViewById(R.id.hr_message_topic_list_item_content);
                cardView=view.findViewById(R.id.hr_message_topic_list_item_card_view);
                cardView.setOnClickListener(this);

            }
            @Override
            public void onClick(View v) {

                // The position indexes the same Data list this adapter was built with, not
                // AllData, so a filtered view opens the tapped topic.
                int position = getAdapterPosition();
                TopicResponse response = Data.get(position);
                Topic topicMessage = response.getTopic();

                Intent intent=new Intent(MessageMainPage.this,TopicDetailPage.class);
                // The admin role constant tells TopicDetailPage which side is viewing; the topic
                // goes along as an extra and its status is also passed separately as an int.
                intent.putExtra(Const.TOPIC_MESSAGE_PAGE_ROLE,Const.TOPIC_MESSAGE_ADMIN);
                intent.putExtra(Const.TOPIC_TO_MESSAGE, topicMessage);
                int status = topicMessage.getStatus();
                intent.putExtra(Const.TOPIC_STATUS_CODE,status);
                startActivity(intent);
            }
        }
    }
}
