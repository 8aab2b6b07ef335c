// Stand-in for the Tencent ad SDK's (GDT, com.qq.e) AdError, which no registry here serves: the
// error that the ad stand-ins hand their listeners.
package com.qq.e.comm.util;

public class AdError {

    /** The one error the stand-ins give: there is no ad network here. */
    public static final int NO_AD = 1;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
