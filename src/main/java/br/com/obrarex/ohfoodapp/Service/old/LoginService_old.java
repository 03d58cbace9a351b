/*
 * Logs a user in against the API and prepares the session data the app reads from StorageUtility.
 * fazerLogin saves the callback and password, shows a progress dialog and POSTs the credentials.
 * Volley then calls onSuccess or onError on this instance. On HTTP 200, onSuccess decodes the JWT
 * payload into ConfiguracaoAplicacao and VendedorTecnico and stores both under their class names.
 * It then starts the client, payment-type and table loads and schedules a product reload every 300
 * seconds. Both response paths close the dialog.
 */
package br.com.obrarex.ohfoodapp.Service.old;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;

import br.com.obrarex.ohfoodapp.Interfaces.SimpleServiceCallBack;
import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Mesa;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Service.ClienteService;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;
import br.com.obrarex.ohfoodapp.Service.MesaService;
import br.com.obrarex.ohfoodapp.Service.TipoRecebimentoService;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.neeloy.lib.data.storage.StorageUtility;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import taimoor.sultani.sweetalert2.Sweetalert;

public class LoginService_old implements VolleyRequest.VolleyCallback {

    private final Context context;
    private Sweetalert pDialog;
    private final UserNotification userNotification;
    private SimpleServiceCallBack callBack;
    /**
     * Replaced on each successful login; the first pool is created here only to be shut down by
     * carregarItensNaMemoriaEmParalelo.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
    /**
     * Kept from fazerLogin until the response arrives, because onSuccess has no access to the
     * original arguments; it ends up in the stored VendedorTecnico.
     */
    private String senhaUsuario;

    private final MesaService mesaService;
    private final GrupoProdutoService grupoProdutoService;
    private final ClienteService clienteService;
    private final TipoRecebimentoService tipoRecebimentoService;

    public LoginService_old(Context context) {
        this.context = context;
        // Must run before the StorageUtility writes below.
        StorageUtility.initLibrary(context);
        this.userNotification = new UserNotification(context);

        //Start Session
        StorageUtility.setListObject(PedidoItemDTO.class.getName(), new ArrayList<>());
        // Each construction overwrites these keys, so comandas and mesas left by an earlier
        // instance are cleared.
        StorageUtility.setListObject(Comanda.class.getName(), new ArrayList<>());
        StorageUtility.setListObject(Mesa.class.getName(), new ArrayList<>());

        // These services are built once here and reused by every later onSuccess of this instance.
        this.mesaService = new MesaService(context);
        this.grupoProdutoService = new GrupoProdutoService(context);
        this.clienteService = new ClienteService(context);
        this.tipoRecebimentoService = new TipoRecebimentoService(context);
    }


    /**
     * The callback and password are stored before the request is sent, so they are already set
     * when the asynchronous response is handled.
     */
    public void fazerLogin(String usuario, String senha, SimpleServiceCallBack callBack) {
        this.callBack = callBack;
        this.senhaUsuario = senha;
        // The dialog opened here is closed by onSuccess or onError, whichever Volley calls.
        exibirMensagemCarregando();
        realizarRequisicao(usuario, senha);
    }


    private void realizarRequisicao(String usuario, String senha) {
        JSONObject params = new JSONObject();
        try {
            params.put("usuario", usuario);
            params.put("senha", senha);
        } catch (JSONException e) {
            // The JSONException from put is rethrown unchecked, so fazerLogin declares no checked
            // exception.
            throw new RuntimeException(e);
        }
        // The response comes back to this object's onSuccess or onError.
        VolleyRequest.makeJsonObjectRequest(context, Request.Method.POST, Rota.RotaLogin(), params, this);
    }

    private void exibirMensagemCarregando() {
        // Each call replaces pDialog, so fecharMensagemCarregando dismisses only the most recent
        // dialog.
        pDialog = new Sweetalert(context, 5);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Carregando");
        // The dialog cannot be dismissed while the request is pending.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void fecharMensagemCarregando() {
        pDialog.dismiss();
    }

    @Override
    public void onSuccess(String resultado, String encodeImage, int status) {
        // Only 200 counts as success. Any other status reaching onSuccess is reported as wrong
        // credentials.
        if (status == HttpURLConnection.HTTP_OK) {
            ConfiguracaoAplicacao configuracaoAplicacao = new ConfiguracaoAplicacao();
            VendedorTecnico vendedorTecnico = new VendedorTecnico();

            // A null token (no "token" key, or a body that is not JSON) makes the split in
            // preencheObjetosEPersiste throw. The catch below reports that as a communication
            // error.
            String jwtToken = extractJwtToken(resultado);
            vendedorTecnico.setVendedorTecnicoToken(jwtToken);
            try {
                // Preenche ambos os objetos e persiste eles na StorageUtility
                preencheObjetosEPersiste(jwtToken, configuracaoAplicacao, vendedorTecnico);
                // The periodic product load starts only when preencheObjetosEPersiste finished
                // without throwing.
                carregarItensNaMemoriaEmParalelo();
            } catch (Exception e) {
                userNotification.showErro("Erro ao se comunicar com API." + e.getMessage());
            }
        } else {
            userNotification.showErro("Usuário ou senha incorretos.");
        }
        // Runs on both branches, so the dialog closes whether the login succeeded or not.
        fecharMensagemCarregando();
    }

