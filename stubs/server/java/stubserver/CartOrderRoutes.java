// Stand-in for the app's backend: cart mirror, checkout, shipping rates, payment stand-ins, customer orders and address books.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Orders live in table "orders" (OrderWithBLOBs rows), their lines in "lineitems" (LineItemWithBLOBs,
 * keyed by orderbvin), the chosen modifier options in "lineitemmodifiers" and shipments in
 * "orderpackages" (OrderPackage, keyed by orderid). The cart is an order with isplaced 0.
 */
final class CartOrderRoutes {
    /** Empty default address, as the app's own address frame. */
    static final String EMPTY_ADDRESS = "<Address><Bvin/><NickName/><FirstName></FirstName><MiddleInitial/><LastName></LastName>"
            + "<Company></Company><Line1></Line1><Line2></Line2><Line3></Line3><City></City><RegionName></RegionName><RegionBvin/>"
            + "<PostalCode></PostalCode><CountryName></CountryName><CountryBvin></CountryBvin><Phone></Phone><Fax/><WebSiteUrl/><CountyName/>"
            + "<CountyBvin/><UserBvin/><Residential></Residential><LastUpdated></LastUpdated></Address>";

    static void register(StubServer s) {
        Store st = s.store();

        s.post("/cart/lineitem", r -> {
            JsonObject b = r.jsonObject();
            if (!b.has("lineItem")) return fail("No Line Item");
            JsonObject li = b.getAsJsonObject("lineItem");
            if ("True".equals(str(b, "needCreateOrder")) && b.has("orderWithBLOBs")) {
                JsonObject o = b.getAsJsonObject("orderWithBLOBs");
                if (st.find("orders", "bvin", str(o, "bvin")) == null) {
                    o.addProperty("isplaced", 0);
                    for (String f : new String[]{"paymentstatus", "shippingstatus"}) if (!o.has(f)) o.addProperty(f, 0);
                    JsonObject u = AccountRoutes.currentUser(st, r);
                    if (str(o, "userid").isEmpty() && u != null) o.addProperty("userid", str(u, "bvin"));
                    st.insert("orders", o);
                }
            }
            JsonObject order = st.find("orders", "bvin", str(li, "orderbvin"));
            if (order == null) return fail("Order Not Found");
            if (Store.num(order, "isplaced").intValue() == 1) return fail("Order Already Placed");
            if (st.find("lineitems", "bvin", str(li, "bvin")) != null) return fail("Line Item Already Exists");
            JsonObject m = b.getAsJsonObject("lineItemModifier");
            if (m != null && !str(m, "modifiervalue").isEmpty()) {
                st.insert("lineitemmodifiers", m);
                JsonObject opt = st.find("modifieroptions", "bvin", str(m, "modifiervalue"));
                if (opt != null) li.addProperty("productModifierName", str(opt, "name"));
            }
            st.insert("lineitems", li);
            synchronized (st) { order.addProperty("lastproductadded", str(li, "productid")); }
            return ok("Create cart line item succeed.", 1);
        });
        s.post("/cart/updatelineitem", r -> {
            JsonObject li = r.jsonObject();
            JsonObject old = st.find("lineitems", "bvin", str(li, "bvin"));
            if (old == null) return fail("Line Item Not Found");
            if (placed(st, str(old, "orderbvin"))) return fail("Order Already Placed");
            li.remove("orderbvin");
            st.update("lineitems", "bvin", str(li, "bvin"), li);
            return ok("Update cart line item succeed.", 1);
        });
        s.post("/cart/deletelineitem", r -> {
            int n = 0;
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject li = st.find("lineitems", "bvin", e.getAsString());
                if (li == null || placed(st, str(li, "orderbvin"))) continue;
                n += st.delete("lineitems", "bvin", e.getAsString());
                st.delete("lineitemmodifiers", "lineitembvin", e.getAsString());
            }
            return ok("Delete cart line item succeed.", n);
        });

