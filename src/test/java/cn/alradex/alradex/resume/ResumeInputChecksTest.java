/*
 * Checks the validation messages of the resume editors and that refused input stores nothing. The
 * base-info test works on the approved seeded resume, where locked fields answer with toasts. It
 * then feeds the save button bad and good values through save(), which types one field, taps save
 * and waits for the expected toast. The second test goes through the self-evaluation, certificate
 * and attachment editors in turn, reading each toast at once through ShadowToast, and ends at the
 * nine-image limit of the attachment image wall.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.resume.AppendResumeCertificate;
import cn.alradex.alradex.hr.resume.ResumeBaseInfo;
import cn.alradex.alradex.hr.resume.ResumeMainPage;
import cn.alradex.alradex.hr.resume.ResumeSelfComments;
import cn.alradex.alradex.hr.resume.attachment.AppendAttachment;
import cn.alradex.alradex.hr.resume.attachment.AttachmentListMainPage;
import cn.alradex.alradex.hr.resume.attachment.ImageWallForAppendAttachment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The input checks of the resume screens. */
public class ResumeInputChecksTest extends ResumeTestBase {

    /** Base info of an approved resume: gender locked, phone pattern, whole years; then a valid edit saves. */
    @Test
    public void baseInfoChecksThenSaves() {
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_want_what_job_text_view_edit_);
        ResumeBaseInfo page = follow(main, ResumeBaseInfo.class);
        // The name field is disabled outright, while gender and birth date stay clickable and
        // answer with a toast.
        assertFalse(page.findViewById(R.id.resume_base_info_name_edit_text_view).isEnabled());
        click(page, R.id.resume_base_info_gender_female_img);
        // The toast is read at once, so the refusal must happen synchronously on the click.
        assertEquals("简历通过审核后，性别不能修改", ShadowToast.getTextOfLatestToast());
        click(page, R.id.resume_base_info_born_date_edit_text_view);
        assertEquals("简历通过审核后，出生日期不能修改", ShadowToast.getTextOfLatestToast());

        // Two numbers are refused: one eleven digits long that the pattern rejects, and one only
        // ten digits long.
        save(page, R.id.resume_base_info_phone_number_edit_text_view, "12812345678", "请输入正确的手机号码！");
        save(page, R.id.resume_base_info_phone_number_edit_text_view, "1391234567", "请输入正确的手机号码！");
        // The valid number is typed without saving; it is saved together with the years of working
        // below, as the stored phonenumber shows.
        type(page, R.id.resume_base_info_phone_number_edit_text_view, "16600000006");
        // A fractional year count is refused before the whole number 7 saves.
        save(page, R.id.resume_base_info_work_exp_time_edit_text_view, "3.5", "工作年限必须是整数！");
        save(page, R.id.resume_base_info_work_exp_time_edit_text_view, "7", "信息修改成功！");
        JsonObject r = server.store().find("resumes", "bvin", "resume-customer");
        assertEquals(7, r.get("yearsofworking").getAsInt());
        assertEquals("16600000006", r.get("phonenumber").getAsString());
        // Years of working count as an important change: the online resume goes back to review.
        assertEquals(3, r.get("approvalstatus").getAsInt());
        // Gender is still the seeded male after the female tap was refused.
        assertEquals("male", r.get("gender").getAsString());
    }

    /** Empty self-evaluation; certificate without number or front image; attachment title and image count. */
    @Test
    public void otherEntriesCheckTheirInput() throws Exception {
        // With the certificates removed, the main page offers the real-name button used below.
        server.store().delete("resumecertificates", "resumebvin", "resume-customer");
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_self_comments_text_view_edit_img);
        ResumeSelfComments self = follow(main, ResumeSelfComments.class);
        // An empty text is typed so the save check finds no self-evaluation.
        type(self, R.id.resume_self_comments_info_edit_text, "");
        menu(self, R.id.resume_self_comments_app_bar_layout_tool_bar, R.id.resume_self_comments_tool_save_button);
        assertEquals("请填写自我评价！", ShadowToast.getTextOfLatestToast());

        click(main, R.id.resume_main_page_ask_for_real_name_authentication_button);
        AppendResumeCertificate cert = follow(main, AppendResumeCertificate.class);
        menu(cert, R.id.append_resume_certificate_activity_tool_bar, R.id.resume_self_comments_tool_save_button);
        // The number is checked before the front image, so the second toast only comes once a
        // number is typed.
        assertEquals("请填写附件的编码！", ShadowToast.getTextOfLatestToast());
        type(cert, R.id.append_resume_certificate_number_edit_text_, "320102199005120031");
        menu(cert, R.id.append_resume_certificate_activity_tool_bar, R.id.resume_self_comments_tool_save_button);
        assertEquals("请上传正面图片！", ShadowToast.getTextOfLatestToast());
        // After both refusals the certificate editor stays open.
        assertFalse(cert.isFinishing());

        // Ten gallery images are provided, one more than the wall allows.
        photos(10);
        click(main, R.id.resume_main_page_header_my_attachment_list_img_button);
        AttachmentListMainPage list = follow(main, AttachmentListMainPage.class);
        menu(list, R.id.attachment_list_app_toolbar, R.id.add_new_attachment_item_button);
        AppendAttachment add = follow(list, AppendAttachment.class);
        send(add, "必须添加附件的内容描述");
        type(add, R.id.human_resource_append_attachment_input_edit_text, "作品集");
        send(add, "附件的图片文件必须大于一张");
        menu(add, R.id.human_resource_append_attachment_toolbar, R.id.ic_hr_attachment_search_img_button);
        ImageWallForAppendAttachment wall = follow(add, ImageWallForAppendAttachment.class);
        // AttachmentTest's WALL and BOX serve as the wall's list and tile checkbox ids for tick.
        for (int i = 0; i < 10; i++) tick(wall, AttachmentTest.WALL, i, AttachmentTest.BOX);
        assertEquals("图片凭据不得超过九张！", ShadowToast.getTextOfLatestToast());
        // The tenth tick is refused, and the subtitle count stays at nine.
        assertEquals("已有图片：9", ((Toolbar) wall.findViewById(R.id.image_wall_for_append_attachment_toolbar)).getSubtitle().toString());
        // Both sends were refused, so no attachment with this title reached the store.
        assertTrue(server.store().findAll("resumeattachments", "name", "作品集").isEmpty());
    }

    /**
     * The typed value stays in the field after each call, so later calls save on top of earlier
     * ones; unlike send, it waits for the toast.
     */
    private static void save(ResumeBaseInfo page, int field, String value, String toast) {
        type(page, field, value);
        click(page, R.id.resume_base_info_save_and_next_button);
        waitForToast(toast);
    }

    /**
     * The latest toast is read right after the menu tap, so the send check must answer
     * synchronously.
     */
    private static void send(AppendAttachment add, String toast) {
        menu(add, R.id.human_resource_append_attachment_toolbar, R.id.ic_hr_attachment_send_button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
