package br.com.obrarex.ohfoodapp.Service;

import br.com.obrarex.ohfoodapp.Model.Produto;

import java.text.Normalizer;
import java.util.List;

import org.apache.commons.text.similarity.JaroWinklerSimilarity;

/**
 * Faz o matching do nome de um produto da fala do usuário contra a lista de produtos disponíveis.
 * Usa similaridade Jaro-Winkler e pré-processamento de normalização.
 */
public class VoiceOrderFuzzyMatcher {

    /**
     * Cut-offs for callers; match returns its best candidate whatever the score.
     */
    public static final double CONFIDENCE_THRESHOLD = 0.75;
    public static final double CONFIDENCE_SUGGESTION = 0.60;

    private final JaroWinklerSimilarity jaroWinkler = new JaroWinklerSimilarity();

    public static class MatchResult {
        public final Produto produto;
        public final double confidence;

        public MatchResult(Produto produto, double confidence) {
            this.produto = produto;
            this.confidence = confidence;
        }
    }

    /**
     * Encontra o melhor produto correspondente no catálogo.
     *
     * @param nomeFalado candidato ao nome extraído da fala do usuário
     * @param produtos   lista completa de produtos disponíveis
     * @return MatchResult com o produto encontrado (ou null) e a confiança
     */
    public MatchResult match(String nomeFalado, List<Produto> produtos) {
        // Null or empty input gives a result with no product and confidence 0.0, never a null
        // result.
        if (nomeFalado == null || nomeFalado.isEmpty() || produtos == null || produtos.isEmpty()) {
            return new MatchResult(null, 0.0);
        }
        String nomeNormalizado = normalize(nomeFalado);

        Produto melhorProduto = null;
        double melhorScore = 0.0;
        int melhorComprimento = 0;

        // Verificação de correspondência exata (confiança 1,0)
        for (Produto p : produtos) {
            String nomeProduto = normalize(p.getProdutoDescricao());
            if (nomeNormalizado.equals(nomeProduto)) {
                return new MatchResult(p, 1.0);
            }
        }

        // Similaridade fuzzy — escolha o melhor; em caso de empate, prefira o nome mais longo
        for (Produto p : produtos) {
            String nomeProduto = normalize(p.getProdutoDescricao());
            double score = jaroWinkler.apply(nomeNormalizado, nomeProduto);
            int comprimento = nomeProduto.length();

            // Because the search starts at score 0 and length 0, a product with a non-empty name
            // is picked even at score 0.0. So produto is null only for empty input, and callers
            // must judge by confidence.
            boolean deveSubstituir = score > melhorScore
                    || (score == melhorScore && comprimento > melhorComprimento);

            if (deveSubstituir) {
                melhorScore = score;
                melhorProduto = p;
                melhorComprimento = comprimento;
            }
        }

        return new MatchResult(melhorProduto, melhorScore);
    }

    /**
     * Normaliza o texto: remove acentos e demais caracteres não ASCII
     * e converte para minúsculas.
     */
    private String normalize(String texto) {
        // A null description becomes "", so it can still be scored.
        if (texto == null) return "";
        // Remove acentos
        String semAcentos = Normalizer.normalize(texto, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
        // Minúsculas
        return semAcentos.toLowerCase();
    }
}
