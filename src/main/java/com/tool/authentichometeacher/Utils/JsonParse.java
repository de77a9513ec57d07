/*
 * Opens a connection to the url, writes the JSON text as UTF-8, and reads the reply back as a
 * string, blocking the calling thread for the whole exchange.
 */
package com.tool.authentichometeacher.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking JSON POST for callers that run on a background thread.
 */
public class JsonParse {

    /**
     * Posts jsonBody to url and returns the reply's body as text.
     */
    public static String makeServiceCall(String url, String jsonBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The connect attempt gives up after 15 seconds and each read after 30, throwing
            // SocketTimeoutException, which is an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            outputStream.close();

            // For status codes of 400 and above the error stream is read, so the server's error
            // body is returned as text rather than thrown; a null error stream gives an empty
            // string.
            InputStream inputStream = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            StringBuilder response = new StringBuilder();
            if (inputStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line ends with \n and trim then removes the last one, so a one-line
                    // reply comes back without a trailing break.
                    response.append(line).append('\n');
                }
                reader.close();
            }
            return response.toString().trim();
        } finally {
            // Runs whether reading succeeded or threw, so the connection is released either way.
            connection.disconnect();
        }
    }
}
