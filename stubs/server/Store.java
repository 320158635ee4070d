/* Part of the backend stand-in: the in-memory data, tables of JSON objects seeded from seed.json. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** Uploaded files by name, served back under /files/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Where uploaded files are served, set when the server starts. */
    String fileBase = "";

    /** Seeds from the file named by the system property jiancai.seed, else stubs/server/seed.json. */
    public static Store seeded() throws IOException {
        String path = System.getProperty("jiancai.seed", "stubs/server/seed.json");
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(in).getAsJsonObject());
        }
    }

    public Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
    }

    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row of the table whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds the row with the next free "id" and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        int id = lastIds.containsKey(table) ? lastIds.get(table) : 0;
        for (JsonObject r : table(table)) {
            if (r.has("id")) {
                id = Math.max(id, r.get("id").getAsInt());
            }
        }
        lastIds.put(table, ++id);
        row.addProperty("id", String.valueOf(id));
        table(table).add(row);
        return row;
    }

    /** Keeps data as an uploaded file, served under /files/, and returns its URL. */
    String keep(byte[] data, String name) {
        String stored = uploads.size() + "_" + name;
        uploads.put(stored, data);
        return fileBase + stored;
    }

    /** A row's field as text: "" when the row or the field is missing. */
    public static String text(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** A row's numeric field: 0 when the row or the field is missing. */
    public static int flag(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsInt() : 0;
    }

    /** A row's field read as a whole number: 0 when it is missing or not a number. */
    public static int num(JsonObject row, String field) {
        try {
            return Integer.parseInt(text(row, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The time now, as the answers' dates show it. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static JsonArray page(List<JsonObject> rows, int index, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (index - 1) * size); i < Math.min(rows.size(), index * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
