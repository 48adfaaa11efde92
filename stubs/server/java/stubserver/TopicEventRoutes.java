// Stand-in for the app's backend: topics, messages, HR events and their nodes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.str;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Topics (in-site conversations between HR and a user) live in table "topics", their messages in
 * "topicmessages" (keyed by topicbvin); HR events in "events" and their dated steps in "eventnodes"
 * (keyed by eventbvin). Times are ISO as the app reads them.
 */
final class TopicEventRoutes {
    static void register(StubServer s) {
        Store st = s.store();

        s.post("/topic/new", r -> ok("Topic Add OK", str(addTopic(st, r.jsonObject()), "bvin")));
        // Answers the new bvins in the order the topics came.
        s.post("/topic/newmultipletopic", r -> {
            JsonArray bvins = new JsonArray();
            for (JsonElement e : r.json().getAsJsonArray()) bvins.add(str(addTopic(st, e.getAsJsonObject()), "bvin"));
            return ok("Topics Add OK", bvins);
        });
        // Partial update: only the keys sent (the status) change.
        s.post("/topic/update", r -> {
            JsonObject t = r.jsonObject();
            String bvin = str(t, "bvin");
            t.remove("bvin");
            return st.update("topics", "bvin", bvin, t) == null ? fail("Topic Not Found") : ok("Topic Update OK", null);
        });
        // Every topic with its latest message, newest topic first.
        s.get("/topic/allwithmessage", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : byTime(st.all("topics"), true)) {
                List<JsonObject> msgs = byTime(st.findAll("topicmessages", "topicbvin", str(t, "bvin")), false);
                JsonObject tr = new JsonObject();
                tr.add("topic", t);
                tr.add("topicMessage", msgs.isEmpty() ? null : msgs.get(msgs.size() - 1));
                out.add(tr);
            }
            return ok("OK", out);
        });
        s.get("/topic/userbvin/{bvin}", r -> ok("OK", Store.array(byTime(st.findAll("topics", "userbvin", r.param("bvin")), true))));
        s.post("/topic/message/new", r -> {
            JsonObject m = addMessage(st, r.jsonObject());
            return m == null ? fail("Topic Not Found") : ok("TopicMessage Add OK", null);
        });
        s.post("/topic/message/multiplenew", r -> {
            for (JsonElement e : r.json().getAsJsonArray())
                if (st.find("topics", "bvin", str(e.getAsJsonObject(), "topicbvin")) == null) return fail("Topic Not Found");
            for (JsonElement e : r.json().getAsJsonArray()) addMessage(st, e.getAsJsonObject());
            return ok("TopicMessages Add OK", null);
        });
        s.get("/topic/message/topicbvin/{bvin}", r -> ok("OK", Store.array(byTime(st.findAll("topicmessages", "topicbvin", r.param("bvin")), false))));

        // Events: the server sets bvin and begin time and answers the new bvin.
        s.post("/event/new", r -> {
            JsonObject e = r.jsonObject();
            e.remove("bvin");
            e.addProperty("begintime", Store.now());
            return ok("Event Add OK", str(st.insert("events", e), "bvin"));
        });
        s.get("/event/all", r -> ok("OK", Store.array(byField(st.all("events"), "begintime", true))));
        s.get("/event/bvin/{bvin}", r -> {
            JsonObject e = st.find("events", "bvin", r.param("bvin"));
            return e == null ? fail("Event Not Found") : ok("OK", e);
        });
        s.get("/event/individual/{bvin}", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : st.all("events")) if (str(e, "participant").contains("#" + r.param("bvin") + "&")) out.add(e);
            return ok("OK", Store.array(byField(out, "begintime", true)));
        });
        s.post("/event/node/new", r -> {
            JsonObject n = r.jsonObject();
            if (st.find("events", "bvin", str(n, "eventbvin")) == null) return fail("Event Not Found");
            n.remove("bvin");
            n.addProperty("time", HrRoutes.iso(str(n, "time")));
            st.insert("eventnodes", n);
            return ok("EventNode Add OK", null);
        });
        s.get("/event/node/eventbvin/{bvin}", r -> ok("OK", Store.array(byTime(st.findAll("eventnodes", "eventbvin", r.param("bvin")), false))));
        s.post("/event/node/update", r -> {
            JsonObject n = r.jsonObject();
            if (n.has("time")) n.addProperty("time", HrRoutes.iso(str(n, "time")));
            return st.update("eventnodes", "bvin", str(n, "bvin"), n) == null ? fail("EventNode Not Found") : ok("EventNode Update OK", null);
        });
        s.get("/event/node/delete/{bvin}", r ->
                st.delete("eventnodes", "bvin", r.param("bvin")) > 0 ? ok("success", null) : fail("EventNode Not Found"));
    }

    private static JsonObject addTopic(Store st, JsonObject t) {
        t.remove("bvin");
        t.addProperty("time", Store.now());
        if (!t.has("status")) t.addProperty("status", 1);
        return st.insert("topics", t);
    }

    /** Stores a message with its time and, for an admin's message, the admin's name; null when the topic is unknown. */
    private static JsonObject addMessage(Store st, JsonObject m) {
        if (st.find("topics", "bvin", str(m, "topicbvin")) == null) return null;
        m.remove("bvin");
        m.addProperty("time", Store.now());
        JsonObject admin = str(m, "sendbvin").isEmpty() ? null : st.find("users", "bvin", str(m, "sendbvin"));
        if (admin != null) m.addProperty("adminname", str(admin, "lastname") + str(admin, "firstname"));
        return st.insert("topicmessages", m);
    }

    private static List<JsonObject> byTime(List<JsonObject> rows, boolean newestFirst) {
        return byField(rows, "time", newestFirst);
    }

    private static List<JsonObject> byField(List<JsonObject> rows, String field, boolean newestFirst) {
        Comparator<JsonObject> c = Comparator.comparing(o -> str(o, field));
        rows.sort(newestFirst ? c.reversed() : c);
        return rows;
    }
}
