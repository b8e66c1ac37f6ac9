/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader, served only from JitPack). Class com.downloader.PRDownloader, written from the app's caller (StudentInfoFragment:
 * PRDownloader.download(url, dirPath, fileName).build().start(listener), written there as the
 * obfuscated com.b.g_2.x(...)); initialize(Context), which the app's Application calls,
 * and cancel(id) are kept as in the public API. Not copied from the library.
 */
package com.downloader;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Entry point: starts downloads on a background pool. */
public final class PRDownloader {
    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader-" + THREADS.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();
    private static volatile Context applicationContext;

    private PRDownloader() {
    }

    /** Keeps the application context; downloads work without it too. */
    public static void initialize(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops a running download; its listener is not called. */
    public static void cancel(int downloadId) {
        DownloadRequest request = RUNNING.remove(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    static ExecutorService executor() {
        return EXECUTOR;
    }

    static void register(DownloadRequest request) {
        RUNNING.put(request.getDownloadId(), request);
    }

    static void unregister(int downloadId) {
        RUNNING.remove(downloadId);
    }
}
