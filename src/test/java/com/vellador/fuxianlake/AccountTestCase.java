package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Account screens: a signed-out app without a token (the app's preference store outlives each test's
 * Application, so it is reset here), the actions the app sends, its toasts.
 */
public abstract class AccountTestCase extends AppTestCase {
    /** The actions the app has sent, in order. */
    protected final List<String> sent = new CopyOnWriteArrayList<>();
    protected final SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();

    @Before
    public void signedOut() {
        MyStrUtil.setLocalDataToEmptyValue();
        prefs.setUserLoginStatus(false);
        prefs.setToken("");
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            sent.add(chain.request().url().queryParameter("action"));
            return chain.proceed(chain.request());
        }).build());
        toast();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The tap shows the message, and nothing is sent or started. */
    protected void check(Activity a, int button, String message) {
        click(a, button);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, toast());
        assertTrue(sent.isEmpty());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Waits for the activity to start another, and returns that intent. */
    protected static Intent started(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen the activity started. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Activity from) throws Exception {
        Intent i = started(from);
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** From now on, the bodies of the server's replies to the app, in order. */
    protected static List<String> replies() {
        List<String> bodies = new CopyOnWriteArrayList<>();
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            okhttp3.Response r = chain.proceed(chain.request());
            bodies.add(r.peekBody(Long.MAX_VALUE).string());
            return r;
        }).build());
        return bodies;
    }

    /** From now on, the server's replies reach the app only once the returned latch is counted down. */
    protected static CountDownLatch heldReplies() {
        CountDownLatch held = new CountDownLatch(1);
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            okhttp3.Response r = chain.proceed(chain.request());
            try {
                held.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            return r;
        }).build());
        return held;
    }

    /** A fresh mobile number. */
    protected static String mobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** Sends an action to the server the way the app does, for setting up a test. */
    protected static String api(String action, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.lake-tour.example/tools/app_api_request.ashx?action=" + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** A user registered on the server with the password. */
    protected static String registered(String password) throws Exception {
        String m = mobile();
        api("GetMessageCode", "mobile=" + m);
        api("AddRegister", "{\"mobile\":\"" + m + "\",\"password\":\"" + password + "\",\"sms_code\":\"" + server.lastCode(m) + "\"}");
        return m;
    }
}
