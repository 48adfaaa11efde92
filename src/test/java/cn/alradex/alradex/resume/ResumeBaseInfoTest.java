/*
 * Covers the base-info editor reached from the resume main page. The first test deletes the
 * customer's resume in the store so the main page starts in its create state. It then walks the
 * head-photo chain by hand: each child activity is started from the intent its parent sent, and
 * each result is fed back to the parent through Robolectric's receiveResult, innermost first. It
 * then fills the form, confirms the save dialog, and checks the stored record, the served photo
 * bytes and the reloaded main page. The second test rotates the editor and picks a province before
 * a city.
 */
package cn.alradex.alradex.resume;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.resume.HeadImagePreviewActivity;
import cn.alradex.alradex.hr.resume.ImageSelect.ImageWallForResumeHeadImg;
import cn.alradex.alradex.hr.resume.ResumeBaseInfo;
import cn.alradex.alradex.hr.resume.ResumeMainPage;
import cn.alradex.alradex.hr.resume.SelectCityActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A job seeker without a resume creates its base info, with a head photo from the gallery and a city. */
public class ResumeBaseInfoTest extends ResumeTestBase {

    @Test
    public void createsBaseInfoWithPhotoAndCity() throws Exception {
        // With no resume stored for the user, the main page shows the create prompt that is
        // awaited below.
        server.store().delete("resumes", "userbvin", "user-customer");
        // The wall ticks tile 1 below, so the bytes of photos(2).get(1) are what the stored photo
        // URL must serve.
        File photo = photos(2).get(1);
        ResumeMainPage main = start(ResumeMainPage.class);
        waitForToast("请您开始创建自己的简历！");
        click(main, R.id.resume_main_page_base_info_header_text_view_edit_);
        ResumeBaseInfo page = follow(main, ResumeBaseInfo.class);

        // Head photo: preview page -> gallery wall -> tick the second image -> submit, back up the chain.
        click(page, R.id.resume_user_header_image_view);
        // next(page) takes the intent the page sent without starting it, so the preview can be
        // started by hand and its result routed back later under the same intent.
        Intent toPreview = next(page);
        HeadImagePreviewActivity preview = start(HeadImagePreviewActivity.class, toPreview);
        click(preview, R.id.human_resource_head_image_preview_image_view);
        Intent toWall = next(preview);
        ImageWallForResumeHeadImg wall = start(ImageWallForResumeHeadImg.class, toWall);
        tick(wall, R.id.image_wall_for_hr_resume_head_image_select_recycler_view, 1, R.id.Image_wall_for_inventory_management_item_checkbox);
        menu(wall, R.id.image_wall_for_hr_resume_head_image_select_toolbar, R.id.select_image_for_hr_module_menu);
        // Results travel back up the chain in reverse. The wall's result goes to the preview
        // first; the preview's result goes to the base-info page only after its submit button has
        // set it.
        shadowOf(preview).receiveResult(toWall, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
        click(preview, R.id.human_resource_head_img_preview_submit_button);
        shadowOf(page).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // City: picked on its own page and sent back by broadcast.
        click(page, R.id.resume_base_info_current_city_edit_text_view);
        SelectCityActivity city = follow(page, SelectCityActivity.class);
        // City row 6 of the province shown by default must read 南京. The choice reaches the form by
        // broadcast, so settle() lets it arrive before the field is read.
        row(city, R.id.select_city_for_human_resource_cities_to_selected_province_list, 6)
                .findViewById(R.id.select_city_for_human_resource_city_item_tag).performClick();
        settle();
        assertEquals("南京", text(page, R.id.resume_base_info_current_city_edit_text_view));

        type(page, R.id.resume_base_info_name_edit_text_view, "赵明");
        type(page, R.id.resume_base_info_phone_number_edit_text_view, "13912345678");
        type(page, R.id.resume_base_info_id_card_edit_text_view, "320102199005120031");
        click(page, R.id.resume_base_info_gender_male_img);
        click(page, R.id.resume_base_info_born_date_edit_text_view);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 4 is May; the stored date of birth
        // below compares only its first ten characters, the year-month-day part.
        date.updateDate(1990, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(page, R.id.resume_base_info_email_edit_text_view, "zm@example.com");
        type(page, R.id.resume_base_info_graduate_school_edit_text_view, "南京理工大学");
        type(page, R.id.resume_base_info_graduate_major_edit_text_view, "材料工程");
        // Each choose call taps a field and picks the list item at that index.
        choose(page, R.id.resume_base_info_education_edit_text_view, 2);
        choose(page, R.id.resume_base_info_work_place_edit_text_view, 1);
        choose(page, R.id.resume_base_info_find_job_status_edit_text_view, 0);
        // The earliest-working-day choice at index 1 reappears below as earliestdate 1 in the
        // store.
        choose(page, R.id.resume_base_info_first_working_day_edit_text_view, 1);
        type(page, R.id.resume_base_info_work_exp_time_edit_text_view, "6");
        type(page, R.id.resume_base_info_expect_salary_edit_text_view, "24");
        type(page, R.id.resume_base_info_worker_major_edit_text_view, "复合材料");
        click(page, R.id.resume_base_info_save_and_next_button);
        // Saving asks for confirmation first; the success toast and the finish follow only after
        // the positive button is pressed.
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("信息上传保存成功！");
        assertTrue(page.isFinishing());

        JsonObject r = server.store().find("resumes", "userbvin", "user-customer");
        assertEquals("赵明", r.get("realname").getAsString());
        assertEquals("1990-05-12", r.get("dateofbirth").getAsString().substring(0, 10));
        assertEquals("南京", r.get("currentaddress").getAsString());
        // The work-place choice at index 1 is expected to store acceptoffsite as false.
        assertEquals(false, r.get("acceptoffsite").getAsBoolean());
        assertEquals(1, r.get("earliestdate").getAsInt());
        // A newly created resume is stored with approval status 1, which the main page shows below
        // as 待初审新简历; edits to an approved resume give 3 in the other tests.
        assertEquals(1, r.get("approvalstatus").getAsInt());
        // served() fetches the bytes behind the stored URL, so this proves the uploaded photo is
        // the ticked gallery file, not just that a URL was set.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served(r.get("photourl").getAsString()));

        // The main page reloads on the broadcast and shows the new resume waiting for review.
        waitFor(() -> "待初审新简历".equals(text(main, R.id.resume_display_main_page_header_resume_current_status_text_view_for_display)));
        assertEquals("2.0万/月", text(main, R.id.resume_main_page_want_what_job_salary_expect_text_view));
    }

    /** A city of 山西省 is picked with its province. */
    @Test
    public void picksCityOfShanxi() {
        ResumeMainPage main = openMain();
        click(main, R.id.resume_main_page_want_what_job_text_view_edit_);
        // The page returned by rotate is the one used from here on, so the city chosen by
        // broadcast must reach that instance.
        ResumeBaseInfo page = rotate(follow(main, ResumeBaseInfo.class));
        click(page, R.id.resume_base_info_current_city_edit_text_view);
        SelectCityActivity city = follow(page, SelectCityActivity.class);
        ((RecyclerView) city.findViewById(R.id.select_city_for_human_resource_province_list)).scrollToPosition(16);
        row(city, R.id.select_city_for_human_resource_province_list, 16)
                .findViewById(R.id.select_city_for_human_resource_province_item_tag).performClick();
        row(city, R.id.select_city_for_human_resource_cities_to_selected_province_list, 1)
                .findViewById(R.id.select_city_for_human_resource_city_item_tag).performClick();
        settle();
        // When a province was picked, the field joins province and city with a full-width comma,
        // unlike the city-only text in the first test.
        assertEquals("山西省，太原", text(page, R.id.resume_base_info_current_city_edit_text_view));
    }

    /** Taps a choice field and picks item i of its list dialog. */
    private static void choose(Activity page, int id, int i) {
        click(page, id);
        pick(i);
    }
}
