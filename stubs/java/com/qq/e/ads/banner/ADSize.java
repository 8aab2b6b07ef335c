// Stand-in for the Tencent ad SDK's (GDT) banner size, which no registry here serves.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
