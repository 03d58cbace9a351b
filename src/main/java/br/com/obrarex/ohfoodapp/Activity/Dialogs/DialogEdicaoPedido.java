/*
 * Shows one cart item in a bottom sheet and lets the user edit it: name, quantity, price,
 * complements, observations and answered questions, plus a delete action. The item is serialized
 * into the fragment arguments by newInstance and read back in onCreate. Views are bound and filled
 * in onViewCreated. Edits come back either through doCallBack, from CarrinhoService and the
 * complement and observation dialogs, or through an EventBus AdiconaisEvent after
 * PerguntaActivity; each replaces pedidoItemDTO and redraws. After each change, and again on
 * dismissal, a hosting CarrinhoActivity is asked to refresh its list.
 */
package br.com.obrarex.ohfoodapp.Activity.Dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import br.com.obrarex.ohfoodapp.Activity.CarrinhoActivity;
import br.com.obrarex.ohfoodapp.Activity.PerguntaActivity;
import br.com.obrarex.ohfoodapp.Interfaces.UpdateCarrinhoCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemComplementoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Enum.TipoEdicaoAdicional;
import br.com.obrarex.ohfoodapp.Model.EventBus.EventBusModel;
import br.com.obrarex.ohfoodapp.Model.PedidosItensRespostas;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.ComplementoService;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;
import br.com.obrarex.ohfoodapp.Service.ObservacaoService;
import br.com.obrarex.ohfoodapp.Util.UiAlert;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.card.MaterialCardView;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogEdicaoPedido extends BottomSheetDialogFragment implements UpdateCarrinhoCallBack {

    /**
     * Argument key that newInstance writes and onCreate reads; both must use the same string.
     */
    private static final String ARG_PEDIDO = "pedido_item";

    /**
     * The item being edited. It is swapped for a new instance by doCallBack and onAdiconaisEvent.
     * It stays null when no arguments were given, and preencherTodos then draws nothing.
     */
    private PedidoItemDTO pedidoItemDTO;
    private CarrinhoService carrinhoService;
    /**
     * Created lazily by the first preencherAdicionais call and reused on later redraws.
     */
    private GrupoProdutoService grupoProdutoService;

    private TextView txtEdicaoNome, txtEdicaoQuantidade, txtEdicaoPreco;
    private LinearLayout llComplementosBody, llObservacoesBody, llAdicionaisBody;
    private TextView txtComplementosEmpty, txtComplementosAcao;
    private TextView txtObservacoesEmpty, txtObservacoesAcao;
    private TextView txtAdicionaisEmpty, txtAdicionaisAcao;
    private MaterialCardView cardAdicionais, cardExcluir;

    /**
     * Passing the item through the arguments Bundle rather than a field lets the framework restore
     * it when it recreates the fragment.
     */
    public static DialogEdicaoPedido newInstance(PedidoItemDTO pedidoItemDTO) {
        DialogEdicaoPedido dialog = new DialogEdicaoPedido();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PEDIDO, pedidoItemDTO);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pedidoItemDTO = (PedidoItemDTO) getArguments().getSerializable(ARG_PEDIDO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_edicao_pedido, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service gets this fragment as its UpdateCarrinhoCallBack, so its results arrive in
        // doCallBack. It has to exist before any button or event handler runs, and onDestroyView
        // releases it.
        carrinhoService = new CarrinhoService(requireContext(), this);
        // Registered for the view's whole life, not only while started: the answers come back from
        // PerguntaActivity, which stops the cart screen while it is open.
        EventBus.getDefault().register(this);
        bindViews(view);
        preencherTodos();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipping the collapsed state and forcing EXPANDED opens the sheet at full height, so a
        // downward swipe dismisses it instead of leaving it half-open.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onViewCreated. The service is destroyed and nulled only
        // after that, so events stop before it goes away.
        EventBus.getDefault().unregister(this);
        if (carrinhoService != null) {
            carrinhoService.destroy();
            carrinhoService = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing the sheet triggers one last refresh, only for a CarrinhoActivity that is neither
        // finishing nor destroyed. Any exception is swallowed so that dismissal itself cannot
        // fail.
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof CarrinhoActivity
                    && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                ((CarrinhoActivity) activity).refreshCarrinho();
            }
        } catch (Exception ignored) {
        }
    }

    private void bindViews(View view) {
        txtEdicaoNome = view.findViewById(R.id.txt_edicao_nome);
        txtEdicaoQuantidade = view.findViewById(R.id.txt_edicao_quantidade);
        txtEdicaoPreco = view.findViewById(R.id.txt_edicao_preco);

        View btnMenos = view.findViewById(R.id.btn_edicao_menos);
        View btnMais = view.findViewById(R.id.btn_edicao_mais);

        btnMenos.setOnClickListener(v -> decrementarQuantidade());
        btnMais.setOnClickListener(v -> incrementarQuantidade());

        // Items split into portions (divisaoFracao above 1, the same test preencherTodos uses for
        // isPorcao) get no +/- buttons, so their quantity cannot be changed in this sheet.
        if (pedidoItemDTO != null
                && pedidoItemDTO.getDivisaoFracao() != null
                && pedidoItemDTO.getDivisaoFracao() > 1) {
            btnMenos.setVisibility(View.GONE);
            btnMais.setVisibility(View.GONE);
        }

        llComplementosBody = view.findViewById(R.id.ll_edicao_complementos_body);
        txtComplementosEmpty = view.findViewById(R.id.txt_edicao_complementos_empty);
        txtComplementosAcao = view.findViewById(R.id.txt_edicao_complementos_acao);

        llObservacoesBody = view.findViewById(R.id.ll_edicao_observacoes_body);
        txtObservacoesEmpty = view.findViewById(R.id.txt_edicao_observacoes_empty);
        txtObservacoesAcao = view.findViewById(R.id.txt_edicao_observacoes_acao);

        llAdicionaisBody = view.findViewById(R.id.ll_edicao_adicionais_body);
        txtAdicionaisEmpty = view.findViewById(R.id.txt_edicao_adicionais_empty);
        txtAdicionaisAcao = view.findViewById(R.id.txt_edicao_adicionais_acao);
        cardAdicionais = view.findViewById(R.id.card_edicao_adicionais);
        cardExcluir = view.findViewById(R.id.card_edicao_excluir);

        view.findViewById(R.id.card_edicao_complementos).setOnClickListener(v -> abrirComplementos());
        view.findViewById(R.id.card_edicao_observacoes).setOnClickListener(v -> abrirObservacoes());
        cardAdicionais.setOnClickListener(v -> abrirAdicionais());
        cardExcluir.setOnClickListener(v -> confirmarExclusao());

        // Every edit is already passed to the services as it happens, so "Concluir" only closes
        // the sheet, and onDismiss then refreshes the cart.
        view.findViewById(R.id.btn_edicao_concluir).setOnClickListener(v -> dismiss());
    }

    /**
     * Redraws the whole sheet from pedidoItemDTO. It runs at view creation and again from
     * doCallBack.
     */
    private void preencherTodos() {
        if (pedidoItemDTO == null) return;
        txtEdicaoNome.setText(pedidoItemDTO.getPedidoDescricao());
        boolean isPorcao = pedidoItemDTO.getDivisaoFracao() != null
                && pedidoItemDTO.getDivisaoFracao() > 1;
        // Portion items use the formatted quantity because it can be fractional. Other items
        // truncate to an int, so 3.00 shows as "3".
        txtEdicaoQuantidade.setText(isPorcao
                ? pedidoItemDTO.getQuantidadeFormatada()
                : String.valueOf(pedidoItemDTO.getQuantidade().intValue()));
        txtEdicaoPreco.setText(pedidoItemDTO.getValorFormatado());
        preencherComplementos();
        preencherObservacoes();
        preencherAdicionais();
    }

    private void preencherComplementos() {
        // Removes every row except the placeholder TextView. Going from the last index down keeps
        // the indexes still to be visited from shifting, and it lets the method run again without
        // duplicating rows.
        for (int i = llComplementosBody.getChildCount() - 1; i >= 0; i--) {
            if (llComplementosBody.getChildAt(i) != txtComplementosEmpty) {
                llComplementosBody.removeViewAt(i);
            }
        }
        List<PedidoItemComplementoDTO> lista = pedidoItemDTO.getPedidosItensComplementos();
        boolean temDados = CollectionUtils.isNotEmpty(lista);
        boolean temLinhas = false;
        if (temDados) {
            for (PedidoItemComplementoDTO c : lista) {
                // Only complements with a positive quantity get a row, for example 2 becomes "2 ×
                // name  price". If every entry is null or zero, the placeholder shows and the
                // action reads "Adicionar" even though the list is not empty.
                if (c.getQuantidade() != null
                        && c.getQuantidade().compareTo(java.math.BigDecimal.ZERO) > 0) {
                    String linha = c.getQuantidade().intValue()
                            + " × " + c.getProdutoDescricao()
                            + "  " + c.getValorFormatado();
                    llComplementosBody.addView(criarLinhaDetalhe(linha));
                    temLinhas = true;
                }
            }
        }
        txtComplementosEmpty.setVisibility(temLinhas ? View.GONE : View.VISIBLE);
        txtComplementosAcao.setText(temLinhas ? "Editar ›" : "Adicionar ›");
    }

    private void preencherObservacoes() {
        for (int i = llObservacoesBody.getChildCount() - 1; i >= 0; i--) {
            if (llObservacoesBody.getChildAt(i) != txtObservacoesEmpty) {
                llObservacoesBody.removeViewAt(i);
            }
        }
        // No filter applies here, so any non-empty list hides the placeholder and each string
        // becomes a "• " row.
        List<String> observacoes = pedidoItemDTO.getObservacaoLocal();
        boolean temDados = CollectionUtils.isNotEmpty(observacoes);
        if (temDados) {
            for (String obs : observacoes) {
                llObservacoesBody.addView(criarLinhaDetalhe("• " + obs));
            }
        }
        txtObservacoesEmpty.setVisibility(temDados ? View.GONE : View.VISIBLE);
        txtObservacoesAcao.setText(temDados ? "Editar ›" : "Adicionar ›");
    }

    private void preencherAdicionais() {
        if (grupoProdutoService == null) {
            grupoProdutoService = new GrupoProdutoService(requireContext());
        }
        // The section appears only if either lookup returns a non-empty list. An empty Optional
        // counts as no questions, and the second lookup runs only when the first finds none,
        // because || short-circuits.
        boolean temPerguntas = grupoProdutoService
                .getPerguntasPorProduto(pedidoItemDTO.getProdutoId())
                .map(list -> !list.isEmpty())
                .orElse(false)
                || grupoProdutoService
                .listarPerguntasGrupoPorProduto(pedidoItemDTO.getProdutoId())
                .map(list -> !list.isEmpty())
                .orElse(false);

        // Returns before clearing the rows. Stale rows are then left inside the hidden card, where
        // they cannot be seen.
        if (!temPerguntas) {
            cardAdicionais.setVisibility(View.GONE);
            return;
        }
        cardAdicionais.setVisibility(View.VISIBLE);

        for (int i = llAdicionaisBody.getChildCount() - 1; i >= 0; i--) {
            if (llAdicionaisBody.getChildAt(i) != txtAdicionaisEmpty) {
                llAdicionaisBody.removeViewAt(i);
            }
        }
        List<PedidosItensRespostas> respostas = pedidoItemDTO.getPedidosItensRespostas();
        boolean temDados = CollectionUtils.isNotEmpty(respostas);
        boolean temLinhas = false;
        if (temDados) {
            for (PedidosItensRespostas r : respostas) {
                // Answers to group questions get no row. A missing cart quantity counts as 1, so a
                // null quantity shows as "1 × name  price".
                if (r.isPerguntaGrupo()) continue;
                int qtd = r.getQuantidadeCarrinho() != null ? r.getQuantidadeCarrinho() : 1;
                String nome = r.getProdutoDescricao();
                String preco = r.getValorTotalFormatado();
                llAdicionaisBody.addView(criarLinhaDetalhe(
                        qtd + " × " + nome + "  " + preco));
                temLinhas = true;
            }
        }
        txtAdicionaisEmpty.setVisibility(temLinhas ? View.GONE : View.VISIBLE);
        txtAdicionaisAcao.setText(temLinhas ? "Editar ›" : "Adicionar ›");
    }

    /**
     * One row of section text in the small Material 3 body style. setPadding takes pixels, so the
     * 2 here is 2 px and not 2 dp.
     */
    private TextView criarLinhaDetalhe(String texto) {
        TextView tv = new TextView(requireContext());
        tv.setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_BodySmall);
        tv.setPadding(0, 2, 0, 2);
        tv.setText(texto);
        return tv;
    }

    /**
     * The labels are read back from pedidoItemDTO rather than from novaQtd, so they show the
     * quantity and price the item holds after the service call.
     */
    private void incrementarQuantidade() {
        BigDecimal novaQtd = pedidoItemDTO.getQuantidade().add(BigDecimal.ONE);
        carrinhoService.atualizarQuantidadePedido(pedidoItemDTO, novaQtd);
        txtEdicaoQuantidade.setText(String.valueOf(pedidoItemDTO.getQuantidade().intValue()));
        txtEdicaoPreco.setText(pedidoItemDTO.getValorFormatado());
        notificarCarrinhoActivity();
    }

    private void decrementarQuantidade() {
        BigDecimal novaQtd = pedidoItemDTO.getQuantidade().subtract(BigDecimal.ONE);
        // The quantity cannot drop below 1: at 1, novaQtd is 0 and the method returns with nothing
        // changed. Removing the item goes through cardExcluir instead.
        if (novaQtd.compareTo(BigDecimal.ONE) < 0) return;
        carrinhoService.atualizarQuantidadePedido(pedidoItemDTO, novaQtd);
        txtEdicaoQuantidade.setText(String.valueOf(pedidoItemDTO.getQuantidade().intValue()));
        txtEdicaoPreco.setText(pedidoItemDTO.getValorFormatado());
        notificarCarrinhoActivity();
    }

    /**
     * The same guarded refresh as in onDismiss, run after each edit so the cart behind the sheet
     * stays current while the sheet is still open.
     */
    private void notificarCarrinhoActivity() {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof CarrinhoActivity
                    && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                ((CarrinhoActivity) activity).refreshCarrinho();
            }
        } catch (Exception ignored) {
        }
    }

    private void abrirComplementos() {
        // Both the dialog and its ComplementoService report back to this fragment through
        // doCallBack. List.of throws on a null element, so pedidoItemDTO must be set.
        new DialogComplementos(
                requireActivity(),
                pedidoItemDTO.getGrupoProdutoId(),
                new ComplementoService(requireContext(), this),
                pedidoItemDTO.getProdutoId(),
                List.of(pedidoItemDTO),
                pedidoItemDTO.getPedidosItensComplementos(),
                this
        ).show();
    }

    private void abrirObservacoes() {
        // Works like abrirComplementos, with an ObservacaoService, so the result again arrives
        // through doCallBack.
        new DialogObservacao(
                requireActivity(),
                pedidoItemDTO.getGrupoProdutoId(),
                new ObservacaoService(requireContext(), this),
                pedidoItemDTO.getProdutoId(),
                List.of(pedidoItemDTO),
                this
        ).show();
    }

    private void abrirAdicionais() {
        // The CARRINHO type travels with the item, and onAdiconaisEvent acts only on events
        // carrying that same type.
        Intent intent = new Intent(requireContext(), PerguntaActivity.class);
        intent.putExtra("pedidoItemDTO", pedidoItemDTO);
        intent.putExtra("tipoEdicaoAdicional", TipoEdicaoAdicional.CARRINHO);
        startActivity(intent);
    }

    private void confirmarExclusao() {
        UiAlert.dialog(requireContext(), UiAlert.WARNING)
                .setTitleText("Remover item?")
                .setContentText("Deseja realmente remover este item do carrinho?")
                .setConfirmText("Sim, remover")
                .setCancelText("Não")
                .showConfirmButton(true)
                .setConfirmClickListener(sw -> {
                    // Deletes first, then closes the alert and the sheet. onDismiss then refreshes
                    // the cart, so the deleted row disappears.
                    carrinhoService.excluirPedidoCarrinho(pedidoItemDTO);
                    sw.dismissWithAnimation();
                    dismiss();
                })
                .setCancelClickListener(UiAlert.Dialog::dismissWithAnimation)
                .show();
    }

    /**
     * Adopts the returned entry that equals the current item and keeps the old one if none
     * matches. The redraw is skipped when the view is gone, since the callback can arrive after
     * onDestroyView, but the cart refresh still runs.
     */
    @Override
    public void doCallBack(List<PedidoItemDTO> pedidosItensDTO) {
        if (pedidosItensDTO != null) {
            for (PedidoItemDTO item : pedidosItensDTO) {
                if (item.equals(pedidoItemDTO)) {
                    pedidoItemDTO = item;
                    break;
                }
            }
        }
        if (isAdded() && getView() != null) {
            preencherTodos();
        }
        notificarCarrinhoActivity();
    }

    /**
     * Delivered on the main thread, so views can be updated directly. Events of any other edit
     * type are ignored; a matching one replaces the item, sends it to the service and redraws only
     * the additionals section.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdiconaisEvent(EventBusModel.AdiconaisEvent event) {
        if (event.getTipoEdicaoAdicional() == TipoEdicaoAdicional.CARRINHO) {
            this.pedidoItemDTO = event.getPedidoItemDTO();
            carrinhoService.atualizarPedidoCarrinho(pedidoItemDTO);
            if (isAdded() && getView() != null) {
                preencherAdicionais();
            }
            notificarCarrinhoActivity();
        }
    }
}
