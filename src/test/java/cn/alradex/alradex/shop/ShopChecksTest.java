/*
 * Robolectric UI tests that drive the app's shop screens against the test server and check the
 * limits those screens enforce: volume price tiers, option combinations, empty keywords and
 * categories, screens opened without their key, and videos with no address. Each test puts rows
 * into the server's store, starts an activity, taps views through the ShopTestBase helpers, and
 * then asserts on the displayed text, the latest toast and whether the activity finished or
 * started another. Tapping waits for the main looper, so every assertion sees the screen after the
 * click has been handled.
 */
package cn.alradex.alradex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.alradex.alradex.ProductsPages.ProductDetailInfoActivity;
import cn.alradex.alradex.ProductsPages.ProductListForCategoryBvin;
import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.SearchHistoryKeyWord;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.main.AlraDexMainPage;
import cn.alradex.alradex.main.Article.ArticleDetailActivity;
import cn.alradex.alradex.main.FrontSingleTon;
import cn.alradex.alradex.main.SearchActivities.FrontEndSearchActivity;
import cn.alradex.alradex.main.SearchActivities.FrontEndSearchResultActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the shop jobs rest on: price tiers, option combinations, empty inputs and results. */
public class ShopChecksTest extends ShopTestBase {

    /**
     * Parses the JSON text into an object and inserts it into the named table of the server's
     * store, so the screen started afterwards loads it.
     */
    private void seed(String table, String json) {
        server.store().insert(table, JsonParser.parseString(json).getAsJsonObject());
    }

    /**
     * Resets the toast record before tapping, so waitForToast cannot be satisfied by a toast left
     * over from an earlier step.
     */
    private static void tapAndToast(View v, int id, String toast) {
        ShadowToast.reset();
        tap(v, id);
        waitForToast(toast);
    }

    @Test
    public void quantityBelowTheLowestTierIsRaisedToIt() {
        // Two tiers for the same product: 5 pieces at 36.80 and 20 pieces at 33.00.
        seed("volumediscounts", "{\"productid\":\"prod-tube\",\"qty\":5,\"amount\":\"36.8000\"}");
        seed("volumediscounts", "{\"productid\":\"prod-tube\",\"qty\":20,\"amount\":\"33.0000\"}");
        ProductDetailInfoActivity tube = ProductDetailTest.open("prod-tube");
        // Opening the page raises the starting quantity to the lowest tier (5) and shows the
        // below-minimum toast.
        waitForToast("下单数量不能小于最小起定量！");
        View page = root(tube);
        assertEquals("5", text(page, R.id.product_detail_activity_order_number_text_view_for_display));
        assertEquals("¥36.80", ProductDetailTest.price(tube));
        // Minus at the minimum is refused with the same toast, and the quantity stays at 5.
        tapAndToast(page, R.id.product_detail_activity_minus_quantity_count_button, "下单数量不能小于最小起定量！");
        assertEquals("5", text(page, R.id.product_detail_activity_order_number_text_view_for_display));
        // Runs 14 times (n = 5..18), so the quantity goes from 5 to 19 and stays in the first
        // tier.
        for (int n = 5; n < 19; n++) tap(page, R.id.product_detail_activity_add_quantity_count_button);
        assertEquals("¥36.80", ProductDetailTest.price(tube));
        // The 15th tap brings the quantity to 20, which switches the price to the second tier.
        tap(page, R.id.product_detail_activity_add_quantity_count_button);
        assertEquals("¥33.00", ProductDetailTest.price(tube));
    }

