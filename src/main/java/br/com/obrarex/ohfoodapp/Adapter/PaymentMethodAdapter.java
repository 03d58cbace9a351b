/*
 * Shows payment-method labels as selectable cards with an icon, highlights one selected position
 * and can disable all items. Selection is driven from outside through setSelectedPosition, which
 * rebinds only the old and new rows, while setEnabled rebinds every row. Each bind resolves theme
 * colors by attribute name and styles the card as selected or not. It then installs a click
 * handler that checks the enabled flag and an adapter-wide debounce before calling the listener. A
 * click does not change the selection by itself; the listener has to call setSelectedPosition.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.ViewHolder> {

    private final List<String> paymentMethods;
    private final OnItemClickListener onItemClickListener;
    // Controla se os itens podem ser clicados.
    private boolean itemsEnabled = true;
    /**
     * -1 means that no row is selected.
     */
    private int selectedPosition = -1;
    // Timestamp (ms) do último clique dentro da janela de debounce.
    private static final long DEBOUNCE_MS = 700L;
    /**
     * One value shared by all rows, so the debounce applies across the whole list rather than per
     * item; it is updated only when a click is accepted.
     */
    private long ultimoCliqueMs = 0L;

    public interface OnItemClickListener {
        void onItemClick(int position, String paymentMethod);
    }

    public PaymentMethodAdapter(Context context, List<String> paymentMethods, OnItemClickListener onItemClickListener) {
        this.paymentMethods = paymentMethods;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every row so alpha and clickable state follow the flag, and
     * because the click handler reads this field at click time, blocking takes effect even before
     * the rebind finishes.
     */
    public void setEnabled(boolean enabled) {
        this.itemsEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Notifies both the previous and the new row so each restyles. For example, moving from 2 to 5
     * rebinds only rows 2 and 5, and passing -1 just clears the old highlight.
     */
    public void setSelectedPosition(int position) {
        int previousSelected = selectedPosition;
        selectedPosition = position;
        if (previousSelected != -1) {
            notifyItemChanged(previousSelected);
        }
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_method, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String paymentMethod = paymentMethods.get(position);
        holder.textView.setText(paymentMethod);

        // Pick an appropriate icon based on payment method label.
        int iconRes;
        // PIX, DINHEIRO and VOUCHER are matched ignoring case, while the card checks mix contains
        // and case-insensitive equality; any label not matched falls back to the card icon.
        if (paymentMethod.equalsIgnoreCase("PIX")) {
            iconRes = R.drawable.ic_payment_pix;
        } else if (paymentMethod.equalsIgnoreCase("DINHEIRO")) {
            iconRes = R.drawable.baseline_attach_money_24;
        } else if (paymentMethod.equalsIgnoreCase("VOUCHER")) {
            iconRes = R.drawable.ic_payment_voucher;
        } else if (paymentMethod.contains("DÉBITO")
                || paymentMethod.equalsIgnoreCase("CRÉDITO") || paymentMethod.contains("CREDITO")) {
            iconRes = R.drawable.ic_payment_card;
        } else {
            iconRes = R.drawable.ic_payment_card;
        }
        holder.iconView.setImageResource(iconRes);

        boolean selected = position == selectedPosition;

        Context ctx = holder.itemView.getContext();
        // Colors are resolved from the row's theme on every bind, and an attribute that cannot be
        // found or resolved yields 0.
        int colorPrimary = getColorFromAttr(ctx, "colorPrimary");
        int colorOnPrimary = getColorFromAttr(ctx, "colorOnPrimary");
        int colorSurface = getColorFromAttr(ctx, "colorSurface");
        int colorOnSurface = getColorFromAttr(ctx, "colorOnSurface");
        int colorOutlineVariant = getColorFromAttr(ctx, "colorOutlineVariant");

        // Both branches set background, stroke width, elevation, chip tint, icon tint and text
        // color, so a recycled card does not keep the previous state's look.
        if (selected) {
            holder.cardView.setCardBackgroundColor(colorPrimary);
            holder.cardView.setStrokeWidth(0);
            holder.cardView.setCardElevation(dpToPx(ctx, 3));
            // withAlpha keeps the RGB and swaps in alpha 0x33: on-primary 0xFFFFFFFF becomes
            // 0x33FFFFFF, a translucent chip over the primary card.
            holder.iconChip.setBackgroundTintList(ColorStateList.valueOf(withAlpha(colorOnPrimary, 0x33)));
            holder.iconView.setImageTintList(ColorStateList.valueOf(colorOnPrimary));
            holder.textView.setTextColor(colorOnPrimary);
        } else {
            holder.cardView.setCardBackgroundColor(colorSurface);
            holder.cardView.setStrokeColor(colorOutlineVariant);
            holder.cardView.setStrokeWidth(dpToPx(ctx, 1));
            holder.cardView.setCardElevation(0);
            holder.iconChip.setBackgroundTintList(ColorStateList.valueOf(withAlpha(colorPrimary, 0x1F)));
            holder.iconView.setImageTintList(ColorStateList.valueOf(colorPrimary));
            holder.textView.setTextColor(colorOnSurface);
        }

        // Quando desabilitado, dá feedback visual de item inativo (cor "muted") e bloqueia cliques.
        holder.cardView.setAlpha(itemsEnabled ? 1f : 0.5f);

        // The lambda captures the position and label from this bind, while itemsEnabled and the
        // listener null check are evaluated only when the click happens.
        holder.itemView.setOnClickListener(v -> {
            if (!itemsEnabled || onItemClickListener == null) {
                return;
            }
            long nowMs = SystemClock.elapsedRealtime();
            // Example: after an accepted click at 10,000 ms, a click at 10,400 ms is dropped (400
            // < 700), and one at 10,800 ms passes (800 ≥ 700).
            if (nowMs - ultimoCliqueMs < DEBOUNCE_MS) {
                return; // descarta clique rápido sequencial
            }
            ultimoCliqueMs = nowMs;
            onItemClickListener.onItemClick(position, paymentMethod);
        });

        holder.cardView.setClickable(itemsEnabled);
        holder.cardView.setFocusable(itemsEnabled);
    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    /**
     * Looks the attribute up by name in the app package, then in the Material library package,
     * then in the platform. It returns 0 when none of them defines the attribute or the theme
     * holds no value for it. resolveAttribute follows references, so data holds the final value.
     */
    private int getColorFromAttr(Context context, String attrName) {
        int attrResId = context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        if (attrResId == 0) {
            attrResId = context.getResources().getIdentifier(attrName, "attr", "com.google.android.material");
        }
        if (attrResId == 0) {
            attrResId = context.getResources().getIdentifier(attrName, "attr", "android");
        }
        if (attrResId == 0) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attrResId, typedValue, true)) {
            return typedValue.data;
        }
        return 0;
    }

    /**
     * Scales dp by the display density and truncates to int; for example, 3 dp at density 2.0
     * gives 6 px.
     */
    private int dpToPx(Context context, int dp) {
        return (int) android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Replaces the top byte of an ARGB color; for example, color 0xFF6200EE with alpha 0x1F gives
     * 0x1F6200EE.
     */
    private static int withAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardView;
        MaterialTextView textView;
        ImageView iconView;
        android.widget.FrameLayout iconChip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.payment_method_card);
            textView = itemView.findViewById(R.id.payment_method_text);
            iconView = itemView.findViewById(R.id.payment_method_icon);
            iconChip = itemView.findViewById(R.id.payment_method_icon_chip);
        }
    }
}
