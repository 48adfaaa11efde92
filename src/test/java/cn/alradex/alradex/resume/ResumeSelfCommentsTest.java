/*
 * Drives the resume self-evaluation editor from the "my resume" page, using the base class's
 * sign-in and view helpers. One test replaces the stored text and follows it to the server record
 * and back onto the main page. The other shows that input is capped at 250 characters.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.resume.ResumeMainPage;
import cn.alradex.alradex.hr.resume.ResumeSelfComments;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The self-evaluation is rewritten and saved with the resume. */
public class ResumeSelfCommentsTest extends ResumeTestBase {

    @Test
    public void savesSelfEvaluation() {
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_self_comments_text_view_edit_);
        ResumeSelfComments page = follow(main, ResumeSelfComments.class);
        // The editor opens already filled with the seeded self-evaluation, so the new text below
        // replaces it rather than being added to it.
        assertEquals("六年复合材料成型工艺经验。", text(page, R.id.resume_self_comments_info_edit_text));
        String said = "熟悉热压罐、真空导入和模压成型工艺，能独立完成铺层设计、工艺文件编写与现场问题处理，带过五人小组，愿意到一线解决实际问题。";
        type(page, R.id.resume_self_comments_info_edit_text, said);
        // The counter is the current length over the 250 limit, for example 62 characters shows
        // "62/250".
        assertEquals(said.length() + "/250", text(page, R.id.resume_self_comments_input_number_text_view));
        menu(page, R.id.resume_self_comments_app_bar_layout_tool_bar, R.id.resume_self_comments_tool_save_button);
        waitForToast("信息修改成功！");
        assertTrue(page.isFinishing());
        assertEquals(said, server.store().find("resumes", "bvin", "resume-customer").get("selfdescription").getAsString());
        // The main page's preview updates after the save, so the test waits for it rather than
        // reading it at once.
        waitFor(() -> said.equals(text(main, R.id.resume_self_comments_app_demo_example_content_text_view)));
    }

    /** A character typed at the start of a full text is taken back with a toast. */
    @Test
    public void refusesACharacterTypedAtTheStartOfAFullText() {
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_self_comments_text_view_edit_);
        ResumeSelfComments page = follow(main, ResumeSelfComments.class);
        EditText box = page.findViewById(R.id.resume_self_comments_info_edit_text);
        // The char array starts as 250 NUL characters; each one is replaced, giving exactly 250
        // copies of one character, the full limit.
        String full = new String(new char[250]).replace('\0', '好');
        box.setText(full);
        box.setSelection(0);
        // The character goes in through the input connection, as a keyboard would send it, with
        // the cursor placed at the start by the line above.
        box.onCreateInputConnection(new EditorInfo()).commitText("的", 1);
        assertEquals("超过最大数字限制！", ShadowToast.getTextOfLatestToast());
        // The text still equals the full string, so the extra character was removed, not just
        // reported in the toast.
        assertEquals(full, text(page, R.id.resume_self_comments_info_edit_text));
    }
}
