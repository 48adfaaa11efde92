package cn.alradex.alradex.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.AppTestBase;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.main.FrontSingleTon;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the cart, order, payment and address tests. */
public abstract class CartTestBase extends AppTestBase {

    @Before
    public void signedOut() {
        BackgroundSingleTon.getInstance().setCurrentUser(null);
        FrontSingleTon.getInstance().setUserAddressBook(null);
    }

    /** Signs the customer in; the main page then keeps the user in BackgroundSingleTon, as here. */
    protected void customer() {
        signIn("customer");
        BackgroundSingleTon.getInstance().setCurrentUser(AlraDex.getCachedAppUser());
    }

    protected static Intent intent(Class<?> cls, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row at position of a list, once it is laid out. */
    protected static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        waitFor(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
