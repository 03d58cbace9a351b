package br.com.obrarex.ohfoodapp.Model;

import java.math.BigDecimal;
import java.util.List;

import br.com.obrarex.ohfoodapp.Service.VoiceOrderFuzzyMatcher;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One spoken segment matched against the catalogue (built by VoiceOrderInteractor). produto is the
 * best match and is null only for an empty segment; confidence is its Jaro-Winkler score, and the
 * cut-offs of VoiceOrderFuzzyMatcher turn it into confirmed (added to the cart as is), suggestion
 * (added only when the user ticks it) or neither.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class VoiceOrderItem {

    private Produto produto;
    private String textoOriginal;
    private BigDecimal quantidade;
    private double confidence;
    private List<String> observacoesLivres;
    private boolean temPerguntasObrigatorias;

    /**
     * Score at or above CONFIDENCE_THRESHOLD (0.75).
     */
    public boolean isConfirmed() {
        return confidence >= VoiceOrderFuzzyMatcher.CONFIDENCE_THRESHOLD;
    }

    /**
     * Score at or above CONFIDENCE_SUGGESTION (0.60) but below CONFIDENCE_THRESHOLD, so an item is
     * never both confirmed and a suggestion.
     */
    public boolean isSuggestion() {
        return confidence >= VoiceOrderFuzzyMatcher.CONFIDENCE_SUGGESTION
                && confidence < VoiceOrderFuzzyMatcher.CONFIDENCE_THRESHOLD;
    }
}
