package com.sysaro.msdk.callback;

import com.sysaro.msdk.entity.DownloadInfo;

/**
 * Outcome of each item of DLHelper.startDownload, reported on the download thread.
 */
public interface DownLoadCallBack {
    void onFinish(DownloadInfo info);

    void onError(DownloadInfo info, Exception e);
}
