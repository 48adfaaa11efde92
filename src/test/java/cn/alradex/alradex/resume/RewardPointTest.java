/*
 * Opens the reward-point page from "my resume" and checks the total, the first history row and the
 * number of history rows. It then follows the rules link and counts its single rule row. The dates
 * read as expected because the base class fixes the default zone to Asia/Shanghai before each
 * test.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.point.InstructionOfRewardPoint;
import cn.alradex.alradex.hr.point.ResumeRewardPointPage;
import cn.alradex.alradex.hr.resume.ResumeMainPage;

import org.junit.Test;

/** My reward points: the total, the history of changes and the rules. */
public class RewardPointTest extends ResumeTestBase {

    @Test
    public void showsPointsHistoryAndRules() {
        // openMain only returns once the main page shows its points text, so the reward-point link
        // is ready to click.
        ResumeMainPage main = openMain();
        click(main, R.id.resume_display_main_page_resume_reward_point_text_view_edit_);
        ResumeRewardPointPage page = follow(main, ResumeRewardPointPage.class);
        assertEquals("300", text(page, R.id.resume_reward_point_main_page_reward_point_text_view));
        // row waits until the list has laid out this position before the row's text views are
        // read.
        View first = row(page, R.id.detail_information_of_reward_point_recyclerview, 0);
        assertEquals("250", text(first, R.id.resume_reward_point_detail_item_change_score_text_view));
        assertEquals("简历通过审核", text(first, R.id.resume_reward_point_detail_item_change_reason_text_view));
        assertEquals("2019-03-12", text(first, R.id.resume_reward_point_detail_item_date_text_view));
        assertEquals(2, count(page, R.id.detail_information_of_reward_point_recyclerview));

        click(page, R.id.resume_reward_point_main_page_reward_point_rules_and_level_tv);
        InstructionOfRewardPoint rules = follow(page, InstructionOfRewardPoint.class);
        // The rules screen is started from the intent the points page fired, and its class is
        // checked the same way as the points page.
        assertEquals(1, count(rules, R.id.instruction_of_reward_point_rules_item_recycler_view));
    }
}
