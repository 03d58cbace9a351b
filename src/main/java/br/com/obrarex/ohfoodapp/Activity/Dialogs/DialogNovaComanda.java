/*
 * Opens a new tab (comanda) for a table. It collects a tab number, customer name and document, and
 * on save checks the number. It then builds a table order marked as coming from the app and passes
 * it with the caller's ComandaCallBack to ComandaService.abrirComanda before closing. Only the
 * five-argument constructor sets the seller, table number and context that saving uses.
 */
package br.com.obrarex.ohfoodapp.Activity.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obrarex.ohfoodapp.Interfaces.ComandaCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;
import br.com.obrarex.ohfoodapp.Model.Enum.OrigemPedido;
import br.com.obrarex.ohfoodapp.Model.Enum.TipoPedido;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.ComandaService;

import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class DialogNovaComanda extends Dialog {

    private Activity activityPai;
    private ComandaCallBack comandaCallBack;
    /**
     * Package-private; holds the last order built by the save button.
     */
    PedidoDTO pedidoDTO;
    private ComandaService comandaService;
    private TextInputLayout nomeComanda;
    private TextInputLayout documentoCliente;
    private Integer mesaNumero;
    private TextInputLayout numeroComanda;
    private Button salvarComanda;
    private Button fecharDialog;

    private VendedorTecnico vendedorTecnico;

    private Context context;

    /**
     * This constructor and the next one leave activityPai, vendedorTecnico, comandaCallBack,
     * mesaNumero and context null.
     */
    public DialogNovaComanda(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogNovaComanda(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * activityPai owns the dialog window, while c is the context given to ComandaService in
     * onCreate.
     */
    public DialogNovaComanda(Activity activityPai, VendedorTecnico vendedorTecnico, ComandaCallBack comandaCallBack, Integer mesaNumero, Context c) {

        super(activityPai);
        this.activityPai = activityPai;
        this.vendedorTecnico = vendedorTecnico;
        this.comandaCallBack = comandaCallBack;
        this.mesaNumero = mesaNumero;
        this.context = c;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //dialog sem barra de título
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after requestWindowFeature, which Android rejects once content has been set.
        setContentView(R.layout.dialog_nova_comanda);
        comandaService = new ComandaService(context);

        // In this layout the save button has the id btnComplementos.
        salvarComanda = (Button) findViewById(R.id.btnComplementos);
        fecharDialog = (Button) findViewById(R.id.btnFecharComanda);
        numeroComanda = (TextInputLayout) findViewById(R.id.txt_numero_comanda);
        nomeComanda = (TextInputLayout) findViewById(R.id.txt_nome_cliente);
        documentoCliente = (TextInputLayout) findViewById(R.id.txt_doc_cliente);

        fecharDialog.setOnClickListener((listener)->{this.dismiss(); });

        salvarComanda.setOnClickListener((listener)->{

            // isAllBlank also covers the empty case, so input made only of whitespace, such as "
            // ", gets the error too.
            if(!StringUtils.isEmpty(numeroComanda.getEditText().getText().toString()) &&
                    !StringUtils.isAllBlank(numeroComanda.getEditText().getText().toString())) {
                // Clears an error left over from an earlier failed attempt.
                numeroComanda.setError("");
                numeroComanda.setErrorEnabled(false);
                // Uses the device's default time zone; the 'Z' is only a literal character in the
                // pattern.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                // NumberUtils.toInt returns 0 for text that is not a number, such as "12a", so
                // that input passes the check and opens tab 0. Origin and type are sent as enum
                // ordinals, so reordering either enum changes the values sent.
                pedidoDTO = PedidoDTO.builder()
                        .comandaNumero(NumberUtils.toInt(numeroComanda.getEditText().getText().toString()))
                        .origemPedido(OrigemPedido.APP.ordinal())
                        .mesaNumero(mesaNumero)
                        .tipoPedido(TipoPedido.MESA.ordinal())
                        .dataHora(dateFormat.format(new Date()))
                        .garcomId(vendedorTecnico.getVendedorTecnicoKey())
                        .clienteNome(nomeComanda.getEditText().getText().toString())
                        .clienteDocumento(documentoCliente.getEditText().getText().toString())
                        .id(null)
                        .terminal(0)
                        .endereco(null)
                        .telefone("")
                        .pedidoItens(null)
                        .finalizou(false)
                        .taxaEntrega(0.0)
                        .desconto(0.0)
                        .valorProdutos(BigDecimal.ZERO)
                        .usuario(vendedorTecnico.getVendedorTecnicoNome())
                        .build();

                // Dismisses right away without waiting for the result, which reaches the caller
                // only through comandaCallBack.
                this.comandaService.abrirComanda(pedidoDTO, comandaCallBack);
                this.dismiss();


            } else {
                // Shows the error and leaves the dialog open so the number can be corrected.
                numeroComanda.setError("Informe um número de comanda");
                numeroComanda.setErrorEnabled(true);

            }
        });

    }
}
