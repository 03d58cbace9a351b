package br.com.obrarex.ohfoodapp.Util.Network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Activity.LoginActivity;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Repository.LoginRepository;
import br.com.obrarex.ohfoodapp.Storage.CriticalDataStorage;
import br.com.obrarex.ohfoodapp.Util.AppLogger;
import br.com.obrarex.ohfoodapp.Util.UiAlert;

import com.blankj.utilcode.util.ActivityUtils;
import com.neeloy.lib.data.storage.StorageUtility;

/**
 * Gerenciamento de autenticação - token, login, logout e tratamento de 401.
 */
public final class AuthManager {

    private AuthManager() { }

    /**
     * Recupera o token de autenticação atual do armazenamento seguro.
     *
     * @param context contexto da aplicação
     * @return token de autenticação ou null se não disponível
     */
    public static String getAuthToken(Context context) {
        // Any failure while reading is logged and treated as having no token.
        try {
            VendedorTecnico vendedor = CriticalDataStorage.getCritical(
                    context,
                    VendedorTecnico.class.getName(),
                    VendedorTecnico.class
            );
            return vendedor != null ? vendedor.getVendedorTecnicoToken() : null;
        } catch (Exception e) {
            Log.e("AuthManager", "Erro ao obter token de autenticação", e);
            return null;
        }
    }

    /**
     * Trata erro de autenticação (401) - mostra diálogo e realiza logout.
     * Pode ser chamado de qualquer contexto (inclusive Services): o diálogo
     * será exibido somente se houver uma Activity disponível; caso contrário,
     * o logout é executado diretamente.
     *
     * @param context contexto da aplicação
     */
    public static void handleAuthenticationError(Context context) {
        if (context == null) return;
        // Tenta obter uma Activity válida para mostrar o diálogo
        Activity activity = resolveActivity(context);
        // A finishing or destroyed Activity cannot show a dialog, so it also takes the direct
        // logout path. With no stored VendedorTecnico, nothing happens at all.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // Sem Activity visível (ex.: chamada vinda de Service): executa logout diretamente
            StorageUtility.initLibrary(context);
            VendedorTecnico vendedor = StorageUtility.getObject(
                    VendedorTecnico.class.getName(), VendedorTecnico.class
            );
            if (vendedor != null) {
                logout(vendedor, context);
            }
            return;
        }

        // The library is initialised before every StorageUtility read in this class.
        StorageUtility.initLibrary(context);
        VendedorTecnico tecnico = StorageUtility.getObject(
                VendedorTecnico.class.getName(), VendedorTecnico.class
        );
        AppLogger.log(context, "ERROR", "AUTH", "Autenticação derrubada, erro 401: " + (tecnico != null ? tecnico.getVendedorTecnicoNome() : "unknown"));

        // The dialog cannot be cancelled, so logout happens only through the confirm button. The
        // user record is read again at tap time; if it is gone, the dialog closes without logging
        // out.
        UiAlert.Dialog sweetAlertDialog = UiAlert.dialog(activity, UiAlert.WARNING)
                .setTitleText("Sem Autenticação")
                .setContentText("A sua autenticação falhou. É necessário realizar o login novamente para continuar.")
                .setConfirmButton("Entendi", sweetAlertDialog1 -> {
                    sweetAlertDialog1.dismissWithAnimation();
                    StorageUtility.initLibrary(context);
                    VendedorTecnico t = StorageUtility.getObject(
                            VendedorTecnico.class.getName(), VendedorTecnico.class
                    );
                    if (t != null) {
                        logout(t, context);
                    }
                })
                .showConfirmButton(true);

        // Não permitir cancelar via back ou toque fora
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
    }

    /**
     * Navega para a LoginActivity sem mostrar diálogo de erro.
     *
     * @param context contexto da aplicação
     */
    public static void navigateToLogin(Context context) {
        if (context == null) return;
        // These preferences are written before the early returns, so kiosk mode is switched off
        // and the one-time auto-login skip is persisted even when already on LoginActivity. Errors
        // here are swallowed so that navigation still goes ahead.
        try {
            // Desativa o modo quiosque
            context.getSharedPreferences("OhFood_NumeroMesa", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("OhFood_KioskModeEnabled", false)
                    .apply();
            // Pula o login automático uma vez
            ConfiguracaoAplicacao
                    .getInstance(context)
                    .setSkipAutoLoginOncePersist(true);
        } catch (Exception ignored) {}

        // Evitar reiniciar Login se já estivermos na LoginActivity
        if (context instanceof LoginActivity) {
            return;
        }
        Activity top = ActivityUtils.getTopActivity();
        if (top instanceof LoginActivity) {
            return;
        }

        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is required when the context is not an Activity, and CLEAR_TASK combined with
        // it drops the existing back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Usa finishAffinity para fechar TODAS as activities
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        } else if (top != null) {
            top.finishAffinity();
        }
    }

    /**
     * Limpa dados do usuário, salva estado vazio e redireciona para login.
     */
    static void logout(VendedorTecnico vendedorTecnico, Context context) {
        // The token is set to "" and saved before user data is cleared. buildRequest sends no
        // Authorization header for an empty token. The redirect still runs if saving fails.
        try {
            vendedorTecnico.setVendedorTecnicoToken("");
            LoginRepository repository = new LoginRepository(context);
            repository.saveVendedorTecnico(vendedorTecnico);
            repository.clearUserData();
        } catch (Exception e) {
            Log.e("AuthManager", "Erro ao deslogar usuário", e);
        }

        // Redireciona para login limpando back-stack
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Only the calling Activity is finished here, unlike navigateToLogin, which uses
        // finishAffinity.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // =========================================================================
    // HELPER INTERNO
    // =========================================================================

    /**
     * Resolve uma Activity válida para exibir o diálogo.
     * Se o contexto não for Activity (ex.: Service), tenta recuperar a Activity topo.
     */
    static Activity resolveActivity(Context context) {
        // May return null or an Activity that is finishing, so callers must check.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return ActivityUtils.getTopActivity();
    }
}
