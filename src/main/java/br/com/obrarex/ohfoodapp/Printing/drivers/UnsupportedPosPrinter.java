/*
 * Fallback printer for devices with no recognized POS printer: isReady always returns false and
 * print always throws a PosPrinterException, so callers get an explicit error.
 */
package br.com.obrarex.ohfoodapp.Printing.drivers;

import androidx.annotation.Nullable;

import br.com.obrarex.ohfoodapp.Printing.PosPrinter;
import br.com.obrarex.ohfoodapp.Printing.PosPrinterException;
import br.com.obrarex.ohfoodapp.Printing.ReceiptPayload;

public class UnsupportedPosPrinter implements PosPrinter {
    @Override
    public void print(@Nullable ReceiptPayload payload) throws PosPrinterException {
        throw new PosPrinterException("Impressora POS não suportada/identificada neste dispositivo.");
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
