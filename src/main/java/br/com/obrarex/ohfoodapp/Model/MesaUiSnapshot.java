/*
 * Immutable capture of the table fields that affect the screen, built from a Mesa through the
 * factory. Callers compare two snapshots: identity by key, visual content by number, status, idle
 * flag and total, plus separate change checks for status, number and total. Every comparison
 * returns false when the other snapshot is null.
 */
package br.com.obrarex.ohfoodapp.Model;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Representa o conjunto mínimo de dados da mesa que influenciam a tela.
 */
public final class MesaUiSnapshot {

    private final Integer mesaKey;
    private final Integer mesaNumero;
    private final Integer mesaStatus;
    private final BigDecimal totalMesa;
    private final boolean ocioso;

    private MesaUiSnapshot(Integer mesaKey,
                           Integer mesaNumero,
                           Integer mesaStatus,
                           BigDecimal totalMesa,
                           boolean ocioso) {
        this.mesaKey = mesaKey;
        this.mesaNumero = mesaNumero;
        this.mesaStatus = mesaStatus;
        this.totalMesa = totalMesa;
        this.ocioso = ocioso;
    }

    public static MesaUiSnapshot from(Mesa mesa) {
        if (mesa == null) {
            // A missing table becomes a snapshot with no key, zero total and not idle, so
            // comparisons still work.
            return new MesaUiSnapshot(null, null, null, BigDecimal.ZERO, false);
        }
        return new MesaUiSnapshot(mesa.getMesaKey(),
                mesa.getMesaNumero(),
                mesa.getMesaStatus(),
                mesa.getTotalMesa(),
                mesa.isOcioso());
    }

    public boolean hasSameIdentity(MesaUiSnapshot other) {
        return other != null && Objects.equals(this.mesaKey, other.mesaKey);
    }

    public boolean hasSameVisualContent(MesaUiSnapshot other) {
        return other != null
                && Objects.equals(this.mesaNumero, other.mesaNumero)
                && Objects.equals(this.mesaStatus, other.mesaStatus)
                && this.ocioso == other.ocioso
                && sameAmount(this.totalMesa, other.totalMesa);
    }

    public boolean hasStatusChange(MesaUiSnapshot other) {
        return other != null
                && (!Objects.equals(this.mesaStatus, other.mesaStatus)
                || this.ocioso != other.ocioso);
    }

    public boolean hasNumeroChange(MesaUiSnapshot other) {
        return other != null && !Objects.equals(this.mesaNumero, other.mesaNumero);
    }

    public boolean hasTotalChange(MesaUiSnapshot other) {
        return other != null && !sameAmount(this.totalMesa, other.totalMesa);
    }

    private static boolean sameAmount(BigDecimal left, BigDecimal right) {
        // The same reference, including both null, counts as equal.
        if (left == right) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }
        // compareTo ignores scale, so 10.0 and 10.00 count as the same amount, where equals would
        // say they differ.
        return left.compareTo(right) == 0;
    }
}
