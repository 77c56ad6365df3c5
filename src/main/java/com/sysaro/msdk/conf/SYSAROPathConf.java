/*
 * Fixed names for one folder, several files and a stored-settings name. FILE_NAME and
 * SDK_LOG_FILENAME are equal strings.
 */
package com.sysaro.msdk.conf;

public class SYSAROPathConf {
    public static final String SDK_FOLDER_LOCATION = "sysgem";
    public static final String SDK_FILENAME = "qq_acc.info";
    public static final String FILE_NAME = "log.info";
    public static final String SDK_LOG_FILENAME = "log.info";
    public static final String SDK_PAY_INFO = "pay_info";
    public static final String SDK_SP_NAME = "kwd_info";
}
