package com.obvidor.mandi;

import com.google.gson.Gson;
import com.obvidor.mandi.communication.APIConstant;
import com.obvidor.mandi.communication.AliasConstants;
import com.obvidor.mandi.communication.db.Cache;
import com.obvidor.mandi.communication.db.UserDAOManager;
import com.obvidor.mandi.data.UserPojo;
import com.obvidor.mandi.data.UserResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Test helper: starts the backend stand-in of stubs/ once for the whole test run, the way the
 * README does, and keeps the codes of the SMS it prints (as system properties, which every
 * Robolectric sandbox shares).
 */
public final class Backend {

    private Backend() {
    }

    private static Process process;

    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        process = new ProcessBuilder("java", "-Dmandi.server=" + APIConstant.SERVER_URL,
                "-cp", System.getProperty("java.class.path"), "server.MandiServer").redirectErrorStream(true).start();
        final Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        final CountDownLatch serving = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(started.getInputStream()))) {
                String line;
                while ((line = out.readLine()) != null) {
                    System.out.println("[backend] " + line);
                    if (line.startsWith("Backend stand-in serving")) {
                        serving.countDown();
                    } else if (line.startsWith("SMS to ")) {
                        String mobile = line.substring("SMS to ".length(), line.indexOf(':'));
                        System.setProperty("mandi.sms." + mobile, line.substring(line.indexOf(": ") + 2));
                    }
                }
            } catch (Exception ignored) {
                // The stand-in ended with the test run.
            }
        });
        reader.setDaemon(true);
        reader.start();
        assertTrue("backend stand-in did not start", serving.await(30, TimeUnit.SECONDS));
    }

    /** Halts (true) or continues (false) the stand-in, for a test of a backend that answers nothing. */
    public static void hold(boolean halted) throws Exception {
        new ProcessBuilder("kill", halted ? "-STOP" : "-CONT", String.valueOf(Process.class.getMethod("pid").invoke(process))).start().waitFor();
    }

    /** The last SMS the stand-in sent to this mobile number, or null. */
    public static String sms(String mobile) {
        return System.getProperty("mandi.sms." + mobile);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("condition not met in time; toast: " + Steps.toast() + ", alert: " + Steps.alert(), condition.getAsBoolean());
    }

    /** Registers a user with the stand-in, as the Registration screen does, and returns its id. */
    public static String register(String name, String mobile) throws Exception {
        return new Gson().fromJson(post(AliasConstants.REGISTRATION, "{\"name\":\"" + name + "\",\"mobile\":\"" + mobile + "\"}"),
                UserResponse.class).getUser().getUserId();
    }

    /** Posts JSON to the stand-in and returns its answer. */
    public static String post(String call, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(APIConstant.SERVER_URL + call).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Stores a user without a photo, the way a verified registration does. */
    public static void storeUser(String userId, String name, String mobile) {
        UserPojo user = new Gson().fromJson("{\"userId\":\"" + userId + "\"}", UserPojo.class);
        user.setName(name);
        user.setMobile(mobile);
        UserDAOManager.getInstance().save(user);
    }

    /** The photo path of the user stored in the local database, or null. */
    public static String storedPic() {
        UserPojo user = UserDAOManager.getInstance().getLoginUser();
        return user == null ? null : user.getPic();
    }

    /** Forgets the user that an earlier test left in the cache (each test has a new database). */
    public static void reset() {
        Cache.INSTANCE.setUserPojo(null);
    }
}
