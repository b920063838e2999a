// Stand-in for com.zhy:okhttputils 2.6 (cookie.store.PersistentCookieStore): cookies per host kept in
// SharedPreferences (session cookies too), so a login session survives a restart.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore {
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> kept = new LinkedHashMap<>();
        for (Cookie c : load(url)) {
            kept.put(c.name() + "@" + c.domain() + c.path(), c);
        }
        for (Cookie c : cookies) {
            kept.put(c.name() + "@" + c.domain() + c.path(), c);
        }
        Set<String> lines = new HashSet<>();
        for (Cookie c : kept.values()) {
            if (c.expiresAt() > System.currentTimeMillis()) {
                lines.add(c.toString());
            }
        }
        prefs.edit().putStringSet(url.host(), lines).apply();
    }

    /**
     * Reads SharedPreferences on every call; the library loads all saved cookies into memory once,
     * in its constructor.
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : load(url)) {
            if (c.matches(url)) {
                result.add(c);
            }
        }
        return result;
    }

    /** 读出该主机保存的未过期的cookie */
    private List<Cookie> load(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (String line : prefs.getStringSet(url.host(), new HashSet<String>())) {
            Cookie c = Cookie.parse(url, line);
            if (c != null && c.expiresAt() > System.currentTimeMillis()) {
                result.add(c);
            }
        }
        return result;
    }
}
