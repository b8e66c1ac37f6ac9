/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader, served only from JitPack). Interface com.downloader.OnDownloadListener, written from the app's caller (StudentInfoFragment
 * implements it, written there as the obfuscated com.b.c_2 with Ml() and a(com.b.a_2)); not copied
 * from the library. Both callbacks arrive on the main thread.
 */
package com.downloader;

/** The outcome of one download. */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
