/*
 * Opens a new comanda by POSTing a PedidoDTO to the server while a progress dialog that cannot be
 * cancelled stays on screen. abrirComanda stores the caller's callback, shows the dialog and sends
 * the request. onSuccess and onError both close the dialog, and only a 200 response shows a
 * snackbar and runs the callback. The success path casts the context to an Activity and looks up
 * its fragmentContainer view, so the context must be an Activity that has that view.
 */
package br.com.obrarex.ohfoodapp.Service.old;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import br.com.obrarex.ohfoodapp.Interfaces.ComandaCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.neeloy.lib.data.storage.StorageUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taimoor.sultani.sweetalert2.Sweetalert;

public class ComandaService_old implements VolleyRequest.VolleyCallback {

    private final Context context;
    private final UserNotification userNotification;
    /**
     * This is replaced on every abrirComanda call and is invoked only after a 200 response.
     */
    private ComandaCallBack comandaCallBack;
    /**
     * The dialog is created in exibirMensagemCarregando and dismissed in both response handlers,
     * so it must exist before any response arrives.
     */
    private Sweetalert pDialog;

    public ComandaService_old(Context context){
        this.context = context;
        StorageUtility.initLibrary(this.context);
        this.userNotification = new UserNotification(context);
    }

    public void abrirComanda(PedidoDTO pedidoDTO, ComandaCallBack comandaCallBack){
        this.comandaCallBack = comandaCallBack;
        exibirMensagemCarregando();
        realizarRequisicao(pedidoDTO);
    }

    private void realizarRequisicao(PedidoDTO pedidoDTO) {

        JSONObject jsonBody;
        try {
            // Gson turns the DTO into JSON text, which is then parsed into the JSONObject that
            // Volley needs; a JSONException is rethrown as an unchecked exception.
            jsonBody = new JSONObject( new Gson().toJson(pedidoDTO) );
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        JSONArray arrayResult = new JSONArray();
        arrayResult.put(jsonBody);

        // The request body is the single object jsonBody.
        VolleyRequest.makeJsonObjectRequestToken(context, Request.Method.POST, Rota.RotaNovaComanda(), jsonBody, this);
    }

    private void exibirMensagemCarregando() {

        // 5: progress dialog type
        pDialog = new Sweetalert(context, 5);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Criando nova comanda, aguarde...");
        // Because the dialog cannot be cancelled, only the response handlers can close it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void fecharMensagemCarregando() {

        pDialog.dismiss();
    }

    @Override
    public void onSuccess(String json, String tag, int statusCode) {

        // The dialog is dismissed before the status is checked, so it closes on every outcome.
        fecharMensagemCarregando();

        if (statusCode == 200) {

            Snackbar.make(context, ((Activity) context).findViewById(R.id.fragmentContainer), "Comanda aberta com sucesso!", Snackbar.LENGTH_LONG).show();

            comandaCallBack.doCallBack();

        } else {
            // For a non-200 status, the server's response body is added after the fixed message.
            userNotification.showErro("Não foi possível abrir sua comanda. " + json);
        }

    }

    @Override
    public void onError(VolleyError erro, String url, int statusCode) {
        fecharMensagemCarregando();
        userNotification.showErro(erro.getMessage());
    }

}
