package com.altero.pugpigbolt.net.noxy;

import android.net.Uri;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.net.CachePolicy;
import com.google.common.util.concurrent.SettableFuture;

import java.io.IOException;
import java.io.UncheckedIOException;

import fi.iki.elonen.NanoHTTPD;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * The local HTTP server ("noxy") that the WebViews load from. Every request is answered from the
 * source site through the app's downloader and its disk cache, so pages run from a loopback origin
 * and downloaded content is served offline.
 */
public class WebServer {

    private static final String LOCAL_HOST = "localhost";

    /**
     * The port the server listens on; after startServer it may differ from the one asked for.
     */
    public int port;

    private final HttpUrl sourceBaseUrl;
    private NanoHTTPD server;

    public WebServer(int preferredPort, String sourceBaseUrl) {
        this.port = preferredPort;
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, so a bad source
        // URL fails here, not on the first request.
        this.sourceBaseUrl = HttpUrl.get(sourceBaseUrl);
    }

    /**
     * Binds the preferred port, or any free port when that one is taken, and starts serving.
     *
     * @return this server, with port set to the bound port
     */
    public WebServer startServer() {
        try {
            // When the preferred port is free, local URLs keep that port.
            server = new Proxy(port);
            server.start();
        } catch (IOException e) {
            App.getLog().w("WebServer: port %d not available (%s), binding another", port, e.getLocalizedMessage());
            try {
                // Port 0 lets the system pick any free port. If even that fails, the error is
                // rethrown unchecked.
                server = new Proxy(0);
                server.start();
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        // The port is read back from the socket, because after the fallback the bound port is
        // unknown until now.
        port = server.getListeningPort();
        App.getLog().d("WebServer: serving %s on port %d", sourceBaseUrl, port);
        return this;
    }

    /**
     * @return the base URL of this server, e.g. http://localhost:8080
     */
    public String getLocalBaseURL() {
        // port is the bound one only after startServer; before that it is the preferred port.
        return "http://" + LOCAL_HOST + ":" + port;
    }

    /**
     * Whether a URL is one served by the running local server (same host and port).
     */
    public static boolean isProxyUrl(Uri uri) {
        String localBaseUrl = App.getNoxyBaseUrl();
        // Nothing is a proxy URL before the server has started.
        if (localBaseUrl == null) {
            return false;
        }
        Uri local = Uri.parse(localBaseUrl);
        // Host case is ignored. Uri.getPort is -1 when a URL names no port, so such a URL does not
        // match the explicit local port.
        return local.getHost().equalsIgnoreCase(uri.getHost()) && local.getPort() == uri.getPort();
    }

    /**
     * The source URL for a local request: the same path and query on the source site.
     */
    private HttpUrl sourceUrlFor(NanoHTTPD.IHTTPSession session) {
        return sourceBaseUrl.newBuilder()
                .encodedPath("/")
                .addPathSegments(session.getUri().substring(1))
                .encodedQuery(session.getQueryParameterString())
                .build();
    }

    private class Proxy extends NanoHTTPD {

        Proxy(int port) {
            super(LOCAL_HOST, port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            HttpUrl url = sourceUrlFor(session);
            // The server thread waits for the downloader, which answers from the cache or the
            // network (a stale cached copy is served when the network fails).
            SettableFuture<okhttp3.Response> result = SettableFuture.create();
            // Every local request uses the stale-fallback policy, so an offline page gets its last
            // cached copy instead of an error.
            App.getDownloader().download(url.toString(), Headers.of(), CachePolicy.HTTP_STANDARD_STALE_FALLBACK, (response, error) -> {
                if (response != null) {
                    result.set(response);
                } else {
                    result.setException(error);
                }
            });

            okhttp3.Response response;
            try {
                // result.get has no time limit, so this server thread waits as long as the
                // downloader takes to call back.
                response = result.get();
            } catch (Exception e) {
                App.getLog().w("WebServer: failed to fetch %s: %s", url, e.getLocalizedMessage());
                // Any failure, including an interrupted wait, becomes a 503 with the error text; a
                // null message is sent as "null".
                return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, MIME_PLAINTEXT, String.valueOf(e.getLocalizedMessage()));
            }
            return localResponse(response);
        }

        /**
         * Copies the status, headers and body of a downloaded response; the body streams from
         * the cache file or the network and is closed when sent.
         */
        private Response localResponse(okhttp3.Response response) {
            // A custom status passes the upstream code and message through, including codes that
            // NanoHTTPD's Status enum does not list.
            Response.IStatus status = new Response.IStatus() {
                @Override
                public String getDescription() {
                    return response.code() + " " + response.message();
                }

                @Override
                public int getRequestStatus() {
                    return response.code();
                }
            };
            ResponseBody body = response.body();
            // This may be null when the upstream response had no Content-Type.
            String mimeType = response.header("Content-Type");
            // A negative contentLength means the length is unknown, so the body goes out chunked;
            // a known length goes out fixed.
            Response local = body == null
                    ? newFixedLengthResponse(status, mimeType, "")
                    : body.contentLength() < 0
                        ? newChunkedResponse(status, mimeType, body.byteStream())
                        : newFixedLengthResponse(status, mimeType, body.byteStream(), body.contentLength());

            Headers headers = response.headers();
            for (int i = 0; i < headers.size(); i++) {
                String name = headers.name(i);
                // Framing headers belong to the upstream connection; the local response sets
                // its own.
                if (!name.equalsIgnoreCase("Content-Type") && !name.equalsIgnoreCase("Content-Length")
                        && !name.equalsIgnoreCase("Transfer-Encoding") && !name.equalsIgnoreCase("Content-Encoding")
                        && !name.equalsIgnoreCase("Connection")) {
                    local.addHeader(name, headers.value(i));
                }
            }
            return local;
        }
    }
}
