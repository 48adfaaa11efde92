/*
 * Shows one project experience read-only: onCreate reads it from the intent, and it either closes
 * on bad data or hands it to DoRenderPage, which fills four text views.
 */
package cn.alradex.alradex.hr.resume;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.entity.ResumeExperience;

/**
 * Read-only screen for one project experience of a resume. The item arrives as a Serializable
 * intent extra under RESUME_PROJECT_ITEM.
 */
public class ResumeProjectItemOutPut extends AsyncTaskActivity {

    private Toolbar toolbar;
    private TextView ProjectNameTextView;
    private TextView ProjectTimeTextView;
    private TextView ProjectDescriptionTextView;
    private TextView PositionDescriptionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_project_item_activity_output_layout);

        toolbar = findViewById(R.id.resume_project_item_activity_tool_bar_output);
        toolbar.setTitle("项目经验");

        ProjectNameTextView = findViewById(R.id.resume_project_item_project_name_text_view_output);
        ProjectTimeTextView = findViewById(R.id.resume_project_item_project_time_text_view_output);
        ProjectDescriptionTextView = findViewById(R.id.resume_project_item_project_description_text_view_output);
        PositionDescriptionTextView = findViewById(R.id.resume_project_item_position_description_text_view_output);

        // getSerializableExtra gives null when the extra is absent, and the check below handles
        // that.
        ResumeExperience resumeExperienceItem = (ResumeExperience) getIntent().getSerializableExtra(Const.RESUME_PROJECT_ITEM);
        // A missing item or an item without a bvin shows a toast and closes the screen.
        if (resumeExperienceItem == null || resumeExperienceItem.getBvin() == null) {
            // finish does not stop onCreate, so the else branch is what keeps the views from being
            // filled with bad data.
            ToastUtil.showToast(this, "数据发生错误！");
            finish();
        }
        else {
            // Only an item with a bvin gets here; its other fields may still be null.
            DoRenderPage(resumeExperienceItem);
        }
    }

    private void DoRenderPage(ResumeExperience resumeExperience) {
        ProjectNameTextView.setText(resumeExperience.getProject());

        // The dot-form converter's result is shown as is, with no check for an empty-date
        // placeholder as on the edit screen.
        String BeginTime = UtilsTools.NewStampToDateWithOutTimeUseDot(resumeExperience.getBegintime());
        String EndTime = UtilsTools.NewStampToDateWithOutTimeUseDot(resumeExperience.getEndtime());
        // The range reads as begin, space, tilde, space, end in one view.
        ProjectTimeTextView.setText(BeginTime + " ~ " + EndTime);

        ProjectDescriptionTextView.setText(resumeExperience.getProjectdescription());
        PositionDescriptionTextView.setText(resumeExperience.getPositiondescription());
    }
}
