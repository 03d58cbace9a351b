/*
 * Binds the activity_venda_balcao layout, twelve views in all. They include a send button, two
 * LinearLayout containers, a payment-method label, text-input layout and AutoCompleteTextView, a
 * RecyclerView, a SimpleSearchView, a toolbar and its app bar, and a customer-name input layout
 * with its edit text. Callers inflate the layout or pass an existing root, and both routes go
 * through bind. bind looks up the twelve views by id in a fixed order and passes them, in the
 * constructor's parameter order, into final fields. The first view not found stops the lookup and
 * raises a NullPointerException with that view's resource name. A returned binding therefore never
 * holds a null field.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityVendaBalcaoBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. Its RelativeLayout type is what bind's cast
   * expects of the layout root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEnviaPedidoSimples;

  @NonNull
  public final LinearLayout clienteLocalContainer;

  @NonNull
  public final TextInputLayout dropFormaPagamento;

  @NonNull
  public final LinearLayout filterRecyclerContainer;

  @NonNull
  public final TextView labelFormaPagamento;

  @NonNull
  public final AutoCompleteTextView listaFormaPagamento;

  @NonNull
  public final RecyclerView rvNested;

  @NonNull
  public final SimpleSearchView searchView;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topAppBarContainer;

  @NonNull
  public final TextInputLayout txtNomeClientePdido;

  @NonNull
  public final TextInputEditText txtNomeEdit;

  /**
   * Private, so instances come only from bind, after all twelve lookups have succeeded. The
   * arguments are stored one-to-one in the same order as the fields.
   */
  private ActivityVendaBalcaoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnEnviaPedidoSimples, @NonNull LinearLayout clienteLocalContainer,
      @NonNull TextInputLayout dropFormaPagamento, @NonNull LinearLayout filterRecyclerContainer,
      @NonNull TextView labelFormaPagamento, @NonNull AutoCompleteTextView listaFormaPagamento,
      @NonNull RecyclerView rvNested, @NonNull SimpleSearchView searchView,
      @NonNull MaterialToolbar topAppBar, @NonNull AppBarLayout topAppBarContainer,
      @NonNull TextInputLayout txtNomeClientePdido, @NonNull TextInputEditText txtNomeEdit) {
    this.rootView = rootView;
    this.btnEnviaPedidoSimples = btnEnviaPedidoSimples;
    this.clienteLocalContainer = clienteLocalContainer;
    this.dropFormaPagamento = dropFormaPagamento;
    this.filterRecyclerContainer = filterRecyclerContainer;
    this.labelFormaPagamento = labelFormaPagamento;
    this.listaFormaPagamento = listaFormaPagamento;
    this.rvNested = rvNested;
    this.searchView = searchView;
    this.topAppBar = topAppBar;
    this.topAppBarContainer = topAppBarContainer;
    this.txtNomeClientePdido = txtNomeClientePdido;
    this.txtNomeEdit = txtNomeEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVendaBalcaoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach. The root comes back detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVendaBalcaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the parent serves only for layout params. The
    // addView below attaches the view when requested, and attachToParent true with a null parent
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_venda_balcao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVendaBalcaoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Success leaves through the return inside this block. Code after the block runs only when
    // some lookup found no view.
    missingId: {
      // The order of these lookups decides which id is reported. With both btnEnviaPedidoSimples
      // and txtNomeEdit missing, the error names btnEnviaPedidoSimples, because the first break
      // skips every later lookup.
      id = R.id.btnEnviaPedidoSimples;
      Button btnEnviaPedidoSimples = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviaPedidoSimples == null) {
        break missingId;
      }

      id = R.id.clienteLocalContainer;
      LinearLayout clienteLocalContainer = ViewBindings.findChildViewById(rootView, id);
      if (clienteLocalContainer == null) {
        break missingId;
      }

      id = R.id.dropFormaPagamento;
      TextInputLayout dropFormaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (dropFormaPagamento == null) {
        break missingId;
      }

      id = R.id.filterRecyclerContainer;
      LinearLayout filterRecyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerContainer == null) {
        break missingId;
      }

      id = R.id.labelFormaPagamento;
      TextView labelFormaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (labelFormaPagamento == null) {
        break missingId;
      }

      id = R.id.listaFormaPagamento;
      AutoCompleteTextView listaFormaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (listaFormaPagamento == null) {
        break missingId;
      }

      id = R.id.rv_nested;
      RecyclerView rvNested = ViewBindings.findChildViewById(rootView, id);
      if (rvNested == null) {
        break missingId;
      }

      id = R.id.searchView;
      SimpleSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.topAppBarContainer;
      AppBarLayout topAppBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topAppBarContainer == null) {
        break missingId;
      }

      id = R.id.txtNomeClientePdido;
      TextInputLayout txtNomeClientePdido = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeClientePdido == null) {
        break missingId;
      }

      id = R.id.txtNomeEdit;
      TextInputEditText txtNomeEdit = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeEdit == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all twelve children are found. A root of any
      // other type then throws ClassCastException.
      return new ActivityVendaBalcaoBinding((RelativeLayout) rootView, btnEnviaPedidoSimples,
          clienteLocalContainer, dropFormaPagamento, filterRecyclerContainer, labelFormaPagamento,
          listaFormaPagamento, rvNested, searchView, topAppBar, topAppBarContainer,
          txtNomeClientePdido, txtNomeEdit);
    }
    // id was last set by the failing lookup. getResourceName expands it to the package:type/entry
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
