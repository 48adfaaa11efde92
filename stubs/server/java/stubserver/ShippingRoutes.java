// Stand-in for the app's backend: order to-do list, packages, tracking numbers and order approvals.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Works on the order tables of CartOrderRoutes ("orders", "lineitems", "orderpackages"). A package's
 * "items" is XML (ArrayOfPackageItem); once it has a tracking number its quantities count in the
 * lines' quantityshipped, and the order's shippingstatus follows (1 none, 2 partly, 3 all shipped).
 * Offline orders carry {"OrderType":"offline","Approval":"1"} in thirdpartyorderid until approved (2).
 * Shipping also takes the quantities off the products' stock ("productinventories", kept by InventoryRoutes).
 * Stock batches are the "inlogs" rows (ProductInventoryInLog) with an optional "remainingamount".
 */
final class ShippingRoutes {
    private static final Pattern ITEM = Pattern.compile("<PackageItem>(.*?)</PackageItem>", Pattern.DOTALL);

    static void register(StubServer s) {
        Store st = s.store();

        s.get("/order/todo", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                for (JsonObject o : st.all("orders")) {
                    JsonObject t = json(str(o, "thirdpartyorderid"));
                    boolean approvedOffline = "offline".equals(str(t, "OrderType")) && num(t, "Approval").intValue() == 2;
                    int ship = num(o, "shippingstatus").intValue();
                    if (num(o, "isplaced").intValue() != 1 || (ship != 1 && ship != 2)) continue;
                    if (num(o, "paymentstatus").intValue() != 3 && !approvedOffline) continue;
                    String addr = str(o, "shippingaddress");
                    JsonObject w = new JsonObject();
                    w.add("order", o);
                    w.addProperty("firstName", xml(addr, "FirstName"));
                    w.addProperty("lastName", xml(addr, "LastName"));
                    w.addProperty("phone", xml(addr, "Phone"));
                    out.add(w);
                }
            }
            return ok("OK", out);
        });
        s.get("/order/bvin/{bvin}", r -> {
            JsonObject o = st.find("orders", "bvin", r.param("bvin"));
            return o == null ? fail("Order Not Found") : ok("OK", CartOrderRoutes.orderResponse(st, o));
        });

        s.post("/order/package", r -> {
            JsonObject b = r.jsonObject();
            JsonObject o = b.has("order") ? st.find("orders", "bvin", str(b.getAsJsonObject("order"), "bvin")) : null;
            if (o == null) return fail("Order Not Found");
            StringBuilder items = new StringBuilder("<ArrayOfPackageItem>");
            for (JsonElement e : b.getAsJsonArray("packageItems")) {
                JsonObject i = e.getAsJsonObject();
                items.append("<PackageItem><ProductBvin>").append(str(i, "productBvin")).append("</ProductBvin><LineItemBvin>")
                        .append(str(i, "lineItemBvin")).append("</LineItemBvin><Quantity>").append(num(i, "quantity").intValue())
                        .append("</Quantity></PackageItem>");
            }
            JsonObject p = new JsonObject();
            p.addProperty("orderid", str(o, "bvin"));
            p.addProperty("description", "");
            p.addProperty("trackingnumber", "");
            p.addProperty("hasshipped", "0");
            p.addProperty("shipdate", "");
            p.addProperty("shippingproviderid", "");
            p.addProperty("shippingproviderservicecode", "");
            p.addProperty("items", items.append("</ArrayOfPackageItem>").toString());
            p.addProperty("lastupdated", Store.now());
            p.addProperty("customproperties", "");
            synchronized (st) {
                st.insert("orderpackages", p);
                setTracking(st, p, str(b, "trackingNumber"));
            }
            return ok("Package Created", 1);
        });
        s.post("/order/updateTrackingNumber", r -> {
            JsonObject b = r.jsonObject();
            synchronized (st) {
                JsonObject p = st.find("orderpackages", "bvin", str(b, "orderPackageBvin"));
                if (p == null) return fail("Package Not Found");
                if (str(b, "trackingNumber").isEmpty()) return fail("No Tracking Number");
                setTracking(st, p, str(b, "trackingNumber"));
            }
            return ok("Tracking Number Updated", 1);
        });
        s.post("/order/removePackage", r -> {
            synchronized (st) {
                JsonObject p = st.find("orderpackages", "bvin", r.body().trim());
                if (p == null) return fail("Package Not Found");
                if ("1".equals(str(p, "hasshipped"))) addShipped(st, p, -1);
                st.delete("orderpackages", "bvin", str(p, "bvin"));
                updateShippingStatus(st, str(p, "orderid"));
            }
            return ok("Package Removed", null);
        });

        s.get("/order/getorderforcsm", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                for (JsonObject o : st.all("orders")) {
                    if (num(o, "isplaced").intValue() != 1) continue;
                    JsonObject cf = json(str(o, "thirdpartyorderid"));
                    for (Map.Entry<String, JsonElement> e : json(str(o, "customproperties")).entrySet()) cf.add(e.getKey(), e.getValue());
                    if (str(cf, "OrderType").isEmpty()) cf.addProperty("OrderType", "normal");
                    JsonObject a = new JsonObject();
                    a.addProperty("postorderadjustment", str(o, "postorderadjustment"));
                    a.addProperty("changeTotalUser", userName(st, str(cf, "ChangeTotalBvin")));
                    a.add("order", o);
                    a.addProperty("orderGetter", userName(st, str(cf, "UserBvin")));
                    a.addProperty("contractFile", str(o, "contractfile"));
                    a.add("customField", cf);
                    JsonArray lines = new JsonArray();
                    for (JsonObject li : st.findAll("lineitems", "orderbvin", str(o, "bvin"))) {
                        JsonObject w = new JsonObject();
                        w.add("lineItem", li);
                        lines.add(w);
                    }
                    a.add("lineItems", lines);
                    out.add(a);
                }
            }
            return ok("OK", out);
        });
        s.post("/order/approveofflineorder", r -> {
            synchronized (st) {
                JsonObject o = st.find("orders", "bvin", r.param("orderbvin"));
                if (o == null) return fail("Order Not Found");
                JsonObject t = json(str(o, "thirdpartyorderid"));
                if (!"offline".equals(str(t, "OrderType")) || num(t, "Approval").intValue() != 1) return fail("Order Not Waiting For Approval");
                t.addProperty("Approval", "2");
                t.addProperty("ApproveBvin", r.param("userbvin"));
                o.addProperty("thirdpartyorderid", t.toString());
                o.addProperty("lastupdated", String.valueOf(System.currentTimeMillis()));
            }
            return ok("OK", null);
        });
        // Only an unpaid order's fees change: grand total = subtotal + shipping - adjustment.
        s.post("/order/updateShippingTotalAndCustomProperties", r -> {
            BigDecimal shipping, adjustment;
            try {
                shipping = new BigDecimal(r.param("shippingtotal"));
                adjustment = new BigDecimal(r.param("postadjustment"));
            } catch (RuntimeException e) {
                return fail("Amount Is Not A Number");
            }
            synchronized (st) {
                JsonObject o = st.find("orders", "bvin", r.param("orderbvin"));
                if (o == null) return fail("Order Not Found");
                if (num(o, "paymentstatus").intValue() == 3) return fail("Order Already Paid");
                o.addProperty("shippingtotal", Store.money(shipping));
                o.addProperty("postorderadjustment", Store.money(adjustment));
                o.addProperty("grandtotal", Store.money(num(o, "subtotal").add(shipping).subtract(adjustment)));
                JsonObject c = json(str(o, "customproperties"));
                c.addProperty("ChangeTotalBvin", r.param("userbvin"));
                c.addProperty("ChangeTotalNote", r.param("note"));
                c.addProperty("ChangeTotalDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                o.addProperty("customproperties", c.toString());
                o.addProperty("lastupdated", String.valueOf(System.currentTimeMillis()));
            }
            return ok("OK", null);
        });
    }

    /** Sets the package's tracking number; the first non-empty one ships its items. */
    private static void setTracking(Store st, JsonObject p, String tracking) {
        boolean ships = !tracking.isEmpty() && !"1".equals(str(p, "hasshipped"));
        p.addProperty("trackingnumber", tracking);
        p.addProperty("lastupdated", Store.now());
        if (ships) {
            p.addProperty("hasshipped", "1");
            p.addProperty("shipdate", Store.now());
            addShipped(st, p, 1);
            updateShippingStatus(st, str(p, "orderid"));
        }
    }

    /** Adds (sign 1) or takes back (sign -1) the package's quantities in its lines' quantityshipped and out of stock. */
    private static void addShipped(Store st, JsonObject p, int sign) {
        Matcher m = ITEM.matcher(str(p, "items"));
        while (m.find()) {
            JsonObject li = st.find("lineitems", "bvin", xml(m.group(1), "LineItemBvin"));
            if (li == null) continue;
            BigDecimal q = new BigDecimal(xml(m.group(1), "Quantity").isEmpty() ? "0" : xml(m.group(1), "Quantity"));
            li.addProperty("quantityshipped", num(li, "quantityshipped").add(q.multiply(BigDecimal.valueOf(sign))).max(BigDecimal.ZERO));
            JsonObject inv = st.find("productinventories", "productbvin", xml(m.group(1), "ProductBvin"));
            if (inv == null) continue;
            for (String f : new String[]{"quantityavailable", "quantityavailableforsale"})
                inv.addProperty(f, Store.money(num(inv, f).subtract(q.multiply(BigDecimal.valueOf(sign)))));
            inv.addProperty("lastupdated", Store.now());
        }
    }

    private static void updateShippingStatus(Store st, String orderBvin) {
        JsonObject o = st.find("orders", "bvin", orderBvin);
        if (o == null) return;
        boolean all = true, any = false;
        for (JsonObject li : st.findAll("lineitems", "orderbvin", orderBvin)) {
            if (num(li, "quantityshipped").compareTo(num(li, "quantity")) < 0) all = false;
            if (num(li, "quantityshipped").signum() > 0) any = true;
        }
        o.addProperty("shippingstatus", all && any ? 3 : any ? 2 : 1);
        o.addProperty("lastupdated", String.valueOf(System.currentTimeMillis()));
    }

    /** Text of the first <tag>...</tag> in the XML ("" when absent). */
    static String xml(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1) : "";
    }

    /** The JSON object in the text, or an empty one when it holds none. */
    private static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** "Last First" of the user with this bvin ("" when none). */
    private static String userName(Store st, String bvin) {
        JsonObject u = bvin.isEmpty() ? null : st.find("users", "bvin", bvin);
        return u == null ? "" : str(u, "lastname") + str(u, "firstname");
    }
}
