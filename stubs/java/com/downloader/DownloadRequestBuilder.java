/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader, served only from JitPack). Class com.downloader.DownloadRequestBuilder, returned by PRDownloader.download(...) and turned
 * into a request by build() (StudentInfoFragment, written there as the obfuscated .aYi()); not copied
 * from the library.
 */
package com.downloader;

/** Builds a DownloadRequest for one URL and target file. */
public class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
