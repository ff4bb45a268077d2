// Stand-in for the Firebase Realtime Database client: reads the location from the JSON file that the
// system property "firebase.database.file" names, each time a listener is added, and answers on the
// main thread after the call returns, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query {
    final String path;
    private final int limitToLast;
    private final Set<ValueEventListener> waiting = new HashSet<>();

    Query(String path, int limitToLast) {
        this.path = path;
        this.limitToLast = limitToLast;
    }

    /** Keeps the children whose keys sort last. */
    public Query limitToLast(int limit) {
        // A limit of 0 or below means no limit here, whereas Firebase throws
        // IllegalArgumentException for a limit that is not positive.
        return new Query(path, limit);
    }

    /** Children are ordered by key here in any case: the stand-in stores no priorities. */
    public Query orderByKey() {
        return this;
    }

    /** Nothing to keep: the file is read at each listener. */
    public void keepSynced(boolean keepSynced) {
    }

    /** Answers once: the file does not change while the app reads it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        addListenerForSingleValueEvent(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        waiting.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!waiting.remove(listener)) {
                return;
            }
            Object value;
            try {
                value = read();
            } catch (IOException | JSONException e) {
                listener.onCancelled(new DatabaseError(e.toString()));
                return;
            }
            listener.onDataChange(new DataSnapshot(value));
        });
    }

    /** A removed listener gets no answer that it is still waiting for. */
    public void removeEventListener(ValueEventListener listener) {
        waiting.remove(listener);
    }

    private Object read() throws IOException, JSONException {
        String file = System.getProperty("firebase.database.file", "");
        Object value = toValue(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        for (String key : path.split("/")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        if (limitToLast > 0 && value instanceof Map) {
            // Keys sort as plain strings here; Firebase puts keys that parse as 32-bit integers
            // first, in numeric order.
            TreeMap<String, Object> sorted = new TreeMap<>((Map<String, Object>) value);
            while (sorted.size() > limitToLast) {
                sorted.pollFirstEntry();
            }
            value = new HashMap<>(sorted);
        }
        return value;
    }

    /** Gives what the real client gives: HashMap, ArrayList, Long, Double, String, Boolean. */
    private static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toValue(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        // A JSON null member stays in the map as a key mapped to null, whereas Firebase stores no
        // null values, so that child would be absent there.
        return json == JSONObject.NULL ? null : json;
    }
}
