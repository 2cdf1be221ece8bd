package com.qq.e.ads.banner;

/**
 * Stand-in for the GDT ad SDK (an ad service, not served by any registry): banner sizes.
 */
public enum ADSize {
    BANNER
}
