/*
 * Tests the HR event screens: the event list and its status filter, the two-step creation of an
 * event from picked participants and a title, and an event's detail page, where dated steps are
 * added, confirmed or deleted. Each test works against events and event nodes seeded in the test
 * server and checks the stored rows after the UI acts. detail opens an event with an optional role
 * and waits until at least one step row exists, so it cannot open an event whose list is empty.
 * pickDate and addNode drive the add-step page.
 */
package cn.alradex.alradex.hr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.Event.AddEventNodePage;
import cn.alradex.alradex.BackgroundAdmin.Event.AddEventTitlePage;
import cn.alradex.alradex.BackgroundAdmin.Event.EventDetailPage;
import cn.alradex.alradex.BackgroundAdmin.Event.EventListPage;
import cn.alradex.alradex.BackgroundAdmin.Event.SelectEventParticipant;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** HR events, their participants and their dated steps. */
public class EventTest extends HrTestBase {
    /**
     * Ids of the event list, participant picker and step list, used with rows and row.
     */
    private static final int EVENTS = R.id.event_list_page_recycler_view;
    private static final int PEOPLE = R.id.event_participant_list_recycler_view;
    private static final int NODES = R.id.event_detail_event_node_list_recycler_view;

    /**
     * The role may be null, which gives the editing view; ROLE_TO_EVENT_PAGE_CANT_DO hides the add
     * button.
     */
    private static EventDetailPage detail(String eventBvin, String role) {
        EventDetailPage d = start(EventDetailPage.class, new Intent(RuntimeEnvironment.getApplication(), EventDetailPage.class)
                .putExtra(Const.TO_EVENT_DETAIL, eventBvin).putExtra(Const.ROLE_TO_EVENT_PAGE, role));
        waitFor(() -> rows(d, NODES) > 0);
        return d;
    }

    /** Picks a date in the node page's date picker, days from today. */
    private static String pickDate(Activity a, int days) {
        click(a, R.id.add_event_node_page_node_date_input);
        // days counts from now in the default calendar: 3 gives the day three days ahead, 0 gives
        // today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // The date field opens a DatePickerDialog; setting the date and pressing its positive
        // button fills the field as a user would.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Returns the chosen day as yyyy-MM-dd so callers can match it against the stored time.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static void addNode(Activity a) {
        menu(a, R.id.add_event_node_page_toolbar, R.id.ic_add_event_node_page_add_button);
    }

    @Test
    public void eventListFiltersByStatus() {
        // Reached from the HR manager's home screen, the list shows two events, the first in
        // process and its participants joined by a full-width comma.
        EventListPage list = open(home("人力资源部主管"), R.id.human_resource_main_page_event_main_page_image_view_text_view, EventListPage.class);
        waitFor(() -> rows(list, EVENTS) == 2);
        View first = row(list, EVENTS, 0);
        assertEquals("春季招聘面试", text(first, R.id.event_list_item_content_text_view));
        assertEquals("赵明，王磊", text(first, R.id.event_list_item_participant_content_text_view));
        assertEquals("进行中", text(first, R.id.event_list_item_status_tag_text_view));

        // The accomplished filter leaves one event, and tapping it opens its detail with bvin
        // event-training.
        menu(list, R.id.event_list_page_toolbar, R.id.event_list_filter_status_accomplished);
        assertEquals(1, rows(list, EVENTS));
        assertEquals("已完成", text(row(list, EVENTS, 0), R.id.event_list_item_status_tag_text_view));
        tap(row(list, EVENTS, 0));
        assertEquals("event-training", next(list).getStringExtra(Const.TO_EVENT_DETAIL));
    }

    @Test
    public void createEventWithParticipants() {
        EventListPage list = open(home("人力资源部主管"), R.id.human_resource_main_page_event_main_page_image_view, EventListPage.class);
        menu(list, R.id.event_list_page_toolbar, R.id.ic_event_list_add_event_item);
        // The add menu leads to the participant picker, and its submit leads to the title page,
        // which lists the two ticked people.
        SelectEventParticipant pick = follow(list, SelectEventParticipant.class);
        assertEquals(6, rows(pick, PEOPLE));
        tick(row(pick, PEOPLE, 0), R.id.select_event_participant_item_checkbox);
        tick(row(pick, PEOPLE, 2), R.id.select_event_participant_item_checkbox);
        menu(pick, R.id.select_event_participant_toolbar, R.id.ic_select_event_participant_submit_button);
        AddEventTitlePage title = follow(pick, AddEventTitlePage.class);
        assertEquals(2, rows(title, R.id.add_event_title_participant_recycler_view));

        type(title, R.id.add_event_title_input_edit_text, "秋季招聘");
        menu(title, R.id.add_event_title_page_toolbar, R.id.ic_add_event_title_menu_button);
        // Submitting the title creates the event on the server and opens its detail with the new
        // bvin.
        Intent opened = awaitNext(title);
        JsonObject e = server.store().find("events", "title", "秋季招聘");
        assertEquals(e.get("bvin").getAsString(), opened.getStringExtra(Const.TO_EVENT_DETAIL));
        // The stored event gets an owner, the HR type and the in-process status.
        assertEquals("王伟", e.get("owner").getAsString());
        assertEquals(Const.EVENT_TYPE_HR, e.get("type").getAsString());
        assertEquals(Const.EVENT_STATUS_IN_PROCESS, e.get("status").getAsString());
        String who = e.get("participant").getAsString();
        // Participants are stored as one string of name#resumeBvin& segments; the message prints
        // the whole string if the check fails.
        assertTrue(who, who.contains("赵明#resume-customer&") && who.contains("王磊#resume-wang&"));
    }

