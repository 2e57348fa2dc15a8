/*
 * Stand-in for Firebase Realtime Database's ValueEventListener: told, on the main thread, of the
 * data at a reference or query (once, or after every change for a lasting listener).
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
