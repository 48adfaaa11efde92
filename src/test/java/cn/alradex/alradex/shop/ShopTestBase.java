package cn.alradex.alradex.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.AppTestBase;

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
