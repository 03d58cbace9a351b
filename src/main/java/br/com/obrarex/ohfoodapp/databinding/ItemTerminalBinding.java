/*
 * Binds the terminal row layout, a linear root with a single checkbox, exposing both as typed
 * references. inflate delegates to bind, which verifies the checkbox before constructing the
 * binding.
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

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemTerminalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox cbTerminal;

  private ItemTerminalBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox cbTerminal) {
    this.rootView = rootView;
    this.cbTerminal = cbTerminal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTerminalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTerminalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached for bind; the manual addView requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_terminal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTerminalBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // With only one lookup, a failure here means the error message can only name cbTerminal.
      id = R.id.cbTerminal;
      MaterialCheckBox cbTerminal = ViewBindings.findChildViewById(rootView, id);
      if (cbTerminal == null) {
        break missingId;
      }

      // The cast is the only check on the root type; a non-linear root throws ClassCastException
      // instead of the missing-view error.
      return new ItemTerminalBinding((LinearLayout) rootView, cbTerminal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
