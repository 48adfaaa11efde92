/*
 * Exercises a user's resume attachments: the list of existing ones, adding one from images ticked
 * on a gallery wall, and the new attachment's detail page. The upload test checks the stored
 * record, and checks the served thumbnail against the picked file's bytes. The second test backs
 * out of the wall, declines to give up the picks, and checks they are kept on the add screen, also
 * after rotation.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.ZoomImageViewActivity;
import cn.alradex.alradex.hr.resume.ResumeMainPage;
import cn.alradex.alradex.hr.resume.attachment.AppendAttachment;
import cn.alradex.alradex.hr.resume.attachment.AttachmentDetail;
import cn.alradex.alradex.hr.resume.attachment.AttachmentListMainPage;
import cn.alradex.alradex.hr.resume.attachment.ImageWallForAppendAttachment;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** My attachments are listed; a new one is uploaded with two gallery images and then viewed. */
public class AttachmentTest extends ResumeTestBase {
    /**
     * Ids of the image wall's list and of each item's checkbox, passed to tick.
     */
    static final int WALL = R.id.image_wall_for_select_append_attachment_recycler_view;
    static final int BOX = R.id.Image_wall_for_human_resource_append_attachment_item_checkbox;

    /**
     * Three photos are offered and the first and third are ticked. So the wall's subtitle counts 2
     * and the add screen lists 2 files.
     */
    @Test
    public void uploadsAndViewsAttachment() throws Exception {
        List<File> shots = photos(3);
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_header_my_attachment_list_img_button_TV);
        AttachmentListMainPage list = follow(main, AttachmentListMainPage.class);
        assertEquals("毕业证书", text(row(list, R.id.attachment_list_recycler_view, 0), R.id.attachment_list_name_text_view));

        menu(list, R.id.attachment_list_app_toolbar, R.id.add_new_attachment_item_button);
        AppendAttachment add = follow(list, AppendAttachment.class);
        menu(add, R.id.human_resource_append_attachment_toolbar, R.id.ic_hr_attachment_search_img_button);
        ImageWallForAppendAttachment wall = follow(add, ImageWallForAppendAttachment.class);
        tick(wall, WALL, 0, BOX);
        tick(wall, WALL, 2, BOX);
        assertEquals("已有图片：2", ((Toolbar) wall.findViewById(R.id.image_wall_for_append_attachment_toolbar)).getSubtitle().toString());
        menu(wall, R.id.image_wall_for_append_attachment_toolbar, R.id.select_image_for_hr_module_menu);
        assertEquals(2, count(add, R.id.human_resource_append_attachment_files_recycler_view));

        // A picked image opens enlarged.
        row(add, R.id.human_resource_append_attachment_files_recycler_view, 1)
                .findViewById(R.id.Image_wall_for_human_resource_append_attachment_item_image_view_without_checkbox).performClick();
        assertFalse(follow(add, ZoomImageViewActivity.class).isFinishing());

        // Sending asks for confirmation, and the positive answer uploads the attachment and closes
        // the add screen.
        type(add, R.id.human_resource_append_attachment_input_edit_text, "资格证书");
        menu(add, R.id.human_resource_append_attachment_toolbar, R.id.ic_hr_attachment_send_button);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("操作成功");
        assertTrue(add.isFinishing());
        JsonObject a = server.store().find("resumeattachments", "name", "资格证书");
        // The URLs are joined with ###. The second one belongs to the third photo, and its
        // thumbnail is served with the same bytes as that file.
        String[] urls = a.get("url").getAsString().split("###");
        assertEquals(2, urls.length);
        assertArrayEquals(Files.readAllBytes(shots.get(2).toPath()), served(urls[1].replace("fullsize_", "thumbnail_")));

        // The list refreshes to three rows, with the new attachment last; its detail shows its
        // name and both images.
        waitFor(() -> count(list, R.id.attachment_list_recycler_view) == 3);
        row(list, R.id.attachment_list_recycler_view, 2).performClick();
        AttachmentDetail detail = follow(list, AttachmentDetail.class);
        assertEquals("资格证书", text(detail, R.id.resume_attachment_detail_display_attachment_file_name));
        assertEquals(2, count(detail, R.id.resume_attachment_detail_display_recycler_view));
    }

    /** Back on the wall, answered "否" (do not give them up): the ticked images are kept, also when the device turns. */
    @Test
    public void keepsPicksWhenNotGivenUp() throws Exception {
        photos(2);
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_header_my_attachment_list_img_button_TV);
        // The list screen is recreated by rotation before the add screen is opened from it.
        AttachmentListMainPage list = rotate(follow(main, AttachmentListMainPage.class));
        menu(list, R.id.attachment_list_app_toolbar, R.id.add_new_attachment_item_button);
        AppendAttachment add = follow(list, AppendAttachment.class);
        menu(add, R.id.human_resource_append_attachment_toolbar, R.id.ic_hr_attachment_search_img_button);
        ImageWallForAppendAttachment wall = follow(add, ImageWallForAppendAttachment.class);
        tick(wall, WALL, 0, BOX);
        tick(wall, WALL, 1, BOX);
        wall.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(wall.isFinishing());
        assertEquals(2, count(add, R.id.human_resource_append_attachment_files_recycler_view));
        // Rotating the add screen recreates it, and both picks must still be listed.
        assertEquals(2, count(rotate(add), R.id.human_resource_append_attachment_files_recycler_view));
    }
}
