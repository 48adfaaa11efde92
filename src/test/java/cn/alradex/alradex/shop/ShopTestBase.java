package cn.alradex.alradex.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.AppTestBase;
import cn.alradex.alradex.R;

import java.time.Duration;

/** Small view helpers for the shop screens' lists. */
abstract class ShopTestBase extends AppTestBase {

    /** Runs what is due on the main looper, layout frames included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The laid-out row at pos of the list with the given id under root. */
    static View row(View root, int listId, int pos) {
        waitFor(() -> {
            settle();
            RecyclerView rv = root.findViewById(listId);
            return rv != null && rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps the bottom tab whose title is the given text, as a user does. */
    static void openTab(Activity page, String title) {
        View v = find(page.findViewById(R.id.main_page_bottom_tab), title);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static int count(View root, int listId) {
        RecyclerView rv = root.findViewById(listId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void tap(View v, int id) {
        v.findViewById(id).performClick();
        settle();
    }
}
