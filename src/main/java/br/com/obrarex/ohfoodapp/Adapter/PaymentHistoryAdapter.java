/*
 * Shows a list of payment records in a RecyclerView, one row per PaymentResponse, and forwards
 * taps on a row to a listener the caller supplies. The adapter holds the caller's list and
 * listener, and onBindViewHolder hands both to the ViewHolder. The holder's bind method fills in
 * amount, date, card type and status, then installs the click handler. The list is read at bind
 * time, so the caller has to notify the adapter after changing it.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Model.PaymentResponse;
import br.com.obrarex.ohfoodapp.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder> {
    
    /**
     * Kept by reference, not copied; its size and contents are read on every count query and bind.
     */
    private final List<PaymentResponse> payments;
    private final OnPaymentClickListener listener;

    public interface OnPaymentClickListener {
        void onPaymentClick(PaymentResponse response);
    }

    public PaymentHistoryAdapter(List<PaymentResponse> payments, OnPaymentClickListener listener) {
        this.payments = payments;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes straight into the list, and the row's payment goes to the holder
        // together with the one shared listener.
        PaymentResponse payment = payments.get(position);
        holder.bind(payment, listener);
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    /**
     * Looks up the four text views once, at inflation, so that bind can reuse them each time the
     * row is recycled.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvPaymentAmount;
        private final TextView tvPaymentDate;
        private final TextView tvPaymentType;
        private final TextView tvPaymentStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPaymentAmount = itemView.findViewById(R.id.tvPaymentAmount);
            tvPaymentDate = itemView.findViewById(R.id.tvPaymentDate);
            tvPaymentType = itemView.findViewById(R.id.tvPaymentType);
            tvPaymentStatus = itemView.findViewById(R.id.tvPaymentStatus);
        }

        @SuppressLint("SetTextI18n")
        public void bind(PaymentResponse payment, OnPaymentClickListener listener) {
            // Valor
            tvPaymentAmount.setText(payment.getFormattedAmount());

            // Data/Hora
            if (payment.getAuthorizationDateTime() != null) {
                // A new formatter is built on every bind, giving day/month/year with 24-hour time
                // and seconds in the device's default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                String dateStr = sdf.format(payment.getAuthorizationDateTime());
                tvPaymentDate.setText(dateStr);
            } else {
                tvPaymentDate.setText(itemView.getContext().getString(R.string.date_not_available));
            }

            // Tipo
            String type = payment.getType();
            if (type != null) {
                // Matching ignores case, so "credit" or "Credit" also get the localized
                // credit-card label, while any other non-null type is shown exactly as received.
                if (type.equalsIgnoreCase("CREDIT")) {
                    tvPaymentType.setText(itemView.getContext().getString(R.string.credit_card));
                } else if (type.equalsIgnoreCase("DEBIT")) {
                    tvPaymentType.setText(itemView.getContext().getString(R.string.debit_card));
                } else {
                    tvPaymentType.setText(type);
                }
            } else {
                tvPaymentType.setText(itemView.getContext().getString(R.string.type_not_available));
            }

            // Status
            if (payment.isSuccess() && !payment.isEstornado()) {
                tvPaymentStatus.setText(itemView.getContext().getString(R.string.approved));
                tvPaymentStatus.setBackgroundResource(R.drawable.approved_background);
                tvPaymentStatus.setTextColor(itemView.getContext().getResources().getColor(android.R.color.white));
            } else {
                // Both non-approved cases share the declined background, and for the label a
                // reversal takes precedence over a plain decline.
                if (payment.isEstornado()) {
                    tvPaymentStatus.setText(itemView.getContext().getString(R.string.estornado));
                } else {
                    tvPaymentStatus.setText(itemView.getContext().getString(R.string.declined));
                }
                tvPaymentStatus.setBackgroundResource(R.drawable.declined_background);
                tvPaymentStatus.setTextColor(itemView.getContext().getResources().getColor(android.R.color.white));
            }

            // Click listener
            itemView.setOnClickListener(v -> listener.onPaymentClick(payment));
        }
    }
}
