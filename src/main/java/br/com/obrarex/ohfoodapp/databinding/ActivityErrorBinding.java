/*
 * Binds the activity_error layout, a ConstraintLayout root with a restart button, an image and
 * three text views, to public fields. inflate produces the view tree and passes it to bind. bind
 * looks up the five children by ID and either returns the binding or throws naming the first one
 * it could not find.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRestart;

  @NonNull
  public final ImageView imgError;

  @NonNull
  public final TextView txtErrorDetail;

  @NonNull
  public final TextView txtErrorMessage;

  @NonNull
  public final TextView txtErrorTitle;

  private ActivityErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRestart, @NonNull ImageView imgError,
      @NonNull TextView txtErrorDetail, @NonNull TextView txtErrorMessage,
      @NonNull TextView txtErrorTitle) {
    this.rootView = rootView;
    this.btnRestart = btnRestart;
    this.imgError = imgError;
    this.txtErrorDetail = txtErrorDetail;
    this.txtErrorMessage = txtErrorMessage;
    this.txtErrorTitle = txtErrorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater for layout params, but attach is always false there. The view
   * is added by hand only when attachToParent is true, so that case needs a non-null parent.
   */
  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The order of lookups decides what is reported. If imgError and txtErrorTitle are both
    // absent, id is R.id.imgError when the block exits, so only that one appears in the message.
    missingId: {
      id = R.id.btnRestart;
      MaterialButton btnRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnRestart == null) {
        break missingId;
      }

      id = R.id.imgError;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.txtErrorDetail;
      TextView txtErrorDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDetail == null) {
        break missingId;
      }

      id = R.id.txtErrorMessage;
      TextView txtErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorMessage == null) {
        break missingId;
      }

      id = R.id.txtErrorTitle;
      TextView txtErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view. The cast makes a root of any type other
      // than ConstraintLayout fail with ClassCastException.
      return new ActivityErrorBinding((ConstraintLayout) rootView, btnRestart, imgError,
          txtErrorDetail, txtErrorMessage, txtErrorTitle);
    }
    // The message carries the resource name, not the integer, for the ID that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
