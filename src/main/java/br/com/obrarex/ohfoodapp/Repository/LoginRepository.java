/*
 * Groups login-related persistence: it sends the login POST through VolleyRequest and hands the
 * response to the caller's callback. The seller and application configuration go to
 * CriticalDataStorage under their class names, while the IP address and POS flag go to the
 * DataStorage chosen by StorageProvider. clearUserData empties three stored lists and leaves the
 * critical entries alone.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Mesa;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Storage.CriticalDataStorage;
import br.com.obrarex.ohfoodapp.Storage.DataStorage;
import br.com.obrarex.ohfoodapp.Storage.StorageProvider;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginRepository   {

    /**
     * Storage keys for the non-critical values; changing these strings would stop previously saved
     * values from being found.
     */
    private static final String IP_ADDRESS_KEY = "OhIpAdress";
    private static final String USE_SYSTEM_POS_KEY = "OhUsaSistemaPOS";

    private final Context context;
    /**
     * Obtained from StorageProvider for this context and used for every non-critical read and
     * write here.
     */
    private final DataStorage dataStorage;
    private final UserNotification userNotification;

    public LoginRepository(Context context) {
        this.context = context;
        this.dataStorage = StorageProvider.getStorage(context);
        this.userNotification = new UserNotification(context);
    }

    // Limpa dados do usuário
    public void clearUserData() {
        // Each list is overwritten with an empty one under its class-name key rather than removed;
        // the seller and configuration are not touched.
        dataStorage.saveList(PedidoItemDTO.class.getName(), new ArrayList<>());
        dataStorage.saveList(Comanda.class.getName(), new ArrayList<>());
        dataStorage.saveList(Mesa.class.getName(), new ArrayList<>());
    }

    // Envia a requisição de login para a API
    public void makeLoginRequest(String usuario, String senha, VolleyRequest.VolleyCallback callback) {
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("usuario", usuario);
            requestBody.put("senha", senha);

            // The response goes straight to the supplied callback; this repository neither parses
            // it nor saves the seller.
            VolleyRequest.makeJsonObjectRequestSem401(
                    context,
                    Request.Method.POST,
                    Rota.RotaLogin(),
                    requestBody,
                    callback
            );

        } catch (Exception e) {
            // JSON building or request setup errors are rethrown unchecked, so callers get no
            // callback in that case.
            throw new RuntimeException(e);
        }
    }

    // Salva o VendedorTecnico logado (armazenamento crítico)
    public void saveVendedorTecnico(VendedorTecnico vendedorTecnico) {
        // Stored under the class-name key that GrupoProdutoRepository reads through StorageUtility
        // to obtain the bearer token.
        CriticalDataStorage.saveCritical(context, VendedorTecnico.class.getName(), vendedorTecnico);
    }

    public VendedorTecnico getVendedorTecnico() {
        return CriticalDataStorage.getCritical(context, VendedorTecnico.class.getName(), VendedorTecnico.class);
    }

    // Salva/recupera ConfiguracaoAplicacao (armazenamento crítico)
    public void saveConfiguracaoAplicacao(ConfiguracaoAplicacao configuracaoAplicacao) {
        CriticalDataStorage.saveCritical(context, ConfiguracaoAplicacao.class.getName(), configuracaoAplicacao);
    }

    public ConfiguracaoAplicacao getConfiguracaoAplicacao() {
        return CriticalDataStorage.getCritical(context, ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
    }

    // Endereço IP (não crítico)
    public void saveIpAddress(String ipAddress) {
        // Overwrites any previously stored address under IP_ADDRESS_KEY.
        dataStorage.saveString(IP_ADDRESS_KEY, ipAddress);
    }

    public String getIpAddress() {
        return dataStorage.getString(IP_ADDRESS_KEY);
    }

    // Parâmetro de uso do sistema POS (não crítico)
    public void saveUseSistemaPOS(boolean useSistemaPOS) {
        // Stored under USE_SYSTEM_POS_KEY and read back by getUseSistemaPOS.
        dataStorage.saveBoolean(USE_SYSTEM_POS_KEY, useSistemaPOS);
    }

    public boolean getUseSistemaPOS() {
        return dataStorage.getBoolean(USE_SYSTEM_POS_KEY);
    }
 }
