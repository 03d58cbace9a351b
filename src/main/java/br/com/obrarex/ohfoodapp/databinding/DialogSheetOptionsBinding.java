/*
 * Wraps the dialog_sheet_options layout, a LinearLayout root with two child views:
 * llOptionsContainer, a LinearLayout, and tvTitle, a TextView. inflate builds the tree and passes
 * it to bind. bind looks up both children in a fixed order and returns a binding only when both
 * are found; otherwise it throws with the first missing id.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

public final class DialogSheetOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llOptionsContainer;

  @NonNull
  public final TextView tvTitle;

  private DialogSheetOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llOptionsContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llOptionsContainer = llOptionsContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sheet_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetOptionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // llOptionsContainer is checked before tvTitle, so when both are absent the message names
      // llOptionsContainer.
      id = R.id.llOptionsContainer;
      LinearLayout llOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOptionsContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // even though both children were found.
      return new DialogSheetOptionsBinding((LinearLayout) rootView, llOptionsContainer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
