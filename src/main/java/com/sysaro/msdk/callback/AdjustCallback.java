/*
 * Declares one method whose implementation supplies the ids as a single String.
 */
package com.sysaro.msdk.callback;

/**
 * adjustsdk获取ids接口
 */
public interface AdjustCallback {
    String getAdjustIds();
}
