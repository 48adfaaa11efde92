/*
 * Displays one resume read-only from the AllDataOfResume singleton and, on the admin entry path,
 * lets the reviewer change its approval status. On the admin path onCreate chains three server
 * calls: project list, then certificate list, then attachment list. Each call stores its result in
 * the singleton and starts the next one whether it succeeded or failed, and the attachment call
 * ends in RenderData, which fills every view from the singleton. Any other path hides the review
 * button and fetches only attachments, so RenderData uses whatever experience and certificate
 * lists the singleton already holds. The review dialog rewrites the resume's approval status,
 * sends it with ApiUpdateResume, may add reward points afterwards and can open the messaging
 * screen to notify the resume's user. A broadcast re-runs the attachment fetch, which renders the
 * whole page again.
 */
package cn.alradex.alradex.hr.resume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.api.ApiGetCertificationList;
import cn.alradex.alradex.hr.api.ApiGetProjectList;
import cn.alradex.alradex.hr.api.ApiUpdateResume;
import cn.alradex.alradex.hr.entity.AllDataOfResume;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.hr.entity.ResumeCertificate;
import cn.alradex.alradex.hr.entity.ResumeExperience;
import cn.alradex.alradex.hr.entity.RewardPointLevel;
import cn.alradex.alradex.hr.message.SendTopicMessageActivity;
import cn.alradex.alradex.hr.point.api.ApiAddRewardPoint;
import cn.alradex.alradex.hr.point.module.ResumeRewardPoint;
import cn.alradex.alradex.hr.resume.attachment.AttachmentDetail;
import cn.alradex.alradex.hr.resume.attachment.api.ApiGetResumeAttachmentList;
import cn.alradex.alradex.hr.resume.attachment.module.ResumeAttachment;
import cn.alradex.alradex.hr.utils.RewardPointLevelCalculate;
import cn.alradex.alradex.login.api.AppUser;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 即可给管理员使用，也可给发布简历者使用的简历预览
 */

public class ResumePreviewPage extends AsyncTaskActivity {

    /**
     * Scrolled to its top once in onCreate; no other method touches it after that.
     */
    private NestedScrollView nestedScrollView;

	/**
     * 控件列表
     */
    private RecyclerView ProjectExpRecyclerView; // 工作经验列表

    private RecyclerView CertificateListRecyclerView; // 证件证明明细 列表

    private RecyclerView EmployerCommentsRecyclerView; // 企业对简历修改的意见批注

    private RecyclerView AttachmentFilesRecyclerView; // 简历的附件

    private ImageView HeadImageView ; // 头像

    /**
     * 积分等级图标
     */
    private ImageView IV1 ;
    /**
     * IV1 to IV15 form fifteen numbered icon slots. getImageViewForRewardImage maps slot numbers 1
     * to 15 onto them, RewardPointLevelDisplay fills slots 1 to N in order, and only IV1 gets the
     * default icon when the level has no icons.
     */
    private ImageView IV2 ;
    private ImageView IV3 ;
    private ImageView IV4 ;
    private ImageView IV5 ;
    private ImageView IV6 ;
    private ImageView IV7 ;
    private ImageView IV8 ;
    private ImageView IV9 ;
    private ImageView IV10 ;
    private ImageView IV11 ;
    private ImageView IV12 ;
    private ImageView IV13 ;
    private ImageView IV14 ;
    private ImageView IV15 ;
    
    /**
     * These three lines show who approved at each review step. RenderData writes them from the
     * resume's approvefirst, approvesecond and approveedit fields, and falls back to the 暂无 text
     * when a field is null or empty.
     */
    private TextView ResumeFirstApproveOperator ; // 简历初审操作人
    private TextView ResumeSecondApproveOperator ; // 简历复核操作人
    private TextView ResumeAfterModifyApproveOperator ; // 简历修改后复审操作人

    /**
     * Set from the status code in RenderData, and changed again right after a dialog choice before
     * the page closes, so the new state shows without a reload.
     */
    private ImageView ApprovalStatusImageView; // 对管理员来说 ，简历的审核状态

    /**
     * Used for the styled short toasts after the update and reward calls; the static
     * ToastUtil.showToast is used elsewhere for plain messages.
     */
    private ToastUtil toastUtil = new ToastUtil(); // 提示信息

    /**
     * Read from the launch intent before InitUI runs, because InitUI builds the dialog options
     * from it. True gives a single option that sends the resume back; false gives approve and
     * reject.
     */
    private boolean IsOnlineResume = false ; // 是否是 在线简历的审核确认

    /**
     * Built once in InitUI and shown only from the review button's click handler.
     */
    AlertDialog ApprovalAlertDialog ; // 审核确认的 下拉框

    /**
     * 基本信息 部分
     */
    private TextView RealNameCheckTV ; // 实名认证
    private TextView RealNameAndGenderTV ; // 姓名、性别
    private TextView CityLivingTV ; // 居住城市
    private TextView LastUpdateDateTV ; // 简历最后刷新时间
    private TextView Age_Birth_Exp_TV ; // 年龄、生日、经验
    private TextView PhoneNumberTV ; // 手机号码
    private TextView EmailAddressTV ; // 电子邮件地址

    /**
     * 工作期望 部分
     */
    private TextView WantWorkInTheCityTV ;  // 期望城市
    private TextView ExpectSalaryTV ;  // 期望薪资
    private TextView ProfessionAreaTV ; // 工作的专业领域

    private TextView FindJobStatus_FirstDay_TV ; // 工作状态 、最早到岗
    private TextView ResumeApproveStatus ; // 简历的审批状态 、[普通人正式发布之前的、管理员是没有的]

    /**
     * 教育经历 部分
     */
    private TextView GraduateSchool_EducationLevel_TV ; // 毕业学校、最高学历
    private TextView Major_TV ; // 所学的专业

    /**
     * 个人评价 部分
     */
    private TextView SelfComments_TV ;  // 自我描述 、个人评价

    /**
     * 以下两个展示没有数据的提示信息
     */
    private TextView HasProjectExp_TV ; // 没有 项目经验的提示信息
    private TextView HasAttachmentFiles_TV ; // 没有 附件材料的提示信息

    /**
     * Left visible only on the admin path; onCreate hides it for every other launch, and it is the
     * only way the review dialog can open.
     */
    FloatingActionButton ResumeModifyButton;
    /**
     * Launch extra under Const.RESUME_LIST. When it equals Const.RESUME_LIST_TAG the page runs the
     * admin path, which affects both what is fetched and how attachments are opened.
     */
    String Tag ;

    /**
     * RealName, ResumeUserBvin and ResumePhoneNumber are copied from the resume in onCreate and
     * passed as extras to the messaging screen. A null or empty ResumeUserBvin blocks that screen
     * and shows a toast instead.
     */
    private String RealName ;
    /**
     * Key of the resume. It is sent to all three list requests and reused by the broadcast
     * receiver to re-fetch attachments.
     */
    private String CurrentResumeBvin ;
    private String ResumeUserBvin ;
    private String ResumePhoneNumber ;

