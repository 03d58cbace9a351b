package br.com.obrarex.ohfoodapp.Printing;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;

import java.util.List;

/**
 * Caso de uso para imprimir a conta em impressoras POS.
 * Configuração via Formatter (texto) e Printer (driver).
 */
public class PrintContaUseCase {

    private final ReceiptFormatter formatter;

    public PrintContaUseCase(ReceiptFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Formata a conta e delega a impressão ao driver selecionado.
     */
    public void imprimir(Context ctx,
                         List<PedidoDTO> pedidos,
                         ConfiguracaoAplicacao config,
                         boolean aplicarTaxa,
                         int numeroDePessoas) throws PosPrinterException {

        // The driver is resolved on each call from the current flavor and device.
        PosPrinter printer = DevicePosPrinterFactory.create(ctx);
        // Formatting runs before the readiness check, so the work is done even when printing is
        // not possible.
        ReceiptPayload payload = formatter.formatarConta(pedidos, config, aplicarTaxa, numeroDePessoas);

        if(printer.isReady()){
            printer.print(payload);
        }else{
            // A printer that is not ready is reported as an exception, never skipped silently.
            throw new PosPrinterException("Impressora POS não está pronta/compatível neste dispositivo.");
        }
    }
}