        // Places the cart order: number, time and statuses are set here; totals and address come from the app.
        s.post("/order/checkout", r -> {
            JsonObject b = r.jsonObject();
            String bvin = str(b, "bvin");
            JsonObject o = st.find("orders", "bvin", bvin);
            if (o == null) return fail("Order Not Found");
            if (Store.num(o, "isplaced").intValue() == 1) return fail("Order Already Placed");
            if (st.findAll("lineitems", "orderbvin", bvin).isEmpty()) return fail("Order Has No Line Item");
            synchronized (st) {
                for (Map.Entry<String, JsonElement> e : b.entrySet()) o.add(e.getKey(), e.getValue());
                for (String f : new String[]{"grandtotal", "subtotal", "shippingtotal"}) o.addProperty(f, Store.money(Store.num(o, f)));
                o.addProperty("isplaced", 1);
                o.addProperty("ordernumber", nextOrderNumber(st));
                o.addProperty("timeoforder", Store.now());
                o.addProperty("lastupdated", String.valueOf(System.currentTimeMillis()));
                o.addProperty("paymentstatus", 1);
                o.addProperty("shippingstatus", 1);
                o.addProperty("thirdpartyorderid", "{\"OrderType\":\"normal\",\"Approval\":\"0\",\"Overdue\":\"\"}");
            }
            return ok("Order Checkout OK", bvin);
        });
        s.get("/shippingmethod/all", r -> ok("OK", Store.array(st.all("shippingmethods"))));
        s.get("/shippingmethod/info/{bvin}", r -> ok("OK", Store.array(st.findAll("shippingsettings", "componentid", r.param("bvin")))));

        s.post("/order/paymentorder", r -> {
            JsonObject o = st.find("orders", "bvin", r.param("orderBvin"));
            return o == null ? fail("Order Not Found") : ok("OK", o);
        });
        // Payment gateway stand-ins: they hand out what the app passes to the pay SDK and record the
        // attempt in table "payments"; nothing here marks an order paid.
        s.post("/alipay/gopay", r -> {
            JsonObject o = payable(st, r.param("orderBvin"));
            if (o == null) return fail("Order Not Payable");
            record(st, o, "alipay", "");
            String biz = "{\"out_trade_no\":\"" + str(o, "ordernumber") + "\",\"total_amount\":\"" + str(o, "grandtotal") + "\",\"subject\":\"订单" + str(o, "ordernumber") + "\"}";
            // The app_id and sign are fixed text, so this order string carries no RSA2 signature
            // that the Alipay SDK could verify. A real gateway signs the order string with the
            // merchant's private key.
            String text = "app_id=stand-in&biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + URLEncoder.encode(Store.now(), "UTF-8") + "&version=1.0&sign=stand-in";
            return new StubServer.Raw(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
        });
        s.post("/wxpay/gopayone", r -> {
            JsonObject o = payable(st, r.param("orderBvin"));
            if (o == null) return fail("Order Not Payable");
            JsonObject w = new JsonObject();
            // The appid, partnerid and sign are fixed text, and the prepayid is made up here. In
            // WeChat Pay, the prepayid comes from its unified-order call, and the sign is computed
            // over these fields.
            w.addProperty("appid", "stand-in");
            w.addProperty("partnerid", "stand-in");
            w.addProperty("prepayid", "wx" + Store.newId().replace("-", ""));
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("noncestr", Store.newId().replace("-", "").substring(0, 16));
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("sign", "stand-in");
            record(st, o, "wxpay", str(w, "prepayid"));
            return ok("OK", w);
        });

        s.get("/order/detail/username/{username}", r -> {
            JsonArray out = new JsonArray();
            JsonObject u = st.find("users", "username", r.param("username"));
            if (u != null)
                for (JsonObject o : st.findAll("orders", "userid", str(u, "bvin")))
                    if (Store.num(o, "isplaced").intValue() == 1) out.add(orderResponse(st, o));
            return ok("OK", out);
        });
        s.post("/order/orderdetailfront", r -> {
            JsonObject o = st.find("orders", "bvin", r.param("orderBvin"));
            if (o == null) return fail("Order Not Found");
            JsonObject f = new JsonObject();
            f.add("order", o);
            f.add("packagelist", Store.array(st.findAll("orderpackages", "orderid", str(o, "bvin"))));
            JsonArray lines = new JsonArray();
            for (JsonObject li : st.findAll("lineitems", "orderbvin", str(o, "bvin"))) {
                JsonObject p = st.find("products", "bvin", str(li, "productid"));
                JsonObject w = new JsonObject();
                w.add("lineItemWithBLOBs", li);
                w.addProperty("productimage", str(p, "imagefilemedium"));
                w.addProperty("productsmallimage", str(p, "imagefilesmall"));
                lines.add(w);
            }
            f.add("lineItems", lines);
            return ok("OK", f);
        });

        s.get("/address/addressbook/{userBvin}", r -> {
            JsonObject a = st.find("addressbooks", "bvin", r.param("userBvin"));
            if (a == null) {
                a = new JsonObject();
                a.addProperty("bvin", r.param("userBvin"));
                a.addProperty("shippingaddress", EMPTY_ADDRESS);
                a.addProperty("addressbook", "");
            }
            return ok("OK", a);
        });
        s.post("/address/useraddressupdate", r -> {
            Req.Part p = r.part("addressinfo");
            if (p == null) return fail("No Address Info");
            JsonObject a = p.json().getAsJsonObject();
            if (str(a, "bvin").isEmpty()) return fail("No User Bvin");
            if (st.update("addressbooks", "bvin", str(a, "bvin"), a) == null) {
                for (String f : new String[]{"shippingaddress", "addressbook"}) if (!a.has(f)) a.addProperty(f, f.equals("addressbook") ? "" : EMPTY_ADDRESS);
                st.insert("addressbooks", a);
            }
            return ok("Address Update OK", null);
        });
    }

