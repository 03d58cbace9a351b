package br.com.obrarex.ohfoodapp.Service;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Segmenta a transcrição STT em segmentos de produtos.
 * Extrai quantidade (dígito ou extenso) e modificadores de observações ("sem X", "com X", "extra X").
 */
public class VoiceOrderParser {

    /**
     * Keys must be lowercase, as normalize leaves them; both "três" and "tres" are listed because
     * accents survive normalize.
     */
    private static final Map<String, Integer> EXTENSO_MAP = new HashMap<>();

    static {
        EXTENSO_MAP.put("um", 1);
        EXTENSO_MAP.put("uma", 1);
        EXTENSO_MAP.put("dois", 2);
        EXTENSO_MAP.put("duas", 2);
        EXTENSO_MAP.put("três", 3);
        EXTENSO_MAP.put("tres", 3);
        EXTENSO_MAP.put("quatro", 4);
        EXTENSO_MAP.put("cinco", 5);
        EXTENSO_MAP.put("seis", 6);
        EXTENSO_MAP.put("sete", 7);
        EXTENSO_MAP.put("oito", 8);
        EXTENSO_MAP.put("nove", 9);
        EXTENSO_MAP.put("dez", 10);
    }

    /**
     * The group runs greedily to the end of the segment. removeModifiers deletes all of it, e.g.
     * "x burguer com bacon" leaves the name "x burguer".
     */
    private static final Pattern MODIFIER_COM = Pattern.compile(
            "\\bcom\\s+(\\w[\\w\\s]*)", Pattern.UNICODE_CHARACTER_CLASS);
    private static final Pattern MODIFIER_SEM = Pattern.compile(
            "\\bsem\\s+(\\w[\\w\\s]*)", Pattern.UNICODE_CHARACTER_CLASS);
    private static final Pattern MODIFIER_EXTRA = Pattern.compile(
            "\\bextra\\s+(\\w[\\w\\s]*)", Pattern.UNICODE_CHARACTER_CLASS);
    private static final Pattern MODIFIER_GELADO = Pattern.compile(
            "\\bgelad[oa]s?\\b");
    private static final Pattern MODIFIER_BEM_PASSADO = Pattern.compile(
            "\\bbem\\s+passad[oa]s?\\b");
    private static final Pattern MODIFIER_AO_PONTO = Pattern.compile(
            "\\bao\\s+ponto\\b");
    private static final Pattern MODIFIER_MAL_PASSADO = Pattern.compile(
            "\\bmal\\s+passad[oa]s?\\b");

    public static class ParsedSegment {
        public final String nomeCandidato;
        public final BigDecimal quantidade;
        public final List<String> modificadores;

        public ParsedSegment(String nomeCandidato, BigDecimal quantidade, List<String> modificadores) {
            this.nomeCandidato = nomeCandidato;
            this.quantidade = quantidade;
            this.modificadores = modificadores;
        }
    }

    /**
     * Analisa o texto transcrito e retorna uma lista de segmentos analisados.
     *
     * @param textoTranscrito bruto da transcrição STT
     * @return lista de segmentos analisados
     */
    public List<ParsedSegment> parse(String textoTranscrito) {
        List<ParsedSegment> resultados = new ArrayList<>();
        // Null or blank text gives an empty list.
        if (textoTranscrito == null || textoTranscrito.trim().isEmpty()) {
            return resultados;
        }

        // Divide por vírgulas, pontos e conectores fracos ("e" entre itens)
        List<String> segmentos = splitIntoSegments(textoTranscrito);

        for (String seg : segmentos) {
            seg = seg.trim();
            if (seg.isEmpty()) continue;
            seg = normalize(seg);
            if (seg.isEmpty()) continue;

            ParsedSegment parsed = parseSegment(seg);
            // Segments that held only a quantity or modifiers are dropped, e.g. "dois" leaves an
            // empty name.
            if (parsed != null && !parsed.nomeCandidato.isEmpty()) {
                resultados.add(parsed);
            }
        }

        return resultados;
    }

