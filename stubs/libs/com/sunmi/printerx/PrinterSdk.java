/*
 * Stand-in for com.sunmi.printerx.PrinterSdk, the entry point of Sunmi's PrinterX SDK, which drives
 * the printer built into Sunmi devices. It is not the SDK: only what the app's Sunmi driver calls.
 * There is always one printer, and what it prints is appended to the text file
 * "sunmi-printer.txt" in the app's files dir (Context.getFilesDir()), so tests can read it.
 */
package com.sunmi.printerx;

import android.content.Context;
import android.util.Log;

import com.sunmi.printerx.api.CommandApi;
import com.sunmi.printerx.api.LineApi;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class PrinterSdk {

    /** Name of the output file, under Context.getFilesDir(). */
    public static final String OUTPUT_FILE = "sunmi-printer.txt";

    private static final PrinterSdk INSTANCE = new PrinterSdk();

    private volatile boolean logEnabled;
    private volatile String logTag = "PrinterX";

    private PrinterSdk() {
    }

    public static PrinterSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Turns logging of the printers handed out on or off.
     */
    public void log(boolean enable, String tag) {
        this.logEnabled = enable;
        if (tag != null) {
            this.logTag = tag;
        }
    }

    /**
     * Hands the printer to the listener: onDefPrinter, then onPrinters with it as the only entry.
     * The stand-in calls back at once, on the calling thread.
     */
    public void getPrinter(Context context, PrinterListen listen) throws SdkException {
        if (context == null || listen == null) {
            throw new SdkException("context and listener are required");
        }
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        Printer printer = new Printer(new File(appContext.getFilesDir(), OUTPUT_FILE));
        if (logEnabled) {
            Log.d(logTag, "Printer ready, output " + printer.output);
        }
        listen.onDefPrinter(printer);
        listen.onPrinters(Collections.singletonList(printer));
    }

    /**
     * Receives the printers found by getPrinter.
     */
    public interface PrinterListen {
        void onDefPrinter(Printer printer);

        void onPrinters(List<Printer> printers);
    }

    /**
     * One printer; all its APIs write to the same output file.
     */
    public static class Printer {

        private final File output;
        private final LineApi lineApi;
        private final CommandApi commandApi;

        Printer(File output) {
            this.output = output;
            this.lineApi = new LineApi(output);
            this.commandApi = new CommandApi(output);
        }

        public LineApi lineApi() {
            return lineApi;
        }

        public CommandApi commandApi() {
            return commandApi;
        }
    }
}
