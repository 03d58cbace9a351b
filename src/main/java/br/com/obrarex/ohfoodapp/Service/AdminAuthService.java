/*
 * Checks an administrator password locally or on the server and reports the result through
 * AuthCallback. validarSenha trims the input, rejects blanks and then routes by remota. Only
 * Boolean.TRUE goes remote, so false and null both use the local check.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;
import android.net.Uri;

import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Calendar;

public class AdminAuthService {

    private Context context;

    public AdminAuthService(Context context) {
        this.context = context;
    }

    public interface AuthCallback {
        void onSuccess();
        void onError(String mensagem);
    }

    public void validarSenha(String senha, AuthCallback callback, Boolean remota) {
        if (senha == null || senha.trim().isEmpty()) {
            callback.onError("Senha vazia");
            return;
        }

        senha = senha.trim();

        if (Boolean.TRUE.equals(remota)) {
            verificarSenhaRemota(senha, callback);
        } else {
            if (verificarSenhaLocal(senha)) {
                callback.onSuccess();
            } else {
                callback.onError("Senha inválida");
            }
        }
    }

    /**
     * The expected value is day, month and year added as integers, not joined; day 10 of month 4
     * gives the year plus 14. It follows the device clock and time zone.
     */
    public boolean verificarSenhaLocal(String senha) {
        if (senha == null) return false;

        Calendar cal = Calendar.getInstance();
        int dia = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from zero, so one is added.
        int mes = cal.get(Calendar.MONTH) + 1;
        int ano = cal.get(Calendar.YEAR);

        String senhaDoDia = String.valueOf(dia + mes + ano);

        return senhaDoDia.equals(senha);
    }

    private void verificarSenhaRemota(String senha, AuthCallback callback) {
        try {
            // Uri.encode escapes characters such as spaces and & so the password stays a single
            // query value.
            String url = Rota.RotaValidarSenha() + "?senha=" + Uri.encode(senha);

            VolleyRequest.makeJsonObjectRequestSem401(
                    context,
                    Request.Method.POST,
                    url,
                    null,
                    new VolleyRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String response, String msg, int code) {
                            if (code == 200) {
                                callback.onSuccess();
                            } else {
                                callback.onError("Senha incorreta");
                            }
                        }

                        @Override
                        public void onError(VolleyError error, String msg, int code) {
                            // Only 401 is reported as a wrong password; any other failure shows
                            // its code.
                            if (code == 401) {
                                callback.onError("Senha incorreta");
                            } else {
                                callback.onError("Erro ao validar senha (" + code + ")");
                            }
                        }
                    }
            );

        } catch (Exception e) {
            // Errors thrown while building or sending the request reach the callback with the
            // exception message.
            callback.onError(e.getMessage());
        }
    }
}
