/*
 * Builds the plain-text bill for a 32-column thermal printer from a list of orders and returns it
 * in a ReceiptPayload with feed and cut settings. formatarConta filters and sorts the orders, then
 * writes the content in this order: a header with the current date and table or tab numbers chosen
 * by the configuration mode, a row per item with its complements, answers and note, then item
 * count, subtotal, optional service charge, total and per-person split. Each two-column row goes
 * through printItemRow, which wraps the description with wrapText and puts the amount on the first
 * line through format2col. center and repeat build the headings and rules.
 */
package br.com.obrarex.ohfoodapp.Printing;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemComplementoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.PedidosItensRespostas;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Formatador de conta no padrão 58mm, com colunas fixas e quebra manual de linhas para respeitar a largura.
 * Mantém os itens em duas colunas (descrição / valor), alinhando o total à direita e listando
 * complementos/adicionais com indentação controlada.
 */
public class ContaReceiptFormatter58mm implements ReceiptFormatter {

    /**
     * Número de colunas disponíveis para a impressora térmica (fonte padrão).
     */
    private static final int COLS = 32;
    /**
     * Full-width rules of 32 characters, built once when the class loads.
     */
    private static final String HR = repeat('-', COLS);
    private static final String DHR = repeat('=', COLS);
    /**
     * Amounts render in Brazilian format, so their length (e.g. "R$ 12,50") decides how much room
     * the description column gets.
     */
    private final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

    /**
     * Monta o conteúdo da conta formatado em texto puro pronto para impressão térmica 58mm.
     */
    @Override
    public ReceiptPayload formatarConta(List<PedidoDTO> pedidos, ConfiguracaoAplicacao aplicacao, boolean aplicarTaxa, int numeroPessoas) {
        // Null or empty input yields only a short placeholder with 3 feed lines and a cut, with no
        // header.
        if (pedidos == null || pedidos.isEmpty()) {
            return new ReceiptPayload("SEM PEDIDOS\n", 3, true);
        }

        // Drops null orders and sorts by tab number; the stream sort is stable, so orders with the
        // same tab keep their input order.
        final List<PedidoDTO> pedidosFiltrados = pedidos.stream()
                .filter(Objects::nonNull)
                .sorted(Comparator.comparingInt(p -> Optional.of(p.getComandaNumero()).orElse(0)))
                .collect(Collectors.toList());

        // First non-zero table number in the sorted list; zero means no table, and null is the
        // result when no order has one.
        final Integer mesaNumero = pedidosFiltrados.stream()
                .map(PedidoDTO::getMesaNumero)
                .filter(i -> i != 0)
                .findFirst()
                .orElse(null);

        // Distinct non-zero tab numbers in ascending order, e.g. orders with tabs 7, 3, 7, 0 give
        // [3, 7].
        final List<Integer> comandas = pedidosFiltrados.stream()
                .map(PedidoDTO::getComandaNumero)
                .filter(i -> i != 0)
                .distinct()
                .sorted()
                .collect(Collectors.toList());

        // Uses the device time when the bill is built, not any order time.
        final String dataHora = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("pt", "BR"))
                .format(new Date());

        final StringBuilder sb = new StringBuilder();

        sb.append(DHR).append('\n');
        sb.append(center("CONTA", COLS)).append('\n');
        sb.append(DHR).append('\n');
        sb.append(center(dataHora, COLS)).append('\n');


        // The branches are tried in order, so in table-only mode without a table number the tab
        // branches are still checked; a null configuration prints no identification line.
        if (aplicacao != null) {
            if (aplicacao.isSomenteMesa() && mesaNumero != null) {
                sb.append(center("MESA " + mesaNumero, COLS)).append('\n');
            } else if (aplicacao.isSomenteComanda() && !comandas.isEmpty()) {
                // Only the lowest tab number is printed in this mode.
                sb.append(center("COMANDA " + comandas.get(0), COLS)).append('\n');
            } else if (aplicacao.isMesaEComanda()) {
                if (mesaNumero != null) {
                    sb.append(center("MESA " + mesaNumero, COLS)).append('\n');
                }
                // center cuts text at 32 characters, so a long list of tabs is truncated on the
                // right.
                if (!comandas.isEmpty()) {
                    // Lista todas as comandas separadas por vírgula.
                    sb.append(center("COMANDA " + joinInts(comandas), COLS)).append('\n');
                }
            }
        }

