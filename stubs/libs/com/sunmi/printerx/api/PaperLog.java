/*
 * Part of the stand-in for Sunmi's PrinterX SDK (the printer of Sunmi devices); not in the SDK.
 * The stand-in has no paper, so what would be printed is appended to a text file instead.
 */
package com.sunmi.printerx.api;

import com.sunmi.printerx.SdkException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Appends to the printer's output file, one writer at a time across all printers.
 */
final class PaperLog {

    private static final Object LOCK = new Object();

    private PaperLog() {
    }

    static void append(File output, String text) throws SdkException {
        synchronized (LOCK) {
            File dir = output.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new SdkException("Cannot create " + dir);
            }
            try (Writer writer = new OutputStreamWriter(
                    new FileOutputStream(output, true), StandardCharsets.UTF_8)) {
                writer.write(text);
            } catch (IOException e) {
                throw new SdkException("Cannot write to " + output, e);
            }
        }
    }
}
