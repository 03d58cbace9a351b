/*
 * Binds the voice-order result row, giving typed access to its linear root and five children: a
 * checkbox, a chip group, a single chip, an image and a text view. Both inflate overloads pass the
 * new hierarchy to bind, which searches for the children one by one and stops at the first absent
 * one. The resulting instance keeps final references only, so code that fills the row reads them
 * directly from the public fields.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ItemVoiceOrderResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxConfirmar;

  @NonNull
  public final ChipGroup chipGroupObservacoes;

  /**
   * Declared separately from chipGroupObservacoes, so bind finds this chip by its own id wherever
   * it sits under the root.
   */
  @NonNull
  public final Chip chipPerguntasObrigatorias;

  @NonNull
  public final ImageView imgConfidenceIcon;

  @NonNull
  public final TextView txtVoiceItemDescricao;

  private ItemVoiceOrderResultBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxConfirmar, @NonNull ChipGroup chipGroupObservacoes,
      @NonNull Chip chipPerguntasObrigatorias, @NonNull ImageView imgConfidenceIcon,
      @NonNull TextView txtVoiceItemDescricao) {
    this.rootView = rootView;
    this.checkboxConfirmar = checkboxConfirmar;
    this.chipGroupObservacoes = chipGroupObservacoes;
    this.chipPerguntasObrigatorias = chipPerguntasObrigatorias;
    this.imgConfidenceIcon = imgConfidenceIcon;
    this.txtVoiceItemDescricao = txtVoiceItemDescricao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceOrderResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceOrderResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the row root that bind expects; when
    // attachToParent is true the code calls addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_voice_order_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceOrderResultBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups run in declaration order, and this order decides which id is reported: if both the
      // chip group and the image are absent, the error names the chip group.
      id = R.id.checkboxConfirmar;
      CheckBox checkboxConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (checkboxConfirmar == null) {
        break missingId;
      }

      id = R.id.chipGroupObservacoes;
      ChipGroup chipGroupObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupObservacoes == null) {
        break missingId;
      }

      id = R.id.chipPerguntasObrigatorias;
      Chip chipPerguntasObrigatorias = ViewBindings.findChildViewById(rootView, id);
      if (chipPerguntasObrigatorias == null) {
        break missingId;
      }

      id = R.id.imgConfidenceIcon;
      ImageView imgConfidenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgConfidenceIcon == null) {
        break missingId;
      }

      id = R.id.txtVoiceItemDescricao;
      TextView txtVoiceItemDescricao = ViewBindings.findChildViewById(rootView, id);
      if (txtVoiceItemDescricao == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a layout whose root is not a
      // LinearLayout passes every lookup and then fails with ClassCastException.
      return new ItemVoiceOrderResultBinding((LinearLayout) rootView, checkboxConfirmar,
          chipGroupObservacoes, chipPerguntasObrigatorias, imgConfidenceIcon, txtVoiceItemDescricao);
    }
    // id still holds the value set just before the failing lookup, which getResourceName turns
    // into a readable name of the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
