/*
 * Tests of the HR home and the resume approval flow, run against a seeded set of six resumes. The
 * home is started by intent with a role extra, and the role decides which resumes the approval
 * list shows and what the toolbar subtitle says. Tapping a list row stores the resume in the
 * shared AllDataOfResume before the preview starts. decide() reproduces that step by hand, so it
 * can open any cached resume directly. Each decision is then checked in the stub server's store:
 * the approvalstatus and approver name written, reward points, and the letter screen that
 * rejections open.
 */
package cn.alradex.alradex.hr;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.BackgroundAdmin.Event.EventListPage;
import cn.alradex.alradex.BackgroundAdmin.HumanResource.HumanResourceBackendMainPage;
import cn.alradex.alradex.BackgroundAdmin.HumanResource.OnlineResumeListActivity;
import cn.alradex.alradex.BackgroundAdmin.HumanResource.ResumeNeedApproveActivity;
import cn.alradex.alradex.BackgroundAdmin.HumanResource.SingleTon.HumanResourceSingleTon;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.hr.entity.AllDataOfResume;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.hr.message.SendTopicMessageActivity;
import cn.alradex.alradex.hr.resume.ResumePreviewPage;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** HR home, resumes awaiting approval, online resumes, approval decisions. */
public class ResumeReviewTest extends HrTestBase {
    /**
     * The approval list is the same activity for every role and entry. Only its rows change.
     */
    private static final int APPROVE_LIST = R.id.backend_resume_need_approve_recycler_view_list;

    @Test
    public void homeLoadsAllResumesAndOpensItsEntries() {
        HumanResourceBackendMainPage h = home("人力资源部主管");
        assertEquals("人力资源主页-主管权限", ((Toolbar) h.findViewById(R.id.human_resource_backend_main_page_toolbar)).getSubtitle());
        // home() has already waited for the resume list to arrive, so all six seeded resumes are
        // cached by now.
        assertEquals(6, BackgroundSingleTon.getInstance().getResumeList().size());
        assertEquals("王伟", HumanResourceSingleTon.getInstance().getAdminName());
        click(h, R.id.human_resource_main_page_reward_point_rules_image_view_text_view);
        assertEquals("功能还在研发中！", ShadowToast.getTextOfLatestToast());
        click(h, R.id.human_resource_main_page_event_main_page_image_view);
        // Only the intent is checked, so the event page itself is never started here.
        assertEquals(EventListPage.class.getName(), next(h).getComponent().getClassName());

        // An intent without role or name extras must make the home show an error toast and finish
        // at once.
        HumanResourceBackendMainPage noRole = start(HumanResourceBackendMainPage.class,
                new Intent(RuntimeEnvironment.getApplication(), HumanResourceBackendMainPage.class));
        assertEquals("管理员角色获取错误", ShadowToast.getTextOfLatestToast());
        assertTrue(noRole.isFinishing());
    }

    @Test
    public void superAdminSeesNewResumesOfBothChecksAndOpensOne() {
        ResumeNeedApproveActivity list = open(home("超级管理员"), R.id.human_resource_main_new_resume_need_approval_img, ResumeNeedApproveActivity.class);
        assertEquals("待审批新简历-超管权限", ((Toolbar) list.findViewById(R.id.backend_resume_need_approve_toolbar)).getSubtitle());
        // The super admin sees new resumes at both checks, one per stage. A department head or
        // staff member sees only one of them.
        assertEquals(2, rows(list, APPROVE_LIST));
        View first = row(list, APPROVE_LIST, 0);
        assertEquals("李娜 | 女", text(first, R.id.backend_resume_item_name_gender_for_approve));
        assertEquals("待初审新简历", text(first, R.id.backend_resume_for_approve_resume_status));
        assertEquals("待复审新简历", text(row(list, APPROVE_LIST, 1), R.id.backend_resume_for_approve_resume_status));

        tap(first);
        Intent preview = next(list);
        assertEquals(ResumePreviewPage.class.getName(), preview.getComponent().getClassName());
        assertEquals(Const.RESUME_LIST_TAG, preview.getStringExtra(Const.RESUME_LIST));
        // The intent carries only the list tag. The chosen resume travels through the
        // AllDataOfResume singleton, set by the row tap.
        assertEquals("resume-li", AllDataOfResume.getInstance().getResume().getBvin());
    }

    @Test
    public void eachRoleSeesTheResumesOfItsOwnCheck() {
        String[][] cases = {
                {"人力资源部主管", "新", "王磊 | 男"},   // second check (status 2)
                {"人力资源部员工", "新", "李娜 | 女"},   // first check (status 1)
                {"人力资源部员工", "改", "孙婷 | 女"}};  // edited online resume (status 3)
        // Each case calls home() again, which clears the cached resume list and waits for a fresh
        // download, so the cases do not see each other's state.
        for (String[] c : cases) {
            // 新 picks the new-resume entry. Any other value picks the entry for edited resumes.
            int entry = c[1].equals("新") ? R.id.human_resource_main_new_resume_need_approval_text_view : R.id.human_resource_main_has_chief_modify_resume_text_view;
            ResumeNeedApproveActivity list = open(home(c[0]), entry, ResumeNeedApproveActivity.class);
            // The role is passed as the assertion message, so a failure names the case.
            assertEquals(c[0], 1, rows(list, APPROVE_LIST));
            assertEquals(c[2], text(row(list, APPROVE_LIST, 0), R.id.backend_resume_item_name_gender_for_approve));
        }
    }

