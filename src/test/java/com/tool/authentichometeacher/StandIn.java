package com.tool.authentichometeacher;


import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tool.authentichometeacher.Utils.ApiInterface;
import com.tool.authentichometeacher.Utils.RetrofitInstance;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Starts the school-server stand-in (stubs/school_server.py) once per JVM and waits on the app's main looper. */
public final class StandIn {

    private StandIn() {
    }

    /** Robolectric loads this class once per sandbox class loader, so the open port is the guard, not a static field. */
    public static synchronized void start() {
        // A second sandbox, or a server already running, finds the port open and starts nothing.
        if (listening()) {
            return;
        }
        try {
            new File("target").mkdirs();
            // Relative paths, so tests must run with the project root as the working directory.
            final Process server = new ProcessBuilder("python3", "stubs/school_server.py")
                    .redirectErrorStream(true)
                    .redirectOutput(new File("target/stand-in.log"))
                    .start();
            // The server lives until the JVM exits, shared by every test class in it.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Up to 200 tries, 50 ms apart: about 10 s for the server to bind.
            for (int i = 0; i < 200 && !listening(); i++) {
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        if (!listening()) {
            throw new IllegalStateException("stand-in server is not listening on 127.0.0.1:80, see target/stand-in.log");
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // A 200 ms connect timeout keeps each probe short when nothing listens.
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (replies arrive as posted callbacks); false after 15 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        // Each round idles the main looper, then sleeps 25 ms so network threads can post their
        // replies.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Keeps the interrupt visible to the caller and gives up as if timed out.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** What a test does while the app's server is swapped out. */
    public interface Action {
        void run() throws Exception;
    }

    /**
     * Runs the action while the app's Retrofit calls go to a server on this machine that answers
     * every post with the given HTTP status and no body, or, for status 0, to a port where nobody
     * listens, so that every call fails. The stand-in serves the app again afterwards.
     */
    public static void serverAnswering(int status, Action action) throws Exception {
        HttpServer server = null;
        int port;
        if (status == 0) {
            // A port taken and released at once, so nothing listens there and every call fails to
            // connect.
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        } else {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // The request body is read in full before answering; -1 sends the status with no
                // body.
                exchange.getRequestBody().readAllBytes();
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            });
            server.start();
            port = server.getAddress().getPort();
        }
        try {
            withApi("http://127.0.0.1:" + port + "/teacher/index.php/apps_api/",
                    new Handler(Looper.getMainLooper())::post, action);
        } finally {
            if (server != null) {
                server.stop(0);
            }
        }
    }

    /** Runs the action while the app's replies reach its screens a second late on the main looper's clock; counts those handled. */
    public static AtomicInteger repliesLate(Action action) throws Exception {
        AtomicInteger handled = new AtomicInteger();
        Handler main = new Handler(Looper.getMainLooper());
        // Each reply runs 1000 ms later on the main looper's clock; the count rises only after the
        // reply has run.
        withApi(RetrofitInstance.BASE_URL, reply -> main.postDelayed(() -> {
            reply.run();
            handled.incrementAndGet();
        }, 1000), action);
        return handled;
    }

    /** Runs the action while the app's Retrofit calls go to baseUrl and their replies through callbacks, then restores the app's own client. */
    private static void withApi(String baseUrl, Executor callbacks, Action action) throws Exception {
        // The singleton's private api field is swapped and always put back, even when the action
        // throws.
        Field api = RetrofitInstance.class.getDeclaredField("api");
        api.setAccessible(true);
        Object own = api.get(RetrofitInstance.getInstance());
        api.set(RetrofitInstance.getInstance(), new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(callbacks)
                .build().create(ApiInterface.class));
        try {
            action.run();
        } finally {
            api.set(RetrofitInstance.getInstance(), own);
        }
    }
}
