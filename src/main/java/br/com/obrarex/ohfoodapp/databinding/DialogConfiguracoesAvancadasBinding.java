/*
 * Wraps the dialog_configuracoes_avancadas layout, whose root is a LinearLayout, exposing its two
 * buttons, the TextInputEditText and the TextInputLayout that holds it. Either inflate overload
 * inflates the layout and hands the root to bind. bind checks the four ids in order and builds the
 * object only when all of them exist; otherwise it throws naming the first missing one.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogConfiguracoesAvancadasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final TextInputEditText editTextNumeroMesa;

  @NonNull
  public final TextInputLayout textInputMesa;

  private DialogConfiguracoesAvancadasBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonSave,
      @NonNull TextInputEditText editTextNumeroMesa, @NonNull TextInputLayout textInputMesa) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.editTextNumeroMesa = editTextNumeroMesa;
    this.textInputMesa = textInputMesa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfiguracoesAvancadasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfiguracoesAvancadasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root and not parent. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_configuracoes_avancadas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the LinearLayout root of this layout; any other root type throws ClassCastException at
   * the cast.
   */
  @NonNull
  public static DialogConfiguracoesAvancadasBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported. With both buttonSave and textInputMesa absent,
      // only buttonSave appears in the message.
      id = R.id.buttonCancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.editTextNumeroMesa;
      TextInputEditText editTextNumeroMesa = ViewBindings.findChildViewById(rootView, id);
      if (editTextNumeroMesa == null) {
        break missingId;
      }

      id = R.id.textInputMesa;
      TextInputLayout textInputMesa = ViewBindings.findChildViewById(rootView, id);
      if (textInputMesa == null) {
        break missingId;
      }

      return new DialogConfiguracoesAvancadasBinding((LinearLayout) rootView, buttonCancel,
          buttonSave, editTextNumeroMesa, textInputMesa);
    }
    // Turns the remembered id into its full resource name, so the exception message names the
    // view, for example ending in id/editTextNumeroMesa.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
