/*
 * Binds the dialog_admin_password layout, a LinearLayout with cancel and save buttons, a password
 * TextInputEditText and its TextInputLayout. The inflate overloads build the tree and call bind,
 * which can also wrap a root inflated elsewhere. bind resolves the four views by id, stopping at
 * the first one missing. In that case it throws a NullPointerException with its resource name, and
 * otherwise it returns a binding with every field set.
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

public final class DialogAdminPasswordBinding implements ViewBinding {
  /**
   * Root view handed back by getRoot. bind requires the layout root to be a LinearLayout, since it
   * casts to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final TextInputEditText editTextAdminPassword;

  @NonNull
  public final TextInputLayout textInputSenha;

  private DialogAdminPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonSave,
      @NonNull TextInputEditText editTextAdminPassword, @NonNull TextInputLayout textInputSenha) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.editTextAdminPassword = editTextAdminPassword;
    this.textInputSenha = textInputSenha;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdminPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach. The resulting root is detached and has no layout
    // params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdminPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, and attaching happens in the addView
    // below. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_admin_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdminPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // The return inside this block is the only success path, so the statements after it run only
    // after a break.
    missingId: {
      // Checked first. If buttonCancel is absent, the error names it even when other views are
      // also missing.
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

      id = R.id.editTextAdminPassword;
      TextInputEditText editTextAdminPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextAdminPassword == null) {
        break missingId;
      }

      id = R.id.textInputSenha;
      TextInputLayout textInputSenha = ViewBindings.findChildViewById(rootView, id);
      if (textInputSenha == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException.
      return new DialogAdminPasswordBinding((LinearLayout) rootView, buttonCancel, buttonSave,
          editTextAdminPassword, textInputSenha);
    }
    // Converts the failed id to its full package:type/entry name. A missing textInputSenha yields
    // a message ending in id/textInputSenha.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
