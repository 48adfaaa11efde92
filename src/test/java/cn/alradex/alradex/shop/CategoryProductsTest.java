/*
 * Checks two routes to products by category against the stub server's catalog. The first goes from
 * a home page category icon to the product list screen, whose add-to-cart button opens the product
 * page instead of adding to the cart. The second drives the category tab's two lists. The left
 * list holds parents that expand into children when tapped and fold back when tapped again. The
 * right list shows the products of whichever entry was chosen.
 */
package cn.alradex.alradex.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.ProductsPages.ProductDetailInfoActivity;
import cn.alradex.alradex.ProductsPages.ProductListForCategoryBvin;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.main.AlraDexMainPage;


import org.junit.Test;

/** A home page category icon lists its products; the category tab's tree and grid. */
public class CategoryProductsTest extends ShopTestBase {

    @Test
    public void categoryIconListsProductsOfTheCategoryAndItsChildren() {
        AlraDexMainPage page = start(AlraDexMainPage.class);
        View icon = row(root(page), R.id.main_page_icon_categories_recycler_view, 0);
        assertEquals("碳纤维制品", text(icon, R.id.main_page_category_list_item_ui_category_name));
        // Tapping the icon's image starts the list screen; next captures that intent so the test
        // can start the list from it.
        tap(icon, R.id.main_page_category_list_item_ui_thumbnail_image);

        ProductListForCategoryBvin list = start(ProductListForCategoryBvin.class, next(page));
        assertEquals("碳纤维制品", ((Toolbar) list.findViewById(R.id.product_for_a_category_tool_bar)).getTitle().toString());
        View first = row(root(list), R.id.product_for_a_category_recycler_view, 0);
        // Row 0 is fetched first so the count of three is read only after the list has loaded.
        assertEquals(3, count(root(list), R.id.product_for_a_category_recycler_view));
        assertEquals("碳纤维板 300×300×2mm", text(first, R.id.product_item_layout_for_a_category_product_name));
        assertEquals("¥128.50", text(first, R.id.product_item_layout_for_a_category_product_price));
        View cloth = row(root(list), R.id.product_for_a_category_recycler_view, 2);
        // The add-to-cart button on row 2 is expected to start the product page for that product,
        // with its id as the extra.
        tap(cloth, R.id.main_main_recommend_product_add_to_cart_button);
        Intent detail = next(list);
        assertEquals(ProductDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("prod-cloth", detail.getStringExtra(Const.FRONT_END_PRODUCT_BVIN));
    }

    @Test
    public void categoryTabExpandsParentsAndShowsTheChosenCategory() {
        AlraDexMainPage page = start(AlraDexMainPage.class);
        openTab(page, "分类");
        // With nothing expanded, left row 1 is the second parent.
        View left = row(root(page), R.id.Categories_Left_Part_RecyclerView, 1);
        assertEquals("树脂与辅料", text(left, R.id.categories_parent_left_list_item_TV));
        // The first parent's products are preloaded.
        row(root(page), R.id.Categories_Right_Part_RecyclerView, 0);
        // Three is the number of the first parent's preloaded products, read after row 0 exists.
        assertEquals(3, count(root(page), R.id.Categories_Right_Part_RecyclerView));

        // Tapping the first parent inserts its three children below it, taking the left list from
        // 2 entries to 5, so row 2 is its second child.
        tap(row(root(page), R.id.Categories_Left_Part_RecyclerView, 0), R.id.categories_parent_left_list_item_TV);
        assertEquals(5, count(root(page), R.id.Categories_Left_Part_RecyclerView));
        View tube = row(root(page), R.id.Categories_Left_Part_RecyclerView, 2);
        assertEquals("管材", text(tube, R.id.categories_left_list_item_TV));
        tap(tube, R.id.categories_left_list_item_TV);
        // Choosing the child replaces the right list's three products with its single one, so
        // waitFor waits for the count to drop to 1.
        waitFor(() -> count(root(page), R.id.Categories_Right_Part_RecyclerView) == 1);
        View product = row(root(page), R.id.Categories_Right_Part_RecyclerView, 0);
        assertEquals("碳纤维圆管 Φ20×1000mm", text(product, R.id.Categories_Product_Title));
        product.performClick();
        assertEquals("prod-tube", next(page).getStringExtra(Const.FRONT_END_PRODUCT_BVIN));

        // Tapping the parent again folds its children away.
        tap(row(root(page), R.id.Categories_Left_Part_RecyclerView, 0), R.id.categories_parent_left_list_item_TV);
        // Five entries minus the three folded children leaves the two parents.
        assertEquals(2, count(root(page), R.id.Categories_Left_Part_RecyclerView));
    }
}
