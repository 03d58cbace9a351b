/*
 * Copies the on-screen fields of a Comanda into an immutable value so a later state can be
 * compared with an earlier one. Identity rests on the key alone; the content, header and totals
 * checks compare the remaining fields. Amounts compare by numeric value, so a difference in scale
 * alone is not a change. Every comparison returns false when the other snapshot is null.
 */
package br.com.obrarex.ohfoodapp.Model;

import java.math.BigDecimal;
import java.util.Objects;

public final class ComandaUiSnapshot {

    private final Integer comandaKey;
    private final Integer comandaNumero;
    private final String comandaNome;
    private final Integer comandaStatus;
    private final BigDecimal subtotal;
    private final BigDecimal total;
    private final BigDecimal comissao;
    /**
     * Copied from isOcioso when the snapshot is taken, not recomputed from comandaStatus.
     */
    private final boolean ocioso;

    private ComandaUiSnapshot(
            Integer comandaKey,
            Integer comandaNumero,
            String comandaNome,
            Integer comandaStatus,
            BigDecimal subtotal,
            BigDecimal total,
            BigDecimal comissao,
            boolean ocioso
    ) {
        this.comandaKey = comandaKey;
        this.comandaNumero = comandaNumero;
        this.comandaNome = comandaNome;
        this.comandaStatus = comandaStatus;
        this.subtotal = subtotal;
        this.total = total;
        this.comissao = comissao;
        this.ocioso = ocioso;
    }

    public static ComandaUiSnapshot from(Comanda comanda) {
        // A null comanda gives null identity fields, zero amounts and not idle; against a real
        // comanda whose amounts are null, sameAmount(ZERO, null) is false, so that counts as a
        // totals change.
        if (comanda == null) {
            return new ComandaUiSnapshot(
                    null,
                    null,
                    null,
                    null,
                    BigDecimal.ZERO,
                    BigDecimal.ZERO,
                    BigDecimal.ZERO,
                    false
            );
        }

        // Amounts are copied as the comanda holds them and may be null here, unlike the zeros in
        // the null branch.
        return new ComandaUiSnapshot(
                comanda.getComandaKey(),
                comanda.getComandaNumero(),
                comanda.getComandaNome(),
                comanda.getComandaStatus(),
                comanda.getComandaSubTotal(),
                comanda.getComandaValorTotal(),
                comanda.getComandaValorComissao(),
                comanda.isOcioso()
        );
    }

    /**
     * Two snapshots with null keys, such as two taken from null, share an identity.
     */
    public boolean hasSameIdentity(ComandaUiSnapshot other) {
        return other != null && Objects.equals(comandaKey, other.comandaKey);
    }

    /**
     * The key is left out, so this compares only what is displayed; vrRecebido and the document
     * are never captured and cannot affect it.
     */
    public boolean hasSameVisualContent(ComandaUiSnapshot other) {
        return other != null
                && Objects.equals(comandaNumero, other.comandaNumero)
                && Objects.equals(comandaNome, other.comandaNome)
                && Objects.equals(comandaStatus, other.comandaStatus)
                && ocioso == other.ocioso
                && sameAmount(subtotal, other.subtotal)
                && sameAmount(total, other.total)
                && sameAmount(comissao, other.comissao);
    }

    /**
     * For a non-null other, this and hasTotalsChange together are true exactly when
     * hasSameVisualContent is false, which lets a caller refresh only the header or only the
     * totals.
     */
    public boolean hasHeaderChange(ComandaUiSnapshot other) {
        return other != null
                && (!Objects.equals(comandaNumero, other.comandaNumero)
                || !Objects.equals(comandaNome, other.comandaNome)
                || !Objects.equals(comandaStatus, other.comandaStatus)
                || ocioso != other.ocioso);
    }

    public boolean hasTotalsChange(ComandaUiSnapshot other) {
        return other != null
                && (!sameAmount(subtotal, other.subtotal)
                || !sameAmount(total, other.total)
                || !sameAmount(comissao, other.comissao));
    }

    /**
     * 10.0 and 10.00 are the same amount here because compareTo ignores scale, while
     * BigDecimal.equals would call them different; two nulls match through the reference check,
     * and null against zero does not.
     */
    private static boolean sameAmount(BigDecimal current, BigDecimal previous) {
        if (current == previous) {
            return true;
        }

        if (current == null || previous == null) {
            return false;
        }

        return current.compareTo(previous) == 0;
    }
}
