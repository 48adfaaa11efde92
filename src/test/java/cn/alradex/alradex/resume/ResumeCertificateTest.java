/*
 * Exercises the certificate editor opened from the resume main page's certificate list. The first
 * test changes the stored ID certificate's number and then deletes the certificate. It waits for
 * the real-name card to appear, then adds a new ID certificate through that card with front and
 * back images from the gallery, checking the store and the served image bytes at each step. The
 * second test ticks two images in turn for the front side and checks that the later tick wins.
 * fromGallery drives the image wall, and openFirstCertificate opens row 0.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.resume.AppendResumeCertificate;
import cn.alradex.alradex.hr.resume.ImageSelect.ImageWallForHr;
import cn.alradex.alradex.hr.resume.ResumeMainPage;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** The ID certificate is edited, deleted, and added again with front and back images from the gallery. */
public class ResumeCertificateTest extends ResumeTestBase {

    @Test
    public void editDeleteAndAddIdCertificate() throws Exception {
        ResumeMainPage main = openMain();
        AppendResumeCertificate page = openFirstCertificate(main);
        // The editor opens filled with the stored number before it is overwritten.
        assertEquals("320102199005120031", text(page, R.id.append_resume_certificate_number_edit_text_));
        type(page, R.id.append_resume_certificate_number_edit_text_, "320102199005120032");
        menu(page, R.id.append_resume_certificate_activity_tool_bar, R.id.resume_self_comments_tool_save_button);
        waitFor(page::isFinishing);
        // The certificate is looked up by its seeded key, so the edit must change that record
        // rather than add another.
        assertEquals("320102199005120032", server.store().find("resumecertificates", "bvin", "cert-customer-id").get("number").getAsString());
        // A changed online resume goes back to review.
        assertEquals(3, server.store().find("resumes", "bvin", "resume-customer").get("approvalstatus").getAsInt());

        // The main page shows status 3 as 修改待审核; waiting for it also makes sure the page has
        // reloaded before its list is used again.
        waitFor(() -> "修改待审核".equals(text(main, R.id.resume_display_main_page_header_resume_current_status_text_view_for_display)));
        page = openFirstCertificate(main);
        click(page, R.id.floating_button_for_resume_certification_item_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("删除成功！");
        // The seeded resume has one certificate, so after the delete the store holds none for the
        // resume.
        assertTrue(server.store().findAll("resumecertificates", "resumebvin", "resume-customer").isEmpty());

        // Without an ID card the page asks for the real-name check.
        View ask = main.findViewById(R.id.resume_main_page_ask_for_real_name_authentication_card);
        // The real-name card appears once no ID certificate is left, and the last line waits for
        // it to hide again after the new one is saved.
        waitFor(() -> ask.getVisibility() == View.VISIBLE);
        click(main, R.id.resume_main_page_ask_for_real_name_authentication_button);
        page = follow(main, AppendResumeCertificate.class);
        type(page, R.id.append_resume_certificate_number_edit_text_, "320102199005120031");

        List<File> shots = photos(2);
        // The sides get tiles in swapped order, front tile 1 and back tile 0, so mixing up the two
        // sides fails the byte checks below.
        fromGallery(page, R.id.append_resume_certificate_image_front_side_card, 1);
        fromGallery(page, R.id.append_resume_certificate_image_back_side_card, 0);
        menu(page, R.id.append_resume_certificate_activity_tool_bar, R.id.resume_self_comments_tool_save_button);
        // A new certificate ends with 上传成功！, while saving an existing one ends with 信息修改成功！, as in
        // the second test.
        waitForToast("上传成功！");
        waitFor(page::isFinishing);
        List<JsonObject> certs = server.store().findAll("resumecertificates", "resumebvin", "resume-customer");
        assertEquals(1, certs.size());
        assertEquals("身份证", certs.get(0).get("name").getAsString());
        assertArrayEquals(Files.readAllBytes(shots.get(1).toPath()), served(certs.get(0).get("fronturl").getAsString()));
        assertArrayEquals(Files.readAllBytes(shots.get(0).toPath()), served(certs.get(0).get("reverseurl").getAsString()));
        waitFor(() -> ask.getVisibility() == View.GONE);
    }

    /** A change of mind on the wall: the image ticked last is the one set and uploaded. */
    @Test
    public void lastTickedImageIsSet() throws Exception {
        List<File> shots = photos(2);
        AppendResumeCertificate page = openFirstCertificate(openMain());
        // Tile 0 and then tile 1 are ticked; the test expects only the later tick to count, so the
        // front must serve shot 1's bytes.
        fromGallery(page, R.id.append_resume_certificate_image_front_side_card, 0, 1);
        menu(page, R.id.append_resume_certificate_activity_tool_bar, R.id.resume_self_comments_tool_save_button);
        waitForToast("信息修改成功！");
        JsonObject cert = server.store().find("resumecertificates", "bvin", "cert-customer-id");
        assertArrayEquals(Files.readAllBytes(shots.get(1).toPath()), served(cert.get("fronturl").getAsString()));
    }

    /** 从相册选择: the side's card, then the images ticked on the wall in turn. */
    private static void fromGallery(AppendResumeCertificate page, int card, int... tiles) {
        click(page, card);
        // Item 1 of the side's choice dialog is the gallery option named above, and the wall opens
        // from the certificate page.
        pick(1);
        ImageWallForHr wall = follow(page, ImageWallForHr.class);
        for (int tile : tiles)
            tick(wall, R.id.image_wall_for_hr_module_select_image_recycler_view, tile, R.id.Image_wall_for_inventory_management_item_checkbox);
        // The wall's select menu item hands the ticked image back to the certificate page.
        menu(wall, R.id.image_wall_for_hr_module_tool_bar, R.id.select_image_for_hr_module_menu);
    }

    private static AppendResumeCertificate openFirstCertificate(ResumeMainPage main) {
        // Row 0 is the only certificate in the seeded data, the ID card.
        row(main, R.id.resume_main_page_certificate_list_recycler_view, 0).performClick();
        return follow(main, AppendResumeCertificate.class);
    }
}
