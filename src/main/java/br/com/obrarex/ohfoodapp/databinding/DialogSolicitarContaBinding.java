/*
 * Wraps the dialog_solicitar_conta layout, a LinearLayout root holding four MaterialButtons, one
 * MaterialCheckBox and six TextViews. inflate creates the tree and delegates to bind, which
 * resolves each view by its R.id constant in a fixed sequence and stores each in a local. Only
 * when all eleven are present does bind pass them to the private constructor. The binding then
 * exposes them as public final fields, so callers read and change the views directly while the
 * references themselves never change.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class DialogSolicitarContaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelarDialog;

  @NonNull
  public final MaterialButton btnMaisPessoas;

  @NonNull
  public final MaterialButton btnMenosPessoas;

  @NonNull
  public final MaterialButton btnSolicitarDialog;

  @NonNull
  public final MaterialCheckBox cbTaxaServico;

  @NonNull
  public final TextView lblTaxaConta;

  @NonNull
  public final TextView txtPorPessoaConta;

  @NonNull
  public final TextView txtQuantidadePessoas;

  @NonNull
  public final TextView txtSubtotalConta;

  @NonNull
  public final TextView txtTaxaValorConta;

  @NonNull
  public final TextView txtTotalConta;

  /**
   * Private, so a binding can only come from bind, which passes every argument only after checking
   * it is non-null.
   */
  private DialogSolicitarContaBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelarDialog, @NonNull MaterialButton btnMaisPessoas,
      @NonNull MaterialButton btnMenosPessoas, @NonNull MaterialButton btnSolicitarDialog,
      @NonNull MaterialCheckBox cbTaxaServico, @NonNull TextView lblTaxaConta,
      @NonNull TextView txtPorPessoaConta, @NonNull TextView txtQuantidadePessoas,
      @NonNull TextView txtSubtotalConta, @NonNull TextView txtTaxaValorConta,
      @NonNull TextView txtTotalConta) {
    this.rootView = rootView;
    this.btnCancelarDialog = btnCancelarDialog;
    this.btnMaisPessoas = btnMaisPessoas;
    this.btnMenosPessoas = btnMenosPessoas;
    this.btnSolicitarDialog = btnSolicitarDialog;
    this.cbTaxaServico = cbTaxaServico;
    this.lblTaxaConta = lblTaxaConta;
    this.txtPorPessoaConta = txtPorPessoaConta;
    this.txtQuantidadePessoas = txtQuantidadePessoas;
    this.txtSubtotalConta = txtSubtotalConta;
    this.txtTaxaValorConta = txtTaxaValorConta;
    this.txtTotalConta = txtTotalConta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSolicitarContaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSolicitarContaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; when attachToParent is true, the view is
    // added afterward with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_solicitar_conta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSolicitarContaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Lookups run in this order, so the first absent one decides the message: with
      // btnMaisPessoas and txtTotalConta both missing, id stops at R.id.btnMaisPessoas and that
      // name is reported.
      id = R.id.btnCancelarDialog;
      MaterialButton btnCancelarDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarDialog == null) {
        break missingId;
      }

      id = R.id.btnMaisPessoas;
      MaterialButton btnMaisPessoas = ViewBindings.findChildViewById(rootView, id);
      if (btnMaisPessoas == null) {
        break missingId;
      }

      id = R.id.btnMenosPessoas;
      MaterialButton btnMenosPessoas = ViewBindings.findChildViewById(rootView, id);
      if (btnMenosPessoas == null) {
        break missingId;
      }

      id = R.id.btnSolicitarDialog;
      MaterialButton btnSolicitarDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnSolicitarDialog == null) {
        break missingId;
      }

      // findChildViewById returns the found view cast to the declared type, so a view of another
      // class under this id fails with ClassCastException rather than with the missing-view error.
      id = R.id.cbTaxaServico;
      MaterialCheckBox cbTaxaServico = ViewBindings.findChildViewById(rootView, id);
      if (cbTaxaServico == null) {
        break missingId;
      }

      id = R.id.lblTaxaConta;
      TextView lblTaxaConta = ViewBindings.findChildViewById(rootView, id);
      if (lblTaxaConta == null) {
        break missingId;
      }

      id = R.id.txtPorPessoaConta;
      TextView txtPorPessoaConta = ViewBindings.findChildViewById(rootView, id);
      if (txtPorPessoaConta == null) {
        break missingId;
      }

      id = R.id.txtQuantidadePessoas;
      TextView txtQuantidadePessoas = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantidadePessoas == null) {
        break missingId;
      }

      id = R.id.txtSubtotalConta;
      TextView txtSubtotalConta = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtotalConta == null) {
        break missingId;
      }

      id = R.id.txtTaxaValorConta;
      TextView txtTaxaValorConta = ViewBindings.findChildViewById(rootView, id);
      if (txtTaxaValorConta == null) {
        break missingId;
      }

      // txtTotalConta is the last check; reaching the return means all eleven lookups succeeded.
      id = R.id.txtTotalConta;
      TextView txtTotalConta = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalConta == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; since most are TextViews or
      // MaterialButtons, swapping two of the same type would compile and bind the wrong views
      // without any error.
      return new DialogSolicitarContaBinding((LinearLayout) rootView, btnCancelarDialog,
          btnMaisPessoas, btnMenosPessoas, btnSolicitarDialog, cbTaxaServico, lblTaxaConta,
          txtPorPessoaConta, txtQuantidadePessoas, txtSubtotalConta, txtTaxaValorConta,
          txtTotalConta);
    }
    // getResourceName gives the full name for the message, e.g.
    // br.com.obrarex.ohfoodapp:id/txtTotalConta.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