    /**
     * Launch extra under Const.ALL_RESUME_LIST. When it carries that same constant, the review
     * button opens a general message to the user instead of the approval dialog.
     */
    private String NoNeedToPopApproveDialog = null;

    private  AppUser CurrentUser ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_preview_page_for_all_users);

        // Registered before any fetch starts and unregistered in onDestroy. Each broadcast with
        // this action re-runs the attachment fetch and therefore a full RenderData.
        IntentFilter intentFilter_refresh_attachment = new IntentFilter(Const.REFRESH_ATTACHMENT_LIST_IN_PREVIEW_RESUME);
        this.registerReceiver(refreshAttachment,intentFilter_refresh_attachment);


        Intent intent = getIntent();
        Tag = intent.getStringExtra(Const.RESUME_LIST); // 区分 管理员 和 普通用户
        NoNeedToPopApproveDialog = intent.getStringExtra(Const.ALL_RESUME_LIST) ;

        // Defaults to false when the extra is missing, which selects the offline two-option
        // dialog.
        IsOnlineResume = intent.getBooleanExtra(Const.RESUME_LIST_TAG_IS_ONLINE_RESUME, false);

        // Must run before the first RenderData, which loads the photo into HeadImageView and sets
        // the level icons.
        iniImageIV();

        nestedScrollView = findViewById(R.id.resume_preview_page_nested_scroll_view);
        nestedScrollView.scrollTo(0,0);

        /**
         * 工作经验列表
         */
        ProjectExpRecyclerView = findViewById(R.id.resume_preview_project_exp_list_recycler_view);
        // Each of the four lists gets a vertical layout, the same bottom spacing per item from
        // ItemDecoration and the default animator. Adapters are attached later, once data has
        // arrived.
        LinearLayoutManager ProjectExpLayoutManager = new LinearLayoutManager(this);
        ProjectExpRecyclerView.setLayoutManager(ProjectExpLayoutManager);
        ProjectExpRecyclerView.addItemDecoration(new ItemDecoration(this));
        ProjectExpRecyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         * 证件证明明细
         */
        CertificateListRecyclerView = findViewById(R.id.resume_preview_certificate_list_recycler_view);
        LinearLayoutManager CertificateListLayoutManager = new LinearLayoutManager(this);
        CertificateListRecyclerView.setLayoutManager(CertificateListLayoutManager);
        CertificateListRecyclerView.addItemDecoration(new ItemDecoration(this));
        CertificateListRecyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         * 企业对简历修改的意见批注
         */
        EmployerCommentsRecyclerView = findViewById(R.id.resume_preview_employer_comments_list_recycler_view);
        LinearLayoutManager EmployeeCommentsLayoutManager = new LinearLayoutManager(this);
        EmployerCommentsRecyclerView.setLayoutManager(EmployeeCommentsLayoutManager);
        EmployerCommentsRecyclerView.addItemDecoration(new ItemDecoration(this));
        EmployerCommentsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         * 附件材料列表
         */
        AttachmentFilesRecyclerView = findViewById(R.id.resume_preview_attachment_files_list_recycler_view);
        LinearLayoutManager AttachmentFilesLayoutManager = new LinearLayoutManager(this);
        AttachmentFilesRecyclerView.setLayoutManager(AttachmentFilesLayoutManager);
        AttachmentFilesRecyclerView.addItemDecoration(new ItemDecoration(this));
        AttachmentFilesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         *  开始 将简历的数据 展示到 UI 上
         */
        InitUI () ;

        // The resume itself is not fetched here: it must already be in the AllDataOfResume
        // singleton before this page starts, and these four fields are read from it once.
        Resume resume  = AllDataOfResume.getInstance().getResume() ;
        CurrentResumeBvin = resume.getBvin();
        ResumeUserBvin = resume.getUserbvin();
        ResumePhoneNumber = resume.getPhonenumber();
        RealName = resume.getRealname() ;

        // Admin path: starts the project, certificate and attachment chain that ends in
        // RenderData.
        if (Tag != null && Tag.equals(Const.RESUME_LIST_TAG) ){

            DoGetProjectExp () ;

        }else {// 不是 管理员 ，是普通用户

            // Other path: the review button is hidden and only attachments are fetched, so the
            // experience and certificate lists rendered are those already held by the singleton.
            ResumeModifyButton.setVisibility(View.GONE);
           // 获取 附件材料的 名称和bvin 值
            DoGetAttachmentFiles(CurrentResumeBvin);
        }

    } // onCreate



    /**
     * 获取 项目经历的详细内容 list
     */
    private void DoGetProjectExp () {

        // First link of the chain. Both callbacks store a result (null when nothing came back) and
        // both start DoGetCertificationList, so a failed project request never stops the page from
        // rendering.
        attachAsyncTaskResult(new ApiGetProjectList(this, CurrentResumeBvin), new AsyncResult<ApiGetProjectList.Response>() {
            @Override
            public void onSuccess(ApiGetProjectList.Response response) {

                // Called before the empty check so that the early return below still continues the
                // chain.
                DoGetCertificationList() ; // 获取 证件证明章节的 数据 和 附件文件的列表

                // A null response, null data and an empty list are treated alike and stored as
                // null, which RenderData shows as the no-projects hint.
                if (response==null || response.getData() == null || response.getData().size() <= 0) {

                    // 没有获取到 项目经验的列表数据
                    AllDataOfResume.getInstance().setResumeExperienceList(null) ;
                    
                    return;
                }
                
                List<ResumeExperience> resumeExperienceList = response.getData();

                AllDataOfResume.getInstance().setResumeExperienceList(resumeExperienceList) ;

            }

            @Override
            public void onError(Exception e) {
                // Replaces any list left in the singleton by an earlier resume, because RenderData
                // reads the singleton rather than this response.
                AllDataOfResume.getInstance().setResumeExperienceList(null) ;

                DoGetCertificationList() ; // 获取 证件证明章节的 数据 和 附件文件的列表
            }

        });
    } // DoGetProjectExp




    /**
     * 获取 证件证明章节的 数据和 附件文件的列表
     */
    private void DoGetCertificationList () {

        // Second link of the chain. It mirrors DoGetProjectExp: it stores the certificate list or
        // null and always moves on to the attachment fetch.
        attachAsyncTaskResult(new ApiGetCertificationList(this, CurrentResumeBvin), new AsyncResult<ApiGetCertificationList.Response>() {
            @Override
            public void onSuccess(ApiGetCertificationList.Response response) {

                /**
                 * 获取附件的名字，以及 附件保存在服务器上的 文件名字
                 */
                DoGetAttachmentFiles(CurrentResumeBvin);

                // Empty lists are stored as null; RenderData then shows the not-verified text and
                // sets no certificate adapter.
                if (response==null || response.getData() == null || response.getData().size() <= 0) {
                    // 没有获取到 证件证明 的列表数据
                    AllDataOfResume.getInstance().setResumeCertificateList(null) ;

                    return;

                }

                List<ResumeCertificate> certificateList = response.getData();
                AllDataOfResume.getInstance().setResumeCertificateList(certificateList) ;


            }

            @Override
            public void onError(Exception e) {

                // On error the stored list is set to null, like an empty result, and the chain
                // still continues.
                AllDataOfResume.getInstance().setResumeCertificateList(null) ;

                /**
                 * 获取附件的名字，以及 附件保存在服务器上的 文件名字
                 */
                DoGetAttachmentFiles(CurrentResumeBvin);

            }

        } );
    } // DoGetCertificationList



    /**
     * 要现获取到 简历、项目经验、证件证明列表之后，才获取到 附件列表，才去执行渲染的
     */

    private void DoGetAttachmentFiles(String resumevin){

        // Last link of the chain and the only caller of RenderData, so the page is drawn once the
        // attachment request answers either way. It is also called on its own by the non-admin
        // path and by the broadcast receiver.
        attachAsyncTaskResult(new ApiGetResumeAttachmentList(this, resumevin), new AsyncResult<ApiGetResumeAttachmentList.Response>() {
            @Override
            public void onSuccess(ApiGetResumeAttachmentList.Response response) {

                // 并不知道 会给我 返回 null 的数据，还是 返回 一个 数据个数是 0 的 list
                if (response==null || response.getData() == null || response.getData().size() <= 0) {
                    // 没有获取到附件列表 数据
                    setAdapterAttachmentFiles(new ArrayList<ResumeAttachment>());

                    // An empty adapter is set first so that a list from an earlier fetch is
                    // replaced; then the empty hint is shown.
                    HasAttachmentFiles_TV.setVisibility(View.VISIBLE);

                }else {
                    List<ResumeAttachment> file_list = response.getData();

                    setAdapterAttachmentFiles(file_list);

                    HasAttachmentFiles_TV.setVisibility(View.GONE);
                }

                // Rendering waits until this point because it reads the project and certificate
                // lists that the earlier links stored.
                RenderData();

            }// onSuccess

            @Override
            public void onError(Exception e) {

                // On error the attachment list and its hint stay as they were, and the rest of the
                // page still renders.
                RenderData();

            }// onError
        }) ;

    } // DoGetAttachmentFiles


    /**
     * Binds every view and builds the review dialog and the button's click handler. It runs before
     * onCreate copies the resume fields, but the handlers read those fields only when clicked.
     */
    private void InitUI () {

        ResumeFirstApproveOperator = findViewById(R.id.resume_preview_resume_first_approve_operator);
        ResumeSecondApproveOperator = findViewById(R.id.resume_preview_resume_second_approve_operator);
        ResumeAfterModifyApproveOperator = findViewById(R.id.resume_preview_resume_after_modify_approve_operator);

        /**
         * 初始化 弹出框
         */

        String[] ApprovalDecision;
        // Option order matters: the click handler treats index 0 as send back or approve and index
        // 1 as reject. The online variant has only index 0.
        if(IsOnlineResume) {
            ApprovalDecision = new String[] {"退回简历到待审核"};
        }else{
            ApprovalDecision = new String[]{"审核通过", "审核拒绝"};
        }

        AlertDialog.Builder ApprovalDecisionBuilder = new AlertDialog.Builder(this);

        ApprovalDecisionBuilder.setItems(ApprovalDecision, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The dialog edits the shared resume object in place, so the new status and
                // approver name are also what a later RenderData would show.
                Resume resume = AllDataOfResume.getInstance().getResume() ;
                if (which == 0 ) {

                    if(IsOnlineResume){

                        // Online resume: the status goes to 3 whatever it was, the update is sent
                        // without reward points, and the messaging screen opens with a send-back
                        // notice for the user.
                        resume.setApprovalstatus(3);// 审核不通过的、需要修改的
                        ApprovalResumeByAdmin (resume, null) ;
                        ApprovalStatusImageView.setImageResource(R.drawable.resume_need_modify);

                        /**
                         * 给 用户发送通知
                         */
                        Intent intent = new Intent(ResumePreviewPage.this, SendTopicMessageActivity.class);
                        intent.putExtra(Const.REFUSE_WHOS_RESUME, ResumeUserBvin);
                        intent.putExtra(Const.TO_SEND_TOPIC_PAGE_PHONE_NUMBER, ResumePhoneNumber);
                        intent.putExtra(Const.TO_SEND_TOPIC_REAL_NAME, RealName);

                        String Message_To_Send = "您的简历被退回到待修改审核状态" ;
                        intent.putExtra(Const.REFUSE_WHOS_RESUME_MESSAGE,Message_To_Send);

                        if (ResumeUserBvin != null && ResumeUserBvin.length() > 0 ) {
                            startActivity(intent);
                        }else{
                            ToastUtil.showToast(ResumePreviewPage.this, "简历的用户信息有缺失。");
                        }

                    }else{ // 是离线简历

                        // Offline approve moves the status one step. 1 becomes 2 and records the
                        // first approver; 2 becomes 4, records the second approver and adds
                        // points; 3 becomes 4 and records the approver after edits. Any other
                        // status, such as 0, 4 or null, sends nothing, but the page still closes.
                        if (resume.getApprovalstatus()!= null && resume.getApprovalstatus().equals(1)){ // 当前状态是 初次审核中
                            resume.setApprovalstatus(2);

                            // The approver's name is the current admin's last name followed
                            // directly by the first name with no space; for example, last name "A"
                            // and first name "B" give "AB".
                            AppUser current = BackgroundSingleTon.getInstance().getCurrentUser() ;
                            String ApprovefirstName = current.getLastname()+ current.getFirstname() ;
                            resume.setApprovefirst(ApprovefirstName);

                            ApprovalResumeByAdmin(resume, null) ;
                            ApprovalStatusImageView.setImageResource(R.drawable.resume_is_in_process);

                            ToastUtil.showToast(ResumePreviewPage.this, "初审通过！");

                        }else if (resume.getApprovalstatus()!= null && resume.getApprovalstatus().equals(2)){ // 当前状态就是复核状态
                            resume.setApprovalstatus(4);

                            AppUser current = BackgroundSingleTon.getInstance().getCurrentUser() ;
                            String ApprovesecondName = current.getLastname()+ current.getFirstname() ;
                            resume.setApprovesecond(ApprovesecondName);

                            /**
                             * 用户碰到了 给用户加积分的操作
                             */
                            ResumeRewardPoint resumeRewardPoint = new ResumeRewardPoint() ;
                            // Only the final approval of a first-time offline resume builds a
                            // reward record. It carries the operator, the cause, the resume key
                            // and a change of 250 points, and it is sent only after the resume
                            // update succeeds.
                            resumeRewardPoint.setOperator(current.getLastname()+ current.getFirstname());
                            resumeRewardPoint.setCause(Const.Reward_Point_Pass_Approval_Resume);
                            resumeRewardPoint.setResumebvin(resume.getBvin());
                            resumeRewardPoint.setVariation(250);

                            // Passing the record makes ApprovalResumeByAdmin call AddRewardPoint
                            // on success; every other branch passes null, so no points are added
                            // there.
                            ApprovalResumeByAdmin(resume, resumeRewardPoint) ;

                            ApprovalStatusImageView.setImageResource(R.drawable.resume_already_online);
                            ToastUtil.showToast(ResumePreviewPage.this,"复审通过！");

                        }else if (resume.getApprovalstatus()!= null && resume.getApprovalstatus().equals(3)) {
                            // 当前是修改审核状态 、通过

                            resume.setApprovalstatus(4);

                            // The after-edit approval fills only approveedit; approvefirst and
                            // approvesecond keep their earlier values.
                            AppUser current = BackgroundSingleTon.getInstance().getCurrentUser() ;
                            String Approveedit = current.getLastname()+ current.getFirstname() ;
                            resume.setApproveedit(Approveedit);

                            ApprovalResumeByAdmin(resume, null) ;

                            ApprovalStatusImageView.setImageResource(R.drawable.resume_already_online);
                            ToastUtil.showToast(ResumePreviewPage.this, "修改后审核通过！");
                            
                        }
                    }

                    // The page closes after the chosen approve branch, whether or not a request
                    // was sent.
                    finish();
                }

                else if (which == 1) {

                    // Reject: statuses 1 and 2 become 0, status 3 stays 3, and any other status is
                    // left unchanged. The update is sent in every case, and then the messaging
                    // screen opens with a rejection notice.
                    if (resume.getApprovalstatus() != null && resume.getApprovalstatus().equals(1)) {

                        resume.setApprovalstatus(0);// 审核没有通过的

                    } else if (resume.getApprovalstatus() != null && resume.getApprovalstatus().equals(2)) {
                        resume.setApprovalstatus(0);
                    }else if(resume.getApprovalstatus() != null && resume.getApprovalstatus().equals(3)){
                        resume.setApprovalstatus(3) ; // 继续 给用户提需要修改的建议
                    }

                    ApprovalResumeByAdmin(resume, null);

                    ApprovalStatusImageView.setImageResource(R.drawable.resume_need_modify);

                    /**
                     * 给用户发信息，表示他们的简历没有审核通过
                     */
                    Intent intent = new Intent(ResumePreviewPage.this, SendTopicMessageActivity.class);
                    intent.putExtra(Const.REFUSE_WHOS_RESUME, ResumeUserBvin);
                    intent.putExtra(Const.TO_SEND_TOPIC_PAGE_PHONE_NUMBER, ResumePhoneNumber);
                    intent.putExtra(Const.TO_SEND_TOPIC_REAL_NAME, RealName);

                    String Message_To_Send = "您的简历审核未通过";
                    intent.putExtra(Const.REFUSE_WHOS_RESUME_MESSAGE, Message_To_Send);

                    // The messaging screen needs the user key; without it only a toast is shown,
                    // and the page closes either way.
                    if (ResumeUserBvin != null && ResumeUserBvin.length() > 0) {
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(ResumePreviewPage.this, "简历的用户信息有缺失。");
                    }

                    finish();

                }
            }

        });

        ApprovalAlertDialog = ApprovalDecisionBuilder.create();

        /**
         * 给管理员提供 审核简历的 UI
         */
        ResumeModifyButton = findViewById(R.id.resume_preview_page_admin_modify_button);

        // Click handler for the review button, which onCreate leaves visible only on the admin
        // path.
        ResumeModifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checked at click time. A launch marked by Const.ALL_RESUME_LIST opens a free
                // message to the user, with Const.WRITE_A_COMMON_LETTER as its text, and no status
                // can be changed from there.
                if (NoNeedToPopApproveDialog != null && NoNeedToPopApproveDialog.equals(Const.ALL_RESUME_LIST)){

                    Intent intent = new Intent(ResumePreviewPage.this, SendTopicMessageActivity.class);
                    intent.putExtra(Const.REFUSE_WHOS_RESUME, ResumeUserBvin);
                    intent.putExtra(Const.TO_SEND_TOPIC_PAGE_PHONE_NUMBER, ResumePhoneNumber);
                    intent.putExtra(Const.TO_SEND_TOPIC_REAL_NAME, RealName);

                    String Message_To_Send = Const.WRITE_A_COMMON_LETTER;
                    intent.putExtra(Const.REFUSE_WHOS_RESUME_MESSAGE, Message_To_Send);

                    if (ResumeUserBvin != null && ResumeUserBvin.length() > 0) {
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(ResumePreviewPage.this, "简历的用户信息有缺失。");
                    }

                }else {

                    ApprovalAlertDialog.show() ;
                }

            }
        });



        /**
         * 一些审批状态就可以展示出来了。
         */

        ApprovalStatusImageView = findViewById(R.id.resume_main_page_approval_status_for_admin_image);
        // Moved to the top of its parent's drawing order so that sibling views do not cover the
        // status stamp.
        ApprovalStatusImageView.bringToFront();

        /**
         * 基本信息部分
         */
        RealNameCheckTV = findViewById(R.id.resume_main_page_base_info_header_text_view_edit_) ;
        RealNameAndGenderTV = findViewById(R.id.resume_preview_base_info_section_name_gender);
        CityLivingTV = findViewById(R.id.resume_preview_base_info_living_city_text_view);
        LastUpdateDateTV = findViewById(R.id.resume_preview_base_info_last_update_time_text_view);
        Age_Birth_Exp_TV = findViewById(R.id.resume_preview_base_info_age_birthday_exp);
        PhoneNumberTV = findViewById(R.id.resume_preview_base_info_phone_number_input_text_view);
        EmailAddressTV = findViewById(R.id.resume_preview_base_info_email_address_text_view);

        /**
         * 工作期望 部分
         */
        WantWorkInTheCityTV = findViewById(R.id.resume_preview_job_expectation_want_what_city) ;
        ExpectSalaryTV = findViewById(R.id.resume_preview_job_expectation_expect_salary_text_view);
        ProfessionAreaTV = findViewById(R.id.resume_preview_job_expectation_major_text_view);

        FindJobStatus_FirstDay_TV = findViewById(R.id.resume_preview_job_expectation_current_status_text_view) ;

        /**
         * 教育经历 部分
         */
        GraduateSchool_EducationLevel_TV = findViewById(R.id.resume_preview_education_exp_university_and_education_background_text_view);
        Major_TV = findViewById(R.id.resume_preview_education_exp_department_text_view);

        /**
         * 自我描述 部分
         */
        SelfComments_TV = findViewById(R.id.resume_preview_self_comments_content_text_view);

        /**
         * 没有项目经验  附件材料的 提示信息
         */
        HasProjectExp_TV = findViewById(R.id.resume_preview_project_exp_list_null_list_tag);
        HasAttachmentFiles_TV = findViewById(R.id.resume_preview_attachment_files_list_null_list_tag);

        // Shows the status as text from ResumeMainPage.ResumeApproveStatusString; it is set in
        // RenderData like the other fields.
        ResumeApproveStatus = findViewById(R.id.resume_preview_resume_approve_status_display_text_view);
    }

    // 管理员点击了审核提交按钮
    private void ApprovalResumeByAdmin (Resume resume,ResumeRewardPoint resumeRewardPoint) {

        // Sends the whole edited resume. Success is recognised only when the reply message equals
        // "Resume Update OK" exactly; any other reply shows the error toast and skips the reward
        // points.
        attachAsyncTaskResult(new ApiUpdateResume(this, resume, null), new AsyncResult<ApiUpdateResume.Response>() {
            @Override
            public void onSuccess(ApiUpdateResume.Response response) {
                if (response != null && response.message.equals("Resume Update OK") ) {

                    // Points are added only after the update is confirmed and only for a positive
                    // change, so a failed update never grants points. With a reward, the
                    // completion toast comes from AddRewardPoint instead of from here.
                    if (resumeRewardPoint!=null && resumeRewardPoint.getVariation()> 0) {
                        AddRewardPoint(resumeRewardPoint) ;
                    }else {
                        toastUtil.Short(ResumePreviewPage.this, "审核操作完成！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                    }

                }else {
                    toastUtil.Short(ResumePreviewPage.this,"操作报错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                }

            }

            @Override
            public void onError(Exception e) {
                toastUtil.Short(ResumePreviewPage.this,"后台出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
            }
        });

    } // ApprovalResumeByAdmin


    private void AddRewardPoint (ResumeRewardPoint resumeRewardPoint) {

        // Either outcome shows a single toast, so a rewarded approval also ends with just one
        // message.
        attachAsyncTaskResult(new ApiAddRewardPoint(this, resumeRewardPoint), new AsyncResult<ApiAddRewardPoint.Response>() {
            @Override
            public void onSuccess(ApiAddRewardPoint.Response response) {

                toastUtil.Short(ResumePreviewPage.this,"审核操作完成！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
            }

            @Override
            public void onError(Exception e) {
                toastUtil.Short(ResumePreviewPage.this,"后台出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();

            }
        });

    } // AddRewardPoint




    /**
     *  将数据渲染到 UI 上去。
     */

    // 真正执行 将 数据渲染到 UI 上的操作
    private void RenderData () {

        // Fills every view from the singleton. It runs once per attachment answer, so it can run
        // again on each refresh broadcast and must set each field outright rather than add to it.
        Resume resume  = AllDataOfResume.getInstance().getResume() ;

        /**
         * 头像图片，之前没机会触发，得到 头像图片的 url，现在要到这个地方，才能触发 头像的地址 和头像的加载
         */

        if ( resume.getPhotourl() != null && resume.getPhotourl().length() > 0 ){
            // The photo URL is the server host, the backend app path, "/files/" and the stored
            // photo name, passed through UtilsTools.ConvertCorrectPath. With no photo name, the
            // image view is left untouched.
            String path = UtilsTools.ConvertCorrectPath(Server.getHost()+ Server.getBackendApp() +"/files/" + resume.getPhotourl());
            Glide.with(this).load(path).into(HeadImageView);
        }

        /**
         * 证件证明列表
         */
        List<ResumeCertificate> certificateList = AllDataOfResume.getInstance().getResumeCertificateList() ;

        /**
         * 项目列表
         */
        List<ResumeExperience> resumeExperienceList = AllDataOfResume.getInstance().getResumeExperienceList() ;

        // Codes 0, 1 and 3 share the needs-modify stamp, 2 shows in-process and 4 shows online;
        // null or any other code leaves the current image.
        Integer ApprovalStatus = resume.getApprovalstatus();
        if (ApprovalStatus!=null){

           if (ApprovalStatus.intValue() == 0){
                ApprovalStatusImageView.setImageResource(R.drawable.resume_need_modify); // 离线简历的————审核不通过

            }else if (ApprovalStatus.intValue()==1){ // 待审核
               ApprovalStatusImageView.setImageResource(R.drawable.resume_need_modify);

            }else if (ApprovalStatus.intValue() ==2 ){ // 复审中
                ApprovalStatusImageView.setImageResource(R.drawable.resume_is_in_process);

            }else if (ApprovalStatus.intValue() ==3 ){ // 需要修改后 再审核的——离线简历
               ApprovalStatusImageView.setImageResource(R.drawable.resume_need_modify);

            }else if (ApprovalStatus.intValue() ==4 ){ // 展示在线的————离线简历的审核通过、在线简历的审核通过
                ApprovalStatusImageView.setImageResource(R.drawable.resume_already_online);
            }
        }

        /**
         * 基本信息部分
         */
        String Real_name = resume.getRealname() ;
        String Gender =  resume.getGender();
        // Any gender value other than "male" is shown with the female label.
        String GenderUI = Gender.equals("male")? "男" : "女";

        RealNameAndGenderTV.setText(Real_name+ " | " + GenderUI);


        String CurrentCity = "居住地 ： " + resume.getCurrentaddress();
        CityLivingTV.setText(CurrentCity);


        String LastUpdateData = UtilsTools.NewStampToDateWithOutTime(resume.getLastupdated());
        String LastUpdate = "简历最后刷新时间 ： " + LastUpdateData;
        LastUpdateDateTV.setText(LastUpdate);


        // The line joins age, birth date and years of working with " | "; for example, age 30 and
        // 5 years give "30岁 | <birth date> | 5年工作经验".
        String Age = UtilsTools.CalculateAge(resume.getDateofbirth()) +"岁" ;
        String Birthday =  UtilsTools.NewStampToDateWithOutTime(resume.getDateofbirth()) ;
        String WorkExpVal = resume.getYearsofworking() + "年工作经验" ;

        Age_Birth_Exp_TV.setText(Age + " | "+ Birthday + " | " + WorkExpVal);

        PhoneNumberTV.setText(resume.getPhonenumber());
        EmailAddressTV.setText(resume.getEmailaddress());


        /**
         * 工作期望 部分
         */
        WantWorkInTheCityTV.setText(resume.getCurrentaddress());


        Integer YearSalary = resume.getExpectedsalary(); // 单位 是 万
        // A null or negative expected salary shows "--". Zero passes the check and shows "0.0万/月".
        if (YearSalary!=null && (YearSalary.intValue() > -1 ) ) {

            // Divides the yearly figure by 12 in float and rounds half up to two places. For
            // example, 25 gives 2.0833 and then 2.08, so the text reads "2.08万/月" followed by "(
            // 年薪：25万 )". 24 gives "2.0万/月", since Double.toString keeps one decimal place.
            BigDecimal bigDecimal = new BigDecimal((float) YearSalary / 12);
            double MonthSalaryDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            String MonthSalary = Double.valueOf(MonthSalaryDouble).toString() + "万/月";

            // 期望薪资
            String ExpectMonthSalary = "期望薪资 ： "+   MonthSalary + " ；" + " ( 年薪：" + YearSalary + "万 )";

            ExpectSalaryTV.setText(ExpectMonthSalary);

        }else {
            ExpectSalaryTV.setText("期望薪资 ： --");
        }

        ProfessionAreaTV.setText(resume.getProfession());


        /**
         * 最早到岗时间
         */
        String FindJobStatus =  resume.getJobhuntingstatus();
        Integer EarlistDate_Index =  resume.getEarliestdate();
        String EarlistDate_ ="";
        // Indexes 0, 1, 2, 3 and 6 map to immediate arrival and to one, two, three and six months;
        // a null or negative index shows the 未填写 text.
        if (EarlistDate_Index!=null && EarlistDate_Index.intValue() > -1 ) {

            if (EarlistDate_Index.intValue() == 0){
                EarlistDate_ = "可立即到岗";
            }else if (EarlistDate_Index.intValue() == 1){
                EarlistDate_ = "一个月内";
            }else if (EarlistDate_Index.intValue() == 2){
                EarlistDate_ = "两个月内";
            }else if (EarlistDate_Index.intValue() == 3){
                EarlistDate_ = "三个月内";
            }else if (EarlistDate_Index.intValue() == 6){
                EarlistDate_ = "半年内";
            }
        }else{
            EarlistDate_ = "未填写";
        }

        FindJobStatus_FirstDay_TV.setText(FindJobStatus + " | "+ EarlistDate_);


        /**
         * 教育经历 部分
         */
        String GraduateSchool = resume.getGraduateschool();
        String EducationLevel =  resume.getEducation();
        GraduateSchool_EducationLevel_TV.setText(GraduateSchool+ " | " + EducationLevel);

        String Major = resume.getGraduatemajor();
        Major_TV.setText(Major);


        /**
         * 个人评价 评论
         */
        SelfComments_TV.setText(resume.getSelfdescription());


        /**
         * 渲染 项目经验列表
         */

        if ( resumeExperienceList != null && resumeExperienceList.size() > 0 ){

            // The project adapter reads the singleton list itself, so it is created only when that
            // list has items; otherwise the no-projects hint is shown.
            HasProjectExp_TV.setVisibility(View.GONE);

            setAdapterProjectExp();

        }else{ // 没有 项目经验作为提示信息
            HasProjectExp_TV.setVisibility(View.VISIBLE);

        }


        /**
         * 渲染证件证明列表
         */

        if (certificateList != null && certificateList.size() > 0) {

            // Counts as verified when some certificate is the ID card and has a front image; the
            // green color is applied only on this branch.
            if ( IsRealNameCheck(certificateList) ) { // 实名认证情况
                RealNameCheckTV.setTextColor(getColor(R.color.RealEndGreen));
                RealNameCheckTV.setText("实名认证:已认证");
            }else {
                RealNameCheckTV.setText("实名认证:未认证");
            }

            // Like the project adapter, this one takes the singleton list when it is constructed,
            // and that list is non-empty at this point.
            setAdapterCertificateList();

        }else { // 没有证件证书信息
            RealNameCheckTV.setText("实名认证:未认证");
        }

        /**
         *   简历的审核状态
         */

        // 展示审核的状态
        ResumeApproveStatus.setText(ResumeMainPage.ResumeApproveStatusString(resume.getApprovalstatus())) ;

        /**
         * 渲染用户积分和用户的等级
         */
        Integer usrRewardPoint = resume.getResumerewardpoint();
        RewardPointLevel rewardPointLevel = null;
        // Null, zero or negative points are shown as the level for 1 point, so the row always has
        // a level to draw.
        if(usrRewardPoint != null && usrRewardPoint.intValue() > 0){
            rewardPointLevel = RewardPointLevelCalculate. CalculateLeve(usrRewardPoint.intValue()) ;
        }else {
            rewardPointLevel = RewardPointLevelCalculate. CalculateLeve(1) ;
        }

        RewardPointLevelDisplay (rewardPointLevel) ;


        /// 展示审批人员
        if (resume.getApprovefirst()!=null && resume.getApprovefirst().length() >  0){
            ResumeFirstApproveOperator.setText("简历初审人 : " + resume.getApprovefirst());
        }else{
            ResumeFirstApproveOperator.setText("简历初审人 : 暂无");
        }

        if (resume.getApprovesecond()!=null && resume.getApprovesecond().length() >  0){
            ResumeSecondApproveOperator.setText("简历复核人 : " + resume.getApprovesecond());
        }else{
            ResumeSecondApproveOperator.setText("简历复核人 : 暂无");
        }

        if (resume.getApproveedit()!=null && resume.getApproveedit().length()>0){
            ResumeAfterModifyApproveOperator.setText("简历修改后复审人 : " + resume.getApproveedit());
        }else{
            ResumeAfterModifyApproveOperator.setText("简历修改后复审人 : 暂无");
        }

    } // RenderData

    /**
     * Returns true if at least one certificate is named "身份证" and has a non-empty front image URL.
     * The flag is only ever set to true, so later entries cannot turn it back to false; an empty
     * list gives false.
     */
    private boolean IsRealNameCheck (List<ResumeCertificate> certificateList) {

        ResumeCertificate certificate = null ;
        boolean returnBool = false;
        for (int i = 0 ; i<certificateList.size(); i++){
            certificate = certificateList.get(i);

            if ( certificate.getName().equals("身份证")){

                if (certificate.getFronturl()!=null && certificate.getFronturl().length() > 0){
                    returnBool = true ;
                }


            }

        }

        return returnBool ;
    } // IsRealNameCheck



    /**
     * Each call builds a new adapter so that it picks up the list the singleton holds now.
     */
    private void setAdapterProjectExp(){
        ProjectExpListAdapter emailAdapter = new ProjectExpListAdapter();
        ProjectExpRecyclerView.setAdapter(emailAdapter);
    }

    private void setAdapterCertificateList () {

        CertificateListAdapter certificateListAdapter = new CertificateListAdapter();
        CertificateListRecyclerView.setAdapter(certificateListAdapter);
    }

    private void setAdapterEmployeeCommentsList() {

        EmployeeCommentsListAdapter employeeCommentsListAdapter = new EmployeeCommentsListAdapter() ;
        EmployerCommentsRecyclerView.setAdapter(employeeCommentsListAdapter);
    }

    /**
     * Unlike the other two adapters, the attachment adapter keeps the list it is given instead of
     * reading the singleton.
     */
    private void setAdapterAttachmentFiles (List<ResumeAttachment> file_list) {

        AttachmentFilesListAdapter attachmentFilesListAdapter = new AttachmentFilesListAdapter(file_list);

        AttachmentFilesRecyclerView.setAdapter(attachmentFilesListAdapter);

    }



    /**
     * Binds the fifteen level slots and the photo view once, from onCreate.
     */
    private void iniImageIV(){
        IV1 = (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_1); IV2 = (ImageView)  findViewById(R.id.resume_main_page_pre_reward_point_level_image_2);  IV3= (ImageView) findViewById(R.id.resume_main_page_pre_reward_point_level_image_3);
        IV4 = (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_4); IV5= (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_5); IV6= (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_6);
        IV7= (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_7); IV8= (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_8); IV9= (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_9);
        IV10= (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_10); IV11= (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_11); IV12= (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_12);
        IV13= (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_13);IV14= (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_14); IV15= (ImageView)findViewById(R.id.resume_main_page_pre_reward_point_level_image_15);
        HeadImageView = (ImageView)findViewById(R.id.resume_main_page_user_true_head_image_img);
    }

    /**
     * Maps a 1-based slot number to its view; 0 or any number above 15 returns null.
     */
    private ImageView getImageViewForRewardImage (int ImageNum ) {

        ImageView imageView = null ;
        switch (ImageNum) {
            case 1 :
                imageView = IV1 ; break;
            case 2 :imageView = IV2 ; break;
            case 3 :imageView = IV3 ; break;
            case 4 :imageView = IV4 ; break;
            case 5 :imageView = IV5 ; break;
            case 6 :imageView = IV6 ; break;
            case 7 :imageView = IV7 ; break;
            case 8 :imageView = IV8 ; break;
            case 9 :imageView = IV9 ; break;
            case 10 :imageView = IV10 ; break;
            case 11 :imageView = IV11 ; break;
            case 12 :imageView = IV12 ; break;
            case 13 :imageView = IV13 ; break;
            case 14 :imageView = IV14 ; break;
            case 15 :imageView = IV15 ; break;

            default:
        }
        return imageView ;
    }

    /**
     * Draws the level as a row of icons. The four counts from RewardPointLevel are summed, and
     * slot i gets the icon type that RewardPointLevelCalculate chooses for position i given those
     * counts. For example, counts 1, 0, 2 and 1 fill slots 1 to 4.
     */
    private void RewardPointLevelDisplay (RewardPointLevel rewardPointLevel) {

        int CrownRewardPointLevel = rewardPointLevel.getCrown() ;
        int TrophyRewardPointLevel = rewardPointLevel.getTrophy() ;
        int MedalRewardPointLevel = rewardPointLevel.getMedal() ;
        int StarRewardPointLevel = rewardPointLevel.getStar() ;

        int ImageCount = CrownRewardPointLevel + TrophyRewardPointLevel + MedalRewardPointLevel + StarRewardPointLevel ;

        // When the total is zero, only IV1 is set, to the level-one icon.
        if (ImageCount > 0 ) {

            for (int i = 1; i<=ImageCount; i++){

                int ImageType = RewardPointLevelCalculate. CalculateTheTypeForRewardIV(i, CrownRewardPointLevel, TrophyRewardPointLevel, MedalRewardPointLevel, StarRewardPointLevel ) ;
                ImageView IV = getImageViewForRewardImage(i);

                RewardPointLevelCalculate.setRewardImage(IV, ImageType);

            }
        } else {
            // 默认的 积分显示在 第一级别上
            IV1.setImageResource(R.drawable.resume_reward_point_level_one);
        }
    } // RewardPointLevelDisplay




    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not stay registered after
        // the activity is destroyed.
        unregisterReceiver(refreshAttachment);
        super.onDestroy();
    }

    /**
     * Runs DoGetAttachmentFiles again for the same resume key. That call ends in RenderData, which
     * redraws the whole page, not only the attachment list.
     */
    BroadcastReceiver refreshAttachment = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /**
             * 刷新 附件列表
             */
            DoGetAttachmentFiles(CurrentResumeBvin);
        }
    };

    /**
     * Adds spacing only: it gives each item a bottom offset and draws nothing, so items are
     * separated by empty space.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public ItemDecoration(Context context) {
            // The gap height is read once, in pixels, from the badge_height_padding dimension.
            this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is changed; the other sides keep what super set.
            outRect.bottom = dividerHeight;
        }
    }

    /**
     *
     * 附件 的 Adapter
     */

    // 附件材料的内容 绑定
    class  AttachmentFilesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The list passed in; the empty list from the no-attachment case gives zero rows.
         */
        List<ResumeAttachment> DataList ;

        public  AttachmentFilesListAdapter (List<ResumeAttachment> file_list) {

            this.DataList = file_list;

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(ResumePreviewPage.this);
            View view = layoutInflater.inflate(R.layout.attachment_list_item_layout, parent, false);

            return new AttachmentListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            AttachmentListViewHolder AttachmentListViewHolder = (AttachmentListViewHolder)holder;

            ResumeAttachment attachment = DataList.get(position);
            AttachmentListViewHolder.AttachmentFilesNameTV.setText(attachment.getName());

        }

        @Override
        public int getItemCount() {
            return DataList.size();
        }

        /**
         * Clicks are taken on the card view, not on the whole row.
         */
        class  AttachmentListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView AttachmentFilesNameTV;
            private CardView cardView ;

            public AttachmentListViewHolder(View view) {
                super(view);

                AttachmentFilesNameTV = view.findViewById(R.id.attachment_list_name_text_view);
                cardView = view.findViewById(R.id.attachment_list_item_card_view);

                cardView.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {

                int i = getAdapterPosition();
                ResumeAttachment resumeAttachment = DataList.get(i);

                Intent intent = new Intent( ResumePreviewPage.this , AttachmentDetail.class);

                // Admin launches add a flag extra whose key and value are both
                // Const.ADMIN_TO_ATTACHMENT_DETAIL alongside the attachment; other launches pass
                // only the attachment.
                if ( Tag != null  && Tag.equals(Const.RESUME_LIST_TAG)){ // 管理员点击进入展示的附件链接信息

                    // The attachment travels as an intent extra, so ResumeAttachment has to be
                    // Serializable or Parcelable.
                    intent.putExtra(Const.TO_ATTACHMENT_DETAIL_PAGE, resumeAttachment) ;
                    intent.putExtra(Const.ADMIN_TO_ATTACHMENT_DETAIL, Const.ADMIN_TO_ATTACHMENT_DETAIL);

                    startActivity(intent);

                }else{  // 简历的主人点击附件链接，进入到附件的详情页面
                    intent.putExtra(Const.TO_ATTACHMENT_DETAIL_PAGE, resumeAttachment) ;

                    startActivity(intent);

                }
            }
        }
    }



    /**
     *
     * 证件 的 Adapter
     */
    class CertificateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Read once when the adapter is created; RenderData creates it only when this list is
         * non-empty.
         */
        List<ResumeCertificate> data = AllDataOfResume.getInstance().getResumeCertificateList();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(ResumePreviewPage.this);
            View view = layoutInflater.inflate(R.layout.resume_preview_certificate_list_item_layout,parent,false);
            return new CertificateListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            CertificateListViewHolder viewHolder = (CertificateListViewHolder) holder;

            ResumeCertificate item = data.get(position);

            // True shows the 证件 label and false shows the 证书 label.
            if (item.getIspapersorcertificate()){
                viewHolder.AOrB.setText("证件");
            }else{
                viewHolder.AOrB.setText("证书");

            }
            viewHolder.FileNameTV.setText(item.getName()); // 证件证明 的名称

            String Need_modify_number = item.getNumber();
            String AfterModifyNumber = "" ;
            // A number longer than four characters keeps only its last four characters behind nine
            // asterisks; for example, a 12-character number ending in 9012 shows as
            // "*********9012". Shorter numbers are shown in full.
            if (Need_modify_number.length() > 4 ){
                AfterModifyNumber = "*********" + Need_modify_number.substring(Need_modify_number.length()-4) ;
            }else{
                AfterModifyNumber = Need_modify_number;
            }

            viewHolder.FileNumberTV.setText(AfterModifyNumber);// 证件证明 的 identify key

            // The card image URL is built the same way as the photo URL in RenderData, using the
            // certificate's front image name.
            String FrontUrl = UtilsTools.ConvertCorrectPath(Server.getHost()+ Server.getBackendApp() +"/files/" + item.getFronturl());

            Glide.with(ResumePreviewPage.this).load(FrontUrl).into(viewHolder.FrontImageView);

        }

        @Override
        public int getItemCount() {
            return data.size()  ;
        }

        class CertificateListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private CardView cardView;
            private TextView HasCheckedTV ; // 已经认证过
            private TextView AOrB ; // 是证件还是证书 的标签
            private TextView FileNameTV;
            private TextView FileNumberTV; // 证件证明的 identify key
            private ImageView FrontImageView ; // 证件证明的照片的展示

            public CertificateListViewHolder(@NonNull View itemView) {
                super(itemView);

                cardView = itemView.findViewById(R.id.resume_preview_certificate_list_item_card_view) ;
                HasCheckedTV = itemView.findViewById(R.id.resume_preview_certificate_approve_status) ;
                AOrB = itemView.findViewById(R.id.resume_preview_project_list_item_project_name_tag_display) ;
                FileNameTV = itemView.findViewById(R.id.resume_preview_certificate_attach_name_tag_display);
                FileNumberTV = itemView.findViewById(R.id.resume_preview_certificate_attach_key_tag_display);
                FrontImageView = itemView.findViewById(R.id.resume_preview_certificate_image_view_);

                cardView.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                int i = getAdapterPosition();
                ResumeCertificate item = data.get(i);

                // Opens the certificate detail screen with the tapped certificate as an extra.
                Intent intent = new Intent(ResumePreviewPage.this, ResumeCertificateOutPut.class);

                intent.putExtra(Const.RESUME_CERTIFICATION_ITEM, item);

                startActivity(intent);

            }
        }

    } // CertificateListAdapter



    /**
     *
     * 项目经验 的 Adapter
     */
    class ProjectExpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Follows the same rule as the certificate adapter: it is created only when the singleton
         * list has items.
         */
        List<ResumeExperience> data = AllDataOfResume.getInstance().getResumeExperienceList();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(ResumePreviewPage.this);
            View view = layoutInflater.inflate(R.layout.resume_preview_project_exp_item_layout,parent,false);
            return new ProjectExpViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


            ProjectExpViewHolder viewHolder = (ProjectExpViewHolder) holder;

            ResumeExperience item = data.get(position);

            viewHolder.ProjectName.setText(item.getProject());
            viewHolder.ProjectDescription.setText(item.getProjectdescription());
            viewHolder.DutyDescription.setText(item.getPositiondescription());

            // The period text is the begin and end stamps formatted by
            // UtilsTools.NewStampToDateWithOutTimeUseDot and joined with " ~ ".
            String BeginTime = UtilsTools.NewStampToDateWithOutTimeUseDot(item.getBegintime());
            String EndTime = UtilsTools.NewStampToDateWithOutTimeUseDot(item.getEndtime());

            String DateTimeString = BeginTime + " ~ " + EndTime;

            viewHolder.DateTV.setText(DateTimeString);
        }

        @Override
        public int getItemCount() {
            return data.size()  ;
        }

        class ProjectExpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private CardView cardView;
            private TextView ProjectName;
            private TextView DateTV;
            private TextView ProjectDescription;
            private TextView DutyDescription;

            public ProjectExpViewHolder(@NonNull View itemView) {
                super(itemView);

                cardView = itemView.findViewById(R.id.resume_preview_project_exp_item_card_view) ;
                ProjectName = itemView.findViewById(R.id.resume_preview_project_list_item_project_name_tag_display) ;
                DateTV = itemView.findViewById(R.id.resume_preview_project_list_item_project_time_display);
                ProjectDescription = itemView.findViewById(R.id.resume_preview_project_list_item_project_description_tag_display);
                DutyDescription = itemView.findViewById(R.id.resume_preview_project_list_item_project_your_job_description_tag_display);

                cardView.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {

                int i = getAdapterPosition();
                ResumeExperience item = data.get(i);

                // Opens the project detail screen with the tapped experience as an extra.
                Intent intent = new Intent(ResumePreviewPage.this, ResumeProjectItemOutPut.class);
                intent.putExtra(Const.RESUME_PROJECT_ITEM, item);
                startActivity(intent);
            }
        } // ProjectExpViewHolder

    } // ProjectExpListAdapter



    /**
     *
     * 对 简历修改的批注 的 Adapter
     */
    class EmployeeCommentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(ResumePreviewPage.this);
            View view = layoutInflater.inflate(R.layout.resume_preview_employee_comments_item_layout,parent,false);
            return new EmployeeCommentsListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        }

        @Override
        public int getItemCount() {
            return 2;
        }


        class EmployeeCommentsListViewHolder extends RecyclerView.ViewHolder{


            public EmployeeCommentsListViewHolder(@NonNull View itemView) {
                super(itemView);

            }

        } // EmployeeCommentsListViewHolder

    } // EmployeeCommentsListAdapter



}
