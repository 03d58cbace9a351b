/*
 * Serializable Lombok DTO for an order-item complement, carrying product id, description,
 * quantity, unit value and total, with a currency-formatted view of the total.
 */
package br.com.obrarex.ohfoodapp.Model.DTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PedidoItemComplementoDTO implements Serializable {
    /**
     * NumberFormat is not thread-safe, so each thread lazily gets its own currency formatter for
     * the default locale.
     */
    private static final ThreadLocal<NumberFormat> CURRENCY_FORMAT = new ThreadLocal<NumberFormat>(){

        @Override
        protected NumberFormat initialValue()
        {
            return NumberFormat.getCurrencyInstance();
        }
    };

    private long produtoId;

    private String produtoDescricao;

    private BigDecimal quantidade;

    private BigDecimal valorUnitario;

    private BigDecimal valorTotal;

    public String getValorFormatado(){
        // A null total is formatted as zero in the local currency rather than failing.
        return  CURRENCY_FORMAT.get().format(Optional.ofNullable(valorTotal).orElse(BigDecimal.ZERO));
    }
}
