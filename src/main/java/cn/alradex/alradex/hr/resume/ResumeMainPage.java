/*
 * Shows the signed-in user's resume dashboard: base details, project experience, certificates,
 * reward points with level icons, and a new-message badge. Header and card controls open the
 * related edit or list screens. Loading is a chain of callbacks: base info, then project list,
 * then the topic list, then certificates, then reward points. After base info succeeds with data,
 * each later step is started in both the success and error path of the one before, so one failed
 * step does not stop the rest. The loaded Resume is kept in CurrentResume and copied, with the
 * lists, into the AllDataOfResume singleton, and most buttons check it before opening another
 * screen. A broadcast on the refresh action re-runs the whole chain, and this page sends that
 * broadcast itself after a successful resume refresh.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.api.ApiGetBaseInfo;
import cn.alradex.alradex.hr.api.ApiGetCertificationList;
import cn.alradex.alradex.hr.api.ApiGetProjectList;
import cn.alradex.alradex.hr.api.ApiUpdateResume;
import cn.alradex.alradex.hr.entity.AllDataOfResume;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.hr.entity.ResumeCertificate;
import cn.alradex.alradex.hr.entity.ResumeExperience;
import cn.alradex.alradex.hr.entity.RewardPointLevel;
import cn.alradex.alradex.hr.point.ResumeRewardPointPage;
import cn.alradex.alradex.hr.point.api.ApiGetAllRewardPointList;
import cn.alradex.alradex.hr.point.module.ResumeRewardPoint;
import cn.alradex.alradex.hr.resume.attachment.AttachmentListMainPage;
import cn.alradex.alradex.hr.utils.RewardPointLevelCalculate;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.topic.Api.ApiGetCustomerTopicList;
import cn.alradex.alradex.topic.MessageMainPageForCustomer;
import cn.alradex.alradex.topic.entity.Topic;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener. onClick compares the clicked view with each stored field, so
 * every clickable view in the header and the card headers has to be kept in a field for its branch
 * to match.
 */
public class ResumeMainPage extends AsyncTaskActivity implements View.OnClickListener {


    private ImageView HeaderMessage_IMG;
    private TextView HeaderMessage_TV;
    private ImageView HeaderRefresh_IMG;
    private TextView HeaderRefresh_TV;
    private ImageView HeaderSearchCompany_IMG;
    private TextView HeaderSearchCompany_TV;
    private ImageView HeaderEventList_IMG;
    private TextView HeaderEventList_TV;
    private ImageView HeaderAttachment_IMG;
    private TextView HeaderAttachment_TV;
    private ImageView HeaderWeeklyReport_IMG;
    private TextView HeaderWeeklyReport_TV;

    private ImageView AddProjectExpItem_IMG;
    private TextView AddProjectExpItem_TV;
    private ImageView EditBaseInfo_IMG;
    private TextView EditBaseInfo_TV;
    private ImageView EditSelfComments_IMG;
    private TextView EditSelfComments_TV;
    private ImageView EditCertificate_IMG;
    private TextView EditCertificate_TV;
    private ImageView EditBaseInfo_Two_IMG;
    private TextView EditBaseInfo_Two_TV;
    private ImageView EditBaseInfo_Three_IMG;
    private TextView EditBaseInfo_Three_TV;
    private ImageView ResumePreview_IMG;
    private TextView ResumePreview_TV;
    private ImageView RewardPointDetail_IMG;
    private TextView RewardPointDetail_TV;

    private AppCompatButton GoToRealNameAuthentication;
    private AppCompatButton AppendProjectExpButton;
    private TextView Major_And_Profession_TV;
    private TextView Expect_Salary_TV;
    private TextView Work_Place_TV;
    private TextView Graduate_School_TV;
    private TextView Degree_And_Major_TV;
    private TextView Self_Comments_TV;
    private TextView Age_gender_city_exp_TV;
    private TextView PhoneNumber_TV;
    private TextView Email_TV;

    private ImageView HeadDisplayImageView;
    private TextView RealNameTextView;

    private TextView New_Message_TV;

    private TextView ApproveStatusTextView;

    private ConstraintLayout IfNoProjectExpItems;

    private CardView AuthenticationCard;

    private RecyclerView ProjectListRecyclerView;
    private RecyclerView CertificationListRecyclerView;

    /**
     * Null until ApiGetBaseInfo returns data. Navigation checks treat a null resume or an empty
     * bvin as no resume yet. Each reload replaces the whole object rather than merging into it.
     */
    private Resume CurrentResume;
    /**
     * Stays null until base info loads. It is set to 0 when the server answers with an error flag,
     * and it is passed to ResumeBaseInfo as it is, so that page can receive null.
     */
    private Integer ApprovalStatusCode; // 0是未建立简历是新简历，1为待初审新简历，2是带复审新简历，3是简历修改待审核，4是在线已激活简历

    /**
     * Instance used only for the styled short toasts in RefreshResume; every other message goes
     * through the static showToast.
     */
    private ToastUtil toastUtil = new ToastUtil();
    private TextView RewardPointDisplayTV;

