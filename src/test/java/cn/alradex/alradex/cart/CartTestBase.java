package cn.alradex.alradex.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.AppTestBase;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.SQLite.FrontEndModules.CartLineItem;
import cn.alradex.alradex.main.FrontSingleTon;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

import org.junit.Before;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the cart, order, payment and address tests. */
public abstract class CartTestBase extends AppTestBase {

    /** The app's files and database outlive a test here, so each starts signed out with an empty cart. */
    @Before
    public void signedOut() {
        AlraDex.logOut();
        DataSupport.deleteAll(CartLineItem.class);
        BackgroundSingleTon.getInstance().setCurrentUser(null);
        FrontSingleTon.getInstance().setUserAddressBook(null);
    }

    /** Signs the customer in; the main page then keeps the user in BackgroundSingleTon, as here. */
    protected void customer() {
        signIn("customer");
        BackgroundSingleTon.getInstance().setCurrentUser(AlraDex.getCachedAppUser());
    }

    /** A cart line as the product page leaves it: a LitePal row and its server line in the open cart order. */
    protected CartLineItem cartLine(String bvin, String product, String name, String qty, String price, String weight) {
        if (server.store().find("orders", "bvin", "cart-order") == null) {
            JsonObject o = new JsonObject();
            o.addProperty("bvin", "cart-order");
            o.addProperty("userid", "user-customer");
            o.addProperty("isplaced", 0);
            o.addProperty("timeoforder", "2019-04-01");
            server.store().insert("orders", o);
        }
        CartLineItem c = new CartLineItem();
        c.setBvin(bvin);
        c.setOrderbvin("cart-order");
        c.setProductid(product);
        c.setProductname(name);
        c.setProductType("ORD");
        c.setQuantity(qty);
        c.setBaseprice(price);
        c.setLinetotal(new BigDecimal(qty).multiply(new BigDecimal(price)).toPlainString());
        c.setProductShippingWeight(weight);
        c.save();
        JsonObject l = new JsonObject();
        l.addProperty("bvin", bvin);
        l.addProperty("orderbvin", "cart-order");
        l.addProperty("productid", product);
        l.addProperty("quantity", qty);
        server.store().insert("lineitems", l);
        return c;
    }

    protected static Intent intent(Class<?> cls, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
    }

    /** Waits for the activity to start another one and gives its intent. */
    protected static Intent nextStarted(Activity a) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next(a)) != null);
        return started[0];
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