    /**
     * Keeps lowercase Portuguese letters, digits and spaces, e.g. "X-Burguer!" becomes "xburguer".
     */
    private String normalize(String texto) {
        return texto.toLowerCase()
                .replaceAll("[^a-záéíóúâêôãõçàü0-9\\s]", "")
                .replaceAll("\\s+", " ")
                .trim();
    }

    /**
     * Divide o texto em segmentos candidatos com base em delimitadores conhecidos.
     * Ordem de separação:
     * 1. Separadores fortes (vírgula, ponto)
     * 2. Conector " mais " (quando seguido por um novo sinal de quantidade)
     * 3. Conector fraco " e " (mas apenas quando seguido por um novo sinal de quantidade)
     */
    private List<String> splitIntoSegments(String textoTranscrito) {
        // Commas and periods are split on the raw text because normalize would strip them.
        List<String> segmentos = new ArrayList<>();

        // Divida primeiro por vírgulas e pontos
        String[] porVirgula = textoTranscrito.split("[,.]");
        for (String parte : porVirgula) {
            parte = parte.trim();
            if (parte.isEmpty()) continue;
            parte = normalize(parte);
            if (parte.isEmpty()) continue;

            // Tenta dividir por " mais "
            List<String> porMais = splitByMais(parte);
            for (String partMais : porMais) {
                // Tenta dividir por " e " quando seguido por um novo sinal de quantidade
                List<String> porE = splitByWeakE(partMais);
                segmentos.addAll(porE);
            }
        }

        return segmentos;
    }

    /**
     * Divide por " mais " apenas quando o token seguinte é um sinal de quantidade
     * (dígito ou número por extenso).
     */
    private List<String> splitByMais(String texto) {
        List<String> resultados = new ArrayList<>();
        // The lookahead leaves the quantity word in the next segment. This word list mirrors
        // EXTENSO_MAP and must be kept in step with it.
        Pattern maisPattern = Pattern.compile(
                "\\s+mais\\s+(?=\\d|um\\b|uma\\b|dois\\b|duas\\b|três\\b|tres\\b|quatro\\b|cinco\\b|seis\\b|sete\\b|oito\\b|nove\\b|dez\\b)");
        String[] partes = maisPattern.split(texto);
        for (String parte : partes) {
            parte = parte.trim();
            if (!parte.isEmpty()) {
                resultados.add(parte);
            }
        }
        // Guarantees the input text is never lost when splitting yields nothing.
        if (resultados.isEmpty()) {
            resultados.add(texto);
        }
        return resultados;
    }

    /**
     * Divide por " e " apenas quando o token seguinte se parece com um novo
     * segmento de produto (ou seja, um sinal de quantidade como dígito/extenso).
     * Exemplo: "filé e fritas e carne" não se divide.
     * Exemplo: "duas coca e três xburguer" se divide (novos sinais de quantidade).
     */
    private List<String> splitByWeakE(String texto) {
        List<String> resultados = new ArrayList<>();
        Pattern ePattern = Pattern.compile(
                "\\s+e\\s+(?=\\d|um\\b|uma\\b|dois\\b|duas\\b|três\\b|tres\\b|quatro\\b|cinco\\b|seis\\b|sete\\b|oito\\b|nove\\b|dez\\b)");
        String[] partes = ePattern.split(texto);
        for (String parte : partes) {
            parte = parte.trim();
            if (!parte.isEmpty()) {
                resultados.add(parte);
            }
        }
        if (resultados.isEmpty()) {
            resultados.add(texto);
        }
        return resultados;
    }

    /**
     * Analisa um texto de segmento normalizado em um ParsedSegment.
     * Ordem de extração:
     * 1. Extrai modificadores e os remove do texto
     * 2. Extrai quantidade (dígito ou por extenso) do início
     * 3. Nome do candidato restante
     */
    private ParsedSegment parseSegment(String seg) {
        if (seg.isEmpty()) {
            return null;
        }

        // Modifiers are read from the full segment before removal erases them.
        List<String> modificadores = extractModifiers(seg);
        String segSemModificadores = removeModifiers(seg);

        // The quantity is read after removal, with whitespace already collapsed.
        QuantityResult qtyResult = extractQuantity(segSemModificadores);
        BigDecimal quantidade = qtyResult.quantity;
        String nomeCandidato = qtyResult.remaining.trim();

        return new ParsedSegment(nomeCandidato, quantidade, modificadores);
    }

