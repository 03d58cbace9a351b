/*
 * Stand-in for com.sunmi.printerx.SdkException from Sunmi's PrinterX SDK, which drives the printer
 * built into Sunmi devices. It is not the SDK: only what the app's Sunmi driver uses.
 */
package com.sunmi.printerx;

/**
 * Checked failure of a PrinterX call.
 */
public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
