/*
 * Stand-in for com.sunmi.printerx.enums.Align from Sunmi's PrinterX SDK (the printer of Sunmi
 * devices). It is not the SDK: only the value the app's Sunmi driver uses.
 */
package com.sunmi.printerx.enums;

/**
 * Horizontal alignment of a printed line.
 */
public enum Align {
    LEFT
}
