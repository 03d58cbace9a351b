/*
 * Wraps the dialog_ui_alert layout, a LinearLayout root with ten named views under it: two
 * MaterialButtons, a Space, a LinearLayout, two FrameLayouts, an ImageView, two TextViews and a
 * CircularProgressIndicator. inflate builds the tree and calls bind. bind looks each view up in
 * alphabetical order of id name, keeps them in locals, and builds the binding only when none is
 * missing.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class DialogUiAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space uiAlertButtonSpace;

  @NonNull
  public final LinearLayout uiAlertButtons;

  @NonNull
  public final MaterialButton uiAlertCancel;

  @NonNull
  public final MaterialButton uiAlertConfirm;

  @NonNull
  public final FrameLayout uiAlertCustomContainer;

  @NonNull
  public final ImageView uiAlertIcon;

  @NonNull
  public final FrameLayout uiAlertIconContainer;

  @NonNull
  public final TextView uiAlertMessage;

  @NonNull
  public final CircularProgressIndicator uiAlertProgress;

  @NonNull
  public final TextView uiAlertTitle;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so each field is non-null
   * for the binding's whole life.
   */
  private DialogUiAlertBinding(@NonNull LinearLayout rootView, @NonNull Space uiAlertButtonSpace,
      @NonNull LinearLayout uiAlertButtons, @NonNull MaterialButton uiAlertCancel,
      @NonNull MaterialButton uiAlertConfirm, @NonNull FrameLayout uiAlertCustomContainer,
      @NonNull ImageView uiAlertIcon, @NonNull FrameLayout uiAlertIconContainer,
      @NonNull TextView uiAlertMessage, @NonNull CircularProgressIndicator uiAlertProgress,
      @NonNull TextView uiAlertTitle) {
    this.rootView = rootView;
    this.uiAlertButtonSpace = uiAlertButtonSpace;
    this.uiAlertButtons = uiAlertButtons;
    this.uiAlertCancel = uiAlertCancel;
    this.uiAlertConfirm = uiAlertConfirm;
    this.uiAlertCustomContainer = uiAlertCustomContainer;
    this.uiAlertIcon = uiAlertIcon;
    this.uiAlertIconContainer = uiAlertIconContainer;
    this.uiAlertMessage = uiAlertMessage;
    this.uiAlertProgress = uiAlertProgress;
    this.uiAlertTitle = uiAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUiAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the tree stays detached and its root gets no
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUiAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the optional parent is used for layout parameters, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_ui_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUiAlertBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Adding a view to this binding needs a lookup here, a new field and a matching constructor
      // parameter; the message reports whichever missing id comes first in this sequence, e.g.
      // uiAlertButtonSpace before uiAlertTitle.
      id = R.id.uiAlertButtonSpace;
      Space uiAlertButtonSpace = ViewBindings.findChildViewById(rootView, id);
      if (uiAlertButtonSpace == null) {
        break missingId;
      }

      id = R.id.uiAlertButtons;
      LinearLayout uiAlertButtons = ViewBindings.findChildViewById(rootView, id);
      if (uiAlertButtons == null) {
        break missingId;
      }

      id = R.id.uiAlertCancel;
      MaterialButton uiAlertCancel = ViewBindings.findChildViewById(rootView, id);
      if (uiAlertCancel == null) {
        break missingId;
      }

      id = R.id.uiAlertConfirm;
      MaterialButton uiAlertConfirm = ViewBindings.findChildViewById(rootView, id);
      if (uiAlertConfirm == null) {
        break missingId;
      }

      id = R.id.uiAlertCustomContainer;
      FrameLayout uiAlertCustomContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiAlertCustomContainer == null) {
        break missingId;
      }

      id = R.id.uiAlertIcon;
      ImageView uiAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiAlertIcon == null) {
        break missingId;
      }

      id = R.id.uiAlertIconContainer;
      FrameLayout uiAlertIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiAlertIconContainer == null) {
        break missingId;
      }

      id = R.id.uiAlertMessage;
      TextView uiAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (uiAlertMessage == null) {
        break missingId;
      }

      id = R.id.uiAlertProgress;
      // A view under this id of another class would fail the implicit cast with
      // ClassCastException, not with the missing-view message.
      CircularProgressIndicator uiAlertProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiAlertProgress == null) {
        break missingId;
      }

      id = R.id.uiAlertTitle;
      TextView uiAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiAlertTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups, so a root of another type
      // passes every check and then throws ClassCastException.
      return new DialogUiAlertBinding((LinearLayout) rootView, uiAlertButtonSpace, uiAlertButtons,
          uiAlertCancel, uiAlertConfirm, uiAlertCustomContainer, uiAlertIcon, uiAlertIconContainer,
          uiAlertMessage, uiAlertProgress, uiAlertTitle);
    }
    // The message carries the full resource name, e.g.
    // br.com.obrarex.ohfoodapp:id/uiAlertTitle. The error is thrown as
    // NullPointerException, so callers catching it see that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
