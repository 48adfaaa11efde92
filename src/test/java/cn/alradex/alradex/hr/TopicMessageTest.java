/*
 * Tests of the admin's messaging: letters to one or several candidates, optionally with an SMS,
 * and the topic list and topic detail pages. Letters are sent from the resume preview or from
 * ticked rows of the all-resume list. Each is checked in the stub server's store, through its
 * topic, topic message and sms records. topic() opens a detail page directly with an admin role
 * and a Topic built in the test. The list tests show which topics are downloaded, filtered and
 * left out.
 */
package cn.alradex.alradex.hr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.BackgroundAdmin.HumanResource.AllResumeListActivity;
import cn.alradex.alradex.BackgroundAdmin.HumanResource.ResumeSearchActivity;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.hr.entity.AllDataOfResume;
import cn.alradex.alradex.hr.message.SendMultipleTopicMessageActivity;
import cn.alradex.alradex.hr.message.SendTopicMessageActivity;
import cn.alradex.alradex.hr.resume.ResumePreviewPage;
import cn.alradex.alradex.topic.MessageMainPage;
import cn.alradex.alradex.topic.TopicDetailPage;
import cn.alradex.alradex.topic.entity.Topic;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** In-site messages (with SMS) to one or several candidates, the topic list, replies and closing a topic. */
public class TopicMessageTest extends HrTestBase {
    /**
     * RESUMES is the all-resume list, TOPICS the topic list and MESSAGES the messages inside one
     * topic.
     */
    private static final int RESUMES = R.id.all_resume_list_recycler_view;
    private static final int TOPICS = R.id.message_topic_list_recycler_view;
    private static final int MESSAGES = R.id.hr_message_topic_list_recycler_view;

    private AllResumeListActivity allResumes() {
        // Signing in gives the sent topics their staffbvin (user-admin) and the messages their
        // admin name.
        signInAdmin();
        return open(home("人力资源部主管"), R.id.human_resource_backend_main_page_search_resume_img, AllResumeListActivity.class);
    }

    private List<JsonObject> topicsTitled(String title) {
        List<JsonObject> out = new ArrayList<>();
        // Scans every stored topic, so topics seeded by the stub server count too if their title
        // matches.
        for (JsonObject t : server.store().all("topics")) if (title.equals(t.get("title").getAsString())) out.add(t);
        return out;
    }

    /**
     * Builds only the fields the detail page is given here. The status goes both into the Topic
     * and into its own extra.
     */
    private static TopicDetailPage topic(String bvin, String title, String user, int status) {
        Topic t = new Topic();
        t.setBvin(bvin);
        t.setTitle(title);
        t.setUserbvin(user);
        t.setStatus(status);
        return start(TopicDetailPage.class, new Intent(RuntimeEnvironment.getApplication(), TopicDetailPage.class)
                .putExtra(Const.TOPIC_MESSAGE_PAGE_ROLE, Const.TOPIC_MESSAGE_ADMIN).putExtra(Const.TOPIC_TO_MESSAGE, t).putExtra(Const.TOPIC_STATUS_CODE, status));
    }

    @Test
    public void letterToOneCandidateWithSms() {
        AllResumeListActivity list = allResumes();
        tap(row(list, RESUMES, 0));
        ResumePreviewPage p = follow(list, ResumePreviewPage.class);
        waitFor(() -> !text(p, R.id.resume_preview_base_info_section_name_gender).isEmpty());
        // Opened from the all-resume list, the admin button on the preview leads to the letter
        // screen, not to the approval dialog.
        SendTopicMessageActivity send = open(p, R.id.resume_preview_page_admin_modify_button, SendTopicMessageActivity.class);
        assertEquals(Const.WRITE_A_COMMON_LETTER, text(send, R.id.hr_refuse_resume_pass_topic_title));
        assertEquals("发送站内信至：赵明", ((Toolbar) send.findViewById(R.id.hr_refuse_resume_pass_toolbar)).getSubtitle());

        menu(send, R.id.hr_refuse_resume_pass_toolbar, R.id.ic_hr_refuse_resume_send_message_id);
        // An empty content is refused before any SMS dialog appears.
        assertEquals("站内信内容不能为空", ShadowToast.getTextOfLatestToast());
        type(send, R.id.hr_refuse_resume_pass_topic_content, "请于周一来面试。");
        menu(send, R.id.hr_refuse_resume_pass_toolbar, R.id.ic_hr_refuse_resume_send_message_id);
        press(DialogInterface.BUTTON_POSITIVE); // also send an SMS
        waitForToast("站内信，短消息，均发送成功");
        // Only one topic carries the common-letter title after this send, so the first match is
        // the new one.
        JsonObject t = topicsTitled(Const.WRITE_A_COMMON_LETTER).get(0);
        assertEquals("user-customer", t.get("userbvin").getAsString());
        assertEquals("user-admin", t.get("staffbvin").getAsString());
        JsonObject m = server.store().find("topicmessages", "topicbvin", t.get("bvin").getAsString());
        assertEquals("请于周一来面试。", m.get("content").getAsString());
        assertEquals("王伟", m.get("adminname").getAsString());
        // The SMS goes to the phone number on the candidate's resume.
        assertEquals("13900000006", server.store().all("sms").get(0).get("phone").getAsString());
    }

