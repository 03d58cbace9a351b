package br.com.obrarex.ohfoodapp.Printing;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;

import java.util.List;

/**
 * The 58mm implementation never returns null, even for a null or empty order list.
 */
public interface ReceiptFormatter {
    /**
     * Formata as informações de pedidos e configurações da aplicação em um payload imprimível (texto + metadados).
     * Implementações podem decidir se incorporam ou não taxa de serviço, quantidade de lugares etc.
     */
    ReceiptPayload formatarConta(List<PedidoDTO> pedidos, ConfiguracaoAplicacao configuracaoAplicacao, boolean aplicarTaxa, int numeroDePessoas);
}
