// Stand-in for the publisher's content host: an HTTPS server on this machine (port 8443 unless the
// system property content.port says otherwise) that serves the files of a content folder
// (stubs/server/content unless content.dir says otherwise) with ETag, Last-Modified and 304
// answers. A request for X.zip where the folder X exists gets that folder zipped. A file
// NAME.headers beside a file NAME adds its "Name: value" lines to that file's responses. Route
// handlers added with addRoute answer first (for example the sign-in stand-in). Its certificate is
// made at start and trusted by this JVM through the javax.net.ssl.trustStore system properties,
// which the default trust manager of OkHttp's clients reads.
package com.altero.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import okio.ByteString;

public class ContentServer {

    /**
     * Answers a request, or returns null to leave it to the next handler and finally the folder.
     */
    public interface Route {
        MockResponse serve(RecordedRequest request) throws IOException;
    }

    public static final String HOST = "localhost";
    public static final int DEFAULT_PORT = 8443;
    public static final String DEFAULT_CONTENT_DIR = "stubs/server/content";
    private static final String TRUST_STORE_PASSWORD = "content-stand-in";
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private static final Map<String, String> CONTENT_TYPES = Map.of(
            "html", "text/html; charset=utf-8",
            "json", "application/json; charset=utf-8",
            "css", "text/css; charset=utf-8",
            "js", "application/javascript; charset=utf-8",
            "png", "image/png",
            "pdf", "application/pdf",
            "wav", "audio/wav",
            "zip", "application/zip");

    private final File root;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    public ContentServer(File root) {
        this.root = root;
    }

    /**
     * A server for the folder named by the system property content.dir, else stubs/server/content.
     */
    public ContentServer() {
        this(new File(System.getProperty("content.dir", DEFAULT_CONTENT_DIR)));
    }

    /**
     * Adds a handler asked before the folder (and before handlers added later).
     */
    public ContentServer addRoute(Route route) {
        routes.add(route);
        return this;
    }

    /**
     * Starts on the port of the system property content.port, else 8443, with a certificate made
     * now for localhost, and makes this JVM trust it.
     */
    public ContentServer start() throws IOException, GeneralSecurityException {
        HeldCertificate authority = new HeldCertificate.Builder()
                .certificateAuthority(0)
                .commonName("content stand-in authority")
                .build();
        HeldCertificate certificate = new HeldCertificate.Builder()
                .signedBy(authority)
                .commonName(HOST)
                .addSubjectAlternativeName(HOST)
                .build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate, authority.certificate())
                .build();
        trust(authority);

        server.useHttps(serverCertificates.sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    for (Route route : routes) {
                        MockResponse response = route.serve(request);
                        if (response != null) {
                            return response;
                        }
                    }
                    return serveFile(request);
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
        server.start(java.net.InetAddress.getByName(HOST), Integer.getInteger("content.port", DEFAULT_PORT));
        return this;
    }

    /**
     * @return the base URL, e.g. https://localhost:8443/
     */
    public String baseUrl() {
        return "https://" + HOST + ":" + server.getPort() + "/";
    }

    /**
     * Writes a trust store holding the authority and points this JVM's default trust store at it.
     */
    private static void trust(HeldCertificate authority) throws IOException, GeneralSecurityException {
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("content-stand-in", authority.certificate());
        File file = File.createTempFile("content-stand-in", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
    }

    private MockResponse serveFile(RecordedRequest request) throws IOException {
        String path = request.getRequestUrl().encodedPath();
        File file = new File(root, request.getRequestUrl().pathSegments().stream().collect(Collectors.joining(File.separator)));
        File folder = new File(root, path.substring(0, Math.max(0, path.length() - ".zip".length())));
        byte[] body;
        long modified;
        if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            modified = file.lastModified();
        } else if (path.endsWith(".zip") && folder.isDirectory()) {
            List<File> files = filesIn(folder);
            body = zip(folder, files);
            modified = files.stream().mapToLong(File::lastModified).max().orElse(0);
        } else {
            return new MockResponse().setResponseCode(404).setBody("Not found: " + path);
        }

        String etag = "\"" + ByteString.of(body).sha1().hex() + "\"";
        String lastModified = HTTP_DATE.format(Instant.ofEpochMilli(modified));
        MockResponse response = new MockResponse()
                .setHeader("ETag", etag)
                .setHeader("Last-Modified", lastModified);
        String ifNoneMatch = request.getHeader("If-None-Match");
        String ifModifiedSince = request.getHeader("If-Modified-Since");
        if (ifNoneMatch != null ? ifNoneMatch.equals(etag) : lastModified.equals(ifModifiedSince)) {
            return response.setResponseCode(304);
        }

        String extension = path.substring(path.lastIndexOf('.') + 1);
        response.setHeader("Content-Type", CONTENT_TYPES.getOrDefault(extension, "application/octet-stream"));
        File headers = new File(file.getPath() + ".headers");
        if (headers.isFile()) {
            for (String line : Files.readAllLines(headers.toPath(), StandardCharsets.UTF_8)) {
                if (line.contains(":")) {
                    response.addHeader(line);
                }
            }
        }
        return response.setBody(new Buffer().write(body));
    }

    private static List<File> filesIn(File folder) throws IOException {
        try (Stream<java.nio.file.Path> paths = Files.walk(folder.toPath(), FileVisitOption.FOLLOW_LINKS)) {
            return paths.map(java.nio.file.Path::toFile).filter(File::isFile).sorted().collect(Collectors.toCollection(ArrayList::new));
        }
    }

    /**
     * Zips the files with their paths relative to the folder; entry times are the file times, so
     * an unchanged folder gives the same bytes (and ETag).
     */
    private static byte[] zip(File folder, List<File> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                ZipEntry entry = new ZipEntry(folder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/'));
                entry.setTime(file.lastModified());
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Runs the stand-in, with the sign-in service's route, until the process is stopped.
     */
    public static void main(String[] args) throws Exception {
        ContentServer server = new ContentServer().addRoute(new AuthService()).start();
        System.out.println("Content stand-in serving " + server.root.getAbsolutePath() + " at " + server.baseUrl());
        System.out.println("Trust store: -Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore")
                + " -Djavax.net.ssl.trustStoreType=PKCS12 -Djavax.net.ssl.trustStorePassword=" + TRUST_STORE_PASSWORD);
        Thread.currentThread().join();
    }
}
