/*
 * Lets the user edit the self-description of a Resume passed in through the intent and save it to
 * the server. onCreate reads the entity, attaches a TextWatcher that keeps a count label current
 * and trims input past MaxNum, then pre-fills the EditText. The toolbar save item checks the text
 * length, copies the text into the entity and calls ModifyResume. ModifyResume runs
 * ApiUpdateResume through the base activity's async helper, broadcasts a refresh on success and
 * finishes the activity in every outcome.
 */
package cn.alradex.alradex.hr.resume;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.api.ApiUpdateResume;
import cn.alradex.alradex.hr.entity.Resume;

public class ResumeSelfComments extends AsyncTaskActivity {

    private EditText SelfComments;

    private TextView WordNumberTextView;
    //字数基数
    private int num = 0;
    //字数上限
    private int MaxNum = 250;
    //用户实体数据
   Resume CurrentEntry;
    //消息提示框
    private ToastUtil toastUtil = new ToastUtil();

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_self_comments_layout);
        //获取数据实体
        CurrentEntry = (Resume) getIntent().getSerializableExtra(Const.RESUME_ENTITY_DATA);
        //工具栏设置
        toolbar = findViewById(R.id.resume_self_comments_app_bar_layout_tool_bar);
        toolbar.setTitle("自我评价");
        toolbar.inflateMenu(R.menu.save_content_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //点击保存
                if (item.getItemId() == R.id.resume_self_comments_tool_save_button) {
                    // The text falls into three bands: empty gives a toast, 1 to 49 characters
                    // opens a dialog, and 50 or more is saved. For example, 49 characters are
                    // refused while exactly 50 go through.
                    String SelfCommentsText = SelfComments.getText().toString();
                    //判断用户是否输入了数据
                    if (SelfCommentsText != null && SelfCommentsText.length() > 0) {
                        //字符少于50提示
                        if (SelfCommentsText.length() < 50) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ResumeSelfComments.this);
                            builder.setMessage("自我评价请大于50字！");
                            // The button's listener is empty, so the dialog only closes and the
                            // typed text stays in the field for further editing.
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            // The entity must be updated before ModifyResume, because the update
                            // request is built from CurrentEntry inside that call.
                            CurrentEntry.setSelfdescription(SelfCommentsText);
                            ModifyResume();
                        }
                    } else {
                        ToastUtil.showToast(ResumeSelfComments.this, "请填写自我评价！");
                    }
                }
                // Returns true for every menu item, so the click counts as handled even when it is
                // not the save button.
                return true;
            }
        });
        //输入字符个数
        WordNumberTextView = findViewById(R.id.resume_self_comments_input_number_text_view);
        //输入框
        SelfComments = findViewById(R.id.resume_self_comments_info_edit_text);
        //输入字符限制
        SelfComments.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;//输入框控制之前
            private int selectionStart;//光标开始位置
            private int selectionEnd;//光标结束

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the text after the change so afterTextChanged can compare its length with
                // MaxNum.
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // num is 0 and never changed here, so the counter shows the plain text length,
                // e.g. "120/250".
                int len = s.length() + num;
                //设置字符限制提示
                WordNumberTextView.setText(len + "/" + MaxNum);
                //监听光标开始位置
                selectionStart = SelfComments.getSelectionStart();
                //监听光标结束位置
                selectionEnd = SelfComments.getSelectionEnd();
                //最后一次文字长度大于最大限制
                if (lastText.length() > MaxNum) {
                    //删除已输入的字
                    s.delete(selectionStart - 1, selectionEnd);
                    // The delete above removes the character just before the cursor. Typing a
                    // 251st character at the end gives start = end = 251, and delete(250, 251)
                    // drops it, leaving 250. setText then fires this watcher again with 250
                    // characters, which redraws the counter as 250/250 without trimming again.
                    int tempSelection = selectionEnd;
                    //设置输入框内容
                    SelfComments.setText(s);
                    //设置光标位置
                    SelfComments.setSelection(tempSelection);
                    //提示最大限制
                    ToastUtil.showToast(ResumeSelfComments.this, "超过最大数字限制！");
                }
            }
        });
        //获取个人信息
        String SelfComm = CurrentEntry.getSelfdescription();
        // The watcher is attached before this pre-fill, so setText also updates the counter to the
        // loaded length. A null or empty description leaves the field untouched.
        if (SelfComm != null) {
            //判断用户是否输入了数据
            if (SelfComm.length() > 0) {
                SelfComments.setText(SelfComm);
            }
        }
    }

    private void ModifyResume() {
        // The progress dialog shown here is hidden again in both callbacks.
        showProgressDialog();
        attachAsyncTaskResult(new ApiUpdateResume(this, CurrentEntry, null), new AsyncResult<ApiUpdateResume.Response>() {
            @Override
            public void onSuccess(ApiUpdateResume.Response data) {
                hideProgressDialog();
                // Success is recognised only by this exact message text; any other message, or a
                // null response, shows the error toast instead. The broadcast lets a receiver
                // registered for RESUME_REFRESH_MAIN_PAGE_RECEIVER reload the resume.
                if (data != null && data.message.equals("Resume Update OK")) {
                    toastUtil.Short(ResumeSelfComments.this, "信息修改成功！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                    Intent intent = new Intent(Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                    sendBroadcast(intent);
                } else {
                    toastUtil.Short(ResumeSelfComments.this, "信息修改出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                }

                // The activity closes whatever the outcome, so a refused save also returns the
                // user to the previous screen.
                finish();
            }

            @Override
            public void onError(Exception error) {
                // A failed request also finishes the activity, so the edited text is not kept on
                // this screen.
                toastUtil.Short(ResumeSelfComments.this, "后台出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                finish();
                hideProgressDialog();
            }
        });
    }
}
