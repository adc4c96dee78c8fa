// Replacement for the Firebase Realtime Database.
package com.google.firebase.database;

import java.util.Objects;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path + "/" + Objects.requireNonNull(name));
    }

    /**
     * Unlike Firebase, gives back no Task.
     */
    public void setValue(Object value) {
        FirebaseDatabase.getInstance().write(path, value);
    }
}