        sb.append(HR).append('\n');
        // The header row uses the same layout as the items, so "TOTAL" lines up with the amounts.
        sb.append(printItemRow("ITEM", "TOTAL", 0, false)).append('\n');
        sb.append(HR).append('\n');

        // Counts item lines, not quantities: one line of "3x" counts as 1.
        int qtdItens = 0;

        for (final PedidoDTO pedido : pedidosFiltrados) {
            // Orders without an item list print nothing here, but their getValorProdutos still
            // enters the subtotal below.
            if (pedido == null || pedido.getPedidoItens() == null) continue;

            for (final PedidoItemDTO item : pedido.getPedidoItens()) {
                if (item == null) continue;

                qtdItens++;

                // A missing quantity prints "0x"; 2.500 prints "2.5x".
                final String qtd = stripZeros(Optional.ofNullable(item.getQuantidade()).orElse(BigDecimal.ZERO)) + "x";
                // The fallback applies only when the product description is null; an empty one
                // stays empty and is then replaced by "Item".
                String desc = StringUtils.defaultString(item.getProdutoDescricao(), item.getPedidoDescricao());
                if (StringUtils.isBlank(desc)) desc = "Item";


                // The tab prefix, e.g. "[3] Burger", is added only when the bill spans more than
                // one tab.
                if (item.getNumeroComanda() != null && item.getNumeroComanda() > 0 && comandas.size() > 1) {
                    desc = "[" + item.getNumeroComanda() + "] " + desc;
                }

                final String itemCompleto = qtd + " " + desc;
                // The row shows the item's stored total as is; complement and answer amounts print
                // on their own lines and are not added here.
                final BigDecimal totalItemComComplementos = calcularTotalItem(item);

                sb.append(printItemRow(itemCompleto, currencyFormat.format(totalItemComComplementos), 0, true)).append('\n');

                if (item.getPedidosItensComplementos() != null) {
                    for (final PedidoItemComplementoDTO comp : item.getPedidosItensComplementos()) {
                        if (comp == null) continue;
                        // Complements default to a quantity of 1 when missing, unlike items, which
                        // default to 0.
                        final String compDesc = StringUtils.defaultString(comp.getProdutoDescricao(), "Complemento");
                        final String compQtd = stripZeros(Optional.ofNullable(comp.getQuantidade()).orElse(BigDecimal.ONE)) + "x";
                        String compLinha = "  + " + compQtd + " " + compDesc;
                        // The indent of 2 applies only to wrapped continuation lines; the "  + "
                        // prefix indents the first line.
                        sb.append(printItemRow(compLinha, currencyFormat.format(Optional.ofNullable(comp.getValorTotal()).orElse(BigDecimal.ZERO)), 2, false)).append('\n');
                    }
                }

                if (item.getPedidosItensRespostas() != null) {
                    for (final PedidosItensRespostas resp : item.getPedidosItensRespostas()) {
                        if (resp == null) continue;
                        final String respDesc = StringUtils.defaultString(resp.getProdutoDescricao(), "Adicional");
                        // A zero or negative quantity omits the "Nx " prefix.
                        final int qtdAddInt = resp.getQuantidadeAdicionada(); /* primitivo int */
                        final String respQtd = qtdAddInt > 0 ? qtdAddInt + "x " : "";
                        String respLinha = "  + " + respQtd + respDesc;
                        sb.append(printItemRow(respLinha, currencyFormat.format(Optional.ofNullable(resp.getValor()).orElse(BigDecimal.ZERO)), 2, false)).append('\n');
                    }
                }

                if (StringUtils.isNotBlank(item.getObservacao())) {
                    String obs = "  (OBS): " + item.getObservacao();
                    // Notes wrap across the full 32 columns, with continuation lines indented by 4
                    // spaces.
                    sb.append(printFullLineIndented(obs, 4)).append('\n');
                }

                sb.append('\n');
            }
        }

        sb.append(HR).append('\n');

