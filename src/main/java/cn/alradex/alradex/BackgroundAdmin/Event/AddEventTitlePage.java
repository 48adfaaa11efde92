/*
 * Lets the admin title a new HR event for participants picked earlier, shows their names as
 * wrapping items, and submits the event through ApiAddEvent. The participants arrive as a
 * serialized ArrayList<Resume>, and onCreate flattens them into ParticipantNameAndBvin. If the
 * list is missing or empty, the user is told and the screen finishes. The toolbar button runs
 * NewEvent, which fills the event field, and sends it only when that returns true. On the success
 * message the new event's bvin from the reply opens EventDetailPage, and the screen finishes after
 * any reply or error.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.Event.api.ApiAddEvent;
import cn.alradex.alradex.BackgroundAdmin.Event.module.Event;
import cn.alradex.alradex.BackgroundAdmin.HumanResource.SingleTon.HumanResourceSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.entity.Resume;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;

/*  这个类是点击新建事件按钮后进入的，用来创建事件标题和显示创建过程中初选的联系人，用于直观地提示用户，让用户了解这是
 *  与哪些哪些计员相关的事件。
 * */
public class AddEventTitlePage extends AsyncTaskActivity {

    /**本类包含两个类，自定义Adapter和自定义ItemDecoration用于管理ParticipantRecyclerView*/

    private ArrayList<Resume> ParticipantList; //在HumanResourcesSelectionPage中选定后传递的参与人列表
    private RecyclerView ParticipantRecyclerView; //与list相匹配的RecyclerView，显示事件参与人列表

    private EditText EventTitleEditText; //用户输入框输入标题
    private Toolbar toolbar;
    /**
     * Built as name#bvin& for each participant in list order. For example, resumes (A,1) and (B,2)
     * give "A#1&B#2&", with a trailing &.
     */
    private String ParticipantNameAndBvin=""; //在传入参与人resume列表后，把其中的姓名和bvin字段拼接起来，存到后台