    @Test
    public void onlineListShowsOnlyOnlineResumes() {
        OnlineResumeListActivity list = open(home("人力资源部主管"), R.id.human_resource_main_online_resume_text_view, OnlineResumeListActivity.class);
        assertEquals(2, rows(list, R.id.resume_list_recycler_view));
        assertEquals("赵明 | 男", text(row(list, R.id.resume_list_recycler_view, 0), R.id.backend_resume_item_name_and_gender));
        assertEquals("吴芳 | 女", text(row(list, R.id.resume_list_recycler_view, 1), R.id.backend_resume_item_name_and_gender));

        tap(row(list, R.id.resume_list_recycler_view, 1));
        Intent preview = next(list);
        assertTrue(preview.getBooleanExtra(Const.RESUME_LIST_TAG_IS_ONLINE_RESUME, false));
        assertEquals("resume-wu", AllDataOfResume.getInstance().getResume().getBvin());
    }

    @Test
    public void secondCheckPutsResumeOnlineAndAwardsPoints() {
        // Signing in first also stores the admin's profile in BackgroundSingleTon, as the main
        // page does after a login.
        signInAdmin();
        ResumeNeedApproveActivity list = open(home("人力资源部主管"), R.id.human_resource_main_new_resume_need_approval_text_view, ResumeNeedApproveActivity.class);
        tap(row(list, APPROVE_LIST, 0));
        ResumePreviewPage p = follow(list, ResumePreviewPage.class);
        waitFor(() -> !text(p, R.id.resume_preview_base_info_section_name_gender).isEmpty());

        click(p, R.id.resume_preview_page_admin_modify_button);
        pick(0); // 审核通过
        // The decision toast appears as soon as the item is picked, so it is checked directly. The
        // completion toast only follows the server reply, so it is waited for.
        assertTrue(ShadowToast.showedToast("复审通过！"));
        waitForToast("审核操作完成！");
        JsonObject r = stored("resumes", "resume-wang");
        assertEquals(4, r.get("approvalstatus").getAsInt());
        assertEquals("王伟", r.get("approvesecond").getAsString());
        // The 250 points appear both on the resume and as a separate resumerewardpoints record for
        // it.
        assertEquals(250, r.get("resumerewardpoint").getAsInt());
        JsonObject point = server.store().find("resumerewardpoints", "resumebvin", "resume-wang");
        assertEquals(250, point.get("variation").getAsInt());
        assertEquals("简历通过审核", point.get("cause").getAsString());
        assertTrue(p.isFinishing());
    }

    @Test
    public void decisionsMoveTheApprovalStatus() {
        signInAdmin();
        // The home is opened only to fill the cached resume list that decide() searches.
        home("超级管理员");

        // Passing a first-check resume moves it from 1 to 2 and records the approver in
        // approvefirst.
        decide("resume-li", false, 0);
        assertTrue(ShadowToast.showedToast("初审通过！"));
        waitFor(() -> stored("resumes", "resume-li").get("approvalstatus").getAsInt() == 2);
        assertEquals("王伟", stored("resumes", "resume-li").get("approvefirst").getAsString());

        decide("resume-sun", false, 0);
        assertTrue(ShadowToast.showedToast("修改后审核通过！"));
        waitFor(() -> stored("resumes", "resume-sun").get("approvalstatus").getAsInt() == 4);
        assertEquals("王伟", stored("resumes", "resume-sun").get("approveedit").getAsString());

        // Position 1 is rejection: the status returns to 0, and the page starts the letter screen
        // addressed to the resume's owner.
        ResumePreviewPage rejected = decide("resume-wang", false, 1);
        waitFor(() -> stored("resumes", "resume-wang").get("approvalstatus").getAsInt() == 0);
        Intent notice = next(rejected);
        assertEquals(SendTopicMessageActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("您的简历审核未通过", notice.getStringExtra(Const.REFUSE_WHOS_RESUME_MESSAGE));
        assertEquals("user-seeker-wang", notice.getStringExtra(Const.REFUSE_WHOS_RESUME));

        // For an online resume, position 0 sends it back to the edited-resume check (status 3)
        // instead of approving it.
        ResumePreviewPage returned = decide("resume-customer", true, 0);
        waitFor(() -> stored("resumes", "resume-customer").get("approvalstatus").getAsInt() == 3);
        assertEquals("您的简历被退回到待修改审核状态", next(returned).getStringExtra(Const.REFUSE_WHOS_RESUME_MESSAGE));
        // Passing the first check awards no points; in the previous test, points came only from
        // the second check.
        assertNull(server.store().find("resumerewardpoints", "resumebvin", "resume-li"));
    }

    /** Opens a cached resume the way the approval and online lists do and picks a decision. */
    private ResumePreviewPage decide(String bvin, boolean online, int decision) {
        // When no cached resume has this bvin, AllDataOfResume keeps whichever resume it held
        // before.
        for (Resume r : BackgroundSingleTon.getInstance().getResumeList())
            if (r.getBvin().equals(bvin)) AllDataOfResume.getInstance().setResume(r);
        // These are the extras the approval and online lists put on the intent. The online flag
        // changes which decisions the dialog offers.
        ResumePreviewPage p = start(ResumePreviewPage.class, new Intent(RuntimeEnvironment.getApplication(), ResumePreviewPage.class)
                .putExtra(Const.RESUME_LIST, Const.RESUME_LIST_TAG).putExtra(Const.RESUME_LIST_TAG_IS_ONLINE_RESUME, online));
        waitFor(() -> !text(p, R.id.resume_preview_base_info_section_name_gender).isEmpty());
        click(p, R.id.resume_preview_page_admin_modify_button);
        pick(decision);
        return p;
    }
}
