/*
 * Performs one HTTP request on a worker thread and reports the outcome to a listener. The
 * constructor requires a non-empty tag and a non-null URL and listener. run opens the connection,
 * sets fixed timeouts with redirects off, sends the optional headers and body, then reads the
 * status, the header map and the whole body into memory. It disconnects and calls deliverResult on
 * every exit. An IOException reaches the listener with a null body; any other throwable is
 * delivered with neither error nor body, then rethrown.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import androidx.annotation.WorkerThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

@WorkerThread
public final class HttpFetchTask implements Runnable {

    private final String requestTag;
    private final URL url;
    private final byte[] postBody;
    private final Map<String, String> requestHeaders;
    private final ResponseListener listener;
    public final RequestHost host;

    public HttpFetchTask(
            RequestHost host,
            String requestTag,
            URL url,
            byte[] postBody,
            Map<String, String> headers,
            ResponseListener listener,
            byte[] previousData
    ) {
        this.host = host;
        Preconditions.checkNotEmpty(requestTag);
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(listener);
        this.url = url;
        this.postBody = postBody;
        this.requestHeaders = headers;
        this.listener = listener;
        this.requestTag = requestTag;
    }

    public final void deliverResult(final int statusCode, final Exception error, final byte[] response, final Map<String, List<String>> headers) {
        // Hands the result to the listener through the host's scheduler.
        host.runtime.scheduler().post(() ->
                    listener.callback.onResponse(requestTag, statusCode, error, response, headers)
        );
    }

    @Override
    public final void run() {
        this.host.checkInitialized();
        // Stays 0 when the request fails before a status line is read, so the listener then sees
        // status 0.
        int statusCode = 0;
        HttpURLConnection urlConnection = null;
        byte[] responseBytes = null;
        Map<String, List<String>> headers = null;
        try {
            URLConnection connection = this.url.openConnection();
            // A non-HTTP scheme yields another URLConnection type, which is reported as an
            // IOException.
            if (!(connection instanceof HttpURLConnection)) {
                throw new IOException("Failed to obtain HTTP connection");
            }
            urlConnection = (HttpURLConnection) connection;
            urlConnection.setDefaultUseCaches(false);
            host.runtime.config();
            // Both timeouts are in milliseconds: 60 seconds to connect, 61 seconds per read.
            urlConnection.setConnectTimeout(60000);
            host.runtime.config();
            urlConnection.setReadTimeout(61000);
            // A 3xx response is delivered with its own status and headers instead of being
            // followed.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setDoInput(true);
            if (requestHeaders != null) {
                for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                    urlConnection.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A body makes the request a POST of exactly its bytes.
            if (postBody != null) {
                urlConnection.setDoOutput(true);
                urlConnection.setFixedLengthStreamingMode(postBody.length);
                OutputStream out = urlConnection.getOutputStream();
                out.write(postBody);
                out.close();
            }

            // Status and headers are captured before the body because HttpURLConnection's
            // getInputStream throws for error statuses such as 404. The failure delivery then
            // still carries them.
            statusCode = urlConnection.getResponseCode();

            headers = urlConnection.getHeaderFields();

            InputStream in = null;
            try {
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                in = urlConnection.getInputStream();
                final byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of stream, which ends the loop.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                responseBytes = out.toByteArray();
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (IOException e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            deliverResult(statusCode, e, null, headers);
            return;
        } catch (Throwable t) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            deliverResult(statusCode, null, null, headers);
            throw t;
        }

        // Reached only on success, where urlConnection is non-null because every failure path
        // above returns or throws.
        urlConnection.disconnect();
        deliverResult(statusCode, null, responseBytes, headers);
    }
}
