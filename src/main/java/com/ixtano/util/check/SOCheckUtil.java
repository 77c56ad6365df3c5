package com.ixtano.util.check;

import com.sysaro.msdk.conf.SYSAROInfo;

public class SOCheckUtil {

    /**
     * @param timestamp login time in epoch seconds
     * @return true when the login is older than {@link SYSAROInfo#FT_MONTH_SECOND}
     */
    public static boolean checkLoginOverdue(long timestamp) {
        return System.currentTimeMillis() / 1000L - timestamp > SYSAROInfo.FT_MONTH_SECOND;
    }
}
