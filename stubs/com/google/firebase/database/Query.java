// Replacement for the Firebase Realtime Database.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final String path;
    private final String key;
    private final String value;

    Query(String path, String key, String value) {
        this.path = path;
        this.key = key;
        this.value = value;
    }

    public Query orderByChild(String key) {
        return new Query(path, key, null);
    }

    public Query equalTo(String value) {
        return new Query(path, key, value);
    }

    public void addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listeners.put(listener, this);
        tell(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        tell(listener);
    }

    void tell(final ValueEventListener listener) {
        DataSnapshot data = new DataSnapshot(null, FirebaseDatabase.getInstance().root);
        for (String name : path.split("/")) {
            data = data.child(name);
        }
        if (key != null) {
            Map<Object, Object> kept = new TreeMap<>();
            for (DataSnapshot child : data.getChildren()) {
                if (Objects.equals(value, child.child(key).getValue())) {
                    kept.put(child.key, child.getValue());
                }
            }
            // With no match, the value here is an empty map, whereas Firebase gives null.
            data = new DataSnapshot(data.key, kept);
        }
        final DataSnapshot snapshot = data;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
