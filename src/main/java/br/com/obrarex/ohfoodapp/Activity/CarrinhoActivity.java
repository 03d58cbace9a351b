package br.com.obrarex.ohfoodapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import br.com.obrarex.ohfoodapp.Adapter.CarrinhoAdapter;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.AgrupamentoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.VendedorTecnicoService;
import br.com.obrarex.ohfoodapp.Util.OrientacaoTela;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.databinding.ActivityCarrinhoBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.neeloy.lib.data.storage.StorageUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Activity responsável por exibir o carrinho de compras do cliente.
 * <p>
 * Permite visualizar os itens agrupados, enviar o carrinho ou limpar seu conteúdo.
 */
public class CarrinhoActivity extends AppCompatActivity {

    private ActivityCarrinhoBinding binding;
    private CarrinhoAdapter carrinhoAdapter;
    private final List<AgrupamentoDTO> agrupamentoDTOList = new ArrayList<>();
    private Integer mesaNumero;
    private Integer comandaNumero;
    private Integer mesaKey;
    private Integer comandaKey;
    private ConfiguracaoAplicacao configuracaoAplicacao;
    private CarrinhoService carrinhoService;
    private UserNotification userNotification;
    private VendedorTecnicoService vendedorTecnico;
    private UiAlert.Dialog limparCarrinhoDialog;
    private boolean isSendCooldown = false;
    private Handler sendCooldownHandler = new Handler(Looper.getMainLooper());
    private MenuItem lastSendMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is set before super.onCreate and inflation. The post block below sets it
        // again once the menu exists.
        OrientacaoTela.aplicar(this, isMesaFixa());
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityCarrinhoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must run before criarAgrupamentoDePedidos, which reads carrinhoService.
        injetarDependencias();
        criarAgrupamentoDePedidos();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so with any extras present these become
            // 0, never null. They stay null only when the intent has no extras.
            mesaNumero = extras.getInt("mesaNumero");
            comandaNumero = extras.getInt("comandaNumero");
            mesaKey = extras.getInt("mesaKey");
            comandaKey = extras.getInt("comandaKey");
        }

        // Read once here; showDialog later relies on it to pick the screen after sending.
        configuracaoAplicacao = StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
        ajustandoSubtituloPagina();

        // The adapter gets the same list instance that refreshCarrinho and limparCarrinho later
        // clear and refill.
        carrinhoAdapter = new CarrinhoAdapter(agrupamentoDTOList, this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1, GridLayoutManager.VERTICAL, false);

        binding.topAppBar.setNavigationOnClickListener(view -> onBackPressed());
        binding.rvNested.setLayoutManager(gridLayoutManager);
        binding.rvNested.setAdapter(carrinhoAdapter);

        // Em modo Mesa Fixa, mostrar título "Realizar Pedido" no botão enviar e travar orientação
        binding.topAppBar.post(() -> {
            android.view.MenuItem btnEnviar = binding.topAppBar.getMenu().findItem(br.com.obrarex.ohfoodapp.R.id.btnEnviarCarrinho);
            if (btnEnviar != null && btnEnviar.getActionView() != null) {
                android.view.View actionView = btnEnviar.getActionView();
                android.widget.TextView txtEnviarTitulo = actionView.findViewById(br.com.obrarex.ohfoodapp.R.id.txtEnviarTitulo);
                if (isMesaFixa()) {
                    // Reaplica a orientação de tela do modo Mesa Fixa
                    OrientacaoTela.aplicar(this, true);
                    if (txtEnviarTitulo != null) {
                        txtEnviarTitulo.setVisibility(android.view.View.VISIBLE);
                        txtEnviarTitulo.setText("Realizar Pedido");
                    }
                } else {
                    if (txtEnviarTitulo != null) txtEnviarTitulo.setVisibility(android.view.View.GONE);
                }
                // Liga o clique da ActionView ao envio do carrinho
                actionView.setOnClickListener(v -> enviarCarrinho(btnEnviar));
            }
        });
    }

    /**
     * Ajusta o subtítulo da página com mesa/comanda ou "Pedido Balcão".
     */
    private void ajustandoSubtituloPagina() {
        StringBuilder subTitulo = new StringBuilder();

        // Both null and 0 mean "no table". 999 gets the "Pedido Balção" label instead of "Mesa
        // 999".
        if(mesaNumero != null && mesaNumero != 0) {
            if(mesaNumero == 999) {
                subTitulo.append("Pedido Balção");
            }else{
                subTitulo.append("Mesa ").append(mesaNumero);
            }
        }

        if (comandaNumero != null && comandaNumero != 0) {
            // Example: mesa 5 and comanda 12 give "Mesa 5 Comanda 12". With comanda only, the text
            // starts with a space.
            subTitulo.append(" Comanda ").append(comandaNumero);
        }

        binding.topAppBar.setSubtitle(subTitulo);
    }

    /**
     * Atualiza a lista de agrupamentos do carrinho.
     */
    public void refreshCarrinho() {
        // Cleared first because criarAgrupamentoDePedidos only appends; without this every group
        // would show twice.
        agrupamentoDTOList.clear();
        criarAgrupamentoDePedidos();
        if (carrinhoAdapter != null) {
            carrinhoAdapter.update(agrupamentoDTOList);
        }
    }

    /**
     * Cria agrupamentos de pedidos a partir do nome de agrupamento de cada item:
     * 1. Itens com respostas (e quantidade de ao menos uma unidade) — vão para agrupamento próprio.
     * 2. Agrupamentos com mais de um item sem respostas formam grupo próprio.
     * 3. Agrupamentos com apenas um item sem respostas vão para "Single Items".
     */
    private void criarAgrupamentoDePedidos() {
        // Agrupar TODOS os itens por nome de agrupamento
        Map<String, List<PedidoItemDTO>> pedidos = carrinhoService.listarPedidoCarrinho()
                .stream()
                .collect(Collectors.groupingBy(PedidoItemDTO::getAgrupamento));

        List<PedidoItemDTO> singleItems = new ArrayList<>(); // Itens sozinhos em seu agrupamento vão para Single Items
        List<PedidoItemDTO> pedidosComRespostas = new ArrayList<>();

        pedidos.forEach((agrupamento, itens) -> {
            // Separar itens com respostas em lista separada
            Map<Boolean, List<PedidoItemDTO>> particionados = itens.stream()
                    .collect(Collectors.partitioningBy(item ->
                            item.getPedidosItensRespostas() != null
                                    && !item.getPedidosItensRespostas().isEmpty()
                                    && item.getQuantidade().compareTo(BigDecimal.ONE) >= 0
                    ));

            // partitioningBy always holds both keys, so both lists are non-null, possibly empty.
            List<PedidoItemDTO> itensComResposta = particionados.get(true);
            List<PedidoItemDTO> itensSemResposta = particionados.get(false);

            if (!itensComResposta.isEmpty()) {
                    // Example: agrupamento "Lanches" becomes "Lanches - With Respostas", separate
                    // from the plain "Lanches" group.
                    agrupamentoDTOList.add(new AgrupamentoDTO(agrupamento+" - With Respostas", itensComResposta));
            }

            if (!itensSemResposta.isEmpty()) {
                // Example: "Bebidas" with two plain items keeps its own group; "Sobremesas" with
                // one goes to "Single Items".
                if (itensSemResposta.size() > 1) {
                    // Mais de um item sem resposta: grupo próprio
                    agrupamentoDTOList.add(new AgrupamentoDTO(agrupamento, itensSemResposta));
                } else {
                    // Apenas um item: adiciona ao saco geral
                    singleItems.addAll(itensSemResposta);
                }
            }
        });

// 2. Se houver itens no saco de itens únicos, cria o grupo "Single Items"
        if (!singleItems.isEmpty()) {
            agrupamentoDTOList.add(new AgrupamentoDTO("Single Items", singleItems));
        }

// 3. Cria o grupo para os itens que possuem respostas/personalização
        if (!pedidosComRespostas.isEmpty()) {
            agrupamentoDTOList.add(new AgrupamentoDTO("Items with Respostas", pedidosComRespostas));
        }
    }

    /**
     * Injeta as dependências necessárias (services, utils, etc).
     */
    private void injetarDependencias() {
        carrinhoService = new CarrinhoService(this);
        userNotification = new UserNotification(this);
        vendedorTecnico = new VendedorTecnicoService(this);
    }

    /**
     * Exibe diálogo de confirmação para limpar o carrinho.
     *
     * @param menuItem item do menu clicado
     */
    public void limparCarrinho(android.view.MenuItem menuItem) {
        // Only one confirmation dialog may be open; an earlier one is closed before a new one is
        // built.
        if (limparCarrinhoDialog != null && limparCarrinhoDialog.isShowing()) {
            limparCarrinhoDialog.dismissWithAnimation();
        }
        limparCarrinhoDialog = UiAlert.dialog(this, UiAlert.WARNING)
                .setTitleText("Remover todos os itens?")
                .setContentText("Você tem certeza que deseja esvaziar o carrinho?")
                .showConfirmButton(true)
                .setConfirmButton("Sim, remover", dialog -> {
                    // Order: empty the stored cart, rebuild the now-empty list, refresh the
                    // adapter, then leave the screen.
                    carrinhoService.limparCarrinho();
                    agrupamentoDTOList.clear();
                    criarAgrupamentoDePedidos();
                    carrinhoAdapter.update(agrupamentoDTOList);
                    dialog.dismissWithAnimation();
                    limparCarrinhoDialog = null;
                    onBackPressed();
                })
                .setCancelButton("Não", dialog -> {
                    dialog.dismissWithAnimation();
                    limparCarrinhoDialog = null;
                })
                .show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from stopped rebuilds the whole activity, so extras, cart groups and the
        // toolbar are read again.
        recreate();
    }

    /**
     * Libera recursos e evita memory leak ao destruir a Activity.
     * Limpa todos os listeners, cooldowns e estados de botões.
     */
    @Override
    protected void onDestroy() {
        // Destroi o serviço de carrinho (limpa dialog, listeners, callbacks)
        if (carrinhoService != null) {
            // Service dialogs are closed before destroy so none is left attached to this window.
            carrinhoService.dismissDialogs();
            carrinhoService.destroy();
            carrinhoService = null;
        }

        // Destroi o adapter (remove listeners de cada item)
        if (carrinhoAdapter != null) {
            carrinhoAdapter.destroy();
            carrinhoAdapter = null;
        }

        // Dismiss do dialog de limpar carrinho
        if (limparCarrinhoDialog != null && limparCarrinhoDialog.isShowing()) {
            limparCarrinhoDialog.dismissWithAnimation();
            limparCarrinhoDialog = null;
        }

        // Limpa cooldown de envio e handlers
        if (sendCooldownHandler != null) {
            // Drops the pending 5-second release so it cannot run against a destroyed activity.
            sendCooldownHandler.removeCallbacksAndMessages(null);
        }
        isSendCooldown = false;

        // Restaura estado visual do botão de enviar
        try {
            if (lastSendMenuItem != null) {
                if (lastSendMenuItem.getIcon() != null) {
                    // 255 and 1f undo the 130 and 0.5f dimming set in enviarCarrinho.
                    lastSendMenuItem.getIcon().setAlpha(255);
                }
                if (lastSendMenuItem.getActionView() != null) {
                    lastSendMenuItem.getActionView().setAlpha(1f);
                }
            }
        } catch (Exception ignored) {
        }
        lastSendMenuItem = null;

        super.onDestroy();
    }

    /**
     * Envia o carrinho de compras e bloqueia novos envios por 5 segundos,
     * restaurando o botão ao fim desse intervalo.
     *
     * @param menuItem item do menu clicado
     */
    public void enviarCarrinho(android.view.MenuItem menuItem) {
        // Taps during the 5-second window are rejected with a toast, not queued.
        if (isSendCooldown) {
            ToastUtils.showShort("Aguarde 5 segundos para enviar novamente");
            return;
        }

        // Set before anything else so a second tap while this send is in progress is rejected.
        isSendCooldown = true;
        lastSendMenuItem = menuItem;
        // Bloqueia o botão visualmente (cobre ambos os caminhos: ícone e actionView)
        if (menuItem != null) {
            try {
                // Caminho 1: item com ícone
                if (menuItem.getIcon() != null) menuItem.getIcon().setAlpha(130);

                // Caminho 2: item renderizado como actionView
                View actionView = menuItem.getActionView();
                if (actionView != null) actionView.setAlpha(0.5f);
            } catch (Exception ignored) {
                // fallback silencioso: se falhar o aviso de cooldown ainda protege o usuário
            }
        }

        // Arguments go comanda before mesa, and keys in the same order. showDialog is passed to
        // the service as the step that leaves this screen after sending.
        carrinhoService.enviarCarrinho(
                vendedorTecnico.obterVendedorLogado(),
                comandaNumero,
                mesaNumero,
                comandaKey,
                mesaKey,
                menuItem,
                null,
                this::showDialog
        );

        // Libera o botão após 5 segundos via handler local (independente do service)
        sendCooldownHandler.postDelayed(() -> {
            isSendCooldown = false;
            try {
                if (lastSendMenuItem != null) {
                    if (lastSendMenuItem.getIcon() != null) lastSendMenuItem.getIcon().setAlpha(255);
                    if (lastSendMenuItem.getActionView() != null) {
                        lastSendMenuItem.getActionView().setAlpha(1f);
                    }
                }
            } catch (Exception ignored) {
            }
            lastSendMenuItem = null;
        }, 5000);
    }


    /**
     * Após o envio: em Mesa Fixa vai para {@link GrupoProdutosUnificadoActivity}; em modo Mesa e Comanda
     * vai para {@link DetalheMesaComandaActivity} (ambos com o contexto mesa/comanda via intent extras);
     * caso contrário volta para {@link MesaComandaActivity}.
     */
    private void showDialog() {
        // Fecha o dialog de confirmação antes de redirecionar
        if (limparCarrinhoDialog != null && limparCarrinhoDialog.isShowing()) {
            limparCarrinhoDialog.dismissWithAnimation();
        }
        
        if (isMesaFixa()) {
            // Mesa and comanda context is forwarded only for values that are non-null.
            Intent intent = new Intent(this, br.com.obrarex.ohfoodapp.Activity.GrupoProdutosUnificadoActivity.class);
            if (mesaNumero != null) intent.putExtra("mesaNumero", mesaNumero);
            if (mesaKey != null) intent.putExtra("mesaKey", mesaKey);
            if (comandaNumero != null) intent.putExtra("comandaNumero", comandaNumero);
            if (comandaKey != null) intent.putExtra("comandaKey", comandaKey);
            // Reaproveita a instância existente e limpa a pilha acima dela
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                          | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
                          | android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            return;
        }

        // Em modo Mesa e Comanda: volta para DetalheMesaComandaActivity (não para lista de mesas)
        if (configuracaoAplicacao.isMesaEComanda()) {
            Intent intent = new Intent(this, br.com.obrarex.ohfoodapp.Activity.DetalheMesaComandaActivity.class);
            if (mesaNumero != null) intent.putExtra("mesaNumero", mesaNumero);
            if (mesaKey != null) intent.putExtra("mesaKey", mesaKey);
            if (comandaNumero != null) intent.putExtra("comandaNumero", comandaNumero);
            if (comandaKey != null) intent.putExtra("comandaKey", comandaKey);
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                          | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
                          | android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            return;
        }

        // Fallback para sem mesa/comanda nem mesa fixa
        Intent intent = new Intent(this, MesaComandaActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task, making MesaComandaActivity its only activity.
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK | android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private boolean isMesaFixa() {
        try {
            String numeroMesa = ConfiguracaoAplicacao.getInstance(this).getNumeroMesa();
            // Fixed-table mode is any non-blank table number in the configuration; an error
            // reading it counts as not fixed.
            return numeroMesa != null && !numeroMesa.trim().isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
