/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader, served only from JitPack). Class com.downloader.DownloadRequest, started with start(OnDownloadListener) by
 * StudentInfoFragment (written there as the obfuscated .a(listener)); not copied from the library.
 *
 * start() really downloads: on a background thread it opens the URL (HttpURLConnection for http(s),
 * following redirects; other URL schemes through their own connection), writes the body to
 * <dirPath>/<fileName>.temp, then renames it to <dirPath>/<fileName> (parent folders are made, a
 * fileName with slashes included). onDownloadComplete or onError is then called on the main thread.
 * A non-2xx answer is a server error; a bad URL, a network or a file problem is a connection error.
 * A cancelled download calls neither.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/** One download. */
public class DownloadRequest {
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final int TIMEOUT_MS = 20000;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId = IDS.incrementAndGet();
    private volatile boolean cancelled;
    private volatile Future<?> future;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getDownloadId() {
        return downloadId;
    }

    /** Starts the download in the background and returns its id. */
    public int start(final OnDownloadListener listener) {
        PRDownloader.register(this);
        future = PRDownloader.executor().submit(() -> {
            Error error = null;
            try {
                download();
            } catch (ServerFailure failure) {
                error = Error.server(failure.code, failure.getMessage());
            } catch (IOException | RuntimeException e) {
                error = Error.connection(e);
            } finally {
                PRDownloader.unregister(downloadId);
            }
            if (cancelled || listener == null) {
                return;
            }
            final Error result = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result == null) {
                    listener.onDownloadComplete();
                } else {
                    listener.onError(result);
                }
            });
        });
        return downloadId;
    }

    void cancel() {
        cancelled = true;
        Future<?> running = future;
        if (running != null) {
            running.cancel(true);
        }
    }

    private void download() throws IOException {
        if (url == null || dirPath == null || fileName == null) {
            throw new IOException("url, dirPath and fileName are required");
        }
        File target = new File(dirPath, fileName);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File temp = new File(target.getPath() + ".temp");
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                http.setInstanceFollowRedirects(true);
                int code = http.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new ServerFailure(code, errorBody(http));
                }
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled || Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                }
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    private static String errorBody(HttpURLConnection http) {
        try (InputStream err = http.getErrorStream()) {
            if (err == null) {
                return http.getResponseMessage();
            }
            Scanner scanner = new Scanner(err, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : http.getResponseMessage();
        } catch (IOException e) {
            return null;
        }
    }

    /** An HTTP answer outside 2xx. */
    private static final class ServerFailure extends IOException {
        private static final long serialVersionUID = 1L;
        final int code;

        ServerFailure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
