/*
 * Holds typed references to the root LinearLayout and three MaterialButtons of the
 * dialog_forma_venda_chooser layout. Both inflate methods end in bind, which resolves the buttons
 * by id and throws if any is absent.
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

/**
 * View binding do dialog_forma_venda_chooser.xml.
 */
public final class DialogFormaVendaChooserBinding implements ViewBinding {
  /**
   * Root of the bound layout, cast from the view given to bind, so the layout root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnChooserCancel;

  @NonNull
  public final MaterialButton btnChooserScan;

  @NonNull
  public final MaterialButton btnChooserValue;

  /**
   * Private, so instances come only from bind after all three buttons have been found.
   */
  private DialogFormaVendaChooserBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnChooserCancel, @NonNull MaterialButton btnChooserScan,
      @NonNull MaterialButton btnChooserValue) {
    this.rootView = rootView;
    this.btnChooserCancel = btnChooserCancel;
    this.btnChooserScan = btnChooserScan;
    this.btnChooserValue = btnChooserValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFormaVendaChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFormaVendaChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root. When attachToParent is true, parent
    // must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.dialog_forma_venda_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFormaVendaChooserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it holding the first id that was not found,
    // in the order cancel, scan, value.
    missingId: {
      id = R.id.btnChooserCancel;
      MaterialButton btnChooserCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnChooserCancel == null) {
        break missingId;
      }

      id = R.id.btnChooserScan;
      MaterialButton btnChooserScan = ViewBindings.findChildViewById(rootView, id);
      if (btnChooserScan == null) {
        break missingId;
      }

      id = R.id.btnChooserValue;
      MaterialButton btnChooserValue = ViewBindings.findChildViewById(rootView, id);
      if (btnChooserValue == null) {
        break missingId;
      }

      // Reached only when all three buttons are non-null. The root cast throws ClassCastException
      // for any other root type.
      return new DialogFormaVendaChooserBinding((LinearLayout) rootView, btnChooserCancel,
          btnChooserScan, btnChooserValue);
    }
    // The resource name turns the numeric id into readable package:type/entry text for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
