// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): no sign-in service here.
// Any e-mail/password pair signs in; the user (uid derived from the e-mail) is kept in this
// process until signOut(). A new Application (a new process, or a new Robolectric test) starts
// signed out. Only the members the app calls.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Object app;
    private FirebaseUser usuario;

    private FirebaseAuth(Object app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        Object app = currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return usuario;
    }

    /** An already successful task: its listeners run on the main thread, as the real ones do. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String uid = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        usuario = new FirebaseUser(uid, email);
        return Tasks.forResult(new AuthResult(usuario));
    }

    public void signOut() {
        usuario = null;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
