/*
 * Lets the user pick add-on answers for one order item and hands them back through the default
 * EventBus. It loads the product's questions, restores quantities already recorded on the item,
 * and shows them through PerguntaAdapter. On save, if the answers pass the mandatory-question
 * check, it posts an AdiconaisEvent and goes back. The item and the edit mode arrive as
 * serializable Intent extras. The edit mode chooses which GrupoProdutoService query supplies the
 * questions and whether stored quantities are restored. The adapter receives the same
 * PedidoItemDTO whose answer list the save button checks.
 */
package br.com.obrarex.ohfoodapp.Activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import br.com.obrarex.ohfoodapp.Adapter.PerguntaAdapter;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Enum.TipoEdicaoAdicional;
import br.com.obrarex.ohfoodapp.Model.EventBus.EventBusModel;
import br.com.obrarex.ohfoodapp.Model.PedidosItensRespostas;
import br.com.obrarex.ohfoodapp.Model.PerguntaProduto;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;
import br.com.obrarex.ohfoodapp.Util.OrientacaoTela;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.databinding.ActivityPerguntaBinding;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.greenrobot.eventbus.EventBus;

public class PerguntaActivity extends AppCompatActivity {

    private ActivityPerguntaBinding binding;
    private GrupoProdutoService grupoProdutoService;
    private TipoEdicaoAdicional tipoEdicaoAdicional;
    /**
     * The item this screen edits, kept per instance. The adapter receives the same object.
     */
    private PedidoItemDTO pedidoItemDTO;
    private PerguntaAdapter perguntaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Applied before super.onCreate, with isMesaFixa deciding the value passed in.
        OrientacaoTela.aplicar(this,isMesaFixa());

