/*
 * Shows the orders (pedidos) of one mesa or of a single comanda, with their totals, an optional
 * service fee, a per-person split, and actions to add a comanda, request the bill, print it or
 * pay. In onCreate the activity reads its extras and builds the services and fragments. It then
 * fills pedidoKey and asks PedidoService for the pedidos, which come back one at a time through
 * doCallBack(PedidoDTO). Each arrival rebuilds the cached totals, the displayed values and the
 * button visibility. A nonzero comandaKey selects the single-comanda view, and otherwise the whole
 * mesa is shown. The pedidoKey list is shared by reference with PedidosFragment. pedidosCarregados
 * and pedidosEsperados decide when printing is allowed. The isPagar flag defers opening the
 * payment screen until a refresh has delivered a pedido. Refreshes go through
 * dispararAtualizacaoDadosTela, which reloads the mesas into mesaService memory and then calls
 * atualizarTelaComDadosRecarregados.
 */
package br.com.obrarex.ohfoodapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Activity.Dialogs.DialogNovaComanda;
import br.com.obrarex.ohfoodapp.Activity.Fragments.ComandasFragment;
import br.com.obrarex.ohfoodapp.Activity.Fragments.PedidosFragment;
import br.com.obrarex.ohfoodapp.Adapter.DialogComandaAdapter;
import br.com.obrarex.ohfoodapp.Interfaces.ComandaCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.PedidoCallback;
import br.com.obrarex.ohfoodapp.Interfaces.SimpleServiceCallBack;
import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;
import br.com.obrarex.ohfoodapp.Model.Mesa;
import br.com.obrarex.ohfoodapp.Model.StatusEnum;
import br.com.obrarex.ohfoodapp.Printing.ContaReceiptFormatter58mm;
import br.com.obrarex.ohfoodapp.Printing.PosPrinterException;
import br.com.obrarex.ohfoodapp.Printing.PrintContaUseCase;
import br.com.obrarex.ohfoodapp.Repository.TerminalRepository;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.ContaMesaComandaService;
import br.com.obrarex.ohfoodapp.Service.MesaService;
import br.com.obrarex.ohfoodapp.Service.PedidoService;
import br.com.obrarex.ohfoodapp.Service.VendedorTecnicoService;
import br.com.obrarex.ohfoodapp.Util.EventLock;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.databinding.ActivityDetalheMesaComandaBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.neeloy.lib.data.storage.StorageUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Serves as the callback for both doCallBack overloads. The no-argument one refreshes the comanda
 * list and the pay button. The one taking a PedidoDTO receives each loaded pedido.
 */
public class DetalheMesaComandaActivity extends AppCompatActivity implements ComandaCallBack, PedidoCallback {

    private MesaService mesaService;
    private VendedorTecnicoService vendedorTecnicoService;
    private ConfiguracaoAplicacao configuracaoAplicacao;
    /**
     * Filled from intent extras in obterDadosActivity; a key missing from the extras reads as 0,
     * which the code treats as "none".
     */
    private Integer mesaNumero;
    private ActivityDetalheMesaComandaBinding binding;
    private ContaMesaComandaService contaMesaComandaService;
    /**
     * Built in onCreate but run only from doCallBack(PedidoDTO) while isPagar is set, so the
     * payment screen opens with totals just recalculated from refreshed data.
     */
    Runnable pagarAction;

    private Integer mesaKey;
    private Integer comandaNumero;
    /**
     * A nonzero comandaKey puts the screen in single-comanda mode (see isApenasExibirComanda); 0
     * or null means the whole mesa.
     */
    private Integer comandaKey;

    private ComandasFragment comandasFragment;
    private PedidosFragment pedidosFragment;

    /**
     * Keys whose pedidos are loaded: comanda keys when comandas are enabled, or the mesa key in
     * mesa-only mode. Cleared and refilled in place, never replaced, because PedidosFragment holds
     * this same list.
     */
    private List<Integer> pedidoKey = new ArrayList<>();

    /**
     * Delays the comanda-list refresh that follows a bill request by 1.5 seconds.
     */
    private Handler delayhandler = new Handler();
    /**
     * Set once in onCreate from isUsaComanda and isUsaMesa. It decides whether the tabs and the
     * Comandas fragment are used.
     */
    private boolean usaComandaEMesa;

    /**
     * True while the whole mesa is shown. ajustandoSubtituloPagina sets it false when
     * comandaNumero is nonzero, and configurarModoVisualizacao recomputes it from comandaKey. Read
     * by isExibirBotaoPagar.
     */
    private boolean isTelaMesa = true;
    /**
     * Used only as a helper to compute subtotal and fee-inclusive total from a list of pedidos,
     * when the cached Mesa or Comanda cannot be found.
     */
    private PedidoDTO pedido = new PedidoDTO();
    /**
     * The four totals below are rebuilt on each doCallBack(PedidoDTO). The fee value is total
     * minus subtotal, and the received value sums what each key has already been paid.
     */
    private BigDecimal valorSubtotalAtual = BigDecimal.ZERO;
    private BigDecimal valorTotalComComissaoAtual = BigDecimal.ZERO;
    private BigDecimal valorComissaoAtual = BigDecimal.ZERO;
    private BigDecimal valorRecebidoAtual = BigDecimal.ZERO;
    /**
     * Formats in the device's default locale.
     */
    private java.text.NumberFormat currencyFormat = java.text.NumberFormat.getCurrencyInstance();
    /**
     * After 6 seconds the print button is re-enabled even if the print thread has not reported
     * back.
     */
    private static final long IMPRESSAO_TIMEOUT_MS = 6000L;
    /**
     * Distinct pedidos received for the current pedidoKey. Printing requires its size to reach
     * pedidosEsperados, which is pedidoKey's size when the request was sent.
     */
    private final List<PedidoDTO> pedidosCarregados = new ArrayList<>();
    private int pedidosEsperados = 0;
    private PedidoService pedidoService;
    /**
     * Set by onNewIntent and onRestart and consumed in onResume, so data is reloaded when the user
     * returns to this screen.
     */
    private boolean pendingComandasRefresh = false;
    private boolean impressaoEmAndamento = false;
    /**
     * Button label captured before the first print, restored by liberarBotaoImpressao.
     */
    private CharSequence textoBotaoImpressaoOriginal;
    private final Handler impressaoHandler = new Handler(Looper.getMainLooper());
    private final Runnable liberarImpressaoRunnable = this::liberarBotaoImpressao;
    /**
     * Named locks ("btnPagar", "solicitarConta") guard against repeated taps. A false return from
     * executeWithLock is treated as the action already being in progress.
     */
    private EventLock eventLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The storage library must be initialised before the stored ConfiguracaoAplicacao is read
        // on the next line.
        StorageUtility.initLibrary(this);
        configuracaoAplicacao = StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
        // Services are created before pagarAction and the click listeners that use them.
        mesaService = new MesaService(this);
        vendedorTecnicoService = new VendedorTecnicoService(this);
        terminalRepository = new TerminalRepository(this, null);
        contaMesaComandaService = new ContaMesaComandaService(this);
        carrinhoService = new CarrinhoService(this);
        eventLock = new EventLock();

