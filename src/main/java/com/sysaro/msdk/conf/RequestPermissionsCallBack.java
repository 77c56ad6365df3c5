package com.sysaro.msdk.conf;

/**
 * Receives every permission result forwarded through BFTSDK.onRequestPermissionsResult; each
 * implementer checks its own requestCode.
 */
public interface RequestPermissionsCallBack {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
