/*
 * Binds the payment-method item layout, giving typed access to its card root, an icon, the frame
 * around that icon and a label. The root card also fills the paymentMethodCard field, so only
 * three children are actually searched for, in a fixed order that decides which missing view is
 * reported. Both inflate overloads funnel into bind, and instances expose their final references
 * through public fields and getRoot.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root here instead of
   * looking up a child, so this field has no missing-view check.
   */
  @NonNull
  public final MaterialCardView paymentMethodCard;

  @NonNull
  public final ImageView paymentMethodIcon;

  @NonNull
  public final FrameLayout paymentMethodIconChip;

  @NonNull
  public final MaterialTextView paymentMethodText;

  private ItemPaymentMethodBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView paymentMethodCard, @NonNull ImageView paymentMethodIcon,
      @NonNull FrameLayout paymentMethodIconChip, @NonNull MaterialTextView paymentMethodText) {
    this.rootView = rootView;
    this.paymentMethodCard = paymentMethodCard;
    this.paymentMethodIcon = paymentMethodIcon;
    this.paymentMethodIconChip = paymentMethodIconChip;
    this.paymentMethodText = paymentMethodText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below, so the view returned and passed to bind is the
    // layout root rather than parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a card throws ClassCastException
      // before any child is checked.
      MaterialCardView paymentMethodCard = (MaterialCardView) rootView;

      id = R.id.payment_method_icon;
      ImageView paymentMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodIcon == null) {
        break missingId;
      }

      id = R.id.payment_method_icon_chip;
      FrameLayout paymentMethodIconChip = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodIconChip == null) {
        break missingId;
      }

      id = R.id.payment_method_text;
      MaterialTextView paymentMethodText = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodText == null) {
        break missingId;
      }

      return new ItemPaymentMethodBinding((MaterialCardView) rootView, paymentMethodCard,
          paymentMethodIcon, paymentMethodIconChip, paymentMethodText);
    }
    // id names the first failed lookup; with the icon found but the chip absent, the message
    // carries the resource name of payment_method_icon_chip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
