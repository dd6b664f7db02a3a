package suning.com.launch;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The system's download manager for the update tests: it fetches the file of a request at once (into the request's
 * destination when it names one) and reports it running, half of it there, at the first query, done at the next.
 * Past 100 queries it reports a failure, so that the download services' polling loops end.
 */
@Implements(DownloadManager.class)
public class SystemDownloads extends ShadowDownloadManager {
    static String url;
    static int size;
    private final List<DownloadManager.Request> requests = new ArrayList<>();
    private int queries;

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest shadow = Shadow.extract(request);
        url = shadow.getUri().toString();
        byte[] file = fetch(url);
        size = file.length;
        Uri destination = shadow.getDestination();
        if (destination != null) {
            try (OutputStream out = new FileOutputStream(new File(destination.getPath()))) {
                out.write(file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        shadow.setTotalSize(size);
        shadow.setBytesSoFar(size / 2);
        shadow.setStatus(DownloadManager.STATUS_RUNNING);
        requests.add(request);
        return id;
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        queries++;
        for (DownloadManager.Request request : requests) {
            ShadowRequest shadow = Shadow.extract(request);
            if (queries > 100) {
                shadow.setStatus(DownloadManager.STATUS_FAILED);
            } else if (queries > 1) {
                shadow.setBytesSoFar(size);
                shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            }
        }
        return super.query(query);
    }

    private static byte[] fetch(String url) {
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