        // The subtotal sums each order's getValorProdutos rather than the printed item amounts, so
        // the two can differ.
        final BigDecimal subtotalItens = pedidosFiltrados.stream()
                .map(PedidoDTO::getValorProdutos)
                .filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // Percentage from the configuration; zero when the configuration or its value is absent,
        // which also disables the charge.
        final BigDecimal percentualComissao = Optional.ofNullable(aplicacao)
                .map(ConfiguracaoAplicacao::getComissao)
                .orElse(BigDecimal.ZERO);

        BigDecimal valorComissao = BigDecimal.ZERO;
        if (aplicarTaxa && percentualComissao.compareTo(BigDecimal.ZERO) > 0) {
            // Example: a subtotal of 33.33 at 10% gives 3.333, which HALF_UP rounds to 3.33.
            valorComissao = subtotalItens.multiply(percentualComissao)
                    .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        }
        final BigDecimal totalFinal = subtotalItens.add(valorComissao);

        sb.append(printItemRow("Qtd. itens", String.valueOf(qtdItens), 0, false)).append('\n');
        sb.append(printItemRow("SUBTOTAL", currencyFormat.format(subtotalItens), 0, false)).append('\n');


        // Example label: a percentage of 10.00 is shown as "Serviço (10%)".
        if (aplicarTaxa && valorComissao.compareTo(BigDecimal.ZERO) > 0) {
            String rotulo = percentualComissao.compareTo(BigDecimal.ZERO) > 0
                    ? "Serviço (" + stripZeros(percentualComissao) + "%)"
                    : "Serviço";
            sb.append(printItemRow(rotulo, currencyFormat.format(valorComissao), 0, false)).append('\n');
        }

        sb.append(DHR).append('\n');
        sb.append(printItemRow("TOTAL", currencyFormat.format(totalFinal), 0, false)).append('\n');
        sb.append(DHR).append('\n');

        // Rateio (opcional)
        if (numeroPessoas > 1) {
            // Example: 96.25 split among 3 gives 32.083, shown as 32.08; the rounded shares can
            // sum to less than the total. Counts of 0 or 1 skip this line.
            final BigDecimal finalParaRateio = totalFinal;
            BigDecimal porPessoa = finalParaRateio.divide(BigDecimal.valueOf(numeroPessoas), 2, RoundingMode.HALF_UP);
            sb.append(printItemRow("Por pessoa (" + numeroPessoas + ")", currencyFormat.format(porPessoa), 0, false)).append('\n');
        }

        // Three trailing blank lines leave paper before the cut, on top of the 4 feed lines in the
        // payload.
        sb.append('\n')
                .append(center("OBRIGADO!", COLS)).append('\n')
                .append(center("Não é documento fiscal", COLS)).append("\n\n\n");

