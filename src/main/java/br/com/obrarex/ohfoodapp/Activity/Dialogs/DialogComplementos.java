/*
 * Shows the complement products of one product group in a searchable list and returns the user's
 * choices for one cart item. onCreate wires the toolbar and search controls, loads the group's
 * products from GrupoProdutoService, and copies quantities already in the cart onto those
 * products. It then hands the products and the complement and cart-item lists it was given to
 * ComplementoAdapter. On save, those same list references go to the ComplementoCallBack together
 * with produtoId, and the dialog closes.
 */
package br.com.obrarex.ohfoodapp.Activity.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Adapter.ComplementoAdapter;
import br.com.obrarex.ohfoodapp.Interfaces.ComplementoCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.UpdateCarrinhoCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemComplementoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DialogComplementos extends Dialog implements View.OnClickListener {

    private final GrupoProdutoService grupoProdutoService;
    private final Long grupoProdutoKey;
    private final Long produtoId;
    private final UpdateCarrinhoCallBack updateCarrinhoCallBack;
    private final ComplementoCallBack complementoCallBack;
    /**
     * Never null: the constructor substitutes an empty list, so both the adapter and the save
     * callback always receive a list object.
     */
    private final List<PedidoItemComplementoDTO> pedidoItemComplementoDTOS;
    /**
     * Must be non-null, because carregarComplementosJaAdicionadosNoItem streams it during
     * onCreate.
     */
    private final List<PedidoItemDTO> pedidoItemDTOS;
    private final Activity activityPai;
    private Button salvarComplementos;
    private Button fecharDialog;
    private SimpleSearchView searchView;


    public DialogComplementos(Activity activity, Long grupoProdutoKey,
                              ComplementoCallBack complementoCallBack,
                              Long produtoId,
                              List<PedidoItemDTO> pedidos,
                              List<PedidoItemComplementoDTO> pedidoItemComplementos,
                              UpdateCarrinhoCallBack updateCarrinhoCallBack) {
        super(activity);
        activityPai = activity;
        this.grupoProdutoKey = grupoProdutoKey;
        this.grupoProdutoService = new GrupoProdutoService(activity);
        this.complementoCallBack = complementoCallBack;
        this.produtoId = produtoId;
        // When the caller passes null, the caller cannot see the new list. Its contents reach the
        // caller only through salvarComplementos.
        this.pedidoItemComplementoDTOS = pedidoItemComplementos == null ? new ArrayList<>() : pedidoItemComplementos;
        this.pedidoItemDTOS = pedidos;
        this.updateCarrinhoCallBack = updateCarrinhoCallBack;

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView. Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_complementos);
        salvarComplementos = findViewById(R.id.btnComplementosSalvar);
        searchView = findViewById(R.id.searchView);

        com.google.android.material.appbar.MaterialToolbar topAppBar = findViewById(R.id.topAppBar);
        if (topAppBar != null) {
            // Configura o listener direto no widget MaterialToolbar
            topAppBar.setNavigationOnClickListener(v -> {
                dismiss();
            });
            // Returning true marks the search and close items as handled. False leaves any other
            // menu item to default handling.
            topAppBar.setOnMenuItemClickListener(menuItem -> {
                int itemId = menuItem.getItemId(); // IDs dos botões do topAppBar
                // The search action toggles the search bar. The taps on the title, the containers
                // and the card only ever open it.
                if (itemId == R.id.action_search) {
                    // Mostrar/ocultar barra de pesquisa
                    if (searchView != null) {
                        if (searchView.isSearchOpen()) {
                            searchView.closeSearch();
                        } else {
                            searchView.showSearch();
                        }
                    }
                    return true;
                } else if (itemId == R.id.menuBarClose) {
                    dismiss();
                    return true;
                }
                return false;
            });
            
            // Configurar o ícone de fechar na toolbar
            MenuItem menuBarCloseItem = topAppBar.getMenu().findItem(R.id.menuBarClose);
            if (menuBarCloseItem != null) {
                // A tap on a custom action view does not reach the menu item click listener, so
                // the view needs its own dismiss handler.
                View menuBarCloseView = menuBarCloseItem.getActionView();
                if (menuBarCloseView != null) {
                    menuBarCloseView.setOnClickListener(v -> {
                        dismiss();
                    });
                }
            }
            
            // Adicionar OnClickListener para o título e reativar a searchbar
            topAppBar.setOnClickListener(v -> {
                // Opens search only when it is closed. A tap while search is open does nothing, so
                // search is never closed from here.
                if (searchView != null && !searchView.isSearchOpen()) {
                    searchView.showSearch();
                }
            });
        }
            
        // Adicionar OnClickListener para o container da toolbar
        AppBarLayout topAppBarContainer = findViewById(R.id.topAppBarContainer);
        if (topAppBarContainer != null) {
            topAppBarContainer.setOnClickListener(v -> {
                if (searchView != null && !searchView.isSearchOpen()) {
                    searchView.showSearch();
                }
            });
        }
            
        // Adicionar OnClickListener para o FrameLayout que contém a toolbar
        FrameLayout toolbarContainer = findViewById(R.id.toolbar_container);
        if (toolbarContainer != null) {
            toolbarContainer.setOnClickListener(v -> {
                if (searchView != null && !searchView.isSearchOpen()) {
                    searchView.showSearch();
                }
            });
        }
            
        // Adicionar OnClickListener para o card de categoria
        MaterialCardView categoryCard = findViewById(R.id.idCVCategory);
        if (categoryCard != null) {
            categoryCard.setOnClickListener(v -> {
                if (searchView != null && !searchView.isSearchOpen()) {
                    searchView.showSearch();
                }
            });
        }


        // The list loads synchronously each time the dialog is created, using the group key given
        // to the constructor.
        final List<Produto> produtos = grupoProdutoService.obterListaComplementosPorGrupo(grupoProdutoKey);

        // This must run before the adapter is built. It sets cart quantities on these Produto
        // objects in place, so the first binding already shows what the cart item holds.
        carregarComplementosJaAdicionadosNoItem(produtos);

        // Informe o contexto da aplicação e a lista de dados
        final ComplementoAdapter dataAdapter = new ComplementoAdapter(
                produtos,
                activityPai,
                this.pedidoItemComplementoDTOS,
                this.pedidoItemDTOS,
                this.updateCarrinhoCallBack);
        // Liga o adapter a um RecyclerView
        RecyclerView lstViewComplementos = findViewById(R.id.LstViewComplementos);
        // The layout manager is set before the adapter, so the RecyclerView can lay out rows as
        // soon as data is attached.
        lstViewComplementos.setLayoutManager(new LinearLayoutManager(activityPai));
        lstViewComplementos.setAdapter(dataAdapter);

        // Configurar o SimpleSearchView
        if (searchView != null) {
            // Desabilitar a pesquisa por voz
            searchView.enableVoiceSearch(false);

            // Configurar listener para pesquisa
            searchView.setOnSearchViewListener(new SimpleSearchView.SearchViewListener() {
                @Override
                public void onSearchViewShown() {
                }

                @Override
                public void onSearchViewClosed() {
                    // View de pesquisa fechada, restaurar lista completa
                    dataAdapter.getFilter().filter("");
                }

                @Override
                public void onSearchViewShownAnimation() {
                }

                @Override
                public void onSearchViewClosedAnimation() {
                }

            });

            // Configurar listener para consultas de texto
            searchView.setOnQueryTextListener(new SimpleSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Usuário pressionou enter/submit, restaurar lista completa
                    dataAdapter.getFilter().filter("");
                    // Enter does not keep the list narrowed. The filter resets even though the
                    // typed text can still be showing, and returning false leaves the search
                    // view's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Texto alterado, aplicar filtro em tempo real
                    dataAdapter.getFilter().filter(newText);
                    // Filtering runs on each keystroke. An empty string, as used elsewhere here,
                    // brings back the whole list.
                    return false;
                }

                @Override
                public boolean onQueryTextCleared() {
                    // Campo de texto limpo, restaurar lista completa
                    dataAdapter.getFilter().filter("");
                    return false;
                }
            });
        }

        // Listener para salvar os complementos
        salvarComplementos.setOnClickListener(vi -> {

            // The adapter works on these same list references, so what it recorded is what gets
            // saved. Closing from the toolbar, the navigation icon or the close view dismisses
            // without this callback, and the caller is not notified.
            complementoCallBack.salvarComplementos(produtoId, pedidoItemComplementoDTOS, pedidoItemDTOS);
            dismiss();
        });

    }

    /**
     * Carrega os complementos que já foram adicionados ao item do pedido no carrinho
     *
     * @param produtos A lista de produtos a ser modificada
     */
    private void carregarComplementosJaAdicionadosNoItem(List<Produto> produtos) {
        // Uses the first cart item whose product id equals produtoId. longValue makes this a
        // numeric comparison instead of a comparison of Long references. If no item matches, no
        // product is changed.
        pedidoItemDTOS.stream()
                .filter(item -> item.getProdutoId() == produtoId.longValue())
                .findFirst()
                .ifPresent(pedidoItemDTO -> pedidoItemDTO.getPedidosItensComplementos()
                        .stream()
                        .filter(complemento -> complemento.getQuantidade().compareTo(BigDecimal.ZERO) > 0)
                        .collect(Collectors.toList())
                        .forEach(pedidoItemComplementoDTO -> produtos.stream().filter(produto -> produto.getProdutoKey().equals(pedidoItemComplementoDTO.getProdutoId()))
                                .findFirst()
                                .ifPresent(produto -> produto.setQuantidadeCarrinho(pedidoItemComplementoDTO.getQuantidade()))));
    }
}
