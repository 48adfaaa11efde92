/*
 * Serves as the back-office human-resources hub: on creation it starts an async fetch of every
 * resume, validates the role and admin name from the launching intent, stores both in
 * HumanResourceSingleTon, and sets the toolbar subtitle from the role. Eight entries, each a label
 * and an icon, all route to one click handler, which only shows a toast until the fetch callback
 * sets DataReady. After that, each entry opens its screen, most of them passing the role string.
 * The fetched list is kept in BackgroundSingleTon, where OnlineResumeListActivity reads it instead
 * of requesting it again.
 */
package cn.alradex.alradex.BackgroundAdmin.HumanResource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.BackgroundAdmin.Event.EventListPage;
import cn.alradex.alradex.BackgroundAdmin.HumanResource.SingleTon.HumanResourceSingleTon;
import cn.alradex.alradex.BackgroundAdmin.HumanResource.api.ApiFetchAllResume;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.topic.MessageMainPage;

import java.util.List;

/**
 * Acts as the single click listener for every entry, telling them apart by comparing the clicked
 * view with the stored fields.
 */
public class HumanResourceBackendMainPage extends AsyncTaskActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private String CurrentRole;
    private String AdminUserName;
    private TextView NewResumeNeedToApproveTV,OldResumeNeedToApproveTV,OnlineResumeTV,AllResumeSearchTV;
    private ImageView NewResumeNeedToApproveIV,OldResumeNeedToApproveIV,OnlineResumeIV,AllResumeSearchIV;
    private TextView DeleteResumeTV, RewardPointRulesTV,EventHumanResourceTV,TopicsTV;
    private ImageView DeleteResumeIV, RewardPointRulesIV,EventHumanResourceIV,TopicsIV;
    /**
     * Holds the last successful fetch result; the screens opened from here read the copy placed in
     * BackgroundSingleTon, not this field.
     */
    private List<Resume> ResumeList;
    private boolean DataReady = false; //所有的数据是否ready，如果ready 在点击任何一个都不会toast提示数据准备中。


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.human_resource_backend_main_page_layout);

        //通过ASYNC TASK 获取全部简历列表
        DoGetResumeListData();


        toolbar = (Toolbar) findViewById(R.id.human_resource_backend_main_page_toolbar);
        Intent intent = getIntent();
        // The role is required: a missing or empty extra closes the screen and returns before
        // iniUI, so no listeners are attached.
        CurrentRole = intent.getStringExtra(Const.ROLE_INTO_HUMAN_RESOURCE);
        if (null != CurrentRole && CurrentRole.length() > 0) {
            // 有了ROLE以后，在SINGLETON里面保存这个ROLE
            HumanResourceSingleTon.getInstance().setAdminRole(CurrentRole);
        }else{
            ToastUtil.showToast(HumanResourceBackendMainPage.this, "管理员角色获取错误");
            finish();
            return;
        }

        // Exact string matches; any other non-empty role keeps the default subtitle and the screen
        // still proceeds.
        if (CurrentRole.equals("人力资源部主管")) {
            toolbar.setSubtitle("人力资源主页-主管权限");
        } else if (CurrentRole.equals("超级管理员")) {
            toolbar.setSubtitle("人力资源主页-超管权限");
        }else if (CurrentRole.equals("人力资源部员工")) {
            toolbar.setSubtitle("人力资源主页-员工权限");
        }

        // The admin name is also required, but after finish() here there is no return, so iniUI
        // below still runs while the activity closes.
        AdminUserName = intent.getStringExtra(Const.NAME_INTO_HUMAN_RESOURCE);
        if (null != AdminUserName && AdminUserName.length() > 0) {
            HumanResourceSingleTon.getInstance().setAdminName(AdminUserName);
        }else{
            ToastUtil.showToast(HumanResourceBackendMainPage.this, "管理员姓名获取错误");
            finish();
        }

        iniUI();
    }

    /**
     * Each label and icon pair registers this activity as listener, and onClick depends on these
     * fields being assigned here before any click can arrive.
     */
    private void iniUI() {
        //需要审批的简历
        NewResumeNeedToApproveTV = (TextView) findViewById(R.id.human_resource_main_new_resume_need_approval_text_view);
        NewResumeNeedToApproveIV = (ImageView) findViewById(R.id.human_resource_main_new_resume_need_approval_img);
        NewResumeNeedToApproveTV.setOnClickListener(this);
        NewResumeNeedToApproveIV.setOnClickListener(this);

        //2、修改后需要审批的简历
        OldResumeNeedToApproveTV = (TextView) findViewById(R.id.human_resource_main_has_chief_modify_resume_text_view);
        OldResumeNeedToApproveIV = (ImageView) findViewById(R.id.human_resource_main_has_chief_modify_resume_img);
        OldResumeNeedToApproveTV.setOnClickListener(this);
        OldResumeNeedToApproveIV.setOnClickListener(this);

        //3、在线简历
        OnlineResumeTV = (TextView) findViewById(R.id.human_resource_main_online_resume_text_view);
        OnlineResumeIV = (ImageView) findViewById(R.id.human_resource_main_online_resume_img);
        OnlineResumeTV.setOnClickListener(this);
        OnlineResumeIV.setOnClickListener(this);

        //4、话题
        TopicsIV = (ImageView)findViewById(R.id.human_resource_main_page_topics_image_view);
        TopicsTV = (TextView)findViewById(R.id.human_resource_main_page_topics_image_view_text_view);
        TopicsTV.setOnClickListener(this);
        TopicsIV.setOnClickListener(this);

        //5、全部简历查询
        AllResumeSearchIV = (ImageView) findViewById(R.id.human_resource_backend_main_page_search_resume_img);
        AllResumeSearchTV = (TextView) findViewById(R.id.human_resource_backend_main_page_search_resume_text_view);
        AllResumeSearchTV.setOnClickListener(this);
        AllResumeSearchIV.setOnClickListener(this);

        //6、删除简历
        DeleteResumeIV = (ImageView) findViewById(R.id.human_resource_delete_resume_img);
        DeleteResumeTV = (TextView) findViewById(R.id.human_resource_delete_resume_text_view);
        DeleteResumeIV.setOnClickListener(this);
        DeleteResumeTV.setOnClickListener(this);

        //7、积分规则
        RewardPointRulesIV = (ImageView)findViewById(R.id.human_resource_main_page_reward_point_rules_image_view);
        RewardPointRulesTV = (TextView)findViewById(R.id.human_resource_main_page_reward_point_rules_image_view_text_view);
        RewardPointRulesIV.setOnClickListener(this);
        RewardPointRulesTV.setOnClickListener(this);

        //8、活动。
        EventHumanResourceIV = (ImageView)findViewById(R.id.human_resource_main_page_event_main_page_image_view);
        EventHumanResourceTV = (TextView)findViewById(R.id.human_resource_main_page_event_main_page_image_view_text_view);
        EventHumanResourceIV.setOnClickListener(this);
        EventHumanResourceTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every entry, including the ones that only show a toast, is gated on DataReady, so a tap
        // before the fetch callback only shows the "data preparing" toast.
        if(DataReady){
            //SOLVE 新简历审批
            if (view == NewResumeNeedToApproveTV || view == NewResumeNeedToApproveIV) {
                Intent intent = new Intent(HumanResourceBackendMainPage.this, ResumeNeedApproveActivity.class);
                // The extras use literal keys rather than Const entries, so a receiver that looks
                // them up must use exactly the same text.
                intent.putExtra("后台人力资源管理人角色标签", CurrentRole);
                // New and modified resumes open the same activity; only this second extra's value
                // differs between the two entries.
                intent.putExtra("后台人力资源管理页面进入审批列表时，审批列表状态" , "页面属性是需要审批的新简历");
                startActivity(intent);
            }

            //SOLVE 编辑之后的简历审批
            else if (view == OldResumeNeedToApproveTV || view == OldResumeNeedToApproveIV) {
                Intent intent = new Intent(HumanResourceBackendMainPage.this, ResumeNeedApproveActivity.class);
                intent.putExtra("后台人力资源管理人角色标签", CurrentRole);
                intent.putExtra("后台人力资源管理页面进入审批列表时，审批列表状态" , "页面熟悉是需要审批的修改后的旧简历");
                startActivity(intent);
            }

            //SOLVE 在线简历
            else if (view == OnlineResumeTV || view == OnlineResumeIV) {
                Intent intent = new Intent(HumanResourceBackendMainPage.this, OnlineResumeListActivity.class);
                intent.putExtra("后台人力资源管理人角色标签", CurrentRole);
                startActivity(intent);
            }

            //SOLVE 话题
            else if (view == TopicsIV || view == TopicsTV) {
                // Topics gets a message-type extra from Const and no role.
                Intent intent = new Intent(HumanResourceBackendMainPage.this, MessageMainPage.class);
                intent.putExtra(Const.TOPIC_MESSAGE_TYPE,Const.TOPIC_MESSAGE_ALL);
                startActivity(intent);
            }

            //SOLVE 所有简历
            else if (view == AllResumeSearchIV || view == AllResumeSearchTV) {
                Intent intent = new Intent(HumanResourceBackendMainPage.this, AllResumeListActivity.class);
                intent.putExtra("后台人力资源管理人角色标签", CurrentRole);
                startActivity(intent);
            }

            //SOLVE 删除简历
            else if (view == DeleteResumeIV || view == DeleteResumeTV) {
                // Delete and the reward-point rules entry both only show the same toast and open
                // nothing.
                ToastUtil.showToast(HumanResourceBackendMainPage.this,"功能还在研发中！");
            }

            //TODO 积分规矩Page
            else if (view == RewardPointRulesIV || view == RewardPointRulesTV) {
                ToastUtil.showToast(HumanResourceBackendMainPage.this,"功能还在研发中！");
            }

            //SOLVE 活动了
            else if (view == EventHumanResourceIV || view == EventHumanResourceTV) {
                // The event list opens with no extras.
                Intent intent = new Intent(HumanResourceBackendMainPage.this,EventListPage.class);
                startActivity(intent);
            }
        }else{
            ToastUtil.showToast(HumanResourceBackendMainPage.this,"数据还在准备中！");
        }
    }

    /**
     * 获取全部简历列表
     */
    private void DoGetResumeListData() {
        // Registers ApiFetchAllResume with the callback pair below; both callbacks set DataReady,
        // so the gate in onClick opens whether the request succeeds or fails.
        attachAsyncTaskResult(new ApiFetchAllResume(HumanResourceBackendMainPage.this), new AsyncResult<ApiFetchAllResume.Response>() {

            @Override
            public void onSuccess(ApiFetchAllResume.Response result) {

                // Set before the result is checked, so clicks unlock even when the list comes back
                // empty.
                DataReady = true;

                hideProgressDialog();
                // A null response closes the hub; a non-null one with no data only shows a toast
                // and leaves the hub usable.
                if (result != null) {
                    ResumeList = result.data;
                    // With a null or empty list the singleton is not written, so it keeps whatever
                    // list it already held.
                    if (ResumeList != null && ResumeList.size() > 0) {
                        BackgroundSingleTon.getInstance().setResumeList(ResumeList);
                    }else{
                        ToastUtil.showToast(HumanResourceBackendMainPage.this,"暂时没有数据！");
                    }
                }else{
                    ToastUtil.showToast(HumanResourceBackendMainPage.this,"返回值为空！");
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                // The error path also closes the hub, and unlike onSuccess it does not call
                // hideProgressDialog.
                DataReady = true;
                ToastUtil.showToast(HumanResourceBackendMainPage.this,"后台出现错误！");
                finish();
            }
        });
    }
}
