package com.sysaro.msdk.entity;

/**
 * One file to download: its address and the local file it is saved to.
 */
public class DownloadInfo {
    private String url;
    private String filePath;

    public DownloadInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
