// Replacement for the Firebase Realtime Database: one tree in memory; listeners are told on the main thread.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();
    Object root;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    void write(String path, Object value) {
        root = put(root, path.split("/"), 0, value);
        for (Map.Entry<ValueEventListener, Query> e : listeners.entrySet()) {
            String watched = e.getValue().path + "/";
            if (watched.startsWith(path + "/") || (path + "/").startsWith(watched)) {
                e.getValue().tell(e.getKey());
            }
        }
    }

    private static Object put(Object node, String[] names, int i, Object value) {
        if (i == names.length) {
            // A null write stores a null leaf here, while Firebase deletes that node.
            return value;
        }
        Map<Object, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            copy.putAll((Map<?, ?>) node);
        }
        copy.put(names[i], put(copy.get(names[i]), names, i + 1, value));
        return copy;
    }
}