    /** OrderResponse: the order with its packages and its lines, each line with its product. */
    static JsonObject orderResponse(Store st, JsonObject o) {
        JsonObject r = new JsonObject();
        r.add("order", o);
        r.add("orderPackages", Store.array(st.findAll("orderpackages", "orderid", str(o, "bvin"))));
        JsonArray lines = new JsonArray();
        for (JsonObject li : st.findAll("lineitems", "orderbvin", str(o, "bvin"))) {
            JsonObject p = st.find("products", "bvin", str(li, "productid"));
            if (p == null) {
                p = new JsonObject();
                for (String f : new String[]{"productid:bvin", "productsku:sku", "productname:productname", "productshortdescription:shortdescription"})
                    p.addProperty(f.split(":")[1], str(li, f.split(":")[0]));
            }
            JsonObject w = new JsonObject();
            w.add("lineItem", li);
            w.add("product", p);
            lines.add(w);
        }
        r.add("lineItems", lines);
        return r;
    }

    /** The next free 6-digit order number. */
    static synchronized String nextOrderNumber(Store st) {
        int max = 100000;
        for (JsonObject o : st.all("orders")) if (str(o, "ordernumber").matches("\\d{6}")) max = Math.max(max, Integer.parseInt(str(o, "ordernumber")));
        return String.valueOf(max + 1);
    }

    private static boolean placed(Store st, String orderBvin) {
        JsonObject o = st.find("orders", "bvin", orderBvin);
        return o != null && Store.num(o, "isplaced").intValue() == 1;
    }

    /** A placed order still waiting for payment, or null. */
    private static JsonObject payable(Store st, String orderBvin) {
        JsonObject o = st.find("orders", "bvin", orderBvin);
        return o != null && Store.num(o, "isplaced").intValue() == 1 && Store.num(o, "paymentstatus").intValue() == 1 ? o : null;
    }

    private static void record(Store st, JsonObject o, String channel, String prepayId) {
        JsonObject p = new JsonObject();
        p.addProperty("orderbvin", str(o, "bvin"));
        p.addProperty("channel", channel);
        p.addProperty("amount", str(o, "grandtotal"));
        p.addProperty("prepayid", prepayId);
        p.addProperty("status", "unpaid");
        p.addProperty("time", Store.now());
        st.insert("payments", p);
    }
}