    /**
     * Built by NewEvent and read by the submit callback, so it is only complete after NewEvent
     * returns true.
     */
    Event event ; //publish to back endpoint

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_event_title_page);

        // The extra is cast without a type check; it must have been put as a serializable
        // ArrayList of Resume.
        ParticipantList=(ArrayList<Resume>) getIntent().getSerializableExtra(Const.SELECT_HR_EVENT_PARTICIPANT);
        if(ParticipantList!=null&&ParticipantList.size()>0)
        {
            for(int i=0;i<ParticipantList.size();i++)
            {
                Resume resume=ParticipantList.get(i);
                String realName=resume.getRealname();
                String bvin=resume.getBvin();
                ParticipantNameAndBvin+=realName+"#"+bvin+"&";
            }
        }
        else
        {
            ToastUtil.showToast(AddEventTitlePage.this,"事件参与人为空");
            finish();
        }


        toolbar=(Toolbar) findViewById(R.id.add_event_title_page_toolbar);
        toolbar.setTitle("添加事件标题");

        toolbar.inflateMenu(R.menu.add_event_title_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if(item.getItemId()==R.id.ic_add_event_title_menu_button) //如果在标题页面点击了按钮
                {
                    if(NewEvent())
                    {

                        attachAsyncTaskResult(new ApiAddEvent(AddEventTitlePage.this, event), new AsyncResult<ApiAddEvent.Response>() {
                            @Override
                            public void onSuccess(ApiAddEvent.Response response) {

                                // The success test is an exact match on the message text. On
                                // success, the reply's data is turned into a string and taken as
                                // the new event's bvin.
                                if(response.message.equals("Event Add OK"))
                                {
                                    String bvin=response.data.toString();

                                    Intent intent=new Intent(AddEventTitlePage.this,EventDetailPage.class);
                                    // EventDetailPage receives the bvin under TO_EVENT_DETAIL.
                                    intent.putExtra(Const.TO_EVENT_DETAIL,bvin);
                                    startActivity(intent);
                                }
                                else
                                {
                                    ToastUtil.showToast(AddEventTitlePage.this,"事件添加失败，出现未知错误");
                                }
                               // This page finishes after a reply either way, so back from the
                               // detail page does not return here.
                               finish();
                            }

                            @Override
                            public void onError(Exception e) {
                                ToastUtil.showToast(AddEventTitlePage.this,"后台出现错误");
                                finish();
                            }
                        });

                    }
                }


                return true;
            }
        });

        EventTitleEditText=(EditText) findViewById(R.id.add_event_title_input_edit_text);
        ParticipantRecyclerView=(RecyclerView) findViewById(R.id.add_event_title_participant_recycler_view);
        // Names flow left to right and wrap onto new rows when a row is full, all starting from
        // the left edge.
        FlexboxLayoutManager flexboxLayoutManager=new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        ParticipantRecyclerView.setLayoutManager(flexboxLayoutManager);
        ParticipantRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds bottom spacing under each name, using the ItemDecoration class below.
        ParticipantRecyclerView.addItemDecoration(new ItemDecoration(AddEventTitlePage.this));
        if(ParticipantList!=null&&ParticipantList.size()>0) //如果参与人列表不空
        {
            setAdapter(); //设置显示参与人列表所需使用的adapter等东西
        }
        else
        {
            ToastUtil.showToast(AddEventTitlePage.this,"参与人列表不能为空");
            finish();
        }
    }

    private boolean NewEvent() //返回的bool指示是否成功，新事件对应的对象存放在类变量内
    {
        event=new Event();
        // Every event made on this screen is typed as an HR event, whatever its title.
        event.setType(Const.EVENT_TYPE_HR); //在用户新建事件的界面，自动的将编辑标记位置为人事变动事件
        String Title=EventTitleEditText.getText().toString();
        if(Title!=null&&Title.length()>0)
        {
            event.setTitle(Title);
            // The owner is the admin name held by HumanResourceSingleTon; if it is empty, the
            // event is refused even when a title is given.
            String manageardata= HumanResourceSingleTon.getInstance().getAdminName();
            if(manageardata!=null&&manageardata.length()>0)
            {
                event.setOwner(manageardata);
            }
            else
            {
                ToastUtil.showToast(AddEventTitlePage.this,"您的管理员姓名获取有误，请重新登录。");
                return false;
            }
        }
        else{
            ToastUtil.showToast(AddEventTitlePage.this,"请填写事件标题");
            return false;
        }
        // New events always start in process, carrying the joined participant string built in
        // onCreate.
        event.setStatus(Const.EVENT_STATUS_IN_PROCESS);
        event.setParticipant(ParticipantNameAndBvin);
        return true;
    }


    private void setAdapter() //设置RecyclerView
    {
        EventParticipantAdapter adapter=new EventParticipantAdapter();
        ParticipantRecyclerView.setAdapter(adapter);
    }

    /**
     * Reads the outer ParticipantList directly, so its item count and names always follow that
     * list.
     */
    class EventParticipantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        class EventParticipantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView ItemTextView;

            public EventParticipantViewHolder(View view)
            {
                super(view);
                ItemTextView=(TextView) view.findViewById(R.id.item_text_view_of_event_participant_name); //获取TextView的ID
                ItemTextView.setOnClickListener(this);//设置监听器
            }

            @Override
            public void onClick(View v)
            {
                getAdapterPosition();
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches the view itself.
            View view= LayoutInflater.from(AddEventTitlePage.this).inflate(R.layout.item_layout_event_node_participant_name,parent,false);
            return new EventParticipantViewHolder(view);
        }



        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            EventParticipantViewHolder eventParticipantViewHolder=(EventParticipantViewHolder)holder;
            // Only the real name is shown; the bvin appears only in the string sent to the server.
            String Name=ParticipantList.get(position).getRealname();
            eventParticipantViewHolder.ItemTextView.setText(Name);
        }

        @Override
        public int getItemCount()
        {
            return ParticipantList.size();
        }
    }

    class ItemDecoration extends RecyclerView.ItemDecoration
    {

        private int dividerHeight;

        public ItemDecoration(Context context) {
            // getDimensionPixelSize converts the dimension resource to whole pixels for the
            // offset.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set; the other sides keep the zero left by the superclass.
            outRect.bottom = dividerHeight;
        }
    }


}
