package br.com.obrarex.ohfoodapp.Model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What one voice order gave: the raw transcription and one item per spoken segment, in order
 * (DialogVoiceOrder relies on the list index being the adapter position).
 */
@Getter
@AllArgsConstructor
public class VoiceOrderResult {

    private final String transcriptOriginal;
    private final List<VoiceOrderItem> items;

    /**
     * True when at least one item has a product and is confirmed or a suggestion, that is, when
     * the dialog has something the user can add to the cart.
     */
    public boolean hasAnyActionableItem() {
        if (items == null) {
            return false;
        }
        for (VoiceOrderItem item : items) {
            if (item != null && item.getProduto() != null
                    && (item.isConfirmed() || item.isSuggestion())) {
                return true;
            }
        }
        return false;
    }
}
