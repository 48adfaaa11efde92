/*
 * Collects a date, a title and an optional description for a new node of an existing event, checks
 * them, and sends them through ApiAddEventNode. The event's bvin arrives in the launching Intent,
 * and the date comes from a DatePickerDialog opened by tapping the date text, which shows the pick
 * as yyyy-MM-dd. Tapping the toolbar add item first runs DataPrepared, which fills the shared
 * eventNode field. Only when it returns true does NewEventNode send that same object. The screen
 * finishes after any reply or error, and RESULT_OK is set only when the server's message matches
 * the expected success text.
 */
package cn.alradex.alradex.BackgroundAdmin.Event;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.BackgroundAdmin.Event.api.ApiAddEventNode;
import cn.alradex.alradex.BackgroundAdmin.Event.module.EventNode;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
* 在详情页面可以添加事件节点
*
* */
public class AddEventNodePage extends AsyncTaskActivity {

    private TextView DateTextView; //存放时间的TextView， 点击可以转到选择日期的DatePickerDialog
    private EditText EventNodeTitleEditText; //节点的标题，最多30字
    private EditText EventNodeContentEditText; //节点详细的具体描述
    private Toolbar toolbar;
    /**
     * Rebuilt on every DataPrepared call and read by NewEventNode, so it only holds a complete
     * node after DataPrepared has returned true.
     */
    private EventNode eventNode; //在新建节点之前，先存放好数据到这个对象
    /**
     * Epoch milliseconds of the picked day, written by onDateSet; the node itself is given the
     * yyyy-MM-dd text instead.
     */
    private String EventNodeDate=""; //用来存放节点发生日期的时间戳
    private String EventBvin; //用于存放事件bvin
    private DatePickerDialog datePickerDialog; //用于选择日期
    private int num=0;
    /**
     * Both limits count chars of the field's text and are checked in the TextWatchers below, not
     * by the layout.
     */
    private int MaxNum1=30; //节点标题最大30字
    private int MaxNum2=200; //节点详细描述最大200字

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_event_node_page);

        toolbar=(Toolbar) findViewById(R.id.add_event_node_page_toolbar);
        toolbar.setTitle("为事件添加节点");

        DateTextView=(TextView)findViewById(R.id.add_event_node_page_node_date_input);
        EventNodeTitleEditText=(EditText) findViewById(R.id.add_event_node_page_node_title_edit_text);
        EventNodeContentEditText=(EditText) findViewById(R.id.add_event_node_page_node_content_input_edit_text);

        // The menu is inflated into the Toolbar itself rather than an action bar, so its clicks
        // arrive only through the listener set next.
        toolbar.inflateMenu(R.menu.add_event_node_page_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId()==R.id.ic_add_event_node_page_add_button)
                {
                    // The order matters: NewEventNode sends eventNode as it stands, so it must not
                    // run unless validation has just filled it.
                    if(DataPrepared())
                    {
                        NewEventNode();

                    }
                }
                return true;
            }
        });
        DateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date each time, not on a date picked earlier.
                Calendar calendar=Calendar.getInstance();
                int year=calendar.get(Calendar.YEAR);
                int month=calendar.get(Calendar.MONTH);
                int day=calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog=new DatePickerDialog(AddEventNodePage.this,onDateSetListener,year,month,day);
                datePickerDialog.show();
            }
        });

        EventNodeTitleEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence text;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can measure its length.
                this.text=s;//实时记录输入的字符
            }

            @Override
            public void afterTextChanged(Editable s) //文字改变之后
            {
                selectionStart=EventNodeTitleEditText.getSelectionStart();
                selectionEnd=EventNodeTitleEditText.getSelectionEnd();

                // When one char pushes the title past 30, the char just before the cursor is
                // removed. For example, typing a 31st char at the end leaves the cursor at 31, so
                // delete(30,31) drops it and 30 chars remain. The setText call fires this watcher
                // again, but that pass sees only 30 chars and does nothing.
                if(text.length()>MaxNum1)
                {
                    s.delete(selectionStart-1,selectionEnd);
                    // The cursor position is saved before setText, because setText resets the
                    // selection.
                    int tempSelection=selectionEnd;
                    EventNodeTitleEditText.setText(s);
                    EventNodeTitleEditText.setSelection(tempSelection);
                    AlertDialog.Builder builder=new AlertDialog.Builder(AddEventNodePage.this);
                    builder.setMessage("字数超过最大限制");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            }
        });

        EventNodeContentEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence text;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.text=s;//实时记录输入的字符
            }

            @Override
            public void afterTextChanged(Editable s) //文字改变之后
            {
                selectionStart=EventNodeContentEditText.getSelectionStart();
                selectionEnd=EventNodeContentEditText.getSelectionEnd();

                // Same trimming as the title watcher, but against the 200-char limit for the
                // description.
                if(text.length()>MaxNum2)
                {
                    s.delete(selectionStart-1,selectionEnd);
                    int tempSelection=selectionEnd;
                    EventNodeContentEditText.setText(s);
                    EventNodeContentEditText.setSelection(tempSelection);
                    AlertDialog.Builder builder=new AlertDialog.Builder(AddEventNodePage.this);
                    builder.setMessage("字数超过最大限制");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            }
        });

        // Read last in onCreate; if it is absent, DataPrepared refuses to build the node.
        EventBvin=getIntent().getStringExtra(Const.GO_TO_EVENT_ADD_PAGE);
    }
    private DatePickerDialog.OnDateSetListener onDateSetListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            /**
             * 设置节点日期选择器确定按钮的动作
             * */
            Calendar calendar=Calendar.getInstance();
            // The picker's month is zero-based, as Calendar expects. Hour, minute and second keep
            // the current time, so the timestamp falls on the picked day at the time of picking.
            calendar.set(year,month,dayOfMonth);
            Date rst=calendar.getTime();
            Timestamp timestamp=new Timestamp(rst.getTime());
            long l=timestamp.getTime();
            EventNodeDate=String.valueOf(l);
            // This displayed text is what DataPrepared later parses and compares with today.
            SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
            String str=simpleDateFormat1.format(rst);
            DateTextView.setText(str);
        }
    };

    private boolean DataPrepared() //对用户输入的信息进行输入有效性验证
    {
        // A new object on each attempt, so no field from an earlier rejected attempt carries over.
        eventNode=new EventNode();

        String Date=DateTextView.getText().toString();
        if(Date!=null&&Date.length()>0) //日期需在今日之后
        {
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            try{
                long TimeStampIn=simpleDateFormat.parse(Date).getTime();
                // Formatting now and parsing it back gives midnight today, so only whole days are
                // compared. A pick of today equals currentTimeStamp and is rejected, while
                // tomorrow passes.
                long currentTimeStamp=simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime();
                if(TimeStampIn<=currentTimeStamp)
                {
                    ToastUtil.showToast(AddEventNodePage.this,"必须输入今日之后的日期");
                    DateTextView.setText("");
                    return false;
                }
                else
                {
                    // The node stores the yyyy-MM-dd text, not the millisecond value.
                    eventNode.setTime(Date);
                }
            }
            catch (Exception exception)
            {
                // 解析失败时忽略
            }
        }
        else
        {
            ToastUtil.showToast(AddEventNodePage.this,"必须输入节点发生日期");
            return false;
        }

        String Title=EventNodeTitleEditText.getText().toString();
        if(Title!=null&&Title.length()>0)
        {
            eventNode.setTitle(Title);
        }
        else
        {
            ToastUtil.showToast(AddEventNodePage.this,"必须输入节点标题");
            return false;
        }

        String Content=EventNodeContentEditText.getText().toString(); //可以为空，为空时使用默认描述
        if(Content!=null&&Content.length()>0)
        {

        }
        else
        {
            // An empty description is not an error; the default text is sent instead.
            Content="节点无更多细节描述";
        }
        eventNode.setContent(Content);

        if(EventBvin!=null&&EventBvin.length()>0)
        {
            eventNode.setEventbvin(EventBvin);
        }
        else
        {
            // Without the event's bvin the node could not be linked to its event, so the user is
            // told to reopen the page.
            ToastUtil.showToast(AddEventNodePage.this,"事件编号获取错误，请重新进入页面");
            return false;
        }

        // Every new node starts out unconfirmed and with its message not yet sent.
        eventNode.setComfirmtag(Const.EVENT_NODE_NOT_CONFIRM);
        eventNode.setSendtag(Const.EVENT_NODE_SEND_MSG_NOT_SEND);

        return true;
    }

    private void NewEventNode() //用来新建事件节点的方法，成功的话就添加到后台
    {
        // The request is built from this activity and the prepared eventNode; the callbacks below
        // handle its outcome.
        attachAsyncTaskResult(new ApiAddEventNode(AddEventNodePage.this,eventNode), new AsyncResult<ApiAddEventNode.Response>() {
            @Override
            public void onSuccess(ApiAddEventNode.Response response) {
                if(response!=null){
                    // The success test is an exact match on the reply's message text. Any other
                    // text counts as failure.
                    if(response.message.equals("EventNode Add OK"))
                    {
                        ToastUtil.showToast(AddEventNodePage.this,"事件节点添加成功");
                        Intent intent=new Intent(AddEventNodePage.this,EventDetailPage.class);
                        // RESULT_OK lets the caller tell that a node was added; the Intent carries
                        // no extras.
                        setResult(RESULT_OK,intent);
                    }
                    else
                    {
                        ToastUtil.showToast(AddEventNodePage.this,"操作失败");
                    }
                }
                else
                {
                    ToastUtil.showToast(AddEventNodePage.this,"操作失败");
                }
                // The screen closes for both success and failure replies, so a failed attempt must
                // be retried from the caller.
                finish();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(AddEventNodePage.this,"后台错误");
                // No result is set here, so the caller receives the Activity default
                // RESULT_CANCELED.
                finish();
            }
        });
    }
}
