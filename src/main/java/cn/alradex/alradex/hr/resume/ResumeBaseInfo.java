/*
 * Collects and submits the basic section of a job-seeker resume, in either add or modify mode.
 * onCreate reads the mode, an approval code and a focus hint from the launching intent. It then
 * binds the views and builds the pick-list dialogs, and in modify mode fills the form from the
 * Resume passed in. On submit, CheckAndPrepareData validates the form into the shared resume
 * object and ApprovalStatusCodeCalculate sets its review status. AddResume or ModifyResume then
 * sends it, with an optional head image file, through an async API call. The city comes back
 * through a broadcast receiver and the head image through onActivityResult, and approval codes 3
 * and 4 lock name, ID, gender and birth date.
 */
package cn.alradex.alradex.hr.resume;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.api.ApiAddResume;
import cn.alradex.alradex.hr.api.ApiUpdateResume;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.login.api.AppUser;

import com.bumptech.glide.Glide;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One Resume object, resume, is reused across every submit attempt: each passing check writes its
 * field into it, so a failed attempt leaves the fields checked before the failure already updated
 * until the next attempt.
 */
public class ResumeBaseInfo extends AsyncTaskActivity {

    private Toolbar toolbar;
    ImageView HeadIconImageView;
    EditText RealNameEditText;
    EditText CellPhoneNumberEditText;
    EditText IDCardEditText;
    ImageView maleImg;
    ImageView femaleImg;
    TextView MarriageStatusTextView;
    TextView DateOfBirthTextView;
    EditText EmailEditText;
    EditText GraduateSchoolEditText;
    EditText GraduateMajorEditText;
    TextView HighestEducationTextView;
    AlertDialog alertDialog_for_education;

    EditText CurrentAreaEditText;
    TextView AcceptOfSiteTextView;
    TextView CanonSiteToAnotherCityTextView;
    TextView FindJobStatusTextView;
    TextView FirstWorkingDayTextView;
    EditText WorkExpEditText;
    EditText ExpectSalaryEditText;
    EditText MajorEditText;
    AppCompatButton SaveAndNextButton;

    /**
     * Instance used for the styled white toasts built with Short(...).setToastBackground; the lock
     * messages use the static ToastUtil.showToast instead.
     */
    private ToastUtil toastUtil=new ToastUtil();

    AlertDialog FindJobStatus_Dialog;
    AlertDialog AnotherCity_Dialog;
    AlertDialog OnSiteTime_Dialog;
    AlertDialog Marriage_Dialog;

    private DatePickerDialog datePickerDialog;
    /**
     * Built from the path returned by the head image picker; AddResume and ModifyResume reset it
     * to null when no path was ever returned, so no file is sent.
     */
    private File HeadImageFile;
    /**
     * The Resume received in modify mode; HasImportantChange compares it with the newly filled
     * resume, so it must be set whenever the approval code is 4.
     */
    Resume CurrentEntry;
    /**
     * Either Const.RESUME_BASE_INFO_ADD or Const.RESUME_BASE_INFO_MODIFY; it decides whether
     * submit calls AddResume or ModifyResume and whether the form is pre-filled.
     */
    String type;

    TextView SelectLivingCityET;

    /**
     * Review state of the resume from the intent, defaulting to 100 when the extra is absent.
     * Codes 3 and 4 lock name, ID, gender and birth date and skip the submit confirmation.
     */
    Integer ApprovalStatusCode;

