/*
 * Shows one topic's messages in a list, lets the current user reply, and lets the topic be closed.
 * onCreate reads the Topic, a role string and a status code from the launching Intent, starts the
 * first download and wires up the send button and the close menu. A reply goes from SendPrepare to
 * SendMsg, then to DownloadAllMessageInThisTopic with FistRender false, and then to UpdateTopic
 * with a status chosen by role. The adapter reads the shared MessageList field, which each
 * successful non-empty download replaces. It picks a layout per message by whether the message has
 * a sender id.
 */
package cn.alradex.alradex.topic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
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
import cn.alradex.alradex.hr.api.ApiGetBaseInfo;
import cn.alradex.alradex.hr.entity.AllDataOfResume;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.hr.resume.ResumePreviewPage;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.topic.Api.ApiAddTopicMessage;
import cn.alradex.alradex.topic.Api.ApiGetAllMessageInTopic;
import cn.alradex.alradex.topic.Api.ApiTopicUpdate;
import cn.alradex.alradex.topic.entity.Topic;
import cn.alradex.alradex.topic.entity.TopicMessage;

import java.util.List;

/**
 * Activity whose async requests all go through attachAsyncTaskResult; every callback below reads
 * and writes the activity's fields.
 */
public class TopicDetailPage extends AsyncTaskActivity {
    private Toolbar toolbar;
    private Topic topic;
    /**
     * Compared with Const.TOPIC_MESSAGE_ADMIN and Const.TOPIC_MESSAGE_CUSTOMER; any other value,
     * null included, blocks sending and skips the status update after a reload.
     */
    private String CurrentRole;
    /**
     * 0 marks a closed topic: the close menu refuses and the card is hidden. It is unboxed in
     * comparisons, and onCreate always assigns it from getIntExtra, so it is not null there.
     */
    private Integer StatusCode;
    private AppCompatButton SendButton;
    private AppUser CurrentUser;
    private EditText InputEditText;
    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static int USER_TYPE = 0;
    private static int ADMIN_TYPE = 1;

