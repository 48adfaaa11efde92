/*
 * Walks one project experience through its life from the resume main page. It is added through the
 * input page with two picked dates, edited after reopening from the list, and then deleted after a
 * confirmation. After each step the store is read by project name or key, and the main list count
 * is awaited as it goes from two seeded projects to three and back. openProject opens a row and
 * checks that it is the new project; date sets a picker and confirms it.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.resume.ResumeMainPage;
import cn.alradex.alradex.hr.resume.ResumeProjectItemInput;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A project experience is added, edited and deleted from "my resume". */
public class ResumeProjectTest extends ResumeTestBase {

    @Test
    public void addEditAndDeleteProject() {
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_project_exp_text_view_edit_);
        ResumeProjectItemInput page = follow(main, ResumeProjectItemInput.class);
        type(page, R.id.resume_project_item_input_project_name_edit_text, "碳纤维自行车架");
        // Picker months count from zero: month 6 is July and month 0 is January, as the stored
        // begin time and the shown end time below bear out.
        date(page, R.id.resume_project_item_input_begin_time_text_view, 2018, 6, 1);
        date(page, R.id.resume_project_item_input_end_time_text_view, 2019, 0, 31);
        type(page, R.id.resume_project_item_input_project_description_edit_text, "模压成型的一体式车架。");
        type(page, R.id.resume_project_item_input_position_description_edit_text, "负责模具与铺层。");
        menu(page, R.id.resume_project_item_input_tool_bar, R.id.resume_self_comments_tool_save_button);
        waitForToast("上传成功！");
        waitFor(page::isFinishing);
        JsonObject p = server.store().find("resumeexperiences", "project", "碳纤维自行车架");
        assertEquals("resume-customer", p.get("resumebvin").getAsString());
        // Only the first ten characters are compared because the stored value carries a time part
        // after the date.
        assertEquals("2018-07-01", p.get("begintime").getAsString().substring(0, 10));
        // Adding a project to an approved resume sends it back to review.
        assertEquals(3, server.store().find("resumes", "bvin", "resume-customer").get("approvalstatus").getAsInt());

        // The new project lands at position 2, after the two seeded ones, which is where
        // openProject reaches it.
        waitFor(() -> count(main, R.id.resume_main_page_project_exp_list_recycler_view) == 3);
        page = openProject(main, 2);
        assertEquals("2019-01-31", text(page, R.id.resume_project_item_input_end_time_text_view));
        type(page, R.id.resume_project_item_input_position_description_edit_text, "项目负责人。");
        menu(page, R.id.resume_project_item_input_tool_bar, R.id.resume_self_comments_tool_save_button);
        waitFor(page::isFinishing);
        // The edit is looked up by the key of the record created above, which proves the same
        // record was changed rather than a second one added.
        assertEquals("项目负责人。", server.store().find("resumeexperiences", "bvin", p.get("bvin").getAsString()).get("positiondescription").getAsString());

        page = openProject(main, 2);
        click(page, R.id.floating_button_for_resume_project_item_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("删除成功！");
        // Once the delete succeeds, looking the project up by its name finds nothing.
        assertNull(server.store().find("resumeexperiences", "project", "碳纤维自行车架"));
        waitFor(() -> count(main, R.id.resume_main_page_project_exp_list_recycler_view) == 2);
    }

    private static ResumeProjectItemInput openProject(ResumeMainPage main, int pos) {
        row(main, R.id.resume_main_page_project_exp_list_recycler_view, pos).performClick();
        ResumeProjectItemInput page = follow(main, ResumeProjectItemInput.class);
        // Checking the name confirms that position 2 really holds the new project before it is
        // edited or deleted.
        assertEquals("碳纤维自行车架", text(page, R.id.resume_project_item_input_project_name_edit_text));
        return page;
    }

    private static void date(ResumeProjectItemInput page, int id, int y, int m, int d) {
        click(page, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(y, m, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the picker's callback update the field before the next step reads or types.
        settle();
    }
}
