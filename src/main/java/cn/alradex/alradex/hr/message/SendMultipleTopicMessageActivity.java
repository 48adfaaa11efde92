/*
 * Lets a staff user send one in-app message to several resume owners at once, with an optional SMS
 * reminder. onCreate reads the recipient resumes from the intent, shows their names and builds a
 * yes/no dialog that the toolbar send action opens once DataCheck passes. Either button stores the
 * SMS choice in SendSMS and starts a chain where each step runs only from the previous step's
 * success callback. First AddTopics creates all topics in one call, then AddTopicMessages adds one
 * message per returned topic id, then SendMultipleSms optionally texts the collected numbers.
 * ResumeList, TopicList and SendSMS are the state these steps share.
 */
package cn.alradex.alradex.hr.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.api.ApiSendMultipleTopicTextShortMessage;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.topic.Api.ApiAddMultipleTopic;
import cn.alradex.alradex.topic.Api.ApiAddMultipleTopicMessage;
import cn.alradex.alradex.topic.entity.Topic;
import cn.alradex.alradex.topic.entity.TopicMessage;

import java.util.ArrayList;
import java.util.List;

public class SendMultipleTopicMessageActivity extends AsyncTaskActivity {
    private Toolbar toolbar;
    private EditText TopicOfMessageEditText;
    private EditText ContentEditText;
    private AppUser CurrentUser;
    private TextView SendToTextView;
    /**
     * Set by the dialog buttons before the chain starts, but read only after the messages have
     * been saved.
     */
    private boolean SendSMS = false;
    /**
     * Built once in onCreate and shown again on every send press that passes validation.
     */
    AlertDialog alertDialog;
    ArrayList<Resume> ResumeList;
    /**
     * Rebuilt by each DataCheck call, with one Topic per resume in ResumeList order, and then sent
     * as-is by AddTopics.
     */
    List<Topic> TopicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_resume_topic_message_multiple_send_page);

        Intent intent = getIntent();
        ResumeList = (ArrayList<Resume>) intent.getSerializableExtra(Const.MULTIPLE_TOPIC_SEND);
        // finish() does not stop this method, so the return is what keeps the rest of onCreate
        // from running against a null or empty list.
        if (ResumeList == null || ResumeList.size() <= 0) {
            finish();
            ToastUtil.showToast(this, "收信人列表为空");
            return;
        }

        toolbar = (Toolbar) findViewById(R.id.hr_resume_multiple_topic_send_toolbar);
        toolbar.setTitle("多人站内信发送");
        toolbar.inflateMenu(R.menu.hr_refuse_resume_send_topic_message_menu);
        // Every menu item click is consumed; the dialog appears only for the send item and only
        // when DataCheck succeeds.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.ic_hr_refuse_resume_send_message_id) {
                if (DataCheck()) {
                    alertDialog.show();
                }
            }
            return true;
        });

        SendToTextView = (TextView) findViewById(R.id.hr_resume_send_multiple_topic_address_list);
        TopicOfMessageEditText = (EditText) findViewById(R.id.hr_resume_send_multiple_topic_title);
        ContentEditText = (EditText) findViewById(R.id.hr_resume_send_multiple_topic_content);

        // Joins non-null real names with a full-width comma. The list stays null until the first
        // name is found, so no separator leads it. For example, names A, null, B give "A，B".
        String SendAddressList = null;
        for (int i = 0; i < ResumeList.size(); i++) {
            String RealName = ResumeList.get(i).getRealname();
            if (SendAddressList != null && SendAddressList.length() > 0) {
                if (RealName != null) {
                    SendAddressList = SendAddressList + "，" + RealName;
                }
            } else {
                if (RealName != null) {
                    SendAddressList = RealName;
                }
            }
        }
        // If every name is null, the text view keeps whatever the layout gave it.
        if (SendAddressList != null && SendAddressList.length() > 0) {
            SendToTextView.setText(SendAddressList);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("发送本条站内信时，是否同时发送一条提醒短信给用户？");

        // Both buttons record the choice and then run the same chain; the flag changes behaviour
        // only at the final step.
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SendSMS = false;
                AddTopics();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SendSMS = true;
                AddTopics();
            }
        });
        alertDialog = builder.create();
    }

    /**
     * Checks the title first and then the content, stopping with a toast at the first empty one.
     * On success it builds a fresh TopicList, so pressing send several times never piles up
     * topics. The staff bvin is set only when a current user with a non-empty bvin exists, and
     * every topic gets status 1.
     */
    private boolean DataCheck() {
        String TopicTitle = TopicOfMessageEditText.getText().toString();
        if (TopicTitle == null || TopicTitle.length() <= 0) {
            ToastUtil.showToast(this, "站内信的主题不能为空");
            return false;
        }
        String Content = ContentEditText.getText().toString();
        if (Content == null || Content.length() <= 0) {
            ToastUtil.showToast(this, "内容不能为空");
            return false;
        }
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();

        TopicList = new ArrayList<>();
        for (int i = 0; i < ResumeList.size(); i++) {
            Topic CurrentTopic = new Topic();
            if (CurrentUser != null && CurrentUser.getBvin() != null && CurrentUser.getBvin().length() > 0) {
                CurrentTopic.setStaffbvin(CurrentUser.getBvin());
            }
            CurrentTopic.setUserbvin(ResumeList.get(i).getUserbvin());
            CurrentTopic.setStatus(1);
            CurrentTopic.setTitle(TopicTitle);

            TopicList.add(CurrentTopic);
        }
        return true;
    }

    /**
     * Sends the whole TopicList in one request. A null response or an empty id list only shows a
     * toast and leaves the page open with its input.
     */
    private void AddTopics() {
        attachAsyncTaskResult(new ApiAddMultipleTopic(this, TopicList), new AsyncResult<ApiAddMultipleTopic.Response>() {
            @Override
            public void onSuccess(ApiAddMultipleTopic.Response response) {
                if (response != null) {
                    List<String> topicBvinList = response.GetBvinList();
                    if (topicBvinList != null && topicBvinList.size() > 0) {
                        AddTopicMessages(topicBvinList);
                    } else {
                        ToastUtil.showToast(SendMultipleTopicMessageActivity.this, "添加主题失败");
                    }
                } else {
                    ToastUtil.showToast(SendMultipleTopicMessageActivity.this, "添加主题失败");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(SendMultipleTopicMessageActivity.this, "后台接口报错");
            }
        });
    }

    /**
     * Creates one message per returned topic id, in the returned order, so the message count
     * follows the server's id list rather than ResumeList. Each message takes the current user's
     * bvin and the content field's text as it reads at this moment.
     */
    private void AddTopicMessages(List<String> topicBvinList) {
        List<TopicMessage> TopicMessageList = new ArrayList<>();
        for (int i = 0; i < topicBvinList.size(); i++) {
            String TopicBvin = topicBvinList.get(i);
            TopicMessage CurrentTopicMessage = new TopicMessage();
            CurrentTopicMessage.setTopicbvin(TopicBvin);
            CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
            CurrentTopicMessage.setSendbvin(CurrentUser.getBvin());
            String Content = ContentEditText.getText().toString();
            CurrentTopicMessage.setContent(Content);

            TopicMessageList.add(CurrentTopicMessage);
        }

        attachAsyncTaskResult(new ApiAddMultipleTopicMessage(this, TopicMessageList), new AsyncResult<ApiAddMultipleTopicMessage.Response>() {
            @Override
            public void onSuccess(ApiAddMultipleTopicMessage.Response response) {
                // Success requires this exact message text; any other reply shows a failure toast
                // and closes the page.
                if (response != null && response.message.equals("TopicMessages Add OK")) {
                    if (SendSMS) {
                        // Collects only non-empty phone numbers. For example, three resumes with
                        // one blank number give a list of two. If none remain, the messages still
                        // count as sent and the page closes without an SMS.
                        List<String> PhoneNumberList = new ArrayList<>();
                        for (int i = 0; i < ResumeList.size(); i++) {
                            String PhoneNumber = ResumeList.get(i).getPhonenumber();
                            if (PhoneNumber != null && PhoneNumber.length() > 0) {
                                PhoneNumberList.add(PhoneNumber);
                            }
                        }
                        if (PhoneNumberList.size() > 0) {
                            SendMultipleSms(PhoneNumberList);
                        } else {
                            ToastUtil.showToast(SendMultipleTopicMessageActivity.this, "发送成功,电话列表为空，故没有发送短信");
                            finish();
                        }
                    } else {
                        ToastUtil.showToast(SendMultipleTopicMessageActivity.this, "发送成功");
                        finish();
                    }
                } else {
                    ToastUtil.showToast(SendMultipleTopicMessageActivity.this, "添加消息失败");
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(SendMultipleTopicMessageActivity.this, "后台接口报错");
            }
        });
    }

    /**
     * Texts every collected number in one request. Because the messages are already saved, both
     * outcomes close the page, and only the toast wording shows whether the SMS part matched
     * "Success".
     */
    private void SendMultipleSms(List<String> phoneNumberList) {
        attachAsyncTaskResult(new ApiSendMultipleTopicTextShortMessage(this, phoneNumberList), new AsyncResult<ApiSendMultipleTopicTextShortMessage.Response>() {
            @Override
            public void onSuccess(ApiSendMultipleTopicTextShortMessage.Response response) {
                if(response.message.equals("Success")){
                    ToastUtil.showToast(SendMultipleTopicMessageActivity.this, "所有站内信，短消息，均发送成功");
                }else{
                    ToastUtil.showToast(SendMultipleTopicMessageActivity.this, "站内信发送成功，短消息发送有错误出现");
                }
                finish();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(SendMultipleTopicMessageActivity.this, "站内信发送成功，短消息发送有错误出现");
                finish();
            }
        });
    }
}
