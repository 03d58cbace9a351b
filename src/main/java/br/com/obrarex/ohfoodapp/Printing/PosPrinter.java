package br.com.obrarex.ohfoodapp.Printing;

/**
 * Contrato de impressão térmica, independente de fabricante.
 * Todas as implementações DEVEM aceitar <i>payload.getText()</i> como texto do cupom.
 */
public interface PosPrinter {
    /**
     * Indica se o driver está habilitado/compatível com o dispositivo atual.
     */
    boolean isReady();

    /**
     * Envia o payload para a impressora configurada, executando a chamada conforme especificidades da marca.
     */
    void print(ReceiptPayload payload) throws PosPrinterException;
}
