/*
 * Validates a form for one project experience and sends it as either an add or an update, chosen
 * by whether the intent carried a saved experience. After a successful save, the page broadcasts a
 * refresh and then runs ModifyResume. That step recalculates the approval status of the Resume
 * from the intent, sends the whole resume and finishes the page. The floating button deletes a
 * saved record after a confirmation dialog. resumeExperience, NewItem and CurrentEntry are shared
 * state set in onCreate, and every save or delete path reads them.
 */
package cn.alradex.alradex.hr.resume;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.api.ApiAddResumeProjectExperience;
import cn.alradex.alradex.hr.api.ApiDeleteResumeProjectExperience;
import cn.alradex.alradex.hr.api.ApiUpdateResume;
import cn.alradex.alradex.hr.api.ApiUpdateResumeProjectExp;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.hr.entity.ResumeExperience;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Screen for adding, editing or deleting one project experience of a resume. It expects the
 * resume's bvin under RESUME_BVIN and the resume under RESUME_ENTITY_DATA; an experience passed
 * under RESUME_PROJECT_ITEM opens it for editing. Saving writes the experience and then updates the
 * resume, like the certificate page.
 */
public class ResumeProjectItemInput extends AsyncTaskActivity {

    private Toolbar toolbar;
    private EditText ProjectNameEditText;
    private TextView BeginTimeTextView;
    private TextView EndTimeTextView;
    private EditText ProjectDescriptionEditText;
    private EditText PositionDescriptionEditText;
    private FloatingActionButton floatingActionButton;

    /**
     * One instance builds every toast on this screen.
     */
    private ToastUtil toastUtil = new ToastUtil();

    /**
     * A new record starts from this empty object. In edit mode it is replaced by the experience
     * passed in the intent.
     */
    private ResumeExperience resumeExperience = new ResumeExperience();

