package com.meltevia.module.platform.xiaomi.AdBase;

/**
 * An ad of one kind, as XMSDK drives it: load, show, hide, and whether it shows now.
 */
public interface NativeAD {
    void loadAD();

    void showAD();

    void hideAD();

    boolean isShowing();
}
