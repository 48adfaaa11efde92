/*
 * Tests of the resume preview page as an HR admin reaches it from the online list. Both tests go
 * through customerResume(), which starts the HR home, taps the first online resume and waits until
 * the preview has filled in the candidate's name. The page's project, certificate and attachment
 * lists each lead to a detail screen: a row is tapped, and follow() checks which activity was
 * asked for before starting it. The attachment test then deletes through the detail screen's
 * toolbar. It checks the deletion in the stub server's store and in the preview's attachment list.
 */
package cn.alradex.alradex.hr;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import cn.alradex.alradex.BackgroundAdmin.HumanResource.OnlineResumeListActivity;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.FullSizeImageViewActivity;
import cn.alradex.alradex.hr.resume.ResumeCertificateOutPut;
import cn.alradex.alradex.hr.resume.ResumePreviewPage;
import cn.alradex.alradex.hr.resume.ResumeProjectItemOutPut;
import cn.alradex.alradex.hr.resume.attachment.AttachmentDetail;

import org.junit.Test;

/** An HR admin reads a candidate's whole resume, its project, ID card and attachments, and deletes an attachment. */
public class ResumePreviewTest extends HrTestBase {
    /**
     * The adapter sizes of these lists are what rows() returns, so a count includes rows that are
     * not laid out on screen.
     */
    private static final int PROJECTS = R.id.resume_preview_project_exp_list_recycler_view;
    private static final int CERTIFICATES = R.id.resume_preview_certificate_list_recycler_view;
    private static final int ATTACHMENTS = R.id.resume_preview_attachment_files_list_recycler_view;

    /** The online resume of the seeded customer, opened from the online list. */
    private ResumePreviewPage customerResume() {
        // Row 0 of the online list is the seeded customer, the same first row the online-list test
        // in ResumeReviewTest expects. The preview fills its fields only after a server reply, so
        // the name field is polled until it is no longer empty.
        OnlineResumeListActivity list = open(home("人力资源部主管"), R.id.human_resource_main_online_resume_img, OnlineResumeListActivity.class);
        tap(row(list, R.id.resume_list_recycler_view, 0));
        ResumePreviewPage p = follow(list, ResumePreviewPage.class);
        waitFor(() -> !text(p, R.id.resume_preview_base_info_section_name_gender).isEmpty());
        return p;
    }

    @Test
    public void adminReadsWholeResume() {
        ResumePreviewPage p = customerResume();
        assertEquals("赵明 | 男", text(p, R.id.resume_preview_base_info_section_name_gender));
        assertEquals("实名认证:已认证", text(p, R.id.resume_main_page_base_info_header_text_view_edit_));
        assertEquals("在线已激活", text(p, R.id.resume_preview_resume_approve_status_display_text_view));
        assertEquals("简历复核人 : 王伟", text(p, R.id.resume_preview_resume_second_approve_operator));
        assertEquals("简历修改后复审人 : 暂无", text(p, R.id.resume_preview_resume_after_modify_approve_operator));
        // The monthly and yearly figures agree: 25 / 12 = 2.083, shown as 2.08.
        assertEquals("期望薪资 ： 2.08万/月 ； ( 年薪：25万 )", text(p, R.id.resume_preview_job_expectation_expect_salary_text_view));
        assertEquals(2, rows(p, PROJECTS));
        assertEquals(2, rows(p, ATTACHMENTS));

        View card = row(p, CERTIFICATES, 0);
        assertEquals("证件", text(card, R.id.resume_preview_project_list_item_project_name_tag_display));
        // The certificate row masks the ID number down to its last four digits. The output screen
        // opened from it shows all eighteen.
        assertEquals("*********0031", text(card, R.id.resume_preview_certificate_attach_key_tag_display));
        tap(card);
        ResumeCertificateOutPut id = follow(p, ResumeCertificateOutPut.class);
        assertEquals("320102199005120031", text(id, R.id.append_resume_certificate_number_edit_text_output));

        tap(row(p, PROJECTS, 0));
        ResumeProjectItemOutPut project = follow(p, ResumeProjectItemOutPut.class);
        assertEquals("无人机碳纤维机翼", text(project, R.id.resume_project_item_project_name_text_view_output));
        assertEquals("工艺工程师，负责铺层设计。", text(project, R.id.resume_project_item_position_description_text_view_output));
    }

    @Test
    public void adminViewsAttachmentImagesAndDeletesTheAttachment() {
        ResumePreviewPage p = customerResume();
        tap(row(p, ATTACHMENTS, 0));
        AttachmentDetail detail = follow(p, AttachmentDetail.class);
        assertEquals("毕业证书", text(detail, R.id.resume_attachment_detail_display_attachment_file_name));
        assertEquals(2, rows(detail, R.id.resume_attachment_detail_display_recycler_view));

        // The second image of the attachment (index 1) should open the full-size image whose path
        // ends in _2.
        tap(row(detail, R.id.resume_attachment_detail_display_recycler_view, 1)
                .findViewById(R.id.Image_wall_for_human_resource_append_attachment_item_image_view_without_checkbox));
        Intent full = next(detail);
        assertEquals("resume/attachment/fullsize_customer_diploma_2.png", full.getStringExtra(Const.LOOK_FULL_SIZE_IMAGE_FOR_EVERYTHING));
        assertFalse(start(FullSizeImageViewActivity.class, full).isFinishing());

        menu(detail, R.id.resume_attachment_detail_display_tool_bar, R.id.ic_hr_delete_resume_attachment_file);
        waitForToast("删除成功");
        assertNull(stored("resumeattachments", "att-customer-diploma"));
        assertTrue(detail.isFinishing());
        // The preview drops the deleted attachment only after the server has answered, so its
        // count is polled from 2 down to 1.
        waitFor(() -> rows(p, ATTACHMENTS) == 1);
    }
}
