package com.altero.pugpigbolt.net;

import com.altero.pugpigbolt.App;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

public class DownloaderUtils {

    /**
     * Reads the whole body as text and closes it.
     * @return the text, or null when the response has no body
     */
    public static String getBodyFromResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        return body != null ? body.string() : null;
    }

    /**
     * Copies the body into a new temporary file with the given extension and closes it. The
     * caller deletes the file.
     * @return the file, or null when there is no body or it could not be copied
     */
    public static File saveRawResponse(Response response, String extension) {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // The body is closed on every path, including when the temp file cannot be created.
        try (ResponseBody closingBody = body) {
            // createTempFile adds random characters between prefix and suffix, so concurrent saves
            // get separate files.
            File file = File.createTempFile("bolt_response", "." + extension, App.getContext().getCacheDir());
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(closingBody.source());
                return file;
            } catch (IOException e) {
                // A partly written file is removed before the outer catch returns null, so a
                // failed copy leaves no file behind.
                file.delete();
                throw e;
            }
        } catch (IOException e) {
            return null;
        }
    }
}
