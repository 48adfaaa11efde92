/*
 * Shows one event's details: the event's BVIN arrives in the launching intent, and the event is
 * fetched first, then its node list. The event's title, start date and sponsor are rendered,
 * participant names go into a wrapping flexbox list, and nodes go into a vertical list that marks
 * one current node. The fields event and mEventNodeList are shared state: the adapter reads the
 * list directly, and every node fetch reads event, so event must be set before any node request.
 * Unless the intent's role forbids it, users can add nodes (a returned OK result reloads the
 * list), long-press an unsent node to delete it, and tap an unconfirmed node to confirm it.
 */
package cn.alradex.alradex.BackgroundAdmin.Event;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.Event.api.ApiDeleteEventNode;
import cn.alradex.alradex.BackgroundAdmin.Event.api.ApiGetEvent;
import cn.alradex.alradex.BackgroundAdmin.Event.api.ApiGetEventNodeListWithEventBvin;
import cn.alradex.alradex.BackgroundAdmin.Event.api.ApiUpdateEventNode;
import cn.alradex.alradex.BackgroundAdmin.Event.module.Event;
import cn.alradex.alradex.BackgroundAdmin.Event.module.EventNode;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventDetailPage extends AsyncTaskActivity {
    private TextView EventTitleTextView;
    private RecyclerView ParticipantRecyclerView;
    private TextView EventStartTimeAndSponsor;
    private RecyclerView EventNodeListRecyclerView;
    EventNodeListAdapter adapter;
    /**
     * Role comes from the intent. When it equals Const.ROLE_TO_EVENT_PAGE_CANT_DO, the add button
     * is hidden and newly created node view holders get no click or long-click listeners; a null
     * role allows both.
     */
    private String Role;
    private FloatingActionButton AddNewNodeButton;

    /**
     * Backing list for EventNodeListAdapter. Each fetch replaces it with a new list; between
     * fetches only the current-node flag and a tapped node's tags change in place.
     */
    List<EventNode> mEventNodeList;

    /**
     * Stays null until GetEventData succeeds, which is why the add button and onActivityResult
     * check it before use.
     */
    private Event event;

    /**
     * Request code for AddEventNodePage; onActivityResult matches it to decide when to reload the
     * nodes.
     */
    public static final int ADD_NEW_NODE=1720;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.event_detail_page_layout);
        // Binds the title and date views now, because RenderEvent writes to them later from the
        // async callback.
        IniUi();
        EventNodeListRecyclerView=findViewById(R.id.event_detail_event_node_list_recycler_view);
        AddNewNodeButton=findViewById(R.id.event_detail_add_new_node_button);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        //设置RecyclerView的显示
        EventNodeListRecyclerView.setLayoutManager(layoutManager);

        ParticipantRecyclerView=findViewById(R.id.event_detail_participant_list_recycler_view);
        // Wrapping rows with left alignment let many participant names flow onto several lines
        // instead of one long row.
        FlexboxLayoutManager flexboxLayoutManager=new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        ParticipantRecyclerView.setLayoutManager(flexboxLayoutManager);
        ParticipantRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Adds a bottom gap under each participant name; see EventDetailPageItemDecoration.
        ParticipantRecyclerView.addItemDecoration(new EventDetailPageItemDecoration(EventDetailPage.this));


        Intent intent=getIntent();
        String EventBvin=intent.getStringExtra(Const.TO_EVENT_DETAIL);
        // A null or empty BVIN gives nothing to fetch, so the page shows a toast and closes.
        // finish() only schedules the close, so the rest of onCreate still runs.
        if(EventBvin!=null&&EventBvin.length()>0){
            GetEventData(EventBvin);
        }else {
            ToastUtil.showToast(this,"事件BVIN为空");
            EventDetailPage.this.finish();
        }
        AddNewNodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the event fetch has filled the event field.
                if(event==null){
                    return;
                }
                Intent intent=new Intent(EventDetailPage.this,AddEventNodePage.class);
                // Passes the event's BVIN so the add page knows which event the new node belongs
                // to.
                intent.putExtra(Const.GO_TO_EVENT_ADD_PAGE,event.getBvin());
                startActivityForResult(intent,ADD_NEW_NODE);
            }
        });




        Role=intent.getStringExtra(Const.ROLE_TO_EVENT_PAGE);
        if(Role!=null&&Role.equals(Const.ROLE_TO_EVENT_PAGE_CANT_DO)){
            AddNewNodeButton.setVisibility(View.GONE);

        }



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled add, leaves the list untouched.
        if(resultCode==RESULT_OK){
            switch(requestCode){
                case ADD_NEW_NODE:
                    // A usable BVIN leads to a full reload, which builds a new adapter; without
                    // one, a toast asks the user to re-enter the page.
                    if(event!=null&&event.getBvin()!=null&&event.getBvin().length()>0){
                        GetEventNodeData();
                    }else {
                        ToastUtil.showToast(this,"页面未刷新，请退出重新进入页面");
                    }
                default:
                    break;
            }
        }
    }

    private void IniUi(){
        EventTitleTextView=findViewById(R.id.event_detail_event_content_text_view);
        EventStartTimeAndSponsor=findViewById(R.id.event_detail_event_starter_and_date_text_view);
    }

    private void GetEventData(String EventBvin){
        ApiGetEvent apiGetEvent=new ApiGetEvent(EventDetailPage.this,EventBvin);
        attachAsyncTaskResult(apiGetEvent,new AsyncResult<ApiGetEvent.Response>() {
            @Override
            public void onSuccess(ApiGetEvent.Response result) {
                // Success needs all three: a non-null response, non-null data and a false error
                // flag. Anything else closes the page.
                if(result!=null&&result.data!=null&&!result.error){
                    // Assigned before GetEventNodeData, because that method reads event.getBvin()
                    // to build its request.
                    event=result.data;
                    GetEventNodeData();
                    RenderEvent();
                }else {
                    ToastUtil.showToast(EventDetailPage.this,"事件未找到");
                    EventDetailPage.this.finish();
                }

            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(EventDetailPage.this,"后台发生错误");
                EventDetailPage.this.finish();
            }
        });
    }


    private void RenderEvent(){
        String eventTitle=event.getTitle();
        EventTitleTextView.setText(eventTitle);

        String sponsor=event.getOwner();
        // A null or empty owner is shown with a fallback label.
        if(sponsor==null||sponsor.length()<=0){
            sponsor="未知管理员";
        }
        String StarTime=event.getBegintime();
        if(StarTime!=null&&StarTime.length()>0){
            // UtilsTools turns the stored timestamp string into a dot-separated date without the
            // time part; a missing value gets a masked placeholder.
            StarTime=UtilsTools.NewStampToDateWithOutTimeUseDot(event.getBegintime());
        }else {
            StarTime="****.**.**";
        }
        // Produces a single line of the form "<start date> ~ <sponsor>".
        String EventIniInfo=StarTime+" ~ "+sponsor;
        EventStartTimeAndSponsor.setText(EventIniInfo);


        // 参与者格式: 名字#Bvin&名字#Bvin...
        String[] Participant=event.getParticipant().split("&");
        // Example: "Ann#b1&Bob#b2" yields two maps, {Name=Ann, Bvin=b1} and {Name=Bob, Bvin=b2},
        // kept in string order.
        ArrayList<HashMap<String,String>> mParticipant=new ArrayList<>();
        for(int i=0;i<Participant.length;++i){
            String[] NameAndBvin=Participant[i].split("#");
            // Tokens without a '#' are skipped, as are the empty tokens from a trailing '&'. For
            // example, "Ann#b1&Bob&Cy#b3" keeps Ann and Cy, and any field after the second '#' is
            // ignored.
            if(NameAndBvin.length<2){
                continue;
            }
            HashMap<String,String> p;
            p = new HashMap<String,String>();
            p.put("Name",NameAndBvin[0]);
            p.put("Bvin",NameAndBvin[1]);
            mParticipant.add(p);

        }
        // If every token was skipped (an empty participant string gives one empty token), the page
        // treats it as bad data and closes.
        if(mParticipant.size()>0){
            setAdapterParticipant(mParticipant);
        }else {
            ToastUtil.showToast(this,"参与者数据获取错误。");
            EventDetailPage.this.finish();
        }

    }

    /**
     * Builds a new adapter on every successful fetch. An empty or null result clears the list,
     * builds an empty adapter and shows a toast.
     */
    private void GetEventNodeData(){
        // Relies on event being set; callers reach this only after GetEventData succeeded or after
        // checking the BVIN.
        String EventBvin=event.getBvin();
        ApiGetEventNodeListWithEventBvin apiGetEventNodeListWithEventBvin=
                new ApiGetEventNodeListWithEventBvin(EventDetailPage.this,EventBvin);
        attachAsyncTaskResult(apiGetEventNodeListWithEventBvin,new AsyncResult<ApiGetEventNodeListWithEventBvin.Response>() {
            @Override
            public void onSuccess(ApiGetEventNodeListWithEventBvin.Response result) {
                List<EventNode> temp;
                temp=result.getData();
                if(temp!=null&&temp.size()>0){
                    mEventNodeList=temp;
                    // Passes update=false because setAdapterEventNode installs a fresh adapter
                    // that binds every row, so no single-row notify is needed.
                    mEventNodeList=CalculateCurrentNode(mEventNodeList,false);
                    setAdapterEventNode();
                }else {
                    // An empty result still installs an adapter over an empty list, so stale rows
                    // from an earlier fetch disappear.
                    mEventNodeList=new ArrayList<>();
                    setAdapterEventNode();
                    ToastUtil.showToast(EventDetailPage.this,"暂时没有事件节点，请添加。");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(EventDetailPage.this,"后台出现错误。");
            }
        });
    }

    /**
     * Refresh used after a node is confirmed. It keeps the existing adapter and notifies only the
     * tapped row and the newly marked current row, instead of rebuilding the list.
     */
    private void GetEventNodeData(int position){


        String EventBvin=event.getBvin();
        ApiGetEventNodeListWithEventBvin apiGetEventNodeListWithEventBvin=
                new ApiGetEventNodeListWithEventBvin(EventDetailPage.this,EventBvin);
        attachAsyncTaskResult(apiGetEventNodeListWithEventBvin,new AsyncResult<ApiGetEventNodeListWithEventBvin.Response>() {
            @Override
            public void onSuccess(ApiGetEventNodeListWithEventBvin.Response result) {
                List<EventNode> temp;
                temp=result.getData();
                if(temp!=null&&temp.size()>0){
                    mEventNodeList=temp;
                    // update=true makes CalculateCurrentNode notify the existing adapter about the
                    // row it marks.
                    mEventNodeList=CalculateCurrentNode(mEventNodeList,true);
                    setAdapterEventNode(position);
                }else {
                    // Unlike the no-argument version, an empty result keeps the previous list and
                    // adapter in place.
                    ToastUtil.showToast(EventDetailPage.this,"暂时没有事件节点，请添加。");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(EventDetailPage.this,"后台出现错误。");
            }
        });
    }

    // 从后往前找到最后一个未发送提醒的节点，标记为当前节点
    private List<EventNode> CalculateCurrentNode(List<EventNode> pre,boolean update){
        // Stays -1 when the list is empty or every node has the sent tag; then no node is flagged
        // as current.
        int position=-1;
        // Example: sent tags [SEND, NOT, NOT, SEND] scan from index 3 (sent, skipped) to index 2,
        // which becomes the current node.
        for(int i=pre.size()-1;i>=0;--i){
            if(!pre.get(i).getSendtag().equals(Const.EVENT_NODE_SEND_MSG_SEND)){
                position=i;
                break;
            }
        }
        if(position!=-1){
            pre.get(position).setCurrentNode(true);
            if(update){
                adapter.notifyItemChanged(position);
            }
        }
        return pre;
    }

    private void setAdapterEventNode(){
        // A new adapter rebinds every row from mEventNodeList, picking up the list that was just
        // assigned.
        adapter=new EventNodeListAdapter();
        EventNodeListRecyclerView.setAdapter(adapter);
    }

    private void setAdapterEventNode(int position){

        adapter.notifyItemChanged(position);

    }

    private void setAdapterParticipant(ArrayList<HashMap<String,String>> Participant){

            // This local adapter shadows the field of the same name, so the adapter field keeps
            // pointing to the node adapter.
            EventParticipantAdapter adapter=new EventParticipantAdapter(Participant);
            ParticipantRecyclerView.setAdapter(adapter);

    }

    /**
     * Holds no data of its own: it reads mEventNodeList on every bind and count, so replacing that
     * field and then notifying changes what it shows.
     */
    class EventNodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(EventDetailPage.this)
                    .inflate(R.layout.event_node_item_list_layout,parent,false);

            EventNodeListViewHolder holder=new EventNodeListViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EventNodeListViewHolder viewHolder=(EventNodeListViewHolder)holder;
            // Both markers are hidden first because holders are recycled; without this, a row
            // reused from the current node would keep its markers.
            viewHolder.CurrentNodeTagImageView.setVisibility(View.GONE);
            viewHolder.SolidCircleImageView.setVisibility(View.GONE);
            EventNode cur=mEventNodeList.get(position);
            String title=cur.getTitle();
            viewHolder.EventNodeTitleTextView.setText(title);
            String content=cur.getContent();
            viewHolder.EventNodeContentTextView.setText(content);
            String Time=cur.getTime();
            if(Time!=null&&Time.length()>0){
                Time=UtilsTools.NewStampToDateWithOutTimeUseDot(Time);
            }else {
                // A dashed placeholder date for nodes with no time.
                Time="----.--.--";
            }
            viewHolder.EventNodeDateTextView.setText(Time);

            // The sent tag has three outcomes: sent shows the hint, not-sent hides it, and any
            // other value shows the hint with an error text.
            String sendTag=cur.getSendtag();
            if(sendTag.equals(Const.EVENT_NODE_SEND_MSG_SEND)){
                viewHolder.HintMessageSendTextView.setVisibility(View.VISIBLE);
            } else if(sendTag.equals(Const.EVENT_NODE_SEND_MSG_NOT_SEND)){
                    viewHolder.HintMessageSendTextView.setVisibility(View.GONE);
                }else{
                    viewHolder.HintMessageSendTextView.setVisibility(View.VISIBLE);
                    viewHolder.HintMessageSendTextView.setText("提醒状态错误");
            }

            // Uses the same three-way rule as the sent tag: confirmed shows the label,
            // not-confirmed hides it, and anything else shows an error text.
            String checkTag=cur.getComfirmtag();
            if(checkTag.equals(Const.EVENT_NODE_CONFIRM)){
                viewHolder.EventNodeConfirmedByAdminTextView.setVisibility(View.VISIBLE);
            }else if(checkTag.equals(Const.EVENT_NODE_NOT_CONFIRM)){
                viewHolder.EventNodeConfirmedByAdminTextView.setVisibility(View.GONE);
            }else {
                viewHolder.EventNodeConfirmedByAdminTextView.setVisibility(View.VISIBLE);
                viewHolder.EventNodeConfirmedByAdminTextView.setText("确认状态错误");
            }


            // Only the node flagged by CalculateCurrentNode shows the current-node image and the
            // solid circle.
            if(cur.isCurrentNode()){
                viewHolder.CurrentNodeTagImageView.setVisibility(View.VISIBLE);
                viewHolder.SolidCircleImageView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // This adapter is only created after the list has been assigned, so
            // the field is set by the time it is read.
            return mEventNodeList.size();
        }

        /**
         * A tap starts the confirm flow and a long press starts the delete flow, and both act on
         * the node at the holder's adapter position.
         */
        class EventNodeListViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,
                View.OnClickListener{
            private  ImageView SolidCircleImageView;
            private ImageView CurrentNodeTagImageView;
            private TextView EventNodeTitleTextView;
            private TextView EventNodeContentTextView;
            private TextView EventNodeDateTextView;
            private TextView EventNodeConfirmedByAdminTextView;
            private TextView HintMessageSendTextView;
            private ConstraintLayout ItemLayout;
            /**
             * Hold the node from the latest tap (Current) or long press (CurrentDelete), so the
             * dialog and network callbacks that run later act on that node.
             */
            EventNode Current;
            EventNode CurrentDelete;

            public EventNodeListViewHolder(View view){
                super(view);
                ItemLayout=view.findViewById(R.id.event_node_item_list_constraint_layout);
                HintMessageSendTextView=view.findViewById(R.id.event_node_hint_message_tag_in_list_item);
                SolidCircleImageView=view.findViewById(R.id.event_node_item_list_solid_circle_shape);
                CurrentNodeTagImageView=view.findViewById(R.id.event_node_current_process_one_image_tag);
                EventNodeTitleTextView=view.findViewById(R.id.event_node_item_node_title_text_view);
                EventNodeContentTextView=view.findViewById(R.id.event_node_item_node_content_text_view);
                EventNodeDateTextView=view.findViewById(R.id.event_node_item_date_text_view);
                EventNodeConfirmedByAdminTextView=view.findViewById(R.id.event_node_check_tag_in_list_item);
                // Listeners are attached only when the role permits changes; otherwise rows are
                // display-only.
                if((Role==null||!Role.equals(Const.ROLE_TO_EVENT_PAGE_CANT_DO))){
                    ItemLayout.setOnClickListener(this);
                    ItemLayout.setOnLongClickListener(this);
                }

            }

            @Override
            public boolean onLongClick(View v) {
                // The adapter position indexes straight into mEventNodeList, which the adapter
                // renders in the same order.
                int position=this.getAdapterPosition();
                CurrentDelete=mEventNodeList.get(position);
                String SendTag=CurrentDelete.getSendtag();
                // A node whose reminder was already sent cannot be deleted; this dialog only
                // informs the user.
                if(SendTag.equals(Const.EVENT_NODE_SEND_MSG_SEND)){
                    AlertDialog.Builder builder=new AlertDialog.Builder(EventDetailPage.this);
                    builder.setMessage("已发送提醒的节点，不能删除！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    AlertDialog out=builder.create();
                    out.show();

                }else if(SendTag.equals(Const.EVENT_NODE_SEND_MSG_NOT_SEND)){
                    String NodeContent=CurrentDelete.getTitle();
                    AlertDialog.Builder builder=new AlertDialog.Builder(EventDetailPage.this);
                    builder.setTitle("确认删除该节点?");
                    builder.setMessage(NodeContent);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String bvin=CurrentDelete.getBvin();
                            ApiDeleteEventNode apiDeleteEventNode=
                                    new ApiDeleteEventNode(EventDetailPage.this,bvin);
                            attachAsyncTaskResult(apiDeleteEventNode,new AsyncResult<ApiDeleteEventNode.Response>() {
                                @Override
                                public void onSuccess(ApiDeleteEventNode.Response result) {
                                    // Deletion counts as done only when the reply message is
                                    // exactly "success"; then the whole list and adapter are
                                    // rebuilt.
                                    if(result!=null&&result.message.equals("success")){
                                        GetEventNodeData();
                                    }else {
                                        ToastUtil.showToast(EventDetailPage.this,"操作失败");
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    ToastUtil.showToast(EventDetailPage.this,"后台错误");
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });

                    AlertDialog out=builder.create();
                    out.show();

                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same gesture.
                return true;
            }

            @Override
            public void onClick(View v) {
                int position=this.getAdapterPosition();
                Current=mEventNodeList.get(position);
                // Only unconfirmed nodes open the dialog; confirmed nodes and any other tag value
                // get a toast instead.
                if(Current.getComfirmtag().equals(Const.EVENT_NODE_NOT_CONFIRM)){
                    String NodeContent=Current.getTitle();
                    AlertDialog.Builder builder=new AlertDialog.Builder(EventDetailPage.this);
                    builder.setTitle("确认该节点已执行?");
                    builder.setMessage(NodeContent);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Previous tags are saved in final locals so the callbacks below can
                            // restore them.
                            final String PreSendTag=Current.getSendtag();
                            final String PreConfirmTag=Current.getComfirmtag();
                            // The node is marked both sent and confirmed locally before the
                            // request, and ApiUpdateEventNode is built with this modified node.
                            Current.setSendtag(Const.EVENT_NODE_SEND_MSG_SEND);
                            Current.setComfirmtag(Const.EVENT_NODE_CONFIRM);
                            ApiUpdateEventNode apiUpdateEventNode=
                                    new ApiUpdateEventNode(EventDetailPage.this,Current);
                            attachAsyncTaskResult(apiUpdateEventNode,new AsyncResult<ApiUpdateEventNode.Response>() {
                                @Override
                                public void onSuccess(ApiUpdateEventNode.Response result) {
                                    // Success is recognised only by this exact message text. Any
                                    // other reply shows a failure toast and restores the local
                                    // tags changed above.
                                    if(result!=null&&result.message.equals("EventNode Update OK")){
                                        // position is the value captured when the row was tapped;
                                        // the refetch notifies that row and the new current node.
                                        GetEventNodeData(position);
                                    }else {
                                        Current.setSendtag(PreSendTag);
                                        Current.setComfirmtag(PreConfirmTag);
                                        ToastUtil.showToast(EventDetailPage.this,"操作失败");
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    Current.setSendtag(PreSendTag);
                                    Current.setComfirmtag(PreConfirmTag);
                                    ToastUtil.showToast(EventDetailPage.this,"后台错误");
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });

                    AlertDialog out=builder.create();
                    out.show();

                }else {
                    ToastUtil.showToast(EventDetailPage.this,"该事件节点已经确认");
                }

            }
        }
    }

    /**
     * Shows the maps parsed in RenderEvent. Only the Name entry is displayed; Bvin is stored but
     * not shown.
     */
    class EventParticipantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        ArrayList<HashMap<String,String>> ParticipantListDataStructure;
        public EventParticipantAdapter(ArrayList<HashMap<String,String>> node){

            ParticipantListDataStructure=node;

        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
            View view= LayoutInflater.from(EventDetailPage.this).inflate(R.layout.item_layout_event_node_participant_name,parent,false);
            EventParticipantViewHolder holder=new EventParticipantViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
            EventParticipantViewHolder viewHolder=(EventParticipantViewHolder)holder;
            HashMap<String,String> p = ParticipantListDataStructure.get(position);

            viewHolder.ItemTextView.setText(p.get("Name"));
        }

        @Override
        public int getItemCount() {
            return ParticipantListDataStructure.size();
        }


        class EventParticipantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private TextView ItemTextView;


            public EventParticipantViewHolder(View view){
                super(view);
                ItemTextView=view.findViewById(R.id.item_text_view_of_event_participant_name);
                ItemTextView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view){
                int position=this.getAdapterPosition();

            }


        }
    }

    /**
     * Adds a fixed gap below every item of the RecyclerView it is attached to.
     */
    class EventDetailPageItemDecoration extends RecyclerView.ItemDecoration{
        private int dividerHeight;

        public EventDetailPageItemDecoration(Context mContext){
            // getDimensionPixelSize converts the dimension resource to whole pixels once, when the
            // decoration is built.
            dividerHeight=mContext.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state){
            super.getItemOffsets(outRect,view,parent,state);
            // Only the bottom offset is set, so every item, including the last, gets the same gap
            // below it.
            outRect.bottom=dividerHeight;

        }
    }
}