        // Computes the amount due, picks which comanda keys to send, and passes everything to
        // PaymentActivity through the terminal check.
        pagarAction = () -> {
            Intent intent = new Intent(this, PaymentActivity.class);
            atualizarValorTotalParaPagamento();

            // When more was received than is owed the difference is negative: a total of 50 with
            // 60 received gives -10, sent as 0.
            if (valorPagar < 0) {
                valorPagar = 0;
            }

            List<Integer> comandaKeys = new ArrayList<>();

            // In single-comanda view only that comanda is paid; in mesa view every comanda of the
            // mesa with a positive subtotal is included.
            if (isApenasExibirComanda()) {
                comandaKeys.add(comandaKey);
                intent.putExtra("comandaNumero", comandaNumero);
                intent.putExtra("comandaKey", comandaKey);
            } else {
                List<Comanda> comandasList = mesaService.obterListaComandasPelaMesaNumero(mesaNumero);
                comandaKeys.addAll(comandasList.stream()
                        .filter(c -> c.getComandaSubTotal() != null && c.getComandaSubTotal().compareTo(BigDecimal.ZERO) > 0)
                        .map(Comanda::getComandaKey)
                        .collect(Collectors.toList()));

                // A comandaNumero of 0 tells the payment screen it is paying a mesa or a list of
                // comandas.
                intent.putExtra("comandaNumero", 0); // 0 para indicar mesa/lista de comandas
                // With exactly one payable comanda its key is also sent on its own; with several,
                // only the list carries them.
                if (comandaKeys.size() == 1) {
                    intent.putExtra("comandaKey", comandaKeys.get(0));
                }
            }

            intent.putExtra("valorPagar", valorPagar);
            intent.putExtra("mesaNumero", mesaNumero);
            intent.putExtra("mesaKey", mesaKey);
            // ArrayList implements Serializable, so the cast selects the Serializable overload of
            // putExtra.
            intent.putExtra("comandaKeys", (java.io.Serializable) comandaKeys); // Passa a lista de keys!

            checkTerminalAndStartActivity(intent);
        };

        // Black navigation bar and fullscreen window flags are applied before the content view is
        // set.
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The binding must exist before any of the set-up methods below, since all of them touch
        // its views.
        binding = ActivityDetalheMesaComandaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Extras are read first because the mode checks, the keys and the fragments all depend on
        // mesaNumero and comandaKey.
        obterDadosActivity();

        usaComandaEMesa = configuracaoAplicacao.isUsaComanda() && configuracaoAplicacao.isUsaMesa();

        bindingNovaComanda();

        configurarListenersTaxaEPessoas();
        configurarBotaoVerDetalhes();

        // Runs before the fragments are constructed, so loadFragment gets null here and does
        // nothing. At this point it only sets tab visibility and selection; caregaFragments
        // performs the actual load.
        ajustarTabs();

        // Keys are filled before PedidosFragment is built because the fragment receives this list.
        preencherKeysParaCarregarDadosPedidos();
        comandasFragment = new ComandasFragment(mesaNumero);
        // Choosing a comanda in the list switches to single-comanda mode and then selects the
        // Pedidos tab. The tab listener then loads the PedidosFragment that
        // configurarModoVisualizacao just created.
        comandasFragment.setOnComandaSelectedListener(comanda -> {

            configurarModoVisualizacao(comanda.getComandaKey(), comanda.getComandaNumero());

            // Index 1 is the Pedidos tab and index 0 the Comandas tab, matching ajustarTabs.
            TabLayout.Tab tabPedidos = binding.tabsMesa.getTabAt(1);
            if (tabPedidos != null) {
                tabPedidos.select();
            }
        });
        pedidosFragment = new PedidosFragment(pedidoKey, this, null);

        binding.topAppBar.setNavigationOnClickListener(v -> onBackPressed());

        ajustandoSubtituloPagina();

        // Starting from zero keeps the print button hidden, and the pay button hidden in the
        // terminal flavor, until pedidos have loaded.
        valorSubtotalAtual = BigDecimal.ZERO;

        atualizarVisibilidadeBotoes();

        // The tab listener is attached before the first fragment load.
        bindingTabs();
        caregaFragments();

        // Payment first reloads the data. The button stays disabled and the lock held until
        // doCallBack(PedidoDTO) runs pagarAction, or until atualizarTelaComDadosRecarregados finds
        // no keys to load.
        binding.btnPagar.setOnClickListener(v -> {
            if (eventLock.executeWithLock("btnPagar")) {
                binding.btnPagar.setEnabled(false);
                isPagar = true;
                dispararAtualizacaoDadosTela();
            }
        });

        binding.btnPedirConta.setOnClickListener(v -> {
            // Items still in the cart block the bill request; the user is offered the cart
            // instead.
            if (carrinhoService != null && !carrinhoService.listarPedidoCarrinho().isEmpty()) {
                mostrarDialogCarrinhoPendente();
                return;
            }
            // If the lock is held, the button is disabled and re-enabled 10 seconds later by a
            // main-thread handler.
            if (!eventLock.executeWithLock("solicitarConta")) {
                binding.btnPedirConta.setEnabled(false);
                UiAlert.warning(this, "Aguarde 3 segundos antes de solicitar a conta novamente!");
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    binding.btnPedirConta.setEnabled(true);
                }, 10000);
                return;
            }