    /**
     * Método que preenche os objetos ConfiguracaoAplicacao, VendedorTecnico e persiste eles no
     * StorageUtility
     */
    private void preencheObjetosEPersiste(String jwtToken, ConfiguracaoAplicacao configuracaoAplicacao, VendedorTecnico vendedorTecnico) throws JSONException {
        // Separa o token em partes
        String[] jwtParts = jwtToken.split("\\.");
        // Decodifica a parte do payload (índice 1) usando Base64 (alfabeto URL-safe do JWT)
        byte[] payloadBytes = Base64.decode(jwtParts[1], Base64.URL_SAFE);
        // Decodes the payload bytes with the platform default charset.
        String payloadJson = new String(payloadBytes);
        System.out.println("Payload: " + payloadJson);
        // Converte o payload em um JSONObject
        JSONObject jsonObject = new JSONObject(payloadJson);
        // optString returns "" for a missing key, and parseBoolean("") is false. A JSON true or
        // "TRUE" gives true. For example, usaMesa absent gives setUsaMesa(false).
        configuracaoAplicacao.setUsaMesa(Boolean.parseBoolean(jsonObject.optString("usaMesa")));
        configuracaoAplicacao.setUsaComanda(Boolean.parseBoolean(jsonObject.optString("usaComanda")));
        configuracaoAplicacao.setMudarProdCombo(Boolean.parseBoolean(jsonObject.optString("mudarProdCombo")));
        configuracaoAplicacao.setDivisaoMaiorPreco(Boolean.parseBoolean(jsonObject.optString("divisaoMaiorPreco")));
        configuracaoAplicacao.setMudarValorProdCombo(Boolean.parseBoolean(jsonObject.optString("mudarValorProdCombo")));
        // This flag comes from the value saved locally by salvarUsaSistemaPOS, not from the token.
        configuracaoAplicacao.setUsaSistemaPOS(obterUsaSistemaPOS());

        vendedorTecnico.setVendedorTecnicoNome(jsonObject.optString("vendedorTecnicoNome"));
        // optLong yields 0 when the key is missing or not numeric.
        vendedorTecnico.setVendedorTecnicoKey(jsonObject.optLong("vendedorTecnicoKey"));
        vendedorTecnico.setVendedorTecnicoSenha(this.senhaUsuario);

        // Salva os objetos no StorageUtility
        StorageUtility.setObject(vendedorTecnico.getClass().getName(), vendedorTecnico);
        StorageUtility.setObject(configuracaoAplicacao.getClass().getName(), configuracaoAplicacao);

        // These loads start only after both objects are stored, so the new login data is already
        // in StorageUtility when the requests begin.
        clienteService.carregarListaClientesNaMemoria();
        tipoRecebimentoService.carregarListaTipoRecebimentoNaMemoria();
        // This is the only place the fazerLogin callback is used; this class never invokes it
        // directly.
        mesaService.carregarListaMesasNaMemoria(callBack);
    }

    private void carregarItensNaMemoriaEmParalelo() {
        // Shutting down stops further runs of the previous periodic task, so repeated logins do
        // not stack reloads.
        executorService.shutdown();
        executorService = Executors.newScheduledThreadPool(1);
        // The first run is immediate (delay 0). Each later run starts 300 seconds after the
        // previous one finishes, because the delay is fixed rather than the rate.
        executorService.scheduleWithFixedDelay(() -> {
            //COmeça a carregar os itens na memória
            grupoProdutoService.carregarListaProdutosNaMemoria();

        }, 0, 300, TimeUnit.SECONDS);

    }

    @Override
    public void onError(VolleyError erro, String encodeImage, int status) {
        // 401 means rejected credentials; any other failure shows the Volley message.
        if (status == 401) userNotification.showErro("Usuário ou senha incorretos.");
        else userNotification.showErro("Erro ao se comunicar com API." + erro.getMessage());
        fecharMensagemCarregando();
    }

    /**
     * Returns the "token" string, or null on any parse failure or missing key; the exception is
     * printed, not thrown.
     */
    public static String extractJwtToken(String jsonString) {
        try {
            // Cria um JSONObject a partir da string JSON
            JSONObject jsonObject = new JSONObject(jsonString);
            // Retorna o valor associado à chave "token"
            return jsonObject.getString("token");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Método que salva o Ip na memória
     *
     * @param ipMemoria Ip a ser salvo na memória
     */
    public void salvarIpMemoria(String ipMemoria) {
        // Stored under a fixed key that obterIpMemoria reads back.
        StorageUtility.setStringData("OhIpAdress", ipMemoria);
    }

    /**
     * Método que retorna o Ip da memória
     *
     * @return Ip da memória
     */
    public String obterIpMemoria() {
        return StorageUtility.getStringData("OhIpAdress");
    }

    /**
     * preencheObjetosEPersiste reads this value during login, so it must be saved before the login
     * response arrives to affect that session.
     */
    public void salvarUsaSistemaPOS(boolean usaSistemaPOS) {
        StorageUtility.setBooleanData("OhUsaSistemaPOS", usaSistemaPOS);
    }

    public boolean obterUsaSistemaPOS() {
        return StorageUtility.getBooleanData("OhUsaSistemaPOS");
    }

}
