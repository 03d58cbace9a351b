/*
 * Describes one question about a product, with its answer count range and its answer options. It
 * counts as required only when its minimum is set and above zero.
 */
package br.com.obrarex.ohfoodapp.Model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class PerguntaProduto {

	private Long perguntaKey;
	private String perguntaDescricao;
	private Integer perguntaQtdRespostaMinima;
	private Integer perguntaQtdRespostaMaxima;
	private boolean isPerguntaGrupo;
	private List<PedidosItensRespostas> perguntaRespostas;

	public boolean isObrigatorio() {
        return this.perguntaQtdRespostaMinima != null && this.perguntaQtdRespostaMinima > 0;
    }

    public String getDescricao() {
        // For example, description Molho with minimum 1 shows as "Molho *", while a null or zero
        // minimum leaves it unchanged.
        return getPerguntaDescricao() + (isObrigatorio() ? " *" : "");
    }

    public boolean isNotPerguntaGrupo() { return !isPerguntaGrupo(); }
}
