/*
 * Taps the refresh button on the resume main page, waits for its success toast, and checks that
 * the stored resume's lastupdated no longer holds its seeded value.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertNotEquals;

import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.resume.ResumeMainPage;

import org.junit.Test;

/** Refreshing my resume bumps its last-updated time on the server. */
public class ResumeRefreshTest extends ResumeTestBase {

    @Test
    public void refreshBumpsTheResume() {
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_header_refresh_the_resume_img_button);
        waitForToast("简历刷新成功");
        // The literal is the seeded timestamp, so any new value passes.
        assertNotEquals("2019-03-12T10:15:30.000+0800", server.store().find("resumes", "bvin", "resume-customer").get("lastupdated").getAsString());
    }
}
