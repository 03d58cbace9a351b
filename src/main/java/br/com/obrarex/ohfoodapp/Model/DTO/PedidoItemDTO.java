/*
 * Represents one order line as a serializable bean for display and cart editing, combining a
 * product's quantity and price with its complements and its answers to product questions. Display
 * getters derive text from the stored fields: a fraction-aware quantity, currency strings built
 * with a per-thread NumberFormat, and a reformatted order timestamp. The cart methods mutate the
 * answers list in place, keeping a per-answer cart count keyed by respostaKey. Complement prices
 * scale with quantity unless the item is fractioned, while answer prices never scale.
 */
package br.com.obrarex.ohfoodapp.Model.DTO;

import br.com.obrarex.ohfoodapp.Model.PedidosItensRespostas;
import br.com.obrarex.ohfoodapp.Model.PerguntaProduto;
import br.com.obrarex.ohfoodapp.Util.FractionFormatter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PedidoItemDTO implements Serializable {

    private long produtoId;
    private long grupoTipoId;
    private long grupoProdutoId;
    private String agrupamento;
    private String pedidoDescricao;
    private String produtoDescricao;
    private BigDecimal quantidade;
    private BigDecimal valorUnitario;
    private BigDecimal valorTotal;
    /**
     * Left out of equals/hashCode along with dataPedido, complements and answers, so two lines
     * with the same product, prices and waiter compare equal even when their notes or extras
     * differ.
     */
    @EqualsAndHashCode.Exclude
    private List<String> observacaoLocal;
    private long garcomId;
    private String nomeGarcom;
    @EqualsAndHashCode.Exclude
    private String dataPedido;
    /**
     * Builder.Default keeps the builder from leaving this list null; the no-args constructor also
     * initialises it.
     */
    @Builder.Default
    @EqualsAndHashCode.Exclude
    private List<PedidoItemComplementoDTO> pedidosItensComplementos = new ArrayList<>();
    private String observacao;
    @EqualsAndHashCode.Exclude
    private List<PedidosItensRespostas> pedidosItensRespostas;
    /**
     * Transient, so Java serialization does not carry the command number; a deserialized copy has
     * it null and getComandaPedidoOptional then returns empty.
     */
    private transient Integer numeroComanda;
    /**
     * Values above 1 mark the item as fractioned, which changes both quantity formatting and
     * complement pricing.
     */
    private Integer divisaoFracao;

    /**
     * NumberFormat instances are not thread-safe, so each thread gets its own currency formatter
     * for the default locale.
     */
    private static final ThreadLocal<NumberFormat> CURRENCY_FORMAT =
            ThreadLocal.withInitial(NumberFormat::getCurrencyInstance);

    public String getQuantidadeFormatada() {
        // A null, zero or negative divisor is clamped to 1 before being handed to
        // FractionFormatter.
        int divisao = (divisaoFracao == null || divisaoFracao <= 1) ? 1 : divisaoFracao;
        return FractionFormatter.format(quantidade, divisao);
    }

    public String getValorFormatado() {
        return CURRENCY_FORMAT.get().format(Optional.ofNullable(valorTotal).orElse(BigDecimal.ZERO));
    }



    /**
     * Example: quantidade 2, not fractioned, one complement of 3.00, one answer of 1.50 and
     * valorTotal 20 gives 6.00 + 1.50 + 20 = 27.50, formatted as currency. With divisaoFracao 2
     * the same complement adds only 3.00.
     */
    public String getValorTotalComplementos() {
        BigDecimal totalComplementos = BigDecimal.ZERO;
        BigDecimal totalRespostas = BigDecimal.ZERO;

        // Itens fracionados não multiplicam os complementos pela quantidade
        BigDecimal fatorMultiplicacao;
        if (divisaoFracao != null && divisaoFracao > 1) {
            fatorMultiplicacao = BigDecimal.ONE;
        } else {
            // A null, zero or negative quantity falls back to a factor of 1, so complements still
            // count once.
            fatorMultiplicacao = (quantidade != null && quantidade.compareTo(BigDecimal.ZERO) > 0)
                    ? quantidade
                    : BigDecimal.ONE;
        }

        // Soma complementos multiplicados
        if (getPedidosItensComplementos() != null) {
            for (PedidoItemComplementoDTO complemento : getPedidosItensComplementos()) {
                if (complemento.getValorTotal() != null) {
                    totalComplementos = totalComplementos.add(
                            complemento.getValorTotal().multiply(fatorMultiplicacao)
                    );
                }
            }
        }

        // Respostas NÃO são multiplicadas
        if (getPedidosItensRespostas() != null) {
            for (PedidosItensRespostas resposta : getPedidosItensRespostas()) {
                if (resposta.getValor() != null) {
                    totalRespostas = totalRespostas.add(resposta.getValor());
                }
            }
        }

        BigDecimal valorFinal = totalComplementos
                .add(totalRespostas)
                .add(valorTotal != null ? valorTotal : BigDecimal.ZERO);

        return CURRENCY_FORMAT.get().format(valorFinal);
    }

    /**
     * Applies the same factor rule as getValorTotalComplementos for a single complement; the two
     * must stay in step or per-line and total amounts will disagree.
     */
    public BigDecimal getValorComplementoMultiplicado(PedidoItemComplementoDTO complemento) {
        if (complemento.getValorTotal() == null)
            return BigDecimal.ZERO;

        BigDecimal fatorMultiplicacao;
        if (divisaoFracao != null && divisaoFracao > 1) {
            fatorMultiplicacao = BigDecimal.ONE;
        } else {
            fatorMultiplicacao = (quantidade != null && quantidade.compareTo(BigDecimal.ZERO) > 0) ? quantidade : BigDecimal.ONE;
        }

        return complemento.getValorTotal().multiply(fatorMultiplicacao);
    }

    /**
     * Turns an ISO-style timestamp such as "yyyy-MM-ddTHH:mm:ss" into "dd/MM/yyyy HH:mm" by first
     * swapping the T for a space. When parsing fails, for example because the seconds are absent,
     * the raw stored string is returned unchanged, and a null value yields an empty string.
     */
    public String getDataHoraPedido(){

        SimpleDateFormat formatoDataHoraBanco = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String isoDateTime = this.dataPedido;
        String dataPadraoDataPedido =  "";

        if(Objects.isNull(isoDateTime)) {
            return "";
        }else{
            isoDateTime = isoDateTime.replace("T", " ");
        }

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = inputFormat.parse(isoDateTime);
            dataPadraoDataPedido = formatoDataHoraBanco.format(date);

        } catch (ParseException e) {
            dataPadraoDataPedido = this.dataPedido;
        }

        return dataPadraoDataPedido;
    }

    /**
     * Uses the same conversion as getDataHoraPedido, but signals a null or unparseable value with
     * an empty Optional instead of falling back to the raw text.
     */
    public Optional<String> getDataHoraPedidoOptional() {
        if (dataPedido == null) return Optional.empty();

        String isoDateTime = dataPedido.replace("T", " ");
        SimpleDateFormat formatoDataHoraBanco = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            return Optional.of(formatoDataHoraBanco.format(Objects.requireNonNull(inputFormat.parse(isoDateTime))));
        } catch (ParseException e) {
            return Optional.empty();
        }
    }

    public Optional<String> getComandaPedidoOptional() {
        return Optional.ofNullable(this.numeroComanda)
                .map(String::valueOf);
    }

    /**
     * Lazily creates the notes list so that callers never have to null-check it before adding.
     */
    public void adicionarObservacao(String obs) {
        if (observacaoLocal == null) {
            observacaoLocal = new ArrayList<>();
        }
        observacaoLocal.add(obs);
    }

    /**
     * Answers are deduplicated by respostaKey. A repeat increments the stored entry's cart count
     * and refreshes its group flag from the question. A new answer is stored by reference with a
     * count of 1. The return value is the resulting count.
     */
    public int adcionarResposta(PedidosItensRespostas resposta, PerguntaProduto pergunta){

        if(Objects.isNull(pedidosItensRespostas)) pedidosItensRespostas = new ArrayList<>();

        Optional<PedidosItensRespostas> itemPedido = pedidosItensRespostas.stream()
                .filter(pedidosItensRespostas -> pedidosItensRespostas.getRespostaKey().equals(resposta.getRespostaKey())).findFirst();

        if(itemPedido.isPresent() ){
            itemPedido.get().setQuantidadeCarrinho(itemPedido.get().getQuantidadeCarrinho() + 1);
            itemPedido.get().setPerguntaGrupo(pergunta.isPerguntaGrupo());
            return itemPedido.get().getQuantidadeCarrinho();
        }else{
            resposta.setQuantidadeCarrinho(1);
            resposta.setPerguntaGrupo(pergunta.isPerguntaGrupo());
            pedidosItensRespostas.add(resposta);
            return 1;
        }

    }

    /**
     * Decrements the cart count of the entry matching respostaKey and removes it from the list
     * once the count reaches zero. It returns the remaining count, or 0 when the list is empty or
     * holds no matching entry.
     */
    public int removerResposta(PedidosItensRespostas resposta) {
        if (Objects.isNull(pedidosItensRespostas) || pedidosItensRespostas.isEmpty())
            return 0;
        return pedidosItensRespostas.stream()
                .filter(r -> r.getRespostaKey().equals(resposta.getRespostaKey()))
                .findFirst()
                .map(r -> {
                    if (r.getQuantidadeCarrinho() == 0) return 0;
                    r.setQuantidadeCarrinho(r.getQuantidadeCarrinho() - 1);
                    if (r.getQuantidadeCarrinho() == 0) {
                        pedidosItensRespostas.remove(r);
                        return 0;
                    }
                    return r.getQuantidadeCarrinho();
                }).orElse(0);
    }

    public BigDecimal getQuantidadeAdicionada() {
        return quantidade == null ? BigDecimal.ZERO : quantidade;
    }

    /**
     * Sums getQuantidadeAdicionada over the answers whose perguntaKey equals the given key, which
     * lets callers check how many answers a question already has.
     */
    public Integer getTotalRespostasJaAdicionadaPorPergunta(Long perguntaKey) {

        if (Objects.isNull(this.getPedidosItensRespostas()))
            return 0;

        return this.getPedidosItensRespostas()
                .stream()
                .filter(resposta -> resposta.getPerguntaKey().equals(perguntaKey))
                .mapToInt(PedidosItensRespostas::getQuantidadeAdicionada)
                .sum();
    }

    /**
     * Returns a new list each time, holding only the answers flagged as group questions; that flag
     * is set by adcionarResposta.
     */
    public List<PedidosItensRespostas> listarRespostasPorPerguntaGrupo() {

        if (Objects.isNull(this.getPedidosItensRespostas()))
            return new ArrayList<>();

        return this.getPedidosItensRespostas()
                .stream()
                .filter(PedidosItensRespostas::isPerguntaGrupo)
                .collect(Collectors.toList());
    }

    /**
     * Define o valor total apenas se o atual for null ou zero.
     */
    public void seValorIfNull(BigDecimal novoValor) {
        // compareTo ignores scale, so a stored 0.00 also counts as zero and is replaced; equals
        // would treat 0.00 and 0 as different values.
        if (valorTotal == null || valorTotal.compareTo(BigDecimal.ZERO) == 0) {
            this.valorTotal = novoValor;
        }
    }
}
