package br.com.obrarex.ohfoodapp.Printing;

/**
 * Conteúdo padrão de impressão para os módulos de POS.
 * Centraliza texto e instruções comuns (feed/corte) usados pelos drivers específicos.
 */
public class ReceiptPayload {

    /**
     * The text is stored exactly as given; null is not rejected here.
     */
    private final String text;
    /**
     * Lines to advance after the text. The 58mm formatter uses 3 for the empty slip and 4
     * otherwise.
     */
    private final int feedLines;
    private final boolean cutPaper;

    public ReceiptPayload(String text, int feedLines, boolean cutPaper) {
        this.text = text;
        this.feedLines = feedLines;
        this.cutPaper = cutPaper;
    }

    public String getText() { return text; }
    public int getFeedLines() { return feedLines; }
    public boolean isCutPaper() { return cutPaper; }
}
