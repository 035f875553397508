/*
 * Sends one URL-encoded POST to the local test server and returns the whole reply body as text, so
 * a test can set up server state outside the app.
 */
package com.ds.taitiao;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Posts a form to the backend stand-in as another client would, for state a test starts from.
 */
public final class Backend {

    private Backend() {
    }

    /** The reply's JSON; names and values alternate. */
    public static String post(String path, Object... form) throws IOException {
        StringBuilder body = new StringBuilder();
        // form alternates names and values, so it needs an even length; only values are
        // URL-encoded and names are written as given.
        for (int i = 0; i < form.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(form[i]).append('=').append(URLEncoder.encode(String.valueOf(form[i + 1]), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.get().baseUrl() + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \\A delimiter makes next() return the whole stream as a single token.
            return s.useDelimiter("\\A").next();
        }
    }
}
