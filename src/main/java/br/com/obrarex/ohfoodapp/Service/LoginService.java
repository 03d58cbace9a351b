/*
 * Authenticates a user against the API and, on success, turns the claims of the returned JWT into
 * the stored VendedorTecnico record and application settings. It then starts loading the client,
 * payment-type and mesa lists, and starts a repeating product load. fazerLogin stores the caller's
 * callback and password in fields and hands this object to LoginRepository as the Volley callback,
 * so the flow continues in onSuccess or onError. On a 200 response it decodes the token, rejects a
 * mesa fixa setup that would use comanda, persists the data, runs a storage health check and
 * restarts product polling. The caller's callback is handed to the mesa refresh, so it is answered
 * when that refresh ends rather than when the login response arrives.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;

import br.com.obrarex.ohfoodapp.Interfaces.SimpleServiceCallBack;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Repository.LoginRepository;
import br.com.obrarex.ohfoodapp.Storage.StorageHealthMonitor;
import br.com.obrarex.ohfoodapp.Util.AppLogger;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.VolleyError;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService implements VolleyRequest.VolleyCallback {
    /**
     * Set by fazerLogin and read in preencheObjetosEPersiste, where it is handed to the mesa
     * refresh; a second login before the first response replaces it.
     */
    private SimpleServiceCallBack callBack;
    private UiAlert.Dialog pDialog;
    private final Context context;
    /**
     * Kept because onSuccess only receives the response body, and this password is written into
     * VendedorTecnico there.
     */
    private String senhaUsuario;
    /**
     * This first pool is never given a task; carregarItensNaMemoriaEmParalelo shuts it down and
     * replaces it on each successful login.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
    private final LoginRepository repository;
    private final UserNotification userNotification;
    private final MesaService mesaService;
    private final GrupoProdutoService grupoProdutoService;
    private final ClienteService clienteService;
    private final TipoRecebimentoService tipoRecebimentoService;

    public LoginService(Context context) {
        this.context = context;
        this.repository = new LoginRepository(context);
        this.userNotification = new UserNotification(context);
        this.mesaService = new MesaService(context);
        this.grupoProdutoService = new GrupoProdutoService(context);
        this.clienteService = new ClienteService(context);
        this.tipoRecebimentoService = new TipoRecebimentoService(context);
    }

    public void fazerLogin(String usuario, String senha, SimpleServiceCallBack callBack) {
        AppLogger.log(context, "INFO", "AUTH", "Tentativa de login iniciada para usuário: " + usuario);
        // Both fields must be set before the request goes out, because the Volley callback reads
        // them when the response comes back.
        this.callBack = callBack;
        this.senhaUsuario = senha;

        realizarRequisicao(usuario, senha);
    }

    private void realizarRequisicao(String usuario, String senha) {
        this.repository.makeLoginRequest(usuario, senha, this);
    }

    /**
     * Shows a progress dialog that cannot be cancelled; onSuccess and onError close it when the
     * response arrives.
     */
    public void exibirMensagemCarregando() {
        pDialog = UiAlert.dialog(context, UiAlert.PROGRESS);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Carregando");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void fecharMensagemCarregando() {
        if ((pDialog != null) && pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onSuccess(String json, String route, int responseCode) {
        fecharMensagemCarregando();
        if (responseCode == 200) {
            AppLogger.log(context, "INFO", "AUTH", "Login efetuado com sucesso (status 200)");
        }
        // Any status other than 200 that still reaches onSuccess is treated as bad credentials,
        // the same message onError gives for 401.
        if (responseCode == 200) {
            ConfiguracaoAplicacao configuracaoAplicacao = repository.getConfiguracaoAplicacao();
            if (configuracaoAplicacao == null) {
                configuracaoAplicacao = new ConfiguracaoAplicacao();
            }

            VendedorTecnico vendedorTecnico = new VendedorTecnico();
            // extractJwtToken returns null when the body has no token field; the split in
            // preencheObjetosEPersiste then throws, and the catch below shows the API error.
            String jwtToken = extractJwtToken(json);
            vendedorTecnico.setVendedorTecnicoToken(jwtToken);
            try {
                // A false result means the mesa fixa and comanda check rejected the login: nothing
                // was saved, so the health check and product polling are skipped.
                if (!preencheObjetosEPersiste(jwtToken, configuracaoAplicacao, vendedorTecnico)) return;
                verificarSaudeSistema();

                carregarItensNaMemoriaEmParalelo();
            } catch (Exception error){
                // Also reached by JSON errors in the decoded payload and by a token that has no
                // second dot-separated segment.
                userNotification.showErro("Erro ao se comunicar com API." + error.getMessage());
            }
        } else {
            userNotification.showErro("Usuário ou senha incorretos.");
        }
    }

    private boolean preencheObjetosEPersiste(String jwtToken, ConfiguracaoAplicacao configuracaoAplicacao, VendedorTecnico vendedorTecnico) throws JSONException {
        // A JWT has the form header.payload.signature, so index 1 is the payload, which is decoded
        // from URL-safe Base64 into the JSON claims.
        String[] split = jwtToken.split("\\.");
        String body = new String(Base64.decode(split[1], Base64.URL_SAFE));

        System.out.println("Payload: " + body);
        JSONObject jsonObject = new JSONObject(body);

        final ConfiguracaoAplicacao configuracaoAplicacaoSalvar = ConfiguracaoAplicacao.getInstance(this.context);
        // optString yields an empty string for a missing key, and Boolean.parseBoolean of anything
        // but "true" (any case) gives false, so absent flags become false.
        final boolean usaComanda = Boolean.parseBoolean(jsonObject.optString("usaComanda"));
        // Checked before any setter runs, so a rejected login leaves the stored settings and
        // VendedorTecnico as they were.
        if (configuracaoAplicacaoSalvar.isMesaFixa() && usaComanda) {
            AppLogger.log(context, "WARN", "AUTH", "Login bloqueado: Mesa fixa não pode trabalhar com comanda.");
            userNotification.showErro("Para mesa fixa não pode trabalhar com comanda.");
            return false;
        }

        configuracaoAplicacaoSalvar.setUsaMesa(Boolean.parseBoolean(jsonObject.optString("usaMesa")));
        configuracaoAplicacaoSalvar.setUsaComanda(usaComanda);
        configuracaoAplicacaoSalvar.setComissao(NumberUtils.toScaledBigDecimal(jsonObject.optString("comissao")));
        // NumberUtils.toInt returns 0 for a missing or non-numeric value: "" gives 0 and "6" gives
        // 6.
        configuracaoAplicacaoSalvar.setQtdeDigitoBalanca(NumberUtils.toInt(jsonObject.optString("qtdeDigitoBalanca")));
        configuracaoAplicacaoSalvar.setMudarProdCombo(Boolean.parseBoolean(jsonObject.optString("mudarProdCombo")));
        configuracaoAplicacaoSalvar.setDivisaoMaiorPreco(Boolean.parseBoolean(jsonObject.optString("divisaoMaiorPreco")));
        configuracaoAplicacaoSalvar.setMudarValorProdCombo(Boolean.parseBoolean(jsonObject.optString("mudarValorProdCombo")));

        // This flag does not come from the token; it is the local choice saved through
        // salvarUsaSistemaPOS.
        configuracaoAplicacaoSalvar.setUsaSistemaPOS(obterUsaSistemaPOS());

        vendedorTecnico.setVendedorTecnicoNome(jsonObject.optString("vendedorTecnicoNome"));
        vendedorTecnico.setVendedorTecnicoKey(jsonObject.optLong("vendedorTecnicoKey"));
        vendedorTecnico.setVendedorTecnicoSenha(senhaUsuario);

        // VendedorTecnico, which already holds the token set in onSuccess, and the settings are
        // saved before the three loads are triggered.
        repository.saveVendedorTecnico(vendedorTecnico);
        repository.saveConfiguracaoAplicacao(configuracaoAplicacaoSalvar);
        this.clienteService.carregarListaClientesNaMemoria();
        this.tipoRecebimentoService.carregarListaTipoRecebimentoNaMemoria();
        // The login callback is answered through this mesa refresh: MesaSyncCoordinator calls its
        // doCallBack or onRefreshError when the refresh ends, and if a refresh is already running,
        // the callback waits for it.
        this.mesaService.carregarListaMesasNaMemoria(this.callBack);
        return true;
    }

    private void carregarItensNaMemoriaEmParalelo() {
        // Shutting down the previous pool first keeps a repeated login from leaving two product
        // polling loops running.
        executorService.shutdown();
        executorService = Executors.newScheduledThreadPool(1);
        // Runs the product load at once, then again 300 seconds after each run returns, for as
        // long as this pool is not shut down.
        executorService.scheduleWithFixedDelay(
                () -> this.grupoProdutoService.carregarListaProdutosNaMemoria(),
                0,
                300,
                TimeUnit.SECONDS);
    }

    @Override
    public void onError(VolleyError error, String route, int statusCode) {
        this.fecharMensagemCarregando();
        AppLogger.log(context, "ERROR", "AUTH", "Falha na requisição de login. Rota: " + route + ", Status: " + statusCode, error);
        // 401 is the only status mapped to the credentials message; every other failure shows the
        // Volley error text.
        if (statusCode == 401)
            userNotification.showErro("Usuário ou senha incorretos.");
        else
            userNotification.showErro("Erro ao se comunicar com API." + error.getMessage());
    }

    /**
     * Returns null instead of throwing when the body is not JSON or has no string "token" field;
     * the exception is only printed.
     */
    public static String extractJwtToken(String responseBody) {
        String jwtToken = null;

        try {
            JSONObject jsonObject = new JSONObject(responseBody);

            jwtToken = jsonObject.getString("token");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jwtToken;
    }

    public void salvarIpMemoria(String ipAddress) {
        repository.saveIpAddress(ipAddress);
    }

    public String obterIpMemoria() {
        return repository.getIpAddress();
    }

    public void salvarUsaSistemaPOS(boolean usaSistemaPOS) {
        repository.saveUseSistemaPOS(usaSistemaPOS);
    }

    public boolean obterUsaSistemaPOS() {
        return repository.getUseSistemaPOS();
    }

    /**
     * Verifica a saúde do sistema após o login bem-sucedido.
     * Detecta problemas de memória e espaço em disco.
     * Executa limpeza de emergência se os recursos forem insuficientes.
     */
    private void verificarSaudeSistema() {
        try {
            System.out.println("[HEALTH_CHECK] Iniciando verificação de saúde do sistema...");

            // Verifica a saúde completa do sistema
            StorageHealthMonitor.HealthReport report = StorageHealthMonitor.checkHealth(context);

            // Verifica se há problemas críticos
            if (report.hasCriticalIssues()) {
                System.out.println("[HEALTH_CHECK] CRÍTICO: Problemas detectados: " + report.getIssues());

                // Se recursos insuficientes, executa limpeza de emergência
                if (!StorageHealthMonitor.hasSufficientResources(context)) {
                    System.out.println("[HEALTH_CHECK] Executando cleanup de emergência...");
                    StorageHealthMonitor.performEmergencyCleanup(context);
                }

                // Notifica o usuário sobre problemas críticos
                if (report.getAvailableDiskSpaceMB() < 100) {
                    userNotification.showAlertIfNotShow(
                            "Espaço em disco baixo (" + report.getAvailableDiskSpaceMB() + "MB). " +
                                    "Libere espaço para evitar problemas."
                    );
                }

                if (report.isLowMemory()) {
                    userNotification.showAlertIfNotShow(
                            "Memória RAM baixa. Feche outros aplicativos para melhor desempenho."
                    );
                }
            } else if (!report.isHealthy()) {
                System.out.println("[HEALTH_CHECK] AVISO: " + report.getIssues());
            } else {
                System.out.println("[HEALTH_CHECK] Sistema saudável: " + report.toString());
            }

            // Verifica se VendedorTecnico ainda está intacto
            if (!report.isVendedorTecnicoIntact()) {
                System.out.println("[HEALTH_CHECK] ERRO: VendedorTecnico corrompido após login!");
                userNotification.showErro("Erro ao salvar credenciais. Tente fazer login novamente.");
            }

        } catch (Exception e) {
            System.out.println("[HEALTH_CHECK] Erro ao verificar saúde do sistema: " + e.getMessage());
            e.printStackTrace();
            // Não bloqueia o login, apenas registra o erro
        }
    }
}
