/*
 * Table model holding totals, status, comandas and pedidos. Its getters format amounts as currency
 * with zero for missing values, report the idle status and whether all comandas are closed, and
 * never return a null pedidos list. Equality and hash depend only on mesaKey.
 */
package br.com.obrarex.ohfoodapp.Model;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@AllArgsConstructor
@NoArgsConstructor
public class Mesa {
    /**
     * NumberFormat is not thread-safe, so each thread lazily gets its own currency formatter for
     * the default locale.
     */
    private static final ThreadLocal<NumberFormat> CURRENCY_FORMAT =
            new ThreadLocal<NumberFormat>() {
                @Override
                protected NumberFormat initialValue() {
                    return NumberFormat.getCurrencyInstance();
                }
            };

    // A identidade da mesa é dada apenas pela chave
    @EqualsAndHashCode.Include
    private Integer mesaKey;
    private Integer mesaNumero;
    private Integer mesaStatus;
    private BigDecimal subTotalMesa;
    private BigDecimal valorTotalComissao;
    private BigDecimal totalMesa;
    private BigDecimal vrRecebidoMesa;
    private List<Comanda> comandas;
    private List<Pedido> pedidos;

    public String getSubtotalFormatado() {
        // A null amount is shown as zero currency; the two getters below follow the same rule.
        return CURRENCY_FORMAT.get().format(
                subTotalMesa == null ? BigDecimal.ZERO : subTotalMesa
        );
    }

    public String getTotalFormatado() {
        return CURRENCY_FORMAT.get().format(
                totalMesa == null ? BigDecimal.ZERO : totalMesa
        );
    }

    public String getVrRecebidoFormatado() {
        return CURRENCY_FORMAT.get().format(
                vrRecebidoMesa == null ? BigDecimal.ZERO : vrRecebidoMesa
        );
    }

    public boolean isOcioso() {
        // The null check makes a missing status read as not idle.
        return mesaStatus != null &&
                mesaStatus == StatusEnum.OCIOSA.getStatusId();
    }

    public boolean todasComandasFechadas(){
        // A null or empty list gives false, unlike a bare allMatch, which is true on an empty
        // stream.
        return !(comandas == null || comandas.isEmpty()) && comandas.stream()
                .allMatch(Comanda::isFechada);
    }

    public List<Pedido> getPedidosSafe() {
        // Null or empty gives an immutable empty list; otherwise the stored list itself is
        // returned.
        if (CollectionUtils.isEmpty(pedidos)) {
            return Collections.emptyList();
        }
        return pedidos;
    }
}
