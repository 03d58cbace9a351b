/*
 * Shows the product groups for the open table or tab in a two-column grid, keeps a cart-count
 * badge in the top bar current, and lets products be added by scanning or typing a barcode.
 * onCreate reads the table and tab identifiers from the intent, decides whether the screen is
 * locked, builds the subtitle, and wires the adapter, permission launchers, scan button and menu.
 * The badge is refreshed on create, on resume, after each scanned item, and by EventBus cart
 * events, which only arrive between onStart and onStop. While locked, back and the navigation icon
 * require an admin password, which leads to the login screen with the task cleared; otherwise both
 * hand off to the cart check.
 */
package br.com.obrarex.ohfoodapp.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Activity.Dialogs.DialogBarcodeScanner;
import br.com.obrarex.ohfoodapp.Activity.Dialogs.DialogVoiceOrder;
import br.com.obrarex.ohfoodapp.Adapter.GrupoAdapter;
import br.com.obrarex.ohfoodapp.Interfaces.SimpleServiceCallBack;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.GrupoProduto;
import br.com.obrarex.ohfoodapp.Model.Observacao;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Service.AdminAuthService;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;
import br.com.obrarex.ohfoodapp.Service.VendedorTecnicoService;
import br.com.obrarex.ohfoodapp.Util.OrientacaoTela;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.databinding.ActivityGrupoprodutosBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.neeloy.lib.data.storage.StorageUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GrupoProdutosActivity extends AppCompatActivity implements SimpleServiceCallBack {

    /**
     * On grant it opens the voice order dialog; on denial it warns when a rationale should be
     * shown, and otherwise sends the user to this app's settings page.
     */
    private ActivityResultLauncher<String> micPermissionLauncher;
    private ActivityResultLauncher<String> cameraPermissionLauncher;
    private br.com.obrarex.ohfoodapp.Service.GrupoProdutoService grupoProdutoService;
    private GrupoAdapter grupoAdapter;
    /**
     * These four stay null when the intent has no extras; when extras exist, a missing key reads
     * as 0 through Bundle.getInt.
     */
    private Integer mesaNumero;
    private Integer mesaKey;
    private Integer comandaKey;
    private Integer comandaNumero;
    private ActivityGrupoprodutosBinding binding;
    private CarrinhoService carrinhoService;
    /**
     * True when a table number is configured, or when the tablet-table condition in onCreate
     * holds; it routes back and navigation to the password dialog instead of the cart check.
     */
    private boolean lockMode = false;

    /**
     * The isRegistered guard is needed because EventBus throws when the same subscriber is
     * registered twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    /**
     * Pairs with onStart, so cart events are not delivered while the screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Nulling the field makes adicionarAoCarrinho return early if a late scan callback arrives
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (carrinhoService != null) {
            carrinhoService.destroy();
            carrinhoService = null;
        }
    }

    /**
     * MAIN thread mode is required because the handler updates views.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onAtualizarCarrinhoEvent(br.com.obrarex.ohfoodapp.Model.EventBus.EventBusModel.AtualizarCarrinhoEvent event) {
        updateCartBadge(event.getCount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and inflation; the flag is true when the configured table
        // number is non-blank.
        OrientacaoTela.aplicar(this, ConfiguracaoAplicacao.getInstance(this).getNumeroMesa().trim().length() > 0);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityGrupoprodutosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mesaNumero   = bundle.getInt("mesaNumero");
            mesaKey      = bundle.getInt("mesaKey");
            comandaNumero= bundle.getInt("comandaNumero");
            comandaKey   = bundle.getInt("comandaKey");
        }

        ConfiguracaoAplicacao config = ConfiguracaoAplicacao.getInstance(this);
        // A non-null, non-blank configured table number puts the screen straight into lock mode.
        String numMesaConfig = config.getNumeroMesa();
        // Modo totem: número da mesa configurado — bloqueia saída sem senha
        lockMode = numMesaConfig != null && !numMesaConfig.trim().isEmpty();

        // The library must be initialized before getObject; the stored object is read by class
        // name and may be null.
        StorageUtility.initLibrary(this);
        ConfiguracaoAplicacao cfgStorage = StorageUtility.<ConfiguracaoAplicacao>getObject(
                ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);

        boolean tabletComprada = false;
        if (!lockMode) {
            // Mesa configurada igual à mesa aberta, modo somente mesa e sem comanda aberta
            try {
                if (numMesaConfig != null && mesaNumero != null
                        && Integer.parseInt(numMesaConfig.trim()) == mesaNumero
                        && cfgStorage != null && cfgStorage.isSomenteMesa()
                        && (comandaNumero == null || comandaNumero == 0)) {
                    tabletComprada = true;
                }
            } catch (NumberFormatException e) {
                // número da mesa não é numérico — ignora
            }
            // lockMode was false on entry to this branch, so it can only be raised here.
            lockMode = tabletComprada;
        }

        // Table 999 with key 999 marks a counter order; otherwise, for example, table 5 and tab 12
        // give "Mesa 5 Comanda 12", and tab 7 alone gives " Comanda 7" with a leading space.
        StringBuilder builder = new StringBuilder();
        if (mesaNumero != null && mesaNumero == 999 && mesaKey == 999) {
            builder.append("Pedido Balcão");
        } else {
            if (mesaNumero != null && mesaNumero != 0) {
                builder.append("Mesa ").append(mesaNumero);
            }
            if (comandaNumero != null && comandaNumero != 0) {
                builder.append(" Comanda ").append(comandaNumero);
            }
        }

        // Both services are created before the adapter because the adapter takes the group list
        // from grupoProdutoService.
        grupoProdutoService = new GrupoProdutoService(this);
        carrinhoService = new CarrinhoService(this);

        // The mesaKey toString and parseInt round trip yields the same value as mesaKey itself.
        grupoAdapter = new GrupoAdapter(
                grupoProdutoService.obterListaGrupos(),
                this,
                mesaNumero,
                comandaNumero,
                Integer.valueOf(Integer.parseInt(mesaKey.toString())),
                comandaKey
        );

        GridLayoutManager glm = new GridLayoutManager(this, 2,
                GridLayoutManager.VERTICAL, false);

        // Uses the same branching as onBackPressed, so the toolbar arrow and the system back key
        // behave alike.
        binding.topAppBar.setNavigationOnClickListener(v -> {
            if (lockMode) {
                solicitarSenhaParaSair();
            } else {
                VendedorTecnicoService vendedorTecnicoService = new VendedorTecnicoService(this);
                carrinhoService.verificarCarrinho(GrupoProdutosActivity.this, vendedorTecnicoService, comandaNumero, mesaNumero, comandaKey, Integer.parseInt(String.valueOf(mesaKey)));
            }
        });

        // With no table and no tab the builder is empty and the subtitle is blank.
        binding.topAppBar.setSubtitle(builder);

        binding.rvListaGrupos.setLayoutManager(glm);
        binding.rvListaGrupos.setAdapter(grupoAdapter);

        // Launchers are registered in onCreate because registerForActivityResult must be called
        // before the activity reaches STARTED.
        micPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                granted -> {
                    if (granted) {
                        openVoiceOrderDialog();
                    } else if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        UiAlert.warning(binding.getRoot(), "Permissão de microfone necessária para pedido por voz");
                    } else {
                        // Opens this package's app details settings page so the permission can be
                        // granted by hand.
                        startActivity(new android.content.Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                android.net.Uri.parse("package:" + getPackageName())));
                    }
                });

        // A denied camera permission only warns; no settings redirect is offered here.
        cameraPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                granted -> {
                    if (granted) {
                        abrirDialogScanner();
                    } else {
                        UiAlert.warning(binding.getRoot(), "Permissão de câmera necessária para ler código de barras");
                    }
                });

        // The scan button exists only on the tablet flavor with scale selling enabled; otherwise
        // it is GONE and takes no space.
        if (ConfiguracaoAplicacao.isTabletFlavor() && ConfiguracaoAplicacao.getInstance(this).isUsarVendaPorBalanca()) {
            binding.fabScanBarcode.setVisibility(View.VISIBLE);
            binding.fabScanBarcode.setOnClickListener(v -> onScanBarcodeTapped());
            ajustarMargemFabParaSystemBars(binding.fabScanBarcode);
        } else {
            binding.fabScanBarcode.setVisibility(View.GONE);
        }

        setupCartBadge();

        // Returning true consumes the cart item click; other items fall through.
        binding.topAppBar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.carrinho) {
                abrirTelaCarrinho(item);
                return true;
            }
            return false;
        });

        // The initial count is wrapped so that a failure while reading the cart cannot abort
        // screen creation.
        try {
            updateCartBadge(carrinhoService.obterTotalQuantidadeArredondado());
        } catch (Exception ignore) {}
    }

    @Override
    public void onBackPressed() {
        if (lockMode) {
            solicitarSenhaParaSair();
        } else {
            VendedorTecnicoService vendedorTecnicoService = new VendedorTecnicoService(this);
            carrinhoService.verificarCarrinho(GrupoProdutosActivity.this, vendedorTecnicoService, comandaNumero, mesaNumero, comandaKey, Integer.parseInt(String.valueOf(mesaKey)));
        }
    }

    /**
     * The base bottom margin is captured once, so repeated inset dispatches do not add up: with a
     * base of 16 px and a 48 px bar, each pass sets 64 px rather than growing to 112.
     */
    private void ajustarMargemFabParaSystemBars(View fab) {
        int baseBottomMargin = ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).bottomMargin;
        ViewCompat.setOnApplyWindowInsetsListener(fab, (v, insets) -> {
            int navBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            lp.bottomMargin = baseBottomMargin + navBarHeight;
            v.setLayoutParams(lp);
            return insets;
        });

        // API 29+: exclui a área do FAB dos gestos do sistema
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Recomputed on every layout change and skipped while the button has no size; the
            // rectangle covers the whole button, so edge swipes on it reach the button.
            fab.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
                if (v.getWidth() > 0 && v.getHeight() > 0) {
                    v.setSystemGestureExclusionRects(
                            java.util.Collections.singletonList(
                                    new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight())));
                }
            });
        }
    }

    /**
     * Without the camera permission it requests it and at once also opens manual entry, so a code
     * can still be typed while the permission is pending.
     */
    public void onScanBarcodeTapped() {
        boolean temPermissao = ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (temPermissao) {
            abrirDialogScanner();
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
            UiAlert.toast(this, "Permissão de câmera necessária. Tente novamente após permitir.");
            abrirDialogEtiquetaEan();
        }
    }

    /**
     * The field is numeric only, and a blank entry closes the dialog without a lookup.
     */
    private void abrirDialogEtiquetaEan() {
        AppCompatEditText editText = new AppCompatEditText(this);
        editText.setHint("Digite o código de barras, de balança ou do produto");
        editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);

        new AlertDialog.Builder(this)
                .setTitle("Ler etiqueta")
                .setView(editText)
                .setPositiveButton("OK", (dialog, which) -> {
                    String codigo = editText.getText() != null
                            ? editText.getText().toString().trim() : "";
                    if (!codigo.isEmpty()) buscarProdutoPorCodigo(codigo);
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    /**
     * Each code read by the scanner is handed to buscarProdutoPorCodigo through the method
     * reference.
     */
    private void abrirDialogScanner() {
        DialogBarcodeScanner scanner = new DialogBarcodeScanner(
                this,
                this::buscarProdutoPorCodigo
        );
        scanner.setCancelable(true);
        scanner.show();
    }

    /**
     * The service resolves the raw code and reports exactly one of three outcomes: found with a
     * quantity, not found, or an invalid label.
     */
    private void buscarProdutoPorCodigo(String rawCode) {
        grupoProdutoService.buscarProdutoPorCodigoEscaneado(rawCode,
                new GrupoProdutoService.ProdutoScanCallback() {
                    @Override
                    public void onProdutoEncontrado(Produto produto, BigDecimal quantidade) {
                        adicionarAoCarrinho(produto, quantidade);
                    }

                    @Override
                    public void onProdutoNaoEncontrado() {
                        UiAlert.toast(GrupoProdutosActivity.this, "Produto não encontrado");
                    }

                    @Override
                    public void onEtiquetaInvalida(String raw) {
                        UiAlert.toast(GrupoProdutosActivity.this, "Etiqueta inválida: " + raw);
                    }
                });
    }

    /**
     * A missing price becomes zero and a missing group key becomes 0; the total is price times
     * quantity, for example 12.50 × 0.350 = 4.37500, since BigDecimal multiply adds the scales.
     */
    private void adicionarAoCarrinho(Produto produto, BigDecimal quantidade) {
        if (carrinhoService == null) return;
        BigDecimal valorUnitario = produto.getProdutoValorVendaVisa() != null
                ? produto.getProdutoValorVendaVisa() : BigDecimal.ZERO;
        long grupoProdutoKey = (produto.getProdutoGrupoProdutoKey() != null)
                ? produto.getProdutoGrupoProdutoKey().longValue() : 0L;

        // The quantity returned by the lookup is used as is; no rounding happens here.
        java.math.BigDecimal qtdArredondada = quantidade;

        // The item is credited to the logged-in seller, or to the default one returned by the
        // service.
        VendedorTecnicoService vendedorTecnicoService = new VendedorTecnicoService(this);
        VendedorTecnico vendedor = vendedorTecnicoService.obterVendedorLogadoOuPadrao();

        PedidoItemDTO item = PedidoItemDTO.builder()
                .produtoId(produto.getProdutoKey())
                .grupoProdutoId(grupoProdutoKey)
                .pedidoDescricao(produto.getProdutoDescricao())
                .produtoDescricao(produto.getProdutoDescricao())
                .quantidade(qtdArredondada)
                .valorUnitario(valorUnitario)
                .valorTotal(valorUnitario.multiply(qtdArredondada))
                .garcomId(vendedor.getVendedorTecnicoKey())
                .nomeGarcom(vendedor.getVendedorTecnicoNome())
                .observacao("")
                .pedidosItensComplementos(new ArrayList<>())
                .build();

        // The cart service takes a list per product id, so the single item is wrapped in a
        // one-element list.
        List<PedidoItemDTO> lista = new ArrayList<>();
        lista.add(item);
        carrinhoService.salvarPedidoCarrinho(item.getProdutoId(), lista);

        UiAlert.toast(this, "Produto adicionado ao carrinho");
        // The badge is refreshed right after saving, since adding through the scanner does not go
        // through the cart screen.
        updateCartBadge(carrinhoService.obterTotalQuantidadeArredondado());
    }

    /**
     * Refreshes the badge when returning from the cart or another screen, where the count may have
     * changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            int total = carrinhoService.obterTotalQuantidadeArredondado();
            updateCartBadge(total);
        } catch (Exception ignore) {}
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it; an empty password shows an
     * error without calling the service, and all controls stay disabled while validation runs.
     */
    private void solicitarSenhaParaSair() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_admin_password, null);
        TextInputLayout tilSenha = dialogView.findViewById(R.id.textInputSenha);
        TextInputEditText etSenha = dialogView.findViewById(R.id.editTextAdminPassword);
        MaterialButton btnCancelar = dialogView.findViewById(R.id.buttonCancel);
        MaterialButton btnEntrar = dialogView.findViewById(R.id.buttonSave);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        btnCancelar.setOnClickListener(v -> dialog.dismiss());

        btnEntrar.setOnClickListener(v -> {
            String senha = etSenha.getText() != null ? etSenha.getText().toString().trim() : "";
            tilSenha.setError(null);
            if (senha.isEmpty()) {
                tilSenha.setError("Informe a senha");
                return;
            }
            btnEntrar.setEnabled(false);
            btnCancelar.setEnabled(false);
            etSenha.setEnabled(false);

            AdminAuthService authService = new AdminAuthService(this);
            authService.validarSenha(senha, new AdminAuthService.AuthCallback() {
                @Override
                public void onSuccess() {
                    dialog.dismiss();
                    irParaLoginELimparPilha();
                }
                @Override
                public void onError(String mensagem) {
                    btnEntrar.setEnabled(true);
                    btnCancelar.setEnabled(true);
                    etSenha.setEnabled(true);
                    etSenha.requestFocus();
                    tilSenha.setError(mensagem);
                }
            }, true);
        });

        dialog.show();
    }

    /**
     * The skip flag is persisted before LoginActivity starts, so it is already set when that
     * screen checks it.
     */
    private void irParaLoginELimparPilha() {
        // persiste a intenção de pular o próximo auto-login
        ConfiguracaoAplicacao cfg = ConfiguracaoAplicacao.getInstance(this);
        cfg.setSkipAutoLoginOncePersist(true);

        Intent intent = new Intent(this, br.com.obrarex.ohfoodapp.Activity.LoginActivity.class);
        // CLEAR_TASK with NEW_TASK makes LoginActivity the only activity in the new task, and
        // finishAffinity also finishes the activities of this affinity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Forwards the same four identifiers to the cart screen; its false return is not used by the
     * menu listener, which returns true itself.
     */
    public boolean abrirTelaCarrinho(MenuItem item) {

        Intent abrirCarrinho = new Intent(this, CarrinhoActivity.class);
        abrirCarrinho.putExtra("mesaNumero", mesaNumero);
        abrirCarrinho.putExtra("comandaNumero", comandaNumero);
        abrirCarrinho.putExtra("comandaKey", comandaKey);
        abrirCarrinho.putExtra("mesaKey", mesaKey);
        startActivity(abrirCarrinho);

        return false;
    }

    /**
     * Posted so it runs after the toolbar menu is laid out; a custom action view receives the
     * touches itself, so the menu item listener would not fire without this click handler.
     */
    private void setupCartBadge() {
        binding.topAppBar.post(() -> {
            try {
                MenuItem carrinhoItem = binding.topAppBar.getMenu().findItem(R.id.carrinho);
                if (carrinhoItem != null) {
                    View actionView = carrinhoItem.getActionView();
                    if (actionView != null) {
                        actionView.setOnClickListener(v -> {
                            abrirTelaCarrinho(carrinhoItem);
                        });
                    }
                }
            } catch (Exception ignore) {}
        });
    }

    /**
     * Posting lets callers run before the menu is ready; each missing piece simply returns, and a
     * count of zero or less hides the badge with INVISIBLE, which keeps its space.
     */
    private void updateCartBadge(int quantidade) {
        binding.topAppBar.post(() -> {
            try {
                MenuItem carrinhoItem = binding.topAppBar.getMenu().findItem(R.id.carrinho);
                if (carrinhoItem == null) return;
                View actionView = carrinhoItem.getActionView();
                if (actionView == null) return;
                TextView badge = actionView.findViewById(R.id.txtCarrinhoQuantidadeItem);
                if (badge == null) return;

                if (quantidade > 0) {
                    badge.setText(String.valueOf(quantidade));
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setText(null);
                    badge.setVisibility(View.INVISIBLE);
                }
            } catch (Exception ignore) {}
        });
    }

    /**
     * Code given this activity as its SimpleServiceCallBack ends the screen by calling this
     * method.
     */
    @Override
    public void doCallBack() {finish();}

    /**
     * Opens the voice dialog directly when the microphone permission is held, otherwise defers to
     * micPermissionLauncher.
     */
    private void onMicTapped() {
        boolean hasPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            openVoiceOrderDialog();
        } else {
            micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Flattens the products and notes of every group into single lists, skipping null lists, and
     * passes the cart service so the dialog can add items itself.
     */
    private void openVoiceOrderDialog() {
        List<Produto> todosProdutos = new ArrayList<>();
        List<Observacao> todasObservacoes = new ArrayList<>();
        for (GrupoProduto g : grupoProdutoService.obterListaGrupos()) {
            if (g.getProdutos() != null) todosProdutos.addAll(g.getProdutos());
            if (g.getObservacaos() != null) todasObservacoes.addAll(g.getObservacaos());
        }
        DialogVoiceOrder.newInstance(todosProdutos, todasObservacoes, carrinhoService)
                .show(getSupportFragmentManager(), "voice_order");
    }
}
