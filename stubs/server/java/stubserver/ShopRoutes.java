// Stand-in for the app's backend: storefront catalogue (categories, products, search) and content (posters, articles, videos).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Store.str;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class ShopRoutes {
    static void register(StubServer s) {
        Store st = s.store();

        s.get("/poster/list", r -> ok("OK", absolute(s, st.all("posters"), "posterUrl")));
        s.get("/article/list/", r -> ok("OK", absolute(s, st.all("articles"), "articleImageUrl")));
        s.get("/article/content/{subFolder}", r -> {
            JsonObject a = st.find("articlecontents", "articleSubFolder", r.param("subFolder"));
            return a == null ? fail("Article Not Found") : ok("OK", a.get("paragraphs"));
        });
        s.get("/video/list", r -> ok("OK", absolute(s, st.all("videos"), "imageUrl", "videoUrl")));

        // A flat list: each top-level category (parentid "0") directly followed by its children.
        s.get("/category/tree", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject top : sorted(st.findAll("categories", "parentid", "0"), "sortorder")) {
                out.add(top);
                for (JsonObject child : sorted(st.findAll("categories", "parentid", str(top, "bvin")), "sortorder")) out.add(child);
            }
            return ok("OK", out);
        });
        s.get("/product/recommend", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.findAll("products", "recommended", "true")) if (str(p, "parentid").isEmpty()) out.add(p);
            return ok("OK", Store.array(out));
        });
        // Products of the category and of its sub-categories.
        s.get("/product/categorywithallproduct/{bvin}", r -> {
            List<JsonObject> cats = new ArrayList<>(st.findAll("categories", "bvin", r.param("bvin")));
            cats.addAll(st.findAll("categories", "parentid", r.param("bvin")));
            Set<String> ids = new LinkedHashSet<>();
            for (JsonObject c : cats)
                for (JsonObject cp : sorted(st.findAll("categoryproducts", "categorybvin", str(c, "bvin")), "sortorder")) ids.add(str(cp, "productbvin"));
            List<JsonObject> out = new ArrayList<>();
            for (String id : ids) {
                JsonObject p = st.find("products", "bvin", id);
                if (p != null) out.add(p);
            }
            return ok("OK", Store.array(out));
        });
        s.get("/product/front/{bvin}", r -> {
            JsonObject p = st.find("products", "bvin", r.param("bvin"));
            return p == null ? fail("Product Not Found") : ok("OK", front(st, p));
        });
        s.post("/product/search", r -> {
            String k = r.param("keyword") == null ? "" : r.param("keyword").trim().toLowerCase();
            JsonArray out = new JsonArray();
            if (k.isEmpty()) return ok("OK", out);
            for (JsonObject p : st.all("products")) {
                if (!str(p, "parentid").isEmpty()) continue;
                String text = (str(p, "productname") + " " + str(p, "sku") + " " + str(p, "keywords") + " " + str(p, "metakeywords")).toLowerCase();
                if (!text.contains(k)) continue;
                JsonObject o = new JsonObject();
                for (String f : new String[]{"bvin", "sku", "productname", "siteprice", "listprice", "imagefilemedium"}) o.add(f, p.get(f));
                out.add(o);
            }
            return ok("OK", out);
        });
    }

    /** ProductForFrontEndAllInfo: the product with its volume discounts, and its modifier or its choices and sub products. */
    static JsonObject front(Store st, JsonObject p) {
        String bvin = str(p, "bvin");
        JsonObject d = new JsonObject();
        d.add("productForFrontEnd", frontProduct(st, p));
        JsonObject mod = st.find("productmodifiers", "productid", bvin);
        List<JsonObject> choices = sorted(st.findAll("productchoices", "productid", bvin), "order");
        d.addProperty("thisIsModifierProduct", mod != null);
        d.addProperty("thisIsChoiceProduct", !choices.isEmpty());
        if (mod != null) {
            d.add("productModifier", mod);
            d.add("modifierOptions", Store.array(sorted(st.findAll("modifieroptions", "modifierid", str(mod, "bvin")), "order")));
        }
        if (!choices.isEmpty()) {
            JsonArray info = new JsonArray();
            for (JsonObject c : choices) {
                JsonObject i = new JsonObject();
                i.add("productChoices", c);
                i.add("productChoiceOptions", Store.array(sorted(st.findAll("choiceoptions", "productchoiceid", str(c, "bvin")), "order")));
                info.add(i);
            }
            d.add("productChoicesTotalInfo", info);
            d.add("productChoiceCombinationsList", Store.array(st.findAll("choicecombinations", "parentproductid", bvin)));
            JsonArray subs = new JsonArray();
            for (JsonObject sub : st.findAll("products", "parentid", bvin)) subs.add(frontProduct(st, sub));
            d.add("subProductList", subs);
        }
        return d;
    }

    private static JsonObject frontProduct(Store st, JsonObject p) {
        JsonObject f = p.deepCopy();
        JsonArray tiers = new JsonArray();
        for (JsonObject v : sorted(st.findAll("volumediscounts", "productid", str(p, "bvin")), "qty")) {
            JsonObject t = new JsonObject();
            t.add("qty", v.get("qty"));
            t.add("amount", v.get("amount"));
            tiers.add(t);
        }
        f.add("volumeDiscountsList", tiers);
        return f;
    }

    static List<JsonObject> sorted(List<JsonObject> rows, String field) {
        List<JsonObject> l = new ArrayList<>(rows);
        l.sort((a, b) -> Store.num(a, field).compareTo(Store.num(b, field)));
        return l;
    }

    /** Copies of the rows with the given members turned into absolute URLs on this server. */
    private static JsonArray absolute(StubServer s, List<JsonObject> rows, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject c = r.deepCopy();
            for (String f : fields) if (c.has(f)) c.addProperty(f, s.abs(str(c, f)));
            out.add(c);
        }
        return out;
    }
}
