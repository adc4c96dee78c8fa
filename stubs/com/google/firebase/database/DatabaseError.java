// Replacement for the Firebase Realtime Database.
package com.google.firebase.database;

public class DatabaseError {
}