    @Test
    public void addDatedStepToEvent() {
        EventDetailPage d = detail("event-spring", null);
        assertEquals(3, rows(d, NODES));
        click(d, R.id.event_detail_add_new_node_button);
        // The add button starts the add-step page, and the request intent is kept so its result
        // can be delivered back later.
        Intent request = next(d);
        AddEventNodePage add = start(AddEventNodePage.class, request);
        String date = pickDate(add, 3);
        type(add, R.id.add_event_node_page_node_title_edit_text, "终面");
        addNode(add);
        waitForToast("事件节点添加成功");
        JsonObject node = server.store().find("eventnodes", "title", "终面");
        assertEquals("event-spring", node.get("eventbvin").getAsString());
        // The stored node time is the picked date followed by a T separator, and a step with no
        // description gets the default content text.
        assertTrue(node.get("time").getAsString().startsWith(date + "T"));
        assertEquals("节点无更多细节描述", node.get("content").getAsString());

        // The two pages were started separately, so the add page's result code and intent are
        // handed to the detail page through its shadow; the detail page then reloads to four
        // steps.
        shadowOf(d).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> rows(d, NODES) == 4);
    }

    @Test
    public void confirmOrDeleteSteps() {
        EventDetailPage d = detail("event-spring", null);
        assertEquals("春季招聘面试", text(d, R.id.event_detail_event_content_text_view));
        assertEquals(2, rows(d, R.id.event_detail_participant_list_recycler_view));
        tap(row(d, NODES, 2)); // newest first: row 2 is the earliest step, already confirmed
        assertEquals("该事件节点已经确认", ShadowToast.getTextOfLatestToast());

        // Tapping an unconfirmed step asks for confirmation; accepting marks node-spring-2 as
        // confirmed and sent on the server.
        tap(row(d, NODES, 1));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Confirmed".equals(stored("eventnodes", "node-spring-2").get("comfirmtag").getAsString()));
        assertEquals(Const.EVENT_NODE_SEND_MSG_SEND, stored("eventnodes", "node-spring-2").get("sendtag").getAsString());

        // A sent step cannot be deleted, and its long press only shows a dialog saying so.
        row(d, NODES, 2).performLongClick();
        idle();
        assertEquals("已发送提醒的节点，不能删除！", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // Row 0 is the newest step, node-spring-3; confirming its deletion removes it and leaves
        // two rows.
        row(d, NODES, 0).performLongClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(d, NODES) == 2);
        assertNull(stored("eventnodes", "node-spring-3"));

        // Opened with the can't-do role, the same event hides the add button.
        EventDetailPage readOnly = detail("event-spring", Const.ROLE_TO_EVENT_PAGE_CANT_DO);
        assertEquals(View.GONE, readOnly.findViewById(R.id.event_detail_add_new_node_button).getVisibility());
    }

    @Test
    public void deletingTheOnlyStepEmptiesTheList() {
        // Sent steps cannot be deleted, so the training event's only step is first marked not sent
        // on the server.
        JsonObject unsent = new JsonObject();
        unsent.addProperty("sendtag", Const.EVENT_NODE_SEND_MSG_NOT_SEND);
        server.store().update("eventnodes", "bvin", "node-training-1", unsent);
        EventDetailPage d = detail("event-training", null);
        row(d, NODES, 0).performLongClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting the last step shows the empty-list toast and leaves zero rows; detail could
        // open this event only because the step existed before.
        waitForToast("暂时没有事件节点，请添加。");
        assertNull(stored("eventnodes", "node-training-1"));
        assertEquals(0, rows(d, NODES));
    }

    @Test
    public void eventFormsCheckTheirInput() {
        home("人力资源部主管");
        // Submitting with nobody ticked is refused; ticking one person lets the title page open,
        // where an empty title is refused.
        SelectEventParticipant pick = start(SelectEventParticipant.class);
        menu(pick, R.id.select_event_participant_toolbar, R.id.ic_select_event_participant_submit_button);
        assertEquals("请至少选择一个事件参与者", ShadowToast.getTextOfLatestToast());
        tick(row(pick, PEOPLE, 1), R.id.select_event_participant_item_checkbox);
        menu(pick, R.id.select_event_participant_toolbar, R.id.ic_select_event_participant_submit_button);
        AddEventTitlePage title = follow(pick, AddEventTitlePage.class);
        menu(title, R.id.add_event_title_page_toolbar, R.id.ic_add_event_title_menu_button);
        assertEquals("请填写事件标题", ShadowToast.getTextOfLatestToast());

        // The add-step page is started directly, with the event extra.
        AddEventNodePage add = start(AddEventNodePage.class, new Intent(RuntimeEnvironment.getApplication(), AddEventNodePage.class)
                .putExtra(Const.GO_TO_EVENT_ADD_PAGE, "event-spring"));
        addNode(add);
        assertEquals("必须输入节点发生日期", ShadowToast.getTextOfLatestToast());
        // A date of today is refused and the field is cleared; tomorrow passes the date check, and
        // the page then asks for a title.
        pickDate(add, 0);
        addNode(add);
        assertEquals("必须输入今日之后的日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(add, R.id.add_event_node_page_node_date_input));
        pickDate(add, 1);
        addNode(add);
        assertEquals("必须输入节点标题", ShadowToast.getTextOfLatestToast());
        // No refused form reached the server: the counts stay at the seeded 2 events and 4 steps,
        // 3 for event-spring and 1 for event-training.
        assertEquals(2, server.store().all("events").size());
        assertEquals(4, server.store().all("eventnodes").size());
    }
}
