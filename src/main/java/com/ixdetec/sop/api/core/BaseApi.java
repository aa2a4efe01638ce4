package com.ixdetec.sop.api.core;

import com.ixdetec.sop.api.models.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the emoji server's APIs: a GET request on a worker thread, whose answer goes to a
 * ResponseHandler.
 */
public class BaseApi {
    private static String host;

    /**
     * Address of the emoji server, e.g. "http://host:port"; set once when the app starts.
     */
    public static void setHost(String serverHost) {
        host = serverHost;
    }

    /**
     * Gets host + path on a new thread and hands the answer to the handler there. A failed
     * request gives code -1, the error text as message and a null body.
     */
    protected void request(final String path, final ResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RawResponse raw;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
                    try {
                        int code = connection.getResponseCode();
                        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                        raw = new RawResponse(code, connection.getResponseMessage(), in == null ? null : read(in));
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    raw = new RawResponse(-1, e.toString(), null);
                }
                handler.handle(raw);
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Receives the raw answer of a request.
     */
    public interface ResponseHandler {
        void handle(RawResponse response);
    }
}
