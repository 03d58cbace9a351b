/*
 * Binds a list-item layout whose card root also serves as paymentMethodCard, exposing a nested
 * linear layout, a radio button and a label as typed references. Both inflate overloads lead into
 * bind, which casts the root first and then checks three children in a fixed order. Instances keep
 * only final references and are read through public fields and getRoot.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView; bind fills it from the cast root rather than a child lookup, so it
   * can never be the view reported as missing.
   */
  @NonNull
  public final MaterialCardView paymentMethodCard;

  @NonNull
  public final LinearLayout paymentMethodLayout;

  @NonNull
  public final RadioButton paymentMethodRadio;

  @NonNull
  public final MaterialTextView paymentMethodText;

  private ListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView paymentMethodCard, @NonNull LinearLayout paymentMethodLayout,
      @NonNull RadioButton paymentMethodRadio, @NonNull MaterialTextView paymentMethodText) {
    this.rootView = rootView;
    this.paymentMethodCard = paymentMethodCard;
    this.paymentMethodLayout = paymentMethodLayout;
    this.paymentMethodRadio = paymentMethodRadio;
    this.paymentMethodText = paymentMethodText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the root unattached so bind receives the card itself; addView below is
    // called only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // Casting first means a root that is not a MaterialCardView throws ClassCastException before
      // any child is checked.
      MaterialCardView paymentMethodCard = (MaterialCardView) rootView;

      id = R.id.payment_method_layout;
      LinearLayout paymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLayout == null) {
        break missingId;
      }

      id = R.id.payment_method_radio;
      RadioButton paymentMethodRadio = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodRadio == null) {
        break missingId;
      }

      id = R.id.payment_method_text;
      MaterialTextView paymentMethodText = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodText == null) {
        break missingId;
      }

      return new ListItemBinding((MaterialCardView) rootView, paymentMethodCard,
          paymentMethodLayout, paymentMethodRadio, paymentMethodText);
    }
    // Reached only by a break; if the layout is present but the radio is absent, id equals
    // payment_method_radio and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
