/*
 * Holds typed references to the views of the dialog_observacao layout: a RelativeLayout root, a
 * RecyclerView, two buttons, a CardView and a TextInputLayout. bind finds all five children by id
 * and builds the instance only when every one is present; otherwise it throws an exception naming
 * the first missing id. The inflate methods inflate the layout detached, optionally attach it to a
 * parent, and then delegate to bind.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogObservacaoBinding implements ViewBinding {
  /**
   * Root of the bound layout; bind casts its argument to RelativeLayout, so the layout root must
   * be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from id LstViewObservacao. The field's capitalised name matches that id exactly.
   */
  @NonNull
  public final RecyclerView LstViewObservacao;

  /**
   * Declared as a plain Button, while btnFecharObservacao must be a MaterialButton, so the two ids
   * have different type requirements in the layout.
   */
  @NonNull
  public final Button btnComplementosObs;

  @NonNull
  public final MaterialButton btnFecharObservacao;

  @NonNull
  public final CardView idCVCategory;

  @NonNull
  public final TextInputLayout txtAddObs;

  /**
   * Private, so instances come only from bind with all five views present.
   */
  private DialogObservacaoBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView LstViewObservacao, @NonNull Button btnComplementosObs,
      @NonNull MaterialButton btnFecharObservacao, @NonNull CardView idCVCategory,
      @NonNull TextInputLayout txtAddObs) {
    this.rootView = rootView;
    this.LstViewObservacao = LstViewObservacao;
    this.btnComplementosObs = btnComplementosObs;
    this.btnFecharObservacao = btnFecharObservacao;
    this.idCVCategory = idCVCategory;
    this.txtAddObs = txtAddObs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogObservacaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogObservacaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root needed by bind. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_observacao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogObservacaoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order, and a break leaves id set to the first id that was not
    // found.
    missingId: {
      id = R.id.LstViewObservacao;
      // The generic lookup is cast to RecyclerView at this assignment, so a view of another type
      // with this id throws ClassCastException.
      RecyclerView LstViewObservacao = ViewBindings.findChildViewById(rootView, id);
      if (LstViewObservacao == null) {
        break missingId;
      }

      id = R.id.btnComplementosObs;
      Button btnComplementosObs = ViewBindings.findChildViewById(rootView, id);
      if (btnComplementosObs == null) {
        break missingId;
      }

      id = R.id.btnFecharObservacao;
      MaterialButton btnFecharObservacao = ViewBindings.findChildViewById(rootView, id);
      if (btnFecharObservacao == null) {
        break missingId;
      }

      id = R.id.idCVCategory;
      CardView idCVCategory = ViewBindings.findChildViewById(rootView, id);
      if (idCVCategory == null) {
        break missingId;
      }

      id = R.id.txt_add_obs;
      TextInputLayout txtAddObs = ViewBindings.findChildViewById(rootView, id);
      if (txtAddObs == null) {
        break missingId;
      }

      // Reached only when all five views are non-null. The root cast throws ClassCastException for
      // any other root type.
      return new DialogObservacaoBinding((RelativeLayout) rootView, LstViewObservacao,
          btnComplementosObs, btnFecharObservacao, idCVCategory, txtAddObs);
    }
    // Converts the failed id to its full resource name so the thrown message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
