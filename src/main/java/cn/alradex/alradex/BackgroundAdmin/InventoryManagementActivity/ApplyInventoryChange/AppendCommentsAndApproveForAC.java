/*
 * Shows one inventory change record and lets the current user append a comment to it, escalate it
 * to the super administrator, or approve it. The record comes in as an intent extra, and the user
 * comes from BackgroundSingleTon. RoleJudgement enables, disables or hides the buttons from the
 * record's flags and the user's role. Each action reads the comment field and builds a request
 * keyed by the record's bvin and the user's bvin. It then runs an async API task, and its callback
 * hides the progress dialog, shows a toast, sends a refresh broadcast on success and closes the
 * screen in every outcome.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.api.ApiAppendCommentsForAC;
import cn.alradex.alradex.BackgroundAdmin.api.ApiApproveApplyChangeInventory;
import cn.alradex.alradex.BackgroundAdmin.api.ApiAskForEscalate;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordApprove;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordComment;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordEscalate;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordForList;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.AppUser;

public class AppendCommentsAndApproveForAC extends AsyncTaskActivity {

    private Toolbar toolbar;
    /**
     * The record under review, read from the intent in onCreate and used by the title and by every
     * request as the record key (crbvin).
     */
    private ProductInventoryChangeRecordForList ThisItem;

    private AppCompatButton SubmitComments;
    private AppCompatButton AskSupervisor;
    private AppCompatButton ApproveButton;
    private EditText CommentsEditText;
    /**
     * Assigned only in RoleJudgement, at the end of onCreate, so it is set before any button can
     * be clicked.
     */
    private AppUser CurrentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.append_comments_and_approve_for_apply_change_layout);
        Intent intent = getIntent();
        // The caller must put the record under this key, because the title, subtitle and every
        // action use it without a null check.
        ThisItem = (ProductInventoryChangeRecordForList)intent.getSerializableExtra(Const.INVENTORY_HISTORY_APPLY_CHANGE_ITEM_DATA);

        toolbar = (Toolbar)findViewById(R.id.append_comments_and_approve_for_ac_tool_bar);
        toolbar.setTitle(ThisItem.getCrno().toString());
        // The subtitle is the record's creation stamp, formatted by UtilsTools.
        String DateStr = UtilsTools.NewStampToDate(ThisItem.getCreatedate());
        toolbar.setSubtitle(DateStr);

        SubmitComments = (AppCompatButton)findViewById(R.id.append_comments_and_approve_append_comments_button);
        SubmitComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitComments();
            }
        });

        AskSupervisor = (AppCompatButton)findViewById(R.id.append_comments_and_approve_ask_supervisor_button);
        AskSupervisor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskEscalate();
            }
        });

        ApproveButton = (AppCompatButton)findViewById(R.id.append_comments_and_approve_approve_button);
        ApproveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApproveTheApplyChange();
            }
        });

        CommentsEditText = (EditText) findViewById(R.id.append_comments_in_ac_edit_text);
        // Enter hides the keyboard and is consumed. Back and Delete return false, so default
        // handling still runs. Every other hardware key also returns false and reaches the
        // field.
        CommentsEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//如果是回车键
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //强制隐藏键盘
                    }
                    return true;
                }else if(keyCode == KeyEvent.KEYCODE_DEL){
                    // The Delete branch acts only on ACTION_DOWN, so one press is not handled
                    // twice for its down and up events.
                    if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
                        int index =CommentsEditText.getSelectionStart();//获取光标的位置
                        Editable editable = CommentsEditText.getText();//获取EditText的文字
                        editable.delete(index, index);
                    }
                }else if(keyCode == KeyEvent.KEYCODE_BACK){
                }else{
                    return false;
                }
                return false;
            }
        });

        // Runs after all views are bound, because it changes the buttons' state and may close the
        // activity; nothing in onCreate follows it.
        RoleJudgement();
    }

    /**
     * Role strings are compared exactly. A super administrator never sees the escalate button and
     * can approve unless the record is already approved. The two logistics roles can escalate and
     * approve until the record is approved or already escalated. Any other role gets a toast and
     * the screen closes. Example: a logistics user opens a record with approved null and
     * needadmininvolved 1, so both buttons are disabled with the "already submitted" text.
     */
    private void RoleJudgement(){
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        Integer ApproveStatus = ThisItem.getApproved();
        // The null check comes first because comparing a null Integer to 1 would unbox it and
        // throw.
        if(ApproveStatus!=null && ApproveStatus == 1){
            ApproveButton.setEnabled(false);
            ApproveButton.setText("记录已通过审批");
        }
        if(CurrentUser.getUserCurrentRole().equals("超级管理员")){
            AskSupervisor.setVisibility(View.GONE);
        }else if(CurrentUser.getUserCurrentRole().equals("物流部员工") || CurrentUser.getUserCurrentRole().equals("物流部主管")){
            // Approval takes priority, so the escalation flag is only checked for records that are
            // not yet approved.
            if(ApproveStatus!=null && ApproveStatus == 1){
                AskSupervisor.setEnabled(false);
                AskSupervisor.setText("记录已通过审批,不能提交超管");
            }else {
                Integer AskSupervisorTag = ThisItem.getNeedadmininvolved();
                if(AskSupervisorTag!=null && AskSupervisorTag == 1){
                    AskSupervisor.setEnabled(false);
                    AskSupervisor.setText("已经提交超管审批");
                    ApproveButton.setEnabled(false);
                    ApproveButton.setText("已经提交超管审批，按钮不可用");
                }
            }
        }else{
            ToastUtil.showToast(this,"没有进入该页面的权限！");
            finish();
        }

    }

    /**
     * Sends the approval with the record key and approver bvin. It is enabled only when
     * RoleJudgement left the approve button on.
     */
    private void ApproveTheApplyChange(){
        showProgressDialog("通过审批...");
        String Content = CommentsEditText.getText().toString();
        ProductInventoryChangeRecordApprove item = new ProductInventoryChangeRecordApprove();
        item.setCrbvin(ThisItem.getBvin());
        item.setApproveby(CurrentUser.getBvin());
        if(Content!=null && Content.length()>0){
            item.setApprovecomment(Content);
        }else {
            item.setApprovecomment("通过审批（本条记录为系统自动生成）");
        }
        ApiApproveApplyChangeInventory task = new ApiApproveApplyChangeInventory(this,item);
        // The callback runs when the task finishes; success with a null response is treated as a
        // failure.
        attachAsyncTaskResult(task, new AsyncResult<ApiApproveApplyChangeInventory.Response>() {
            @Override
            public void onSuccess(ApiApproveApplyChangeInventory.Response response) {
                hideProgressDialog();
                if(response!=null){
                    ToastUtil.showToast(AppendCommentsAndApproveForAC.this,"审批提交成功");
                    //使用广播的方式进行局部界面的刷新
                    Intent intent=new Intent(Const.APPLY_CHANGE_APPROVE_REFRESH);
                    sendBroadcast(intent);
                    // The activity finishes in each of the three outcomes, so the user must reopen
                    // the record to try again after an error.
                    finish();
                }else {
                    ToastUtil.showToast(AppendCommentsAndApproveForAC.this,"审批提交发生错误");
                    finish();
                }
            }
            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(AppendCommentsAndApproveForAC.this,"后台发生错误！");
                finish();
            }
        });
    }

    /**
     * Asks the super administrator to take over the record; the same empty-comment substitution as
     * approval applies, with its own fixed text.
     */
    private void AskEscalate(){
        showProgressDialog("提交上级审批...");
        String Content = CommentsEditText.getText().toString();
        ProductInventoryChangeRecordEscalate item = new ProductInventoryChangeRecordEscalate();
        item.setCrbvin(ThisItem.getBvin());
        item.setCreateBy(CurrentUser.getBvin());
        if(Content!=null && Content.length()>0){
            item.setEscalateComment(Content);
        }else {
            item.setEscalateComment("提交上级审批（本条记录为系统自动生成）");
        }
        ApiAskForEscalate task = new ApiAskForEscalate(this,item);
        attachAsyncTaskResult(task, new AsyncResult<ApiAskForEscalate.Response>() {
            @Override
            public void onSuccess(ApiAskForEscalate.Response response) {
                hideProgressDialog();
                if(response!=null){
                    ToastUtil.showToast(AppendCommentsAndApproveForAC.this,"提交超管审批成功");
                    //使用广播的方式进行局部界面的刷新
                    Intent intent=new Intent(Const.APPLY_CHANGE_ASK_SUPERVISOR);
                    sendBroadcast(intent);
                    finish();
                }else {
                    ToastUtil.showToast(AppendCommentsAndApproveForAC.this,"提交发生错误");
                    finish();
                }
            }
            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(AppendCommentsAndApproveForAC.this,"后台发生错误！");
                finish();
            }
        });
    }

    /**
     * Unlike the other two actions, an empty comment is rejected and no request is sent.
     */
    private void SubmitComments(){
        showProgressDialog("提交备注...");
        String Content = CommentsEditText.getText().toString();
        ProductInventoryChangeRecordComment item = new ProductInventoryChangeRecordComment();
        // The request fields are filled only on this branch, since the object is discarded when
        // the field is empty.
        if (Content != null && Content.length()>0){
            item.setComment(Content);
            item.setCreateby(CurrentUser.getBvin());
            item.setCrbvin(ThisItem.getBvin());
            ApiAppendCommentsForAC task = new ApiAppendCommentsForAC(this,item);
            attachAsyncTaskResult(task, new AsyncResult<ApiAppendCommentsForAC.Response>() {
                @Override
                public void onSuccess(ApiAppendCommentsForAC.Response response) {
                    hideProgressDialog();
                    if(response!=null){
                        ToastUtil.showToast(AppendCommentsAndApproveForAC.this,"数据提交成功");
                        //使用广播的方式进行局部界面的刷新
                        Intent intent=new Intent(Const.APPLY_CHANGE_COMMENTS_REFRESH);
                        sendBroadcast(intent);
                        finish();
                    }else {
                        ToastUtil.showToast(AppendCommentsAndApproveForAC.this,"数据提交发生错误");
                        finish();
                    }
                }
                @Override
                public void onError(Exception e) {
                    hideProgressDialog();
                    ToastUtil.showToast(AppendCommentsAndApproveForAC.this,"后台发生错误！");
                    finish();
                }
            });
        }else {
            // The dialog opened above is closed at once, and the activity stays open so the user
            // can type a comment and retry.
            hideProgressDialog();
            ToastUtil.showToast(this, "无备注内容");
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back sends no broadcast, so no listener is told to refresh.
        super.onBackPressed();
        finish();
    }
}
