package com.sysaro.msdk.thirdSdk.unzip;

/**
 * Progress of DecompressFile.unZip: percent of the archive's entries done (100 = finished).
 */
public interface IProgress {
    void onProgress(int percent);

    void onError(Exception e);
}
