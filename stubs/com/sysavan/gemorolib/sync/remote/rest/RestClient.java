// Stand-in for the maker's library com.sysavan.gemorolib (not available): simple REST client over HttpURLConnection.
package com.sysavan.gemorolib.sync.remote.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import roboguice.util.Ln;

/** Sends one request to a URL and keeps the body as UTF-8 text. */
public class RestClient {

    /** HTTP methods this client supports. */
    public enum RequestMethod { GET }

    private static final int TIMEOUT_MS = 10000;

    private final String url;
    private String response;

    /** Creates a client for the given address. */
    public RestClient(String url) {
        this.url = url;
    }

    /**
     * Performs the request. On a 2xx status the body is kept as UTF-8 text; on any other status
     * or an I/O failure (which is logged) the response stays null.
     *
     * @throws UnsupportedEncodingException if the body cannot be decoded as UTF-8
     */
    public void execute(RequestMethod method) throws UnsupportedEncodingException {
        response = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            final int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                Ln.w("%s %s returned %d", method, url, responseCode);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                response = body.toString("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            Ln.e(e);
            response = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Returns the body of the last successful request, or null. */
    public String getResponse() {
        return response;
    }
}
