package com.tool.authentichometeacher;


import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Starts the school-server stand-in (stubs/school_server.py) once per JVM and waits on the app's main looper. */
public final class StandIn {

    private StandIn() {
    }

    /** Robolectric loads this class once per sandbox class loader, so the open port is the guard, not a static field. */
    public static synchronized void start() {
        if (listening()) {
            return;
        }
        try {
            new File("target").mkdirs();
            final Process server = new ProcessBuilder("python3", "stubs/school_server.py")
                    .redirectErrorStream(true)
                    .redirectOutput(new File("target/stand-in.log"))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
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
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (replies arrive as posted callbacks); false after 15 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
