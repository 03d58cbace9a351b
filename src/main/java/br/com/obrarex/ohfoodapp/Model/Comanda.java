/*
 * Holds a comanda's key, number, name, document, status and amounts, with accessors and
 * constructors generated by Lombok. Each amount getter has a formatted twin that renders it as
 * currency in the default locale and prints zero for null. Two predicates compare the status
 * against StatusEnum ids.
 */
package br.com.obrarex.ohfoodapp.Model;

import java.math.BigDecimal;
import java.text.NumberFormat;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Only comandaKey takes part in equals and hashCode, so two comandas with the same key but
 * different totals are equal, and two with null keys are equal as well.
 */
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@NoArgsConstructor
@AllArgsConstructor
@Setter
public class Comanda {

    @Getter
    @EqualsAndHashCode.Include
    private Integer comandaKey;
    @Getter
    private Integer comandaNumero;
    @Getter
    private String comandaNome;
    @Getter
    private String comandaDocumento;
    @Getter
    private BigDecimal comandaSubTotal;
    @Getter
    private Integer comandaStatus;
    @Getter
    private BigDecimal comandaValorComissao;
    @Getter
    private BigDecimal comandaValorTotal;
    @Getter
    private BigDecimal vrRecebido;

    /**
     * NumberFormat is not thread-safe, so each thread lazily gets its own currency formatter
     * instead of sharing one.
     */
    private static final ThreadLocal<NumberFormat> CURRENCY_FORMAT =
            ThreadLocal.withInitial(NumberFormat::getCurrencyInstance);

    public String getSubtotalFormatado() {
        return CURRENCY_FORMAT.get()
                .format(comandaSubTotal != null ? comandaSubTotal : BigDecimal.ZERO);
    }

    public String getTotalFormatado() {
        return CURRENCY_FORMAT.get()
                .format(comandaValorTotal != null ? comandaValorTotal : BigDecimal.ZERO);
    }

    public String getComissaoFormatado() {
        return CURRENCY_FORMAT.get()
                .format(comandaValorComissao != null ? comandaValorComissao : BigDecimal.ZERO);
    }

    public String getVrRecebidoFormatado() {
        return CURRENCY_FORMAT.get()
                .format(vrRecebido != null ? vrRecebido : BigDecimal.ZERO);
    }

    public boolean isOcioso() {
        // A null status counts as neither idle nor closed.
        return comandaStatus != null && comandaStatus == StatusEnum.OCIOSA.getStatusId();
    }

    public boolean isFechada() {
        return comandaStatus != null && comandaStatus == StatusEnum.EM_CONTA.getStatusId();
    }
}
