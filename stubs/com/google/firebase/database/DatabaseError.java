/* Stand-in for the Firebase Realtime Database client: see FirebaseDatabase. Nothing here fails. */
package com.google.firebase.database;

public class DatabaseError {
}
