package com.allenex.app.dongaoet;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.allenex.app.dongaoet.bean.LoginBean;
import com.allenex.app.dongaoet.http.LoginApiService;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What the app's job tests share: the backend stand-in on the port that the app's
 * {@code api_base_url} setting names, a wait that lets the answers of the HTTP threads reach the
 * main thread, and a session made through the app's own login call.
 */
public final class AppTestSupport {
    /**
     * HomeJobsTest's BASE repeats this port in its expected URLs.
     */
    public static final int PORT = 8787;
    public static final String USER_INITIAL = "13800000001";   // password 123456
    public static final String USER = "13800000002";           // password lisi2024
    public static final String PASSWORD = "lisi2024";

    private static BackendServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in afresh, with its seed state. */
    public static BackendServer startBackend() {
        // Stops any earlier server first, so the port is free and the seed state is fresh.
        stopBackend();
        server = BackendServer.start(PORT);
        return server;
    }

    public static void stopBackend() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds; its clock moves
     * on 20 ms each round, so delayed work (the splash timer, countdowns) comes due as time passes.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper is idled before the check, so results posted by HTTP threads are handled
            // before it.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition met in the last round
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                // Real sleep gives the HTTP threads wall-clock time; the looper clock alone would
                // not.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the app's LoginApiService and keeps the session as LoginActivity does. */
    public static void login(String telephone, String password) {
        LoginBean bean = OkHttpUtils.getRetrofit().create(LoginApiService.class)
                .login(telephone, password).blockingFirst().getData();
        BaseSp sp = BaseSp.getInstance();
        sp.setFirstIn(false);
        sp.setFirstPrivacy(false);
        sp.setToken(bean.getMobileAccessToken());
        sp.setUserId(bean.getUserId());
        sp.setUserCode(bean.getUserCode());
        // Marks the reset as done, so screens that check it do not turn aside to the reset screen.
        sp.setResetPassWord(true);
    }

    /** The next activity that the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        // Each call takes one intent off the queue; the next call returns the following one, or
        // null.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
