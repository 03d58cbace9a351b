/*
 * Binds the activity_detalhe_mesa_comanda layout, rooted in a CoordinatorLayout, to typed fields
 * for its top and bottom bars, buttons, a check box, a tab row, a fragment container, several text
 * views and two linear layouts. inflate builds the tree and delegates to bind, which resolves each
 * of the nineteen child views by ID. The binding is constructed only when all of them are present.
 * A missing view stops the process with a NullPointerException naming the first absent ID, so code
 * holding an instance can use any field without null checks.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityDetalheMesaComandaBinding implements ViewBinding {
  /**
   * The root is private; callers reach it through getRoot, whose return type is narrowed to
   * CoordinatorLayout by the cast at the end of bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final MaterialButton btnImprimirConta;

  @NonNull
  public final MaterialButton btnMaisPessoas;

  @NonNull
  public final MaterialButton btnMenosPessoas;

  @NonNull
  public final MaterialButton btnNovaComanda;

  /**
   * Typed as ExtendedFloatingActionButton, unlike the neighbouring button fields, which are
   * MaterialButton; the layout entry must be of a compatible class.
   */
  @NonNull
  public final ExtendedFloatingActionButton btnPagar;

  @NonNull
  public final MaterialButton btnPedirConta;

  /**
   * Held as a TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView btnVerDetalhes;

  @NonNull
  public final MaterialCheckBox cbTaxaComissao;

  /**
   * bind only checks that this container exists, not what it holds.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView lblTotal;

  @NonNull
  public final TabLayout tabsMesa;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topAppBarContainer;

  @NonNull
  public final TextView txtQuantidadePessoas;

  @NonNull
  public final TextView txtValorPorPessoa;

  @NonNull
  public final TextView txtValorTotal;

  @NonNull
  public final LinearLayout viewTotal;

  @NonNull
  public final LinearLayout viewTotal2;

  private ActivityDetalheMesaComandaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull MaterialButton btnImprimirConta,
      @NonNull MaterialButton btnMaisPessoas, @NonNull MaterialButton btnMenosPessoas,
      @NonNull MaterialButton btnNovaComanda, @NonNull ExtendedFloatingActionButton btnPagar,
      @NonNull MaterialButton btnPedirConta, @NonNull TextView btnVerDetalhes,
      @NonNull MaterialCheckBox cbTaxaComissao, @NonNull FragmentContainerView fragmentContainer,
      @NonNull TextView lblTotal, @NonNull TabLayout tabsMesa, @NonNull MaterialToolbar topAppBar,
      @NonNull AppBarLayout topAppBarContainer, @NonNull TextView txtQuantidadePessoas,
      @NonNull TextView txtValorPorPessoa, @NonNull TextView txtValorTotal,
      @NonNull LinearLayout viewTotal, @NonNull LinearLayout viewTotal2) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.btnImprimirConta = btnImprimirConta;
    this.btnMaisPessoas = btnMaisPessoas;
    this.btnMenosPessoas = btnMenosPessoas;
    this.btnNovaComanda = btnNovaComanda;
    this.btnPagar = btnPagar;
    this.btnPedirConta = btnPedirConta;
    this.btnVerDetalhes = btnVerDetalhes;
    this.cbTaxaComissao = cbTaxaComissao;
    this.fragmentContainer = fragmentContainer;
    this.lblTotal = lblTotal;
    this.tabsMesa = tabsMesa;
    this.topAppBar = topAppBar;
    this.topAppBarContainer = topAppBarContainer;
    this.txtQuantidadePessoas = txtQuantidadePessoas;
    this.txtValorPorPessoa = txtValorPorPessoa;
    this.txtValorTotal = txtValorTotal;
    this.viewTotal = viewTotal;
    this.viewTotal2 = viewTotal2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetalheMesaComandaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root's layout params to whatever later
    // adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  /**
   * Same flow as the one-argument overload, but with a parent. The layout is inflated against
   * parent for its layout params and is never attached by the inflater. It is added with addView
   * only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityDetalheMesaComandaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_detalhe_mesa_comanda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetalheMesaComandaBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Checks run in the same order as the fields are declared. The first null breaks out with id
    // still set to that view, so when several views are missing, only the earliest one, counting
    // from bottomAppBar, is reported.
    missingId: {
      id = R.id.bottomAppBar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.btnImprimirConta;
      MaterialButton btnImprimirConta = ViewBindings.findChildViewById(rootView, id);
      if (btnImprimirConta == null) {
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

      id = R.id.btnNovaComanda;
      MaterialButton btnNovaComanda = ViewBindings.findChildViewById(rootView, id);
      if (btnNovaComanda == null) {
        break missingId;
      }

      // The generic lookup returns whatever view carries this ID, cast to the declared type on
      // assignment. A layout entry of an incompatible class therefore fails here with
      // ClassCastException rather than with the missing-view message.
      id = R.id.btnPagar;
      ExtendedFloatingActionButton btnPagar = ViewBindings.findChildViewById(rootView, id);
      if (btnPagar == null) {
        break missingId;
      }

      id = R.id.btnPedirConta;
      MaterialButton btnPedirConta = ViewBindings.findChildViewById(rootView, id);
      if (btnPedirConta == null) {
        break missingId;
      }

      id = R.id.btnVerDetalhes;
      TextView btnVerDetalhes = ViewBindings.findChildViewById(rootView, id);
      if (btnVerDetalhes == null) {
        break missingId;
      }

      id = R.id.cbTaxaComissao;
      MaterialCheckBox cbTaxaComissao = ViewBindings.findChildViewById(rootView, id);
      if (cbTaxaComissao == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.lblTotal;
      TextView lblTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblTotal == null) {
        break missingId;
      }

      id = R.id.tabsMesa;
      TabLayout tabsMesa = ViewBindings.findChildViewById(rootView, id);
      if (tabsMesa == null) {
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

      id = R.id.txtQuantidadePessoas;
      TextView txtQuantidadePessoas = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantidadePessoas == null) {
        break missingId;
      }

      id = R.id.txtValorPorPessoa;
      TextView txtValorPorPessoa = ViewBindings.findChildViewById(rootView, id);
      if (txtValorPorPessoa == null) {
        break missingId;
      }

      id = R.id.txtValorTotal;
      TextView txtValorTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtValorTotal == null) {
        break missingId;
      }

      // This lookup uses R.id.view_total, while the next one uses R.id.viewTotal2. Renaming either
      // ID in the layout must be matched here.
      id = R.id.view_total;
      LinearLayout viewTotal = ViewBindings.findChildViewById(rootView, id);
      if (viewTotal == null) {
        break missingId;
      }

      id = R.id.viewTotal2;
      LinearLayout viewTotal2 = ViewBindings.findChildViewById(rootView, id);
      if (viewTotal2 == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The root must be a CoordinatorLayout, or
      // this cast throws ClassCastException.
      return new ActivityDetalheMesaComandaBinding((CoordinatorLayout) rootView, bottomAppBar,
          btnImprimirConta, btnMaisPessoas, btnMenosPessoas, btnNovaComanda, btnPagar, btnPedirConta,
          btnVerDetalhes, cbTaxaComissao, fragmentContainer, lblTotal, tabsMesa, topAppBar,
          topAppBarContainer, txtQuantidadePessoas, txtValorPorPessoa, txtValorTotal, viewTotal,
          viewTotal2);
    }
    // The numeric ID is turned into its resource name, so a layout without txtValorTotal yields a
    // message ending in id/txtValorTotal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
