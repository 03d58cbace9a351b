/*
 * Shows the mesa and comanda lists, unless a mesa number is set up. In that case it opens the
 * product group screen straight away. The number comes from the app configuration, or failing that
 * from shared preferences. Otherwise the stored ConfiguracaoAplicacao chooses one of three modes:
 * mesa only, mesa and comanda, or comanda only. The mode sets the toolbar title, which menu items
 * stay and the first fragment shown. The search view, bottom navigation and lifecycle callbacks
 * all act on whichever fragment is current. selectedTabId remembers that tab across pause and
 * resume, and refresh actions go through the shared MesaComandaViewModel.
 */
package br.com.obrarex.ohfoodapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Activity.Dialogs.DialogNovaComanda;
import br.com.obrarex.ohfoodapp.Activity.Fragments.ComandasFragment;
import br.com.obrarex.ohfoodapp.Activity.Fragments.MesasFragment;
import br.com.obrarex.ohfoodapp.Interfaces.ComandaCallBack;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.GrupoProduto;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Repository.GrupoProdutoRepository;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;
import br.com.obrarex.ohfoodapp.Service.MesaService;
import br.com.obrarex.ohfoodapp.Service.VendedorTecnicoService;
import br.com.obrarex.ohfoodapp.Storage.StorageProvider;
import br.com.obrarex.ohfoodapp.Util.ListSyncTrace;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.WifiLockManager;
import br.com.obrarex.ohfoodapp.ViewModel.MesaComandaViewModel;
import br.com.obrarex.ohfoodapp.databinding.ActivityMesacomandaBinding;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.MaterialToolbar;
import com.neeloy.lib.data.storage.StorageUtility;

public class MesaComandaActivity extends AppCompatActivity implements ComandaCallBack {

    private ActivityMesacomandaBinding binding;

    private MesaComandaViewModel viewModel;

    private ComandasFragment comandasFragment;
    private MesasFragment mesasFragment;
    private int selectedTabId = R.id.bottomMesas;

    private ConfiguracaoAplicacao appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if we should redirect to GrupoProdutosUnificadoActivity
        try {
            String numeroMesaStr = ConfiguracaoAplicacao.getInstance(this).getNumeroMesa();
            // A null number makes trim() throw, and the catch below then falls through to the
            // normal screen. A blank number tries the shared-preferences value instead.
            if (numeroMesaStr.trim().isEmpty()) {
                SharedPreferences prefs = getSharedPreferences("OhFood_NumeroMesa", MODE_PRIVATE);
                numeroMesaStr = prefs.getString("OhFood_NumeroMesa", "");
            }
            
            if (!numeroMesaStr.trim().isEmpty()) {
                // A value that is not an integer, such as "A3", throws NumberFormatException here.
                // The throw is swallowed, so the normal list screen is shown instead of
                // redirecting.
                int mesaNumero = Integer.parseInt(numeroMesaStr.trim());
                
                // We have a configured table number, go directly to product/group screen
                Intent intent = new Intent(this, GrupoProdutosUnificadoActivity.class);
                intent.putExtra("mesaNumero", mesaNumero);
                // With CLEAR_TOP plus SINGLE_TOP, an existing instance of the target screen in the
                // task is reused with the new intent. The activities above it are cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Calling finish() in onCreate skips onStart, onResume and onPause. The fragments
                // and binding, which stay null on this path, are therefore never touched by those
                // callbacks.
                finish();
                return;
            }
        } catch (Throwable t) {
        }

        // Normal flow if no redirect was needed
        EdgeToEdge.enable(this);
        binding = ActivityMesacomandaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Initialize ViewModel
        viewModel = new ViewModelProvider(this).get(MesaComandaViewModel.class);

        // Order matters here. The fragments must exist before setupTopAppBar calls replaceFragment
        // with them, and initializeConfig must load appConfig before setupTopAppBar reads its
        // mode.
        initializeFragments();
        initializeConfig();
        setupBottomNavigation();
        setupTopAppBar();
        WifiLockManager.ensureActive(this);

