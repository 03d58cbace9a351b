package br.com.obrarex.ohfoodapp.Service.Payment;

public interface PaymentStatusStrategy {
    /**
     * Determina o status do pagamento baseado no código de resposta e estado de sucesso.
     * @param responseCode Código da resposta
     * @param success Se a transação foi bem sucedida
     * @return String representando o status (ex: "paid", "ERRO", "CANCELADO")
     */
    String determineStatus(int responseCode, boolean success);
}
