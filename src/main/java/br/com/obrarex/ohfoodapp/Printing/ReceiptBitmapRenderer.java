package br.com.obrarex.ohfoodapp.Printing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Renderiza texto monoespaçado em Bitmap para impressoras térmicas que não possuem fonte própria.
 * Sempre usa largura fixa de 384px (58mm) e margens confortáveis.
 */
public final class ReceiptBitmapRenderer {

    // coluna padrão adotada pelo restante da impressão (58mm)
    private static final int COLS = 32;
    // largura física da maioria das térmicas de 58mm
    private static final int WIDTH_PX = 384;
    private static final int PADDING_X = 8;
    private static final int PADDING_TOP = 8;
    private static final int PADDING_BOTTOM = 24;

    private ReceiptBitmapRenderer() {}

    /**
     * Converte o texto gerado pelos formatadores em bitmap otimizado para impressão térmica.
     * Ajusta o tamanho da fonte para que COLS caracteres ocupem a largura útil e mantém fundo branco.
     */
    public static Bitmap render(String text) {
        // The -1 limit keeps trailing empty strings, so trailing newlines still add blank lines of
        // height.
        String[] lines = (text == null ? "" : text).split("\n", -1);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        p.setTypeface(Typeface.MONOSPACE);
        p.setSubpixelText(true);
        // 24 is only a probe size used for measuring.
        p.setTextSize(24);

        float targetWidth = WIDTH_PX - (PADDING_X * 2);
        String probe = repeat('0', COLS);
        float textWidth = p.measureText(probe);
        // Scales the font so 32 monospace characters fill 368 px. If the probe measures 460 px,
        // the size becomes 24 × 368 / 460 = 19.2.
        float sizePx = 24f * (targetWidth / textWidth);
        p.setTextSize(sizePx);

        Paint.FontMetrics fm = p.getFontMetrics();

        // Altura da linha com espaçamento extra proporcional ao tamanho da fonte.
        float rawLineHeight = (fm.descent - fm.ascent);
        // Adds 18% of the font size as spacing between lines.
        float lineHeight = rawLineHeight + (sizePx * 0.18f);

        int totalHeight = Math.round(PADDING_TOP + (lines.length * lineHeight) + PADDING_BOTTOM);

        // At least 1 px high, since createBitmap rejects a zero height.
        Bitmap bmp = Bitmap.createBitmap(WIDTH_PX, totalHeight > 0 ? totalHeight : 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // ARGB_8888 bitmaps start transparent, so the background is filled white first.
        canvas.drawColor(Color.WHITE);

        float x = PADDING_X;
        // Linha de base da primeira linha logo abaixo da margem superior.
        float y = PADDING_TOP - fm.ascent;

        for (String line : lines) {
            // Lines wider than 32 columns are not wrapped here and run past the bitmap edge.
            canvas.drawText(line, x, y, p);
            y += lineHeight;
        }
        return bmp;
    }

    private static String repeat(char ch, int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(ch);
        return sb.toString();
    }
}
