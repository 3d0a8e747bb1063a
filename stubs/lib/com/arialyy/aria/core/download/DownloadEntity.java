// Stand-in for Aria (com.arialyy.aria), the download library: what a download is about.
package com.arialyy.aria.core.download;

import java.io.File;

public class DownloadEntity {

    private final String url;
    String filePath;
    volatile long fileSize = -1;
    volatile long currentProgress;

    DownloadEntity(String url) {
        this.url = url;
    }

    /**
     * The URL given to load().
     */
    public String getKey() {
        return url;
    }

    /**
     * The name part of the file path.
     */
    public String getFileName() {
        return new File(filePath).getName();
    }

    /**
     * Bytes written so far.
     */
    public long getCurrentProgress() {
        return currentProgress;
    }

    /**
     * The length the server announced, -1 while unknown.
     */
    public long getFileSize() {
        return fileSize;
    }
}
