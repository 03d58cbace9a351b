/*
 * Prints plain text on Gertec terminals by reaching the vendor printer object only through
 * reflection, so this class loads without the Gertec SDK on the classpath. tryGetGertecPrinter
 * calls a static getInstance(Context) on two candidate class names and then getPrinter on the
 * result. print then tries alternative method names for text, line feed and cut, using whichever
 * exist. Printing the text must succeed; feed and cut are best effort and fail silently.
 */
package br.com.obrarex.ohfoodapp.Printing.drivers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obrarex.ohfoodapp.Printing.PosPrinter;
import br.com.obrarex.ohfoodapp.Printing.PosPrinterException;
import br.com.obrarex.ohfoodapp.Printing.PrinterText;
import br.com.obrarex.ohfoodapp.Printing.ReceiptPayload;

import java.lang.reflect.Method;

public class GertecPosPrinter implements PosPrinter {

    private final Context appContext;

    public GertecPosPrinter(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void print(@Nullable ReceiptPayload payload) throws PosPrinterException {
        try {
            Object printer = tryGetGertecPrinter();
            if (printer == null) {
                throw new PosPrinterException("SDK/serviço de impressão Gertec não encontrado neste build.");
            }

            // The text is folded to ASCII by PrinterText.asciiFold before it is sent.
            String text = PrinterText.asciiFold(payload.getText());

            // printText is tried first, then imprimeTexto. print fails only when neither one
            // exists and runs without throwing.
            if (!tryInvoke(printer, "printText", new Class[]{String.class}, new Object[]{text})
                    && !tryInvoke(printer, "imprimeTexto", new Class[]{String.class}, new Object[]{text})) {
                throw new PosPrinterException("Integração Gertec encontrada, mas métodos de impressão não compatíveis.");
            }

            if (payload.getFeedLines() > 0) {
                // Both feed method names are attempted, whatever the first one's outcome; a
                // missing one is skipped without notice.
                tryInvoke(printer, "lineWrap", new Class[]{int.class}, new Object[]{payload.getFeedLines()});
                tryInvoke(printer, "avancaLinha", new Class[]{int.class}, new Object[]{payload.getFeedLines()});
            }

            if (payload.isCutPaper()) {
                // The three cut names are each tried independently, and their results are ignored.
                tryInvoke(printer, "cutPaper", new Class[]{}, new Object[]{});
                tryInvoke(printer, "cortarPapel", new Class[]{}, new Object[]{});
                tryInvoke(printer, "corte", new Class[]{}, new Object[]{});
            }
        } catch (PosPrinterException e) {
            throw e;
        } catch (Exception e) {
            throw new PosPrinterException("Falha ao imprimir na Gertec.", e);
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    private Object tryGetGertecPrinter() {
        // If this class is missing or its getPrinter returns null, the second candidate at the
        // next step is still tried.
        Object gedi = tryStaticGetInstance("br.com.gertec.gedi.GEDI");
        if (gedi != null) {
            Object printer = tryInvokeReturn(gedi, "getPrinter");
            if (printer != null) return printer;
        }

        Object gediLegacy = tryStaticGetInstance("br.com.gertec.gedi.Gedi");
        if (gediLegacy != null) {
            Object printer = tryInvokeReturn(gediLegacy, "getPrinter");
            if (printer != null) return printer;
        }

        return null;
    }

    /**
     * Returns null on any failure: the class is absent, it has no public getInstance(Context), or
     * the call throws.
     */
    private Object tryStaticGetInstance(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Method m = cls.getMethod("getInstance", Context.class);
            return m.invoke(null, appContext);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * getMethod finds only public methods, including inherited ones, taking no parameters. Any
     * reflection or invocation failure yields null.
     */
    private static Object tryInvokeReturn(Object target, String methodName) {
        try {
            Method m = target.getClass().getMethod(methodName);
            return m.invoke(target);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns true only when a public method with exactly these parameter types exists and the
     * call completes. For example, int.class does not match a method taking Integer. Exceptions
     * thrown inside the vendor method also give false.
     */
    private static boolean tryInvoke(Object target, String methodName, Class<?>[] types, Object[] args) {
        try {
            Method m = target.getClass().getMethod(methodName, types);
            m.invoke(target, args);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