        binding.searchView.enableVoiceSearch(false);

        binding.searchView.setOnSearchViewListener(new SimpleSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // Fragment.isVisible() is true only for the fragment currently added and shown in
                // the container. Any state where the comandas fragment is not showing filters the
                // mesas list instead.
                if (comandasFragment.isVisible()) {
                    comandasFragment.filtrarComandas("");
                } else {
                    mesasFragment.filtrarMesas("");
                }
            }

            @Override
            public void onSearchViewShownAnimation() {
            }

            @Override
            public void onSearchViewClosedAnimation() {
            }
        });

        binding.searchView.setOnQueryTextListener(new SimpleSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query resets the current list's filter to empty. Returning false
                // leaves default handling to the search view.
                if (comandasFragment.isVisible()) {
                    comandasFragment.filtrarComandas("");
                } else {
                    mesasFragment.filtrarMesas("");
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (comandasFragment.isVisible()) {
                    comandasFragment.filtrarComandas(newText);
                } else {
                    mesasFragment.filtrarMesas(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextCleared() {
                if (comandasFragment.isVisible()) {
                    comandasFragment.filtrarComandas("");
                } else {
                    mesasFragment.filtrarMesas("");
                }
                return false;
            }
        });

        MaterialToolbar topAppBar = findViewById(R.id.topAppBar);

        if (topAppBar != null)
        {
            // The long-click lambda returns the method's true, which consumes the long press so
            // the plain click below does not also close the screen.
            topAppBar.setOnLongClickListener(v -> atualizarListaForcadoLimparCache(topAppBar));

            topAppBar.setOnClickListener(v -> finish());
        }
    }

    private void setupFab() {
    }

    private void initializeFragments() {
        mesasFragment = new MesasFragment();
        comandasFragment = new ComandasFragment();
        
        // Set up callback for comanda selection
        comandasFragment.setOnComandaSelectedListener(comanda -> {
            Intent intent = new Intent(MesaComandaActivity.this, DetalheMesaComandaActivity.class);
            intent.putExtra("comandaNumero", comanda.getComandaNumero());
            intent.putExtra("comandaKey", comanda.getComandaKey());
            
            // try to resolve mesa; if present add mesa extras
            if (appConfig != null && appConfig.isUsaMesa()) {
                new MesaService(MesaComandaActivity.this)
                    .obterMesaPelaComanda(comanda.getComandaKey())
                    .ifPresent(mesa -> {
                         // Add mesa extras if found
                         intent.putExtra("mesaNumero", mesa.getMesaNumero());
                         intent.putExtra("mesaKey", mesa.getMesaKey());
                     });
            }
            
            startActivity(intent);
        });
    }


    private void initializeConfig() {
        appConfig = StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);

        // Configurar FloatingActionButton após inicializar appConfig
        setupFab();
    }

    private void abrirNovaComanda() {
        // New comandas are only allowed in the comanda-only configuration. Any other mode just
        // shows a toast.
        if (appConfig.isSomenteComanda()) {
            // chama diálogo de nova comanda
            DialogNovaComanda dialogNovaComanda = new DialogNovaComanda(
                    this, new VendedorTecnicoService(this).obterVendedorLogado(),
                    this, 999, this);
            dialogNovaComanda.show();
        } else {
            UiAlert.toast(this, "Função apenas para configuração sem Mesa");
        }
    }

    private void setupBottomNavigation() {
        // Returning true from every branch marks the tapped item as selected, Balcão included,
        // even though Balcão changes no fragment.
        binding.btmNavBar.setOnItemSelectedListener(item -> {
            Fragment selectedFragment = null;
            // Not set for Balcão, which shows no fragment, so the remembered tab stays the one
            // whose fragment is still shown.
            if (item.getItemId() != R.id.bottomBalcao) {
                selectedTabId = item.getItemId();
            }

            if (item.getItemId() == R.id.bottomMesas) {
                // Mesmo que não exiba comandas, mesas serve como fragmento principal
                selectedFragment = mesasFragment;

            } else if (item.getItemId() == R.id.bottomComandas) {

                selectedFragment = comandasFragment;

            } else if (item.getItemId() == R.id.bottomBalcao) {
                // Balcão only asks for confirmation. Confirming opens the group screen, and
                // cancelling just closes the dialog.
                UiAlert.dialog(this, UiAlert.INFO)
                        .setTitleText("Novo Pedido Balcão")
                        .setContentText(" Continuar com o pedido?")
                        .setConfirmText("Sim")
                        .showConfirmButton(true)
                        .setCancelText("Não, cancelar")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            abrirTelaGrupo();
                        })
                        .setCancelClickListener(UiAlert.Dialog::dismiss)
                        .show();
            }

            if (selectedFragment != null) {
                replaceFragment(selectedFragment);
            }
            return true;
        });
    }

    private void abrirTelaGrupo()
    {
        Intent intent = new Intent(this, GrupoProdutosActivity.class);
        intent.putExtra("mesaNumero", 999);
        intent.putExtra("mesaKey", 999);
        startActivity(intent);
    }

    private void setupTopAppBar() {
        // Configura com base no tipo de configuração
        if (appConfig.isSomenteMesa()) {
            binding.topAppBar.getMenu().removeItem(R.id.novaComandaBtn); // Remove "Nova Comanda"
            configureForMesa();
        } else if (appConfig.isMesaEComanda()) {
            binding.topAppBar.getMenu().removeItem(R.id.novaComandaBtn); // Remove "Nova Comanda"
            configureForMesaEComanda();
        } else { // Assunção para "Comanda" como nível de uso
            configureForComanda();
        }
    }

    private void configureForMesa() {
        // Título
        binding.topAppBar.setTitle("Mesas");

        // Menu inferior: remove "Comandas"
        binding.btmNavBar.getMenu().removeItem(R.id.bottomComandas);
        // setSelectedItemId behaves like a tap, so the navigation listener may already swap the
        // fragment. The explicit replaceFragment below makes the mesas fragment current either
        // way.
        binding.btmNavBar.setSelectedItemId(R.id.bottomMesas); // Garante que Mesas é inicial

        // Substitui o fragmento por MesasFragment
        replaceFragment(mesasFragment);
    }

    private void configureForMesaEComanda() {
        // Título
        binding.topAppBar.setTitle("Mesas e Comandas");

        // Garante que os botões inferiores estão visíveis
        binding.btmNavBar.setSelectedItemId(R.id.bottomMesas); // Garante que Mesas é inicial

        // Substitui o fragmento inicial por MesasFragment
        replaceFragment(mesasFragment);
    }

    /**
     * Comandas is selected before the Mesas item is removed. Selection therefore moves off Mesas
     * before that menu entry disappears.
     */
    private void configureForComanda() {
        // Título
        binding.topAppBar.setTitle("Comandas");

        // Altera o botão inicial para "Comandas"
        binding.btmNavBar.setSelectedItemId(R.id.bottomComandas);

        // Substitui o fragmento inicial por ComandasFragment
        replaceFragment(comandasFragment);

        // Remove o item "Mesas" do menu inferior para consistência
        binding.btmNavBar.getMenu().removeItem(R.id.bottomMesas);
    }

    // Método para substituir o fragmento atual
    private void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            // commitNow() attaches the fragment (and, once the screen is started, its view and
            // ViewModel) before notifyVisibleTab runs right after.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, fragment)
                    .commitNow();
            notifyVisibleTab(fragment);
        }
    }

    private void notifyVisibleTab(Fragment fragment) {
        // Matching is by identity against the two held fragments. Any other fragment passed in
        // triggers no visibility calls.
        if (fragment == mesasFragment) {
            mesasFragment.onTabVisible();
            comandasFragment.onTabHidden();
            ListSyncTrace.d("mesa_comanda_activity", "tab_visible mesas");
        } else if (fragment == comandasFragment) {
            comandasFragment.onTabVisible();
            mesasFragment.onTabHidden();
            ListSyncTrace.d("mesa_comanda_activity", "tab_visible comandas");
        }
    }

    // Método para ação no menu
    public boolean novaComanda(MenuItem item) {
        // Ação para criar nova comanda
        abrirNovaComanda();
        return true;
    }

    public boolean barraPersquisa(MenuItem item) {
        // Toggles the search bar: an open search closes, and a closed one opens. Returning true
        // marks the menu click as handled.
        if (binding.searchView.isSearchOpen()) {
            binding.searchView.closeSearch();
        } else {
            binding.searchView.showSearch();
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        WifiLockManager.ensureActive(this);
        // onPause hid both tabs, so the remembered tab is made visible again. Any id other than
        // Comandas maps to Mesas. The other tab is hidden first: both share one ViewModel count.
        if (selectedTabId == R.id.bottomComandas) {
            mesasFragment.onTabHidden();
            comandasFragment.onTabVisible();
        } else {
            comandasFragment.onTabHidden();
            mesasFragment.onTabVisible();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both tabs are reported hidden while the screen is paused, so neither counts as visible
        // until onResume restores the remembered one.
        mesasFragment.onTabHidden();
        comandasFragment.onTabHidden();
    }

    public boolean atualizarLista(MenuItem item) {
        // The menu item stays disabled for 15000 ms after a manual refresh, matching the 15
        // seconds in the toast. A Handler on the main looper re-enables it.
        item.setEnabled(false);
        viewModel.requestManualRefresh();
        UiAlert.toast(this, "Atualização realizada, aguarde " + 15 + " segundos para realizar novamente. ");
        new Handler(Looper.getMainLooper()).postDelayed(() -> item.setEnabled(true), 15000);
        return true;
    }

    /**
     * Clears the local product and group caches and forces the lists to be reloaded.
     */
    public boolean atualizarListaForcadoLimparCache(MaterialToolbar topAppBar) {

        // The toolbar is disabled for 20000 ms while caches are rebuilt. Each step below has its
        // own try block, so a failure while clearing still lets the reload and the ViewModel
        // refresh run. The group repository is cleared first, then the in-memory entries keyed by
        // the GrupoProduto and Produto class names. Only after that are the product lists loaded
        // back into memory.
        topAppBar.setEnabled(false);
        UiAlert.toast(this, "Limpando cache de produtos e grupos. Atualizando dados, aguarde...");


        // Clear caches and invalidate in-memory StorageProvider cache
        try {
            GrupoProdutoRepository grupoRepo = new GrupoProdutoRepository(this);
            grupoRepo.clear();
            grupoRepo.invalidateCache();
            StorageProvider.invalidateCache(GrupoProduto.class.getName());
            StorageProvider.invalidateCache(Produto.class.getName());

        } catch (Exception ignored) {
        }

        // Reload product lists
        try {
            new GrupoProdutoService(this).carregarListaProdutosNaMemoria();
        } catch (Exception ignored) {
        }

        // Refresh UI
        try {
            viewModel.requestManualRefresh();
        } catch (Exception ignored) {
        }


        new Handler(Looper.getMainLooper()).postDelayed(() -> topAppBar.setEnabled(true), 20000);
        return true;
    }
    
    @Override
    public void doCallBack() {
        // Only the comandas list refreshes on this callback. When the remembered tab is Mesas,
        // nothing happens.
        if (selectedTabId == R.id.bottomComandas) {
            comandasFragment.atualizarAgora(this);
        }
    }

}
