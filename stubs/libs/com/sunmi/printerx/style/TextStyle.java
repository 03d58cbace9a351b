/*
 * Stand-in for com.sunmi.printerx.style.TextStyle from Sunmi's PrinterX SDK (the printer of Sunmi
 * devices). It is not the SDK: only what the app's Sunmi driver uses.
 */
package com.sunmi.printerx.style;

/**
 * Text style given to LineApi.printText. The driver only uses the defaults.
 */
public class TextStyle {

    protected TextStyle() {
    }

    /**
     * A new style with the defaults.
     */
    public static TextStyle getStyle() {
        return new TextStyle();
    }
}