    @Test
    public void choiceOptionsWithoutASubProductAreRefused() {
        ProductDetailInfoActivity cloth = ProductDetailTest.open("prod-cloth");
        // Waits until the default sub product's price has loaded, so the option lists are filled.
        waitFor(() -> ProductDetailTest.price(cloth).equals("¥88.00"));
        // Row 0 holds the weave choices and row 1 the tow choices. Each row has its own inner list
        // of option views.
        View weave = row(root(cloth), R.id.product_detail_activity_choice_options_recycler_view, 0);
        View tow = row(root(cloth), R.id.product_detail_activity_choice_options_recycler_view, 1);
        int option = R.id.product_detail_activity_choices_options_item_options_text_view;
        tap(row(weave, R.id.product_detail_activity_choices_options_recycler_view_, 1), option);
        // Twill 12K is no combination of any sub product.
        tapAndToast(row(tow, R.id.product_detail_activity_choices_options_recycler_view_, 1), option, "规格信息有误！");
        assertEquals("碳纤维布 斜纹 3K", text(root(cloth), R.id.product_detail_activity_product_name_text_view));
        // Picking the first weave together with 12K does match a sub product, so its name and
        // price replace the display.
        tap(row(weave, R.id.product_detail_activity_choices_options_recycler_view_, 0), option);
        assertEquals("碳纤维布 平纹 12K", text(root(cloth), R.id.product_detail_activity_product_name_text_view));
        assertEquals("¥76.00", ProductDetailTest.price(cloth));
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchIsSaid() {
        FrontEndSearchActivity search = start(FrontEndSearchActivity.class);
        click(search, R.id.front_end_search_button_text_view);
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The empty keyword neither leaves the screen, nor starts another, nor saves a search
        // history row.
        assertTrue(!search.isFinishing() && next(search) == null);
        assertEquals(0, DataSupport.findAll(SearchHistoryKeyWord.class).size());

        Intent i = new Intent(RuntimeEnvironment.getApplication(), FrontEndSearchResultActivity.class);
        // A keyword with no matching product in the store gives the no-match toast on the result
        // screen.
        FrontEndSearchResultActivity result = start(FrontEndSearchResultActivity.class, i.putExtra(Const.FRONT_END_SEARCH_KEY_WORD, "玻璃纤维"));
        waitForToast("无相关商品！");
        // The result screen's own search box also refuses an empty keyword.
        click(result, R.id.front_end_search_button_text_view_for_result);
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCategoryIsReportedOnBothCategoryScreens() {
        // A top-level category with no products seeded under it.
        seed("categories", "{\"bvin\":\"cat-glass\",\"name\":\"玻璃纤维制品\",\"parentid\":\"0\",\"sortorder\":3}");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductListForCategoryBvin.class);
        // Copies the base intent before adding the category key.
        ProductListForCategoryBvin list = start(ProductListForCategoryBvin.class, new Intent(i).putExtra(Const.CATEGORY_BVIN_FOR_PRODUCT_LIST, "cat-glass"));
        waitForToast("该类商品为空！");
        // The list screen closes itself after reporting the empty category.
        assertTrue(list.isFinishing());

        AlraDexMainPage page = start(AlraDexMainPage.class);
        openTab(page, "分类");
        int title = R.id.categories_parent_left_list_item_TV;
        // Row 2 of the left list is the empty category.
        tapAndToast(row(root(page), R.id.Categories_Left_Part_RecyclerView, 2), title, "该类商品暂未上架！");
        // Another category still loads after the empty one.
        tap(row(root(page), R.id.Categories_Left_Part_RecyclerView, 1), title);
        // Taps an entry inside row 2 by a different view id than the parent title tapped above.
        tap(row(root(page), R.id.Categories_Left_Part_RecyclerView, 2), R.id.categories_left_list_item_TV);
        waitFor(() -> count(root(page), R.id.Categories_Right_Part_RecyclerView) == 1);
        assertEquals("环氧树脂 E-51", text(row(root(page), R.id.Categories_Right_Part_RecyclerView, 0), R.id.Categories_Product_Title));
    }

    @Test
    public void screensOpenedWithoutTheirKeySayWhatIsMissing() {
        // Started with no extras, so the product key is missing.
        ProductDetailInfoActivity product = start(ProductDetailInfoActivity.class);
        assertEquals("商品主键信息为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(product.isFinishing());
        ProductListForCategoryBvin list = start(ProductListForCategoryBvin.class);
        assertEquals("获取商品列表错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        // Clears the shared selected article, which is the detail screen's input.
        FrontSingleTon.getInstance().setCurrentSelectArticle(null);
        ArticleDetailActivity article = start(ArticleDetailActivity.class);
        assertEquals("文章获取错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(article.isFinishing());

        // A video without an address is not played, on the home row and on the videos tab.
        JsonObject video = server.store().find("videos", "title", "真空导入成型");
        // The change is made on the object that find returns from the store, so the server then
        // serves that video with an empty address.
        video.addProperty("videoUrl", "");
        AlraDexMainPage page = ArticleVideoTest.tab("首页");
        tapAndToast(row(root(page), R.id.main_page_recommend_video_recycler_view, 1), R.id.image_view_card, "视频地址已损坏，抱歉！");
        openTab(page, "视频");
        tapAndToast(row(root(page), R.id.main_fragment_video_recycler_view, 1), R.id.main_video_list_item_card, "视频地址已损坏，抱歉！");
        // Neither refused tap started another activity.
        assertNull(next(page));
    }
}