    /**
     * Reloads everything from the base-info step when a broadcast with
     * Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER arrives. It is registered in onCreate and
     * unregistered in onDestroy, so it only runs while this activity exists.
     */
    private BroadcastReceiver RefreshMainPage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DoDownload();
        }
    };

    /**
     * -1 means the reward-point list has not loaded yet. A successful load resets it to 0 before
     * summing, so repeated reloads do not add onto an older total.
     */
    Integer RewardPoint = -1;
    // 积分等级图标
    private ImageView OneIV;
    private ImageView TwoIV;
    private ImageView ThreeIV;
    private ImageView FourIV;
    private ImageView FiveIV;
    private ImageView SixIV;
    private ImageView SevenIV;
    private ImageView EightIV;
    private ImageView NineIV;
    private ImageView TenIV;
    private ImageView ElevenIV;
    private ImageView TwelveIV;
    private ImageView ThirteenIV;
    private ImageView FourteenIV;
    private ImageView FifteenIV;

    /**
     * Gates the message box: while false, tapping it only shows a toast. It is set true only when
     * the latest topic list is non-empty, and a failed topic load leaves the previous value in
     * place.
     */
    boolean hasTopic = false;

    /**
     * Entry of the load chain. It needs a cached AppUser with a non-empty bvin; otherwise the page
     * toasts and closes. A reply with data renders the page, stores the Resume in the singleton
     * and moves on to project experience. A reply flagged as error sets the status to 0 and ends
     * the chain there, so lists, topics and points keep what they showed before. An exception
     * closes the page.
     */
    private void DoDownload(){
        AppUser user = AlraDex.getCachedAppUser();
        if(user != null){
            String UserBvin = user.getBvin();
            // An empty bvin is handled the same as a missing user, because the base-info request
            // is keyed by it.
            if(UserBvin != null && UserBvin.length () > 0){

                attachAsyncTaskResult (new ApiGetBaseInfo(this, UserBvin), new AsyncResult<ApiGetBaseInfo.Response> () {
                    @Override
                    public void onSuccess(ApiGetBaseInfo.Response response) {
                        // The error branch below is only tested when data is missing, so a reply
                        // that has data is rendered even if it also carries the error flag.
                        if(response != null && response.data != null){
                            CurrentResume = response.data;
                            ApprovalStatusCode = CurrentResume.getApprovalstatus();

                            //渲染页面
                            DoRenderPageForBaseIno();
                            //将 resume 数据保存到 单例中
                            AllDataOfResume data = AllDataOfResume.getInstance();
                            data.setResume(CurrentResume);
                            //下载项目经历
                            DoGetProjectExp (CurrentResume.getBvin ());
                        }else if (response != null && response.error) {
                            // A reply with the error flag and no data is read as no resume yet,
                            // which is why the new-resume code 0 is stored.
                            ApprovalStatusCode = 0;
                            ToastUtil.showToast (ResumeMainPage.this, "请您开始创建自己的简历！");
                        }
                    }
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.showToast(ResumeMainPage.this, "后台接口有误！");
                        // Closing here also means no later request in the chain is started.
                        ResumeMainPage.this.finish();
                    }
                });

            }else{
                ToastUtil.showToast(this, "登录信息有误，请退出登录后，重新登录！");
                ResumeMainPage.this.finish();
            }
        }else{
            ToastUtil.showToast(this, "登录信息有误，请退出登录后，重新登录！");
            ResumeMainPage.this.finish();
        }
    }

    /**
     * Second step of the chain. DownloadTopic is the first call in both callbacks, so the chain
     * continues whatever this request returns. A missing or empty list is turned into a new empty
     * list, so the adapter is still replaced and the no-experience guide is shown.
     */
    private void DoGetProjectExp(String ResumeBvin){
        attachAsyncTaskResult (new ApiGetProjectList(this, ResumeBvin), new AsyncResult<ApiGetProjectList.Response> () {
            @Override
            public void onSuccess(ApiGetProjectList.Response response) {
                DownloadTopic();
                if(response != null && response.getData () != null && response.getData().size () > 0){
                    List<ResumeExperience> ProjectsList = response.getData();
                    // 保存数据
                    AllDataOfResume data = AllDataOfResume.getInstance();
                    data.setResumeExperienceList(ProjectsList);
                    // 数据落 Recycler View
                    setAdapterForProjectList(ProjectsList);
                }else{
                    // 没有项目经验的情况
                    List<ResumeExperience> Experiences = new ArrayList<> ();
                    setAdapterForProjectList(Experiences);
                }

            }
            @Override
            public void onError(Exception e) {
                DownloadTopic();
            }
        });

    }

    /**
     * Fourth step, reached from DownloadTopic. It starts the reward-point load before handling its
     * own result, passing the resume's bvin from CurrentResume. Both branches store the list in
     * the singleton, bind it, and decide the real-name card from it. An empty result therefore
     * always shows the card, because IsRealNameCheck returns false for an empty list.
     */
    private void DoGetCertificationList(String ResumeBvin){
        attachAsyncTaskResult (new ApiGetCertificationList(this, ResumeBvin), new AsyncResult<ApiGetCertificationList.Response> () {
            @Override
            public void onSuccess(ApiGetCertificationList.Response response) {

                String UserBvin = CurrentResume.getBvin();
                if(UserBvin != null && UserBvin.length () > 0){
                    DoGetAllRewardPointRecord(UserBvin);
                }

                if(response != null && response.getData () != null && response.getData().size () > 0){
                    List<ResumeCertificate> ResumeCertificateList = response.getData();
                    // 保存数据
                    AllDataOfResume data = AllDataOfResume.getInstance();
                    data.setResumeCertificateList(ResumeCertificateList);
                    // 数据落 Recycler View
                    setAdapterForCertificationList(ResumeCertificateList);

                    // 是否实名认证
                    boolean CheckResult = IsRealNameCheck(ResumeCertificateList);
                    if(CheckResult){
                        // 实名认证全了则隐藏实名认证卡片
                        AuthenticationCard.setVisibility(View.GONE);
                    }else{
                        // 请进行实名认证，状态下显示提示请进行实名认证卡片
                        AuthenticationCard.setVisibility(View.VISIBLE);
                    }

                }else{
                    // 没有证书+执照的情况
                    List<ResumeCertificate> ResumeCertificateList = new ArrayList<> ();
                    // 保存数据
                    AllDataOfResume data = AllDataOfResume.getInstance();
                    // Writing the empty list clears any certificates kept from an earlier load.
                    // This matters because the certificate edit button reads the singleton, not
                    // the adapter.
                    data.setResumeCertificateList(ResumeCertificateList);
                    setAdapterForCertificationList(ResumeCertificateList);

                    // 是否实名认证
                    boolean CheckResult = IsRealNameCheck(ResumeCertificateList);
                    if(CheckResult){
                        // 实名认证全了则隐藏实名认证卡片
                        AuthenticationCard.setVisibility(View.GONE);
                    }else{
                        // 请进行实名认证，状态下显示提示请进行实名认证卡片
                        AuthenticationCard.setVisibility(View.VISIBLE);
                    }
                }

            }
            @Override
            public void onError(Exception e) {

                // On error the certificate views and the card keep their earlier state, but the
                // points are still requested.
                String UserBvin = CurrentResume.getBvin();
                if(UserBvin != null && UserBvin.length () > 0){
                    DoGetAllRewardPointRecord(UserBvin);
                }

            }
        });

    }

    /**
     * Last step of the chain. It sums each record's variation into RewardPoint: for example,
     * variations 10, -3 and 5 give 12, which is shown as "12" and passed to CalculateLeve. Errors
     * are ignored, so RewardPoint and the icons keep their previous values.
     */
    private void DoGetAllRewardPointRecord(String UserBvin){

        attachAsyncTaskResult (new ApiGetAllRewardPointList(this, UserBvin), new AsyncResult<ApiGetAllRewardPointList.Response> () {
            @Override
            public void onSuccess(ApiGetAllRewardPointList.Response response) {

                List<ResumeRewardPoint> RewardPoints = response.data;
                RewardPoint = 0; // 记录积分清零
                if(RewardPoints != null && RewardPoints.size () > 0){
                    // 计算总分
                    for (int i = 0; i < RewardPoints.size (); i++) {
                        ResumeRewardPoint item = RewardPoints.get(i);
                        RewardPoint = RewardPoint + item.getVariation();
                    }
                }

                RewardPointLevel levelObj;
                // RewardPoint is never null here, since it was just set to 0. Only the sign
                // decides the branch, so a negative total such as -4 also lands in the else branch
                // and shows "0".
                if(RewardPoint != null && RewardPoint > 0){
                    RewardPointDisplayTV.setText (String.valueOf(RewardPoint));
                    levelObj = RewardPointLevelCalculate.CalculateLeve(RewardPoint);
                }else {
                    // 没有积分时按 1 分计算等级
                    RewardPointDisplayTV.setText ("0");
                    levelObj = RewardPointLevelCalculate.CalculateLeve(1);
                }

                // The level object comes from RewardPointLevelCalculate in both branches, so the
                // icon row is redrawn on every successful load.
                RewardPointLevelDisplay(levelObj);

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    // true 实名认证完成，false 实名认证未完成
    // 必须包含身份证
    private boolean IsRealNameCheck(List<ResumeCertificate> data){
        // Returns true when at least one item is named exactly "身份证" and has a non-empty front
        // image URL. The back image is not checked, and neither is any other item. The loop
        // continues after a match, but no later item can set the result back to false.
        boolean Result = false;
        for (int i = 0; i < data.size (); i++) {
            ResumeCertificate oneItem = data.get(i);
            if(oneItem.getName ().equals ("身份证")){
                if(oneItem.getFronturl () != null && oneItem.getFronturl ().length () > 0 ){
                    Result = true;
                }
            }
        }
        return Result;
    }

    /**
     * Copies the CurrentResume fields into the views found in initUI. It has to run after
     * CurrentResume and ApprovalStatusCode are set, which is the order DoDownload uses. The photo
     * is only loaded when a photo path exists, so a resume without one keeps whatever the image
     * view already showed.
     */
    private void DoRenderPageForBaseIno(){
        /* 渲染页面 */

        //姓名
        RealNameTextView.setText (CurrentResume.getRealname ());
        //头像
        if(CurrentResume.getPhotourl () != null && CurrentResume.getPhotourl().length () > 0){
            // The image address is built from the host, the backend app path, "/files/" and the
            // stored photo path. UtilsTools.ConvertCorrectPath then normalises it before Glide
            // loads it with the application context.
            String HeadImagePreUrl = Server.getHost()
                    + Server.getBackendApp()
                    + "/files/" + CurrentResume.getPhotourl ();
            String HeadImageFullUrl = UtilsTools.ConvertCorrectPath(HeadImagePreUrl);
            Glide.with(getApplication ())
                    .load(HeadImageFullUrl)
                    .into(HeadDisplayImageView);
        }
        //审批状态
        ApproveStatusTextView.setText (ResumeApproveStatusString(ApprovalStatusCode));
        //性别 年龄 城市 经验
        String GenderText = CurrentResume.getGender ();
        String GenderDisplay;
        // Only the exact string "male" shows 男. Any other value, including different casing, shows
        // 女.
        if(GenderText.equals ("male")){
            GenderDisplay = "男";
        }else {
            GenderDisplay = "女";
        }
        String AgeString = UtilsTools.CalculateAge(CurrentResume.getDateofbirth ());
        // Produces a line such as "男 | 30岁 | 5年工作经验", with the age computed from the birth date by
        // UtilsTools.CalculateAge.
        String Age_gender_city_exp = GenderDisplay
                + " | "
                + AgeString
                + "岁" + " | "
                +CurrentResume.getYearsofworking ()
                + "年工作经验";
        Age_gender_city_exp_TV.setText (Age_gender_city_exp);
        //电话
        PhoneNumber_TV.setText (CurrentResume.getPhonenumber ());
        //邮箱
        Email_TV.setText (CurrentResume.getEmailaddress ());
        //专业
        Major_And_Profession_TV.setText (CurrentResume.getProfession ());
        //预期收入
        Integer SalaryExp = CurrentResume.getExpectedsalary();
        if(SalaryExp != null && SalaryExp > 0){
            // Divides the expected-salary value by 12 as a float and rounds half-up to two
            // decimals. For example, 30 gives 2.5, shown as "2.5万/月", and 25 gives 2.0833, shown
            // as "2.08万/月". Null, zero or negative values fall through to the dash placeholder.
            Double JustOneDecimal = Double.valueOf(
                    new BigDecimal((float) SalaryExp /12 )
                            .setScale(2, BigDecimal.ROUND_HALF_UP )
                            .doubleValue());
            // 四舍五入
            String ExpSalaryString = JustOneDecimal.toString () + "万/月";

            Expect_Salary_TV.setText (ExpSalaryString);
        }else{
            Expect_Salary_TV.setText ("--万/月");
        }

        //工作地点
        String LocationString = "工作地点: " + CurrentResume.getCurrentaddress ();
        Work_Place_TV.setText (LocationString);
        //毕业学校
        Graduate_School_TV.setText (CurrentResume.getGraduateschool ());
        //专业
        String EducationLevel = CurrentResume.getEducation ();
        String Major = CurrentResume.getGraduatemajor ();
        // Education level and major are joined with " | " on one line.
        Degree_And_Major_TV.setText (EducationLevel + " | " + Major);
        //自我评价
        Self_Comments_TV.setText (CurrentResume.getSelfdescription ());
    }

    /**
     * Third step of the chain. Whatever the topic request returns, the certificate step is started
     * next, so a topic failure does not block certificates or points. On error the badge and
     * hasTopic keep their previous values.
     */
    private void DownloadTopic(){

        // The topic list is keyed by the user held in BackgroundSingleTon, while DoDownload reads
        // the user from AlraDex.getCachedAppUser(). Both must describe the same person for
        // the topic badge to match this resume.
        String UserBvin = BackgroundSingleTon.getInstance().getCurrentUser().getBvin();
        attachAsyncTaskResult(new ApiGetCustomerTopicList(this, UserBvin), new AsyncResult<ApiGetCustomerTopicList.Response>() {
            @Override
            public void onSuccess(ApiGetCustomerTopicList.Response response) {
                // The certificate step uses CurrentResume's bvin, which DoDownload set before the
                // chain reached this point.
                DoGetCertificationList(CurrentResume.getBvin());
                hasTopic = false;
                New_Message_TV.setVisibility(View.GONE);
                if(response != null) {
                    List<Topic> topicList = response.getData();
                    if (topicList != null && topicList.size() > 0) {
                        // hasTopic is reset above on every successful load, so it reflects only
                        // the latest topic list.
                        hasTopic = true;
                        for (int i = 0; i < topicList.size(); i++) {
                            // Any topic with status 1 shows the new-message badge. The badge is
                            // hidden above first, so it clears when no such topic remains.
                            if (topicList.get(i).getStatus() == 1) {
                                New_Message_TV.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                DoGetCertificationList(CurrentResume.getBvin());
            }
        });
    }


    /**
     * Sets up the page in this order: layout, start of the load chain, status bar style, refresh
     * receiver, then the view lookups. The load callbacks write to views that are only found later
     * in this method, so results must not be delivered before onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.resume_main_page_activity);
        DoDownload();

        // 状态栏全透明
        getWindow ().setStatusBarColor (Color.TRANSPARENT);
        // 字体颜色需黑色
        getWindow ().getDecorView ().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 注册广播接收器
        IntentFilter filter = new IntentFilter (Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
        // RefreshResume sends this same action, so a successful refresh from this page reloads
        // this page too.
        ResumeMainPage.this.registerReceiver (RefreshMainPage, filter);

        // 初始化这个个界面控件
        initHeader ();
        initCardHeaderLeftButton ();
        initUI();

        // 实名认证的引导卡片
        AuthenticationCard = (CardView) findViewById (R.id.resume_main_page_ask_for_real_name_authentication_card);

        // 项目经历列表
        IfNoProjectExpItems = (ConstraintLayout) findViewById (R.id.resume_main_page_project_exp_if_no_exp_item_constraint_layout);
        ProjectListRecyclerView = (RecyclerView) findViewById (R.id.resume_main_page_project_exp_list_recycler_view);
        // 分割线
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ProjectListRecyclerView.setLayoutManager(layoutManager);
        // Each list gets its own decoration instance. The decoration only adds bottom spacing and
        // draws no line.
        ItemDecoration itemDecoration = new ItemDecoration(this);
        ProjectListRecyclerView.addItemDecoration(itemDecoration);
        ProjectListRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 展示证书
        CertificationListRecyclerView = (RecyclerView) findViewById (R.id.resume_main_page_certificate_list_recycler_view);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        CertificationListRecyclerView.setLayoutManager(layoutManager2);
        ItemDecoration itemDecoration2 = new ItemDecoration(this);
        CertificationListRecyclerView.addItemDecoration(itemDecoration2);
        CertificationListRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate. Without this
        // the receiver would stay registered after the activity is gone.
        ResumeMainPage.this.unregisterReceiver (RefreshMainPage);
        super.onDestroy ();
    }

    /**
     * True only when a resume is loaded and both its own bvin and its user bvin are non-empty. The
     * self-comment, certificate and project paths use it to choose between opening their page and
     * prompting through PopFinishBaseInfo.
     */
    private boolean CheckBaseInfo(){
        boolean result = false;
        if(CurrentResume != null){
            String Bvin = CurrentResume.getBvin();
            String UserBvin = CurrentResume.getUserbvin();
            if(Bvin == null || Bvin.length () == 0 ||UserBvin == null  || UserBvin.length () == 0){
                result = false;
            }else{
                result = true;
            }
        }
        return result;
    }

    /**
     * Adds a fixed gap below each row of a list. The gap is sized by the badge_height_padding
     * dimension, converted to whole pixels once, at construction.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public ItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, so the last row also gets the gap, and nothing is
            // drawn inside it.
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Looks up the content views that the load callbacks write to. This includes the fifteen level
     * icons, which getImageViewForRewardImage addresses by number. It has to run before any load
     * result is applied.
     */
    private void initUI(){

        GoToRealNameAuthentication = (AppCompatButton) findViewById (R.id.resume_main_page_ask_for_real_name_authentication_button);
        GoToRealNameAuthentication.setOnClickListener (this);
        // 积分分值展示
        RewardPointDisplayTV = (TextView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_text_view);
        // 审批状态
        ApproveStatusTextView = (TextView) findViewById (R.id.resume_display_main_page_header_resume_current_status_text_view_for_display);
        // 头像 姓名
        RealNameTextView = (TextView) findViewById (R.id.resume_main_page_user_true_name_text_view);
        HeadDisplayImageView = (ImageView) findViewById (R.id.resume_main_page_user_true_head_image_img);

        // 姓别 年龄 电话 邮箱
        Age_gender_city_exp_TV = (TextView) findViewById (R.id.resume_main_page_user_base_info_together_text_view);
        PhoneNumber_TV = (TextView) findViewById (R.id.resume_main_page_user_phone_number_text_view);
        Email_TV = (TextView) findViewById (R.id.resume_main_page_user_base_info_email_address_text_view);

        // 专业类型 期望工资 工作地点
        Major_And_Profession_TV = (TextView) findViewById (R.id.resume_main_page_want_what_job_major_text_view);
        Expect_Salary_TV = (TextView) findViewById (R.id.resume_main_page_want_what_job_salary_expect_text_view);
        Work_Place_TV = (TextView) findViewById (R.id.resume_main_page_want_what_job_work_place_text_view);

        // 教育经历
        Graduate_School_TV = (TextView) findViewById (R.id.resume_main_page_graduate_school_text_view);
        Degree_And_Major_TV = (TextView) findViewById (R.id.resume_main_page_degree_and_major_text_view);

        // 自评
        Self_Comments_TV = (TextView) findViewById (R.id.resume_self_comments_app_demo_example_content_text_view);

        // 积分等级图标
        OneIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_one);
        TwoIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_two);
        ThreeIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_three);
        FourIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_four);
        FiveIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_five);
        SixIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_six);
        SevenIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_seven);
        EightIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_eight);
        NineIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_nine);
        TenIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_ten);
        ElevenIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_eleven);
        TwelveIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_twelve);
        ThirteenIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_thirteen);
        FourteenIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_fourteen);
        FifteenIV = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_display_image_fifteen);
    }

    /**
     * Binds the edit icon and label of each card header to this activity's onClick. There, each
     * icon and its label are treated as one button, so both must be registered.
     */
    private void initCardHeaderLeftButton(){

        // 项目经验头部图标+TV
        AddProjectExpItem_TV = (TextView)findViewById (R.id.resume_main_page_project_exp_text_view_edit_);
        AddProjectExpItem_IMG = (ImageView) findViewById (R.id.resume_main_page_project_exp_text_view_edit_img);
        AddProjectExpItem_TV.setOnClickListener (this);
        AddProjectExpItem_IMG.setOnClickListener (this);

        // 基本信息头部图标+TV
        EditBaseInfo_IMG = (ImageView) findViewById (R.id.resume_main_page_base_info_header_text_view_edit_img);
        EditBaseInfo_TV = (TextView) findViewById (R.id.resume_main_page_base_info_header_text_view_edit_);
        EditBaseInfo_IMG.setOnClickListener (this);
        EditBaseInfo_TV.setOnClickListener (this);

        // 自我描述头部图标+TV
        EditSelfComments_IMG = (ImageView) findViewById (R.id.resume_main_page_self_comments_text_view_edit_img);
        EditSelfComments_TV = (TextView) findViewById (R.id.resume_main_page_self_comments_text_view_edit_);
        EditSelfComments_IMG.setOnClickListener (this);
        EditSelfComments_TV.setOnClickListener (this);

        // 项目经制------项目经验为空时显示的按钮
        AppendProjectExpButton = (AppCompatButton) findViewById (R.id.resume_main_page_project_exp_no_item_app_compact_button);
        AppendProjectExpButton.setOnClickListener (this);

        // 证书 证件 图标+TV
        EditCertificate_IMG = (ImageView) findViewById (R.id.resume_main_page_certificate_text_view_edit_img);
        EditCertificate_TV = (TextView) findViewById (R.id.resume_main_page_certificate_text_view_edit_);
        EditCertificate_IMG.setOnClickListener (this);
        EditCertificate_TV.setOnClickListener (this);

        // 简历预览 图标+TV
        ResumePreview_IMG = (ImageView) findViewById (R.id.resume_main_page_header_preview_text_view_img);
        ResumePreview_TV = (TextView) findViewById (R.id.resume_main_page_header_preview_text_view);
        ResumePreview_IMG.setOnClickListener (this);
        ResumePreview_TV.setOnClickListener (this);

        // 专业 期望薪资 工作地点 编辑
        EditBaseInfo_Two_IMG = (ImageView) findViewById (R.id.resume_main_page_want_what_job_text_view_edit_img);
        EditBaseInfo_Two_TV = (TextView) findViewById (R.id.resume_main_page_want_what_job_text_view_edit_);
        EditBaseInfo_Two_IMG.setOnClickListener (this);
        EditBaseInfo_Two_TV.setOnClickListener (this);

        // 教育经历编辑
        EditBaseInfo_Three_IMG = (ImageView) findViewById (R.id.resume_main_page_education_text_view_edit_img);
        EditBaseInfo_Three_TV = (TextView) findViewById (R.id.resume_main_page_education_exp_text_view_edit_);
        EditBaseInfo_Three_IMG.setOnClickListener (this);
        EditBaseInfo_Three_TV.setOnClickListener (this);

        // 积分详情入口
        RewardPointDetail_IMG = (ImageView) findViewById (R.id.resume_display_main_page_resume_reward_point_text_view_edit_img);
        RewardPointDetail_TV = (TextView) findViewById (R.id.resume_display_main_page_resume_reward_point_text_view_edit_);
        RewardPointDetail_IMG.setOnClickListener (this);
        RewardPointDetail_TV.setOnClickListener (this);

    }

    /**
     * Binds the header shortcuts, each an icon and label pair, to onClick. The new-message badge
     * starts hidden and is brought to the front so it draws above its sibling views. DownloadTopic
     * later decides whether it shows.
     */
    private void initHeader(){

        // 站内信 刷新简历 找企业 我的事件
        HeaderMessage_IMG = (ImageView) findViewById (R.id.resume_main_page_header_message_box_img_button);
        HeaderMessage_TV = (TextView) findViewById (R.id.resume_main_page_header_message_box_img_button_TV);
        HeaderMessage_IMG.setOnClickListener (this);
        HeaderMessage_TV.setOnClickListener (this);

        HeaderRefresh_IMG = (ImageView) findViewById (R.id.resume_main_page_header_refresh_the_resume_img_button);
        HeaderRefresh_TV = (TextView) findViewById (R.id.resume_main_page_header_refresh_the_resume_img_button_TV);
        HeaderRefresh_IMG.setOnClickListener (this);
        HeaderRefresh_TV.setOnClickListener (this);

        HeaderSearchCompany_IMG = (ImageView) findViewById (R.id.resume_main_page_header_company_info_search_img_button);
        HeaderSearchCompany_TV = (TextView) findViewById (R.id.resume_main_page_header_company_info_search_img_button_TV);
        HeaderSearchCompany_IMG.setOnClickListener (this);
        HeaderSearchCompany_TV.setOnClickListener (this);

        HeaderEventList_IMG = (ImageView) findViewById (R.id.resume_main_page_header_my_event_list_img_button);
        HeaderEventList_TV = (TextView) findViewById (R.id.resume_main_page_header_my_event_list_img_button_TV);

        HeaderAttachment_IMG = (ImageView) findViewById (R.id.resume_main_page_header_my_attachment_list_img_button);
        HeaderAttachment_TV = (TextView) findViewById (R.id.resume_main_page_header_my_attachment_list_img_button_TV);

        HeaderWeeklyReport_IMG = (ImageView) findViewById (R.id.resume_main_page_header_weekly_report_list_img_button);
        HeaderWeeklyReport_TV = (TextView) findViewById (R.id.resume_main_page_header_weekly_report_list_img_button_TV);

        New_Message_TV = (TextView) findViewById (R.id.resume_main_page_has_new_message);
        New_Message_TV.bringToFront();
        New_Message_TV.setVisibility(View.GONE);

        HeaderEventList_IMG.setOnClickListener (this);
        HeaderEventList_TV.setOnClickListener (this);

        HeaderAttachment_IMG.setOnClickListener (this);
        HeaderAttachment_TV.setOnClickListener (this);

        HeaderWeeklyReport_IMG.setOnClickListener (this);
        HeaderWeeklyReport_TV.setOnClickListener (this);

    }

    /**
     * Draws the level as a row of up to fifteen icons. The star, medal, trophy and crown counts
     * from RewardPointLevel are added to get how many slots to fill. Slots after that number are
     * cleared, and each filled slot gets its icon type from CalculateTheTypeForRewardIV. The four
     * counts must add up to at most 15, because only slots 1 to 15 exist.
     */
    private void RewardPointLevelDisplay(RewardPointLevel levelObj){
        RewardPointLevel obj = levelObj;
        int StarNum = obj.getStar ();
        int MedalNum = obj.getMedal ();
        int TrophyNum = obj.getTrophy ();
        int CrownNum = obj.getCrown ();

        int ImageNumber = StarNum + MedalNum + TrophyNum + CrownNum;
        // Clearing starts at the slot after the last filled one: a total of 4 clears slots 5 to
        // 15. With a total of 0 it starts at slot 2, leaving slot 1 for the default icon below.
        // This removes icons left over from a higher earlier level.
        for (int i = Math.max(ImageNumber, 1) + 1; i <= 15; i++) {
            getImageViewForRewardImage(i).setImageDrawable(null);
        }
        if(ImageNumber > 0){
            for (int i = 1; i <= ImageNumber; i++) {
                // The type for slot i depends on its position and the four counts, which are
                // passed crown first and star last.
                int TypeIndex = RewardPointLevelCalculate.CalculateTheTypeForRewardIV(i, CrownNum, TrophyNum, MedalNum, StarNum);
                ImageView imageObj = getImageViewForRewardImage(i);
                RewardPointLevelCalculate.setRewardImage(imageObj,TypeIndex);
            }
        }else {
            // With no counts at all, slot 1 still shows the level-one drawable, so the row is
            // never fully empty.
            OneIV.setImageResource (R.drawable.resume_reward_point_level_one);
        }
    }

    /**
     * Maps slot numbers 1 to 15 to the icon views in order; any other number gives null.
     */
    private ImageView getImageViewForRewardImage(int ImageNum){
        switch (ImageNum) {
            case 1:
                return OneIV;
            case 2:
                return TwoIV;
            case 3:
                return ThreeIV;
            case 4:
                return FourIV;
            case 5:
                return FiveIV;
            case 6:
                return SixIV;
            case 7:
                return SevenIV;
            case 8:
                return EightIV;
            case 9:
                return NineIV;
            case 10:
                return TenIV;
            case 11:
                return ElevenIV;
            case 12:
                return TwelveIV;
            case 13:
                return ThirteenIV;
            case 14:
                return FourteenIV;
            case 15:
                return FifteenIV;
            default:
                break;
        }
        return null;
    }

    private void setAdapterForProjectList(List<ResumeExperience> ResumeExperiences){
        // 无项目经历时显示引导，否则隐藏
        IfNoProjectExpItems.setVisibility (ResumeExperiences.isEmpty () ? View.VISIBLE : View.GONE);

        ProjectListRecyclerViewAdapter adapter = new ProjectListRecyclerViewAdapter(ResumeExperiences);
        ProjectListRecyclerView.setAdapter (adapter);

    }

    /**
     * Replaced on every load like the project list. There is no empty-state view here; an empty
     * list simply shows no rows.
     */
    private void setAdapterForCertificationList(List<ResumeCertificate> ResumeCertificateList){
        CertificationRecyclerViewAdapter adapter = new CertificationRecyclerViewAdapter(ResumeCertificateList);
        CertificationListRecyclerView.setAdapter (adapter);
    }

    /**
     * Shows one card per experience, with only its project name. It keeps the list passed in and
     * reads it by position for both binding and clicks.
     */
    class ProjectListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<ResumeExperience> Data;
        public ProjectListRecyclerViewAdapter(List<ResumeExperience> t){
            this.Data = t;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the activity as context and not attached to the parent, because
            // RecyclerView attaches item views itself.
            View view = LayoutInflater.from (ResumeMainPage.this)
                    .inflate (R.layout.resume_main_page_project_list_item_layout, parent, false);
            ProjectListViewHolder ProjectListViewHolder = new ProjectListViewHolder (view);
            return ProjectListViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ProjectListViewHolder holderObj = (ProjectListViewHolder) holder;
            ResumeExperience experienceObj = Data.get(position);
            holderObj.ProjectNameTextView.setText (experienceObj.getProject());

        }

        @Override
        public int getItemCount() {
            return Data.size();
        }

        // 点击一个项目经验进入项目经验的数据填写页面
        class ProjectListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private TextView ProjectNameTextView;
            private CardView cardView;

            public ProjectListViewHolder(@NonNull View itemView) {
                super(itemView);
                ProjectNameTextView = (TextView) itemView.findViewById (R.id.resume_main_project_list_item_project_name_tag_diplay);
                cardView = (CardView) itemView.findViewById (R.id.resume_main_page_project_exp_item_card_view);
                cardView.setOnClickListener (this);
            }

            /**
             * Uses the holder's current adapter position to fetch the experience and opens it for
             * editing through ToProjectItemAddPage, which still checks the base info first.
             */
            @Override
            public void onClick(View view) {
                int position = this.getAdapterPosition();
                ResumeExperience experienceObj = Data.get(position);
                ToProjectItemAddPage(experienceObj);
            }
        }
    }

    /**
     * Shows each certificate's name with a prefix chosen by getIspapersorcertificate: true gives
     * 证件 and false gives 证书.
     */
    class CertificationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<ResumeCertificate> Data;
        public CertificationRecyclerViewAdapter(List<ResumeCertificate> t){
            this.Data = t;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from (ResumeMainPage.this)
                    .inflate (R.layout.resume_main_page_certification_list_item_layout, parent, false);
            CertificationListViewHolder certificationListViewHolder = new CertificationListViewHolder (view);
            return certificationListViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CertificationListViewHolder holderObj = (CertificationListViewHolder) holder;
            ResumeCertificate certificateObj = Data.get(position);
            holderObj.CertificationNameTV.setText (certificateObj.getName());
            if(certificateObj.getIspapersorcertificate()){
                holderObj.CertificationTypeTV.setText ("证件：  ");
            }else {
                holderObj.CertificationTypeTV.setText ("证书：  ");
            }

        }

        @Override
        public int getItemCount() {
            return Data.size();
        }

        // 点击一个证书进入证书编辑页面
        class CertificationListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private TextView CertificationTypeTV;
            private TextView CertificationNameTV;
            private CardView cardView;

            public CertificationListViewHolder(@NonNull View itemView) {
                super(itemView);

                cardView = (CardView) itemView.findViewById (R.id.resume_main_page_certification_item_item_card_view);
                CertificationTypeTV = (TextView) itemView.findViewById (R.id.resume_main_certification_item_project_type_tag);
                CertificationNameTV = (TextView) itemView.findViewById (R.id.resume_main_certification_item_project_name_tag_display);

                cardView.setOnClickListener (this);
            }

            /**
             * Opens the tapped certificate for editing through the overload that also passes the
             * item, again gated by CheckBaseInfo.
             */
            @Override
            public void onClick(View view) {
                int position = this.getAdapterPosition();
                ResumeCertificate certificateObj = Data.get(position);
                ToCertificationAddPage(certificateObj);
            }
        }
    }

    /**
     * Each branch compares the clicked view by identity with stored fields. The checks are
     * independent ifs, and since every field holds a different view, one branch runs per click.
     * The base-info edits need no loaded resume, because ToResumeBaseInfoPage falls back to add
     * mode.
     */
    @Override
    public void onClick(View view) {

        // 基础信息
        // 姓名、年龄、联系方式等信息
        if(view == EditBaseInfo_IMG || view == EditBaseInfo_TV){
            ToResumeBaseInfoPage(Const.RESUME_BASE_INFO_FOCUS_BASE_INFO);
        }

        // 自我评价
        if(view == EditSelfComments_IMG || view == EditSelfComments_TV){
            if(CheckBaseInfo()){
                Intent intent = new Intent(ResumeMainPage.this, ResumeSelfComments.class);
                intent.putExtra (Const.RESUME_ENTITY_DATA,CurrentResume);
                startActivity (intent);
            }else{
                PopFinishBaseInfo();
            }
        }

        // 项目经验
        if(view == AppendProjectExpButton){
            ToProjectItemAddPage();
        }

        // 证书证件
        if(view == EditCertificate_IMG || view == EditCertificate_TV){
            AllDataOfResume data = AllDataOfResume.getInstance();
            List<ResumeCertificate> ResumeCertificateList = data.getResumeCertificateList();
            // Reads the singleton list from the last certificate load, not the adapter. If it has
            // items, the first one is opened; otherwise the empty add page opens.
            if(ResumeCertificateList != null && ResumeCertificateList.size ()>0) {
                ResumeCertificate certificate = ResumeCertificateList.get(0);
                ToCertificationAddPage(certificate);
            }else {
                ToCertificationAddPage();
            }
        }

        // 简历预览
        if(view == ResumePreview_IMG || view == ResumePreview_TV){
            // Opened without extras once the resume has a non-null bvin.
            if(CurrentResume == null || CurrentResume.getBvin () == null){
                ToastUtil.showToast(ResumeMainPage.this, "简历缺失基本信息无法预览");
            }else{
                Intent intent = new Intent(this, ResumePreviewPage.class);
                startActivity(intent);
            }
        }

        // 找企业
        if(view == HeaderSearchCompany_IMG || view == HeaderSearchCompany_TV){
            ToastUtil.showToast(this, "暂无内容提供搜索");
        }

        // 消息盒子
        if(view == HeaderMessage_IMG || view == HeaderMessage_TV){
            // hasTopic only turns true after a non-empty topic list loads, so until the topic step
            // finishes this shows the no-message toast.
            if (hasTopic == false){
                ToastUtil.showToast(this, "暂无站内信");
            }
            else{
                Intent intent = new Intent(ResumeMainPage.this, MessageMainPageForCustomer.class);
                startActivity(intent);
            }

        }

        // 刷新简历
        if(view == HeaderRefresh_IMG || view == HeaderRefresh_TV){
            // Refresh is only allowed once a resume with a non-empty bvin is loaded, because
            // RefreshResume sends CurrentResume to the server.
            if(CurrentResume == null || CurrentResume.getBvin () == null || CurrentResume.getBvin ().length () <= 0 ){
                // 如果没有数据则不响应刷新简历功能
                ToastUtil.showToast(ResumeMainPage.this, "当前页面简历信息有误");
            }else{
                RefreshResume();
            }
        }

        // 项目增加项目经验
        if(view == AddProjectExpItem_IMG || view == AddProjectExpItem_TV){
            ToProjectItemAddPage();
        }

        // 立即实名认证
        if(view == GoToRealNameAuthentication){
            ToCertificationAddPage();
        }

        // 专业 期望薪资 工作地点 编辑
        if(view == EditBaseInfo_Two_IMG || view == EditBaseInfo_Two_TV){
            ToResumeBaseInfoPage(Const.RESUME_BASE_INFO_FOCUS_MAJOR);
        }

        // 教育经历编辑
        if(view == EditBaseInfo_Three_IMG || view == EditBaseInfo_Three_TV){
            ToResumeBaseInfoPage(Const.RESUME_BASE_INFO_FOCUS_COLLEGE);
        }

        // 积分详情入口
        if(view == RewardPointDetail_IMG || view == RewardPointDetail_TV){
            // Opens only when the total is 0 or more. -1 means the points have not loaded yet, and
            // a negative summed total is blocked in the same way.
            if(RewardPoint >= 0){
                Intent intent = new Intent(ResumeMainPage.this, ResumeRewardPointPage.class);
                intent.putExtra (Const.RESUME_MAIN_TO_REWARD_POINT_MAIN, RewardPoint);
                startActivity(intent);
            }else{
                ToastUtil.showToast(this, "积分信息获取有误！");
            }
        }

        // 我的事件
        if(view == HeaderEventList_IMG || view == HeaderEventList_TV){
            // Needs the resume bvin, which is passed on to the event list page.
            if(CurrentResume == null || CurrentResume.getBvin () == null || CurrentResume.getBvin ().length () <= 0 ) {
                ToastUtil.showToast(this, "数据还在准备中");
            }else{
                Intent intent = new Intent(ResumeMainPage.this, ResumeIndividualEventList.class);
                intent.putExtra(Const.TO_INDIVIDUAL_EVENT_LIST_PAGE_WITH_RESUME_BVIN, CurrentResume.getBvin());
                startActivity(intent);
            }
        }

        // 我的附件列表
        if(view == HeaderAttachment_IMG || view == HeaderAttachment_TV){
            // Same readiness check as the event list; the attachment page also receives the resume
            // bvin.
            if(CurrentResume == null || CurrentResume.getBvin () == null || CurrentResume.getBvin ().length () <= 0 ) {
                ToastUtil.showToast(this, "数据还在准备中");
            }else{
                Intent intent = new Intent(ResumeMainPage.this, AttachmentListMainPage.class);
                intent.putExtra(Const.HR_ATTACHMENT_NEED_RESUME_BVIN , CurrentResume.getBvin ());
                startActivity(intent);
            }
        }

        // 我的周报
        if(view == HeaderWeeklyReport_IMG || view == HeaderWeeklyReport_TV){
            // No page is opened here; only a toast is shown.
            ToastUtil.showToast(this, "周报");
        }

    }

    // 信息跳转函数集合

    private void ToCertificationAddPage(){
        // Opens the certificate page in add mode with only the resume attached. The real-name
        // button and the empty certificate case both use this.
        if(CheckBaseInfo()){
            Intent intent = new Intent(this, AppendResumeCertificate.class);
            intent.putExtra(Const.RESUME_ENTITY_DATA,CurrentResume);
            startActivity (intent);
        }else{
            PopFinishBaseInfo();
        }
    }

    // 带参去 CertificationAddPage
    private void ToCertificationAddPage(ResumeCertificate certificate){
        // Same as the add overload, but it also attaches the chosen certificate under
        // RESUME_CERTIFICATION_ITEM.
        if(CheckBaseInfo()){
            Intent intent = new Intent(this, AppendResumeCertificate.class);
            intent.putExtra(Const.RESUME_ENTITY_DATA, CurrentResume);
            intent.putExtra(Const.RESUME_CERTIFICATION_ITEM, certificate);
            startActivity(intent);
        }else{
            PopFinishBaseInfo();
        }
    }

    // 项目经验添加页
    private void ToProjectItemAddPage(){
        // Opens the project page with no experience item attached. It is used by the empty-state
        // button and the card header add control.
        if(CheckBaseInfo()){
            Intent intent = new Intent(this, ResumeProjectItemInput.class);
            intent.putExtra (Const.RESUME_BVIN, CurrentResume.getBvin());
            // 附带整个简历实体
            intent.putExtra (Const.RESUME_ENTITY_DATA, CurrentResume);
            startActivity (intent);
        }else{
            PopFinishBaseInfo();
        }
    }

    // 带参跳入 ResumeProjectItemInput
    private void ToProjectItemAddPage(ResumeExperience experienceObj){
        // Adds the tapped experience under RESUME_PROJECT_ITEM and otherwise sends the same extras
        // as the add overload.
        if(CheckBaseInfo()){
            Intent intent = new Intent(this, ResumeProjectItemInput.class);
            intent.putExtra (Const.RESUME_BVIN, CurrentResume.getBvin());
            intent.putExtra (Const.RESUME_PROJECT_ITEM, experienceObj);
            // 附带整个简历实体
            intent.putExtra (Const.RESUME_ENTITY_DATA, CurrentResume);
            startActivity (intent);
        }else{
            PopFinishBaseInfo();
        }
    }

    // 基本信息完善页
    private void ToResumeBaseInfoPage(String WhichOneFocus){
        // Modify mode needs a loaded resume with a non-empty bvin and sends the resume itself;
        // otherwise add mode sends no resume. Both modes pass the approval status and which
        // section to focus.
        if(CurrentResume != null && CurrentResume.getBvin () != null && CurrentResume.getBvin ().length () > 0){
            // 修改模式
            Intent intent = new Intent(ResumeMainPage.this, ResumeBaseInfo.class);
            intent.putExtra(Const.RESUME_BASE_INFO_MODIFY_OR_ADD, Const.RESUME_BASE_INFO_MODIFY);
            intent.putExtra(Const.RESUME_ENTITY_DATA, CurrentResume);
            intent.putExtra(Const.RESUME_APPROVE_STATUS, ApprovalStatusCode);
            intent.putExtra(Const.RESUME_BASE_INFO_FOCUS_WHICH_ONE, WhichOneFocus);
            startActivity(intent);
        }else{
            // 增加模式
            Intent intent = new Intent(ResumeMainPage.this, ResumeBaseInfo.class);
            intent.putExtra(Const.RESUME_BASE_INFO_MODIFY_OR_ADD, Const.RESUME_BASE_INFO_ADD);
            intent.putExtra(Const.RESUME_APPROVE_STATUS, ApprovalStatusCode);
            intent.putExtra(Const.RESUME_BASE_INFO_FOCUS_WHICH_ONE, WhichOneFocus);
            startActivity(intent);
        }

    }

    // 简历刷新函数
    private void RefreshResume(){
        // Sends CurrentResume back through ApiUpdateResume with a null third argument and shows a
        // progress dialog while it runs. Success is judged only by the message matching "Resume
        // Update OK" exactly. Any other reply, or an exception, closes the page.
        showProgressDialog ();
        attachAsyncTaskResult (new ApiUpdateResume(this, CurrentResume, null), new AsyncResult<ApiUpdateResume.Response> () {
            @Override
            public void onSuccess(ApiUpdateResume.Response response) {
                hideProgressDialog ();

                if(response != null && "Resume Update OK".equals (response.message)){
                    toastUtil.Short (ResumeMainPage.this, "简历刷新成功")
                            .setToastBackground (Color.WHITE, R.drawable.toast_radius)
                            .show ();
                    // 发送刷新信号
                    Intent intent = new Intent (Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                    // This broadcast reaches RefreshMainPage, registered in onCreate, so the page
                    // reloads starting from the base-info step.
                    ResumeMainPage.this.sendBroadcast (intent);
                }else{
                    toastUtil.Short (ResumeMainPage.this, "简历刷新出现错误！")
                            .setToastBackground (Color.WHITE, R.drawable.toast_radius)
                            .show ();
                    ResumeMainPage.this.finish ();
                }

            }
            @Override
            public void onError(Exception e) {
                toastUtil.Short (ResumeMainPage.this, "后台出错！")
                        .setToastBackground (Color.WHITE, R.drawable.toast_radius)
                        .show ();
                ResumeMainPage.this.finish ();
                hideProgressDialog ();
            }
        });

    }

    /* 弹窗函数 */
    // 提示先完善简历基本信息
    private void PopFinishBaseInfo(){
        // Asks the user to fill in base info first. Confirming opens the base-info page focused on
        // the base-info section; cancelling only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("未填写基础信息，请先填写基础信息");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToResumeBaseInfoPage(Const.RESUME_BASE_INFO_FOCUS_BASE_INFO);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // 简历状态转化
    public static String ResumeApproveStatusString(Integer ApprovalStatus){

        // Maps approval codes 0 to 4 to display labels. Null means no resume exists yet, and any
        // other number gives the error label. It is static and reads no page state, so callers
        // outside this activity can use it.
        String Result;
        if(ApprovalStatus != null){
            switch (ApprovalStatus){
                case 0:
                    Result = "新简历";
                    break;
                case 1:
                    Result = "待初审新简历";
                    break;
                case 2:
                    Result = "待复审新简历";
                    break;
                case 3:
                    Result = "修改待审核";
                    break;
                case 4:
                    Result = "在线已激活";
                    break;
                default:
                    Result = "简历状态错误";
                    break;
            }
        }else{
            // Null is kept apart from 0: 0 labels a new resume and null an uncreated one. Because
            // this page stores 0 when the base-info reply carries an error, null shows only before
            // any reply or when a loaded resume carries no status.
            Result = "未创建简历";
        }
        return Result;
    }


}
