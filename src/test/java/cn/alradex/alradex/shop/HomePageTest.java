/*
 * Walks each section of the main page's scroll view and checks that posters, videos, articles and
 * recommended products start the right screen with the right extra. The opens helper reads the
 * next started intent and compares its target class and one string extra. The has helper searches
 * a view tree for a text view showing an exact string. A cart line saved to the local database
 * before the page starts is what the bottom tab's badge is expected to count.
 */
package cn.alradex.alradex.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alradex.alradex.ProductsPages.ProductDetailInfoActivity;
import cn.alradex.alradex.ProductsPages.ProductListForCategoryBvin;
import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.CartLineItem;
import cn.alradex.alradex.Video.VideoPlayerActivity;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.main.AlraDexMainPage;
import cn.alradex.alradex.main.Article.ArticleDetailActivity;
import cn.alradex.alradex.main.SearchActivities.FrontEndSearchResultActivity;

import org.junit.Test;

/** The home page's posters, videos, articles and recommended products open their screens. */
public class HomePageTest extends ShopTestBase {

    /**
     * Each click is checked right after it, so the intent read here belongs to that click.
     */
    private static void opens(AlraDexMainPage page, Class<?> screen, String extra, String value) {
        Intent i = next(page);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getStringExtra(extra));
    }

    /**
     * Depth-first search that stops at the first match; it compares exact text, so a badge showing
     * "10" would not match "1".
     */
    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void homePageSectionsOpenTheirScreens() {
        // Saved before the page starts, so the local cart holds one line by the time the badge is
        // filled.
        CartLineItem inCart = new CartLineItem();
        inCart.setBvin("line-1");
        inCart.save();
        AlraDexMainPage page = start(AlraDexMainPage.class);
        View root = page.findViewById(R.id.main_page_scroll_view);

        // The category poster looks its name up in the downloaded categories, which the icons show.
        row(root, R.id.main_page_icon_categories_recycler_view, 1);
        // Posters: search, category (by name) and product, in server order.
        ViewGroup pager = page.findViewById(R.id.main_page_fragment_view_pager);
        // The pager may bind its pages over later layout passes, so each poll settles the app
        // before counting; three children means all three server posters are bound.
        waitFor(() -> { settle(); return pager.getChildCount() == 3; });
        pager.getChildAt(0).performClick();
        opens(page, FrontEndSearchResultActivity.class, Const.FRONT_END_SEARCH_KEY_WORD, "碳纤维");
        pager.getChildAt(1).performClick();
        // The extra carries the id of the category whose name the poster matched among the
        // downloaded categories, which is why icon row 1 was waited for first.
        opens(page, ProductListForCategoryBvin.class, Const.CATEGORY_BVIN_FOR_PRODUCT_LIST, "cat-resin-top");
        pager.getChildAt(2).performClick();
        opens(page, ProductDetailInfoActivity.class, Const.FRONT_END_PRODUCT_BVIN, "prod-plate");

        // Once the category icons are in, the cart badge is given the count of local cart lines.
        assertEquals(true, has(page.findViewById(R.id.main_page_bottom_tab), "1"));

        // Row 1 is the second video; its play intent carries the absolute URL that server.abs
        // builds from the relative path.
        View video = row(root, R.id.main_page_recommend_video_recycler_view, 1);
        assertEquals("真空导入成型", text(video, R.id.main_page_video_list_item_video_name_text_view));
        assertEquals("工艺介绍", text(video, R.id.main_page_video_list_item_video_category));
        video.performClick();
        opens(page, VideoPlayerActivity.class, Const.VIDEO_URL, server.abs("videos/v002.mp4"));

        row(root, R.id.main_page_recommend_article_recycler_view, 0);
        // Row 0 is fetched first so the count of four is read after the list has loaded.
        assertEquals(4, count(root, R.id.main_page_recommend_article_recycler_view));
        View article = row(root, R.id.main_page_recommend_article_recycler_view, 2);
        assertEquals("平纹与斜纹碳纤维布的区别", text(article, R.id.main_page_article_list_item_name_text_view));
        // The test accepts any like count from 80 to 300 inclusive, not one fixed value.
        int likes = Integer.parseInt(text(article, R.id.main_page_article_list_item_people_like_number_text_view));
        assertEquals(true, likes >= 80 && likes <= 300);
        article.performClick();
        opens(page, ArticleDetailActivity.class, Const.ARTICLE_TO_DETAIL_PAGE, "a003");

        View product = row(root, R.id.main_page_recommend_product_recycler_view, 2);
        assertEquals("环氧树脂 E-51", text(product, R.id.main_recommend_product_item_title));
        assertEquals("¥45.00", text(product, R.id.main_page_recommend_product_item_price_text_));
        product.performClick();
        opens(page, ProductDetailInfoActivity.class, Const.FRONT_END_PRODUCT_BVIN, "prod-resin");
        // The add-to-cart button on row 0 opens prod-plate's page, the same target as the product
        // poster.
        tap(row(root, R.id.main_page_recommend_product_recycler_view, 0), R.id.main_main_recommend_product_add_to_cart_button);
        opens(page, ProductDetailInfoActivity.class, Const.FRONT_END_PRODUCT_BVIN, "prod-plate");
    }
}
