/*
 * Stand-in for com.sunmi.printerx.api.LineApi from Sunmi's PrinterX SDK (the printer of Sunmi
 * devices). It is not the SDK: only what the app's Sunmi driver calls. Instead of paper, the
 * printed lines are appended to the printer's output file (see PrinterSdk.Printer).
 */
package com.sunmi.printerx.api;

import com.sunmi.printerx.SdkException;
import com.sunmi.printerx.style.BaseStyle;
import com.sunmi.printerx.style.TextStyle;

import java.io.File;

/**
 * Line printing. Text is buffered by printText and reaches the output when autoOut is called,
 * followed by the line "[AUTO-OUT]" (paper fed out to the tear-off point). A printText whose text
 * is only line breaks is a paper feed and is written as "[FEED n]".
 */
public class LineApi {

    private final File output;
    private final StringBuilder pending = new StringBuilder();

    public LineApi(File output) {
        this.output = output;
    }

    /**
     * Starts a line with the given style; the style is not recorded.
     */
    public synchronized void initLine(BaseStyle style) throws SdkException {
        if (style == null) {
            throw new SdkException("BaseStyle is null");
        }
    }

    public synchronized void printText(String text, TextStyle style) throws SdkException {
        if (text == null || style == null) {
            throw new SdkException("text or TextStyle is null");
        }
        if (!text.isEmpty() && text.replace("\n", "").isEmpty()) {
            // A pending partial line is ended before the feed.
            if (pending.length() > 0 && pending.charAt(pending.length() - 1) != '\n') {
                pending.append('\n');
            }
            pending.append("[FEED ").append(text.length()).append("]\n");
            return;
        }
        pending.append(text);
    }

    /**
     * Prints everything buffered since the last autoOut.
     */
    public synchronized void autoOut() throws SdkException {
        if (pending.length() > 0 && pending.charAt(pending.length() - 1) != '\n') {
            pending.append('\n');
        }
        pending.append("[AUTO-OUT]\n");
        String text = pending.toString();
        pending.setLength(0);
        PaperLog.append(output, text);
    }
}
