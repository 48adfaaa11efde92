/*
 * Opens the resume main page on the seeded data and checks each section against it. It covers the
 * header, the base info line, the job wish, the reward points with their star images, and the
 * project and certificate lists. It also checks the hidden prompt and badge, and two header
 * buttons that only answer with toasts. The second test removes the resume's projects in the store
 * to reach the empty-list guide.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.resume.ResumeMainPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** "My resume" shows the stored resume, its status, points, projects and certificates. */
public class ResumeMainPageTest extends ResumeTestBase {

    @Test
    public void showsMyResume() {
        ResumeMainPage page = openMain();
        assertEquals("赵明", text(page, R.id.resume_main_page_user_true_name_text_view));
        assertEquals("在线已激活", text(page, R.id.resume_display_main_page_header_resume_current_status_text_view_for_display));
        // The age is matched as any digits because it depends on the current date; only gender and
        // working years are fixed.
        assertTrue(text(page, R.id.resume_main_page_user_base_info_together_text_view).matches("男 \\| \\d+岁 \\| 6年工作经验"));
        assertEquals("13900000006", text(page, R.id.resume_main_page_user_phone_number_text_view));
        assertEquals("2.08万/月", text(page, R.id.resume_main_page_want_what_job_salary_expect_text_view));
        assertEquals("工作地点: 南京", text(page, R.id.resume_main_page_want_what_job_work_place_text_view));
        assertEquals("本科 | 材料工程", text(page, R.id.resume_main_page_degree_and_major_text_view));
        // Points 250 + 50: one level, drawn as one star.
        assertEquals("300", text(page, R.id.resume_display_main_page_resume_reward_point_display_text_view));
        // Only the first star image has a drawable; the second staying null confirms that 300
        // points give a single star.
        assertTrue(((android.widget.ImageView) page.findViewById(R.id.resume_display_main_page_resume_reward_point_display_image_one)).getDrawable() != null);
        assertTrue(((android.widget.ImageView) page.findViewById(R.id.resume_display_main_page_resume_reward_point_display_image_two)).getDrawable() == null);
        assertEquals("无人机碳纤维机翼", text(row(page, R.id.resume_main_page_project_exp_list_recycler_view, 0), R.id.resume_main_project_list_item_project_name_tag_diplay));
        // The count of two matches the seeded projects, and row 0's name checks their order.
        assertEquals(2, count(page, R.id.resume_main_page_project_exp_list_recycler_view));
        View cert = row(page, R.id.resume_main_page_certificate_list_recycler_view, 0);
        // The type label keeps its trailing spaces, so the comparison is exact.
        assertEquals("证件：  ", text(cert, R.id.resume_main_certification_item_project_type_tag));
        assertEquals("身份证", text(cert, R.id.resume_main_certification_item_project_name_tag_display));
        // The ID card has its front image: no real-name prompt; no topic with news: no badge.
        assertEquals(View.GONE, page.findViewById(R.id.resume_main_page_ask_for_real_name_authentication_card).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.resume_main_page_has_new_message).getVisibility());

        // These two header buttons open no page; the test checks only their toasts.
        click(page, R.id.resume_main_page_header_company_info_search_img_button_TV);
        assertEquals("暂无内容提供搜索", ShadowToast.getTextOfLatestToast());
        click(page, R.id.resume_main_page_header_weekly_report_list_img_button);
        assertEquals("周报", ShadowToast.getTextOfLatestToast());
    }

    /** A resume without projects shows the guide to add one. */
    @Test
    public void guidesToAddTheFirstProject() {
        // The projects are deleted before openMain, so the page loads with none.
        server.store().delete("resumeexperiences", "resumebvin", "resume-customer");
        ResumeMainPage page = openMain();
        assertEquals(0, count(page, R.id.resume_main_page_project_exp_list_recycler_view));
        // With no projects, the page shows the guide layout next to the empty list.
        assertEquals(View.VISIBLE, page.findViewById(R.id.resume_main_page_project_exp_if_no_exp_item_constraint_layout).getVisibility());
    }
}
