/*
 * Binds the views of the activity_grupo_prod_unificado layout, whose root is a FrameLayout, to
 * typed final fields so callers reach them without their own lookups. inflate builds the view
 * tree, optionally adds it to a parent, and always hands the root to bind. bind looks up
 * twenty-six required views by ID in a fixed order and builds the object only when all of them
 * exist. Otherwise it throws at the first ID that cannot be found. The fields are never
 * reassigned, so one instance matches the one view tree it was bound from.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Immutable holder of view references; instances come only from bind, directly or through inflate,
 * because the constructor is private.
 */
public final class ActivityGrupoProdUnificadoBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot. It must really be a FrameLayout, since bind
   * casts to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is set once in the constructor and is non-null by construction, because bind
   * returns before constructing whenever any lookup yields null.
   */
  @NonNull
  public final MaterialButton btnAtualizarPedidosUnificado;

  @NonNull
  public final MaterialButton btnConfirmarSelecao;

  @NonNull
  public final MaterialButton btnFecharPedidosUnificado;

  @NonNull
  public final MaterialButton btnFiltrarDivisoes;

  @NonNull
  public final MaterialButton btnFiltrarProdutos;

  @NonNull
  public final MaterialButton btnSolicitarContaMesa;

  @NonNull
  public final MaterialButton btnVerPedidosMesa;

  @NonNull
  public final MaterialButton btnVoltarZerar;

  @NonNull
  public final MaterialCardView cardGrupos;

  @NonNull
  public final LinearLayout containerDivisoes;

  @NonNull
  public final LinearLayout containerGrupos;

  @NonNull
  public final LinearLayout containerProdutos;

  @NonNull
  public final LinearLayout containerVerPedidos;

  @NonNull
  public final FloatingActionButton fabLimparFiltro;

  @NonNull
  public final FrameLayout fragmentContainerVerPedidos;

  @NonNull
  public final LinearLayout layoutAcoesSelecao;

  @NonNull
  public final RecyclerView rvDivisoes;

  @NonNull
  public final RecyclerView rvGrupos;

  @NonNull
  public final RecyclerView rvProdutos;

  @NonNull
  public final SimpleSearchView searchView;

  @NonNull
  public final TextView titleGrupos;

  @NonNull
  public final TextView titleProdutos;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topAppBarContainer;

  @NonNull
  public final TextView txtTotalPedidosUnificado;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument here can be null; the
   * parameter order must match the call in bind exactly.
   */
  private ActivityGrupoProdUnificadoBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnAtualizarPedidosUnificado,
      @NonNull MaterialButton btnConfirmarSelecao, @NonNull MaterialButton btnFecharPedidosUnificado,
      @NonNull MaterialButton btnFiltrarDivisoes, @NonNull MaterialButton btnFiltrarProdutos,
      @NonNull MaterialButton btnSolicitarContaMesa, @NonNull MaterialButton btnVerPedidosMesa,
      @NonNull MaterialButton btnVoltarZerar, @NonNull MaterialCardView cardGrupos,
      @NonNull LinearLayout containerDivisoes, @NonNull LinearLayout containerGrupos,
      @NonNull LinearLayout containerProdutos, @NonNull LinearLayout containerVerPedidos,
      @NonNull FloatingActionButton fabLimparFiltro,
      @NonNull FrameLayout fragmentContainerVerPedidos,
      @NonNull LinearLayout layoutAcoesSelecao, @NonNull RecyclerView rvDivisoes,
      @NonNull RecyclerView rvGrupos, @NonNull RecyclerView rvProdutos,
      @NonNull SimpleSearchView searchView, @NonNull TextView titleGrupos,
      @NonNull TextView titleProdutos, @NonNull FrameLayout toolbarContainer,
      @NonNull MaterialToolbar topAppBar, @NonNull AppBarLayout topAppBarContainer,
      @NonNull TextView txtTotalPedidosUnificado) {
    this.rootView = rootView;
    this.btnAtualizarPedidosUnificado = btnAtualizarPedidosUnificado;
    this.btnConfirmarSelecao = btnConfirmarSelecao;
    this.btnFecharPedidosUnificado = btnFecharPedidosUnificado;
    this.btnFiltrarDivisoes = btnFiltrarDivisoes;
    this.btnFiltrarProdutos = btnFiltrarProdutos;
    this.btnSolicitarContaMesa = btnSolicitarContaMesa;
    this.btnVerPedidosMesa = btnVerPedidosMesa;
    this.btnVoltarZerar = btnVoltarZerar;
    this.cardGrupos = cardGrupos;
    this.containerDivisoes = containerDivisoes;
    this.containerGrupos = containerGrupos;
    this.containerProdutos = containerProdutos;
    this.containerVerPedidos = containerVerPedidos;
    this.fabLimparFiltro = fabLimparFiltro;
    this.fragmentContainerVerPedidos = fragmentContainerVerPedidos;
    this.layoutAcoesSelecao = layoutAcoesSelecao;
    this.rvDivisoes = rvDivisoes;
    this.rvGrupos = rvGrupos;
    this.rvProdutos = rvProdutos;
    this.searchView = searchView;
    this.titleGrupos = titleGrupos;
    this.titleProdutos = titleProdutos;
    this.toolbarContainer = toolbarContainer;
    this.topAppBar = topAppBar;
    this.topAppBarContainer = topAppBarContainer;
    this.txtTotalPedidosUnificado = txtTotalPedidosUnificado;
  }

  /**
   * Returns the same root instance each time; hosts typically pass it to setContentView or return
   * it as a fragment view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout parameters from any
   * container.
   */
  @NonNull
  public static ActivityGrupoProdUnificadoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Callers passing attachToParent as true must supply a non-null parent.
   */
  @NonNull
  public static ActivityGrupoProdUnificadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, yet a non-null parent still lets it give the root
    // layout parameters suited to that parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_grupo_prod_unificado, parent, false);
    // With attachToParent true and parent null, addView throws a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens whether or not the root was attached, so a missing view fails here even
    // after the root has been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view tree already built from this layout, for example one inflated by an
   * activity, and returns a new holder each call.
   */
  @NonNull
  public static ActivityGrupoProdUnificadoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labeled block early skips the return, so control falls to the error path with
    // id holding the ID that failed.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so when several views are absent
      // only the earliest in this sequence is reported.
      id = R.id.btn_atualizar_pedidos_unificado;
      // findChildViewById looks for the ID under rootView and returns null if none matches; its
      // generic return is cast to the declared type, so a view of another class under this ID
      // fails with a ClassCastException, not with the missing-view error.
      MaterialButton btnAtualizarPedidosUnificado = ViewBindings.findChildViewById(rootView, id);
      if (btnAtualizarPedidosUnificado == null) {
        break missingId;
      }

      id = R.id.btn_confirmar_selecao;
      MaterialButton btnConfirmarSelecao = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmarSelecao == null) {
        break missingId;
      }

      id = R.id.btn_fechar_pedidos_unificado;
      MaterialButton btnFecharPedidosUnificado = ViewBindings.findChildViewById(rootView, id);
      if (btnFecharPedidosUnificado == null) {
        break missingId;
      }

      id = R.id.btn_filtrar_divisoes;
      MaterialButton btnFiltrarDivisoes = ViewBindings.findChildViewById(rootView, id);
      if (btnFiltrarDivisoes == null) {
        break missingId;
      }

      id = R.id.btn_filtrar_produtos;
      MaterialButton btnFiltrarProdutos = ViewBindings.findChildViewById(rootView, id);
      if (btnFiltrarProdutos == null) {
        break missingId;
      }

      id = R.id.btn_solicitar_conta_mesa;
      MaterialButton btnSolicitarContaMesa = ViewBindings.findChildViewById(rootView, id);
      if (btnSolicitarContaMesa == null) {
        break missingId;
      }

      id = R.id.btn_ver_pedidos_mesa;
      MaterialButton btnVerPedidosMesa = ViewBindings.findChildViewById(rootView, id);
      if (btnVerPedidosMesa == null) {
        break missingId;
      }

      id = R.id.btn_voltar_zerar;
      MaterialButton btnVoltarZerar = ViewBindings.findChildViewById(rootView, id);
      if (btnVoltarZerar == null) {
        break missingId;
      }

      // From here the IDs are camelCase in the layout while the earlier ones are snake_case; each
      // field name is the camelCase form of its ID either way.
      id = R.id.cardGrupos;
      MaterialCardView cardGrupos = ViewBindings.findChildViewById(rootView, id);
      if (cardGrupos == null) {
        break missingId;
      }

      id = R.id.containerDivisoes;
      LinearLayout containerDivisoes = ViewBindings.findChildViewById(rootView, id);
      if (containerDivisoes == null) {
        break missingId;
      }

      id = R.id.containerGrupos;
      LinearLayout containerGrupos = ViewBindings.findChildViewById(rootView, id);
      if (containerGrupos == null) {
        break missingId;
      }

      id = R.id.containerProdutos;
      LinearLayout containerProdutos = ViewBindings.findChildViewById(rootView, id);
      if (containerProdutos == null) {
        break missingId;
      }

      id = R.id.containerVerPedidos;
      LinearLayout containerVerPedidos = ViewBindings.findChildViewById(rootView, id);
      if (containerVerPedidos == null) {
        break missingId;
      }

      id = R.id.fab_limpar_filtro;
      FloatingActionButton fabLimparFiltro = ViewBindings.findChildViewById(rootView, id);
      if (fabLimparFiltro == null) {
        break missingId;
      }

      id = R.id.fragment_container_ver_pedidos;
      FrameLayout fragmentContainerVerPedidos = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerVerPedidos == null) {
        break missingId;
      }

      id = R.id.layout_acoes_selecao;
      LinearLayout layoutAcoesSelecao = ViewBindings.findChildViewById(rootView, id);
      if (layoutAcoesSelecao == null) {
        break missingId;
      }

      id = R.id.rv_divisoes;
      RecyclerView rvDivisoes = ViewBindings.findChildViewById(rootView, id);
      if (rvDivisoes == null) {
        break missingId;
      }

      id = R.id.rv_grupos;
      RecyclerView rvGrupos = ViewBindings.findChildViewById(rootView, id);
      if (rvGrupos == null) {
        break missingId;
      }

      id = R.id.rv_produtos;
      RecyclerView rvProdutos = ViewBindings.findChildViewById(rootView, id);
      if (rvProdutos == null) {
        break missingId;
      }

      // searchView is typed to the search widget library's class, so the layout must use that
      // widget under this ID.
      id = R.id.searchView;
      SimpleSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.titleGrupos;
      TextView titleGrupos = ViewBindings.findChildViewById(rootView, id);
      if (titleGrupos == null) {
        break missingId;
      }

      id = R.id.titleProdutos;
      TextView titleProdutos = ViewBindings.findChildViewById(rootView, id);
      if (titleProdutos == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // topAppBar and topAppBarContainer share ID names with other layouts, but each lookup
      // searches only this rootView, so the same IDs elsewhere do not interfere.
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

      id = R.id.txt_total_pedidos_unificado;
      TextView txtTotalPedidosUnificado = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalPedidosUnificado == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded. The cast throws a ClassCastException
      // if the given root is not a FrameLayout, for example when bind receives a view from a
      // different layout.
      return new ActivityGrupoProdUnificadoBinding((FrameLayout) rootView,
          btnAtualizarPedidosUnificado, btnConfirmarSelecao, btnFecharPedidosUnificado,
          btnFiltrarDivisoes, btnFiltrarProdutos, btnSolicitarContaMesa, btnVerPedidosMesa,
          btnVoltarZerar, cardGrupos, containerDivisoes, containerGrupos, containerProdutos,
          containerVerPedidos, fabLimparFiltro, fragmentContainerVerPedidos, layoutAcoesSelecao,
          rvDivisoes, rvGrupos, rvProdutos, searchView, titleGrupos, titleProdutos,
          toolbarContainer, topAppBar, topAppBarContainer, txtTotalPedidosUnificado);
    }
    // id still holds the last ID tried. If btn_filtrar_divisoes is absent, the first four lookups
    // succeed, the fifth breaks out, and getResourceName yields the
    // package:id/btn_filtrar_divisoes form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reporting the resource name rather than the integer ID makes the failing view identifiable
    // from the exception message alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
