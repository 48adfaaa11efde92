/*
 * Lists the events tied to one resume, which is identified by a bvin string from the launching
 * Intent. onCreate checks the bvin and sets up the RecyclerView with a vertical layout, bottom
 * spacing and the default animator. It then wires pull-to-refresh and calls
 * DoGetIndividualEventData, which runs ApiGetIndividualEventList through attachAsyncTaskResult. A
 * non-empty response is stored in mEventList and shown through a new EventListAdapter. Each row
 * shows the owner, participant names, status, title and start date, and tapping a card opens
 * EventDetailPage for that event.
 */
package cn.alradex.alradex.hr.resume;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import cn.alradex.alradex.BackgroundAdmin.Event.EventDetailPage;
import cn.alradex.alradex.BackgroundAdmin.Event.module.Event;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.api.ApiGetIndividualEventList;

import java.util.List;

public class ResumeIndividualEventList extends AsyncTaskActivity {

    private Toolbar toolbar;
    private String resumeBvinStr;
    private RecyclerView EventListRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_event_list_layout);
        toolbar = findViewById(R.id.individual_event_list_page_toolbar);
        toolbar.setTitle("我参与的事件");
        resumeBvinStr = getIntent().getStringExtra(Const.TO_INDIVIDUAL_EVENT_LIST_PAGE_WITH_RESUME_BVIN);
        // The explicit return matters because finish() does not stop onCreate. Without it the list
        // would be set up and a request sent with a null or empty bvin.
        if (resumeBvinStr == null || resumeBvinStr.length() <= 0) {
            ToastUtil.showToast(this, "简历数据有误");
            finish();
            return;
        }

        EventListRecyclerView = findViewById(R.id.individual_event_list_page_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        EventListRecyclerView.setLayoutManager(layoutManager);
        EventListRecyclerView.addItemDecoration(new ItemDecoration(this));
        EventListRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout = findViewById(R.id.individual_event_list_page_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) runs right after the request is started, not when it
                // finishes, so the spinner closes while the data is still loading in the
                // background.
                DoGetIndividualEventData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        DoGetIndividualEventData();

    }

    /**
     * Every call attaches a new task. A non-empty result replaces the adapter outright. An empty
     * result only shows a toast, so any list already on screen stays as it was.
     */
    private void DoGetIndividualEventData() {
        attachAsyncTaskResult(
                new ApiGetIndividualEventList(this, resumeBvinStr), new AsyncResult<ApiGetIndividualEventList.Response>() {
                    @Override
                    public void onSuccess(ApiGetIndividualEventList.Response result) {
                        // A null response, null data and an empty list are all handled the same
                        // way.
                        if (result == null || result.getData() == null || result.getData().size() <= 0) {
                            ToastUtil.showToast(ResumeIndividualEventList.this, "事件数据暂时为空，请添加事件");
                        }
                        else {
                            List<Event> mEventList = result.getData();
                            ResumeIndividualEventList.this.mEventList = mEventList;
                            SetAdapter(mEventList);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.showToast(ResumeIndividualEventList.this, "后台错误");
                    }
                }
        );
    }

    /**
     * Holds the last non-empty list received. The adapter built from it keeps a reference to the
     * same list, and both getItemCount and the click handler read from that reference.
     */
    List<Event> mEventList;
    private void SetAdapter(List<Event> mEventList) {
        EventListAdapter adapter = new EventListAdapter(mEventList);
        EventListRecyclerView.setAdapter(adapter);
    }

    /**
     * Adds a gap below every row equal to the badge_height_padding dimension in pixels. The left,
     * top and right offsets stay as the base call leaves them.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public ItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<Event> EventList;

        public EventListAdapter(List<Event>sEventList) {
            EventList = sEventList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ResumeIndividualEventList.this).inflate(R.layout.event_list_item_layout, parent, false);
            EventListViewHolder viewHolder = new EventListViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EventListViewHolder holder1 = (EventListViewHolder) holder;
            Event eventItemData = EventList.get(position);
            holder1.SponsorTextView.setText(eventItemData.getOwner());

            // Participants are stored as entries separated by "&", and only the text before the
            // first "#" of each entry is shown. For example, "A#1&B#2" becomes "A，B".
            String participant = eventItemData.getParticipant();
            String[] participantItemList = participant.split("&");

            String participant_str = "";
            for (int i = 0; i < participantItemList.length; i++) {
                String participantData = participantItemList[i];
                String[] participantData_split = participantData.split("#");
                // The separator depends on whether anything has been written yet, not on the loop
                // index. An empty name therefore adds nothing, and no comma is placed before it:
                // "&B#2" shows as "B".
                if (participant_str.length() == 0) {
                    participant_str += participantData_split[0];
                }
                else {
                    participant_str += "，" + participantData_split[0];
                }
            }
            holder1.ParticipantNameListTextView.setText(participant_str);

            // Only the in-process and closed status values set a label. Any other status leaves
            // the view's current text unchanged.
            String eventStatus = eventItemData.getStatus();
            if (eventStatus.equals(Const.EVENT_STATUS_IN_PROCESS)) {
                holder1.EventStatusTextView.setText("进行中");
            }
            else if (eventStatus.equals(Const.EVENT_STATUS_CLOSE)) {
                holder1.EventStatusTextView.setText("已完成");
            }

            String eventTitle = eventItemData.getTitle();
            holder1.EventContentTitleTextView.setText(eventTitle);

            String eventStartTime = eventItemData.getBegintime();
            // A null or empty begin time shows the placeholder "----.--.--". Any other value is
            // formatted by NewStampToDateWithOutTimeUseDot, then prefixed with the start-time
            // label.
            if (eventStartTime == null || eventStartTime.length() <= 0) {
                eventStartTime = "----.--.--";
            }
            else {
                eventStartTime = UtilsTools.NewStampToDateWithOutTimeUseDot(eventItemData.getBegintime());
            }
            holder1.EventStartDateTextView.setText("事件发起时间：" + eventStartTime);
        }

        @Override
        public int getItemCount() {
            return EventList.size();
        }

        /**
         * The holder implements both click interfaces, but only the card view registers this as
         * its click listener. onLongClick is not attached to any view here.
         */
        class EventListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            TextView SponsorTextView;
            TextView ParticipantNameListTextView;
            TextView EventStatusTextView;
            TextView EventContentTitleTextView;
            TextView EventStartDateTextView;
            CardView cardView;

            public EventListViewHolder(@NonNull View itemView) {
                super(itemView);
                SponsorTextView     = itemView.findViewById(R.id.event_list_item_starter_content_text_view);
                ParticipantNameListTextView   = itemView.findViewById(R.id.event_list_item_participant_content_text_view);
                EventStatusTextView = itemView.findViewById(R.id.event_list_item_status_tag_text_view);
                EventContentTitleTextView = itemView.findViewById(R.id.event_list_item_content_text_view);
                EventStartDateTextView  = itemView.findViewById(R.id.event_start_date_text_view);
                cardView     = itemView.findViewById(R.id.event_list_item_card_view);
                cardView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The position is read when the card is clicked, so the row's current adapter
                // position is used rather than the one it had when it was bound.
                int position = getAdapterPosition();
                String bvin = EventList.get(position).getBvin();
                /**
                 * 跳转到事件详情页面......
                 */
                Intent ToEventDetail = new Intent(ResumeIndividualEventList.this, EventDetailPage.class);
                // The detail page receives the role flag ROLE_TO_EVENT_PAGE_CANT_DO together with
                // the event's bvin.
                ToEventDetail.putExtra(Const.ROLE_TO_EVENT_PAGE, Const.ROLE_TO_EVENT_PAGE_CANT_DO);
                ToEventDetail.putExtra(Const.TO_EVENT_DETAIL, bvin);
                startActivity(ToEventDetail);
            }

            @Override
            public boolean onLongClick(View v) {
                // Returning false reports the long click as not consumed.
                return false;
            }
        }
    }
}
