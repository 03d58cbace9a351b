/*
 * Lists five statuses, each pairing a numeric id from 0 to 4 with display text. The ids follow
 * declaration order, so each id currently equals ordinal().
 */
package br.com.obrarex.ohfoodapp.Model;

public enum StatusEnum {
    LIVRE(0, "Livre"),
    ABERTA(1, "Aberta"),
    PARCIAL(2, "Parcial"),
    EM_CONTA(3, "Em Conta"),
    OCIOSA(4, "Ociosa"),
    ;

    private final Integer statusId;
    private final String descricao;

    StatusEnum(Integer statusId, String descricao) {
        this.statusId = statusId;
        this.descricao = descricao;
    }

    public Integer getStatusId() {
        return this.statusId;
    }

    public String getDescricao() {
        return descricao;
    }
}
