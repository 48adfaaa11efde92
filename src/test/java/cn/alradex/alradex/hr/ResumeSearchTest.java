/*
 * Tests of the all-resume list and its search screen. The list's toolbar title carries the row
 * count, so each filter is checked through title(). The search screen is started from the list's
 * own intent. Its result is handed back by search(), which plays the part of the system returning
 * an activity result. The city picker and the phone dialog are reached through real taps. Each
 * then ends in an intent: the picker sets the city field, and the phone dialog produces a dial
 * intent.
 */
package cn.alradex.alradex.hr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.BackgroundAdmin.HumanResource.AllResumeListActivity;
import cn.alradex.alradex.BackgroundAdmin.HumanResource.ResumeSearchActivity;
import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.entity.ProvinceAndCities;
import cn.alradex.alradex.hr.resume.SelectCityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** All resumes, the search screen with its city picker, and phoning a candidate. */
public class ResumeSearchTest extends HrTestBase {
    private static final int LIST = R.id.all_resume_list_recycler_view;

    /**
     * Staff role; this list does not depend on which role opens it.
     */
    private AllResumeListActivity allResumes() {
        return open(home("人力资源部员工"), R.id.human_resource_backend_main_page_search_resume_text_view, AllResumeListActivity.class);
    }

    private static String title(AllResumeListActivity list) {
        return ((Toolbar) list.findViewById(R.id.all_backend_resume_list_toolbar)).getTitle().toString();
    }

    /** Runs the search screen's search and hands its answer back to the list, as the system does. */
    private static void search(AllResumeListActivity list, Intent request, ResumeSearchActivity s) {
        click(s, R.id.background_hr_resume_search_button);
        // The search screen was started on its own, so its result code and data are delivered to
        // the list by hand, against the request intent the list sent.
        shadowOf(list).receiveResult(request, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    @Test
    public void searchByCityThenPhoneTheCandidate() {
        AllResumeListActivity list = allResumes();
        // The title counts all six seeded resumes before any filter.
        assertEquals("简历列表 : 6", title(list));
        menu(list, R.id.all_backend_resume_list_toolbar, R.id.backend_resume_hr_all_search_button);
        Intent request = next(list);
        ResumeSearchActivity s = start(ResumeSearchActivity.class, request);

        SelectCityActivity cities = open(s, R.id.background_hr_resume_search_city_edit_text, SelectCityActivity.class);
        // The city rows follow the order of the hot-city group, so the index of 南京 in that group
        // is also its adapter position.
        int nanjing = ProvinceAndCities.getInstance().GetAllData().get("热门城市").indexOf("南京");
        tap(row(cities, R.id.select_city_for_human_resource_cities_to_selected_province_list, nanjing).findViewById(R.id.select_city_for_human_resource_city_item_tag));
        assertTrue(cities.isFinishing());
        assertEquals("南京", text(s, R.id.background_hr_resume_search_city_edit_text));

        search(list, request, s);
        // Two of the six resumes are in 南京.
        assertEquals("简历列表 : 2", title(list));
        tap(row(list, LIST, 0).findViewById(R.id.backend_resume_list_item_head_icon));
        // Tapping the head icon asks before dialling, showing the name and phone number. The
        // positive button turns that number into a tel: URI for ACTION_DIAL.
        assertEquals("赵明（13900000006）", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent dial = next(list);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000006", dial.getData().toString());
    }

    @Test
    public void searchConditionsAndHalfYearFilterNarrowTheList() {
        // Refreshing one resume's lastupdated in the store takes it out of the half-year filter,
        // so the count goes from 6 to 5.
        server.store().find("resumes", "bvin", "resume-customer").addProperty("lastupdated", Store.now());
        AllResumeListActivity list = allResumes();
        menu(list, R.id.all_backend_resume_list_toolbar, R.id.background_resume_hr_all_overflow_button_not_refresh_in_past_half_year);
        assertEquals("简历列表 : 5", title(list));

        menu(list, R.id.all_backend_resume_list_toolbar, R.id.backend_resume_hr_all_search_button);
        Intent request = next(list);
        ResumeSearchActivity s = start(ResumeSearchActivity.class, request);
        click(s, R.id.background_hr_resume_search_button);
        // A search with no conditions, and a salary without a direction, are both refused with a
        // toast. The screen stays open either way.
        assertEquals("请设置至少一个搜索条件", ShadowToast.getTextOfLatestToast());
        type(s, R.id.background_hr_resume_search_expect_salary_edit_text, "20");
        click(s, R.id.background_hr_resume_search_button);
        assertEquals("期望薪资需要勾选以上或者以下", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());

        tick(s.getWindow().getDecorView(), R.id.background_hr_resume_search_expect_salary_check_box_below);
        tick(s.getWindow().getDecorView(), R.id.background_hr_resume_search_expect_salary_check_box_up); // clears 以下
        type(s, R.id.background_hr_resume_search_exp_year_edit_text, "5");
        tick(s.getWindow().getDecorView(), R.id.background_hr_resume_search_exp_year_check_box_below);
        click(s, R.id.background_hr_resume_search_education_edit_text);
        pick(2);
        assertEquals("本科", text(s, R.id.background_hr_resume_search_education_edit_text));
        search(list, request, s); // salary >= 20, under 5 years, 本科
        // Of the resumes in the list, only one meets all three conditions.
        assertEquals("简历列表 : 1", title(list));
        assertEquals("孙婷 | 女", text(row(list, LIST, 0), R.id.backend_resume_item_name_and_gender));

        // A new search starts from the same request and replaces the list instead of narrowing it
        // further: the count goes from 1 back up to 2.
        ResumeSearchActivity byMajor = start(ResumeSearchActivity.class, request);
        type(byMajor, R.id.background_hr_resume_search_major_edit_text, "复合材料工程"); // either text may hold the other
        search(list, request, byMajor);
        assertEquals("简历列表 : 2", title(list));

        ResumeSearchActivity noMatch = start(ResumeSearchActivity.class, request);
        type(noMatch, R.id.background_hr_resume_search_name_edit_text, "不存在");
        search(list, request, noMatch);
        // A search that finds nothing shows a toast and leaves the previous two rows in place.
        assertEquals("没有符合条件的简历", ShadowToast.getTextOfLatestToast());
        assertEquals("简历列表 : 2", title(list));
    }
}
