/*
 * Binds the dialog_ip_address layout. Its LinearLayout root holds two MaterialButtons and a
 * TextInputEditText, and bind resolves all three by id. inflate passes the inflated root into
 * bind. Any missing view aborts the binding with an exception naming its id.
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

public final class DialogIpAddressBinding implements ViewBinding {
  /**
   * Root of the bound layout; bind casts the view it is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonSave;

  /**
   * Bound by id editTextIpAddress, and typed as TextInputEditText by the assignment cast in bind.
   */
  @NonNull
  public final TextInputEditText editTextIpAddress;

  /**
   * Private, so every instance comes from bind with all three views found.
   */
  private DialogIpAddressBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonSave,
      @NonNull TextInputEditText editTextIpAddress) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.editTextIpAddress = editTextIpAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIpAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIpAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. When attachToParent is
    // true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_ip_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIpAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out with id still set to the missing view's id, checked in the
    // order buttonCancel, buttonSave, editTextIpAddress.
    missingId: {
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

      id = R.id.editTextIpAddress;
      TextInputEditText editTextIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (editTextIpAddress == null) {
        break missingId;
      }

      // Reached only if all three views exist. The root cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new DialogIpAddressBinding((LinearLayout) rootView, buttonCancel, buttonSave,
          editTextIpAddress);
    }
    // The full resource name of the missing id makes the NullPointerException message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
