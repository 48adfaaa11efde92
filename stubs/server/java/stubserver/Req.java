// Stand-in for the app's backend: one parsed HTTP request as the route handlers see it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    /** One part of a multipart/form-data body: a text field or an uploaded file. */
    public static final class Part {
        public String name, filename, contentType;
        public byte[] data;
        public String text() { return new String(data, StandardCharsets.UTF_8); }
        public JsonElement json() { return JsonParser.parseString(text()); }
    }

    public final String method, path, contentType, authorization;
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    public final Map<String, String> query, form;
    public final byte[] body;
    private JsonElement json;
    private List<Part> parts;

    Req(String method, String path, String rawQuery, String contentType, String authorization, byte[] body) {
        this.method = method;
        this.path = path;
        this.contentType = contentType == null ? "" : contentType;
        this.authorization = authorization;
        this.body = body;
        this.query = decodeForm(rawQuery);
        this.form = this.contentType.startsWith("application/x-www-form-urlencoded") ? decodeForm(body()) : new LinkedHashMap<String, String>();
    }

    public String body() { return new String(body, StandardCharsets.UTF_8); }

    /** Path parameter, else form field, else query parameter; null when absent. */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (form.containsKey(name)) return form.get(name);
        return query.get(name);
    }

    public synchronized JsonElement json() {
        if (json == null) json = JsonParser.parseString(body());
        return json;
    }

    public JsonObject jsonObject() { return json().getAsJsonObject(); }

    public synchronized List<Part> parts() {
        if (parts == null) parts = parseMultipart();
        return parts;
    }

    public Part part(String name) {
        for (Part p : parts()) if (p.name.equals(name)) return p;
        return null;
    }

    public List<Part> parts(String name) {
        List<Part> r = new ArrayList<>();
        for (Part p : parts()) if (p.name.equals(name)) r.add(p);
        return r;
    }

    static Map<String, String> decodeForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    private List<Part> parseMultipart() {
        List<Part> out = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/") || b < 0) return out;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            Part p = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(body, headerEnd + 4, Math.max(0, next - 2 - (headerEnd + 4)));
            p.data = data.toByteArray();
            if (p.name != null) out.add(p);
            pos = next;
        }
        return out;
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
