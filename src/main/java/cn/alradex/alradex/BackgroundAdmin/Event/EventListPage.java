/*
 * Lists every event fetched with ApiGetAllEvent as vertical cards, re-fetching on pull-to-refresh,
 * and lets the toolbar menu filter the cards by status or open participant selection to start a
 * new event. Each successful non-empty fetch replaces mEventList, and FilterList builds its subset
 * from that stored full list without changing it. SetAdapter swaps in a new EventListAdapter for
 * whichever list is to be shown. Tapping a card opens EventDetailPage for that event's bvin.
 */
package cn.alradex.alradex.BackgroundAdmin.Event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.alradex.alradex.BackgroundAdmin.Event.api.ApiGetAllEvent;
import cn.alradex.alradex.BackgroundAdmin.Event.module.Event;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import java.util.ArrayList;
import java.util.List;

public class EventListPage extends AsyncTaskActivity
{
  private RecyclerView EventListRecyclerView;
  private Toolbar toolbar;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  /**
   * Holds the full list from the last fetch that returned at least one event, so every filter
   * starts from the full set. It stays null until such a fetch succeeds.
   */
  List<Event> mEventList ;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.event_list_page_activity);


    toolbar = findViewById(R.id.event_list_page_toolbar);
    toolbar.setTitle("人力资源-事件");
    toolbar.inflateMenu(R.menu.event_list_menu);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
    {
      @Override public boolean onMenuItemClick(MenuItem item)
      {
        // Every item returns true, including ids with no case, so each click counts as handled.
        switch (item.getItemId())
        {

          case R.id.event_list_filter_status_in_process:

            FilterList("InProcess");
            break;
          case R.id.event_list_filter_status_accomplished:
            FilterList("Accomplished");
            break;
          case R.id.ic_event_list_add_event_item: //添加事件
            // Opens participant selection on top of this page without finishing it.
            Intent intent = new Intent(EventListPage.this , SelectEventParticipant.class);
            startActivity(intent);
            break;
          default:
            break;
        }

        return true;
      }
    });

    EventListRecyclerView = findViewById(R.id.event_list_page_recycler_view);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    EventListRecyclerView.setLayoutManager(linearLayoutManager);
    // Gives each card a bottom gap; see ItemDecoration below.
    EventListRecyclerView.addItemDecoration(new ItemDecoration(this));
    EventListRecyclerView.setItemAnimator(new DefaultItemAnimator());

    mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.event_list_page_swipe_refresh_layout);
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      @Override public void onRefresh()
      {
        DoGetAllEventData(); //获取事件数据
        // The spinner is cleared as soon as the request is attached, not when its result arrives.
        mSwipeRefreshLayout.setRefreshing(false);
      }
    });

    // Initial load; the list shows nothing until onSuccess sets an adapter.
    DoGetAllEventData(); //获取事件数据
  }

  private void DoGetAllEventData()
  {
    // attachAsyncTaskResult runs the request and hands its outcome to one of the two callbacks
    // below.
    attachAsyncTaskResult(new ApiGetAllEvent(this), new AsyncResult<ApiGetAllEvent.Response>()
    {

      @Override
      public void onSuccess(ApiGetAllEvent.Response response)
      {
        // A null response, null data or an empty list only shows a toast and returns, so
        // mEventList and the shown adapter keep their earlier contents.
        if (null == response || null == response.getData() || !(response.getData().size() > 0))
        {
          ToastUtil.showToast(EventListPage.this, "事件数据暂时为空，请添加事件");
          return;
        }

        List<Event> tempEventList = response.getData();
        // The unfiltered list is stored for FilterList and also shown as is.
        mEventList = tempEventList;
        SetAdapter(tempEventList);
      }

      @Override public void onError(Exception error)
      {
        ToastUtil.showToast(EventListPage.this, "后台发生错误");
        // Any backend error closes this page after the toast.
        finish();
      }
    });
  }

  /**
   * Filter must be "InProcess" or "Accomplished"; any other value, or a null mEventList, leaves
   * tempEventList empty and ends in the toast. Example: events with statuses in-process, closed,
   * in-process give two cards for "InProcess".
   */
  private void FilterList(String Filter) //过滤事件内容
  {
    List<Event> tempEventList = new ArrayList<Event>();

    if(mEventList != null && Filter.equals("InProcess"))
    {
      for(int i =0;i < mEventList.size() ; i++)
      {
        Event event = mEventList.get(i);

        if(event.getStatus().equals(Const.EVENT_STATUS_IN_PROCESS)  ) //进行中
        {
          tempEventList.add(event);
        }
      }
    }
    else
    if(mEventList != null && Filter.equals("Accomplished"))
    {
      for(int i =0;i < mEventList.size() ; i++)
      {
        Event event = mEventList.get(i);


        if( event.getStatus().equals(Const.EVENT_STATUS_CLOSE)  ) //已完成
        {
          tempEventList.add(event);
        }
      }
    }


    // With no matches the list already on screen stays as it is and only a toast is shown.
    if(tempEventList.size() > 0)
    {
      SetAdapter(tempEventList);
    }
    else ToastUtil.showToast(this,"暂无此类事件");
  }
  /**
   * Builds a new adapter for each list shown; the adapter holds the list it is given, not a copy.
   */
  private void SetAdapter(List<Event> mEventList)
  {
    EventListAdapter eventListAdapter = new EventListAdapter(mEventList);
    EventListRecyclerView.setAdapter(eventListAdapter);
  }

  /**
   * Binds one card per event: owner, participant names, status label, title and begin date.
   */
  class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    List<Event> EventList;
    public EventListAdapter(List<Event> mEventList)
    {
      EventList = mEventList;
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
      View view = LayoutInflater.from(EventListPage.this).inflate(R.layout.event_list_item_layout, parent,false);
      return new EventListViewHolder(view);
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
      EventListViewHolder eventListViewHolder = (EventListViewHolder) holder;
      Event event = EventList.get(position);

      eventListViewHolder.SponsorTextView.setText(event.getOwner()); //发起者
      String mOrigin = event.getParticipant();
      // The participant string is segments joined by '&', and each segment's name is the text
      // before its first '#'; names are joined with a full-width comma. Example: "A#1&B#2" becomes
      // "A，B", and a segment without '#' is used whole.
      String mSt[] = mOrigin.split("&");
      String ParticipantNameString = "";
      for(int i=0;i<mSt.length;i++)//解析participant string , 获取名字
      {
        String[] temp = mSt[i].split("#");

        if(ParticipantNameString.length() == 0) ParticipantNameString += temp[0];
        else ParticipantNameString += "，"+temp[0];
      }

      eventListViewHolder.ParticipantNameListTextView.setText(ParticipantNameString);

      String status = event.getStatus();
      // Only the two known status constants set a label.
      if(status.equals(Const.EVENT_STATUS_IN_PROCESS)) //进行中
      {
        eventListViewHolder.EventStatusTextView.setText("进行中");
      }
      else if(status.equals(Const.EVENT_STATUS_CLOSE))  //已完成
      {
        eventListViewHolder.EventStatusTextView.setText("已完成");
      }

      eventListViewHolder.EventContentTitleTextView.setText(event.getTitle());

      String BeginTimeString = event.getBegintime() ;
      // A null or empty begin time shows a dashed placeholder instead of going through the date
      // formatter.
      if( BeginTimeString != null && BeginTimeString.length() > 0)
      {
        BeginTimeString = UtilsTools.NewStampToDateWithOutTimeUseDot(event.getBegintime());
      }
      else
      {
        BeginTimeString = "----.--.--";
      }

      eventListViewHolder.EventStartDateTextView.setText("事件发起时间："+BeginTimeString);

    }

    @Override public int getItemCount()
    {
      return EventList.size();
    }

    class EventListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener
    {
      CardView cardView;
      TextView SponsorTextView;
      TextView ParticipantNameListTextView;
      TextView EventStatusTextView;
      TextView EventContentTitleTextView;
      TextView EventStartDateTextView;

      public EventListViewHolder(@NonNull View itemView)
      {
        super(itemView);
        SponsorTextView = itemView.findViewById(R.id.event_list_item_starter_content_text_view);
        ParticipantNameListTextView = itemView.findViewById(R.id.event_list_item_participant_content_text_view);
        EventStatusTextView = itemView.findViewById(R.id.event_list_item_status_tag_text_view);
        EventContentTitleTextView = itemView.findViewById(R.id.event_list_item_content_text_view);
        EventStartDateTextView = itemView.findViewById(R.id.event_start_date_text_view);
        cardView = itemView.findViewById(R.id.event_list_item_card_view);
        cardView.setOnClickListener(this);
      }

      @Override public void onClick(View v)
      {
        // The position is read at click time so it matches the adapter's list; the event's bvin
        // goes to the detail page under Const.TO_EVENT_DETAIL.
        int position = getAdapterPosition();
        Event event = EventList.get(position);

        Intent intent = new Intent(EventListPage.this , EventDetailPage.class);
        String bvinId = event.getBvin();
        intent.putExtra(Const.TO_EVENT_DETAIL , bvinId);

        startActivity(intent);
      }

      @Override public boolean onLongClick(View v)
      {

        return false;
      }
    }
  }

  /**
   * Gives every item the same bottom offset, read once in pixels from the badge_height_padding
   * dimension; the other sides keep what super set.
   */
  class ItemDecoration extends RecyclerView.ItemDecoration
  {
    private int dividerHeight;

    public ItemDecoration(Context context)
    {
      dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
      super.getItemOffsets(outRect, view, parent, state);
      outRect.bottom = dividerHeight;
    }
  }
}
