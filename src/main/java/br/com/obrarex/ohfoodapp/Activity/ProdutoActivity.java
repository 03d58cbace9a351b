/*
 * Shows the products of one product group, chosen through the launching intent's extras, and lets
 * the user pick quantities (or, for groups split into several flavours, check up to a set number
 * of flavours) before adding them to the cart. onCreate builds the services and a ProdutoAdapter
 * that shares pedidoItemDTOList with this activity. EventBus events, the cart service's callback
 * and adapter quantity changes all feed the cart badge and the visibility of the filter menu item.
 * The isPendente flag tracks whether the list is narrowed to pending items, and onResume requeries
 * the products so sold-out and inactive states are current. Back and cart navigation are refused
 * while selections are still unconfirmed or not yet added to the cart.
 */
package br.com.obrarex.ohfoodapp.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Adapter.ProdutoAdapter;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.EventBus.EventBusModel;
import br.com.obrarex.ohfoodapp.Model.GrupoProduto;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;
import br.com.obrarex.ohfoodapp.Service.VendedorTecnicoService;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.databinding.ActivityProdutosBinding;

import com.ferfalk.simplesearchview.SimpleSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProdutoActivity extends AppCompatActivity {


    /**
     * Only built when the intent has extras, so it can be null in every method below; onResume may
     * swap it for a new instance, and onDestroy destroys it.
     */
    private ProdutoAdapter produtoAdapter;
    /**
     * These four values come from the extras (0 when a key is missing) and are only forwarded to
     * CarrinhoActivity; without extras they stay null.
     */
    private Integer mesaNumero;
    private Integer comandaNumero;
    private Integer comandaKey;
    private Integer mesaKey;
    /**
     * The same list instance goes to every ProdutoAdapter built here and to
     * carrinhoService.temPedidosPendente, so the adapter and the pending check see the same items.
     */
    private List<PedidoItemDTO> pedidoItemDTOList = new ArrayList<>();
    private UserNotification userNotification;
    /**
     * True while the list is filtered down to pending items; every text search, search close or
     * second filter tap resets it to false.
     */
    private Boolean isPendente = false;
    /**
     * Created in injetarDependencias with a callback that refreshes the badge and filter item
     * whenever the cart changes.
     */
    private CarrinhoService carrinhoService;
    private GrupoProdutoService grupoProdutoService;
    private VendedorTecnicoService vendedorTecnicoService;

    private ActivityProdutosBinding binding;

    /**
     * EventBus throws if the same subscriber registers twice, hence the check; with onStop this
     * limits event delivery to while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Limpar referências ao adapter para evitar vazamentos de memória
        if (produtoAdapter != null) {
            produtoAdapter.destroy();
            produtoAdapter = null;
        }
        
        // Limpar referências ao CarrinhoService
        if (carrinhoService != null) {
            carrinhoService.destroy();
            carrinhoService = null;
        }
    }

    /**
     * Delivered on the main thread, so the badge and menu can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAtualizarCarrinhoEvent(EventBusModel.AtualizarCarrinhoEvent event) {
        updateCartBadge(event.getCount());
        atualizarVisibilidadeBotaoFiltro();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProdutosEsgotadosEvent(EventBusModel.ProdutosEsgotadosEvent event) {
        if (produtoAdapter != null) {
            produtoAdapter.marcarProdutosEsgotados(event.getEsgotadosKeys());
        }
    }

    /**
     * Inactive products are passed to the same marking call as sold-out ones, so both show the
     * same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProdutosInativosEvent(EventBusModel.ProdutosInativosEvent event) {
        if (produtoAdapter != null) {
            produtoAdapter.marcarProdutosEsgotados(event.getInativosKeys());
        }
    }


    /**
     * The binding must exist before setupCartBadge and every listener below, since they all reach
     * views through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Habilitar drawing edge-to-edge
        EdgeToEdge.enable(this);

        binding = ActivityProdutosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Posts its work, so the click hookup runs after the toolbar menu has been built.
        setupCartBadge();

        // Garantir que o badge reflita a quantidade atual assim que a tela é criada
        try {
            // Any exception leaves the badge as it is; onResume and the cart callback refresh it
            // again.
            int total = carrinhoService.obterTotalQuantidadeArredondado();
            updateCartBadge(total);
        } catch (Exception ignored) {
        }


        // Without extras no services or adapter are created, and onResume then skips its reload
        // because grupoProdutoService stays null.
        Bundle bundle = getIntent().getExtras();
        pedidoItemDTOList = new ArrayList<>();
        userNotification = new UserNotification(this);

        if (bundle != null) {
            long grupoProdutoKey = bundle.getLong("grupoProdutoKey");
            long grupoTipoKey = bundle.getLong("grupoTipoKey");
            // A missing key yields 0, which like 1 leaves checkbox mode off.
            Integer grupoDivisao = bundle.getInt("grupoDivisaoQuantidade");
            mesaNumero = bundle.getInt("mesaNumero");
            comandaNumero = bundle.getInt("comandaNumero");
            mesaKey = bundle.getInt("mesaKey");
            comandaKey = bundle.getInt("comandaKey");

            // Must run before the service calls below, which use the fields it assigns.
            injetarDependencias();

            Optional<GrupoProduto> grupoProduto = grupoProdutoService.obterGrupo(grupoProdutoKey);
            grupoProduto.ifPresent(grupo -> binding.topAppBar.setSubtitle(grupo.getGrupoProdutoDescricao()));
            List<Produto> produtos = grupoProdutoService.obterListaProdutosPorGrupo(grupoProdutoKey, grupoTipoKey);

            // The activity, the shared pending list and the logged-in seller go in with the group
            // data; the last argument is a fresh empty list.
            produtoAdapter = new ProdutoAdapter(
                    produtos,
                    this,
                    grupoProduto.orElse(null),
                    grupoTipoKey,
                    grupoDivisao,
                    vendedorTecnicoService.obterVendedorLogado(),
                    pedidoItemDTOList,
                    new ArrayList<>()
            );

            configurarListenerAdapter();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

            binding.topAppBar.setNavigationOnClickListener(v -> onBackPressed());
            binding.rvListaProdutos.setLayoutManager(linearLayoutManager);
            binding.rvListaProdutos.setHasFixedSize(true);
            // Keeps up to 25 off-screen rows bound instead of rebinding them on each scroll.
            binding.rvListaProdutos.setItemViewCacheSize(25);
            binding.rvListaProdutos.setAdapter(produtoAdapter);

            // Groups split into more than one part use checkbox selection. With grupoDivisao 2,
            // checking the same flavour twice gives selectedCount 2 and distinctCount 1, so the
            // text reads "Add Carrinho (2)"; two different flavours give "Add Carrinho (2/2
            // sabores)".
            if (grupoDivisao > 1) {
                // Configura callback para atualizar o botão quando checkboxes são selecionados
                produtoAdapter.setCheckboxMode(grupoDivisao, () -> {
                    int selectedCount = produtoAdapter.getCheckboxSelectedCount();
                    int distinctCount = produtoAdapter.getDistinctSaboresCount();
                    binding.btnConfirmarSelecao.setEnabled(selectedCount > 0);
                    
                    if (selectedCount == 0) {
                        binding.btnConfirmarSelecao.setText("Selecione até " + grupoDivisao + " sabores");
                    } else if (distinctCount == 1) {
                        // Mostra apenas a quantidade total quando há apenas sabores iguais
                        binding.btnConfirmarSelecao.setText("Add Carrinho (" + selectedCount + ")");
                    } else {
                        // Mostra quantidade e distinção quando há sabores diferentes
                        binding.btnConfirmarSelecao.setText("Add Carrinho (" + selectedCount + "/" + grupoDivisao + " sabores)");
                    }
                });
                
                // The callback only fires on changes, so the button starts disabled with the
                // prompt text.
                binding.btnConfirmarSelecao.setEnabled(false);
                binding.btnConfirmarSelecao.setText("Selecione até " + grupoDivisao + " sabores");
                binding.btnConfirmarSelecao.setVisibility(View.VISIBLE);

                binding.btnConfirmarSelecao.setOnClickListener(v -> {
                    // finish is handed over as the action to run after the selection is confirmed;
                    // the second argument is null.
                    produtoAdapter.confirmarSelecaoCheckbox(this::finish, null);
                });
            } 

            binding.searchView.enableVoiceSearch(false);

            binding.searchView.setOnSearchViewListener(new SimpleSearchView.SearchViewListener() {
                @Override
                public void onSearchViewShown() {

                }

                // Closing the search drops the text filter and any pending-items filter by
                // filtering with an empty string.
                @Override
                public void onSearchViewClosed() {
                    ((ProdutoAdapter) binding.rvListaProdutos.getAdapter()).getFilter()
                            .filter("");
                    isPendente = false;
                }

                @Override
                public void onSearchViewShownAnimation() {

                }

                @Override
                public void onSearchViewClosedAnimation() {

                }
            });

            // Each keystroke refilters the adapter, and submit or clear restore the full list;
            // returning false leaves the search view's default handling in place.
            binding.searchView.setOnQueryTextListener(new SimpleSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    ((ProdutoAdapter) binding.rvListaProdutos.getAdapter()).getFilter()
                            .filter("");
                    isPendente = false;
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    ((ProdutoAdapter) binding.rvListaProdutos.getAdapter()).getFilter()
                            .filter(newText);
                    isPendente = false;
                    return false;
                }

                @Override
                public boolean onQueryTextCleared() {
                    ((ProdutoAdapter) binding.rvListaProdutos.getAdapter()).getFilter()
                            .filter("");
                    isPendente = false;
                    return false;
                }
            });

        }
    }

    /**
     * Also runs right after onCreate, so the product query and badge update happen on first
     * display as well as on return from other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        // Garantir que o badge do carrinho reflita a quantidade atual ao retornar à Activity
        try {
            int total = carrinhoService.obterTotalQuantidadeArredondado();
            updateCartBadge(total);
        } catch (Exception ignored) {
        }

        // Recarregar produtos com status atualizado do estoque e inativação
        long grupoProdutoKey = getIntent().getLongExtra("grupoProdutoKey", -1);
        long grupoTipoKey = getIntent().getLongExtra("grupoTipoKey", 0);

        if (grupoProdutoKey != -1 && grupoProdutoService != null) {
            // Reconsulta produtos para recarregar status de esgotado/inativo do banco
            List<Produto> produtosAtualizados = grupoProdutoService.obterListaProdutosPorGrupo(grupoProdutoKey, grupoTipoKey);

            // If setProdutos is missing at runtime (NoSuchMethodError) or fails, both catch blocks
            // destroy the old adapter and build a new one from the fresh list. There grupoDivisao
            // defaults to 1 when the extra is absent.
            if (produtoAdapter != null) {
                try {
                    // Atualiza lista restaurando status (esgotado/inativo) reconsultado do banco
                    produtoAdapter.setProdutos(produtosAtualizados);
                    // Garante que tudo seja redesenhado corretamente ao voltar
                    produtoAdapter.notifyDataSetChanged();
                } catch (NoSuchMethodError e) {
                    // Fallback: recriar adapter com nova lista preservando o grupo produto
                    if (produtoAdapter != null) {
                        produtoAdapter.destroy();
                    }
                    Optional<GrupoProduto> grupoProduto = grupoProdutoService.obterGrupo(grupoProdutoKey);
                    int grupoDivisao = getIntent().getIntExtra("grupoDivisaoQuantidade", 1);
                    produtoAdapter = new ProdutoAdapter(
                            produtosAtualizados,
                            this,
                            grupoProduto.orElse(null),
                            grupoTipoKey,
                            grupoDivisao,
                            vendedorTecnicoService.obterVendedorLogado(),
                            pedidoItemDTOList,
                            new ArrayList<>()
                    );
                    binding.rvListaProdutos.setAdapter(produtoAdapter);
                } catch (Exception ignored) {
                    if (produtoAdapter != null) {
                        produtoAdapter.destroy();
                    }
                    Optional<GrupoProduto> grupoProduto = grupoProdutoService.obterGrupo(grupoProdutoKey);
                    int grupoDivisao = getIntent().getIntExtra("grupoDivisaoQuantidade", 1);
                    produtoAdapter = new ProdutoAdapter(
                            produtosAtualizados,
                            this,
                            grupoProduto.orElse(null),
                            grupoTipoKey,
                            grupoDivisao,
                            vendedorTecnicoService.obterVendedorLogado(),
                            pedidoItemDTOList,
                            new ArrayList<>()
                    );
                    binding.rvListaProdutos.setAdapter(produtoAdapter);
                }

                // Reaplicar listener para atualizar o estado do botão filtrar
                configurarListenerAdapter();
            }
        }
    }

    /**
     * The cart callback reads the carrinhoService field rather than a local, so it uses the
     * instance assigned on this line once the callback fires.
     */
    private void injetarDependencias() {
        grupoProdutoService = new GrupoProdutoService(this);
        vendedorTecnicoService = new VendedorTecnicoService(this);
        
        carrinhoService = new CarrinhoService(this, pedidoItemDTOS -> {
            int totalQuantidade = carrinhoService.obterTotalQuantidadeArredondado();
            updateCartBadge(totalQuantidade);
            
            atualizarVisibilidadeBotaoFiltro();
        });
    }

    /**
     * Toggles the search bar open or closed and returns true to mark the menu click as handled.
     */
    public boolean barraPersquisa(MenuItem menuItem) {

        if (binding.searchView.isSearchOpen()) {
            binding.searchView.closeSearch();
        } else{
            binding.searchView.showSearch();
        }
            return true;
    }

    /**
     * Navigation is refused while verificarPedidosPendentes reports unconfirmed or pending items;
     * it shows the alert and filters the list itself.
     */
    @Override
    public void onBackPressed() {
        // Verificar se há pedidos pendentes antes de permitir a navegação
        if (verificarPedidosPendentes()) {
            return; // Não executa a navegação se há pedidos pendentes
        }
        
        finish();
    }

    /**
     * Passes the table and order identifiers on to the cart screen; returns false in both
     * branches.
     */
    public boolean abrirTelaCarrinho(MenuItem item) {
        // Verificar se há pedidos pendentes antes de permitir a navegação
        if (verificarPedidosPendentes()) {
            return false; // Não executa a navegação se há pedidos pendentes
        }
        
        Intent intent = new Intent(this, CarrinhoActivity.class);
        intent.putExtra("mesaNumero", mesaNumero);
        intent.putExtra("comandaNumero", comandaNumero);
        intent.putExtra("comandaKey",comandaKey);
        intent.putExtra("mesaKey",mesaKey);
        startActivity(intent);
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Orientacao paisagem
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Orientacao retrato
        }
    }

    /**
     * A menu item with a custom action view gets no menu click of its own, so the click listener
     * is set on the action view; post defers this until the toolbar menu exists.
     */
    private void setupCartBadge() {
        binding.topAppBar.post(() -> {
            try {
                MenuItem cartItem = binding.topAppBar.getMenu().findItem(R.id.carrinho);
                if (cartItem != null) {
                    View actionView = cartItem.getActionView();
                    if (actionView != null) {
                        actionView.setOnClickListener(v -> abrirTelaCarrinho(cartItem));
                    }
                }
                
                // Valida visibilidade inicial do botao filtrar
                atualizarVisibilidadeBotaoFiltro();
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Exits quietly if the menu item, action view or badge text view is missing. A count of 3
     * shows "3"; 0 or less hides the badge with INVISIBLE, so it keeps its space.
     */
    private void updateCartBadge(int count) {
        try {
            MenuItem cartItem = binding.topAppBar.getMenu().findItem(R.id.carrinho);
            if (cartItem == null) return;
            View actionView = cartItem.getActionView();
            if (actionView == null) return;
            TextView badge = actionView.findViewById(R.id.txtCarrinhoQuantidadeItem);
            if (badge == null) return;
            if (count > 0) {
                badge.setText(String.valueOf(count));
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setText(null);
                badge.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    public boolean closeDialog(MenuItem item) {
        return false;
    }

    /**
     * Checks in a fixed order and returns true at the first hit. Unconfirmed counter selections
     * come first and narrow the list to products with counters. Then items not yet added to the
     * cart set isPendente and narrow the list to those items. Each case alerts the user once
     * through showAlertIfNotShow.
     */
    private boolean verificarPedidosPendentes() {
        // Verificar pedidos com contadores pendentes de confirmação
        if (produtoAdapter != null && produtoAdapter.isPendingCounterSelection()) {
            produtoAdapter.filtrarProdutosComContadores();
            userNotification.showAlertIfNotShow("Existem pedidos selecionados pendentes de confirmar, verifique!");
            return true;
        }
        
        // Verificar pedidos pendentes de adicionar no carrinho
        if (carrinhoService.temPedidosPendente(pedidoItemDTOList)) {
            try {
                if (produtoAdapter != null) {
                    isPendente = true;
                    produtoAdapter.filtrarQuantidadeMaiorQueUm();
                }
            } catch (Exception ignored) {
            }
            userNotification.showAlertIfNotShow("Existem pedidos pendentes de adicionar no carrinho, verifique!");
            return true;
        }
        
        return false;
    }

    /**
     * Menu toggle: the first tap narrows the list to pending items, and a second tap (isPendente
     * true) restores it with an empty filter. Either way the filter item's visibility is
     * recomputed.
     */
    public  boolean filtrarItensPendentes(MenuItem item){
        if(isPendente){
            ((ProdutoAdapter) binding.rvListaProdutos.getAdapter()).getFilter()
                    .filter("");
            isPendente = false;
        }else {
            isPendente = true;
            produtoAdapter.filtrarQuantidadeMaiorQueUm();
        }
        atualizarVisibilidadeBotaoFiltro();
        return false;
    }

    /**
     * Keeps the filter item in step with quantity edits made in the list, and sets its state once
     * right away.
     */
    private void configurarListenerAdapter() {
        if (produtoAdapter != null) {
            produtoAdapter.setOnItemQuantityChangedListener(() -> {
                atualizarVisibilidadeBotaoFiltro();
            });
        }
        atualizarVisibilidadeBotaoFiltro();
    }

    /**
     * Posted so it runs after the menu is inflated; Boolean.TRUE.equals treats a null flag as
     * false. The item shows while the pending filter is on or any quantity exists anywhere.
     */
    private void atualizarVisibilidadeBotaoFiltro() {
        binding.topAppBar.post(() -> {
            try {
            MenuItem filtroItem = binding.topAppBar.getMenu().findItem(R.id.action_filtrar_lista);
            if (filtroItem != null) {
                boolean deveExibir = Boolean.TRUE.equals(isPendente) || temProdutosComQuantidade();
                filtroItem.setVisible(deveExibir);
            }
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Short-circuits through three sources in order: a cart total above 0, a non-empty shared
     * pending list, then any quantity selected in the adapter. The cart and pending-list checks
     * give true even when the adapter is null.
     */
    private boolean temProdutosComQuantidade() {
        // Verificar se há produtos no carrinho
        if (carrinhoService != null && carrinhoService.obterTotalQuantidadeArredondado() > 0) {
            return true;
        }
        
        // Verificar se há pedidos pendentes
        if (pedidoItemDTOList != null && !pedidoItemDTOList.isEmpty()) {
            return true;
        }
        
        // Verificar se há produtos selecionados no adapter
        return produtoAdapter != null && produtoAdapter.temQualquerProdutoComQuantidade();
    }

}
