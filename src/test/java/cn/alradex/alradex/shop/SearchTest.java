/*
 * Exercises keyword search end to end: from the main toolbar to the search screen, into the
 * results screen, through repeated searches there, and the search history kept in the local
 * database through LitePal. history counts the stored keywords, and several steps compare against
 * it to show a repeated keyword is stored once. The second test checks that a search with no match
 * shows a toast and leaves the earlier results listed and clickable.
 */
package cn.alradex.alradex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.SearchHistoryKeyWord;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.main.AlraDexMainPage;
import cn.alradex.alradex.main.SearchActivities.FrontEndSearchActivity;
import cn.alradex.alradex.main.SearchActivities.FrontEndSearchResultActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search from the home toolbar, search again on the results, and the local search history. */
public class SearchTest extends ShopTestBase {

    /**
     * Counts every stored keyword row in the LitePal table, so a duplicate keyword would show as
     * an extra row.
     */
    private static int history() {
        return DataSupport.findAll(SearchHistoryKeyWord.class).size();
    }

    @Test
    public void keywordSearchListsProductsAndKeepsHistory() {
        AlraDexMainPage page = start(AlraDexMainPage.class);
        // Settling first lets the main page finish its startup work before its toolbar item is
        // used.
        settle();
        ((Toolbar) page.findViewById(R.id.main_page_toolbar)).getMenu().performIdentifierAction(R.id.fragment_main_toolbar_search_item, 0);
        FrontEndSearchActivity search = start(FrontEndSearchActivity.class, next(page));
        ((EditText) search.findViewById(R.id.front_end_search_input_edit_text)).setText("碳纤维");
        click(search, R.id.front_end_search_button_text_view);
        // The search screen finishes itself once it hands off, and by then it has saved the
        // keyword as the first history row.
        assertTrue(search.isFinishing());
        assertEquals("碳纤维", DataSupport.findAll(SearchHistoryKeyWord.class).get(0).getKeyWord());

        // The result screen is started from the intent the search screen sent, so it searches the
        // same keyword.
        FrontEndSearchResultActivity result = start(FrontEndSearchResultActivity.class, next(search));
        View plate = row(root(result), R.id.front_end_search_product_list_for_result, 0);
        assertEquals(3, count(root(result), R.id.front_end_search_product_list_for_result));
        assertEquals("碳纤维板 300×300×2mm", text(plate, R.id.product_item_for_front_end_search_product_name_text_view));
        assertEquals("¥128.50", text(plate, R.id.product_item_for_front_end_search_product_price_text_view));
        // As on the other product lists, this row button starts the product page for prod-plate.
        tap(plate, R.id.product_item_for_front_end_search_product_add_or_detail_button);
        assertEquals("prod-plate", next(result).getStringExtra(Const.FRONT_END_PRODUCT_BVIN));

        // A new keyword from the keyboard's search key replaces the results and joins the history once.
        EditText again = result.findViewById(R.id.front_end_search_input_edit_text_for_result);
        again.setText("树脂");
        // Sends the keyboard's search action straight to the field, without pressing the search
        // button.
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(root(result), R.id.front_end_search_product_list_for_result) == 1);
        assertEquals("环氧树脂 E-51", text(row(root(result), R.id.front_end_search_product_list_for_result, 0),
                R.id.product_item_for_front_end_search_product_name_text_view));
        again.setText("碳纤维");
        click(result, R.id.front_end_search_button_text_view_for_result);
        // After searching 碳纤维, 树脂 and 碳纤维 again, two history rows remain, so the repeated keyword
        // was not stored twice.
        assertEquals(2, history());

        // The search screen lists the history; a chip searches its keyword; clearing empties it.
        FrontEndSearchActivity next = start(FrontEndSearchActivity.class);
        // With two stored keywords, chip row 1 is expected to be 树脂.
        View chip = row(root(next), R.id.search_history_recycler_view, 1);
        assertEquals("树脂", text(chip, R.id.item_front_end_search_history_item_text_view));
        tap(chip, R.id.item_front_end_search_history_item_text_view);
        // The chip is expected to start the result screen with its keyword, which is read from the
        // captured intent.
        Intent chipSearch = next(next);
        assertEquals(FrontEndSearchResultActivity.class.getName(), chipSearch.getComponent().getClassName());
        assertEquals("树脂", chipSearch.getStringExtra(Const.FRONT_END_SEARCH_KEY_WORD));

        FrontEndSearchActivity clear = start(FrontEndSearchActivity.class);
        click(clear, R.id.search_history_clear_all_record_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, history());
        assertEquals(0, count(root(clear), R.id.search_history_recycler_view));
    }

    @Test
    public void searchWithoutMatchKeepsEarlierResultsUsable() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FrontEndSearchResultActivity.class);
        // Started directly with a keyword, so the first result list loads without going through
        // the search screen.
        FrontEndSearchResultActivity result = start(FrontEndSearchResultActivity.class, i.putExtra(Const.FRONT_END_SEARCH_KEY_WORD, "碳纤维"));
        row(root(result), R.id.front_end_search_product_list_for_result, 0);
        EditText again = result.findViewById(R.id.front_end_search_input_edit_text_for_result);
        again.setText("玻璃纤维");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for the no-match toast shows the second search has finished before the list is
        // counted.
        waitForToast("无相关商品！");
        settle();
        // Still three rows from the first search, so a search with no match leaves the old results
        // in place, and row 0 still opens prod-plate.
        assertEquals(3, count(root(result), R.id.front_end_search_product_list_for_result));
        tap(row(root(result), R.id.front_end_search_product_list_for_result, 0), R.id.product_item_for_front_end_search_product_add_or_detail_button);
        assertEquals("prod-plate", next(result).getStringExtra(Const.FRONT_END_PRODUCT_BVIN));
    }
}
