/*
 * Drives the customer's message screens from the resume main page. The header message button opens
 * the topic list, a row opens the conversation, and a typed reply is checked twice: as a new row
 * on screen and as a stored record. The second test removes the customer's topics from the store,
 * then fires the refresh broadcast and checks that the list is emptied.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.hr.resume.ResumeMainPage;
import cn.alradex.alradex.topic.MessageMainPageForCustomer;
import cn.alradex.alradex.topic.TopicDetailPage;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** My messages are listed (oldest first) and I reply in a conversation. */
public class CustomerMessageTest extends ResumeTestBase {

    @Test
    public void readsAndRepliesToMyMessages() {
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_header_message_box_img_button);
        MessageMainPageForCustomer list = follow(main, MessageMainPageForCustomer.class);
        // Row 0 is the closed topic and row 1 is the replied offer, so these checks depend on the
        // list sorting oldest first.
        assertEquals("已关闭", text(row(list, R.id.message_topic_list_recycler_view_for_customer, 0), R.id.hr_message_topic_list_item_status_for_customer));
        View offer = row(list, R.id.message_topic_list_recycler_view_for_customer, 1);
        assertEquals("面试邀请", text(offer, R.id.hr_message_topic_list_item_title_for_customer));
        assertEquals("已回复", text(offer, R.id.hr_message_topic_list_item_status_for_customer));
        assertEquals("2019-03-14", text(offer, R.id.hr_message_topic_list_item_date_for_customer));

        // The conversation is opened from the row view itself, so the click goes through the
        // adapter's own listener.
        offer.performClick();
        TopicDetailPage topic = follow(list, TopicDetailPage.class);
        // The conversation loads its two seeded messages without blocking, so the test waits for a
        // count of two before typing; that keeps the later count of three meaningful.
        waitFor(() -> count(topic, R.id.hr_message_topic_list_recycler_view) == 2);
        type(topic, R.id.resume_self_comments_info_edit_text, "请问需要带作品集吗？");
        click(topic, R.id.hr_message_topic_send_button);
        waitFor(() -> count(topic, R.id.hr_message_topic_list_recycler_view) == 3);
        // The reply is looked up by its content, so that text must not match any seeded message.
        List<JsonObject> msgs = server.store().findAll("topicmessages", "content", "请问需要带作品集吗？");
        assertEquals("topic-customer-offer", msgs.get(0).get("topicbvin").getAsString());
        assertEquals("", msgs.get(0).get("sendbvin").getAsString());
    }

    /** A refresh that finds no topics left empties the list. */
    @Test
    public void refreshWithNoTopicsLeft() {
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_header_message_box_img_button);
        MessageMainPageForCustomer list = follow(main, MessageMainPageForCustomer.class);
        // Fetching row 1 first proves the list showed its rows before the store was emptied, so
        // the refresh is what clears them.
        row(list, R.id.message_topic_list_recycler_view_for_customer, 1);
        server.store().delete("topics", "userbvin", "user-customer");
        // The action sent is the admin-page refresh constant; the customer list reacts to it, as
        // the toast and the empty adapter below show.
        list.sendBroadcast(new Intent(Const.REFRESH_TOPIC_LIST_FOR_ADMIN_PAGE));
        waitForToast("暂无站内信");
        settle();
        RecyclerView rv = list.findViewById(R.id.message_topic_list_recycler_view_for_customer);
        // Both the adapter count and the child count are checked, so views left on screen after
        // the data is cleared would fail the test.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, rv.getChildCount());
    }
}