    /**
     * Stays true unless onCreate finds an intent experience with a non-empty bvin; the save menu
     * uses it to choose DoUpload or DoModify.
     */
    private boolean NewItem; //是否是编辑新的记录
    /**
     * The resume from the intent, possibly null when the extra is absent;
     * ApprovalStatusCodeCalculate changes it in place before it is sent.
     */
    Resume CurrentEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_project_item_input_layout);

        ProjectNameEditText = findViewById(R.id.resume_project_item_input_project_name_edit_text);
        BeginTimeTextView = findViewById(R.id.resume_project_item_input_begin_time_text_view);
        EndTimeTextView = findViewById(R.id.resume_project_item_input_end_time_text_view);
        ProjectDescriptionEditText = findViewById(R.id.resume_project_item_input_project_description_edit_text);
        PositionDescriptionEditText = findViewById(R.id.resume_project_item_input_position_description_edit_text);

        // Both date views share one picker helper, and the view passed in is the one that receives
        // the chosen date.
        BeginTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDatePicker(BeginTimeTextView);
            }
        });
        EndTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDatePicker(EndTimeTextView);
            }
        });

        floatingActionButton = findViewById(R.id.floating_button_for_resume_project_item_delete);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete works only for a saved record with a non-empty bvin. For a new record the
                // button does nothing.
                if (resumeExperience == null || resumeExperience.getBvin() == null || resumeExperience.getBvin().length() <= 0) return;
                // Deletion runs only from the positive button; the negative button just closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(ResumeProjectItemInput.this);
                builder.setMessage("确定删除本条记录？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DeleteItem();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.create().show();
            }
        });

        toolbar = findViewById(R.id.resume_project_item_input_tool_bar);
        // The title starts in new-record form and is replaced further down when an existing
        // experience is opened for editing.
        toolbar.setTitle("新建项目经验");
        toolbar.inflateMenu(R.menu.save_content_menu);
        // Only the save item does anything, but every click returns true so the toolbar treats it
        // as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.resume_self_comments_tool_save_button) {
                    // The check must pass before either request, because it is what copies the
                    // form values into resumeExperience.
                    if (CheckAndPrepareData()) {
                        if (NewItem) DoUpload();
                        else DoModify();
                    }
                }
                return true;
            }
        });

        NewItem = true;
        Intent intent = getIntent();
        CurrentEntry = (Resume) intent.getSerializableExtra(Const.RESUME_ENTITY_DATA);
        String ResumeBvin = intent.getStringExtra(Const.RESUME_BVIN);
        // Without a resume bvin the page cannot link the experience to a resume, so it closes; the
        // return skips the rest of onCreate after finish.
        if (ResumeBvin == null || ResumeBvin.length() <= 0) {
            toastUtil.Short(this, "简历基础信息报错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
            finish();
            return;
        }
        // This sets the resume bvin only on the empty new-record object; in edit mode the object
        // is replaced below and keeps the resumebvin it arrived with.
        resumeExperience.setResumebvin(ResumeBvin);

        ResumeExperience self_ = (ResumeExperience) intent.getSerializableExtra(Const.RESUME_PROJECT_ITEM);
        // An intent item without a bvin does not switch to edit mode, so it is saved as a new
        // record.
        if (self_ != null && self_.getBvin() != null && self_.getBvin().length() > 0) {
            resumeExperience = self_;
            NewItem = false;
            toolbar.setTitle("编辑项目经验");
            ModifyItemRenderPage();
        }
    }

    /**
     * Shows the stored record. The dates are shown as yyyy-MM-dd, the form the picker writes.
     */
    private void ModifyItemRenderPage() {
        ProjectNameEditText.setText(resumeExperience.getProject());
        String BeginTime = UtilsTools.NewStampToDateWithOutTime(resumeExperience.getBegintime());
        // The converter's "--" result is left out so the view stays empty, and the form check then
        // asks for a date instead of sending "--".
        if (!BeginTime.equals("--")) BeginTimeTextView.setText(BeginTime);
        String EndTime = UtilsTools.NewStampToDateWithOutTime(resumeExperience.getEndtime());
        if (!EndTime.equals("--")) EndTimeTextView.setText(EndTime);
        ProjectDescriptionEditText.setText(resumeExperience.getProjectdescription());
        PositionDescriptionEditText.setText(resumeExperience.getPositiondescription());
    }

    /**
     * Opens a date picker at today's date and writes the chosen day into the given view as
     * yyyy-MM-dd.
     */
    private void ShowDatePicker(final TextView target) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // The picker's month is zero-based (March is 2), the same base Calendar.set uses,
                // so it passes through unchanged; the time of day set here is dropped by the
                // format.
                calendar.set(year, month, dayOfMonth);
                target.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Every field is required, and the end date may not be before the begin date. The dates are
     * sent as the displayed yyyy-MM-dd text.
     */
    private boolean CheckAndPrepareData() {
        // Checks run in order and the first failure shows its toast and returns false, leaving
        // resumeExperience untouched; lengths are not trimmed, so text of only spaces counts as
        // filled.
        String ProjectName = ProjectNameEditText.getText().toString();
        if (ProjectName.length() <= 0) {
            toastUtil.Short(this, "请填写项目名称！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
            return false;
        }
        String BeginTime = BeginTimeTextView.getText().toString();
        String EndTime = EndTimeTextView.getText().toString();
        // An empty view means the picker was never used, or an edit record had no readable date.
        if (BeginTime.length() <= 0 || EndTime.length() <= 0) {
            toastUtil.Short(this, "请填写项目的开始和结束时间！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
            return false;
        }
        // Both dates are yyyy-MM-dd, so comparing the text compares the days.
        if (EndTime.compareTo(BeginTime) < 0) {
            // Equal dates compare as 0 and pass, so a project may begin and end on the same day.
            toastUtil.Short(this, "结束时间不能早于开始时间！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
            return false;
        }
        String ProjectDescription = ProjectDescriptionEditText.getText().toString();
        if (ProjectDescription.length() <= 0) {
            toastUtil.Short(this, "请填写项目描述！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
            return false;
        }
        String PositionDescription = PositionDescriptionEditText.getText().toString();
        if (PositionDescription.length() <= 0) {
            toastUtil.Short(this, "请填写您在项目中的职责！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
            return false;
        }
        // Copying happens only after every check has passed, so a failed save never half-updates
        // the record.
        resumeExperience.setProject(ProjectName);
        resumeExperience.setBegintime(BeginTime);
        resumeExperience.setEndtime(EndTime);
        resumeExperience.setProjectdescription(ProjectDescription);
        resumeExperience.setPositiondescription(PositionDescription);
        return true;
    }

    private void DoUpload() {
        // The dialog is hidden first in both callbacks, because ModifyResume shows its own dialog
        // next.
        showProgressDialog();
        attachAsyncTaskResult(new ApiAddResumeProjectExperience(this, resumeExperience), new AsyncResult<ApiAddResumeProjectExperience.Response>() {
            @Override
            public void onSuccess(ApiAddResumeProjectExperience.Response response) {
                hideProgressDialog();
                // A reply counts as a success only when it exists and its error flag is false;
                // otherwise the page stays open so the user can retry.
                if (response != null && !response.error) {
                    toastUtil.Short(ResumeProjectItemInput.this, "上传成功！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                    Intent intent = new Intent(Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                    sendBroadcast(intent);
                    // The resume update that follows also finishes the activity.
                    ModifyResume();
                } else {
                    toastUtil.Short(ResumeProjectItemInput.this, "上传出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                }
            }

            @Override
            public void onError(Exception exception) {
                hideProgressDialog();
                toastUtil.Short(ResumeProjectItemInput.this, "后台出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
            }
        });
    }

    private void DoModify() {
        showProgressDialog();
        // Same flow as DoUpload, but it updates the record that already has this bvin.
        attachAsyncTaskResult(new ApiUpdateResumeProjectExp(this, resumeExperience), new AsyncResult<ApiUpdateResumeProjectExp.Response>() {
            @Override
            public void onSuccess(ApiUpdateResumeProjectExp.Response response) {
                hideProgressDialog();
                if (response != null && !response.error) {
                    toastUtil.Short(ResumeProjectItemInput.this, "信息修改成功！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                    Intent intent = new Intent(Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                    sendBroadcast(intent);
                    ModifyResume();
                } else {
                    toastUtil.Short(ResumeProjectItemInput.this, "信息修改出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                }
            }

            @Override
            public void onError(Exception exception) {
                hideProgressDialog();
                toastUtil.Short(ResumeProjectItemInput.this, "后台出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
            }
        });
    }

    private void DeleteItem() {
        showProgressDialog();
        // Only the bvin is sent; on success the page finishes straight away without touching the
        // resume.
        attachAsyncTaskResult(new ApiDeleteResumeProjectExperience(this, resumeExperience.getBvin()), new AsyncResult<ApiDeleteResumeProjectExperience.Response>() {
            @Override
            public void onSuccess(ApiDeleteResumeProjectExperience.Response response) {
                hideProgressDialog();
                // Like the certificate page, delete does not update the resume's approval status.
                if (response != null && !response.error) {
                    toastUtil.Short(ResumeProjectItemInput.this, "删除成功！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                    Intent intent = new Intent(Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                    sendBroadcast(intent);
                    finish();
                } else {
                    toastUtil.Short(ResumeProjectItemInput.this, "删除出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                }
            }

            @Override
            public void onError(Exception exception) {
                hideProgressDialog();
                toastUtil.Short(ResumeProjectItemInput.this, "后台出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
            }
        });
    }

    /**
     * 状态码 0、1、2 改为 1；3、4 改为 3；其他保持不变。
     */
    private void ApprovalStatusCodeCalculate() {
        // The null check must come first, because the comparisons below unbox the Integer and
        // would throw on null; for example, 2 becomes 1, 4 becomes 3, and 5 is left alone.
        Integer ProcessStatus = CurrentEntry.getApprovalstatus();
        if (ProcessStatus == null) return;
        if (ProcessStatus == 0 || ProcessStatus == 1 || ProcessStatus == 2) {
            CurrentEntry.setApprovalstatus(1);
        } else if (ProcessStatus == 3 || ProcessStatus == 4) {
            CurrentEntry.setApprovalstatus(3);
        }
    }

    /**
     * Runs after a successful add or update: the changed resume goes back to review, so its
     * approval status is recalculated and the whole resume is sent. The page closes either way.
     */
    private void ModifyResume() {
        // With no resume from the intent there is nothing to update, and the experience is already
        // saved, so the page just closes.
        if (CurrentEntry == null) {
            finish();
            return;
        }
        ApprovalStatusCodeCalculate();
        showProgressDialog();
        attachAsyncTaskResult(new ApiUpdateResume(this, CurrentEntry, null), new AsyncResult<ApiUpdateResume.Response>() {
            @Override
            public void onSuccess(ApiUpdateResume.Response response) {
                hideProgressDialog();
                // This success test compares the exact message text, not the error flag as the
                // other calls do; on a mismatch only a toast appears.
                if (response != null && "Resume Update OK".equals(response.message)) {
                    Intent intent = new Intent(Const.RESUME_REFRESH_MAIN_PAGE_RECEIVER);
                    sendBroadcast(intent);
                } else {
                    toastUtil.Short(ResumeProjectItemInput.this, "信息修改出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                }
                // The page closes whether or not the resume update succeeded.
                finish();
            }

            @Override
            public void onError(Exception exception) {
                hideProgressDialog();
                toastUtil.Short(ResumeProjectItemInput.this, "后台出错！").setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                finish();
            }
        });
    }
}
