/*
 * Wraps the payment-history item layout so callers get typed references to its card root, its
 * payment icon and its four text views without searching the hierarchy themselves. Both inflate
 * overloads end in bind, which looks up each required child in a fixed order and throws on the
 * first one that is absent. An instance holds only final references captured at bind time and is
 * read through its public fields and getRoot.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemPaymentHistoryBinding implements ViewBinding {
  /**
   * Root of the bound layout; bind casts the given view to a card, so a layout with a different
   * root type fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView iconPayment;

  @NonNull
  public final MaterialTextView tvPaymentAmount;

  @NonNull
  public final MaterialTextView tvPaymentDate;

  @NonNull
  public final MaterialTextView tvPaymentStatus;

  @NonNull
  public final MaterialTextView tvPaymentType;

  /**
   * Private, so every instance comes from bind, which has already confirmed that each argument was
   * found.
   */
  private ItemPaymentHistoryBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView iconPayment, @NonNull MaterialTextView tvPaymentAmount,
      @NonNull MaterialTextView tvPaymentDate, @NonNull MaterialTextView tvPaymentStatus,
      @NonNull MaterialTextView tvPaymentType) {
    this.rootView = rootView;
    this.iconPayment = iconPayment;
    this.tvPaymentAmount = tvPaymentAmount;
    this.tvPaymentDate = tvPaymentDate;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvPaymentType = tvPaymentType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes declared on the root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself, which bind
    // needs, while parent can still supply the root's layout parameters. When attachToParent is
    // true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_payment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentHistoryBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.iconPayment;
      ImageView iconPayment = ViewBindings.findChildViewById(rootView, id);
      if (iconPayment == null) {
        break missingId;
      }

      id = R.id.tvPaymentAmount;
      MaterialTextView tvPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentAmount == null) {
        break missingId;
      }

      id = R.id.tvPaymentDate;
      MaterialTextView tvPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDate == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatus;
      MaterialTextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tvPaymentType;
      MaterialTextView tvPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentType == null) {
        break missingId;
      }

      return new ItemPaymentHistoryBinding((MaterialCardView) rootView, iconPayment,
          tvPaymentAmount, tvPaymentDate, tvPaymentStatus, tvPaymentType);
    }
    // Reached only through a break, so id holds the first lookup that failed; if the icon is
    // present but tvPaymentAmount is absent, the message names tvPaymentAmount even when the later
    // views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
