package br.com.obrarex.ohfoodapp.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Activity.Dialogs.DialogVoiceOrder;
import br.com.obrarex.ohfoodapp.Activity.Fragments.PedidosFragment;
import br.com.obrarex.ohfoodapp.Adapter.GrupoAdapter;
import br.com.obrarex.ohfoodapp.Adapter.GrupoTipoUnificadoAdapter;
import br.com.obrarex.ohfoodapp.Adapter.ProdutoAdapter;
import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.EventBus.EventBusModel;
import br.com.obrarex.ohfoodapp.Model.GrupoProduto;
import br.com.obrarex.ohfoodapp.Model.GrupoTipoDivisao;
import br.com.obrarex.ohfoodapp.Model.Mesa;
import br.com.obrarex.ohfoodapp.Model.Observacao;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Service.AdminAuthService;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.ContaMesaComandaService;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;
import br.com.obrarex.ohfoodapp.Service.MesaService;
import br.com.obrarex.ohfoodapp.Service.VendedorTecnicoService;
import br.com.obrarex.ohfoodapp.Util.OrientacaoTela;
import br.com.obrarex.ohfoodapp.Util.ScreensaverManager;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.databinding.ActivityGrupoProdUnificadoBinding;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.neeloy.lib.data.storage.StorageUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity unificada de grupos e produtos.
 *
 * Funcionalidades:
 * - RecyclerView para grupos/divisões, GridLayout para produtos
 * - Exibição de produtos em coluna única ou em duas colunas
 * - Detecção automática de modo via ConfiguracaoAplicacao.numeroMesa
 * - Modo normal: voltar encerra normalmente, sem botões Solicitar Conta / Ver Pedidos
 * - Modo lock: saída protegida por senha, botões Solicitar Conta / Ver Pedidos visíveis
 * - Filtros: Pedidos Pendentes (contadores) e não confirmados — lógica centralizada no adapter
 * - Back: para (pendentes contadores), voltar de divisões para produtos, voltar normal
 */