    private List<String> extractModifiers(String seg) {
        List<String> modificadores = new ArrayList<>();

        Matcher semM = MODIFIER_SEM.matcher(seg);
        while (semM.find()) {
            String val = semM.group(1).trim();
            // Only the first word is kept, e.g. "sem cebola roxa" records "sem cebola".
            val = val.split("\\s+")[0];
            modificadores.add("sem " + val);
        }

        Matcher comM = MODIFIER_COM.matcher(seg);
        while (comM.find()) {
            String val = comM.group(1).trim();
            val = val.split("\\s+")[0];
            modificadores.add("com " + val);
        }

        Matcher extraM = MODIFIER_EXTRA.matcher(seg);
        while (extraM.find()) {
            String val = extraM.group(1).trim();
            val = val.split("\\s+")[0];
            modificadores.add("extra " + val);
        }

        // Fixed modifiers are recorded at most once each, and plural or feminine forms map to one
        // label.
        if (MODIFIER_GELADO.matcher(seg).find()) {
            modificadores.add("gelado");
        }
        if (MODIFIER_BEM_PASSADO.matcher(seg).find()) {
            modificadores.add("bem passado");
        }
        if (MODIFIER_AO_PONTO.matcher(seg).find()) {
            modificadores.add("ao ponto");
        }
        if (MODIFIER_MAL_PASSADO.matcher(seg).find()) {
            modificadores.add("mal passado");
        }

        return modificadores;
    }

    private String removeModifiers(String seg) {
        String result = seg;

        // Each of the first three patterns deletes to the end of the segment, so the earliest
        // keyword wins. For "x sem cebola com bacon" the name becomes "x", while both modifiers
        // were already recorded.
        result = MODIFIER_SEM.matcher(result).replaceAll("");
        result = MODIFIER_COM.matcher(result).replaceAll("");
        result = MODIFIER_EXTRA.matcher(result).replaceAll("");
        result = MODIFIER_GELADO.matcher(result).replaceAll("");
        result = MODIFIER_BEM_PASSADO.matcher(result).replaceAll("");
        result = MODIFIER_AO_PONTO.matcher(result).replaceAll("");
        result = MODIFIER_MAL_PASSADO.matcher(result).replaceAll("");
        result = result.replaceAll("\\s+", " ").trim();

        return result;
    }

    private static class QuantityResult {
        BigDecimal quantity;
        String remaining;

        QuantityResult(BigDecimal quantity, String remaining) {
            this.quantity = quantity;
            this.remaining = remaining;
        }
    }

    private QuantityResult extractQuantity(String texto) {
        texto = texto.trim();

        // Only a digit run followed by a space counts. A run beyond int range makes parseInt throw
        // NumberFormatException.
        Pattern digitPattern = Pattern.compile("^(\\d+)\\s+(.*)");
        Matcher m = digitPattern.matcher(texto);
        if (m.matches()) {
            int qty = Integer.parseInt(m.group(1));
            String remaining = m.group(2);
            return new QuantityResult(new BigDecimal(qty), remaining);
        }

        String[] tokens = texto.split("\\s+", 2);
        // split always returns at least one token, and the lookup needs the exact lowercase word.
        if (tokens.length > 0 && EXTENSO_MAP.containsKey(tokens[0])) {
            int qty = EXTENSO_MAP.get(tokens[0]);
            String remaining = tokens.length > 1 ? tokens[1] : "";
            return new QuantityResult(new BigDecimal(qty), remaining);
        }

        // With no leading quantity the default is 1 and the whole text stays as the name.
        return new QuantityResult(new BigDecimal("1"), texto);
    }
}
