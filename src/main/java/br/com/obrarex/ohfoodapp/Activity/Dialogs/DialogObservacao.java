/*
 * Shows a dialog for editing the observations of one order item: a list of the product group's
 * preset observations plus a free-text field. On creation it loads the group's observations and
 * finds the first cart item for the product. It then moves that item's manually typed observations
 * into the text field and hands the list and item to an adapter. Saving passes the item and the
 * typed text to the observation callback, while closing only dismisses.
 */
package br.com.obrarex.ohfoodapp.Activity.Dialogs;

import static java.util.Objects.nonNull;
import static org.apache.commons.collections4.CollectionUtils.isEmpty;
import static org.apache.commons.collections4.CollectionUtils.isNotEmpty;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Adapter.ObservacaoAdapter;
import br.com.obrarex.ohfoodapp.Interfaces.ObservacaoCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.UpdateCarrinhoCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Observacao;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class DialogObservacao extends Dialog implements View.OnClickListener {

	private final Activity activityPai;
	private final Long grupoProdutoKey;
	private final GrupoProdutoService grupoProdutoService;
	private final ObservacaoCallBack observacaoCallBack;
	private final Long produtoId;
	private final List<PedidoItemDTO> pedidoItemDTOS;
	private UpdateCarrinhoCallBack updateCarrinhoCallBack;
	private Button salvarObservacao, fecharDialog;
	private TextInputLayout txtObservacaoManual;

	public DialogObservacao(@NonNull Activity activityPai, Long grupoProdutoKey, ObservacaoCallBack observacaoCallBack,
							Long produtoId, List<PedidoItemDTO> pedidoItemDTOS, UpdateCarrinhoCallBack updateCarrinhoCallBack) {
		super(activityPai);
		this.activityPai = activityPai;
		this.grupoProdutoKey = grupoProdutoKey;
		this.grupoProdutoService = new GrupoProdutoService(activityPai);
		this.observacaoCallBack = observacaoCallBack;
		this.produtoId = produtoId;
		this.pedidoItemDTOS = pedidoItemDTOS;
		this.updateCarrinhoCallBack = updateCarrinhoCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_observacao);

		salvarObservacao = findViewById(R.id.btnComplementosObs);
		fecharDialog = findViewById(R.id.btnFecharObservacao);

		txtObservacaoManual = findViewById(R.id.txt_add_obs);

		// Bloqueia emojis e símbolos na observação manual
		if(nonNull(txtObservacaoManual.getEditText())) {
			// setFilters replaces any filters already on the field. The filter is all-or-nothing:
			// if any character in the inserted range is an other-symbol, a modifier-symbol or a
			// surrogate (half of a pair, as most emoji are), it returns the empty string and the
			// whole insertion is dropped, even a pasted sentence. Returning null keeps the input
			// unchanged.
			txtObservacaoManual.getEditText().setFilters(new InputFilter[] {
					(source, start, end, dest, dstart, dend) -> {
					for(int i = start; i < end; i++) {
						int type = Character.getType(source.charAt(i));
						if(type == Character.OTHER_SYMBOL || type == Character.SURROGATE || type == Character.MODIFIER_SYMBOL) {
							return "";
						}
					}

					return null;
				}
			});
		}

		List<Observacao> observacaoBySimpleGrupoDTOList = grupoProdutoService.obterListaObservacoesPorGrupo(grupoProdutoKey);
		// Only the first item with this product id is used, and the cast to long makes the test a
		// numeric comparison rather than object identity. When no item matches, the Optional is
		// empty and the text field stays blank.
		Optional<PedidoItemDTO> pedidoItemDTOOpt = pedidoItemDTOS.stream().filter(item -> item.getProdutoId() == (long) produtoId).findFirst();

		// Must run before the adapter is built, because it removes manual text from the item's
		// observation list and the adapter should see only the remaining entries. The removal
		// stays even if the dialog is closed without saving.
		preencherObservacoes(pedidoItemDTOOpt, observacaoBySimpleGrupoDTOList);

		ObservacaoAdapter observacaoAdapter = new ObservacaoAdapter(observacaoBySimpleGrupoDTOList, activityPai, pedidoItemDTOOpt, updateCarrinhoCallBack);

		RecyclerView view = findViewById(R.id.LstViewObservacao);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activityPai);
		view.setLayoutManager(layoutManager);
		view.setAdapter(observacaoAdapter);

		fecharDialog.setOnClickListener(v -> dismiss());

		salvarObservacao.setOnClickListener(v -> {
			// Passes the Optional as found, possibly empty, together with the field's raw text;
			// the text is not split back into separate observations here.
			observacaoCallBack.salvarObservacao(pedidoItemDTOOpt, String.valueOf(txtObservacaoManual.getEditText().getText()));
			dismiss();
		});
	}

	private void preencherObservacoes(Optional<PedidoItemDTO> pedidoItemDTOOpt, List<Observacao> observacaoBySimpleGrupoDTOList) {
		pedidoItemDTOOpt.ifPresent(pedidoItemDTO -> {
			List<String> filtrarEditadasManuais = filtrarEditadasManuais(pedidoItemDTOOpt, observacaoBySimpleGrupoDTOList);
			// List.toString joins entries with commas inside brackets, and the brackets are then
			// stripped, so [a, b] becomes "a, b". Any bracket typed inside an observation is
			// removed as well.
			txtObservacaoManual.getEditText().setText((isEmpty(filtrarEditadasManuais) ? "" : String.valueOf(filtrarEditadasManuais)).replace("[", "").replace("]", ""));
		});
	}

	// Observações do item que não pertencem ao grupo foram digitadas manualmente
	private static List<String> filtrarEditadasManuais(Optional<PedidoItemDTO> pedidoItemDTOOpt, List<Observacao> observacaoBySimpleGrupoDTOList) {
		// Precondition: the Optional is present, since the only caller runs inside ifPresent. An
		// entry counts as manual when no group observation's description equals it exactly, case
		// included.
		List<String> filtrarEditadasManual = pedidoItemDTOOpt.get().getObservacaoLocal().stream()
				.filter(obsItemPedido -> observacaoBySimpleGrupoDTOList.stream().noneMatch(obsOriginal -> obsOriginal.getObservacaoDescricao().equals(obsItemPedido)))
				.collect(Collectors.toList());

		// Removes from the item's own list every entry equal to the first manual text. With manual
		// entries a and b, only a is taken out, while the returned list still holds both.
		if(isNotEmpty(filtrarEditadasManual)) {
			pedidoItemDTOOpt.get().getObservacaoLocal().removeIf(obs -> obs.equals(filtrarEditadasManual.get(0)));
		}
		return filtrarEditadasManual;
	}

	@Override
	public void onClick(View view) {
	}

}
