/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database): no Firebase server is
 * reachable here, so the database is one tree of nodes kept in the app's process. Every
 * getInstance() in the same app sees the same tree; a new Application (a new process, or a new
 * Robolectric test) starts with an empty one. Data goes in through the normal API, e.g.
 * getReference("Radios").child(key).setValue(map or object). Listeners hear of changes on the main
 * thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    /** Firebase key order: keys that are 32-bit integers first, by value, then the rest as text. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private final Object app;
    private final Map<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long pushCounter;

    private FirebaseDatabase(Object app) {
        this.app = app;
    }

    public static synchronized FirebaseDatabase getInstance() {
        Object app = currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static Integer asInt(String s) {
        try {
            int i = Integer.parseInt(s);
            return String.valueOf(i).equals(s) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A new key: 8 characters of time then 12 of a counter, so later keys sort after earlier ones. */
    synchronized String pushKey() {
        char[] key = new char[20];
        long time = System.currentTimeMillis();
        for (int i = 7; i >= 0; i--, time >>>= 6) key[i] = PUSH_CHARS.charAt((int) (time & 63));
        long n = pushCounter++;
        for (int i = 19; i >= 8; i--, n >>>= 6) key[i] = PUSH_CHARS.charAt((int) (n & 63));
        return new String(key);
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String s : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        }
        return copy(node);
    }

    /** Puts a value already in stored form (null removes) and tells the listeners concerned. */
    synchronized void write(String path, Object value) {
        String[] segs = segments(path);
        if (segs.length == 0) {
            root.clear();
            if (value instanceof Map) root.putAll(Values.<Map<String, Object>>cast(value));
        } else {
            put(root, segs, 0, value);
        }
        for (Registration r : new ArrayList<>(registrations)) {
            String q = r.query.path;
            if (q.isEmpty() || path.isEmpty() || q.equals(path) || q.startsWith(path + "/") || path.startsWith(q + "/")) {
                deliverLater(r);
            }
        }
    }

    private static void put(Map<String, Object> node, String[] segs, int i, Object value) {
        String k = segs[i];
        if (i == segs.length - 1) {
            if (value == null) node.remove(k); else node.put(k, value);
            return;
        }
        Object child = node.get(k);
        if (!(child instanceof Map)) {
            if (value == null) return;
            child = new TreeMap<String, Object>(KEY_ORDER);
            node.put(k, child);
        }
        Map<String, Object> map = Values.cast(child);
        put(map, segs, i + 1, value);
        if (map.isEmpty()) node.remove(k);
    }

    /** A deep copy; maps become LinkedHashMaps in key order. */
    static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
        return out;
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Registration r = new Registration(query, listener, once);
        registrations.add(r);
        deliverLater(r);
    }

    synchronized void remove(ValueEventListener listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener) registrations.remove(r);
        }
    }

    private void deliverLater(final Registration r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot;
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(r)) return;
                    snapshot = r.query.snapshot();
                    if (r.once) {
                        registrations.remove(r);
                    } else {
                        if (r.delivered && Objects.equals(r.last, snapshot.value)) return;
                        r.delivered = true;
                        r.last = snapshot.value;
                    }
                }
                r.listener.onDataChange(snapshot);
            }
        });
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        boolean delivered;
        Object last;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
