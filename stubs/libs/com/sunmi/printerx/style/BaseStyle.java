/*
 * Stand-in for com.sunmi.printerx.style.BaseStyle from Sunmi's PrinterX SDK (the printer of Sunmi
 * devices). It is not the SDK: only what the app's Sunmi driver uses.
 */
package com.sunmi.printerx.style;

import com.sunmi.printerx.enums.Align;

/**
 * Line style given to LineApi.initLine.
 */
public class BaseStyle {

    private Align align = Align.LEFT;

    protected BaseStyle() {
    }

    /**
     * A new style with the defaults (left aligned).
     */
    public static BaseStyle getStyle() {
        return new BaseStyle();
    }

    public BaseStyle setAlign(Align align) {
        this.align = align;
        return this;
    }
}
