// Stand-in for the app's backend: users, login tokens, verification SMS and app version/update.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Store.str;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class AccountRoutes {
    static void register(StubServer s) {
        Store st = s.store();

        s.post("/user/login", r -> {
            JsonObject u = st.find("users", "username", r.param("username"));
            if (u == null || !str(u, "password").equals(r.param("password"))) return refused("Wrong UserName Or Password");
            return login(st, u);
        });
        // The code was checked on the phone; the backend only finds the user by the registered phone.
        s.post("/user/loginwitchvc", r -> {
            JsonObject u = st.find("users", "phonenumber", r.param("phone"));
            return u == null ? refused("PhoneNumber Not Registered") : login(st, u);
        });
        s.post("/user/validate", r -> {
            JsonObject u = st.find("users", "username", r.param("username"));
            if (u == null || !str(u, "password").equals(r.param("password"))) return fail("Wrong UserName Or Password");
            return ok("User Validate OK", str(u, "bvin"));
        });
        s.get("/user/bvin/{bvin}", r -> {
            JsonObject u = st.find("users", "bvin", r.param("bvin"));
            return u == null ? fail("User Not Found") : ok("OK", publicUser(u));
        });
        s.post("/user/register", r -> {
            JsonObject b = r.jsonObject();
            String name = str(b, "username");
            String phone = str(b, "phonenumber");
            if (name.isEmpty() || str(b, "password").isEmpty()) return fail("UserName Or Password Empty");
            if (st.find("users", "username", name) != null) return fail("UserName Already Use");
            if (!phone.isEmpty() && st.find("users", "phonenumber", phone) != null) return fail("PhoneNumber Already Use");
            JsonObject u = new JsonObject();
            u.addProperty("bvin", Store.newId());
            u.addProperty("username", name);
            u.addProperty("password", str(b, "password"));
            u.addProperty("firstname", str(b, "firstname"));
            u.addProperty("lastname", "");
            u.addProperty("email", str(b, "email"));
            u.addProperty("phonenumber", phone);
            JsonObject roles = new JsonObject();
            roles.addProperty("r1", "");
            u.add("roles", roles);
            st.insert("users", u);
            return ok("User Add OK", str(u, "bvin"));
        });
        s.post("/user/modifypassword", r -> {
            JsonObject u = st.find("users", "bvin", r.param("bvin"));
            if (u == null) return fail("User Not Found");
            if (r.param("password") == null || r.param("password").isEmpty()) return fail("Password Empty");
            synchronized (st) { u.addProperty("password", r.param("password")); }
            return ok("User Update OK", null);
        });
        s.post("/user/updatephone", r -> {
            JsonObject u = st.find("users", "username", r.param("username"));
            if (u == null) return fail("User Not Found");
            JsonObject other = st.find("users", "phonenumber", r.param("phone"));
            if (other != null && other != u) return fail("PhoneNumber Already Use");
            synchronized (st) { u.addProperty("phonenumber", r.param("phone")); }
            return ok("User Update OK", null);
        });
        s.get("/user/delete/{bvin}", r -> {
            String bvin = r.param("bvin");
            if (st.delete("users", "bvin", bvin) == 0) return fail("User Not Found");
            st.delete("tokens", "userbvin", bvin);
            st.delete("addressbooks", "bvin", bvin);
            return ok("User Delete OK", bvin);
        });
        // The SMS gateway stand-in: the message is only recorded, so a test can read the code from table "sms".
        s.post("/sms/sendSmsVerificationCode", r -> {
            JsonObject m = new JsonObject();
            m.addProperty("phone", r.param("phone"));
            m.addProperty("code", r.param("vc"));
            m.addProperty("content", "您的验证码是" + r.param("vc"));
            m.addProperty("time", Store.now());
            st.insert("sms", m);
            return ok("Success", null);
        });

        // The version check (ApiCheckAppVersion): the latest version, and whether the app's versionname is older.
        s.route("GET", "/api/v1/appversion", r -> {
            JsonObject v = latest(st, r.param("platform") == null ? "android" : r.param("platform"));
            if (v == null) return fail("No Version");
            String name = r.param("versionname") == null ? "" : r.param("versionname");
            v = v.deepCopy();
            v.addProperty("upgrade_url", s.abs(str(v, "upgrade_url")));
            return ok(!name.isEmpty() && compareVersions(name, str(v, "versionname")) < 0 ? "Need Update" : "Already up-to-date", v);
        });
        s.get("/update/download", r -> new StubServer.Raw(apk(latest(st, "android")), "application/vnd.android.package-archive"));
    }

    /** The user signed in with the request's Authorization token, or null. */
    static JsonObject currentUser(Store st, Req r) {
        JsonObject t = st.find("tokens", "token", r.authorization);
        return t == null ? null : st.find("users", "bvin", str(t, "userbvin"));
    }

    /** The AppUser as the app reads it: no password; "userName" repeats "username" for the getUserName() name. */
    static JsonObject publicUser(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        c.addProperty("userName", str(u, "username"));
        return c;
    }

    /** A refused sign-in: HTTP 401 with the usual error envelope. */
    private static StubServer.Raw refused(String message) {
        return new StubServer.Raw(StubServer.GSON.toJson(fail(message)).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8").status(401);
    }

    private static JsonObject login(Store st, JsonObject u) {
        JsonObject t = new JsonObject();
        t.addProperty("token", Store.newId());
        t.addProperty("userbvin", str(u, "bvin"));
        t.addProperty("time", Store.now());
        st.insert("tokens", t);
        JsonObject o = new JsonObject();
        o.addProperty("token", str(t, "token"));
        o.addProperty("bvin", str(u, "bvin"));
        o.add("resourceList", new JsonArray());
        return o;
    }

    private static JsonObject latest(Store st, String platform) {
        JsonObject best = null;
        for (JsonObject v : st.findAll("appversion", "platform", platform))
            if (best == null || Store.num(v, "version").compareTo(Store.num(best, "version")) > 0) best = v;
        return best;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        try { return i < p.length ? Integer.parseInt(p[i].replaceAll("\\D", "")) : 0; } catch (NumberFormatException e) { return 0; }
    }

    /** A tiny zip standing in for the APK of the given version (its versionname and release note inside). */
    private static byte[] apk(JsonObject version) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write((str(version, "versionname") + "\n" + str(version, "release_note")).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
