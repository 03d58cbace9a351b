/*
 * Checked exception, with a message and optional cause, thrown by the printing flow.
 */
package br.com.obrarex.ohfoodapp.Printing;

public class PosPrinterException extends Exception {
    public PosPrinterException(String msg) { super(msg); }
    public PosPrinterException(String msg, Throwable t) { super(msg, t); }
}
