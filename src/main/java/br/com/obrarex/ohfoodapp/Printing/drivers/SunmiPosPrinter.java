/*
 * Prints text on Sunmi devices through the PrinterX SDK, keeping the printer handle in a static
 * volatile cache shared by all instances. The constructor and isReady start a non-blocking lookup
 * that fills the cache from SDK callbacks. print uses the cache when set; otherwise
 * getPrinterOrThrow repeats the lookup and blocks up to GET_PRINTER_TIMEOUT_MS waiting for a
 * callback. print then writes the ASCII-folded text and trailing feed lines through the line API,
 * and optionally sends a raw ESC/POS cut.
 */
package br.com.obrarex.ohfoodapp.Printing.drivers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obrarex.ohfoodapp.Printing.PosPrinter;
import br.com.obrarex.ohfoodapp.Printing.PosPrinterException;
import br.com.obrarex.ohfoodapp.Printing.PrinterText;
import br.com.obrarex.ohfoodapp.Printing.ReceiptPayload;

import com.sunmi.printerx.PrinterSdk;
import com.sunmi.printerx.SdkException;
import com.sunmi.printerx.api.LineApi;
import com.sunmi.printerx.enums.Align;
import com.sunmi.printerx.style.BaseStyle;
import com.sunmi.printerx.style.TextStyle;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class SunmiPosPrinter implements PosPrinter {

    private static final String TAG = "SunmiPosPrinter";
    /**
     * This is the longest time getPrinterOrThrow blocks the calling thread waiting for a callback;
     * on the main thread that would stall the UI for up to 2.5 s.
     */
    private static final long GET_PRINTER_TIMEOUT_MS = 2500;

    private final Context appContext;
    /**
     * It is volatile because SDK callbacks set it, possibly on another thread, and any instance
     * reads it afterwards.
     */
    private static volatile PrinterSdk.Printer cachedPrinter;

    public SunmiPosPrinter(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
        try {
            // A failure to enable SDK logging is ignored so that it does not stop construction.
            PrinterSdk.getInstance().log(true, "PrinterX");
        } catch (Exception ignored) {
        }
        requestPrinterAsync();
    }

    /**
     * Returns at once when a printer is cached. Otherwise it registers callbacks and returns
     * without waiting. onDefPrinter always overwrites the cache, while onPrinters only fills an
     * empty cache with the first listed printer.
     */
    private void requestPrinterAsync() {
        if (cachedPrinter != null) {
            return;
        }
        try {
            PrinterSdk.getInstance().getPrinter(appContext, new PrinterSdk.PrinterListen() {
                @Override
                public void onDefPrinter(PrinterSdk.Printer printer) {
                    cachedPrinter = printer;
                }

                @Override
                public void onPrinters(List<PrinterSdk.Printer> list) {
                    if (cachedPrinter == null && list != null && !list.isEmpty()) {
                        cachedPrinter = list.get(0);
                    }
                }
            });
        } catch (SdkException e) {
            Log.w(TAG, "Falha ao solicitar impressoras via PrinterX (async).", e);
        }
    }

    @Override
    public boolean isReady() {
        // This starts a lookup but reports only the current cache, so it can return false until a
        // callback has set the printer.
        requestPrinterAsync();
        return cachedPrinter != null;
    }

    @Override
    public void print(@Nullable ReceiptPayload payload) throws PosPrinterException {
        PrinterSdk.Printer printer = getPrinterOrThrow();

        String text = payload == null ? null : payload.getText();
        text = PrinterText.asciiFold(text == null ? "" : text);

        int feedLines = payload == null ? 0 : payload.getFeedLines();
        // At least three feed lines are printed: a payload feed of 0 or 1 gives 3, 5 gives 5, and
        // a null payload gives 3.
        feedLines = Math.max(feedLines, 3);

        StringBuilder feedBuilder = new StringBuilder();
        // The appended newline ends the text's last line before the feeds, so "abc" with 3 feeds
        // prints "abc\n" then "\n\n\n".
        if (!text.endsWith("\n")) {
            text = text + "\n";
        }
        for (int i = 0; i < feedLines; i++) {
            feedBuilder.append("\n");
        }

        try {
            LineApi lineApi = printer.lineApi();
            lineApi.initLine(BaseStyle.getStyle().setAlign(Align.LEFT));

            TextStyle textStyle = TextStyle.getStyle();
            lineApi.printText(text, textStyle);

            if (feedBuilder.length() > 0) {
                lineApi.printText(feedBuilder.toString(), textStyle);
            }

            lineApi.autoOut();

            // The cut is best effort: any exception from the command API is logged and print still
            // succeeds. The bytes sent are a fixed ESC/POS sequence.
            if (payload != null && payload.isCutPaper()) {
                try {
                    byte[] partialCutCommand = new byte[]{0x1D, 0x56, 0x42, 0x00};
                    printer.commandApi().sendEscCommand(partialCutCommand);
                } catch (Exception e) {
                    Log.w(TAG, "Falha ao tentar cortar papel via ESC/POS (best-effort).", e);
                }
            }
        } catch (SdkException e) {
            throw new PosPrinterException("Falha ao imprimir na Sunmi (PrinterX).", e);
        }
    }

    /**
     * Returns the cached printer, or runs a fresh lookup and waits on the latch for the first
     * callback that supplies one. compareAndSet keeps the first printer reported, and extra
     * countDown calls are harmless once the latch is at zero. The await result is ignored: after a
     * timeout it checks the cache and then defPrinterRef. A callback that arrives later still
     * fills the cache for future calls.
     */
    private PrinterSdk.Printer getPrinterOrThrow() throws PosPrinterException {
        if (cachedPrinter != null) {
            return cachedPrinter;
        }

        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<PrinterSdk.Printer> defPrinterRef = new AtomicReference<>(null);

        try {
            PrinterSdk.getInstance().getPrinter(appContext, new PrinterSdk.PrinterListen() {
                @Override
                public void onDefPrinter(PrinterSdk.Printer printer) {
                    defPrinterRef.compareAndSet(null, printer);
                    cachedPrinter = printer;
                    latch.countDown();
                }

                @Override
                public void onPrinters(List<PrinterSdk.Printer> list) {
                    if (defPrinterRef.get() == null && list != null && !list.isEmpty()) {
                        PrinterSdk.Printer first = list.get(0);
                        defPrinterRef.compareAndSet(null, first);
                        cachedPrinter = first;
                        latch.countDown();
                    }
                }
            });
        } catch (SdkException e) {
            throw new PosPrinterException("Falha ao obter impressora Sunmi (PrinterX).", e);
        }

        try {
            latch.await(GET_PRINTER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so code further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new PosPrinterException("Operação interrompida ao obter impressora Sunmi (PrinterX).", e);
        }

        PrinterSdk.Printer printer = cachedPrinter;
        if (printer == null) {
            printer = defPrinterRef.get();
        }

        if (printer == null) {
            throw new PosPrinterException("Impressora Sunmi não encontrada via PrinterX. Verifique as configurações do sistema de impressão Sunmi.");
        }

        return printer;
    }
}
