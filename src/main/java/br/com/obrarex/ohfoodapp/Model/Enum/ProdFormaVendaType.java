/*
 * Maps stored integer codes to sale-form constants, falling back to UNIDADE when a code is null or
 * unknown.
 */
package br.com.obrarex.ohfoodapp.Model.Enum;

import java.util.Objects;

public enum ProdFormaVendaType {

    UNIDADE(0),
    ETIQUETA(1),
    VALOR(2);

    private final int code;

    ProdFormaVendaType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans values() linearly comparing boxed codes, so 2 gives VALOR while 5 or null gives
     * UNIDADE.
     */
    public static ProdFormaVendaType from(Integer integer) {
        if (integer == null) {
            return UNIDADE;
        }
        for (ProdFormaVendaType value : values()) {
            if (Objects.equals(value.code, integer)) {
                return value;
            }
        }
        return UNIDADE;
    }

    public boolean isUnidade() {
        return this == UNIDADE;
    }

    /**
     * True for ETIQUETA and VALOR, the exact complement of isUnidade.
     */
    public boolean isEspecial() {
        return this != UNIDADE;
    }
}
