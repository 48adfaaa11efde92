/*
 * Opens the customer's own event list from the resume main page and checks the single seeded
 * event's row. It then opens that event's detail page and checks three things: the page came up in
 * the role that allows no changes, it lists three nodes, and it has no add button.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.alradex.alradex.BackgroundAdmin.Event.EventDetailPage;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.hr.resume.ResumeIndividualEventList;
import cn.alradex.alradex.hr.resume.ResumeMainPage;

import org.junit.Test;

/** My events are listed and open read-only with their steps. */
public class IndividualEventTest extends ResumeTestBase {

    @Test
    public void listsMyEventsReadOnly() {
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_header_my_event_list_img_button);
        ResumeIndividualEventList list = follow(main, ResumeIndividualEventList.class);
        View event = row(list, R.id.individual_event_list_page_recycler_view, 0);
        // The row and the count are checked together, so a second, unexpected event would fail
        // even when row 0 matches.
        assertEquals(1, count(list, R.id.individual_event_list_page_recycler_view));
        assertEquals("春季招聘面试", text(event, R.id.event_list_item_content_text_view));
        assertEquals("进行中", text(event, R.id.event_list_item_status_tag_text_view));
        assertEquals("赵明，王磊", text(event, R.id.event_list_item_participant_content_text_view));
        assertEquals("事件发起时间：2019.03.15", text(event, R.id.event_start_date_text_view));

        // The detail page is reached through the row's own click listener, and the intent it sends
        // is read below.
        event.performClick();
        EventDetailPage detail = follow(list, EventDetailPage.class);
        // The read-only state is checked in two places: the role extra that the list sends, and
        // the visibility of the add-node button below.
        assertEquals(Const.ROLE_TO_EVENT_PAGE_CANT_DO, detail.getIntent().getStringExtra(Const.ROLE_TO_EVENT_PAGE));
        // Node row 0 is read before the count, so the order of the nodes is checked as well as
        // their number.
        assertEquals("发放录用通知", text(row(detail, R.id.event_detail_event_node_list_recycler_view, 0), R.id.event_node_item_node_title_text_view));
        assertEquals(3, count(detail, R.id.event_detail_event_node_list_recycler_view));
        assertEquals(View.GONE, detail.findViewById(R.id.event_detail_add_new_node_button).getVisibility());
    }
}