        super.onCreate(savedInstanceState);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = ActivityPerguntaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        injetarDependencias();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pedidoItemDTO = (PedidoItemDTO) extras.getSerializable("pedidoItemDTO");
            tipoEdicaoAdicional = (TipoEdicaoAdicional) extras.getSerializable("tipoEdicaoAdicional");
        }

        Optional<List<PerguntaProduto>> perguntasGrupoProdutos;
        // PRODUTO and CARRINHO use getPerguntasPorProduto; any other mode uses
        // listarPerguntasGrupoPorProduto.
        if (tipoEdicaoAdicional.equals(TipoEdicaoAdicional.PRODUTO) || tipoEdicaoAdicional.equals(TipoEdicaoAdicional.CARRINHO)) {
            perguntasGrupoProdutos = this.grupoProdutoService.getPerguntasPorProduto(pedidoItemDTO.getProdutoId());
        } else {
            perguntasGrupoProdutos = this.grupoProdutoService.listarPerguntasGrupoPorProduto(pedidoItemDTO.getProdutoId());
        }

        if (!perguntasGrupoProdutos.isPresent() || CollectionUtils.isEmpty(perguntasGrupoProdutos.get())) {
            // This only warns, with a Voltar action that goes back. Setup continues with an empty
            // question list.
            UiAlert.snackbar(PerguntaActivity.this, " Não há adicionais para este produto! ", "Voltar", view -> onBackPressed());
        }

        List<PerguntaProduto> perguntaProdutoList = perguntasGrupoProdutos.orElse(new ArrayList<>());

        binding.btnSalvarAdicionais.setOnClickListener(view -> {
            List<PedidosItensRespostas> pedidosItensRespostas = pedidoItemDTO.getPedidosItensRespostas();
            // When the item has no answers (null or empty) and no question is mandatory, the event
            // is posted with that answer list as it is, and the screen closes.
            if (!CollectionUtils.isNotEmpty(pedidosItensRespostas) && !CollectionUtils.isNotEmpty(perguntaProdutoList.stream().filter(PerguntaProduto::isObrigatorio).collect(Collectors.toList()))) {
                EventBus.getDefault().post(new EventBusModel.AdiconaisEvent(pedidosItensRespostas, pedidoItemDTO, tipoEdicaoAdicional));
                onBackPressed();
                return;
            }

            // Every mandatory question must have at least one answer
            Optional<List<PedidosItensRespostas>> perguntasRespostas = Optional.ofNullable(pedidosItensRespostas)
                    .filter(pedidosRespostas -> perguntaProdutoList.stream()
                            .filter(PerguntaProduto::isObrigatorio)
                            .allMatch(produto -> pedidosRespostas.stream()
                                    .anyMatch(respostas -> respostas.getPerguntaKey().equals(produto.getPerguntaKey()))));

            // The Optional is empty when the answer list is null or when some mandatory
            // perguntaKey has no matching answer. For example, with two mandatory questions and
            // only one answered, the error dialog shows. Answers with no mandatory questions pass,
            // because allMatch on an empty stream is true.
            if (perguntasRespostas.isPresent()) {
                EventBus.getDefault().post(new EventBusModel.AdiconaisEvent(pedidosItensRespostas, pedidoItemDTO, tipoEdicaoAdicional));
                onBackPressed();
            } else {
                UiAlert.dialog(PerguntaActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Preencha todos os adicionais obrigatórios")
                        .show();
            }
        });

        // Runs before the adapter is built, so the rows start with the restored quantities.
        preencherQuantiadesJaAdicionadas(perguntaProdutoList);

        this.perguntaAdapter = new PerguntaAdapter(perguntaProdutoList, PerguntaActivity.this, pedidoItemDTO, tipoEdicaoAdicional);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(PerguntaActivity.this, 1, GridLayoutManager.VERTICAL, false);

        binding.topAppBar.setNavigationOnClickListener(view -> onBackPressed());
        binding.rvNested.setLayoutManager(gridLayoutManager);
        binding.rvNested.setAdapter(this.perguntaAdapter);
    }

    /**
     * First resets every response's quantidadeCarrinho to 0, so a count can only come from this
     * item. Outside PRODUTO mode, it then copies each stored quantity onto the response with the
     * same respostaKey. Collectors.toMap throws IllegalStateException if two stored answers share
     * a respostaKey.
     */
    private void preencherQuantiadesJaAdicionadas(List<PerguntaProduto> perguntaProdutoList) {
        perguntaProdutoList.forEach(pergunta -> {
            if (CollectionUtils.isNotEmpty(pergunta.getPerguntaRespostas())) {
                pergunta.getPerguntaRespostas().forEach(resposta -> resposta.setQuantidadeCarrinho(0));
            }
        });

        if (!TipoEdicaoAdicional.PRODUTO.equals(tipoEdicaoAdicional) && CollectionUtils.isNotEmpty(pedidoItemDTO.getPedidosItensRespostas())) {
            Map<Long, Integer> mapaRespostas = pedidoItemDTO.getPedidosItensRespostas().stream()
                    .collect(Collectors.toMap(PedidosItensRespostas::getRespostaKey, PedidosItensRespostas::getQuantidadeCarrinho));

            perguntaProdutoList.forEach(pergunta -> {
                if (CollectionUtils.isNotEmpty(pergunta.getPerguntaRespostas())) {
                    pergunta.getPerguntaRespostas().forEach(resposta -> {
                        if (mapaRespostas.containsKey(resposta.getRespostaKey())) {
                            resposta.setQuantidadeCarrinho(mapaRespostas.get(resposta.getRespostaKey()));
                        }
                    });
                }
            });
        }
    }

    private void injetarDependencias() {
        this.grupoProdutoService = new GrupoProdutoService(this);
    }

    /**
     * True when a table number is configured, meaning non-null and non-empty.
     */
    private boolean isMesaFixa() {
        String numeroMesa = ConfiguracaoAplicacao.getInstance(this).getNumeroMesa();
        return numeroMesa != null && !numeroMesa.isEmpty();
    }
}
