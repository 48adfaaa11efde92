// Stand-in for the app's backend: the HR side of resumes (all resumes, reward points) and HR SMS.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;

import static stubserver.Store.str;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Resumes live in table "resumes" (Resume rows, keyed by bvin, owner in userbvin), their certificates in
 * "resumecertificates", project experiences in "resumeexperiences", attachments in "resumeattachments"
 * and reward points in "resumerewardpoints" (all keyed by resumebvin). SMS sent are recorded in "sms".
 */
final class HrRoutes {
    static void register(StubServer s) {
        Store st = s.store();

        s.get("/resume/all", r -> ok("OK", Store.array(st.all("resumes"))));
        s.get("/resume/userbvin/{bvin}", r -> {
            JsonObject res = st.find("resumes", "userbvin", r.param("bvin"));
            return res == null ? fail("Resume Not Found") : ok("OK", res);
        });
        // The owner's edits and the HR approvals: only the keys sent change; a new head image replaces the photo.
        s.post("/resume/updatewithheadimg", r -> {
            Req.Part batch = r.part("batch");
            if (batch == null) return fail("No Resume");
            JsonObject b = batch.json().getAsJsonObject();
            JsonObject res = st.find("resumes", "bvin", str(b, "bvin"));
            if (res == null) return fail("Resume Not Found");
            Req.Part img = r.part("headimg");
            if (img != null) b.addProperty("photourl", s.saveUpload("resume/headimg", img));
            if (b.has("dateofbirth")) b.addProperty("dateofbirth", iso(str(b, "dateofbirth")));
            b.addProperty("lastupdated", Store.now());
            st.update("resumes", "bvin", str(b, "bvin"), b);
            return ok("Resume Update OK", null);
        });

        s.get("/resume/certificate/resumebvin/{bvin}", r -> ok("OK", Store.array(st.findAll("resumecertificates", "resumebvin", r.param("bvin")))));
        s.get("/resume/experience/resumebvin/{bvin}", r -> ok("OK", Store.array(st.findAll("resumeexperiences", "resumebvin", r.param("bvin")))));
        s.get("/resume/attachment/resumebvin/{bvin}", r -> ok("OK", Store.array(st.findAll("resumeattachments", "resumebvin", r.param("bvin")))));
        s.get("/resume/attachment/delete/{id}", r ->
                st.delete("resumeattachments", "bvin", r.param("id")) > 0 ? ok("success", null) : fail("ResumeAttachment Not Found"));

        // A point change is stored with its time and added to the resume's total.
        s.post("/resume/rewardpoint/new", r -> {
            JsonObject p = r.jsonObject();
            JsonObject res = st.find("resumes", "bvin", str(p, "resumebvin"));
            if (res == null) return fail("Resume Not Found");
            p.remove("bvin");
            p.addProperty("lastupdated", Store.now());
            st.insert("resumerewardpoints", p);
            synchronized (st) {
                res.addProperty("resumerewardpoint", Store.num(res, "resumerewardpoint").intValue() + Store.num(p, "variation").intValue());
            }
            return ok("ResumeRewardPoint Add OK", null);
        });

        // The SMS gateway stand-in: "you have a new in-site message" notices are only recorded in table "sms".
        s.post("/sms/sendSmsAppMultipleTopic", r -> {
            if (!r.json().isJsonArray() || r.json().getAsJsonArray().size() == 0) return fail("No Phone Number");
            for (JsonElement e : r.json().getAsJsonArray()) recordSms(st, e.getAsString());
            return ok("Success", null);
        });
        s.post("/sms/sendSmsAppTopic", r -> {
            if (!r.json().isJsonPrimitive() || r.json().getAsString().isEmpty()) return fail("No Phone Number");
            recordSms(st, r.json().getAsString());
            return ok("Success", null);
        });
    }

    static void recordSms(Store st, String phone) {
        JsonObject m = new JsonObject();
        m.addProperty("phone", phone);
        m.addProperty("content", "您有一条新的站内信，请登录查看");
        m.addProperty("time", Store.now());
        st.insert("sms", m);
    }

    /** A date as the app sends it (yyyy-MM-dd, or already ISO) in the ISO form the app reads back. */
    static String iso(String date) {
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) return date;
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (java.text.ParseException e) {
            return date;
        }
    }
}
