/*
 * Opens the owner's resume preview from the main page, rotates it, and waits for the base info to
 * load before reading the status and real-name labels. It then checks that the admin button is
 * hidden and opens the second attachment. On its detail page it checks for one image and an empty
 * toolbar menu.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.resume.ResumeMainPage;
import cn.alradex.alradex.hr.resume.ResumePreviewPage;
import cn.alradex.alradex.hr.resume.attachment.AttachmentDetail;

import org.junit.Test;

/** The owner previews the resume read-only and opens an attachment without a delete action. */
public class ResumePreviewOwnerTest extends ResumeTestBase {

    @Test
    public void ownerPreviewIsReadOnly() {
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_header_preview_text_view);
        ResumePreviewPage p = rotate(follow(main, ResumePreviewPage.class));
        // The preview fills its fields after loading, so the name field is polled until it is no
        // longer empty.
        waitFor(() -> !text(p, R.id.resume_preview_base_info_section_name_gender).isEmpty());
        assertEquals("赵明 | 男", text(p, R.id.resume_preview_base_info_section_name_gender));
        assertEquals("在线已激活", text(p, R.id.resume_preview_resume_approve_status_display_text_view));
        assertEquals("实名认证:已认证", text(p, R.id.resume_main_page_base_info_header_text_view_edit_));
        // For the owner, the admin modify button is hidden.
        assertEquals(View.GONE, p.findViewById(R.id.resume_preview_page_admin_modify_button).getVisibility());
        assertEquals(2, count(p, R.id.resume_preview_project_exp_list_recycler_view));

        // Row 1 is the attachment named 获奖证书.
        row(p, R.id.resume_preview_attachment_files_list_recycler_view, 1).performClick();
        AttachmentDetail detail = follow(p, AttachmentDetail.class);
        assertEquals("获奖证书", text(detail, R.id.resume_attachment_detail_display_attachment_file_name));
        assertEquals(1, count(detail, R.id.resume_attachment_detail_display_recycler_view));
        // An empty toolbar menu is how the missing delete action is checked.
        assertEquals(0, ((Toolbar) detail.findViewById(R.id.resume_attachment_detail_display_tool_bar)).getMenu().size());
    }
}
