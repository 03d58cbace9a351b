/*
 * Asks the server for the bill of one or more tables while a progress dialog is shown. On success
 * it shows a summary dialog with one line per returned bill, and dismissing that dialog finishes
 * the current Activity. Whether each line is labelled as a table (Mesa) or as a comanda (Comanda)
 * comes from the configuration read from storage in the constructor. The success path casts the
 * context to an Activity, so an Activity must be passed in.
 */
package br.com.obrarex.ohfoodapp.Service.old;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.RetornoContaDTO;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.SnackbarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neeloy.lib.data.storage.StorageUtility;

import java.lang.reflect.Type;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;

import taimoor.sultani.sweetalert2.Sweetalert;

public class ContaMesaComandaService_old  implements VolleyRequest.VolleyCallback {

    private final Context context;
    private final UserNotification userNotification;
    private Sweetalert pDialog;
    /**
     * Read once at construction, so a configuration stored later is not seen by this instance.
     */
    private ConfiguracaoAplicacao configuracaoAplicacao;

    public ContaMesaComandaService_old(Context context){
        StorageUtility.initLibrary(context);
        this.context = context;
        this.userNotification = new UserNotification(context);
        this.configuracaoAplicacao = StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
    }

    public void solicitarContaMesaComanda(List<Integer> mesas){

        exibirMensagemCarregando();

        // The table numbers go out as a JSON array; for example, [3, 7] for tables 3 and 7.
        JSONArray jsonArray = new JSONArray(mesas);

        VolleyRequest.makeJsonArrayRequestToken(this.context, Request.Method.POST, Rota.RotaPedirConta(), jsonArray, this);

    }

    private void exibirMensagemCarregando() {

        // If a dialog is already showing, it is kept as is instead of stacking a second one on
        // top.
        if( this.pDialog != null && this.pDialog.isShowing() ) {
            return;
        }

        // 5: progress dialog type
        this.pDialog = new Sweetalert(this.context, 5);
        this.pDialog.getProgressHelper().setBarColor(Color.parseColor("#fca130"));
        this.pDialog.setTitleText("Solicitado conta, aguarde...");
        this.pDialog.setCancelable(false);
        this.pDialog.show();
    }

    private void fecharMensagemCarregando() {

        pDialog.dismiss();
    }

    @Override
    public void onSuccess(String json, String tag, int statusCode) {

        // The dialog is closed before the status is checked, so it closes on every outcome.
        fecharMensagemCarregando();

        if (statusCode == 200) {
            // The success snackbar is shown first, and then the returned bills are parsed and
            // summarised.
            SnackbarUtils.with(((Activity) context).findViewById(R.id.fragmentContainer)).setMessage("Conta solicitada com sucesso!").showSuccess();
            processarContas(json);
        } else {
            // For a non-200 status, the raw response body is added after the fixed message.
            userNotification.showErro("Erro ao solicitar conta:" + json);
        }

    }

    private void processarContas(String json) {
        Type listType = new TypeToken<List<RetornoContaDTO>>(){}.getType();
        // The response is expected to be a JSON array of RetornoContaDTO.
        List<RetornoContaDTO> contas = new Gson().fromJson(json, listType);

        // Worked example: with isSomenteMesa true, table 5 with the message "ok" becomes "Mesa 5 -
        // ok<br>", and the lines are joined with no extra separator.
        String mensagem = contas.stream()
                .map(conta -> configuracaoAplicacao.isSomenteMesa() ? "Mesa " + conta.getMesaNumero() + " - " + conta.getMensagem() + "<br>" : "Comanda " + conta.getComandaNumero() + " - " + conta.getMensagem() + "<br>")
                .collect(Collectors.joining());

        Sweetalert sweetalert = new Sweetalert(context, 3)
                .setContentText(mensagem)
                .setContentTextSize(12);

        // Pressing the confirm button dismisses the dialog, which then runs the dismiss listener
        // below.
        sweetalert.setConfirmButton("Fechar", sAlert -> sAlert.dismiss());
        sweetalert.showConfirmButton(true);
        sweetalert.show();

        // Closing the result dialog also closes the current screen
        sweetalert.setOnDismissListener(dialogInterface -> ((Activity) context).finish());
    }

    @Override
    public void onError(VolleyError erro, String url, int statusCode) {
        // The dialog is closed before the error message is shown.
        fecharMensagemCarregando();
        userNotification.showErro(erro.getMessage());
    }


}
