// Stand-in for the app's backend: a job seeker's own resume, certificates, projects, attachments, points.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.str;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Writes the owner makes to the tables HrRoutes reads: "resumes", "resumecertificates", "resumeexperiences",
 * "resumeattachments", and the owner's view of "resumerewardpoints". Uploaded images are stored under
 * resume/... and served back at /files/ (and /restfulbackend/files/).
 */
final class ResumeOwnerRoutes {
    static void register(StubServer s) {
        Store st = s.store();

        // One resume per user: the server gives it its bvin, time and photo.
        s.post("/resume/newwithheadimg", r -> {
            Req.Part batch = r.part("batch");
            if (batch == null) return fail("No Resume");
            JsonObject b = batch.json().getAsJsonObject();
            if (str(b, "userbvin").isEmpty()) return fail("No User");
            if (st.find("resumes", "userbvin", str(b, "userbvin")) != null) return fail("Resume Already Exists");
            b.remove("bvin");
            Req.Part img = r.part("headimg");
            b.addProperty("photourl", img == null ? "" : s.saveUpload("resume/headimg", img));
            b.addProperty("dateofbirth", HrRoutes.iso(str(b, "dateofbirth")));
            b.addProperty("lastupdated", Store.now());
            if (!b.has("resumerewardpoint")) b.addProperty("resumerewardpoint", 0);
            st.insert("resumes", b);
            return ok("Resume Add OK", null);
        });

        // ID certificates: the front image is needed on add; on update only the images sent are replaced.
        s.post("/resume/certificatewithimg/new", r -> {
            Req.Part batch = r.part("batch");
            if (batch == null) return fail("No ResumeCertificate");
            JsonObject c = batch.json().getAsJsonObject();
            if (st.find("resumes", "bvin", str(c, "resumebvin")) == null) return fail("Resume Not Found");
            if (r.part("frontside") == null) return fail("No Front Side Image");
            c.remove("bvin");
            certificateImages(s, r, c);
            if (!c.has("reverseurl")) c.addProperty("reverseurl", "");
            st.insert("resumecertificates", c);
            return ok("ResumeCertificate Add OK", null);
        });
        s.post("/resume/certificatewithimg/update", r -> {
            Req.Part batch = r.part("batch");
            if (batch == null) return fail("No ResumeCertificate");
            JsonObject c = batch.json().getAsJsonObject();
            certificateImages(s, r, c);
            return st.update("resumecertificates", "bvin", str(c, "bvin"), c) == null
                    ? fail("ResumeCertificate Not Found") : ok("ResumeCertificate Update OK", null);
        });
        s.get("/resume/certificate/delete/{bvin}", r ->
                st.delete("resumecertificates", "bvin", r.param("bvin")) > 0 ? ok("success", null) : fail("ResumeCertificate Not Found"));

        // Project experiences: dates come as yyyy-MM-dd and are kept in the ISO form the app reads.
        s.post("/resume/experience/new", r -> {
            JsonObject e = r.jsonObject();
            if (st.find("resumes", "bvin", str(e, "resumebvin")) == null) return fail("Resume Not Found");
            e.remove("bvin");
            isoDates(e);
            st.insert("resumeexperiences", e);
            return ok("ResumeExperience Add OK", null);
        });
        s.post("/resume/experience/update", r -> {
            JsonObject e = r.jsonObject();
            isoDates(e);
            return st.update("resumeexperiences", "bvin", str(e, "bvin"), e) == null
                    ? fail("ResumeExperience Not Found") : ok("ResumeExperience Update OK", null);
        });
        s.get("/resume/experience/delete/{bvin}", r ->
                st.delete("resumeexperiences", "bvin", r.param("bvin")) > 0 ? ok("success", null) : fail("ResumeExperience Not Found"));

        // Attachments: each image is kept as fullsize_<x> and thumbnail_<x>; url joins the full-size paths with ###.
        s.post("/resume/attachment/newwithimg", r -> {
            Req.Part batch = r.part("batch");
            if (batch == null) return fail("No ResumeAttachment");
            JsonObject a = batch.json().getAsJsonObject();
            if (st.find("resumes", "bvin", str(a, "resumebvin")) == null) return fail("Resume Not Found");
            List<Req.Part> imgs = r.parts("imgfiles");
            if (imgs.isEmpty()) return fail("No Image");
            List<String> urls = new ArrayList<>();
            for (Req.Part p : imgs) {
                String name = Store.newId() + ".jpg";
                s.saveFile("resume/attachment/thumbnail_" + name, p.data);
                s.saveFile("resume/attachment/fullsize_" + name, p.data);
                urls.add("resume/attachment/fullsize_" + name);
            }
            a.remove("bvin");
            a.addProperty("url", String.join("###", urls));
            st.insert("resumeattachments", a);
            return ok("ResumeAttachment Add OK", null);
        });

        s.get("/resume/rewardpoint/resumebvin/{bvin}", r -> ok("OK", Store.array(st.findAll("resumerewardpoints", "resumebvin", r.param("bvin")))));
    }

    private static void certificateImages(StubServer s, Req r, JsonObject c) throws java.io.IOException {
        Req.Part front = r.part("frontside");
        Req.Part back = r.part("backside");
        if (front != null) c.addProperty("fronturl", s.saveUpload("resume/certificate", front));
        if (back != null) c.addProperty("reverseurl", s.saveUpload("resume/certificate", back));
    }

    private static void isoDates(JsonObject e) {
        if (e.has("begintime")) e.addProperty("begintime", HrRoutes.iso(str(e, "begintime")));
        if (e.has("endtime")) e.addProperty("endtime", HrRoutes.iso(str(e, "endtime")));
    }
}
