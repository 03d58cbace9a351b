/*
 * Wraps an inflated fragment_settings_admin layout, whose root is a ScrollView, in typed, non-null
 * fields for its identified views. Those views are buttons, a checkbox, text inputs with their
 * TextInputLayout containers, two ConstraintLayout panels and several text views. inflate builds
 * the tree and passes its root to bind, which looks the views up by id in field declaration order.
 * If a view is absent, bind throws a NullPointerException naming the first id that is missing.
 * Nothing here reads or changes any view's state, so showing layoutLocked or layoutUnlocked and
 * reading the inputs are left to the code holding the binding.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** View Binding object wrapper for layout: fragment_settings_admin */
public final class FragmentSettingsAdminBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSaveAdmin;

  @NonNull
  public final MaterialButton btnUnlock;

  /**
   * A MaterialCheckBox; the binding only holds the reference and never sets or reads its checked
   * state.
   */
  @NonNull
  public final MaterialCheckBox cbUsaPos;

  /**
   * Most edit fields here have a TextInputLayout field with the same suffix, such as
   * etAdminPassword with tilAdminPassword. With the Material text-field library, hints and error
   * messages are set on the TextInputLayout, while the typed text is read from the edit field.
   */
  @NonNull
  public final TextInputEditText etAdminPassword;

  @NonNull
  public final TextInputEditText etCieloAccessToken;

  @NonNull
  public final TextInputEditText etCieloClientId;

  @NonNull
  public final TextInputEditText etIpAddress;

  @NonNull
  public final TextInputEditText etPosSerial;

  /**
   * layoutLocked and layoutUnlocked are both looked up unconditionally, so the layout must contain
   * both, whichever one is visible.
   */
  @NonNull
  public final ConstraintLayout layoutLocked;

  @NonNull
  public final ConstraintLayout layoutUnlocked;

  @NonNull
  public final TextInputLayout tilAdminPassword;

  @NonNull
  public final TextInputLayout tilCieloAccessToken;

  @NonNull
  public final TextInputLayout tilCieloClientId;

  @NonNull
  public final TextInputLayout tilIpAddress;

  /**
   * tilPosOperator has no TextInputEditText counterpart; its input field is the
   * AutoCompleteTextView tvPosOperator.
   */
  @NonNull
  public final TextInputLayout tilPosOperator;

  @NonNull
  public final TextInputLayout tilPosSerial;

  @NonNull
  public final TextView tvAdminTitle;

  @NonNull
  public final TextView tvLockedMsg;

  /**
   * As an AutoCompleteTextView it takes suggestions from an adapter given through setAdapter; the
   * binding sets none.
   */
  @NonNull
  public final AutoCompleteTextView tvPosOperator;

  private FragmentSettingsAdminBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnSaveAdmin, @NonNull MaterialButton btnUnlock,
      @NonNull MaterialCheckBox cbUsaPos, @NonNull TextInputEditText etAdminPassword,
      @NonNull TextInputEditText etCieloAccessToken, @NonNull TextInputEditText etCieloClientId,
      @NonNull TextInputEditText etIpAddress, @NonNull TextInputEditText etPosSerial,
      @NonNull ConstraintLayout layoutLocked, @NonNull ConstraintLayout layoutUnlocked,
      @NonNull TextInputLayout tilAdminPassword, @NonNull TextInputLayout tilCieloAccessToken,
      @NonNull TextInputLayout tilCieloClientId, @NonNull TextInputLayout tilIpAddress,
      @NonNull TextInputLayout tilPosOperator, @NonNull TextInputLayout tilPosSerial,
      @NonNull TextView tvAdminTitle, @NonNull TextView tvLockedMsg,
      @NonNull AutoCompleteTextView tvPosOperator) {
    this.rootView = rootView;
    this.btnSaveAdmin = btnSaveAdmin;
    this.btnUnlock = btnUnlock;
    this.cbUsaPos = cbUsaPos;
    this.etAdminPassword = etAdminPassword;
    this.etCieloAccessToken = etCieloAccessToken;
    this.etCieloClientId = etCieloClientId;
    this.etIpAddress = etIpAddress;
    this.etPosSerial = etPosSerial;
    this.layoutLocked = layoutLocked;
    this.layoutUnlocked = layoutUnlocked;
    this.tilAdminPassword = tilAdminPassword;
    this.tilCieloAccessToken = tilCieloAccessToken;
    this.tilCieloClientId = tilCieloClientId;
    this.tilIpAddress = tilIpAddress;
    this.tilPosOperator = tilPosOperator;
    this.tilPosSerial = tilPosSerial;
    this.tvAdminTitle = tvAdminTitle;
    this.tvLockedMsg = tvLockedMsg;
    this.tvPosOperator = tvPosOperator;
  }

  /**
   * Returns the ScrollView type rather than the plain View declared by ViewBinding.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container LayoutParams and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root for bind. If
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAdminBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break leaves id at the first failed lookup.
    // For example, if tilIpAddress is missing, id ends as R.id.tilIpAddress, tilPosOperator and
    // everything after it are never looked up, and the message names tilIpAddress.
    missingId: {
      id = R.id.btnSaveAdmin;
      // findChildViewById yields null when no view under rootView has this id, and that null
      // triggers the break.
      MaterialButton btnSaveAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAdmin == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      MaterialButton btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.cbUsaPos;
      MaterialCheckBox cbUsaPos = ViewBindings.findChildViewById(rootView, id);
      if (cbUsaPos == null) {
        break missingId;
      }

      id = R.id.etAdminPassword;
      TextInputEditText etAdminPassword = ViewBindings.findChildViewById(rootView, id);
      if (etAdminPassword == null) {
        break missingId;
      }

      id = R.id.etCieloAccessToken;
      TextInputEditText etCieloAccessToken = ViewBindings.findChildViewById(rootView, id);
      if (etCieloAccessToken == null) {
        break missingId;
      }

      id = R.id.etCieloClientId;
      TextInputEditText etCieloClientId = ViewBindings.findChildViewById(rootView, id);
      if (etCieloClientId == null) {
        break missingId;
      }

      id = R.id.etIpAddress;
      TextInputEditText etIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (etIpAddress == null) {
        break missingId;
      }

      id = R.id.etPosSerial;
      TextInputEditText etPosSerial = ViewBindings.findChildViewById(rootView, id);
      if (etPosSerial == null) {
        break missingId;
      }

      id = R.id.layoutLocked;
      ConstraintLayout layoutLocked = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocked == null) {
        break missingId;
      }

      id = R.id.layoutUnlocked;
      ConstraintLayout layoutUnlocked = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnlocked == null) {
        break missingId;
      }

      id = R.id.tilAdminPassword;
      TextInputLayout tilAdminPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilAdminPassword == null) {
        break missingId;
      }

      id = R.id.tilCieloAccessToken;
      TextInputLayout tilCieloAccessToken = ViewBindings.findChildViewById(rootView, id);
      if (tilCieloAccessToken == null) {
        break missingId;
      }

      id = R.id.tilCieloClientId;
      TextInputLayout tilCieloClientId = ViewBindings.findChildViewById(rootView, id);
      if (tilCieloClientId == null) {
        break missingId;
      }

      id = R.id.tilIpAddress;
      TextInputLayout tilIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilIpAddress == null) {
        break missingId;
      }

      id = R.id.tilPosOperator;
      TextInputLayout tilPosOperator = ViewBindings.findChildViewById(rootView, id);
      if (tilPosOperator == null) {
        break missingId;
      }

      id = R.id.tilPosSerial;
      TextInputLayout tilPosSerial = ViewBindings.findChildViewById(rootView, id);
      if (tilPosSerial == null) {
        break missingId;
      }

      id = R.id.tvAdminTitle;
      TextView tvAdminTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminTitle == null) {
        break missingId;
      }

      id = R.id.tvLockedMsg;
      TextView tvLockedMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvLockedMsg == null) {
        break missingId;
      }

      id = R.id.tvPosOperator;
      AutoCompleteTextView tvPosOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvPosOperator == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Many neighbours share a type, such as
      // the TextInputEditText and TextInputLayout runs, so swapping two of them would still
      // compile but bind the wrong views; keep both orders aligned when editing. The cast throws
      // ClassCastException if rootView is not a ScrollView.
      return new FragmentSettingsAdminBinding((ScrollView) rootView, btnSaveAdmin, btnUnlock,
          cbUsaPos, etAdminPassword, etCieloAccessToken, etCieloClientId, etIpAddress, etPosSerial,
          layoutLocked, layoutUnlocked, tilAdminPassword, tilCieloAccessToken, tilCieloClientId,
          tilIpAddress, tilPosOperator, tilPosSerial, tvAdminTitle, tvLockedMsg, tvPosOperator);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
