package br.com.obrarex.ohfoodapp;

import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import br.com.obrarex.ohfoodapp.Util.GlobalExceptionHandler;
import br.com.obrarex.ohfoodapp.Util.KioskModeHandler;
import br.com.obrarex.ohfoodapp.Util.Network.NetworkAuditMonitor;
import br.com.obrarex.ohfoodapp.Util.WifiLockManager;

/**
 * Classe principal da aplicação que herda de {@link MultiDexApplication}.
 *
 * Esta classe é responsável por inicializar componentes essenciais da aplicação,
 * como configuração de rede, tratamento de exceções globais, políticas de threads
 * e monitoramento de ciclo de vida das atividades.
 *
 * É instanciada automaticamente pelo sistema Android ao iniciar o app.
 */
public class OhFoodAppApplication extends MultiDexApplication {

    /**
     * Método chamado assim que a aplicação é criada pelo sistema.
     *
     * Inicializa serviços globais, políticas de thread e comportamento de tela cheia.
     * Executado uma única vez durante o ciclo de vida da app.
     */
    @Override
    public void onCreate() {
        // Runs first so the application context is ready before any helper below uses this.
        super.onCreate();

        // Inicializa o IP dos serviços a partir do endereço salvo no repositório de login
        try {
            br.com.obrarex.ohfoodapp.Repository.LoginRepository loginRepo = 
                new br.com.obrarex.ohfoodapp.Repository.LoginRepository(this);
            String ip = loginRepo.getIpAddress();
            if (ip != null && !ip.trim().isEmpty() && !"0.0.0.0".equals(ip)) {
                br.com.obrarex.ohfoodapp.Util.Rota.init(ip);
            }
        } catch (Exception e) {
            // Any failure here is only printed, so a bad saved address never stops the app from
            // starting.
            e.printStackTrace();
        }
        
        // Registra callbacks para manter o modo imersivo (kiosk/fullscreen)
        registerActivityLifecycleCallbacks(new KioskModeHandler());

        // Inicia o monitoramento periódico da rede
        NetworkAuditMonitor.getInstance(this).startMonitoring();

        // Garante que o Wi-Fi Lock esteja ativo
        WifiLockManager.ensureActive(this);

        // Registra um manipulador global de exceções para capturar erros não tratados
        Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is read before the replacement is installed and handed to
        // GlobalExceptionHandler; reading it afterwards would return the new handler itself.
        Thread.setDefaultUncaughtExceptionHandler(
                new GlobalExceptionHandler(getApplicationContext(), defaultHandler));

        // Configura a política de threads (StrictMode) liberando disco e rede na thread principal
        StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder()
                .permitDiskReads()     // permite leitura em disco
                .permitDiskWrites()    // permite escrita em disco
                .permitNetwork();      // permite acesso à rede

        // Ativa o log de penalidades (exibe mensagens no Logcat)
        threadPolicyBuilder.penaltyLog();

        // Aplica a política configurada à thread principal
        StrictMode.setThreadPolicy(threadPolicyBuilder.build());
    }


}
