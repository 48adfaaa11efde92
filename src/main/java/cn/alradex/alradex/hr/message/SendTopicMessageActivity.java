/*
 * Sends an in-app message to one resume owner, optionally followed by an SMS reminder. The intent
 * supplies the recipient's user bvin, phone number and name, plus an optional preset title. The
 * toolbar send action runs PrepareData, then asks about the SMS, and the dialog buttons set
 * SendSMS before starting AddTopic. AddTopic calls AddTopicMessage, which calls SendSms when
 * asked, and each step starts only from the previous success callback. CreatedTopicBvin caches the
 * topic made on the first successful attempt, so a later retry adds the message to that topic
 * instead of creating another.
 */
package cn.alradex.alradex.hr.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.api.ApiSendTopicTextShortMessage;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.topic.Api.ApiAddTopic;
import cn.alradex.alradex.topic.Api.ApiAddTopicMessage;
import cn.alradex.alradex.topic.entity.Topic;
import cn.alradex.alradex.topic.entity.TopicMessage;

public class SendTopicMessageActivity extends AsyncTaskActivity {

    private Toolbar toolbar;
    private EditText TopicEditText;
    private EditText ContentEditText;
    /**
     * Both are read from the intent once in onCreate and may be null.
     */
    private String ResumeUserBvin, ResumePhoneNumber;
    private Topic CurrentTopic;
    private AppUser CurrentUser;
    private boolean SendSMS = false;
    /**
     * Stays null until a topic is created. Once set, AddTopic skips creation and goes straight to
     * the message step.
     */
    private String CreatedTopicBvin;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_refuse_resume_pass_layout_out);

        Intent intent = getIntent();
        ResumeUserBvin = intent.getStringExtra(Const.REFUSE_WHOS_RESUME);
        ResumePhoneNumber = intent.getStringExtra(Const.TO_SEND_TOPIC_PAGE_PHONE_NUMBER);
        String RealName = intent.getStringExtra(Const.TO_SEND_TOPIC_REAL_NAME);
        // A missing name is shown as "--" in the subtitle.
        if(RealName == null){
            RealName = "--";
        }

        toolbar = (Toolbar) findViewById(R.id.hr_refuse_resume_pass_toolbar);
        toolbar.setSubtitle("发送站内信至："+RealName);
        toolbar.inflateMenu(R.menu.hr_refuse_resume_send_topic_message_menu);
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.ic_hr_refuse_resume_send_message_id) {
                // The dialog, and with it the request chain, is reached only when PrepareData
                // returns true.
                if (PrepareData()) {
                    alertDialog.show();
                }
            }
            return true;
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("发送本条站内信时，是否同时发送一条提醒短信给用户？");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SendSMS = false;
                AddTopic();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SendSMS = true;
                AddTopic();
            }
        });
        alertDialog = builder.create();

        TopicEditText = (EditText) findViewById(R.id.hr_refuse_resume_pass_topic_title);
        ContentEditText = (EditText) findViewById(R.id.hr_refuse_resume_pass_topic_content);
        // Focus goes to the content field because the title may already be filled from the intent.
        ContentEditText.requestFocus();

        // A preset title fills the title field. When it equals Const.WRITE_A_COMMON_LETTER, the
        // content field also gets an editing hint.
        String TopicTitle = intent.getStringExtra(Const.REFUSE_WHOS_RESUME_MESSAGE);
        if (TopicTitle != null && TopicTitle.length() > 0) {
            TopicEditText.setText(TopicTitle);
            if(TopicTitle.equals(Const.WRITE_A_COMMON_LETTER)){
                ContentEditText.setHint("请编辑站内信内容...");
            }
        }
    }

    /**
     * Builds a new Topic on each press, then checks the logged-in user's bvin, the title and the
     * content in that order. The content is only checked for being non-empty here; AddTopicMessage
     * reads it again when it builds the message. A missing login closes the page instead of
     * letting the user retry.
     */
    private boolean PrepareData() {
        CurrentTopic = new Topic();
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        if (CurrentUser != null && CurrentUser.getBvin() != null && CurrentUser.getBvin().length() > 0) {
            CurrentTopic.setStaffbvin(CurrentUser.getBvin());
            CurrentTopic.setUserbvin(ResumeUserBvin);
            String Title = TopicEditText.getText().toString();
            if (Title != null && Title.length() > 0) {
                CurrentTopic.setTitle(Title);
                String Content = ContentEditText.getText().toString();
                if (Content != null && Content.length() > 0) {
                    CurrentTopic.setStatus(1);
                } else {
                    ToastUtil.showToast(this, "站内信内容不能为空");
                    return false;
                }
            } else {
                ToastUtil.showToast(this, "站内信标题不能为空");
                return false;
            }
            return true;
        } else {
            ToastUtil.showToast(this, "登录信息有错误，请重新登录");
            finish();
            return false;
        }
    }

    private void AddTopic() {
        if (CreatedTopicBvin != null) {
            AddTopicMessage(CreatedTopicBvin);
            return;
        }
        // The progress dialog is shown only when a topic is actually being created.
        showProgressDialog();
        attachAsyncTaskResult(new ApiAddTopic(this, CurrentTopic), new AsyncResult<ApiAddTopic.Response>() {
            @Override
            public void onSuccess(ApiAddTopic.Response response) {
                hideProgressDialog();
                if (response != null) {
                    // Any reply text other than this exact one stops the chain with
                    // CreatedTopicBvin still null, so the next attempt creates the topic again.
                    if (!response.message.equals("Topic Add OK")) {
                        ToastUtil.showToast(SendTopicMessageActivity.this, "发送站内信出现错误");
                        return;
                    }
                    // The response data is turned into text and taken as the new topic id. It is
                    // cached before the message step so a failed message can be retried without a
                    // second topic.
                    String TopicBvin = response.data.toString();
                    if (TopicBvin != null && TopicBvin.length() > 0) {
                        CreatedTopicBvin = TopicBvin;
                        AddTopicMessage(TopicBvin);
                    } else {
                        ToastUtil.showToast(SendTopicMessageActivity.this, "主题创建失败！");
                        finish();
                    }
                } else {
                    ToastUtil.showToast(SendTopicMessageActivity.this, "返回值为空");
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(SendTopicMessageActivity.this, "发送站内信出现错误");
            }
        });
    }

    private void AddTopicMessage(String TopicBvin) {
        TopicMessage SendTopicMessage = new TopicMessage();
        SendTopicMessage.setTopicbvin(TopicBvin);
        // The current user is fetched again at send time rather than reusing the one checked in
        // PrepareData.
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        SendTopicMessage.setSendbvin(CurrentUser.getBvin());
        SendTopicMessage.setContent(ContentEditText.getText().toString());

        attachAsyncTaskResult(new ApiAddTopicMessage(this, SendTopicMessage), new AsyncResult<ApiAddTopicMessage.Response>() {
            @Override
            public void onSuccess(ApiAddTopicMessage.Response response) {
                hideProgressDialog();
                if (response != null && response.message.equals("TopicMessage Add OK")) {
                    // With SMS chosen, the text is sent only when the intent supplied a non-empty
                    // phone number.
                    if (SendSMS) {
                        if (ResumePhoneNumber != null && ResumePhoneNumber.length() > 0) {
                            SendSms();
                        }
                    } else {
                        ToastUtil.showToast(SendTopicMessageActivity.this, "发送成功");
                        finish();
                    }
                } else {
                    ToastUtil.showToast(SendTopicMessageActivity.this, "发送站内信出现错误");
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(SendTopicMessageActivity.this, "发送站内信出现错误");
            }
        });
    }

    /**
     * The in-app message is already saved when this runs, so both outcomes close the page. The
     * success toast is shown for any reply, without checking its content.
     */
    private void SendSms() {
        attachAsyncTaskResult(new ApiSendTopicTextShortMessage(this, ResumePhoneNumber), new AsyncResult<ApiSendTopicTextShortMessage.Response>() {
            @Override
            public void onSuccess(ApiSendTopicTextShortMessage.Response response) {
                ToastUtil.showToast(SendTopicMessageActivity.this, "站内信，短消息，均发送成功");
                finish();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(SendTopicMessageActivity.this, "站内信发送成功，短信发送失败");
                finish();
            }
        });
    }


}