    /**
     * Null until a download returns data; the adapter is only attached once this holds a non-empty
     * list, so the adapter methods do not read it before then.
     */
    List<TopicMessage> MessageList;
    private RecyclerView MessageListRecyclerView;
    /**
     * Created once and reused; SetAdapter attaches it only when there is something to show.
     */
    MessageListAdapter adapter = new MessageListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_message_topic_detail_page_layout);
        Intent intent = getIntent();
        topic = (Topic) intent.getSerializableExtra(Const.TOPIC_TO_MESSAGE);
        // When the topic exists but has no id, only a toast is shown and the page stays open with
        // an empty list. A null topic must finish here because the code below dereferences topic.
        if (topic != null && topic.getBvin() != null && topic.getBvin().length() > 0) {
            DownloadAllMessageInThisTopic(topic.getBvin(), true);
        } else {
            ToastUtil.showToast(this, "主题ID报错");
            if (topic == null) {
                finish();
                return;
            }
        }
        CurrentRole = intent.getStringExtra(Const.TOPIC_MESSAGE_PAGE_ROLE);
        // Falls back to 2 when the extra is missing, so the page then behaves as an open topic.
        StatusCode = intent.getIntExtra(Const.TOPIC_STATUS_CODE, 2);
        MessageListRecyclerView = (RecyclerView) findViewById(R.id.hr_message_topic_list_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        MessageListRecyclerView.setLayoutManager(linearLayoutManager);
        MessageListRecyclerView.addItemDecoration(
                new ItemDecoration(this));
        MessageListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        InputEditText = (EditText) findViewById(R.id.resume_self_comments_info_edit_text);
        SendButton = (AppCompatButton) findViewById(R.id.hr_message_topic_send_button);
        SendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh message object per click; SendPrepare fills it and returns false at the
                // first failed check.
                TopicMessage topicMessage = new TopicMessage();
                if (SendPrepare(topicMessage)) {
                    SendMsg(topicMessage);
                }
            }
        });
        toolbar = (Toolbar) findViewById(R.id.hr_message_topic_list_toolbar);
        toolbar.inflateMenu(R.menu.hr_topic_detail_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.ic_hr_topic_close_id) {
                    // Closing an already closed topic is refused locally, with no request made.
                    if (StatusCode == 0) {
                        ToastUtil.showToast(TopicDetailPage.this, "该话题已关闭");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(TopicDetailPage.this);
                        builder.setMessage("是否确定关闭此话题？话题被关闭后，将无法继续回复该话题。")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Status 0 means closed; on success UpdateTopic finishes
                                        // the page.
                                        UpdateTopic(0);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    // Cancelling only dismisses the dialog.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
                return true;
            }
        });
        // The title shown here is replaced a few lines below when the topic is closed.
        toolbar.setSubtitle(this.topic.getTitle());
        CardView cardView = (CardView) findViewById(R.id.hr_message_topic_detail_page_message_list_card);
        // A closed topic hides the card and shows a subtitle saying replies are impossible.
        if (StatusCode == 0) {
            toolbar.setSubtitle("主题已关闭，无法回复");
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a Topic holding only the id and the new status. Callers use 0 to close, 1 after an
     * admin reply and 2 after a customer reply. Every success broadcasts the admin list refresh,
     * but only status 0 shows a toast and finishes the page. The parameter shadows the StatusCode
     * field, which is never updated here.
     */
    private void UpdateTopic(final Integer StatusCode) {
        if (topic.getBvin() != null && topic.getBvin().length() > 0) {
            Topic topicTemp = new Topic();
            topicTemp.setBvin(topic.getBvin());
            topicTemp.setStatus(StatusCode);//设置主题状态码
            attachAsyncTaskResult(new ApiTopicUpdate(this, topicTemp), new AsyncResult<ApiTopicUpdate.Response>() {
                @Override
                public void onSuccess(ApiTopicUpdate.Response result) {
                    //通知话题列表刷新
                    Intent intent = new Intent(Const.REFRESH_TOPIC_LIST_FOR_ADMIN_PAGE);
                    sendBroadcast(intent);
                    if (StatusCode == 0) {
                        ToastUtil.showToast(TopicDetailPage.this, "主题已关闭");
                        TopicDetailPage.this.finish();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The same "close error" toast appears when a status 1 or 2 update fails.
                    ToastUtil.showToast(TopicDetailPage.this, "关闭主题发生错误");
                }
            });
        } else {
            ToastUtil.showToast(this, "主题信息获取有误");
        }
    }

    /**
     * Checks run in order: non-empty text, topic id, logged-in user, known role. The first failure
     * shows a toast and returns false, leaving the partly filled message unused. Text is only
     * length-checked, so whitespace-only input passes.
     */
    private boolean SendPrepare(TopicMessage topicMessage) {
        String msgText = InputEditText.getText().toString();
        if (msgText == null || msgText.length() <= 0) {
            ToastUtil.showToast(this, "发送内容不能为空");
            return false;
        }
        if (topic.getBvin() == null || topic.getBvin().length() <= 0) {
            ToastUtil.showToast(this, "主题异常，无法回复该主题");
            return false;
        }
        topicMessage.setTopicbvin(topic.getBvin());
        topicMessage.setContent(msgText);
        // The user is read from the singleton on each send, so a logout after the page opened is
        // detected here.
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        if (CurrentUser == null || CurrentUser.getBvin() == null || CurrentUser.getBvin().length() <= 0) {
            ToastUtil.showToast(this, "登录信息有错误，请重新登录");
            return false;
        }
        // The sender id set here is what getItemViewType uses later. Admins send their own id,
        // giving the admin layout; customers send an empty string, giving the user layout.
        if(CurrentRole != null && CurrentRole.equals(Const.TOPIC_MESSAGE_ADMIN)){
            topicMessage.setSendbvin(CurrentUser.getBvin());
        } else if(CurrentRole != null && CurrentRole.equals(Const.TOPIC_MESSAGE_CUSTOMER)){
            topicMessage.setSendbvin("");
        } else {
            ToastUtil.showToast(this, "消息发送者身份异常");
            return false;
        }
        return true;
    }

    /**
     * The input is cleared before the request, so a failed send loses the typed text.
     */
    private void SendMsg(TopicMessage topicMessage) {
        // 清空编辑框：
        InputEditText.setText("");
        // 将消息发送到服务器：
        attachAsyncTaskResult(new ApiAddTopicMessage(this, topicMessage), new AsyncResult<ApiAddTopicMessage.Response>() {
            @Override
            public void onSuccess(ApiAddTopicMessage.Response result) {
                //如果返回说发送信息成功，那么下载最新的信息数据
                if (result != null && result.message.equals("TopicMessage Add OK")) {
                    DownloadAllMessageInThisTopic(topic.getBvin(), false);
                } else {
                    ToastUtil.showToast(TopicDetailPage.this, "站内信消息发送出错");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(TopicDetailPage.this, "后台出现错误");
                // A request error closes the whole page, not just the send.
                TopicDetailPage.this.finish();
            }
        });
    }

    /**
     * FistRender is true only for the call from onCreate. The first render stores the list and
     * attaches the adapter if it has items. Later calls replace the list only if the new one is
     * non-empty, then refresh and scroll. They also update the topic status by role, even when the
     * list came back empty.
     */
    private void DownloadAllMessageInThisTopic(String TopicBvin, final boolean FistRender) {
        //下载这个话题的所有消息
        attachAsyncTaskResult(new ApiGetAllMessageInTopic(this, TopicBvin), new AsyncResult<ApiGetAllMessageInTopic.Response>() {
            @Override
            public void onSuccess(ApiGetAllMessageInTopic.Response result) {
                //获取最新消息成功
                if (result != null) {
                    if (FistRender) {
                        MessageList = result.getData();
                        if (MessageList != null && MessageList.size() > 0) {
                            SetAdapter();
                        }
                    } else {
                        List<TopicMessage> NewList = result.getData();
                        if (NewList != null && NewList.size() > 0) {
                            // An empty reload keeps the previously shown list instead of clearing
                            // it.
                            MessageList = NewList;
                            refreshAdapter();
                        }
                        //根据发送者身份更新话题状态码：管理员为1，客户为2
                        if (CurrentRole != null && CurrentRole.equals(Const.TOPIC_MESSAGE_ADMIN)) {
                            UpdateTopic(1);
                        } else if (CurrentRole != null && CurrentRole.equals(Const.TOPIC_MESSAGE_CUSTOMER)) {
                            UpdateTopic(2);
                        } else {
                            ToastUtil.showToast(TopicDetailPage.this, "消息发送者身份异常");
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(TopicDetailPage.this, "消息列表获取失败");
                // After a reply, a failed reload still updates the status, because the send itself
                // already succeeded before this download started.
                if (!FistRender && CurrentRole != null) {
                    if (CurrentRole.equals(Const.TOPIC_MESSAGE_ADMIN)) {
                        UpdateTopic(1);
                    } else if (CurrentRole.equals(Const.TOPIC_MESSAGE_CUSTOMER)) {
                        UpdateTopic(2);
                    }
                }
            }
        });

    }

    /**
     * Attaching triggers the first bind, so MessageList must already be non-empty.
     */
    private void SetAdapter() {
        MessageListRecyclerView.setAdapter(adapter);
    }

    /**
     * Covers a topic whose first download was empty. Example: no messages at first, so no adapter;
     * after the first reply the reload returns one message, this attaches the adapter, notifies it
     * and scrolls to position 0.
     */
    private void refreshAdapter() {
        if (MessageListRecyclerView.getAdapter() == null) {
            SetAdapter();
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the last index so the newest message, at the end of the list, is visible.
        MessageListRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onBackPressed() {
        // The broadcast is sent after the default back handling so the admin topic list refreshes
        // when this page is left.
        super.onBackPressed();
        Intent intent = new Intent(Const.REFRESH_TOPIC_LIST_FOR_ADMIN_PAGE);
        sendBroadcast(intent);
        TopicDetailPage.this.finish();
    }

    /**
     * Inner class that reads the activity's MessageList directly; each notifyDataSetChanged
     * rebinds all rows from the current list.
     */
    class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // A non-empty sender id gives ADMIN_TYPE; null or an empty string gives USER_TYPE,
            // matching the ids SendPrepare sets.
            String AdminBvin = MessageList.get(position).getSendbvin();
            if (AdminBvin != null && AdminBvin.length() > 0) {
                //说明是管理员的消息
                return ADMIN_TYPE;
            } else {
                //说明是用户的消息
                return USER_TYPE;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            if (viewType == USER_TYPE) {
                View UserItemView = LayoutInflater.from(
                        TopicDetailPage.this).inflate(
                        R.layout.hr_message_topic_user_item_layout, parent, false);
                MessageListUserViewHolder userViewHolder = new MessageListUserViewHolder(
                        UserItemView);
                return userViewHolder;
            } else if (viewType == ADMIN_TYPE) {
                View AdminItemView = LayoutInflater.from(
                        TopicDetailPage.this).inflate(
                        R.layout.hr_message_topic_admin_item_layout, parent, false);
                MessageListAdminViewHolder adminViewHolder = new MessageListAdminViewHolder(
                        AdminItemView);
                return adminViewHolder;
            }
            return null;
        }

        /**
         * Row for a customer message; only its card reacts to clicks.
         */
        class MessageListUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView UserContentTextView;
            private TextView UserDateTextView;
            private CardView cardView;
            public MessageListUserViewHolder(View itemView) {
                super(itemView);
                UserContentTextView = (TextView) itemView
                        .findViewById(R.id.hr_message_topic_message_user_content_text_view);
                UserDateTextView = (TextView) itemView
                        .findViewById(R.id.hr_message_topic_message_user_date_text_view);
                cardView = (CardView)itemView.findViewById(R.id.hr_message_topic_message_user_card_view);
                cardView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                //点击用户发送的信息，进入管理员查看简历的界面
                if(v == cardView){
                    // Only the admin role opens the resume. It fetches the base info of the
                    // topic's user, stores the Resume in the AllDataOfResume singleton, then
                    // starts ResumePreviewPage with the list tags as extras.
                    if(CurrentRole != null && CurrentRole.equals(Const.TOPIC_MESSAGE_ADMIN)){
                        showProgressDialog("跳转中...");
                        String userbvin = topic.getUserbvin();
                        attachAsyncTaskResult(new ApiGetBaseInfo(TopicDetailPage.this, userbvin), new AsyncResult<ApiGetBaseInfo.Response>() {
                            @Override
                            public void onSuccess(ApiGetBaseInfo.Response result) {
                                hideProgressDialog();
                                // A null result or null data only hides the progress dialog, with
                                // no toast and no navigation.
                                if(result != null && result.data != null){
                                    Resume userResume = result.data;
                                    //设置单例简历
                                    AllDataOfResume.getInstance().setResume(userResume);
                                    Intent intent = new Intent(TopicDetailPage.this, ResumePreviewPage.class);
                                    intent.putExtra(Const.RESUME_LIST, Const.RESUME_LIST_TAG);
                                    intent.putExtra(Const.ALL_RESUME_LIST, Const.ALL_RESUME_LIST);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                hideProgressDialog();
                                ToastUtil.showToast(TopicDetailPage.this, "简历获取失败");
                            }
                        });


                    }
                }
            }
        }

        /**
         * Row for an admin message, which also shows the admin's name.
         */
        class MessageListAdminViewHolder extends RecyclerView.ViewHolder {
            private TextView AdminContentTextView;
            private TextView AdminDateTextView;
            private TextView AdminNameTextView;
            public MessageListAdminViewHolder(View itemView) {
                super(itemView);
                AdminContentTextView = (TextView) itemView
                        .findViewById(R.id.hr_message_topic_message_admin_content_text_view);
                AdminDateTextView = (TextView) itemView
                        .findViewById(R.id.hr_message_topic_message_admin_date_text_view);
                AdminNameTextView = (TextView) itemView
                        .findViewById(R.id.hr_message_topic_message_admin_name_text_view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder
                                             holder, int position) {
            // 将数据和item中的控件进行绑定
            final TopicMessage message = MessageList.get(position);
            if (holder instanceof MessageListAdminViewHolder) {
                MessageListAdminViewHolder adminViewHolder = (MessageListAdminViewHolder) holder;
                adminViewHolder.AdminContentTextView.setText(message.getContent());
                // The message time is turned into display text by UtilsTools.NewStampToDate.
                String formatDateString = UtilsTools.NewStampToDate(message.getTime());
                adminViewHolder.AdminDateTextView.setText(formatDateString);
                String adminName = message.getAdminname();
                // The name is cleared explicitly because holders are recycled and could still show
                // the previous row's name.
                if (adminName != null && adminName.length() > 0) {
                    adminViewHolder.AdminNameTextView.setText("管理员：" + adminName);
                } else {
                    adminViewHolder.AdminNameTextView.setText("");
                }
            } else if (holder instanceof MessageListUserViewHolder) {
                final MessageListUserViewHolder userViewHolder = (MessageListUserViewHolder) holder;
                userViewHolder.UserContentTextView.setText(message.getContent());
                String formatDateString = UtilsTools.NewStampToDate(message.getTime());
                userViewHolder.UserDateTextView.setText(formatDateString);
            }
        }

        @Override
        public int getItemCount() {
            // Valid only after the adapter is attached, which happens only once MessageList has
            // been assigned.
            return MessageList.size();
        }
    }

    /**
     * Adds a gap below every row, the last one included.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public ItemDecoration(Context context) {
            Resources r = context.getResources();
            // getDimensionPixelSize turns the dimension resource into whole pixels, used as the
            // bottom offset.
            dividerHeight = r.getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //在每个item下方留出间隙
            outRect.bottom = dividerHeight;
        }

    }
}
