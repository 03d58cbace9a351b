package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Interface para manipuladores de resposta de pagamento.
 * Segue o padrão Strategy para permitir diferentes formas de processar respostas.
 */
public interface PaymentResponseHandler {
    
    /**
     * Verifica se este manipulador pode processar a resposta baseado no URI.
     * 
     * @param response URI da resposta a ser verificada
     * @return true se este manipulador pode processar esta resposta
     */
    boolean canHandle(String response);
    
    /**
     * Processa uma resposta de pagamento.
     * 
     * @param context Contexto da aplicação
     * @param data Intent com os dados da resposta
     * @param manager Referência ao PaymentResponseManager para armazenar a resposta
     * @param comandaNumero Número da comanda
     * @param mesaNumero Número da mesa
     * @param comandaKey Chave da comanda
     * @param mesaKey Chave da mesa
     * @param comandaKeys Array de chaves das comandas
     * @return true se a resposta foi processada com sucesso
     */
    boolean handle(Context context, Intent data, PaymentResponseManager manager,
                  Integer comandaNumero, Integer mesaNumero, Integer comandaKey,
                  Integer mesaKey, List<Integer> comandaKeys);
}
