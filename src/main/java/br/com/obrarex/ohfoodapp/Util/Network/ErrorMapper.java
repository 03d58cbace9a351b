package br.com.obrarex.ohfoodapp.Util.Network;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

/**
 * Mapeia erros de conexão e HTTP para VolleyError.
 */
public final class ErrorMapper {

    private ErrorMapper() { }

    /**
     * Erro de conexão genérico (sem internet, timeout, etc.).
     */
    public static VolleyError fromConnectionError(String message) {
        return new VolleyError(message);
    }

    /**
     * Erro de configuração de IP / rota inválida.
     */
    public static VolleyError configurationError(String ipConfigurado) {
        return new VolleyError("Configuração de IP inválida (IP: " + ipConfigurado + ")");
    }

    /**
     * Erro HTTP com código e corpo de resposta.
     */
    public static VolleyError fromHttpError(String responseString, int responseCode) {
        // Built with no headers and notModified false; the body is stored as UTF-8 bytes.
        NetworkResponse errorResponse = new NetworkResponse(
                responseCode,
                responseString == null ? new byte[0] : responseString.getBytes(StandardCharsets.UTF_8),
                null,
                false
        );
        // An empty body is replaced, so code 404 with no body gives the message "Erro: 404".
        String body = responseString == null || responseString.isEmpty()
                ? "Erro: " + responseCode
                : responseString;
        return new VolleyErrorWithBody(body, errorResponse);
    }

    /**
     * Conexão não disponível ou reconectando.
     */
    public static VolleyError connectionUnavailable() {
        return new VolleyError("Sem conexão ou reconectando");
    }

    // =========================================================================
    // CLASSE INTERNA DE ERRO COM BODY
    // =========================================================================

    /**
     * Erro HTTP com corpo legível (ex.: JSON de erro do backend).
     * Sobrescreve getMessage() para devolver o corpo direto.
     */
    public static class VolleyErrorWithBody extends VolleyError {
        /**
         * getMessage returns this body in place of the default message, so callers that show
         * getMessage display the server's text.
         */
        private final String body;

        public VolleyErrorWithBody(String body, NetworkResponse response) {
            super(response);
            this.body = body;
        }

        @Override
        public String getMessage() {
            return body;
        }
    }
}
