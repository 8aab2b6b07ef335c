// Stand-in for the Tencent ad SDK's (GDT) native ad size, which no registry here serves. The
// callers give full width as -1 and automatic height as -2.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
