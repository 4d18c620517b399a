package com.obmevex.wiiudaily.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Keeps the site's cookies (the WordPress session) across starts: an in-memory store whose
 * cookies are also written to shared preferences, and read back when the store is made.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFERENCES = "com.obmevex.wiiudaily_cookies";
    /**
     * The default CookieManager store serves only as the in-memory container.
     */
    private final CookieStore store = new CookieManager().getCookieStore();
    private final SharedPreferences preferences;

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            HttpCookie cookie = decode(String.valueOf(entry.getValue()));
            int split = entry.getKey().indexOf('|');
            // split > 0 skips keys with no '|' (-1) and keys that start with it (0).
            if (cookie != null && split > 0 && !cookie.hasExpired()) {
                store.add(URI.create(entry.getKey().substring(0, split)), cookie);
            }
        }
    }

    private static String key(URI uri, HttpCookie cookie) {
        // The key ignores port and cookie domain, so one name and path on two ports of the same
        // host share an entry. A null path becomes the text "null".
        return uri.getScheme() + "://" + uri.getHost() + "|" + cookie.getName() + "|" + cookie.getPath();
    }

    /**
     * Returns null on IOException; on Android, putString with null removes the key.
     */
    static String encode(HttpCookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableHttpCookie(cookie));
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    static HttpCookie decode(String text) {
        try {
            // Bad Base64 throws IllegalArgumentException, which is caught; the null result is
            // skipped by the constructor.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return ((SerializableHttpCookie) in.readObject()).getCookie();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        // Cutting the URI down to scheme and host maps a cookie set from any path of a host to the
        // same key.
        URI origin = URI.create(uri.getScheme() + "://" + uri.getHost());
        if (cookie.hasExpired()) {
            // Each change is committed at once, so the file matches memory after every call.
            preferences.edit().remove(key(origin, cookie)).commit();
        } else {
            preferences.edit().putString(key(origin, cookie), encode(cookie)).commit();
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        // The file entry goes first; the return value is the in-memory store's result.
        preferences.edit().remove(key(URI.create(uri.getScheme() + "://" + uri.getHost()), cookie)).commit();
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        // Clears the whole preferences file, not just the cookies of one host.
        preferences.edit().clear().commit();
        return store.removeAll();
    }
}