            // In single-comanda view the request covers just that comanda, whose key pedidoKey
            // already holds.
            if (isApenasExibirComanda()) {
                new MaterialAlertDialogBuilder(this)
                        .setTitle("Solicitar Conta")
                        .setMessage("Deseja solicitar a conta desta comanda?")
                        .setPositiveButton("Sim", (dialog, which) -> {
                            // The fee choice and the head count are read when the user confirms,
                            // not when the button was tapped.
                            boolean incluirTaxa = binding.cbTaxaComissao.isChecked();
                            String quantidadePessoas = binding.txtQuantidadePessoas != null && binding.txtQuantidadePessoas.getText() != null
                                    ? binding.txtQuantidadePessoas.getText().toString() : "";
                            // With a blank head count the request is not sent.
                            if (StringUtils.isBlank(quantidadePessoas)) {
                                UiAlert.warning(this, "Informe a quantidade de pessoas");
                                return;
                            }
                            // The head count goes as the raw text of the field.
                            contaMesaComandaService.solicitarContaMesaComanda(pedidoKey, quantidadePessoas, incluirTaxa);

                            try {
                                // Refreshes the comanda list after 1.5 seconds so it can show the
                                // new state of the comandas.
                                delayhandler.postDelayed(updateComandaConta, 1500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton("Não", (dialog, which) -> {
                            dialog.dismiss();
                            eventLock.releaseLock("solicitarConta");
                        })
                        .show();
            } else {
                // Keys are refilled from the current cache so that comandas with a zero subtotal
                // are left out before counting.
                preencherKeysParaCarregarDadosPedidos();
                // With no key there is nothing to bill, and the lock is released at once so the
                // user can try again.
                if (CollectionUtils.isEmpty(pedidoKey)) {
                    UiAlert.warning(this, "Não é possivel pedir a conta!");
                    eventLock.releaseLock("solicitarConta");
                    return;
                }

                // With more than one comanda the user confirms billing all of them in one request.
                if (CollectionUtils.isNotEmpty(pedidoKey) && pedidoKey.size() > 1) {
                    new MaterialAlertDialogBuilder(this)
                            .setTitle("Solicitar Conta")
                            .setMessage("Existem múltiplas comandas associadas a esta mesa. Deseja solicitar a conta de todas as comandas?")
                            .setPositiveButton("Sim", (dialog, which) -> {
                                boolean incluirTaxa = binding.cbTaxaComissao.isChecked();
                                String quantidadePessoas = binding.txtQuantidadePessoas != null && binding.txtQuantidadePessoas.getText() != null
                                        ? binding.txtQuantidadePessoas.getText().toString() : "";
                                if (StringUtils.isBlank(quantidadePessoas)) {
                                    UiAlert.warning(this, "Informe a quantidade de pessoas");
                                    return;
                                }
                                contaMesaComandaService.solicitarContaMesaComanda(pedidoKey, quantidadePessoas, incluirTaxa);
                                delayhandler.postDelayed(updateComandaConta, 1500);
                            })
                            .setNegativeButton("Não", (dialog, which) -> {
                                dialog.dismiss();
                                eventLock.releaseLock("solicitarConta");
                            })
                            .show();
                } else {
                    new MaterialAlertDialogBuilder(this)
                            .setTitle("Solicitar Conta")
                            .setMessage("Deseja solicitar a conta desta comanda?")
                            .setPositiveButton("Sim", (dialog, which) -> {
                                boolean incluirTaxa = binding.cbTaxaComissao.isChecked();
                                String quantidadePessoas = binding.txtQuantidadePessoas != null && binding.txtQuantidadePessoas.getText() != null
                                        ? binding.txtQuantidadePessoas.getText().toString() : "";
                                if (StringUtils.isBlank(quantidadePessoas)) {
                                    UiAlert.warning(this, "Informe a quantidade de pessoas");
                                    return;
                                }
                                contaMesaComandaService.solicitarContaMesaComanda(pedidoKey, quantidadePessoas, incluirTaxa);

                                try {
                                    delayhandler.postDelayed(updateComandaConta, 1500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            })
                            .setNegativeButton("Não", (dialog, which) -> {
                                dialog.dismiss();
                                eventLock.releaseLock("solicitarConta");
                            })
                            .show();
                }
            }
        });

        // ViewBinding leaves a field null when that view is absent from the inflated layout
        // variant, hence the null checks on optional buttons throughout.
        if (binding.btnImprimirConta != null) {
            binding.btnImprimirConta.setOnClickListener(v -> imprimirConta());
        }

        // The initial load: the expected count is set and the loaded list cleared before the
        // request, so each response is counted against this request.
        pedidoService = new PedidoService(this, this);
        pedidosEsperados = pedidoKey != null ? pedidoKey.size() : 0;
        pedidosCarregados.clear();
        pedidoService.obterPedidosPorId(pedidoKey);
    }

    /**
     * Amount sent to PaymentActivity; kept up to date by atualizarValorTotalParaPagamento.
     */
    double valorPagar;

    /**
     * Subtracts the amount already received from the shown total. Example: subtotal 100, total
     * with fee 110, received 30 gives 80 with the fee box checked and 70 without.
     */
    private void atualizarValorTotalParaPagamento() {
        if (binding.cbTaxaComissao.isChecked()) {
            valorPagar = valorTotalComComissaoAtual.subtract(valorRecebidoAtual).doubleValue();
        } else {
            valorPagar = valorSubtotalAtual.subtract(valorRecebidoAtual).doubleValue();
        }
    }

    private CarrinhoService carrinhoService;

    /**
     * Offers either going to the cart for the same mesa and comanda, or staying here.
     */
    private void mostrarDialogCarrinhoPendente() {
        View view = getLayoutInflater().inflate(R.layout.dialog_carrinho_pendente, null);
        // The dialog cannot be cancelled or dismissed by touching outside, so the user must press
        // one of its two buttons.
        androidx.appcompat.app.AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own background shape show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.btn_ir_carrinho_pendente).setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(DetalheMesaComandaActivity.this, CarrinhoActivity.class);
            intent.putExtra("mesaNumero", mesaNumero);
            intent.putExtra("comandaNumero", comandaNumero);
            intent.putExtra("comandaKey", comandaKey);
            intent.putExtra("mesaKey", mesaKey);
            startActivity(intent);
        });
        view.findViewById(R.id.btn_continuar_comprando).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Prints only when every expected pedido is loaded. Example: with 3 keys requested and 2
     * pedidos received, the user is told to wait.
     */
    private void imprimirConta() {
        if (impressaoEmAndamento) {
            UiAlert.warning(this, "Impressão em andamento, aguarde...");
            return;
        }
        if (pedidosCarregados.isEmpty()) {
            UiAlert.warning(this, "Carregue os pedidos antes de imprimir a conta.");
            return;
        }
        if (pedidosEsperados > 0 && pedidosCarregados.size() < pedidosEsperados) {
            UiAlert.warning(this, "Ainda carregando pedidos, tente novamente em instantes.");
            return;
        }

        // UI values are read on the main thread before the background thread starts.
        boolean incluirTaxa = binding.cbTaxaComissao != null && binding.cbTaxaComissao.isChecked();
        int quantidadePessoas = obterQuantidadePessoas();

        // A copy, so pedidos added or cleared by later callbacks do not change the list being
        // printed.
        List<PedidoDTO> pedidosParaImprimir = new ArrayList<>(pedidosCarregados);
        bloquearBotaoImpressao();
        // Printing runs off the main thread, and all UI updates go back through runOnUiThread.
        new Thread(() -> {
            try {
                new PrintContaUseCase(new ContaReceiptFormatter58mm())
                        .imprimir(this, pedidosParaImprimir, configuracaoAplicacao, incluirTaxa, quantidadePessoas);
                // On success the button is not released here; the 6-second timeout or onResume
                // re-enables it.
                runOnUiThread(() -> UiAlert.success(this, "Impressão enviada."));
            } catch (PosPrinterException e) {
                runOnUiThread(() -> {
                    liberarBotaoImpressao();
                    UiAlert.error(this, e.getMessage());
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    liberarBotaoImpressao();
                    UiAlert.error(this, "Falha ao imprimir.");
                });
            }
        }).start();
    }

    /**
     * The original label is saved only once, so a second call cannot store "Imprimindo..." as the
     * label to restore.
     */
    private void bloquearBotaoImpressao() {
        impressaoEmAndamento = true;
        if (binding.btnImprimirConta != null) {
            if (textoBotaoImpressaoOriginal == null) {
                textoBotaoImpressaoOriginal = binding.btnImprimirConta.getText();
            }
            binding.btnImprimirConta.setEnabled(false);
            binding.btnImprimirConta.setText("Imprimindo...");
        }
        // Removing before posting leaves a single pending timeout even if this runs twice.
        impressaoHandler.removeCallbacks(liberarImpressaoRunnable);
        impressaoHandler.postDelayed(liberarImpressaoRunnable, IMPRESSAO_TIMEOUT_MS);
    }

    /**
     * Cancels the pending timeout first, so an early release is not followed by a second one.
     */
    private void liberarBotaoImpressao() {
        impressaoHandler.removeCallbacks(liberarImpressaoRunnable);
        impressaoEmAndamento = false;
        if (binding.btnImprimirConta != null) {
            binding.btnImprimirConta.setEnabled(true);
            binding.btnImprimirConta.setText(textoBotaoImpressaoOriginal == null ? "Imprimir" : textoBotaoImpressaoOriginal);
        }
    }

    /**
     * Both the details button and the total text open the breakdown, but only when the layout has
     * the button.
     */
    private void configurarBotaoVerDetalhes() {
        if (binding.btnVerDetalhes != null) {
            binding.btnVerDetalhes.setOnClickListener(v -> mostrarDetalhesTaxas());
            binding.txtValorTotal.setOnClickListener(v -> mostrarDetalhesTaxas());
        }
    }

    /**
     * Any change to the fee box or the head count recalculates the shown total and the per-person
     * value.
     */
    private void configurarListenersTaxaEPessoas() {
        binding.cbTaxaComissao.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                atualizarExibicaoTotaisEPorPessoa();
            }
        });

        if (binding.btnMaisPessoas != null) {
            binding.btnMaisPessoas.setOnClickListener(v -> {
                int quantidade = obterQuantidadePessoas();
                // The head count is capped at 99.
                if (quantidade < 99) {
                    quantidade++;
                }
                if (binding.txtQuantidadePessoas != null) {
                    binding.txtQuantidadePessoas.setText(String.valueOf(quantidade));
                }
                atualizarExibicaoTotaisEPorPessoa();
            });
        }

        if (binding.btnMenosPessoas != null) {
            binding.btnMenosPessoas.setOnClickListener(v -> {
                int quantidade = obterQuantidadePessoas();
                // The head count cannot go below 1.
                if (quantidade > 1) {
                    quantidade--;
                }
                if (binding.txtQuantidadePessoas != null) {
                    binding.txtQuantidadePessoas.setText(String.valueOf(quantidade));
                }
                atualizarExibicaoTotaisEPorPessoa();
            });
        }
    }

    /**
     * Returns at least 1: blank, non-numeric, zero or negative text all give 1. Example: "4" gives
     * 4, "0" gives 1, and "abc" throws inside the try and gives 1.
     */
    private int obterQuantidadePessoas() {
        try {
            String texto = binding.txtQuantidadePessoas != null && binding.txtQuantidadePessoas.getText() != null
                    ? binding.txtQuantidadePessoas.getText().toString()
                    : "1";
            if (StringUtils.isBlank(texto)) {
                return 1;
            }
            int quantidade = Integer.parseInt(texto);
            return quantidade > 0 ? quantidade : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Uses the totals cached by doCallBack(PedidoDTO). The per-person share is rounded to 2
     * places, half up: 100.00 split among 3 gives 33.33, and 0.05 among 2 gives 0.03.
     */
    private void atualizarExibicaoTotaisEPorPessoa() {
        BigDecimal totalExibido = binding.cbTaxaComissao.isChecked()
                ? valorTotalComComissaoAtual
                : valorSubtotalAtual;
        binding.txtValorTotal.setText(currencyFormat.format(totalExibido));

        int pessoas = obterQuantidadePessoas();
        if (pessoas == 0) {
            pessoas = 1;
        }
        BigDecimal valorPorPessoa = totalExibido.divide(new BigDecimal(pessoas), 2, RoundingMode.HALF_UP);
        if (binding.txtValorPorPessoa != null) {
            binding.txtValorPorPessoa.setText(currencyFormat.format(valorPorPessoa));
        }
    }

    /**
     * Reads fresh values from the mesaService cache rather than the cached fields. If the Comanda
     * or Mesa is not found, every amount stays zero.
     */
    private void mostrarDetalhesTaxas() {
        boolean taxaAplicada = binding.cbTaxaComissao != null && binding.cbTaxaComissao.isChecked();
        BigDecimal valorSubtotal = BigDecimal.ZERO;
        BigDecimal valorTaxa = BigDecimal.ZERO;
        BigDecimal valorTotal = BigDecimal.ZERO;
        String valorRecebidoFormatado = currencyFormat.format(BigDecimal.ZERO);

        if (isApenasExibirComanda()) {
            Optional<Comanda> comandaOpt = mesaService.obterComandabyKey(comandaKey);
            if (comandaOpt.isPresent()) {
                Comanda comanda = comandaOpt.get();
                valorSubtotal = comanda.getComandaSubTotal() != null ? comanda.getComandaSubTotal() : BigDecimal.ZERO;
                valorTaxa = taxaAplicada && comanda.getComandaValorComissao() != null ? comanda.getComandaValorComissao() : BigDecimal.ZERO;
                // With the fee off, the total shown is the subtotal and the fee line is zero.
                valorTotal = taxaAplicada && comanda.getComandaValorTotal() != null ? comanda.getComandaValorTotal() : valorSubtotal;
                // The received amount comes already formatted from the entity.
                valorRecebidoFormatado = comanda.getVrRecebidoFormatado();
            }
        } else {
            Optional<Mesa> mesaOpt = mesaService.obterMesa(mesaNumero);
            if (mesaOpt.isPresent()) {
                Mesa mesa = mesaOpt.get();
                valorSubtotal = mesa.getSubTotalMesa() != null ? mesa.getSubTotalMesa() : BigDecimal.ZERO;
                valorTaxa = taxaAplicada && mesa.getValorTotalComissao() != null ? mesa.getValorTotalComissao() : BigDecimal.ZERO;
                valorTotal = taxaAplicada && mesa.getTotalMesa() != null ? mesa.getTotalMesa() : valorSubtotal;
                valorRecebidoFormatado = mesa.getVrRecebidoFormatado();
            }
        }

        int quantidadePessoas = obterQuantidadePessoas();
        if (quantidadePessoas <= 0) {
            quantidadePessoas = 1;
        }
        BigDecimal valorPorPessoa = valorTotal.divide(new BigDecimal(quantidadePessoas), 2, RoundingMode.HALF_UP);

        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_detalhes_taxas, null);
        TextView tvTaxaAplicada = view.findViewById(R.id.tvTaxaAplicada);
        TextView tvSubtotalValor = view.findViewById(R.id.tvSubtotalValor);
        TextView tvTaxaValor = view.findViewById(R.id.tvTaxaValor);
        TextView tvPercentualValor = view.findViewById(R.id.tvPercentualValor);
        TextView tvTotalValor = view.findViewById(R.id.tvTotalValor);
        TextView tvQuantidadeValor = view.findViewById(R.id.tvQuantidadeValor);
        TextView tvPorPessoaValor = view.findViewById(R.id.tvPorPessoaValor);
        TextView tvRecebidoValor = view.findViewById(R.id.tvRecebidoValor);
        View btnFecharDetalhes = view.findViewById(R.id.btnFecharDetalhes);

        // Each view is null-checked, so the sheet still fills a layout that lacks some fields.
        if (tvTaxaAplicada != null) {
            tvTaxaAplicada.setText(taxaAplicada ? "Taxa aplicada: Sim" : "Taxa aplicada: Não");
        }
        if (tvSubtotalValor != null) {
            tvSubtotalValor.setText(currencyFormat.format(valorSubtotal));
        }
        if (tvTaxaValor != null) {
            tvTaxaValor.setText(currencyFormat.format(valorTaxa));
        }
        if (tvTotalValor != null) {
            tvTotalValor.setText(currencyFormat.format(valorTotal));
        }
        if (tvRecebidoValor != null) {
            tvRecebidoValor.setText(valorRecebidoFormatado);
        }
        if (tvPorPessoaValor != null) {
            tvPorPessoaValor.setText(currencyFormat.format(valorPorPessoa));
        }
        if (tvQuantidadeValor != null) {
            tvQuantidadeValor.setText(String.valueOf(quantidadePessoas));
        }
        if (tvPercentualValor != null) {
            // A dash is shown when the fee is off or the configured rate cannot be read.
            String percentual = "—";
            if (taxaAplicada && configuracaoAplicacao != null) {
                try {
                    // The rate is parsed from its string form; a null rate becomes "null", fails
                    // to parse, and the dash stays.
                    double comissao = Double.parseDouble(String.valueOf(configuracaoAplicacao.getComissao()));
                    // A rate between 0 and 1 is treated as a fraction: 0.1 shows as "10%", and 10
                    // is left as is and also shows "10%".
                    if (comissao > 0 && comissao <= 1) {
                        comissao *= 100;
                    }
                    // Default-locale number format with at most 2 decimals.
                    java.text.NumberFormat percentFormat = java.text.NumberFormat.getNumberInstance();
                    percentFormat.setMaximumFractionDigits(2);
                    percentual = percentFormat.format(comissao) + "%";
                } catch (Exception ignored) {
                }
            }
            tvPercentualValor.setText(percentual);
        }
        if (btnFecharDetalhes != null) {
            btnFecharDetalhes.setOnClickListener(v -> dialog.dismiss());
        }

        dialog.setContentView(view);
        dialog.show();
        try {
            // The sheet opens fully expanded, skipping the collapsed state; failures while setting
            // this are ignored.
            dialog.getBehavior().setSkipCollapsed(true);
            dialog.getBehavior().setFitToContents(true);
            dialog.getBehavior().setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception ignored) {
        }
    }

    /**
     * Appends "Mesa n" and "Comanda n" for whichever numbers are nonzero.
     */
    private void ajustandoSubtituloPagina() {
        StringBuilder subtitulo = new StringBuilder();

        if (this.mesaNumero != null && this.mesaNumero != 0) {
            subtitulo.append("Mesa ").append(this.mesaNumero);
        }

        if (this.comandaNumero != null && this.comandaNumero != 0) {
            // A side effect: this method can switch the screen to comanda view but never back to
            // mesa view.
            isTelaMesa = false;
            subtitulo.append("Comanda ").append(this.comandaNumero);
        }

        binding.topAppBar.setSubtitle(subtitulo);
    }

    /**
     * The dialog receives the logged-in seller, the mesa number and this activity as its
     * callbacks.
     */
    private void bindingNovaComanda() {
        binding.btnNovaComanda.setOnClickListener(v ->
                new DialogNovaComanda(this, vendedorTecnicoService.obterVendedorLogado(), this, mesaNumero, this).show()
        );
    }

    /**
     * Terminal flavor: shown when the subtotal is positive. Otherwise the stored "OhUsaSistemaPOS"
     * flag must be set. Then, in mesa view it is shown only when comandas are disabled, and in
     * comanda view only when that comanda's status is EM_CONTA.
     */
    private boolean isExibirBotaoPagar() {
        if (ConfiguracaoAplicacao.isTerminalFlavor()) {
            return valorSubtotalAtual != null && valorSubtotalAtual.compareTo(BigDecimal.ZERO) > 0;
        }

        if (!StorageUtility.getBooleanData("OhUsaSistemaPOS")) {
            return false;
        }

        // A null number becomes the text "null", which toInt turns into 0.
        Integer numero = NumberUtils.toInt(String.valueOf(isTelaMesa ? mesaNumero : comandaNumero));

        if (isTelaMesa) {
            return !configuracaoAplicacao.isUsaComanda();
        } else {
            // The comanda is looked up by its number, not its key.
            return mesaService.obterComanda(numero)
                    .map(c -> c.getComandaStatus() == StatusEnum.EM_CONTA.getStatusId())
                    .orElse(false);
        }
    }


    /**
     * The Comandas list is loaded only when both modes are on and no single comanda is selected;
     * otherwise the pedidos are loaded.
     */
    private void caregaFragments() {
        if (usaComandaEMesa && !isApenasExibirComanda()) {
            loadFragment(comandasFragment);
        } else {
            loadFragment(pedidosFragment);
        }

        atualizarVisibilidadeBotoes();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, and the reload is left to onResume.
        setIntent(intent);
        pendingComandasRefresh = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another activity, such as payment or the cart, marks the data for reload.
        pendingComandasRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A print left in progress when the user returns is released, since a successful print
        // never releases the button itself.
        if (impressaoEmAndamento) {
            liberarBotaoImpressao();
        }
        if (pendingComandasRefresh) {
            pendingComandasRefresh = false;
            dispararAtualizacaoDadosTela();
        }
    }

    /**
     * Reloads the mesa list into mesaService memory. The screen is updated on both success and
     * error; on error it uses whatever the cache already holds.
     */
    private void dispararAtualizacaoDadosTela() {
        mesaService.carregarListaMesasNaMemoria(new SimpleServiceCallBack() {
            @Override
            public void doCallBack() {
                runOnUiThread(() -> atualizarTelaComDadosRecarregados());
            }

            @Override
            public void onRefreshError(String errorMessage) {
                runOnUiThread(() -> atualizarTelaComDadosRecarregados());
            }
        }, "detalhe_mesa_refresh", true);
    }

    private void atualizarTelaComDadosRecarregados() {
        // Keys are refilled from the reloaded cache, and the counters reset before the new request
        // goes out.
        preencherKeysParaCarregarDadosPedidos();
        pedidosEsperados = pedidoKey == null ? 0 : pedidoKey.size();
        pedidosCarregados.clear();
        if (pedidoKey != null && !pedidoKey.isEmpty()) {
            pedidoService.obterPedidosPorId(pedidoKey);
        } else if (isPagar) {
            isPagar = false;
            binding.btnPagar.setEnabled(true);
            eventLock.releaseLock("btnPagar");
        }
        if (comandasFragment != null) {
            comandasFragment.atualizarAgora(this);
        }
        if (pedidosFragment != null) {
            pedidosFragment.refreshData();
        }
        // These show the cached totals from the previous load until new pedidos arrive in
        // doCallBack(PedidoDTO).
        atualizarExibicaoTotaisEPorPessoa();
        atualizarValorTotalParaPagamento();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the cart service, shuts down the lock, and cancels the print timeout so it
        // cannot touch the views after destruction.
        if (carrinhoService != null) {
            carrinhoService.destroy();
        }
        eventLock.shutdown();
        impressaoHandler.removeCallbacks(liberarImpressaoRunnable);
    }

    /**
     * Picking Comandas leaves single-comanda mode and loads the list. Picking the other tab loads
     * pedidosFragment, which may be the instance configurarModoVisualizacao has just replaced.
     */
    private void bindingTabs() {
        binding.tabsMesa.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tabs are told apart by their label text.
                if (tab.getText().equals("Comandas")) {

                    if (isApenasExibirComanda()) {

                        configurarModoVisualizacao(0, 0);
                    }

                    loadFragment(comandasFragment);
                } else {

                    loadFragment(pedidosFragment);
                }
                atualizarVisibilidadeBotoes();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // Reselecting Pedidos while a single comanda is shown goes back to the whole
                // mesa's pedidos.
                if (tab.getText().equals("Pedidos")) {
                    if (isApenasExibirComanda()) {
                        configurarModoVisualizacao(0, 0);

                        loadFragment(pedidosFragment);
                    }
                }
                atualizarVisibilidadeBotoes();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * New comanda is shown only on the visible Comandas tab in mesa view with both modes on. Print
     * is hidden in the tablet flavor, with no subtotal, or on the Comandas tab, and otherwise
     * shown when comandas or mesas are used. Pay follows isExibirBotaoPagar.
     */
    private void atualizarVisibilidadeBotoes() {
        boolean possuiSubtotal = valorSubtotalAtual != null && valorSubtotalAtual.compareTo(BigDecimal.ZERO) > 0;
        boolean isTabletFlavor = ConfiguracaoAplicacao.isTabletFlavor();
        boolean usaComanda = configuracaoAplicacao != null && configuracaoAplicacao.isUsaComanda();
        boolean usaMesa = configuracaoAplicacao != null && configuracaoAplicacao.isUsaMesa();
        // This local uses isMesaEComanda and hides the field of the same name.
        boolean usaComandaEMesa = configuracaoAplicacao != null && configuracaoAplicacao.isMesaEComanda();
        // True only when both modes are on, the whole mesa is shown, the tabs are visible and the
        // first tab is selected.
        boolean isAbaComandas = usaComandaEMesa && !isApenasExibirComanda()
                && binding.tabsMesa != null
                && binding.tabsMesa.getVisibility() == View.VISIBLE
                && binding.tabsMesa.getSelectedTabPosition() == 0;

        if (binding.btnNovaComanda != null) {
            if (usaComandaEMesa && isAbaComandas) {
                binding.btnNovaComanda.setVisibility(View.VISIBLE);
            } else {
                binding.btnNovaComanda.setVisibility(View.GONE);
            }
        }

        if (binding.btnImprimirConta != null) {
            if (isTabletFlavor) {
                binding.btnImprimirConta.setVisibility(View.GONE);
            } else if (!possuiSubtotal) {
                binding.btnImprimirConta.setVisibility(View.GONE);
            } else if (usaComandaEMesa) {
                binding.btnImprimirConta.setVisibility(isAbaComandas ? View.GONE : View.VISIBLE);
            } else if (usaComanda || usaMesa) {
                binding.btnImprimirConta.setVisibility(View.VISIBLE);
            } else {
                binding.btnImprimirConta.setVisibility(View.GONE);
            }
        }

        if (binding.btnPagar != null) {
            binding.btnPagar.setVisibility(isExibirBotaoPagar() ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * A key of null or 0 means the whole-mesa view. A new PedidosFragment is created for the
     * refilled pedidoKey. It is not loaded here: the caller selects a tab, and the tab
     * listener loads it.
     */
    private void configurarModoVisualizacao(Integer comandaKeySelecionada, Integer comandaNumeroSelecionado) {
        this.comandaKey = comandaKeySelecionada;
        this.comandaNumero = comandaNumeroSelecionado;

        this.isTelaMesa = comandaKeySelecionada == null || comandaKeySelecionada == 0;

        ajustandoSubtituloPagina();
        preencherKeysParaCarregarDadosPedidos();
        pedidosCarregados.clear();
        pedidosEsperados = pedidoKey != null ? pedidoKey.size() : 0;
        if (pedidoKey != null && !pedidoKey.isEmpty()) {
            pedidoService.obterPedidosPorId(pedidoKey);
        }

        pedidosFragment = new PedidosFragment(pedidoKey, this, null);
        atualizarVisibilidadeBotoes();
    }

    /**
     * pedidoKey is cleared and filled in place, so any object given the list, such as
     * PedidosFragment, sees the new keys. With both modes on, it holds every comanda of the
     * mesa, or only the selected comanda. With comandas only, it holds comandaKey. With mesas
     * only, it holds mesaKey. With neither, it stays empty.
     */
    private void preencherKeysParaCarregarDadosPedidos() {
        pedidoKey.clear();

        if (configuracaoAplicacao.isUsaComanda() && configuracaoAplicacao.isUsaMesa()) {
            if (!isApenasExibirComanda()) {
                pedidoKey.addAll(mesaService.obterListaComandasPelaMesaNumero(mesaNumero).stream()
                        .map(Comanda::getComandaKey)
                        .collect(Collectors.toList()));
            } else pedidoKey.add(comandaKey);

            pedidoKey.removeIf(k -> {
                Optional<Comanda> opt = mesaService.obterComandabyKey(k);
                return !opt.isPresent() || opt.get().getComandaSubTotal().equals(BigDecimal.ZERO);
            });
        } else if (configuracaoAplicacao.isUsaComanda()) {
            pedidoKey.add(comandaKey);
            pedidoKey.removeIf(k -> {
                Optional<Comanda> opt = mesaService.obterComandabyKey(k);
                return !opt.isPresent() || opt.get().getComandaSubTotal().equals(BigDecimal.ZERO);
            });
        } else if (configuracaoAplicacao.isUsaMesa()) {
            pedidoKey.add(mesaKey);
            pedidoKey.removeIf(k -> {
                Optional<Mesa> opt = mesaService.obterMesaByKey(k);
                return !opt.isPresent() || opt.get().getSubTotalMesa().equals(BigDecimal.ZERO);
            });
        }
    }

    private boolean isApenasExibirComanda() {
        // Single-comanda mode is defined only by a nonzero comandaKey.
        return this.comandaKey != null && this.comandaKey != 0;
    }


    private void obterDadosActivity() {
        // Bundle.getInt gives 0 for a missing key. Without any extras the fields stay null, which
        // the checks elsewhere also treat as "none".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.mesaNumero = extras.getInt("mesaNumero");
            this.mesaKey = extras.getInt("mesaKey");
            this.comandaNumero = extras.getInt("comandaNumero");
            this.comandaKey = extras.getInt("comandaKey");
        }
    }


    private void ajustarTabs() {
        // With both modes the tabs are shown and the tab matching the current view is selected;
        // otherwise the tabs are hidden and only pedidos are shown.
        if (usaComandaEMesa) {
            binding.tabsMesa.setVisibility(View.VISIBLE);

            if (isApenasExibirComanda()) {
                TabLayout.Tab tabPedidos = binding.tabsMesa.getTabAt(1);
                if (tabPedidos != null) tabPedidos.select();
                loadFragment(pedidosFragment);
            } else {
                TabLayout.Tab tabComandas = binding.tabsMesa.getTabAt(0);
                if (tabComandas != null) tabComandas.select();
                loadFragment(comandasFragment);
            }
        } else {
            binding.tabsMesa.setVisibility(View.GONE);
            loadFragment(pedidosFragment);
        }

        atualizarVisibilidadeBotoes();
    }


    /**
     * Replaces whatever is in the container. commitNow applies it at once, so the code after a
     * call sees the fragment attached; null is ignored.
     */
    private void loadFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragmentContainer, fragment);
            ft.commitNow();
        }
    }

    @Override
    public void doCallBack() {
        // Refreshes the comanda list, reloads it into the container and re-evaluates the pay
        // button.
        comandasFragment.atualizarAgora(this);
        loadFragment(comandasFragment);

        if (isExibirBotaoPagar()) {
            binding.btnPagar.setVisibility(View.VISIBLE);
        } else {
            binding.btnPagar.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the configured percentage to the value when the fee box is checked. Example: 100 at a
     * rate of 10 gives 10/100 = 0.1000, a fee of 10, and a result of 110.00. Unchecked, or with no
     * rate, the value comes back unchanged.
     */
    private double calcularValorComComissao(double valor) {
        if (!binding.cbTaxaComissao.isChecked()) {
            return valor;
        }

        if (configuracaoAplicacao.getComissao() == null) {
            return valor;
        }

        BigDecimal valorDecimal = BigDecimal.valueOf(valor);

        BigDecimal porcentagemComissao = valorDecimal
                .multiply(configuracaoAplicacao.getComissao()
                        .divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP));

        BigDecimal valorFinal = valorDecimal.add(porcentagemComissao);

        return valorFinal.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Each row is a comanda. Tapping one sends its subtotal plus any fee to the payment screen.
     * comandaNumero comes from the chosen row, while comandaKey is the screen's current key.
     */
    private void mostrarDialogSelecaoComanda(List<Comanda> comandas) {
        DialogComandaAdapter adapter = new DialogComandaAdapter(this, comandas);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

        builder.setTitle("Selecione a comanda para pagamento")
                .setIcon(R.drawable.baseline_dining_24)
                .setAdapter(adapter, (dialog, which) -> {
                    Comanda comandaSelecionada = comandas.get(which);
                    Intent intent = new Intent(this, PaymentActivity.class);
                    intent.putExtra("valorPagar", calcularValorComComissao(comandaSelecionada.getComandaSubTotal().doubleValue()));
                    intent.putExtra("mesaNumero", mesaNumero);
                    intent.putExtra("comandaKey", comandaKey);
                    intent.putExtra("mesaKey", mesaKey);
                    intent.putExtra("comandaNumero", comandaSelecionada.getComandaNumero());

                    checkTerminalAndStartActivity(intent);
                })
                .setNegativeButton("Cancelar", (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }

    private TerminalRepository terminalRepository;

    /**
     * With POS enabled and a terminal selected, the terminal must be reported open before the
     * intent starts. A terminal id that is not a number skips the check, and without POS the
     * intent starts directly.
     */
    private void checkTerminalAndStartActivity(Intent intent) {
        if (configuracaoAplicacao != null && configuracaoAplicacao.isUsaSistemaPOS()
                && configuracaoAplicacao.getTerminalSelecionado() != null
                && !configuracaoAplicacao.getTerminalSelecionado().isEmpty()) {

            int terminalId;
            try {
                terminalId = Integer.parseInt(configuracaoAplicacao.getTerminalSelecionado());
            } catch (NumberFormatException e) {
                startActivity(intent, null);
                return;
            }

            // The non-cancellable progress dialog stays up until the asynchronous check answers
            // through one of the two callbacks.
            UiAlert.Dialog pDialog = UiAlert.dialog(this, UiAlert.PROGRESS);
            pDialog.setTitleText("Verificando terminal...");
            pDialog.setCancelable(false);
            pDialog.show();

            terminalRepository.checkTerminalOpen(terminalId, new TerminalRepository.TerminalStatusCallback() {
                @Override
                public void onStatusChecked(boolean isOpen) {
                    pDialog.dismissWithAnimation();
                    if (isOpen) {
                        startActivity(intent, null);
                    } else {
                        UiAlert.dialog(DetalheMesaComandaActivity.this, UiAlert.WARNING)
                                .setTitleText("Terminal Fechado")
                                .setContentText("O terminal selecionado está fechado. Não é possível realizar pagamentos.")
                                .setConfirmText("OK")
                                .show();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    pDialog.dismissWithAnimation();
                    UiAlert.dialog(DetalheMesaComandaActivity.this, UiAlert.ERROR)
                            .setTitleText("Erro")
                            .setContentText(errorMessage)
                            .setConfirmText("OK")
                            .show();
                }
            });
        } else {
            startActivity(intent, null);
        }
    }

    /**
     * Set by the pay button; tells doCallBack(PedidoDTO) to open the payment screen once totals
     * are rebuilt.
     */
    boolean isPagar = false;

    /**
     * Receives one pedido for each key sent to obterPedidosPorId. A reply to an earlier request,
     * whose key is no longer in pedidoKey or is already loaded, is dropped. The totals are rebuilt
     * after every arrival, so they can change while responses are still coming in. The cached
     * Mesa or Comanda totals are preferred. The totals are computed from the loaded pedidos only
     * when that entity is not found in mesaService.
     */
    @Override
    public void doCallBack(PedidoDTO pedidoRecebido) {
        if (!pedidoKey.contains(pedidoRecebido.getId())
                || pedidosCarregados.stream().anyMatch(p -> Objects.equals(p.getId(), pedidoRecebido.getId()))) return;
        // Each item is tagged with the number of its pedido's comanda.
        pedidoRecebido.getPedidoItens().forEach(item -> item.setNumeroComanda(pedidoRecebido.getComandaNumero()));
        pedidosCarregados.add(pedidoRecebido);

        // The helper methods get a copy of the loaded list.
        List<PedidoDTO> pedidos = new ArrayList<>(pedidosCarregados);

        BigDecimal subtotalCalculado = BigDecimal.ZERO;
        BigDecimal totalCalculado = BigDecimal.ZERO;

        if (isApenasExibirComanda()) {
            Optional<Comanda> comandaOpt = mesaService.obterComandabyKey(comandaKey);
            if (!comandaOpt.isPresent()) {
                // NumberUtils.toScaledBigDecimal rounds to 2 places half-even, so 10.125 becomes
                // 10.12.
                totalCalculado = NumberUtils.toScaledBigDecimal(pedido.gettotalComTaxaFormatado(pedidos, configuracaoAplicacao.getComissao()));
                subtotalCalculado = NumberUtils.toScaledBigDecimal(pedido.getSubtota(pedidos));
            } else {
                Comanda comanda = comandaOpt.get();
                subtotalCalculado = comanda.getComandaSubTotal() != null ? comanda.getComandaSubTotal() : BigDecimal.ZERO;
                totalCalculado = comanda.getComandaValorTotal() != null ? comanda.getComandaValorTotal() : subtotalCalculado;
            }

        } else {
            Optional<Mesa> mesaOpt = mesaService.obterMesa(mesaNumero);
            if (!mesaOpt.isPresent()) {
                totalCalculado = NumberUtils.toScaledBigDecimal(pedido.gettotalComTaxaFormatado(pedidos, configuracaoAplicacao.getComissao()));
                subtotalCalculado = NumberUtils.toScaledBigDecimal(pedido.getSubtota(pedidos));
            } else {
                Mesa mesa = mesaOpt.get();
                subtotalCalculado = mesa.getSubTotalMesa() != null ? mesa.getSubTotalMesa() : BigDecimal.ZERO;
                totalCalculado = mesa.getTotalMesa() != null ? mesa.getTotalMesa() : subtotalCalculado;
            }
        }

        // The fee is the gap between the two totals: total 110 and subtotal 100 give 10.
        BigDecimal comissaoCalculada = totalCalculado.subtract(subtotalCalculado);
        valorSubtotalAtual = subtotalCalculado;
        valorTotalComComissaoAtual = totalCalculado;
        valorComissaoAtual = comissaoCalculada;

        // Received amounts are summed over every key, from comandas when comandas are enabled,
        // else from mesas. Example: keys received 20 and 15 give 35.
        BigDecimal vrRecebidoTotal = BigDecimal.ZERO;
        if (pedidoKey != null) {
            for (Integer chave : pedidoKey) {
                if (configuracaoAplicacao.isUsaComanda()) {
                    Optional<Comanda> c = mesaService.obterComandabyKey(chave);
                    if (c.isPresent() && c.get().getVrRecebido() != null) {
                        vrRecebidoTotal = vrRecebidoTotal.add(c.get().getVrRecebido());
                    }
                } else if (configuracaoAplicacao.isUsaMesa()) {
                    Optional<Mesa> m = mesaService.obterMesaByKey(chave);
                    if (m.isPresent() && m.get().getVrRecebidoMesa() != null) {
                        vrRecebidoTotal = vrRecebidoTotal.add(m.get().getVrRecebidoMesa());
                    }
                }
            }
        }

        valorRecebidoAtual = vrRecebidoTotal;
        // The amount due is updated before the display and the buttons that depend on it.
        atualizarValorTotalParaPagamento();
        atualizarExibicaoTotaisEPorPessoa();
        atualizarVisibilidadeBotoes();

        // Runs on the first pedido that arrives after a pay-triggered refresh. The flag, button
        // and lock are reset after pagarAction has started the terminal check or the activity.
        if (isPagar) {
            pagarAction.run();
            isPagar = false;
            binding.btnPagar.setEnabled(true);
            eventLock.releaseLock("btnPagar");
        }
    }

    /**
     * Posted by the bill request so the comanda list is reloaded after the request has had time to
     * be processed.
     */
    private final Runnable updateComandaConta = new Runnable() {
        @Override
        public void run() {
            DetalheMesaComandaActivity.this.comandasFragment.atualizarAgora(DetalheMesaComandaActivity.this);
        }
    };

}
