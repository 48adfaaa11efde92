// Stand-in for the app's backend: products with inventory, in-logs, batches and inventory change requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Stock lives in "productinventories" (one row per stock-keeping product, quantities as "x.0000" text).
 * A stock-in batch is an "inlogbatches" row with its "inlogs" (ProductInventoryInLog plus batchbvin and
 * remainingamount); dates are kept as the app parses them (yyyy-MM-dd'T'HH:mm:ss.SSSZ). An inventory change
 * request is an "icrs" row with its "icritems", "icrtypes" and "icrcomments"; its items move the stock when
 * it is approved. A product with variants (rows whose parentid is its bvin) keeps no stock of its own.
 */
final class InventoryRoutes {
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    static void register(StubServer s) {
        Store st = s.store();

        // Exact SKU; a product with variants answers with its variants.
        s.get("/product/sku/{sku}", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                JsonObject p = st.find("products", "sku", r.param("sku"));
                if (p != null) {
                    List<JsonObject> kids = st.findAll("products", "parentid", str(p, "bvin"));
                    if (kids.isEmpty()) kids.add(p);
                    for (JsonObject k : kids) out.add(withInventory(st, k));
                }
            }
            return ok("OK", out);
        });
        s.get("/product/fuzzysku/{sku}", r -> {
            String k = r.param("sku").toLowerCase();
            JsonArray out = new JsonArray();
            synchronized (st) {
                for (JsonObject p : stockProducts(st)) if (str(p, "sku").toLowerCase().startsWith(k)) out.add(withInventory(st, p));
            }
            return ok("OK", out);
        });
        // Products of the category and of its sub-categories (ProductInCategoryForApp).
        s.get("/product/catforapp/{bvin}", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                List<JsonObject> cats = new ArrayList<>(st.findAll("categories", "bvin", r.param("bvin")));
                cats.addAll(st.findAll("categories", "parentid", r.param("bvin")));
                Set<String> ids = new LinkedHashSet<>();
                for (JsonObject c : cats)
                    for (JsonObject cp : ShopRoutes.sorted(st.findAll("categoryproducts", "categorybvin", str(c, "bvin")), "sortorder")) ids.add(str(cp, "productbvin"));
                for (String id : ids) {
                    JsonObject p = st.find("products", "bvin", id);
                    if (p == null) continue;
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"bvin", "sku", "imagefilesmall", "imagefilemedium"}) o.add(f, p.get(f));
                    o.add("productName", p.get("productname"));
                    JsonObject inv = st.find("productinventories", "productbvin", id);
                    o.addProperty("quantityavailable", num(inv, "quantityavailable"));
                    o.addProperty("quantityavailableforsale", num(inv, "quantityavailableforsale"));
                    out.add(o);
                }
            }
            return ok("OK", out);
        });
        s.get("/product/allproductwithinventory", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                for (JsonObject p : stockProducts(st)) out.add(withInventory(st, p));
            }
            return ok("OK", out);
        });
        // Products at or below their reorder point.
        s.get("/product/tightinventory", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                for (JsonObject p : stockProducts(st)) {
                    JsonObject inv = st.find("productinventories", "productbvin", str(p, "bvin"));
                    if (inv != null && num(inv, "quantityavailable").compareTo(num(inv, "reorderpoint")) <= 0) out.add(withInventory(st, p));
                }
            }
            return ok("OK", out);
        });
        // Adds quantity to one product (one in-log without a batch); answers the added count.
        s.post("/product/updateQuantityByBvin", r -> {
            synchronized (st) {
                JsonObject p = st.find("products", "bvin", r.param("productBvin"));
                if (p == null) return fail("Product Not Found");
                BigDecimal q;
                try { q = new BigDecimal(r.param("quantity")); } catch (Exception e) { return fail("Quantity Not Valid"); }
                JsonObject user = AccountRoutes.currentUser(st, r);
                addInLog(st, "", str(p, "bvin"), q, r.param("expiredTime"), user == null ? "" : str(user, "bvin"));
                return ok("Update quantity succeeds", q.stripTrailingZeros().toPlainString());
            }
        });

        s.post("/inventory/new", r -> {
            JsonObject b = r.part("batch") == null ? null : r.part("batch").json().getAsJsonObject();
            if (b == null || !b.has("inlogs") || b.getAsJsonArray("inlogs").size() == 0) return fail("Batch Not Valid");
            List<Req.Part> images = r.parts("images");
            if (images.isEmpty()) return fail("Evidence Image Needed");
            String[] paths = saveImages(s, "inventory", images);
            synchronized (st) {
                JsonObject batch = new JsonObject();
                batch.addProperty("batchno", "RK" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", st.all("inlogbatches").size() + 1));
                batch.addProperty("createdate", Store.now());
                batch.addProperty("createby", str(b, "createby"));
                batch.addProperty("imagepaths", paths[0]);
                batch.addProperty("fullsizeimagepaths", paths[1]);
                st.insert("inlogbatches", batch);
                for (JsonElement e : b.getAsJsonArray("inlogs")) {
                    JsonObject l = e.getAsJsonObject();
                    addInLog(st, str(batch, "bvin"), str(l, "productbvin"), num(l, "quantity"), str(l, "expiredate"), str(b, "createby"));
                }
                return ok("Inventory Add OK", str(batch, "bvin"));
            }
        });
        // Batches newest first, rows [start, end).
        s.get("/inventory/history/{start}/{end}", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                List<JsonObject> all = st.all("inlogbatches");
                all.sort((a, b) -> str(b, "createdate").compareTo(str(a, "createdate")));
                int start = Math.max(0, Integer.parseInt(r.param("start"))), end = Math.min(all.size(), Integer.parseInt(r.param("end")));
                for (int i = start; i < end; i++) {
                    JsonObject c = all.get(i).deepCopy();
                    c.addProperty("createbyUserName", userName(st, str(c, "createby")));
                    out.add(c);
                }
            }
            return ok("OK", out);
        });
        s.get("/inventory/detail/{bvin}", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                for (JsonObject l : st.findAll("inlogs", "batchbvin", r.param("bvin"))) out.add(inLogExtend(st, l));
            }
            return ok("OK", out);
        });
        s.get("/inventory/productsku/{sku}", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                JsonObject p = st.find("products", "sku", r.param("sku"));
                if (p != null) for (JsonObject l : st.findAll("inlogs", "productbvin", str(p, "bvin"))) out.add(inLogExtend(st, l));
            }
            return ok("OK", out);
        });
        // In-logs still holding stock that expire within the given days (already expired ones too).
        s.get("/inventory/expired/{days}", r -> {
            long limit = System.currentTimeMillis() + Long.parseLong(r.param("days")) * 86400000L;
            JsonArray out = new JsonArray();
            synchronized (st) {
                for (JsonObject l : st.all("inlogs")) {
                    BigDecimal left = remaining(l);
                    if (left.signum() <= 0 || millis(str(l, "expiredate")) > limit) continue;
                    JsonObject p = st.find("products", "bvin", str(l, "productbvin"));
                    JsonObject c = l.deepCopy();
                    c.addProperty("quantity", Store.money(left));
                    c.addProperty("productName", str(p, "productname"));
                    c.addProperty("productSku", str(p, "sku"));
                    out.add(c);
                }
            }
            return ok("OK", out);
        });
        // The product's stock-in batches that still hold stock, oldest first.
        s.get("/product/inlogs/{bvin}", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                List<JsonObject> logs = st.findAll("inlogs", "productbvin", r.param("bvin"));
                logs.sort((a, b) -> str(a, "createdate").compareTo(str(b, "createdate")));
                for (JsonObject l : logs) {
                    if (remaining(l).signum() <= 0) continue;
                    JsonObject c = l.deepCopy();
                    c.addProperty("remainingAmount", Store.money(remaining(l)));
                    out.add(c);
                }
            }
            return ok("OK", out);
        });

        s.post("/icr/new", r -> {
            JsonObject cr = r.part("cr") == null ? null : r.part("cr").json().getAsJsonObject();
            if (cr == null || !cr.has("items") || cr.getAsJsonArray("items").size() == 0) return fail("Change Record Not Valid");
            String[] paths = saveImages(s, "icr", r.parts("images"));
            synchronized (st) {
                long crno = 1000;
                for (JsonObject o : st.all("icrs")) crno = Math.max(crno, num(o, "crno").longValue() + 1);
                JsonObject rec = new JsonObject();
                rec.addProperty("crno", crno);
                rec.addProperty("imagepaths", paths[0]);
                rec.addProperty("fullsizeimagepaths", paths[1]);
                rec.addProperty("createdate", Store.now());
                rec.addProperty("createby", str(cr, "createby"));
                rec.addProperty("approved", 0);
                rec.addProperty("needadmininvolved", 0);
                rec.addProperty("adminfeedbackbvin", "");
                rec.addProperty("approvecommentbvin", "");
                rec.addProperty("comment", str(cr, "comment"));
                st.insert("icrs", rec);
                String bvin = str(rec, "bvin");
                if (cr.has("types"))
                    for (JsonElement e : cr.getAsJsonArray("types")) {
                        JsonObject t = new JsonObject();
                        t.addProperty("crbvin", bvin);
                        t.addProperty("typebvin", str(e.getAsJsonObject(), "typebvin"));
                        t.addProperty("typeobjectbvin", str(e.getAsJsonObject(), "typeobjectbvin"));
                        st.insert("icrtypes", t);
                    }
                for (JsonElement e : cr.getAsJsonArray("items")) {
                    JsonObject i = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("crbvin", bvin);
                    item.addProperty("productbvin", str(i, "productbvin"));
                    item.addProperty("quantity", Store.money(num(i, "quantity")));
                    item.addProperty("unit", str(i, "unit"));
                    item.addProperty("plusorminus", num(i, "plusorminus").intValue());
                    item.addProperty("comment", str(i, "comment"));
                    st.insert("icritems", item);
                }
                return ok("InventoryChangeRecord Add OK", bvin);
            }
        });
        // Records newest first, rows [start, end).
        s.get("/icr/history/{start}/{end}", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                List<JsonObject> all = st.all("icrs");
                all.sort((a, b) -> num(b, "crno").compareTo(num(a, "crno")));
                int start = Math.max(0, Integer.parseInt(r.param("start"))), end = Math.min(all.size(), Integer.parseInt(r.param("end")));
                for (int i = start; i < end; i++) out.add(record(st, all.get(i), false));
            }
            return ok("OK", out);
        });
        s.get("/icr/detail/{bvin}", r -> {
            JsonArray out = new JsonArray();
            synchronized (st) {
                for (JsonObject i : st.findAll("icritems", "crbvin", r.param("bvin"))) {
                    JsonObject c = i.deepCopy();
                    JsonObject p = st.find("products", "bvin", str(i, "productbvin"));
                    c.addProperty("sku", str(p, "sku"));
                    c.addProperty("productName", str(p, "productname"));
                    c.addProperty("imageFileSmall", str(p, "imagefilesmall"));
                    c.addProperty("imageFileMedium", str(p, "imagefilemedium"));
                    out.add(c);
                }
            }
            return ok("OK", out);
        });
        s.get("/icr/crinfo/{bvin}", r -> {
            synchronized (st) {
                JsonObject rec = st.find("icrs", "bvin", r.param("bvin"));
                return rec == null ? fail("Change Record Not Found") : ok("OK", record(st, rec, true));
            }
        });
        s.post("/icr/comment", r -> {
            JsonObject c = r.part("commentinfo").json().getAsJsonObject();
            synchronized (st) {
                if (st.find("icrs", "bvin", str(c, "crbvin")) == null) return fail("Change Record Not Found");
                if (str(c, "comment").isEmpty()) return fail("Comment Is Empty");
                return ok("Comment Add OK", str(comment(st, str(c, "crbvin"), str(c, "comment"), str(c, "createby")), "bvin"));
            }
        });
        // Approval applies the items once: plusorminus 1 adds the quantity, 0 takes it away.
        s.post("/icr/approve", r -> {
            JsonObject a = r.part("approveinfo").json().getAsJsonObject();
            synchronized (st) {
                JsonObject rec = st.find("icrs", "bvin", str(a, "crbvin"));
                if (rec == null) return fail("Change Record Not Found");
                if (num(rec, "approved").intValue() == 1) return fail("Already Approved");
                for (JsonObject i : st.findAll("icritems", "crbvin", str(rec, "bvin"))) {
                    BigDecimal q = num(i, "quantity");
                    JsonObject inv = changeStock(st, str(i, "productbvin"), num(i, "plusorminus").intValue() == 1 ? q : q.negate());
                    i.addProperty("changetoquantity", str(inv, "quantityavailable"));
                }
                rec.addProperty("approved", 1);
                rec.addProperty("approvecommentbvin", str(comment(st, str(rec, "bvin"), str(a, "approvecomment"), str(a, "approveby")), "bvin"));
                return ok("Approve OK", str(rec, "bvin"));
            }
        });
        s.post("/icr/escalate", r -> {
            JsonObject e = r.part("escalateinfo").json().getAsJsonObject();
            synchronized (st) {
                JsonObject rec = st.find("icrs", "bvin", str(e, "crbvin"));
                if (rec == null) return fail("Change Record Not Found");
                rec.addProperty("needadmininvolved", 1);
                comment(st, str(rec, "bvin"), str(e, "escalateComment"), str(e, "createBy"));
                return ok("Escalate OK", str(rec, "bvin"));
            }
        });
    }

    /** Products that keep stock: those without variants. */
    private static List<JsonObject> stockProducts(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.all("products")) if (st.find("products", "parentid", str(p, "bvin")) == null) out.add(p);
        return out;
    }

    /** ProductWithInventory: the product, its inventory row and its custom (expiry) properties. */
    private static JsonObject withInventory(Store st, JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("product", p.deepCopy());
        JsonObject inv = st.find("productinventories", "productbvin", str(p, "bvin"));
        o.add("productInventory", inv == null ? null : inv.deepCopy());
        JsonObject custom = new JsonObject();
        custom.addProperty("ExpirationDateTimeStamp", "");
        custom.addProperty("supportExpiration", num(inv, "supportexpiration").intValue());
        o.add("productCustomizedPropertyForApp", custom);
        return o;
    }

    /** Records one stock-in of a product and raises its stock; expiry comes as epoch milliseconds. */
    private static void addInLog(Store st, String batch, String product, BigDecimal q, String expireMillis, String by) {
        long exp;
        try { exp = Long.parseLong(expireMillis); } catch (Exception e) { exp = new Date().getTime(); }
        JsonObject l = new JsonObject();
        l.addProperty("batchbvin", batch);
        l.addProperty("productbvin", product);
        l.addProperty("quantity", Store.money(q));
        l.addProperty("remainingamount", Store.money(q));
        l.addProperty("expiredate", new SimpleDateFormat(ISO).format(new Date(exp)));
        l.addProperty("createdate", Store.now());
        l.addProperty("createby", by);
        l.addProperty("warrantydays", Math.max(0, (exp - System.currentTimeMillis()) / 86400000L));
        l.addProperty("comments", "");
        st.insert("inlogs", l);
        changeStock(st, product, q);
    }

    /** Adds the (signed) quantity to the product's available and for-sale stock; returns the row. */
    private static JsonObject changeStock(Store st, String product, BigDecimal q) {
        JsonObject inv = st.find("productinventories", "productbvin", product);
        if (inv == null) {
            inv = new JsonObject();
            inv.addProperty("productbvin", product);
            for (String f : new String[]{"quantityavailable", "quantityreserved", "quantityavailableforsale", "quantityoutofstockpoint", "reorderpoint", "reorderlevel"})
                inv.addProperty(f, Store.money(BigDecimal.ZERO));
            inv.addProperty("status", "1");
            inv.addProperty("outofstockmode", "0");
            inv.addProperty("supportexpiration", 0);
            st.insert("productinventories", inv);
        }
        inv.addProperty("quantityavailable", Store.money(num(inv, "quantityavailable").add(q)));
        inv.addProperty("quantityavailableforsale", Store.money(num(inv, "quantityavailableforsale").add(q)));
        inv.addProperty("lastupdated", Store.now());
        return inv;
    }

    private static BigDecimal remaining(JsonObject l) {
        return l.has("remainingamount") ? num(l, "remainingamount") : num(l, "quantity");
    }

    private static long millis(String iso) {
        try { return new SimpleDateFormat(ISO).parse(iso).getTime(); } catch (Exception e) { return Long.MAX_VALUE; }
    }

    /** ProductInventoryInLogExtend: the in-log with its creator's name and its product. */
    private static JsonObject inLogExtend(Store st, JsonObject l) {
        JsonObject c = l.deepCopy();
        JsonObject p = st.find("products", "bvin", str(l, "productbvin"));
        c.addProperty("createbyUserName", userName(st, str(l, "createby")));
        c.addProperty("sku", str(p, "sku"));
        c.addProperty("productName", str(p, "productname"));
        c.addProperty("imageFileSmall", str(p, "imagefilesmall"));
        c.addProperty("imageFileMedium", str(p, "imagefilemedium"));
        return c;
    }

    /** The record with its creator's name and its types (ForList); with comments too (Detail). */
    private static JsonObject record(Store st, JsonObject rec, boolean withComments) {
        JsonObject c = rec.deepCopy();
        c.addProperty("createbyUserName", userName(st, str(rec, "createby")));
        JsonArray types = new JsonArray();
        for (JsonObject t : st.findAll("icrtypes", "crbvin", str(rec, "bvin"))) {
            JsonObject x = t.deepCopy();
            x.addProperty("typename", str(st.find("icrtypenames", "typebvin", str(t, "typebvin")), "typename"));
            types.add(x);
        }
        c.add("types", types);
        if (withComments) {
            List<JsonObject> cs = st.findAll("icrcomments", "crbvin", str(rec, "bvin"));
            cs.sort((a, b) -> str(a, "createdate").compareTo(str(b, "createdate")));
            JsonArray comments = new JsonArray();
            for (JsonObject x : cs) {
                JsonObject y = x.deepCopy();
                y.addProperty("createbyUserName", userName(st, str(x, "createby")));
                comments.add(y);
            }
            c.add("comments", comments);
        }
        return c;
    }

    private static JsonObject comment(Store st, String crbvin, String text, String by) {
        JsonObject c = new JsonObject();
        c.addProperty("crbvin", crbvin);
        c.addProperty("comment", text);
        c.addProperty("createby", by);
        c.addProperty("createdate", Store.now());
        return st.insert("icrcomments", c);
    }

    /** Family name then given name, as the back office shows people. */
    private static String userName(Store st, String bvin) {
        JsonObject u = st.find("users", "bvin", bvin);
        return u == null ? "" : str(u, "lastname") + str(u, "firstname");
    }

    /** Stores each uploaded image as a thumbnail and a full-size file; returns both "###"-joined path lists. */
    private static String[] saveImages(StubServer s, String dir, List<Req.Part> images) throws Exception {
        List<String> thumbs = new ArrayList<>(), full = new ArrayList<>();
        for (Req.Part p : images) {
            String id = Store.newId();
            thumbs.add(dir + "/thumbnail_" + id + ".jpg");
            full.add(dir + "/fullsize_" + id + ".jpg");
            s.saveFile(thumbs.get(thumbs.size() - 1), p.data);
            s.saveFile(full.get(full.size() - 1), p.data);
        }
        return new String[]{String.join("###", thumbs), String.join("###", full)};
    }
}
