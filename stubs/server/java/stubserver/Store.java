// Stand-in for the app's backend: the in-memory tables, seeded from stubs/server/data/*.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Each table is a list of JSON rows. Rows returned by find/findAll/all are the live stored objects,
 * so callers deepCopy() before decorating them for a response.
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    /** Loads every *.json file of dir (in name order); each file maps table names to arrays of rows. */
    synchronized void load(Path dir) throws IOException {
        TreeSet<Path> files = new TreeSet<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) {
            for (Path p : ds) files.add(p);
        }
        for (Path p : files) {
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                for (JsonElement row : e.getValue().getAsJsonArray()) table(e.getKey()).add(row.getAsJsonObject());
        }
    }

    private List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    public synchronized List<String> tableNames() { return new ArrayList<>(tables.keySet()); }

    public synchronized List<JsonObject> all(String table) { return new ArrayList<>(table(table)); }

    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject r : table(table)) if (value != null && value.equals(str(r, field))) return r;
        return null;
    }

    public synchronized List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) if (value != null && value.equals(str(r, field))) out.add(r);
        return out;
    }

    /** Adds the row (a bvin is made when it has none) and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (str(row, "bvin").isEmpty()) row.addProperty("bvin", newId());
        table(table).add(row);
        return row;
    }

    /** Copies every member of changes onto the first row whose field equals value; null when none. */
    public synchronized JsonObject update(String table, String field, String value, JsonObject changes) {
        JsonObject r = find(table, field, value);
        if (r != null) for (Map.Entry<String, JsonElement> e : changes.entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    /** Removes every row whose field equals value and returns how many went. */
    public synchronized int delete(String table, String field, String value) {
        int n = 0;
        for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
            if (value != null && value.equals(str(it.next(), field))) { it.remove(); n++; }
        }
        return n;
    }

    public static String newId() { return UUID.randomUUID().toString(); }

    /** ISO time as the app parses it, e.g. 2019-03-12T10:15:30.000+0800. */
    public static String now() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()); }

    /** Member as text ("" when absent or null). */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Member as a number (0 when absent, null or not numeric). */
    public static BigDecimal num(JsonObject o, String field) {
        try { return new BigDecimal(str(o, field)); } catch (NumberFormatException e) { return BigDecimal.ZERO; }
    }

    /** Money text with four decimals, the way the app expects prices ("128.5000"). */
    public static String money(BigDecimal v) { return v.setScale(4, RoundingMode.HALF_UP).toPlainString(); }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }
}