public class GrupoProdutosUnificadoActivity extends AppCompatActivity {
    private ActivityGrupoProdUnificadoBinding binding;
    private GrupoProdutoService grupoProdutoService;
    private Integer mesaNumero;
    private Integer comandaNumero;
    private Integer mesaKey;
    private Integer comandaKey;
    private GrupoAdapter grupoAdapter;
    private ProdutoAdapter produtoAdapter;
    private GridLayoutManager glmProdutos;
    private ScreensaverManager screensaverManager;
    private boolean lockMode = false;
    private boolean singleColumn = false;
    private List<PedidoItemDTO> pedidoItemDTOList = new ArrayList<>();
    private CarrinhoService carrinhoService;
    private VendedorTecnicoService vendedorTecnicoService;
    private ContaMesaComandaService contaMesaComandaService;
    private UserNotification userNotification;
    private AdminAuthService adminAuthService;
    private MesaService mesaService;
    private String currentSearchQuery = "";
    private ActivityResultLauncher<String> micPermissionLauncher;
    private AlertDialog dialogCarrinhoPendente;
    private boolean isSolicitarContaCooldown = false;
    private final Handler cooldownHandler = new Handler(Looper.getMainLooper());

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 16 dp at density 2.625
     * gives 42 px.
     */
    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration follows onStart/onStop, so cart and stock events reach this screen only
        // while it is visible. The isRegistered guards prevent a double register or unregister,
        // which EventBus rejects.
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
        // Both references are nulled after destroy, so later null checks treat them as gone.
        if (produtoAdapter != null) {
            produtoAdapter.destroy();
            produtoAdapter = null;
        }
        if (carrinhoService != null) {
            carrinhoService.destroy();
            carrinhoService = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAtualizarCarrinhoEvent(EventBusModel.AtualizarCarrinhoEvent event) {
        updateCartBadge(event.getCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProdutosEsgotadosEvent(EventBusModel.ProdutosEsgotadosEvent event) {
        if (produtoAdapter != null) {
            produtoAdapter.marcarProdutosEsgotados(event.getEsgotadosKeys());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProdutosInativosEvent(EventBusModel.ProdutosInativosEvent event) {
        if (produtoAdapter != null) {
            produtoAdapter.marcarProdutosEsgotados(event.getInativosKeys());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientacaoTela.aplicar(this, true);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityGrupoProdUnificadoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Recupera dados do Intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for an absent key. So when extras exist, a missing number or
            // key becomes 0, not null, and later checks treat 0 as "no table" or "no comanda".
            mesaNumero = extras.getInt("mesaNumero");
            mesaKey = extras.getInt("mesaKey");
            comandaNumero = extras.getInt("comandaNumero");
            comandaKey = extras.getInt("comandaKey");
        }

        // Identifica a mesa configurada
        mesaService = new MesaService(this);
        String configuredTable = ConfiguracaoAplicacao.getInstance(this).getNumeroMesa();

        // Detecção do modo: mesa configurada ativa o lockMode
        lockMode = (configuredTable != null && !configuredTable.trim().isEmpty());

        if (lockMode) {
            try {
                // A configured value that does not parse leaves mesaNumero as it came from the
                // Intent. mesaKey is replaced only when the in-memory table list has that number.
                mesaNumero = Integer.parseInt(configuredTable.trim());
                mesaService.obterMesa(mesaNumero).ifPresent(m -> mesaKey = m.getMesaKey());
            } catch (Exception e) { /* ignora, mesaNumero continua do Intent */ }
        }

        // Lê a configuração persistida
        StorageUtility.initLibrary(this);
        ConfiguracaoAplicacao conf = StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);

        // No modo normal, mesa configurada igual à do Intent, em modo somenteMesa e sem comanda, também ativa o lockMode
        if (!lockMode) {
            boolean modoSomenteMesa = false;
            if (configuredTable != null && mesaNumero != null) {
                try {
                    modoSomenteMesa = Integer.parseInt(configuredTable.trim()) == mesaNumero
                            && conf != null
                            && conf.isSomenteMesa()
                            && (comandaNumero == null || comandaNumero == 0);
                } catch (NumberFormatException e) {
                    modoSomenteMesa = false;
                }
            }
            lockMode = modoSomenteMesa;
        }

        // Se lockMode, configura botões (lê ocultarVerPedidos do config persistido)
        if (lockMode) {
            boolean ocultarVerPedidos = ConfiguracaoAplicacao.getInstance(this).isOcultarVerPedidos();
            // The Ver Pedidos button is hidden entirely when configured to be, and then it gets no
            // listener.
            binding.btnVerPedidosMesa.setVisibility(ocultarVerPedidos ? View.GONE : View.VISIBLE);
            if (!ocultarVerPedidos) {
                binding.btnVerPedidosMesa.setOnClickListener(v -> abrirVerPedidos());
            }
            // Modo lock: Solicitar Conta (carrega mesas em memória antes)
            binding.btnSolicitarContaMesa.setVisibility(View.VISIBLE);
            // Tables are loaded into memory first because solicitarConta computes the subtotal and
            // the pedido keys from the in-memory table list.
            binding.btnSolicitarContaMesa.setOnClickListener(v -> mesaService.carregarListaMesasNaMemoria(this::solicitarConta));
        }

        // Painel de Ver Pedidos: fechar e atualizar
        binding.btnFecharPedidosUnificado.setOnClickListener(v -> fecharVerPedidos());
        binding.btnAtualizarPedidosUnificado.setOnClickListener(v -> carregarPedidosUnificado());

        // Botão para limpar filtro ativo (produtos e divisões)
        binding.fabLimparFiltro.setOnClickListener(v -> {
            if (produtoAdapter != null) {
                produtoAdapter.limparFiltro();
            }
            if (binding.rvDivisoes.getAdapter() instanceof GrupoTipoUnificadoAdapter) {
                ((GrupoTipoUnificadoAdapter) binding.rvDivisoes.getAdapter()).limparFiltro();
            }
            binding.fabLimparFiltro.setVisibility(View.GONE);
            // Restaurar botão filtrar produtos se há itens selecionados
            if (binding.containerProdutos.getVisibility() == View.VISIBLE && produtoAdapter != null && produtoAdapter.getCheckboxSelectedCount() > 0) {
                binding.btnFiltrarProdutos.setVisibility(View.VISIBLE);
            }
            // Restaurar botão filtrar divisões
            if (binding.containerDivisoes.getVisibility() == View.VISIBLE) {
                binding.btnFiltrarDivisoes.setVisibility(View.VISIBLE);
            }
        });

        // Modo fullscreen
        ScreenUtils.setFullScreen(this);

        // Inicializa screensaver
        screensaverManager = new ScreensaverManager(
                this,
                () -> {
                    // Informa se o carrinho possui itens
                    try {
                        return carrinhoService != null && !carrinhoService.listarPedidoCarrinho().isEmpty();
                    } catch (Exception e) {
                        return false;
                    }
                },
                () -> {
                    // Informa se o dialog de mesa fixa está aberto
                    return produtoAdapter != null && produtoAdapter.isFixedTableDialogOpen();
                },
                () -> {
                    // Informa se há seleção de contadores pendente
                    return produtoAdapter != null && produtoAdapter.isPendingCounterSelection();
                },
                this::abrirTelaCarrinhoLock  // Callback para abrir carrinho
        );
        // Screensaver habilitado apenas no modo lock
        screensaverManager.setEnabled(lockMode);

        // Inicializa AdminAuthService para validar a senha de saída
        adminAuthService = new AdminAuthService(this);

        // Subtítulo da App Bar com identificação da mesa
        StringBuilder mesaSubtitle = new StringBuilder();

        // The balcão subtitle needs both the number and the key equal to 999. Any other non-zero
        // number shows "Mesa N", and 0 or null leaves the subtitle empty.
        if (mesaNumero != null && mesaNumero == 999 && mesaKey != null && mesaKey == 999) {
            mesaSubtitle.append("Pedido Balcão");
        } else if (mesaNumero != null && mesaNumero != 0) {
            mesaSubtitle.append("Mesa ").append(mesaNumero);
        }
        binding.topAppBar.setSubtitle(mesaSubtitle.toString());

        // Navigation icon: lock mode bloqueado (só segurar 3s), demais via onBackPressed()
        binding.topAppBar.setNavigationOnClickListener(v -> {
            // In lock mode a tap on the icon does nothing, and exit is only via the 3 s hold.
            if (!lockMode) {
                onBackPressed(); // Aciona voltar normalmente
            }
        });
        if (lockMode) {
            // The icon is set before the children are scanned, so the navigation ImageButton is
            // present to receive the touch listener. Only the first ImageButton child gets it.
            binding.topAppBar.setNavigationIcon(R.drawable.baseline_exit_to_app_24);
            for (int i = 0; i < binding.topAppBar.getChildCount(); i++) {
                View child = binding.topAppBar.getChildAt(i);
                if (child instanceof ImageButton) {
                    child.setOnTouchListener(new View.OnTouchListener() {
                        private final Handler handler = new Handler(Looper.getMainLooper());
                        private boolean actionTriggered = false;
                        private final Runnable runnable = () -> {
                            actionTriggered = true;
                            solicitarSenhaParaSair();
                        };

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Holding the icon for 3 s opens the password prompt. Lifting or
                            // cancelling earlier removes the pending runnable, so a short tap does
                            // nothing in lock mode.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                actionTriggered = false;
                                handler.postDelayed(runnable, 3000);
                            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                handler.removeCallbacks(runnable);
                                // Once the long hold has fired, the UP event is consumed so no
                                // click is also delivered. In every other case the event passes
                                // through.
                                if (actionTriggered) {
                                    return true; // Consome o evento se o 3-segundos foi disparado
                                }
                            }
                            return false;
                        }
                    });
                    break;
                }
            }
        }

        // Inicializa serviços
        injetarDependencias();

        // Configura RecyclerViews
        configurarListas();

        // Carrega grupos e primeiro grupo
        carregarGruposEPrimeiroGrupo();

        // Inicializa launcher de permissão de microfone
        micPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    openVoiceOrderDialog();
                } else {
                    // A denial with rationale still possible shows a warning. Otherwise the system
                    // will not ask again, so the app settings screen is opened for a manual grant.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        UiAlert.warning(binding.getRoot(), "Permissão de microfone necessária para pedido por voz");
                    } else {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName())));
                    }
                }
            });

        // Configura o badge do carrinho na toolbar
        setupCartBadge();

        // Configura o clique no menu da toolbar (usa o menu 'carrinho' existente no XML)
        binding.topAppBar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.carrinho) {
                abrirTelaCarrinho(item);
                return true;
            }
            if (item.getItemId() == R.id.action_search) {
                barraPersquisa(item);
                return true;
            }
            return false;
        });

        // Atualiza o badge com o total inicial (quantidade de itens)
        try {
            // carrinhoService already exists here because injetarDependencias ran above. A failed
            // read leaves the badge in its XML state.
            updateCartBadge(carrinhoService.obterTotalQuantidadeArredondado());
        } catch (Exception ignored) {
        }

        // Configura SimpleSearchView
        binding.searchView.enableVoiceSearch(false);
        binding.searchView.setOnSearchViewListener(new SimpleSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() { }

            @Override
            public void onSearchViewClosed() {
                // Closing, submitting or clearing the search resets the stored query and shows the
                // full list. Only typing keeps a filter.
                currentSearchQuery = "";
                if (binding.rvProdutos.getAdapter() instanceof ProdutoAdapter) {
                    ((ProdutoAdapter) binding.rvProdutos.getAdapter()).getFilter().filter("");
                }
            }

            @Override
            public void onSearchViewShownAnimation() { }

            @Override
            public void onSearchViewClosedAnimation() { }
        });
        binding.searchView.setOnQueryTextListener(new SimpleSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                currentSearchQuery = "";
                if (binding.rvProdutos.getAdapter() instanceof ProdutoAdapter) {
                    ((ProdutoAdapter) binding.rvProdutos.getAdapter()).getFilter().filter("");
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                currentSearchQuery = newText;
                if (binding.rvProdutos.getAdapter() instanceof ProdutoAdapter) {
                    ((ProdutoAdapter) binding.rvProdutos.getAdapter()).getFilter().filter(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextCleared() {
                currentSearchQuery = "";
                if (binding.rvProdutos.getAdapter() instanceof ProdutoAdapter) {
                    ((ProdutoAdapter) binding.rvProdutos.getAdapter()).getFilter().filter("");
                }
                return false;
            }
        });

        // Default: two columns
        int span = singleColumn ? 1 : 2;
        glmProdutos.setSpanCount(span);
        binding.rvProdutos.requestLayout();

        // Carrega dados se necessário
        if (grupoProdutoService.obterListaGrupos().isEmpty()) {
            grupoProdutoService.carregarListaProdutosComDialog(() -> {
                carregarGruposEPrimeiroGrupo();
            });
        } else {
            carregarGruposEPrimeiroGrupo();
        }
    }

    private void injetarDependencias() {
        grupoProdutoService = new GrupoProdutoService(this);
        vendedorTecnicoService = new VendedorTecnicoService(this);
        contaMesaComandaService = new ContaMesaComandaService(this);
        userNotification = new UserNotification(this);
        // This callback refreshes only the badge count. It does not rebuild the product lists.
        carrinhoService = new CarrinhoService(this, pedidos -> {
            // Atualiza somente o badge do carrinho (quantidade)
            updateCartBadge(carrinhoService.obterTotalQuantidadeArredondado());
        });

    }

    private void configurarListas() {
        // Grupos sempre em lista vertical
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvGrupos.setLayoutManager(llm);
        binding.rvGrupos.setHasFixedSize(true);

        // Ajusta padding para não sobrepor botões de navegação do dispositivo
        ViewCompat.setOnApplyWindowInsetsListener(binding.containerGrupos, (v, insets) -> {
            // Each panel pads its bottom by the system bar inset, so the last rows stay above the
            // navigation buttons.
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomInset);
            return insets;
        });

        // Produtos controlados pelo toggle
        glmProdutos = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        binding.rvProdutos.setLayoutManager(glmProdutos);
        binding.rvProdutos.setHasFixedSize(true);
        // A larger view cache and recycled pools of 24 for view types 0 and 1 keep fast grid
        // scrolling from rebinding or reinflating rows.
        binding.rvProdutos.setItemViewCacheSize(20);
        binding.rvProdutos.getRecycledViewPool().setMaxRecycledViews(0, 24);
        binding.rvProdutos.getRecycledViewPool().setMaxRecycledViews(1, 24);

        // Ajusta padding para não sobrepor botões de navegação do dispositivo
        ViewCompat.setOnApplyWindowInsetsListener(binding.containerProdutos, (v, insets) -> {
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomInset);
            return insets;
        });

        // Lista de divisões
        binding.rvDivisoes.setLayoutManager(new GridLayoutManager(this, 2));
        binding.rvDivisoes.setHasFixedSize(true);

        // Padding para botões de navegação
        ViewCompat.setOnApplyWindowInsetsListener(binding.containerDivisoes, (v, insets) -> {
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomInset);
            return insets;
        });

        // Pausa Glide durante scroll rápido
        binding.rvProdutos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Image requests pause during a fling and resume when the list settles or the user
                // drags.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Durante scroll rápido, pausa carregamento
                    Glide.with(GrupoProdutosUnificadoActivity.this).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Quando parado ou arrastando, retoma download das imagens
                    Glide.with(GrupoProdutosUnificadoActivity.this).resumeRequests();
                }
            }
        });
    }

    private void carregarGruposEPrimeiroGrupo() {
        List<GrupoProduto> grupos = grupoProdutoService.obterListaGrupos();
        grupoAdapter = new GrupoAdapter(grupos, this, mesaNumero, comandaNumero, mesaKey, comandaKey, this::selecionarGrupo, false);
        binding.rvGrupos.setAdapter(grupoAdapter);

        if (grupos != null && !grupos.isEmpty()) {
            selecionarGrupo(grupos.get(0));
        }
    }

    private void selecionarGrupo(GrupoProduto grupo) {
        if (grupo == null) return;

        // Se está aguardando seleção de contadores para um grupo anterior, bloqueia troca
        if (produtoAdapter != null && produtoAdapter.isPendingCounterSelection()) {
            // Força o adapter a mostrar apenas itens com seleções para confirmar
            produtoAdapter.filtrarProdutosComContadores();
            mostrarDialogCarrinhoPendente(true);
            return;
        }

        // Se carrinho tem pedidos pendentes (não confirmados), bloqueia troca de grupo e mostra dialog
        if (carrinhoService.temPedidosPendente(pedidoItemDTOList)) {
            // Tenta aplicar o filtro no adapter atual para destacar itens não confirmados
            try {
                if (produtoAdapter != null) {
                    produtoAdapter.filtrarQuantidadeMaiorQueUm();
                }
            } catch (Exception ignored) {}
            mostrarDialogCarrinhoPendente(false);
            return;
        }

        // Remove itens sem agrupamento antes de navegar
        pedidoItemDTOList.removeIf(p -> p.getAgrupamento() == null);

        // Sempre volta para o painel de produtos ao selecionar grupo
        showPanel(binding.containerProdutos);

        // Libera recursos do adapter anterior
        if (produtoAdapter != null) {
            produtoAdapter.destroy();
        }

        // Oculta botões de seleção e filtro ao trocar de grupo
        binding.layoutAcoesSelecao.setVisibility(View.GONE);
        binding.btnConfirmarSelecao.setOnClickListener(null);
        binding.btnFiltrarProdutos.setVisibility(View.GONE);
        binding.fabLimparFiltro.setVisibility(View.GONE);

        List<GrupoTipoDivisao> divisoes = grupo.getGrupoTipoDivisao();
        // One division loads its products directly, several show the division list, and none loads
        // the group's own products. grupoMesaFixa is set only in the no-division case.
        if (divisoes == null || divisoes.isEmpty()) {
            // Sem divisões: carrega produtos diretamente no lado esquerdo
            carregarGrupoRegular(grupo);
            // Atualiza grupo da mesa fixa no adapter
            if (binding.rvProdutos.getAdapter() != null) {
                ((ProdutoAdapter) binding.rvProdutos.getAdapter()).grupoMesaFixa = grupo.getGrupoProdutoKey();
            }
        } else if (divisoes.size() == 1) {
            // Divisão única: carrega produtos direto (sem dialog)
            carregarGrupoDivisivel(grupo, divisoes.get(0));
        } else {
            // Múltiplas divisões: mostra lista no lado direito
            mostrarDivisoesNoLadoDireito(grupo, divisoes);
        }
    }

    private void carregarGrupoRegular(GrupoProduto grupo) {
        List<Produto> produtos = grupoProdutoService.obterListaProdutosPorGrupo(grupo.getGrupoProdutoKey());

        produtoAdapter = new ProdutoAdapter(
                produtos,
                this,
                grupo,
                0L,
                1,
                vendedorTecnicoService.obterVendedorLogado(),
                pedidoItemDTOList,
                new ArrayList<>(),
                true,
                lockMode);

        // Troca o adapter sem remover as views existentes
        binding.rvProdutos.swapAdapter(produtoAdapter, false);

        // Reaplica filtro de pesquisa se houver uma busca ativa
        if (currentSearchQuery != null && !currentSearchQuery.trim().isEmpty()) {
            produtoAdapter.getFilter().filter(currentSearchQuery.trim());
        }

        // Span reflete o estado atual do toggle
        int span = singleColumn ? 1 : 2;
        glmProdutos.setSpanCount(span);
        binding.titleProdutos.setText("PRODUTOS");
    }

    private void carregarGrupoDivisivel(GrupoProduto grupo, GrupoTipoDivisao divisao) {
        // Remove itens sem agrupamento ao navegar entre divisões do mesmo grupo
        pedidoItemDTOList.removeIf(p -> p.getAgrupamento() == null);

        Long divisaoKey = (divisao != null) ? divisao.getGrupoTipoDivisaoKey().longValue() : 0L;
        List<Produto> produtos = grupoProdutoService.obterListaProdutosPorGrupo(grupo.getGrupoProdutoKey(), divisaoKey);

        // A division with no quantity limit behaves as a limit of 1. Only a limit above 1 enables
        // flavour selection, the action buttons and the product filter button.
        int quantidadeMaxima = divisao != null && divisao.getGrupoTipoDivisaoQuantidade() != null
                ? divisao.getGrupoTipoDivisaoQuantidade() : 1;

        produtoAdapter = new ProdutoAdapter(
                produtos,
                this,
                grupo,
                divisao.getGrupoTipoDivisaoKey(),
                quantidadeMaxima,
                vendedorTecnicoService.obterVendedorLogado(),
                pedidoItemDTOList,
                new ArrayList<>(),
                true,
                lockMode
        );

        binding.rvProdutos.swapAdapter(produtoAdapter, false);

        // Span reflete o estado atual do toggle
        int span = singleColumn ? 1 : 2;
        glmProdutos.setSpanCount(span);

        binding.titleProdutos.setText(divisao.getGrupoTipoDivisaoDescricao() != null
                ? divisao.getGrupoTipoDivisaoDescricao() : "PRODUTOS");

        // Configura botão Filtrar Produtos (similar às divisões) — depois de produtoAdapter existir
        if (quantidadeMaxima <= 1) {
            binding.btnFiltrarProdutos.setVisibility(View.GONE);
        } else {
            binding.btnFiltrarProdutos.setVisibility(View.VISIBLE);
            binding.btnFiltrarProdutos.setOnClickListener(v -> {
                // Aplica filtro para mostrar apenas produtos com contador
                if (produtoAdapter != null && produtoAdapter.getCheckboxSelectedCount() > 0) {
                    produtoAdapter.filtrarProdutosComContadores();
                    binding.fabLimparFiltro.setVisibility(View.VISIBLE);
                    binding.btnFiltrarProdutos.setVisibility(View.GONE);
                }
            });
        }

        if (quantidadeMaxima > 1) {
            // Ativa modo seleção com ação dinâmica dos botões
            final int limiteFinal = quantidadeMaxima;
            produtoAdapter.setCheckboxMode(quantidadeMaxima, () -> {
                int totalSelecionado = produtoAdapter.getCheckboxSelectedCount();
                int qtdSabores = produtoAdapter.getDistinctSaboresCount();
                binding.btnConfirmarSelecao.setEnabled(totalSelecionado > 0);
                if (totalSelecionado == 0) {
                    binding.btnConfirmarSelecao.setText("Selecione os sabores");
                    binding.btnVoltarZerar.setText("Voltar");
                } else {
                    binding.btnVoltarZerar.setText("Zerar selecionados");
                    // Mostra progresso apenas quando mais de 1 sabor distinto selecionado
                    if (qtdSabores == 1) {
                        binding.btnConfirmarSelecao.setText("Confirmar (" + totalSelecionado + ")");
                    } else {
                        binding.btnConfirmarSelecao.setText("Confirmar (" + totalSelecionado + "/" + limiteFinal + ")");
                    }
                }
            });
            // Estado inicial: sem sabores selecionados → Voltar + Selecione os sabores (desabilitado)
            binding.btnConfirmarSelecao.setEnabled(false);
            binding.btnConfirmarSelecao.setText("Selecione os sabores");
            binding.btnVoltarZerar.setText("Voltar");
            // Mostra botões de ação da seleção
            binding.layoutAcoesSelecao.setVisibility(View.VISIBLE);

            // Zerar / Voltar — lógica dinâmica
            binding.btnVoltarZerar.setOnClickListener(v -> {
                // The same button has two roles. With any selection it clears the counters, and
                // with none it returns to the division list.
                int selecionados = produtoAdapter.getCheckboxSelectedCount();
                if (selecionados > 0) {
                    produtoAdapter.zerarContadores();
                } else {
                    // Voltar: retorna para as divisões
                    List<GrupoTipoDivisao> divisoesVoltar = grupo.getGrupoTipoDivisao();
                    if (divisoesVoltar != null && !divisoesVoltar.isEmpty() && divisoesVoltar.size() > 1) {
                        mostrarDivisoesNoLadoDireito(grupo, divisoesVoltar);
                    } else if (divisoesVoltar != null && !divisoesVoltar.isEmpty()) {
                        mostrarDivisoesNoLadoDireito(grupo, divisoesVoltar);
                    }
                }
            });

            // Confirmar seleção
            binding.btnConfirmarSelecao.setOnClickListener(v -> {
                // The first callback hides the selection bar. The second reloads the only
                // division, or returns to the list when the group has several.
                produtoAdapter.confirmarSelecaoCheckbox(
                        () -> {
                            // Ao confirmar, oculta botões e mantém grade
                            binding.layoutAcoesSelecao.setVisibility(View.GONE);
                        },
                        () -> {
                            // Recarrega a divisão única ou volta para lista de divisões
                            List<GrupoTipoDivisao> divisoes = grupo.getGrupoTipoDivisao();
                            if (divisoes != null && !divisoes.isEmpty()) {
                                if (divisoes.size() == 1) {
                                    carregarGrupoDivisivel(grupo, divisoes.get(0));
                                } else {
                                    mostrarDivisoesNoLadoDireito(grupo, divisoes);
                                }
                            }
                        }
                );
            });
        }
    }

    private void mostrarDivisoesNoLadoDireito(GrupoProduto grupo, List<GrupoTipoDivisao> divisoes) {
        showPanel(binding.containerDivisoes);

        // Cria adapter e configura callback para seleção
        GrupoTipoUnificadoAdapter adapter = new GrupoTipoUnificadoAdapter(divisoes, this, divisao -> {
            // Ao selecionar divisão, volta para painel de produtos e carrega
            showPanel(binding.containerProdutos);
            carregarGrupoDivisivel(grupo, divisao);
        });

        binding.rvDivisoes.setAdapter(adapter);

        // Configura botão Filtrar Divisões
        // Mostra botão se houver pedidos com contador no carrinho para este grupo
        final boolean temPedidosNoGrupo = pedidoItemDTOList.stream()
                .anyMatch(p -> p.getGrupoProdutoId() == (grupo.getGrupoProdutoKey() != null ? grupo.getGrupoProdutoKey() : -1L));
        binding.btnFiltrarDivisoes.setVisibility(temPedidosNoGrupo ? View.VISIBLE : View.GONE);
        binding.btnFiltrarDivisoes.setOnClickListener(v -> {
            final boolean serFilter = pedidoItemDTOList.stream()
                    .anyMatch(p -> p.getGrupoProdutoId() == (grupo.getGrupoProdutoKey() != null ? grupo.getGrupoProdutoKey() : -1L));
            if (serFilter) {
                adapter.filtrarSelecionados(pedidoItemDTOList);
                // Mostra botão X para limpar filtro
                binding.fabLimparFiltro.setVisibility(View.VISIBLE);
                binding.btnFiltrarDivisoes.setVisibility(View.GONE);
            }
        });
    }

    private void mostrarDialogSelecionarDivisao(GrupoProduto grupo, List<GrupoTipoDivisao> divisoes) {
        // Exibe as divisões no lado direito ao invés do Dialog
        mostrarDivisoesNoLadoDireito(grupo, divisoes);
    }

    @Override
    public void onBackPressed() {
        // Se está aguardando seleção de contadores, mostra itens com seleções antes de sair
        if (produtoAdapter != null && produtoAdapter.isPendingCounterSelection()) {
            produtoAdapter.filtrarProdutosComContadores();
            mostrarDialogCarrinhoPendente(true);
            return;
        }

        // Se está no painel Ver Pedidos, fecha e volta para produtos
        if (binding.containerVerPedidos.getVisibility() == View.VISIBLE) {
            fecharVerPedidos();
            return;
        }

        // Se está no painel de divisões, volta para produtos
        if (binding.containerDivisoes.getVisibility() == View.VISIBLE) {
            showPanel(binding.containerProdutos);
            return;
        }

        // Bloqueia back se tem pedidos pendentes no carrinho e destaca itens não confirmados
        if (verificarApenasPedidosPendentesNoCarrinho()) {
            return;
        }

        // Lock mode: pede senha; demais: encerra normalmente
        if (lockMode) {
            solicitarSenhaParaSair();
        } else {
            finish();
        }
    }

    /**
     * Mostra modal para solicitar senha de administrador para sair do sistema.
     * Usado em lockMode.
     */
    private void solicitarSenhaParaSair() {
        // Infla o layout do modal
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_admin_password, null);

        // Obtém referências aos componentes do layout
        com.google.android.material.textfield.TextInputLayout textInputLayout =
                dialogView.findViewById(R.id.textInputSenha);
        com.google.android.material.textfield.TextInputEditText editTextPassword =
                dialogView.findViewById(R.id.editTextAdminPassword);
        com.google.android.material.button.MaterialButton buttonCancel =
                dialogView.findViewById(R.id.buttonCancel);
        com.google.android.material.button.MaterialButton buttonSave =
                dialogView.findViewById(R.id.buttonSave);

        // Cria o AlertDialog com o layout
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();

        // Configura os botões
        buttonCancel.setOnClickListener(v -> dialog.dismiss());

        buttonSave.setOnClickListener(v -> {
            String senhaDigitada = editTextPassword.getText() != null ?
                    editTextPassword.getText().toString().trim() : "";

            // Limpa erro anterior
            textInputLayout.setError(null);

            // Valida se campo está vazio
            if (senhaDigitada.isEmpty()) {
                textInputLayout.setError("Informe a senha");
                return;
            }

            // Desabilita botões durante validação
            buttonSave.setEnabled(false);
            buttonCancel.setEnabled(false);
            editTextPassword.setEnabled(false);

            // Valida a senha; se falhar, tenta a validação alternativa
            adminAuthService.validarSenha(senhaDigitada, new AdminAuthService.AuthCallback() {
                @Override
                public void onSuccess() {
                    dialog.dismiss();
                    irParaLoginELimparPilha();
                }

                @Override
                public void onError(String mensagem) {
                    // When the first validation fails, a second attempt is made with the same
                    // password and the flag set to false. Only when both fail are the controls
                    // re-enabled and the second error message shown.
                    adminAuthService.validarSenha(senhaDigitada, new AdminAuthService.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            irParaLoginELimparPilha();
                        }

                        @Override
                        public void onError(String mensagem) {
                            buttonSave.setEnabled(true);
                            buttonCancel.setEnabled(true);
                            editTextPassword.setEnabled(true);
                            editTextPassword.requestFocus();
                            textInputLayout.setError(mensagem);
                        }
                    }, false);
                }
            }, true);
        });

        // Mostra o dialog
        dialog.show();
    }

    private void irParaLoginELimparPilha() {
        // Ativa skipAutoLogin para o próximo acesso ao LoginActivity
        ConfiguracaoAplicacao.getInstance(this).setSkipAutoLoginOncePersist(true);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }

    public boolean abrirTelaCarrinho(MenuItem item) {
        // Sempre usa lock behavior (verificação de pendentes + intent com dados de mesa/comanda)
        abrirTelaCarrinhoLock();
        // Returns false, but the toolbar menu listener consumes the click itself by returning
        // true.
        return false;
    }

    private void abrirTelaCarrinhoLock() {
        // Bloqueia navegação para o carrinho se houver pedidos pendentes
        if (verificarPedidosPendentes()) {
            return;
        }

        Intent intent = new Intent(this, CarrinhoActivity.class);
        intent.putExtra("mesaNumero", mesaNumero);
        intent.putExtra("comandaNumero", comandaNumero);
        intent.putExtra("comandaKey", comandaKey);
        intent.putExtra("mesaKey", mesaKey);
        startActivity(intent);
    }

    private boolean verificarPedidosPendentes() {
        // Se tem produtos aguardando seleção de contadores, força o filtro para mostrá-los
        if (produtoAdapter != null && produtoAdapter.isPendingCounterSelection()) {
            produtoAdapter.filtrarProdutosComContadores();
            mostrarDialogCarrinhoPendente(true);
            return true;
        }
        return verificarApenasPedidosPendentesNoCarrinho();
    }

    /**
     * Verifica APENAS pedidos pendentes no carrinho (não produtos aguardando seleção de contadores).
     */
    private boolean verificarApenasPedidosPendentesNoCarrinho() {
        if (carrinhoService.temPedidosPendente(pedidoItemDTOList)) {
            try {
                if (produtoAdapter != null) {
                    produtoAdapter.filtrarQuantidadeMaiorQueUm();
                }
            } catch (Exception ignored) {}
            mostrarDialogCarrinhoPendente(false);
            return true;
        }
        return false;
    }

    public boolean barraPersquisa(MenuItem item) {
        // Fecha Ver Pedidos se estiver aberto
        if (binding.containerVerPedidos.getVisibility() == View.VISIBLE) {
            fecharVerPedidos();
        }
        // Fecha divisões se estiver aberto
        if (binding.containerDivisoes.getVisibility() == View.VISIBLE) {
            showPanel(binding.containerProdutos);
        }
        if (binding.searchView.isSearchOpen()) {
            binding.searchView.closeSearch();
        } else {
            binding.searchView.showSearch();
        }
        return true;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (screensaverManager != null) {
            screensaverManager.resetTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (screensaverManager != null) {
            screensaverManager.resetTimer();
        }
        if (produtoAdapter != null) {
            // A pending group question from the adapter is cleared each time the screen returns to
            // the foreground.
            produtoAdapter.limparPendentePerguntaGrupo();
        }
        try {
            // Atualiza o badge do carrinho sempre que a activity estiver em foreground
            updateCartBadge(carrinhoService.obterTotalQuantidadeArredondado());
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (screensaverManager != null) {
            screensaverManager.stop();
        }
    }

    private void setupCartBadge() {
        // The menu work is posted to the toolbar's queue, so it runs on the UI thread after the
        // menu has been laid out. Each missing piece ends it quietly.
        binding.topAppBar.post(() -> {
            try {
                com.google.android.material.appbar.MaterialToolbar toolbar = binding.topAppBar;
                Menu menu = toolbar.getMenu();
                MenuItem item = menu.findItem(R.id.carrinho);
                if (item != null) {
                    View actionView = item.getActionView();
                    if (actionView != null) {
                        actionView.setOnClickListener(v -> {
                            abrirTelaCarrinho(item);
                        });
                    }
                }
            } catch (Exception ignored) {
            }
        });
    }

    private void updateCartBadge(int quantidade) {
        binding.topAppBar.post(() -> {
            try {
                MenuItem item = binding.topAppBar.getMenu().findItem(R.id.carrinho);
                if (item == null) return;
                View actionView = item.getActionView();
                if (actionView == null) return;
                TextView badge = actionView.findViewById(R.id.txtCarrinhoQuantidadeItem);
                if (badge == null) return;
                // A count of zero or less hides the badge with INVISIBLE, which keeps its space in
                // the action view.
                if (quantidade > 0) {
                    badge.setText(String.valueOf(quantidade));
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setText(null);
                    badge.setVisibility(View.INVISIBLE);
                }
            } catch (Exception ignored) {
            }
        });
    }

    private void onMicTapped() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            openVoiceOrderDialog();
        } else {
            micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
        }
    }

    private void openVoiceOrderDialog() {
        List<Produto> allProdutos = new ArrayList<>();
        List<Observacao> allObservacoes = new ArrayList<>();
        // Products and observations from every group are merged for voice ordering. Groups with
        // null lists are skipped.
        for (GrupoProduto grupo : grupoProdutoService.obterListaGrupos()) {
            if (grupo.getProdutos() != null) allProdutos.addAll(grupo.getProdutos());
            if (grupo.getObservacaos() != null) allObservacoes.addAll(grupo.getObservacaos());
        }
        DialogVoiceOrder.newInstance(allProdutos, allObservacoes, carrinhoService)
                .show(getSupportFragmentManager(), "voice_order");
    }

    private void mostrarDialogCarrinhoPendente(boolean isNaoConfirmados) {
        // Mostra botão X para limpar filtro
        if (isNaoConfirmados) {
            binding.fabLimparFiltro.setVisibility(View.VISIBLE);
            binding.btnFiltrarProdutos.setVisibility(View.GONE); // Oculta botão filtrar quando filtro está ativo
        } else {
            binding.fabLimparFiltro.setVisibility(View.VISIBLE);
        }

        // Fecha o dialog anterior se ainda estiver visível
        if (dialogCarrinhoPendente != null && dialogCarrinhoPendente.isShowing()) {
            dialogCarrinhoPendente.dismiss();
        }

        // Infla o layout customizado
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_carrinho_pendente, null);

        // Cria o dialog com background transparente para mostrar as bordas arredondadas
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder =
                new com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                        .setView(dialogView)
                        .setCancelable(true);

        final AlertDialog dialog = builder.create();
        dialogCarrinhoPendente = dialog; // guarda referência para fechar depois

        // Torna o fundo do dialog transparente para mostrar bordas arredondadas do layout
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCanceledOnTouchOutside(true);

        // Referências aos elementos
        TextView tvTitulo = dialogView.findViewById(R.id.txt_dialog_pendente_titulo);
        TextView tvSubtitulo = dialogView.findViewById(R.id.txt_dialog_pendente_subtitulo);
        ImageView imgIcone = dialogView.findViewById(R.id.img_dialog_pendente);
        View btnIrCarrinho = dialogView.findViewById(R.id.btn_ir_carrinho_pendente);
        View btnContinuar = dialogView.findViewById(R.id.btn_continuar_comprando);

        // Configura o conteúdo baseado no tipo
        if (isNaoConfirmados) {
            // Pedidos pendentes de contador
            imgIcone.setImageResource(R.drawable.baseline_border_color_24);
            tvTitulo.setText("Pedidos pendentes\nde confirmar");
            tvSubtitulo.setText("Você tem pedidos selecionados que ainda\nnão foram adicionados ao carrinho..");
            btnIrCarrinho.setVisibility(View.GONE);
            btnContinuar.setVisibility(View.VISIBLE);
        } else {
            // Itens no carrinho
            imgIcone.setImageResource(R.drawable.baseline_shopping_cart_48);
            tvTitulo.setText("Você tem itens\npendentes no carrinho");
            tvSubtitulo.setText("Seu carrinho possui itens que ainda\nnão foram enviados.");
            btnIrCarrinho.setVisibility(View.VISIBLE);
            btnContinuar.setVisibility(View.VISIBLE);

            // Click em "Ir para o carrinho"
            btnIrCarrinho.setOnClickListener(v -> {
                dialog.dismiss();
                abrirTelaCarrinhoLock();
            });
        }

        // Click em "Continuar comprando"
        btnContinuar.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    // Abre o painel Ver Pedidos
    private void abrirVerPedidos() {
        showPanel(binding.containerVerPedidos);
        carregarPedidosUnificado();
    }

    // Fecha o painel Ver Pedidos e volta para o painel de produtos
    private void fecharVerPedidos() {
        showPanel(binding.containerProdutos);
    }

    // Mostra apenas o painel informado, oculta os demais
    private void showPanel(View panelToShow) {
        // Exactly one of the three panels is visible afterwards. Passing any other view hides all
        // three.
        binding.containerProdutos.setVisibility(panelToShow == binding.containerProdutos ? View.VISIBLE : View.GONE);
        binding.containerDivisoes.setVisibility(panelToShow == binding.containerDivisoes ? View.VISIBLE : View.GONE);
        binding.containerVerPedidos.setVisibility(panelToShow == binding.containerVerPedidos ? View.VISIBLE : View.GONE);
    }

    // Carrega os pedidos no painel Ver Pedidos embutido
    private void carregarPedidosUnificado() {
        StorageUtility.initLibrary(this);
        ConfiguracaoAplicacao conf = StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);

        binding.txtTotalPedidosUnificado.setText("...");

        PedidosFragment fragment;
        // In lock mode with a known table, the fragment queries by table number. All other cases
        // resolve explicit pedido keys.
        if (lockMode && mesaNumero != null && mesaNumero != 0) {
            // Modo lock: passa o número da mesa diretamente
            fragment = new PedidosFragment(mesaNumero.intValue(), this, binding.txtTotalPedidosUnificado);
        } else {
            // Modo normal: resolve as keys de pedido a consultar
            int mKey = mesaService.obterMesa(mesaNumero != null ? mesaNumero : 0)
                    .map(m -> m.getMesaKey() != null ? m.getMesaKey() : 0)
                    .orElse(mesaKey != null ? mesaKey : 0);

            List<Integer> pedidoKeys = montarPedidoKeyParaVer(
                    conf,
                    mesaService,
                    mesaNumero != null ? mesaNumero : 0,
                    mKey,
                    comandaNumero != null ? comandaNumero : 0,
                    comandaKey != null ? comandaKey : 0
            );
            fragment = new PedidosFragment(pedidoKeys, this, binding.txtTotalPedidosUnificado);
        }

        // commitNow replaces the fragment synchronously, so the panel already holds the new
        // fragment when this method returns. Each refresh builds a fresh fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container_ver_pedidos, fragment)
                .commitNow();
    }

    // Monta as keys de pedido a consultar conforme configuração
    private List<Integer> montarPedidoKeyParaVer(ConfiguracaoAplicacao conf, MesaService mesaService,
                                                  int mesaNumeroConf, int mesaKeyConf,
                                                  int comandaNumero, int comandaKey) {
        List<Integer> keys = new ArrayList<>();

        // Key rules. With comanda and mesa both enabled and a table number given, the keys are
        // every comanda of that table. Without a table number, the key is the single comanda key.
        // With comanda only, the key is the comanda key. Otherwise the key is the mesa key. Zero
        // means "absent" and is never added, so the list may be empty. A null configuration falls
        // to the mesa-key branch.
        if (conf != null && conf.isUsaComanda() && conf.isUsaMesa()) {
            if (mesaNumeroConf != 0) {
                List<Comanda> comandas = mesaService.obterListaComandasPelaMesaNumero(mesaNumeroConf);
                keys.addAll(comandas.stream().map(c -> c.getComandaKey()).collect(Collectors.toList()));
            } else if (comandaKey != 0) {
                keys.add(comandaKey);
            }
        } else if (conf != null && conf.isUsaComanda()) {
            if (comandaKey != 0) keys.add(comandaKey);
        } else {
            if (mesaKeyConf != 0) keys.add(mesaKeyConf);
        }

        return keys;
    }

    private void solicitarConta() {
        // Requer carrinho vazio para solicitar a conta
        if (carrinhoService != null && !carrinhoService.listarPedidoCarrinho().isEmpty()) {
            // Reutiliza o dialog existente para informar ao usuário
            mostrarDialogCarrinhoPendente(false);
            return;
        }
        // Cooldown: impede solicitação repetida
        if (isSolicitarContaCooldown) {
            UiAlert.warning(binding.getRoot(), "Aguarde antes de solicitar a conta novamente.");
            return;
        }

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_solicitar_conta, null);

        MaterialCheckBox cbTaxaServico = dialogView.findViewById(R.id.cbTaxaServico);
        TextView viewTxtTotal = dialogView.findViewById(R.id.txtTotalConta);
        TextView viewTxtSubtotal = dialogView.findViewById(R.id.txtSubtotalConta);
        TextView viewTxtTaxa = dialogView.findViewById(R.id.txtTaxaValorConta);
        TextView viewTxtLblTaxa = dialogView.findViewById(R.id.lblTaxaConta);
        TextView viewTxtQtdPessoas = dialogView.findViewById(R.id.txtQuantidadePessoas);
        MaterialButton btnMenosPessoas = dialogView.findViewById(R.id.btnMenosPessoas);
        MaterialButton btnMaisPessoas = dialogView.findViewById(R.id.btnMaisPessoas);
        TextView viewTxtPorPessoa = dialogView.findViewById(R.id.txtPorPessoaConta);

        // Calcula subtotal da conta (fonte em memória)
        StorageUtility.initLibrary(this);
        ConfiguracaoAplicacao conf = StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
        // The subtotal is read once, when the dialog opens, and kept in an array so the lambdas
        // can use it. It is not refreshed while the dialog stays open.
        BigDecimal[] subtotalRef = new BigDecimal[]{calcularSubtotalMesa(conf, mesaService)};
        BigDecimal comissaoPercent = (conf != null && conf.getComissao() != null) ? conf.getComissao() : BigDecimal.ZERO;

        NumberFormat formato = NumberFormat.getCurrencyInstance();

        // Label dinâmico da taxa: exibe o percentual configurado (ex.: "Taxa (10%)") ou "Taxa de Serviço" se 0
        String labelTaxaTexto = comissaoPercent.compareTo(BigDecimal.ZERO) > 0
                ? "Taxa (" + comissaoPercent.stripTrailingZeros().toPlainString() + "%)"
                : "Taxa de Serviço";

        // Atualiza visores e valor por pessoa
        final TextView txtTotal    = viewTxtTotal;
        final TextView txtPorPessoa = viewTxtPorPessoa;
        final TextView txtSubtotal  = viewTxtSubtotal;
        final TextView txtTaxaValor = viewTxtTaxa;
        final TextView txtLblTaxa   = viewTxtLblTaxa;

        final int[] pessoasRef = new int[]{1};

        Runnable atualizarTotais = () -> {
            boolean incluiTaxa = cbTaxaServico.isChecked();
            // Taxa = subtotal × comissão%
            BigDecimal valorTaxa = BigDecimal.ZERO;
            if (incluiTaxa) {
                // The fee is subtotal × percent / 100, rounded HALF_UP to 2 places. For example, a
                // subtotal of 150.00 at 10% gives 15.00 and a total of 165.00. With the box
                // unchecked the fee is zero and the total equals the subtotal.
                valorTaxa = subtotalRef[0]
                        .multiply(comissaoPercent)
                        .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            }
            BigDecimal valorTotal = subtotalRef[0].add(valorTaxa);
            // Valor por pessoa calculado sobre o total com taxa
            int qtd = pessoasRef[0];
            // Splits the total including the fee, rounded HALF_UP to cents. For example, 165.00
            // across 4 people is 41.25, and 100.00 across 3 is 33.33, so the shares need not add
            // back to the total. The minus button keeps the count at 1 or more, so the qtd > 0
            // fallback is never reached from this dialog.
            BigDecimal valorPorPessoa = (qtd > 0)
                    ? valorTotal.divide(BigDecimal.valueOf(qtd), 2, RoundingMode.HALF_UP)
                    : valorTotal;

            if (txtTotal != null)     txtTotal.setText(formato.format(valorTotal));
            if (txtPorPessoa != null) txtPorPessoa.setText(formato.format(valorPorPessoa));
            if (txtSubtotal != null)  txtSubtotal.setText(formato.format(subtotalRef[0]));
            if (txtTaxaValor != null) txtTaxaValor.setText(formato.format(valorTaxa));
            if (txtLblTaxa != null)   txtLblTaxa.setText(labelTaxaTexto);
        };

        // Inicializa pessoas com 1 e calcula totais
        viewTxtQtdPessoas.setText(String.valueOf(pessoasRef[0]));
        atualizarTotais.run();

        cbTaxaServico.setOnCheckedChangeListener((buttonView, isChecked) -> atualizarTotais.run());
        // Menos pessoas - mínimo 1
        btnMenosPessoas.setOnClickListener(v -> {
            if (pessoasRef[0] > 1) {
                pessoasRef[0]--;
                viewTxtQtdPessoas.setText(String.valueOf(pessoasRef[0]));
                atualizarTotais.run();
            }
        });

        // Mais pessoas - sem máximo
        btnMaisPessoas.setOnClickListener(v -> {
            pessoasRef[0]++;
            viewTxtQtdPessoas.setText(String.valueOf(pessoasRef[0]));
            atualizarTotais.run();
        });

        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle("Solicitar Conta")
                .setView(dialogView)
                .show();

        View btnCancelar = dialogView.findViewById(R.id.btnCancelarDialog);
        View btnSolicitar = dialogView.findViewById(R.id.btnSolicitarDialog);

        btnCancelar.setOnClickListener(v -> dialog.dismiss());
        btnSolicitar.setOnClickListener(v -> {
            boolean incluirTaxa = cbTaxaServico.isChecked();
            String qtdPessoas = String.valueOf(pessoasRef[0]);

            contaMesaComandaService.solicitarContaMesaComanda(
                    obterPedidoKeysParaConta(),
                    qtdPessoas,
                    incluirTaxa,
                    () -> { /* callback vazio */ }
            );
            // Ativa cooldown de 10s após a solicitação
            isSolicitarContaCooldown = true;
            binding.btnSolicitarContaMesa.setEnabled(false);
            cooldownHandler.postDelayed(() -> {
                isSolicitarContaCooldown = false;
                binding.btnSolicitarContaMesa.setEnabled(true);
            }, 10_000);
            dialog.dismiss();
        });
    }

    private BigDecimal calcularSubtotalMesa(ConfiguracaoAplicacao conf, MesaService mesaService) {
        try {
            // A missing table, or any exception during lookup, yields a subtotal of zero, so the
            // dialog still opens.
            BigDecimal subtotal = mesaService.obterMesa(mesaNumero)
                    .map(br.com.obrarex.ohfoodapp.Model.Mesa::getSubTotalMesa)
                    .orElse(BigDecimal.ZERO);

            return subtotal;
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private List<Integer> obterPedidoKeysParaConta() {
        StorageUtility.initLibrary(this);
        ConfiguracaoAplicacao conf = StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
        MesaService mesaService = new MesaService(this);

        // Localiza a mesa em memória por número e captura seu mesaKey
        List<Integer> pedidoKeys = new ArrayList<>();
        Optional<Mesa> oMesa = mesaService.obterMesa(mesaNumero);

        try {
            // An empty Optional makes get() throw, which the catch turns into an empty list. At
            // most one key is returned: the table's mesaKey.
            pedidoKeys.add(oMesa.get().getMesaKey());

        } catch (Exception e) {
            // Em caso de falha ao obter a mesa em memória, retorna lista vazia
        }
        return pedidoKeys;
    }
}
