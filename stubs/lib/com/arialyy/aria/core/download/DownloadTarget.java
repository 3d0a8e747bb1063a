// Stand-in for Aria (com.arialyy.aria), the download library: one download being set up.
package com.arialyy.aria.core.download;

public class DownloadTarget {

    private final DownloadEntity mEntity;

    DownloadTarget(String url) {
        mEntity = new DownloadEntity(url);
    }

    /**
     * The full path of the file to write.
     */
    public DownloadTarget setFilePath(String filePath) {
        mEntity.filePath = filePath;
        return this;
    }

    public void start() {
        new DownloadTask(mEntity).start();
    }
}