    /**
     * Chooses which input gets initial focus in InitWidget; a value matching none of the three
     * constants leaves focus where the layout puts it.
     */
    String FocusWhichOne;

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate, so the city receiver does not outlive
        // the activity.
        unregisterReceiver(RefreshSelectCity);
        super.onDestroy();
    }

    /**
     * Copies the city name carried in the Const.SELECT_CITY_IN_HR extra into the living-city view.
     * The picker opened from that view is started without a result, so within this class only this
     * receiver and RenderPage set the city text.
     */
    BroadcastReceiver RefreshSelectCity=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String City=intent.getStringExtra(Const.SELECT_CITY_IN_HR);
            SelectLivingCityET.setText(City);
        }
    };

    /**
     * Local path of the chosen head image as returned in the "IMG_URL" extra; it stays null until
     * the picker returns RESULT_OK.
     */
    String HeadImageUrl;
    /**
     * Holds "male", "female" or null. It stays null until a gender icon is tapped or RenderPage
     * sets it, and CheckAndPrepareData rejects null.
     */
    String Gender=null;
    Resume resume=new Resume();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.human_resource_resume_base_info_layout);

        Intent incomingintent=this.getIntent();
        // These three extras must be read before InitWidget, because InitWidget reads
        // ApprovalStatusCode and FocusWhichOne.
        type=incomingintent.getStringExtra(Const.RESUME_BASE_INFO_MODIFY_OR_ADD);
        ApprovalStatusCode=incomingintent.getIntExtra(Const.RESUME_APPROVE_STATUS,100);
        FocusWhichOne=incomingintent.getStringExtra(Const.RESUME_BASE_INFO_FOCUS_WHICH_ONE);
        TextView textView=(TextView)findViewById(R.id.resume_base_info_worker_major_text_view);
        // The label for the profession field is set here in code, overriding whatever text the
        // layout gives it.
        String usdtext="工种&专业领域";
        textView.setText(usdtext);

        toolbar = (Toolbar) findViewById(R.id.resume_base_info_app_bar_layout_tool_bar);
        toolbar.setTitle("简历基础信息");
        // Binds most input views, including HeadIconImageView and HighestEducationTextView. It
        // must run before the click listeners below are attached to those views.
        InitWidget();

        // The receiver stays registered until onDestroy, so a city broadcast also updates the form
        // while the city picker is in front.
        IntentFilter  filter=new IntentFilter(Const.SELECT_CITY_IN_HR_INTENT_FILTER);
        registerReceiver(RefreshSelectCity,filter);

        maleImg=(ImageView) findViewById(R.id.resume_base_info_gender_male_img);
        femaleImg=(ImageView) findViewById(R.id.resume_base_info_gender_female_img);
        // Both icons start grey, meaning no gender is chosen; the chosen icon later has its filter
        // cleared.
        femaleImg.setColorFilter(getResources().getColor(R.color.LightGrey));
        maleImg.setColorFilter(getResources().getColor(R.color.LightGrey));
        final String[] items_for_Marriage = {"未婚", "已婚", "离异", "丧偶", "保密"};
        AlertDialog.Builder builder_for_Marriage = new AlertDialog.Builder(this);
        // The tapped index selects the same text as the items array, and that displayed text is
        // what CheckAndPrepareData saves as the marital status. Index 4 saves "保密".
        builder_for_Marriage.setItems(items_for_Marriage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (arg1 == 0) {
                    MarriageStatusTextView.setText("未婚");
                } else if (arg1 == 1) {
                    MarriageStatusTextView.setText("已婚");
                } else if (arg1 == 2) {
                    MarriageStatusTextView.setText("离异");
                } else if (arg1 == 3) {
                    MarriageStatusTextView.setText("丧偶");
                } else if (arg1 == 4) {
                    MarriageStatusTextView.setText("保密");
                }
            }
        });
        // Each pick-list dialog is created once here and shown again on every tap, so it keeps no
        // per-tap state.
        Marriage_Dialog = builder_for_Marriage.create();

        MarriageStatusTextView=(TextView)findViewById(R.id.resume_base_info_marriage_edit_text_view);
        MarriageStatusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Marriage_Dialog.show();
            }
        });


        // *********** 现职业状态初始化 ********************
        final String[] items_for_findjobstatus = {"目前正在找工作", "观望有好的机会会考虑", "目前不想换工作"};
        AlertDialog.Builder builder_for_findjobstatus = new AlertDialog.Builder(this);
        // The selected text is later stored verbatim as the job-hunting status.
        builder_for_findjobstatus.setItems(items_for_findjobstatus, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (arg1 == 0) {
                    FindJobStatusTextView.setText("目前正在找工作");
                } else if (arg1 == 1) {
                    FindJobStatusTextView.setText("观望有好的机会会考虑");
                } else if (arg1 == 2) {
                    FindJobStatusTextView.setText("目前不想换工作");
                }

            }
        });
        FindJobStatus_Dialog = builder_for_findjobstatus.create();

        FindJobStatusTextView=(TextView)findViewById(R.id.resume_base_info_find_job_status_edit_text_view);
        FindJobStatusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindJobStatus_Dialog.show();
            }
        });

        // **************** 现居城市 ********************************************
        SelectLivingCityET=(TextView)findViewById(R.id.resume_base_info_current_city_edit_text_view);
        SelectLivingCityET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without expecting a result; the chosen city reaches this form only
                // through the RefreshSelectCity broadcast.
                Intent Selectintent=new Intent(ResumeBaseInfo.this,SelectCityActivity.class);

                startActivity(Selectintent);
            }
        });

        //********** Can Take Work in specific cities
        CanonSiteToAnotherCityTextView=(TextView)findViewById(R.id.resume_base_info_work_place_edit_text_view);
        final String[] items_for_highesteducation = {"博士研究生", "硕士研究生", "本科", "专科","中专","其他"};
        AlertDialog.Builder builder_for_highesteducation = new AlertDialog.Builder(this);
        // The chosen degree text is saved as education. In modify mode a changed value makes
        // HasImportantChange return true, which sends an approved resume back to status 3.
        builder_for_highesteducation.setItems(items_for_highesteducation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (arg1 == 0) {
                    HighestEducationTextView.setText("博士研究生");
                } else if (arg1 == 1) {
                    HighestEducationTextView.setText("硕士研究生");
                } else if (arg1 == 2) {
                    HighestEducationTextView.setText("本科");
                } else if (arg1 == 3) {
                    HighestEducationTextView.setText("专科");
                } else if (arg1 == 4) {
                    HighestEducationTextView.setText("中专");
                } else if (arg1 == 5) {
                    HighestEducationTextView.setText("其他");
                }
            }
        });
        alertDialog_for_education = builder_for_highesteducation.create();

        final String[] items_for_firstworkingday = {"可立即到岗", "一个月内", "两个月内", "三个月内", "半年内"};
        AlertDialog.Builder builder_for_firstworkingday = new AlertDialog.Builder(this);
        // These five texts map to the earliest-start codes 0, 1, 2, 3 and 6 in
        // CheckAndPrepareData, and RenderPage maps the codes back. The wording must stay identical
        // in all three places.
        builder_for_firstworkingday.setItems(items_for_firstworkingday, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (arg1 == 0) {
                    FirstWorkingDayTextView.setText("可立即到岗");
                } else if (arg1 == 1) {
                    FirstWorkingDayTextView.setText("一个月内");
                } else if (arg1 == 2) {
                    FirstWorkingDayTextView.setText("两个月内");
                } else if (arg1 == 3) {
                    FirstWorkingDayTextView.setText("三个月内");
                } else if (arg1 == 4) {
                    FirstWorkingDayTextView.setText("半年内");
                }
            }
        });
        OnSiteTime_Dialog = builder_for_firstworkingday.create();

        maleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With approval code 3 or 4 the gender can no longer change; only a toast is
                // shown.
                if(ApprovalStatusCode==3||ApprovalStatusCode==4) {
                    ToastUtil.showToast(ResumeBaseInfo.this, "简历通过审核后，性别不能修改");
                }
                else {
                    Gender = "male";
                    femaleImg.setColorFilter(getResources().getColor(R.color.LightGrey));
                    maleImg.setColorFilter(null);
                    // Swaps in the default portrait for the gender. HeadImageUrl is untouched, so
                    // a previously picked image file is still uploaded on submit even though it is
                    // no longer displayed.
                    HeadIconImageView.setImageResource(R.drawable.resume_main_page_default_head_image_version_portrate);
                }
            }
        });

        femaleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ApprovalStatusCode==3||ApprovalStatusCode==4) {
                    ToastUtil.showToast(ResumeBaseInfo.this, "简历通过审核后，性别不能修改");
                }
                else {
                    Gender = "female";
                    femaleImg.setColorFilter(null);
                    maleImg.setColorFilter(getResources().getColor(R.color.LightGrey));
                    HeadIconImageView.setImageResource(R.drawable.resume_main_page_default_head_image_version_portrait_female);
                }
            }
        });
        HeadIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent IntentLaunchGallery=new Intent(ResumeBaseInfo.this,HeadImagePreviewActivity.class);
                // The picked image path comes back in onActivityResult under this request code.
                startActivityForResult(IntentLaunchGallery, Const.HR_HEAD_IMG_SELECT_REQUEST_CODE);
            }
        });

        DateOfBirthTextView=(TextView)findViewById(R.id.resume_base_info_born_date_edit_text_view);
        DateOfBirthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Birth date is locked for approval codes 3 and 4, matching the name and ID fields
                // disabled in InitWidget.
                if(ApprovalStatusCode==3||ApprovalStatusCode==4) {
                    ToastUtil.showToast(ResumeBaseInfo.this, "简历通过审核后，出生日期不能修改");
                }
                else{
                // Opens on 1 January 2018 every time, because the month argument 0 is January; the
                // picker does not start from the date already shown.
                datePickerDialog = new DatePickerDialog(ResumeBaseInfo.this, onDateSetListener,
                        2018,0,1);
                datePickerDialog.show();
                }
            }
        });

        HighestEducationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog_for_education.show();
            }
        });

        FirstWorkingDayTextView=(TextView)findViewById(R.id.resume_base_info_first_working_day_edit_text_view);
        FirstWorkingDayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSiteTime_Dialog.show();
            }
        });

        // "是" and "否" are the only values shown; CheckAndPrepareData maps any text containing "是"
        // to true and anything else non-empty to false.
        final String[] Answer = {"是", "否"};
        AlertDialog.Builder builder_for_Answer_AnotherCity = new AlertDialog.Builder(this);
        builder_for_Answer_AnotherCity.setItems(Answer, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (arg1 == 0) {
                    CanonSiteToAnotherCityTextView.setText("是");
                } else if (arg1 == 1) {
                    CanonSiteToAnotherCityTextView.setText("否");
                }
            }
        });
        AnotherCity_Dialog = builder_for_Answer_AnotherCity.create();

        CanonSiteToAnotherCityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnotherCity_Dialog.show();
            }
        });


        SaveAndNextButton=(AppCompatButton) findViewById(R.id.resume_base_info_save_and_next_button);
        SaveAndNextButton.setText("提交数据");
        SaveAndNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation must succeed first, because ApprovalStatusCodeCalculate and
                // HasImportantChange compare values that CheckAndPrepareData has just copied into
                // resume.
                if (CheckAndPrepareData()) {
                    ApprovalStatusCodeCalculate();


                    // A resume already at 3 or 4 has its identity fields locked, so it is sent
                    // straight away without the warning dialog.
                    if(ApprovalStatusCode==3||ApprovalStatusCode==4){
                        if(type.equals(Const.RESUME_BASE_INFO_ADD))
                            AddResume();
                        else if(type.equals(Const.RESUME_BASE_INFO_MODIFY))
                            ModifyResume();
                    }
                    else {
                        // For any other code, including the default 100, the user must confirm
                        // that name, ID, gender and birth date will be frozen once the resume
                        // passes review.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ResumeBaseInfo.this);
                        builder.setMessage("简历通过复审后，姓名，身份证，性别，出生日期将无法修改，是否确定提交？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (type.equals(Const.RESUME_BASE_INFO_ADD))
                                    AddResume();
                                else if (type.equals(Const.RESUME_BASE_INFO_MODIFY))
                                    ModifyResume();
                            }
                        });

                        // Dismisses the dialog without sending; the values already copied into
                        // resume remain there.
                        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        });

        // Only modify mode pre-fills the form. Copying the existing bvin into resume lets the
        // update call address the same record.
        if (!type.equals(Const.RESUME_BASE_INFO_ADD) && type.equals(Const.RESUME_BASE_INFO_MODIFY)){
            CurrentEntry=(Resume) incomingintent.getSerializableExtra(Const.RESUME_ENTITY_DATA);
            resume.setBvin(CurrentEntry.getBvin());
            RenderPage(CurrentEntry);

        }
    }

    /**
     * Maps the incoming code to the status sent with the resume: 0, 1 or 2 become 1, and 3 stays
     * 3. Code 4 stays 4 unless HasImportantChange finds an edit, which drops it to 3. Any other
     * code, such as the default 100, leaves the status field as resume already had it.
     */
    private void ApprovalStatusCodeCalculate(){
        if(ApprovalStatusCode==0||ApprovalStatusCode==1||ApprovalStatusCode==2){
            resume.setApprovalstatus(1);
        }
        else if(ApprovalStatusCode==3){
            resume.setApprovalstatus(3);
        }
        else if(ApprovalStatusCode==4){
            // Example: an approved resume (4) whose phone number changes from 13812345678 to
            // 13912345678 is sent with status 3.
            if(HasImportantChange()){
                resume.setApprovalstatus(3);
            }
            else{
                resume.setApprovalstatus(4);
            }
        }
    }

    /**
     * Returns true as soon as one of six fields differs between CurrentEntry and the new resume:
     * phone, graduate school, graduate major, education, years of working or profession. The
     * comparison uses equals on CurrentEntry's value, so those values must be non-null there.
     * Name, email, city and salary changes do not count.
     */
    private boolean HasImportantChange(){
           if(!CurrentEntry.getPhonenumber().equals(resume.getPhonenumber())){
               return true;
           }
           if(!CurrentEntry.getGraduateschool().equals(resume.getGraduateschool())){
               return true;
           }
           if(!CurrentEntry.getGraduatemajor().equals(resume.getGraduatemajor())){
               return true;
           }
           if(!CurrentEntry.getEducation().equals(resume.getEducation())){
               return true;
           }
           if(!CurrentEntry.getYearsofworking().equals(resume.getYearsofworking())){
               return true;
           }
           if(!CurrentEntry.getProfession().equals(resume.getProfession())){
               return true;
           }
           return false;
    }

    /**
     * Fills every form view from a stored Resume and sets the Gender field so that an unchanged
     * form passes the gender check.
     */
    private void RenderPage(Resume resume){
        RealNameEditText.setText(resume.getRealname());
        if(resume.getPhotourl()!=null&&resume.getPhotourl().length()>0) {
                        // The photo URL is built from the server host, backend app path, "/files/"
                        // and the stored photo name, then passed through
                        // UtilsTools.ConvertCorrectPath before Glide loads it.
                        String ImgUrl = UtilsTools.ConvertCorrectPath(Server.getHost() + Server.getBackendApp() + "/files/" +
                                resume.getPhotourl());
                        Glide.with(this).load(ImgUrl).into(HeadIconImageView);

        }
        CellPhoneNumberEditText.setText(resume.getPhonenumber());
        IDCardEditText.setText(resume.getIdno());
        // Any stored gender other than exactly "male" is shown and kept as female. The head image
        // is not reset here, unlike the icon taps.
        if(resume.getGender().equals("male")){
            Gender="male";
            femaleImg.setColorFilter(getResources().getColor(R.color.LightGrey));
            maleImg.setColorFilter(null);
        }
        else {
            Gender="female";
            femaleImg.setColorFilter(null);
            maleImg.setColorFilter(getResources().getColor(R.color.LightGrey));
        }
        MarriageStatusTextView.setText(resume.getMaritalstatus());
        // The birth date shown here is the text that CheckAndPrepareData later sends back
        // unchanged if the user does not pick a new date.
        String Birthday= UtilsTools.NewStampToDateWithOutTime(resume.getDateofbirth());
        DateOfBirthTextView.setText(Birthday);
        EmailEditText.setText(resume.getEmailaddress());
        GraduateSchoolEditText.setText(resume.getGraduateschool());
        GraduateMajorEditText.setText(resume.getGraduatemajor());
        HighestEducationTextView.setText(resume.getEducation());
        SelectLivingCityET.setText(resume.getCurrentaddress());
        CurrentAreaEditText.setText(resume.getLivingareas());
        // Shows the stored boolean as the same "是"/"否" text the dialog produces, so
        // CheckAndPrepareData maps it back to the same value.
        if(resume.getAcceptoffsite()) {
            AcceptOfSiteTextView.setText("是");
        }
        else {
            AcceptOfSiteTextView.setText("否");
        }
        FindJobStatusTextView.setText(resume.getJobhuntingstatus());
        Integer DB_FirstWorkingDay=resume.getEarliestdate();
        // Reverses the mapping in CheckAndPrepareData: 0, 1, 2, 3 and 6 get their texts. Null,
        // negative or other numbers such as 4 leave the field blank, so the earliest date is then
        // not set on submit.
        if(DB_FirstWorkingDay!=null&&DB_FirstWorkingDay>-1){
            if (DB_FirstWorkingDay==0){
                FirstWorkingDayTextView.setText("可立即到岗");
            }
            else if (DB_FirstWorkingDay==1){
                FirstWorkingDayTextView.setText("一个月内");
            }
            else if (DB_FirstWorkingDay==2){
                FirstWorkingDayTextView.setText("两个月内");
            }
            else if (DB_FirstWorkingDay==3) {
                FirstWorkingDayTextView.setText("三个月内");
            }
            else if (DB_FirstWorkingDay==6) {
                FirstWorkingDayTextView.setText("半年内");
            }
        }
        String WorkingYears = String.valueOf(resume.getYearsofworking());
        WorkExpEditText.setText(WorkingYears);
        String ExpectSalary=String.valueOf(resume.getExpectedsalary());
        ExpectSalaryEditText.setText(ExpectSalary);
        MajorEditText.setText(resume.getProfession());

    }

    /**
     * Binds the text inputs and head image, locks name and ID for approval codes 3 and 4, and
     * requests initial focus. It relies on ApprovalStatusCode and FocusWhichOne being set
     * beforehand.
     */
    private void InitWidget(){
        HeadIconImageView=(ImageView) findViewById(R.id.resume_user_header_image_view);
        RealNameEditText=(EditText)findViewById(R.id.resume_base_info_name_edit_text_view);
        CellPhoneNumberEditText=(EditText)findViewById(R.id.resume_base_info_phone_number_edit_text_view);
        IDCardEditText=(EditText)findViewById(R.id.resume_base_info_id_card_edit_text_view);

        EmailEditText=(EditText)findViewById(R.id.resume_base_info_email_edit_text_view);
        GraduateSchoolEditText=(EditText)findViewById(R.id.resume_base_info_graduate_school_edit_text_view);
        HighestEducationTextView=(TextView)findViewById(R.id.resume_base_info_education_edit_text_view);
        CurrentAreaEditText=(EditText)findViewById(R.id.resume_base_info_current_district_edit_text_view);
        AcceptOfSiteTextView=(TextView)findViewById(R.id.resume_base_info_work_place_edit_text_view);
        WorkExpEditText=(EditText)findViewById(R.id.resume_base_info_work_exp_time_edit_text_view);
        ExpectSalaryEditText=(EditText)findViewById(R.id.resume_base_info_expect_salary_edit_text_view);
        MajorEditText=(EditText)findViewById(R.id.resume_base_info_worker_major_edit_text_view);
        GraduateMajorEditText=(EditText)findViewById(R.id.resume_base_info_graduate_major_edit_text_view);

        if(ApprovalStatusCode==3||ApprovalStatusCode==4){
            RealNameEditText.setEnabled(false);
            IDCardEditText.setEnabled(false);
        }

        if(FocusWhichOne.equals(Const.RESUME_BASE_INFO_FOCUS_BASE_INFO)){
            RealNameEditText.requestFocus();
         }
        else if(FocusWhichOne.equals(Const.RESUME_BASE_INFO_FOCUS_COLLEGE)){
            GraduateMajorEditText.requestFocus();
        }
        else if(FocusWhichOne.equals(Const.RESUME_BASE_INFO_FOCUS_MAJOR)){
             MajorEditText.requestFocus();
        }
    }

    /**
     * Checks the fields in on-screen order and stops at the first failure with a toast, usually
     * refocusing that input, and returns false. Fields that pass are written into resume as they
     * are checked. Marriage status, living area, earliest start date and expected salary are
     * optional and are only written when non-empty. Returns true only when every required field
     * passed.
     */
    private boolean CheckAndPrepareData(){

        // Links the resume to the logged-in user. Without one, the activity is asked to finish
        // after a toast.
        AppUser CurUser= BackgroundSingleTon.getInstance().getCurrentUser();
        if(CurUser!=null){
            resume.setUserbvin(CurUser.getBvin());
        }
        else{
            toastUtil.Short(ResumeBaseInfo.this,"登录信息出现错误，请重新登录！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            ResumeBaseInfo.this.finish();
        }
        String TrueName=RealNameEditText.getText().toString();
        if (TrueName==null||TrueName.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请正确填写真实姓名！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            RealNameEditText.setFocusable(true);
            RealNameEditText.setFocusableInTouchMode(true);
            RealNameEditText.requestFocus();

            return false;
        }
        else{
            resume.setRealname(TrueName);
        }
        String mobile = CellPhoneNumberEditText.getText().toString();
        // matches needs the whole string to fit: 11 digits, starting with 1, and a second digit of
        // 3 to 9. For example, 13812345678 and 16812345678 pass, while 12812345678 and 1381234567 fail.
        if(mobile.matches("[1][3456789][0-9]{9}")){
            resume.setPhonenumber(mobile);
        } else{
            toastUtil.Short(ResumeBaseInfo.this,"请输入正确的手机号码！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            CellPhoneNumberEditText.setFocusable(true);
            CellPhoneNumberEditText.setFocusableInTouchMode(true);
            CellPhoneNumberEditText.requestFocus();
            return false;
        }
        // Only emptiness is checked; any non-empty text is accepted as the ID number.
        String IDCardNum=IDCardEditText.getText().toString();
        if(IDCardNum==null||IDCardNum.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请输入正确的身份证号码！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            IDCardEditText.setFocusable(true);
            IDCardEditText.setFocusableInTouchMode(true);
            IDCardEditText.requestFocus();
            return false;
        }
        else{
            resume.setIdno(IDCardNum);
        }

        // Gender comes from the icon taps or RenderPage, not from a text view, so no field can be
        // focused on failure.
        if(Gender==null||Gender.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请选择性别！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            return false;
        }
        else{
            resume.setGender(Gender);
        }

        String MarriageStatus=MarriageStatusTextView.getText().toString();
        if(MarriageStatus!=null&&MarriageStatus.length()>0){
            resume.setMaritalstatus(MarriageStatus);
        }

        // The displayed date text is stored as is, for example "1990-05-09" when it comes from the
        // date picker.
        String BirthdayText=DateOfBirthTextView.getText().toString();
        if(BirthdayText==null||BirthdayText.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请填写出生日期！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            return false;
        }
        else{
            resume.setDateofbirth(BirthdayText);
        }
        String email=EmailEditText.getText().toString();
        // Only the presence of "@" is checked: "a@" passes while "a.example.com" fails.
        if(email==null||email.contains("@")==false){
            toastUtil.Short(ResumeBaseInfo.this,"请输入正确的电子邮箱！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            EmailEditText.setFocusable(true);
            EmailEditText.setFocusableInTouchMode(true);
            EmailEditText.requestFocus();
            return false;
        }
        else{
            resume.setEmailaddress(email);
        }

        String GraduateSchoolageText=GraduateSchoolEditText.getText().toString();
        if(GraduateSchoolageText==null||GraduateSchoolageText.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请输入正确的毕业院校！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            GraduateSchoolEditText.setFocusable(true);
            GraduateSchoolEditText.setFocusableInTouchMode(true);
            GraduateSchoolEditText.requestFocus();
            return false;
        }
        else{
            resume.setGraduateschool(GraduateSchoolageText);
        }

        String GraduteMajorText=GraduateMajorEditText.getText().toString();
        if(GraduteMajorText==null||GraduteMajorText.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请输入正确的毕业专业！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            GraduateMajorEditText.setFocusable(true);
            GraduateMajorEditText.setFocusableInTouchMode(true);
            GraduateMajorEditText.requestFocus();
            return false;
        }
        else{
            resume.setGraduatemajor(GraduteMajorText);
        }

        String HighestEducationText=HighestEducationTextView.getText().toString();
        if(HighestEducationText==null||HighestEducationText.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请选择您的最高学历！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            HighestEducationTextView.setFocusable(true);
            HighestEducationTextView.setFocusableInTouchMode(true);
            HighestEducationTextView.requestFocus();
            return false;
        }
        else{
            resume.setEducation(HighestEducationText);
        }

        // Empty until the city broadcast or RenderPage fills it.
        String CurrentLivingCity=SelectLivingCityET.getText().toString();
        if(CurrentLivingCity==null||CurrentLivingCity.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请选择现居城市！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            return false;
        }
        else{
            resume.setCurrentaddress(CurrentLivingCity);
        }

        String CurrentAreaText=CurrentAreaEditText.getText().toString();
        if(CurrentAreaText!=null&&CurrentAreaText.length()>0){
            resume.setLivingareas(CurrentAreaText);
        }

        // Any text containing "是" counts as accepting off-site work; other non-empty text is
        // false.
        String AcceptanceText=AcceptOfSiteTextView.getText().toString();
        if(AcceptanceText==null||AcceptanceText.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请选择能否接受异地工作！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            return false;
        }
        else{
            if(AcceptanceText.contains("是")) {
                resume.setAcceptoffsite(true);
            }
            else{
                resume.setAcceptoffsite(false);
            }
        }

        String JobStatusText=FindJobStatusTextView.getText().toString();
        if(JobStatusText==null||JobStatusText.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请选择求职状态！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            return false;
        }
        else{
            resume.setJobhuntingstatus(JobStatusText);
        }

        String FirstWorkingDayText=FirstWorkingDayTextView.getText().toString();
        // Matching is by contains against the dialog texts. Text matching none of them leaves the
        // earliest date as resume already had it.
        if(FirstWorkingDayText!=null&&FirstWorkingDayText.length()>0){
            if(FirstWorkingDayText.contains("可立即到岗")) {
                resume.setEarliestdate(0);
            }
            else if (FirstWorkingDayText.contains("一个月内")) {
                resume.setEarliestdate(1);
            }
            else if (FirstWorkingDayText.contains("两个月内")) {
                resume.setEarliestdate(2);
            }
            else if (FirstWorkingDayText.contains("三个月内")) {
                resume.setEarliestdate(3);
            }
            else if (FirstWorkingDayText.contains("半年内")) {
                resume.setEarliestdate(6);
            }
        }

        String WorkingYears=WorkExpEditText.getText().toString();
        if(WorkingYears==null||WorkingYears.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请填写工作年限").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            WorkExpEditText.setFocusable(true);
            WorkExpEditText.setFocusableInTouchMode(true);
            WorkExpEditText.requestFocus();
            return false;
        }
        else{
            // Integer.parseInt rejects decimals and stray characters: "3" gives 3, while "3.5" or
            // "3年" shows the integer toast.
            try {
                Integer WorkingYearsNumber = Integer.parseInt(WorkingYears);
                resume.setYearsofworking(WorkingYearsNumber);
            }
            catch (Exception e){
                toastUtil.Short(ResumeBaseInfo.this,"工作年限必须是整数！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
                WorkExpEditText.setFocusable(true);
                WorkExpEditText.setFocusableInTouchMode(true);
                WorkExpEditText.requestFocus();
                return false;
            }
        }


        String ExpectSalary=ExpectSalaryEditText.getText().toString();
        // Optional, but if given it must parse as an integer. For example "8000" is stored and
        // "8k" is rejected.
        if(ExpectSalary!=null&&ExpectSalary.length()>0){
            try {
                Integer ExpectSalaryNumber = Integer.parseInt(ExpectSalary);
                resume.setExpectedsalary(ExpectSalaryNumber);
            }
            catch (Exception e){
                toastUtil.Short(ResumeBaseInfo.this,"期望薪资必须是整数！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
                ExpectSalaryEditText.setFocusable(true);
                ExpectSalaryEditText.setFocusableInTouchMode(true);
                ExpectSalaryEditText.requestFocus();
                return false;
            }
        }

        String WorkingProfession=MajorEditText.getText().toString();
        if(WorkingProfession==null||WorkingProfession.length()<=0){
            toastUtil.Short(ResumeBaseInfo.this,"请填写工种或是专业领域！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
            MajorEditText.setFocusable(true);
            MajorEditText.setFocusableInTouchMode(true);
            MajorEditText.requestFocus();
            return false;
        }
        else{
            resume.setProfession(WorkingProfession);
        }


        // Reached only when every required field passed and every field was written into resume.
        return true;
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener
            = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            Date date = calendar.getTime();
            Timestamp timestamp = new Timestamp(date.getTime());
            String Date_GregorianString = String.valueOf(timestamp.getTime());

            String pattern = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String Date_cn = sdf.format(date);

            DateOfBirthTextView.setText(Date_cn);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the head image picker is handled; the returned path is
        // shown immediately and remembered for upload.
        if (requestCode == Const.HR_HEAD_IMG_SELECT_REQUEST_CODE && resultCode == RESULT_OK) {
            HeadImageUrl = data.getStringExtra("IMG_URL");
            HeadImageFile = new File(HeadImageUrl);
            Glide.with(getApplicationContext()).load(HeadImageFile).into(HeadIconImageView);
        }
    }

    /**
     * Shows progress, then sends resume and the optional image through ApiAddResume. On success it
     * toasts, broadcasts Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER so the main resume page can
     * refresh, and finishes.
     */
    private void AddResume() {
        showProgressDialog();

        // Without a picked image path no file is attached to the request.
        if (HeadImageUrl == null || HeadImageUrl.length() <= 0){
            HeadImageFile=null;
        }

        attachAsyncTaskResult(new ApiAddResume(this, resume, HeadImageFile), new AsyncResult<ApiAddResume.Response>() {
            @Override
            public void onSuccess(ApiAddResume.Response result) {
                hideProgressDialog();
                if (result != null) {
                    // Only the exact message "Resume Add OK" counts as success; any other result
                    // just hides the progress dialog and leaves the form open for another try.
                    if (result.message.equals("Resume Add OK")) {
                       
                        toastUtil.Short(ResumeBaseInfo.this,"信息上传保存成功！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
                        Intent ItentforRefresh=new Intent(Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                        sendBroadcast(ItentforRefresh);
                        ResumeBaseInfo.this.finish();
                    }
                }
            }

            @Override
            public void onError(Exception exp) {
                // A failed add only hides the progress dialog; the form stays open with its values
                // intact.
                hideProgressDialog();
              }
        });
    }

    /**
     * Same flow as AddResume but through ApiUpdateResume. Here every outcome closes the screen,
     * with a success or error toast.
     */
    private void ModifyResume() {
        showProgressDialog();

        if (HeadImageUrl == null || HeadImageUrl.length() <= 0)
           HeadImageFile=null;

        attachAsyncTaskResult(new ApiUpdateResume(this, resume, HeadImageFile), new AsyncResult<ApiUpdateResume.Response>() {
            @Override
            public void onSuccess(ApiUpdateResume.Response result) {
                hideProgressDialog();
                // Success requires a non-null result whose message is exactly "Resume Update OK";
                // anything else shows the modify-error toast and finishes.
                if (result != null && result.message.equals("Resume Update OK")) {
                       
                        toastUtil.Short(ResumeBaseInfo.this,"信息修改成功！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
                        Intent ItentforRefresh=new Intent(Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                        sendBroadcast(ItentforRefresh);
                        ResumeBaseInfo.this.finish();
                } else {
                    toastUtil.Short(ResumeBaseInfo.this,"信息修改出错！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
                    ResumeBaseInfo.this.finish();
                }
            }

            @Override
            public void onError(Exception exp) {
                // On a backend error the activity shows a toast and finishes, then hides the
                // progress dialog.
                toastUtil.Short(ResumeBaseInfo.this,"后台出错！").setToastBackground(Color.WHITE,R.drawable.toast_radius).show();
                ResumeBaseInfo.this.finish();
                hideProgressDialog();
            }
        });
    }

}
