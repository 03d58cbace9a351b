/*
 * Stand-in for com.sunmi.printerx.api.CommandApi from Sunmi's PrinterX SDK (the printer of Sunmi
 * devices). It is not the SDK: only what the app's Sunmi driver calls. Commands are written to the
 * printer's output file (see PrinterSdk.Printer) as markers.
 */
package com.sunmi.printerx.api;

import com.sunmi.printerx.SdkException;

import java.io.File;

/**
 * Raw ESC/POS commands. A paper cut (GS V ...) is written as "[CUT]"; any other command as
 * "[ESC xx xx ...]" with its bytes in hex.
 */
public class CommandApi {

    private final File output;

    public CommandApi(File output) {
        this.output = output;
    }

    public void sendEscCommand(byte[] command) throws SdkException {
        if (command == null || command.length == 0) {
            throw new SdkException("Empty ESC/POS command");
        }
        if (command.length >= 2 && command[0] == 0x1D && command[1] == 0x56) {
            PaperLog.append(output, "[CUT]\n");
            return;
        }
        StringBuilder marker = new StringBuilder("[ESC");
        for (byte b : command) {
            marker.append(String.format(" %02x", b & 0xFF));
        }
        PaperLog.append(output, marker.append("]\n").toString());
    }
}
