package com.vellador.fuxianlake;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import android.app.Application;
import android.content.ComponentName;

import com.vellador.fuxianlake.basic.ActivityManagerImpl;
import com.vellador.fuxianlake.databean.JDwnloadOnLineMusicList;
import com.vellador.fuxianlake.service.PlayService;
import com.vellador.fuxianlake.ui.LakeTost;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import stub.server.StubServer;

/** Runs each test against the stand-in server, reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static StubServer server;
    protected PlayService playService;

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    /** The host's part: bindService(PlayService) hands the app a running service's binder, as Android does. */
    @Before
    public void connectPlayService() {
        // The app's singletons and ButterKnife's click guard outlive the Application Robolectric makes per test.
        if (ActivityManagerImpl.getInstance().getActivities() != null) ActivityManagerImpl.getInstance().getActivities().clear();
        ReflectionHelpers.setField(LakeTost.getLakeToast(), "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setField(JDwnloadOnLineMusicList.getInstance(), "mMusicAudioDao", null);
        Application app = RuntimeEnvironment.getApplication();
        playService = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), playService.onBind(null));
    }

    /** The text of the last LakeTost shown, once the main looper is idle; lifts its 1.5 s limit for the next one. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setField(LakeTost.getLakeToast(), "lastClickTime", 0L);
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.login_toast_tv)).getText().toString().trim();
    }

    /** Points the proxy at a closed port, so requests fail, or back at the server. */
    protected static void offline(boolean off) throws Exception {
        OkHttpUtils.getOkHttpClient().connectionPool().evictAll();
        int port = server.port();
        if (off) {
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Idles the main looper until the condition holds (the server's answers come in on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