        return new ReceiptPayload(sb.toString(), 4, true);
    }

    /**
     * Quebra linha de item em duas colunas (descrição/valor) evitando a necessidade de wrap nas impressoras térmicas.
     */
    private String printItemRow(String desc, String valorStr, int indentEsq, boolean negrito) {
        StringBuilder sb = new StringBuilder();
        if (valorStr == null) valorStr = "";
        int colValor = valorStr.length();

        // Reserves one space between the columns; e.g. an 8-character amount leaves 23 columns for
        // the description.
        int colDescMax = (COLS - 1) - colValor; // Define a largura máxima da descrição no lado esquerdo.

        int lineIndent = indentEsq;

        // Resetting the indent keeps the continuation width in wrapText positive.
        if (lineIndent >= colDescMax) {
            lineIndent = 0; // Evita indentação maior que a largura disponível para a descrição.
        }

        // The first line gets the full description width; continuation lines get the indent plus
        // narrower text, so both stay within the left column.
        List<String> linhasQuebradas = wrapText(desc, colDescMax, lineIndent);

        // Happens only when the description is null or empty.
        if (linhasQuebradas.isEmpty()) {
            return format2col("", valorStr, COLS);
        }

        // Primeira linha imprime descrição e valor alinhado à direita.
        sb.append(format2col(linhasQuebradas.get(0), valorStr, COLS));

        // Demais linhas imprimem somente a descrição.
        for (int i = 1; i < linhasQuebradas.size(); i++) {
            // Continuation lines carry no amount and are not padded to full width.
            sb.append('\n').append(linhasQuebradas.get(i));
        }

        return sb.toString();
    }

    /**
     * Imprime um texto com wrap automático, indentando as linhas de continuação. Ideal para observações/mensagens longas.
     */
    private String printFullLineIndented(String text, int indentEsq) {
        if (StringUtils.isBlank(text)) {
            return "";
        }
        List<String> linhas = wrapText(text, COLS, indentEsq);
        return String.join("\n", linhas);
    }

    /**
     * Utilitário de quebra de linha considerando a largura do cupom e indentação opcional.
     */
    private static List<String> wrapText(String text, int colWidth, int indentEsq) {
        List<String> linhas = new ArrayList<>();
        if (text == null) return linhas;
        String indentStr = repeat(' ', indentEsq);
        String restante = text;
        boolean primeiraLinha = true;

        while (restante.length() > 0) {
            // Continuation lines lose the indent width, so indent plus text never exceeds
            // colWidth.
            int largura = primeiraLinha ? colWidth : colWidth - indentEsq;
            if (restante.length() <= largura) {
                linhas.add((primeiraLinha ? "" : indentStr) + restante);
                break;
            }

            // The search starts at index largura, so a space just past the limit is still a valid
            // break, because the line before it fills the width exactly.
            int idxEspaco = restante.lastIndexOf(' ', largura);
            if (idxEspaco == -1) {
                // With no space to break at, the word is cut hard at the width.
                idxEspaco = largura;
            }

            // stripEnd drops the break space, keeping the line's indent; trim drops any leading
            // space on the remainder.
            String parte = StringUtils.stripEnd(restante.substring(0, idxEspaco), null);
            linhas.add((primeiraLinha ? "" : indentStr) + parte);
            // If only spaces remain, trim leaves an empty string and the loop ends without adding
            // a blank line.
            restante = restante.substring(idxEspaco).trim();
            primeiraLinha = false;
        }
        return linhas;
    }

    /**
     * Retorna o valor total do item, ou zero quando ausente.
     */
    private static BigDecimal calcularTotalItem(PedidoItemDTO item) {
        return Optional.ofNullable(item.getValorTotal()).orElse(BigDecimal.ZERO);
    }

    private static String stripZeros(BigDecimal value) {
        // Any zero, whatever its scale (0.00 included), prints as "0".
        if (value == null) return "0";
        if (value.compareTo(BigDecimal.ZERO) == 0) return "0";
        // toPlainString avoids exponent form: 100 stripped of zeros is 1E+2, but it prints as
        // "100".
        return value.stripTrailingZeros().toPlainString();
    }

    private static String joinInts(List<Integer> nums) {
        // Example: [3, 7] becomes "3,7", with no spaces, to save width.
        return nums.stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    /**
     * Alinha o texto à esquerda e o valor à direita na largura informada, truncando o texto se necessário.
     */
    private static String format2col(String left, String right, int width) {
        if (left == null) left = "";
        if (right == null) right = "";
        // Example: "2x Burger" (9) and "R$ 12,50" (8) leave a gap of 15, filling exactly 32
        // columns.
        int gap = width - left.length() - right.length();
        if (gap < 1) {
            // If the right text alone needs the whole width, maxLeft is not positive: nothing is
            // truncated and the line overflows, with at least one space.
            int maxLeft = width - right.length() - 1;
            if (maxLeft > 0 && left.length() > maxLeft) {
                left = left.substring(0, maxLeft);
                gap = 1;
            }
        }
        // A gap below 1 is raised to 1, so the columns never touch.
        return left + repeat(' ', Math.max(1, gap)) + right;
    }

    /**
     * Centraliza texto preenchendo espaços à esquerda.
     */
    private static String center(String text, int width) {
        if (text == null) text = "";
        // Text at or above the width is cut to its first width characters.
        if (text.length() >= width) {
            return text.substring(0, width);
        }
        int totalSpace = width - text.length();
        // Pads on the left only, with no trailing spaces; e.g. "CONTA" leaves 27 spare columns and
        // gets 13 leading spaces.
        int left = totalSpace / 2;
        return repeat(' ', left) + text;
    }

    private static String repeat(char ch, int times) {
        // Zero or negative counts give an empty string.
        if (times <= 0) return "";
        StringBuilder sb = new StringBuilder(times);
        for (int i = 0; i < times; i++) sb.append(ch);
        return sb.toString();
    }
}
