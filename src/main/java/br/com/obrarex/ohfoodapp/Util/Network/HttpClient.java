package br.com.obrarex.ohfoodapp.Util.Network;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Repository.LoginRepository;
import br.com.obrarex.ohfoodapp.Util.Rota;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Gerencia o cliente OkHttp singleton, cache HTTP e construção de requests.
 */
public final class HttpClient {

    // Constantes de método HTTP
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    private static final int CONNECT_TIMEOUT_SECONDS = 7;
    private static final int READ_TIMEOUT_SECONDS = 10;
    private static final int WRITE_TIMEOUT_SECONDS = 10;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private static final long CACHE_SIZE_BYTES = 10L * 1024L * 1024L;

    static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final Object CLIENT_LOCK = new Object();
    private static final int CONNECTION_POOL_SIZE = 8;

    private static final int CONNECTION_POOL_KEEP_ALIVE_MINUTES = 10;

    // Volatile garante visibilidade entre threads (double-checked locking correto)
    private static volatile OkHttpClient client;

    private HttpClient() { }

    // =========================================================================
    // CLIENTE OKHTTP SINGLETON
    // =========================================================================

    /**
     * Retorna o singleton de OkHttpClient com cache HTTP configurado.
     *
     * @param context contexto da aplicação para inicializar o cache
     * @return instância singleton de OkHttpClient
     */
    public static OkHttpClient getClient(Context context) {
        // The context is used only on the first build and ignored afterwards. If that first
        // context was null, the client never gets a cache.
        if (client == null) {
            synchronized (CLIENT_LOCK) {
                if (client == null) {
                    client = buildClient(context);
                }
            }
        }
        return client;
    }

    private static OkHttpClient buildClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                // O OkHttp retenta automaticamente em falhas de conexão
            .retryOnConnectionFailure(true)
            .connectionPool(new ConnectionPool(
                        CONNECTION_POOL_SIZE,
                        CONNECTION_POOL_KEEP_ALIVE_MINUTES,
                        TimeUnit.MINUTES
                ));

        // Cache HTTP
        if (context != null) {
            // Errors while setting up the cache are swallowed, and the client is built without
            // one.
            try {
                File cacheDir = new File(context.getCacheDir(), "http_cache");
                builder.cache(new Cache(cacheDir, CACHE_SIZE_BYTES));
            } catch (Exception ignored) { }
        }

        return builder.build();
    }

    // =========================================================================
    // CONSTRUÇÃO DE REQUEST
    // =========================================================================

    /**
     * Constrói um Request OkHttp com URL, body e token de autenticação.
     *
     * @param method     código do método HTTP (GET, POST, PUT, DELETE)
     * @param rota       rota relativa do endpoint
     * @param body       corpo da requisição em JSON (pode ser null)
     * @param authToken  token Bearer (pode ser null)
     * @return Request configurado
     */
    public static Request buildRequest(int method, String rota, String body, String authToken) {
        // rota is appended to the base URL as it is; no separator is added.
        String fullUrl = Rota.BaseUrl() + rota;

        Request.Builder requestBuilder = new Request.Builder()
                .url(fullUrl);

        // Adiciona a autenticação se o token for fornecido
        if (authToken != null && !authToken.isEmpty()) {
            // An empty token is treated the same as null.
            requestBuilder.addHeader("Authorization", "Bearer " + authToken);
        }

        // Como o OkHttp exige que POST e PUT sempre tenham um RequestBody (mesmo que vazio),
        // nós criamos um body vazio para evitar o "IllegalArgumentException".
        RequestBody requestBody = null;
        if (body != null) {
            requestBody = RequestBody.create(JSON_MEDIA_TYPE, body);
        } else if (method == POST || method == PUT) {
            // No media type is given, so no Content-Type is sent.
            requestBody = RequestBody.create(null, "");
        }

        switch (method) {
            case POST: requestBuilder.post(requestBody); break;
            case PUT: requestBuilder.put(requestBody); break;
            // DELETE with a null body sends no body.
            case DELETE: requestBuilder.delete(requestBody); break;
            case GET:
            // Unknown method codes fall back to GET, and any body is discarded.
            default: requestBuilder.get(); break;
        }

        return requestBuilder.build();
    }

    /**
     * Verifica se o IP base está configurado e não é inválido.
     * Tenta recuperar o IP salvo no LoginRepository como fallback.
     *
     * @param context contexto da aplicação
     * @return true se IP válido estiver disponível
     */
    public static boolean isRouteConfigured(Context context) {
        String ipBase = Rota.IpBase();
        if (ipBase == null || ipBase.trim().isEmpty() || "0.0.0.0".equals(ipBase)) {
            // Tenta recuperar o IP salvo como fallback
            try {
                LoginRepository loginRepository = new LoginRepository(context);
                String ipAddress = loginRepository.getIpAddress();
                if (ipAddress != null && !ipAddress.trim().isEmpty() && !"0.0.0.0".equals(ipAddress)) {
                    // Loads the saved IP into Rota as a side effect, so later calls skip the
                    // repository read. Repository errors are ignored and give false.
                    Rota.init(ipAddress);
                    ipBase = ipAddress;
                }
            } catch (Exception ignored) { }
        }
        return ipBase != null && !ipBase.trim().isEmpty() && !"0.0.0.0".equals(ipBase);
    }
}
