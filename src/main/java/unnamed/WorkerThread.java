package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * The kind decides the task. 0 drains a Poller, 1 sends a report ping, and any other value passes
 * the payload as a String to StringProcessor.
 */
public final class WorkerThread extends Thread {
    public final int kind;
    public final Object payload;

    public WorkerThread(int kind, Serializable payload) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    public WorkerThread(Poller poller) {
        super("ExoPlayer:SimpleDecoder");
        this.kind = 0;
        this.payload = poller;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                Poller poller = (Poller) payload;
                try {
                    // Loops until processNext returns false. An interrupt ends the thread with an
                    // IllegalStateException.
                    while (poller.processNext()) {
                    }
                    return;
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            case 1:
                Uri.Builder uriBuilder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
                HashMap<String, String> params = (HashMap<String, String>) payload;
                // Each map entry is appended as a query parameter. It is added after the existing
                // id, never replacing it.
                for (String key : params.keySet()) {
                    uriBuilder.appendQueryParameter(key, params.get(key));
                }
                String uri = uriBuilder.build().toString();
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(uri).openConnection();
                    try {
                        int responseCode = httpURLConnection.getResponseCode();
                        // Non-2xx responses and thrown failures are swallowed, so the ping's
                        // outcome never reaches the caller and nothing retries.
                        if (responseCode < 200 || responseCode >= 300) {
                            new StringBuilder(String.valueOf(uri).length() + 65);
                        }
                    } finally {
                        // Disconnects even when reading the response code throws.
                        httpURLConnection.disconnect();
                    }
                } catch (IndexOutOfBoundsException e1) {
                    new StringBuilder(String.valueOf(uri).length() + 32 + String.valueOf(e1.getMessage()).length());
                } catch (IOException | RuntimeException e2) {
                    new StringBuilder(String.valueOf(uri).length() + 27 + String.valueOf(e2.getMessage()).length());
                }
                return;
            default:
                // The payload must be a String here, or the cast throws ClassCastException.
                new StringProcessor(null).process((String) payload);
                return;
        }
    }
}