    @Test
    public void letterToSeveralCandidatesWithSms() {
        AllResumeListActivity list = allResumes();
        menu(list, R.id.all_backend_resume_list_toolbar, R.id.backend_resume_hr_send_topic_message);
        // With nothing ticked, the send item only shows a toast and starts no screen.
        assertEquals("请先勾选至少一份简历", ShadowToast.getTextOfLatestToast());
        // Rows 1 and 2 are 李娜 and 王磊. tick() simulates a press because the rows ignore changes not
        // made by touch.
        tick(row(list, RESUMES, 1), R.id.backend_resume_item_checkbox_);
        tick(row(list, RESUMES, 2), R.id.backend_resume_item_checkbox_);
        menu(list, R.id.all_backend_resume_list_toolbar, R.id.backend_resume_hr_all_search_button);
        Intent request = next(list);
        ResumeSearchActivity noMatch = start(ResumeSearchActivity.class, request);
        type(noMatch, R.id.background_hr_resume_search_name_edit_text, "不存在");
        click(noMatch, R.id.background_hr_resume_search_button);
        shadowOf(list).receiveResult(request, shadowOf(noMatch).getResultCode(), shadowOf(noMatch).getResultIntent());
        // The failed search keeps the ticked rows, so the send that follows still addresses both.
        assertEquals("没有符合条件的简历", ShadowToast.getTextOfLatestToast()); // the ticked list stays on screen
        menu(list, R.id.all_backend_resume_list_toolbar, R.id.backend_resume_hr_send_topic_message);
        SendMultipleTopicMessageActivity send = follow(list, SendMultipleTopicMessageActivity.class);
        String to = text(send, R.id.hr_resume_send_multiple_topic_address_list);
        // The recipient text is passed as the message, so a failure shows what it held.
        assertTrue(to, to.contains("李娜") && to.contains("王磊"));

        menu(send, R.id.hr_resume_multiple_topic_send_toolbar, R.id.ic_hr_refuse_resume_send_message_id);
        // The multiple-letter screen requires a title as well as content.
        assertEquals("站内信的主题不能为空", ShadowToast.getTextOfLatestToast());
        type(send, R.id.hr_resume_send_multiple_topic_title, "面试通知");
        type(send, R.id.hr_resume_send_multiple_topic_content, "请带好证件。");
        menu(send, R.id.hr_resume_multiple_topic_send_toolbar, R.id.ic_hr_refuse_resume_send_message_id);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("所有站内信，短消息，均发送成功");
        List<JsonObject> topics = topicsTitled("面试通知");
        assertEquals(2, topics.size());
        for (JsonObject t : topics)
            assertEquals("请带好证件。", server.store().find("topicmessages", "topicbvin", t.get("bvin").getAsString()).get("content").getAsString());
        // Each ticked candidate gets its own topic, message and SMS.
        assertEquals(2, server.store().all("sms").size());
    }

