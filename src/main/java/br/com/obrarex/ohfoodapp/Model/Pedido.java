/*
 * Holds one order line with its product, waiter, group and division, prices, quantity,
 * observations and nested complement orders of the same type. Lombok generates every getter, an
 * empty constructor and an all-fields constructor, while the setters are written out by hand.
 * equals and hashCode are hand-written over all fifteen fields, read through those getters, so two
 * instances match only when every field matches, the nested complement list included. Both methods
 * read mutable fields, so an instance changed after being stored as a key in a hash-based set or
 * map may no longer be found there.
 */
package br.com.obrarex.ohfoodapp.Model;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public class Pedido {
    private Long pedidoKey;
    private Integer mesaKey;
    private Integer comandaKey;
    private Produto pedidoProduto;
    private VendedorTecnico pedidoGarcom;
    private GrupoProduto pedidoGrupo;
    private GrupoTipoDivisao pedidoGrupoDivisao;
    /**
     * BigDecimal.equals compares scale as well as value, so 2.0 and 2.00 make two orders unequal.
     * BigDecimal.hashCode also depends on scale, so those two values usually hash differently as
     * well.
     */
    private BigDecimal pedidoValorTotal;
    private BigDecimal pedidoValorUnitario;
    private BigDecimal pedidoQuantidade;
    /**
     * Complements are Pedido objects themselves; List.equals and List.hashCode recurse into this
     * class's equals and hashCode for each one.
     */
    private List<Pedido> pedidoComplementos;
    /**
     * This is java.sql.Date, whose equality comes from java.util.Date and compares the millisecond
     * value.
     */
    private Date pedidoDataHoraInclusao;
    private String pedidoAgrupamento;
    private List<String> pedidoObservacoes;
    /**
     * Counts toward equality like every other field, so two orders that differ only here are
     * unequal.
     */
    private String identificadorPedido;

    /**
     * Setters are plain assignments with no checks; each accepts null.
     */
    public void setComandaKey(Integer comandaKey) {
        this.comandaKey = comandaKey;
    }

    public void setIdentificadorPedido(String identificadorPedido) {
        this.identificadorPedido = identificadorPedido;
    }

    public void setMesaKey(Integer mesaKey) {
        this.mesaKey = mesaKey;
    }

    public void setPedidoAgrupamento(String pedidoAgrupamento) {
        this.pedidoAgrupamento = pedidoAgrupamento;
    }

    public void setPedidoComplementos(List<Pedido> pedidoComplementos) {
        this.pedidoComplementos = pedidoComplementos;
    }

    public void setPedidoDataHoraInclusao(Date pedidoDataHoraInclusao) {
        this.pedidoDataHoraInclusao = pedidoDataHoraInclusao;
    }

    public void setPedidoGarcom(VendedorTecnico pedidoGarcom) {
        this.pedidoGarcom = pedidoGarcom;
    }

    public void setPedidoGrupo(GrupoProduto pedidoGrupo) {
        this.pedidoGrupo = pedidoGrupo;
    }

    public void setPedidoGrupoDivisao(GrupoTipoDivisao pedidoGrupoDivisao) {
        this.pedidoGrupoDivisao = pedidoGrupoDivisao;
    }

    public void setPedidoKey(Long pedidoKey) {
        this.pedidoKey = pedidoKey;
    }

    public void setPedidoObservacoes(List<String> pedidoObservacoes) {
        this.pedidoObservacoes = pedidoObservacoes;
    }

    public void setPedidoProduto(Produto pedidoProduto) {
        this.pedidoProduto = pedidoProduto;
    }

    public void setPedidoQuantidade(BigDecimal pedidoQuantidade) {
        this.pedidoQuantidade = pedidoQuantidade;
    }

    public void setPedidoValorTotal(BigDecimal pedidoValorTotal) {
        this.pedidoValorTotal = pedidoValorTotal;
    }

    public void setPedidoValorUnitario(BigDecimal pedidoValorUnitario) {
        this.pedidoValorUnitario = pedidoValorUnitario;
    }

    /**
     * A subclass can override this to refuse equality with a plain Pedido, which keeps equals
     * symmetric when the subclass adds fields.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Pedido;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference means equal without comparing fields.
        if (o == this)
            return true;
        if (!(o instanceof Pedido))
            return false;
        final Pedido other = (Pedido) o;
        // The question is put to the other object: if it is a subclass that overrides canEqual,
        // a.equals(b) and b.equals(a) both return false.
        if (!other.canEqual((Object) this))
            return false;
        // Each field pair below is compared null-safely. Two nulls match, a null and a non-null do
        // not, and otherwise the field's own equals decides; the first mismatch returns false.
        final Object this$pedidoKey = this.getPedidoKey();
        final Object other$pedidoKey = other.getPedidoKey();
        if (this$pedidoKey == null ? other$pedidoKey != null : !this$pedidoKey.equals(other$pedidoKey))
            return false;
        final Object this$mesaKey = this.getMesaKey();
        final Object other$mesaKey = other.getMesaKey();
        if (this$mesaKey == null ? other$mesaKey != null : !this$mesaKey.equals(other$mesaKey))
            return false;
        final Object this$comandaKey = this.getComandaKey();
        final Object other$comandaKey = other.getComandaKey();
        if (this$comandaKey == null ? other$comandaKey != null : !this$comandaKey.equals(other$comandaKey))
            return false;
        final Object this$pedidoProduto = this.getPedidoProduto();
        final Object other$pedidoProduto = other.getPedidoProduto();
        if (this$pedidoProduto == null ? other$pedidoProduto != null : !this$pedidoProduto.equals(other$pedidoProduto))
            return false;
        final Object this$pedidoGarcom = this.getPedidoGarcom();
        final Object other$pedidoGarcom = other.getPedidoGarcom();
        if (this$pedidoGarcom == null ? other$pedidoGarcom != null : !this$pedidoGarcom.equals(other$pedidoGarcom))
            return false;
        final Object this$pedidoGrupo = this.getPedidoGrupo();
        final Object other$pedidoGrupo = other.getPedidoGrupo();
        if (this$pedidoGrupo == null ? other$pedidoGrupo != null : !this$pedidoGrupo.equals(other$pedidoGrupo))
            return false;
        final Object this$pedidoGrupoDivisao = this.getPedidoGrupoDivisao();
        final Object other$pedidoGrupoDivisao = other.getPedidoGrupoDivisao();
        if (this$pedidoGrupoDivisao == null ? other$pedidoGrupoDivisao != null
                : !this$pedidoGrupoDivisao.equals(other$pedidoGrupoDivisao))
            return false;
        // Scale-sensitive here, unlike BigDecimal.compareTo, which treats 2.0 and 2.00 as equal.
        final Object this$pedidoValorTotal = this.getPedidoValorTotal();
        final Object other$pedidoValorTotal = other.getPedidoValorTotal();
        if (this$pedidoValorTotal == null ? other$pedidoValorTotal != null
                : !this$pedidoValorTotal.equals(other$pedidoValorTotal))
            return false;
        final Object this$pedidoValorUnitario = this.getPedidoValorUnitario();
        final Object other$pedidoValorUnitario = other.getPedidoValorUnitario();
        if (this$pedidoValorUnitario == null ? other$pedidoValorUnitario != null
                : !this$pedidoValorUnitario.equals(other$pedidoValorUnitario))
            return false;
        final Object this$pedidoQuantidade = this.getPedidoQuantidade();
        final Object other$pedidoQuantidade = other.getPedidoQuantidade();
        if (this$pedidoQuantidade == null ? other$pedidoQuantidade != null
                : !this$pedidoQuantidade.equals(other$pedidoQuantidade))
            return false;
        // List.equals needs the same size and equal elements in the same order, so the same
        // complements in another order make the orders unequal.
        final Object this$pedidoComplementos = this.getPedidoComplementos();
        final Object other$pedidoComplementos = other.getPedidoComplementos();
        if (this$pedidoComplementos == null ? other$pedidoComplementos != null
                : !this$pedidoComplementos.equals(other$pedidoComplementos))
            return false;
        final Object this$pedidoDataHoraInclusao = this.getPedidoDataHoraInclusao();
        final Object other$pedidoDataHoraInclusao = other.getPedidoDataHoraInclusao();
        if (this$pedidoDataHoraInclusao == null ? other$pedidoDataHoraInclusao != null
                : !this$pedidoDataHoraInclusao.equals(other$pedidoDataHoraInclusao))
            return false;
        final Object this$pedidoAgrupamento = this.getPedidoAgrupamento();
        final Object other$pedidoAgrupamento = other.getPedidoAgrupamento();
        if (this$pedidoAgrupamento == null ? other$pedidoAgrupamento != null
                : !this$pedidoAgrupamento.equals(other$pedidoAgrupamento))
            return false;
        final Object this$pedidoObservacoes = this.getPedidoObservacoes();
        final Object other$pedidoObservacoes = other.getPedidoObservacoes();
        // Same ordered comparison as the complements: equal observation strings in another order
        // do not match.
        if (this$pedidoObservacoes == null ? other$pedidoObservacoes != null
                : !this$pedidoObservacoes.equals(other$pedidoObservacoes))
            return false;
        final Object this$identificadorPedido = this.getIdentificadorPedido();
        final Object other$identificadorPedido = other.getIdentificadorPedido();
        if (this$identificadorPedido == null ? other$identificadorPedido != null
                : !this$identificadorPedido.equals(other$identificadorPedido))
            return false;
        // Reached only when all fifteen fields matched.
        return true;
    }

    /**
     * Combines the same fields, in the same order, as equals, so equal objects always produce the
     * same hash.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the field's hash, or 43 for null.
        // With every field null, the first two steps give 1*59+43 = 102 and then 102*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $pedidoKey = this.getPedidoKey();
        // int arithmetic may overflow and wrap around, which is acceptable for a hash value.
        result = result * PRIME + ($pedidoKey == null ? 43 : $pedidoKey.hashCode());
        final Object $mesaKey = this.getMesaKey();
        result = result * PRIME + ($mesaKey == null ? 43 : $mesaKey.hashCode());
        final Object $comandaKey = this.getComandaKey();
        result = result * PRIME + ($comandaKey == null ? 43 : $comandaKey.hashCode());
        final Object $pedidoProduto = this.getPedidoProduto();
        result = result * PRIME + ($pedidoProduto == null ? 43 : $pedidoProduto.hashCode());
        final Object $pedidoGarcom = this.getPedidoGarcom();
        result = result * PRIME + ($pedidoGarcom == null ? 43 : $pedidoGarcom.hashCode());
        final Object $pedidoGrupo = this.getPedidoGrupo();
        result = result * PRIME + ($pedidoGrupo == null ? 43 : $pedidoGrupo.hashCode());
        final Object $pedidoGrupoDivisao = this.getPedidoGrupoDivisao();
        result = result * PRIME + ($pedidoGrupoDivisao == null ? 43 : $pedidoGrupoDivisao.hashCode());
        final Object $pedidoValorTotal = this.getPedidoValorTotal();
        result = result * PRIME + ($pedidoValorTotal == null ? 43 : $pedidoValorTotal.hashCode());
        final Object $pedidoValorUnitario = this.getPedidoValorUnitario();
        result = result * PRIME + ($pedidoValorUnitario == null ? 43 : $pedidoValorUnitario.hashCode());
        final Object $pedidoQuantidade = this.getPedidoQuantidade();
        result = result * PRIME + ($pedidoQuantidade == null ? 43 : $pedidoQuantidade.hashCode());
        final Object $pedidoComplementos = this.getPedidoComplementos();
        result = result * PRIME + ($pedidoComplementos == null ? 43 : $pedidoComplementos.hashCode());
        final Object $pedidoDataHoraInclusao = this.getPedidoDataHoraInclusao();
        result = result * PRIME + ($pedidoDataHoraInclusao == null ? 43 : $pedidoDataHoraInclusao.hashCode());
        final Object $pedidoAgrupamento = this.getPedidoAgrupamento();
        result = result * PRIME + ($pedidoAgrupamento == null ? 43 : $pedidoAgrupamento.hashCode());
        final Object $pedidoObservacoes = this.getPedidoObservacoes();
        result = result * PRIME + ($pedidoObservacoes == null ? 43 : $pedidoObservacoes.hashCode());
        final Object $identificadorPedido = this.getIdentificadorPedido();
        result = result * PRIME + ($identificadorPedido == null ? 43 : $identificadorPedido.hashCode());
        // Changing any field through a setter changes this value.
        return result;
    }

}