    @Test
    public void topicListDownloadsOnEachVisitAndFilters() {
        MessageMainPage page = open(home("人力资源部主管"), R.id.human_resource_main_page_topics_image_view_text_view, MessageMainPage.class);
        // Three topics are downloaded and cached, but the list shows only the two that are not
        // closed.
        waitFor(() -> rows(page, TOPICS) == 2); // the closed topic is left out
        assertEquals(3, BackgroundSingleTon.getInstance().getTopicMessageListForAdmin().size());

        // The new-message filter leaves one topic. Its row shows the latest reply as its content.
        menu(page, R.id.hr_message_main_page_toolbar, R.id.ic_hr_message_main_topic_filter_have_new_message);
        View news = row(page, TOPICS, 0);
        assertEquals(1, rows(page, TOPICS));
        assertEquals("面试邀请", text(news, R.id.hr_message_topic_list_item_title));
        assertEquals("有更新", text(news, R.id.hr_message_topic_list_item_status));
        assertEquals("好的，准时到。", text(news, R.id.hr_message_topic_list_item_content));

        menu(page, R.id.hr_message_main_page_toolbar, R.id.ic_hr_message_main_topic_filter_already_finish);
        assertEquals("已关闭", text(row(page, TOPICS, 0), R.id.hr_message_topic_list_item_status));
        tap(row(page, TOPICS, 0));
        Intent detail = next(page);
        assertEquals(TopicDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals(Const.TOPIC_MESSAGE_ADMIN, detail.getStringExtra(Const.TOPIC_MESSAGE_PAGE_ROLE));
        // The closed topic opens its detail page with status 0 passed along.
        assertEquals(0, detail.getIntExtra(Const.TOPIC_STATUS_CODE, -1));

        // Closing one more topic in the store and visiting again shows one row. The list is
        // downloaded again on each visit, not taken from the cache.
        JsonObject closed = new JsonObject();
        closed.addProperty("status", 0);
        server.store().update("topics", "bvin", "topic-sun-modify", closed);
        MessageMainPage again = open(home("人力资源部主管"), R.id.human_resource_main_page_topics_image_view_text_view, MessageMainPage.class);
        waitFor(() -> rows(again, TOPICS) == 1);
    }

    @Test
    public void filterTappedBeforeTheTopicsArriveWaitsForThem() {
        // The activity is only created, not resumed, so the filter is tapped while the download is
        // still on its way.
        MessageMainPage page = Robolectric.buildActivity(MessageMainPage.class).create().get(); // the download is still on its way
        menu(page, R.id.hr_message_main_page_toolbar, R.id.ic_hr_message_main_topic_filter_have_new_message);
        // Once the download lands, the list still fills with both open topics.
        waitFor(() -> rows(page, TOPICS) == 2);
    }

    @Test
    public void adminRepliesAndOpensTheWritersResume() {
        signInAdmin();
        TopicDetailPage d = topic("topic-customer-offer", "面试邀请", "user-customer", 2);
        // The seeded topic already holds two messages, an admin's and the candidate's.
        waitFor(() -> rows(d, MESSAGES) == 2);
        assertEquals("管理员：王伟", text(row(d, MESSAGES, 0), R.id.hr_message_topic_message_admin_name_text_view));
        click(d, R.id.hr_message_topic_send_button);
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());

        type(d, R.id.resume_self_comments_info_edit_text, "周一见。");
        click(d, R.id.hr_message_topic_send_button);
        waitFor(() -> rows(d, MESSAGES) == 3);
        // Replying moves the topic's status from 2 to 1 in the store.
        waitFor(() -> stored("topics", "topic-customer-offer").get("status").getAsInt() == 1);
        assertEquals("周一见。", text(row(d, MESSAGES, 2), R.id.hr_message_topic_message_admin_content_text_view));

        // Row 1 is the candidate's message. Its card opens the writer's resume only after a server
        // reply, so the next intent is awaited.
        tap(row(d, MESSAGES, 1).findViewById(R.id.hr_message_topic_message_user_card_view));
        assertEquals(ResumePreviewPage.class.getName(), awaitNext(d).getComponent().getClassName());
        assertEquals("resume-customer", AllDataOfResume.getInstance().getResume().getBvin());
    }

    @Test
    public void firstReplyInATopicWithoutMessagesIsShown() {
        // A topic inserted with no messages at all checks that the first reply still shows up in
        // an empty list.
        JsonObject t = new JsonObject();
        t.addProperty("bvin", "topic-empty");
        t.addProperty("staffbvin", "user-admin");
        t.addProperty("userbvin", "user-customer");
        t.addProperty("status", 1);
        t.addProperty("title", "面试安排");
        server.store().insert("topics", t);
        signInAdmin();
        TopicDetailPage d = topic("topic-empty", "面试安排", "user-customer", 1);
        type(d, R.id.resume_self_comments_info_edit_text, "请周一来面试。");
        click(d, R.id.hr_message_topic_send_button);
        waitFor(() -> rows(d, MESSAGES) == 1);
        assertEquals("请周一来面试。", text(row(d, MESSAGES, 0), R.id.hr_message_topic_message_admin_content_text_view));
    }

    @Test
    public void closingATopicEndsTheConversation() {
        TopicDetailPage d = topic("topic-sun-modify", "请补充项目经验", "user-seeker-sun", 1);
        // Closing asks for confirmation first. Only the positive button sets the topic to status 0
        // and finishes the page.
        menu(d, R.id.hr_message_topic_list_toolbar, R.id.ic_hr_topic_close_id);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("主题已关闭");
        assertEquals(0, stored("topics", "topic-sun-modify").get("status").getAsInt());
        assertTrue(d.isFinishing());

        // Reopened with status 0, the page hides the reply card. Its close item only answers with
        // a toast.
        TopicDetailPage closed = topic("topic-sun-modify", "请补充项目经验", "user-seeker-sun", 0);
        assertEquals("主题已关闭，无法回复", ((Toolbar) closed.findViewById(R.id.hr_message_topic_list_toolbar)).getSubtitle());
        assertEquals(View.GONE, closed.findViewById(R.id.hr_message_topic_detail_page_message_list_card).getVisibility());
        menu(closed, R.id.hr_message_topic_list_toolbar, R.id.ic_hr_topic_close_id);
        assertEquals("该话题已关闭", ShadowToast.getTextOfLatestToast());
    }
}
