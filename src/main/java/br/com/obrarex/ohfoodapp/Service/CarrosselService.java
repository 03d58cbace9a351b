/*
 * Fetches the carousel image strings on a background thread and delivers them on the main thread.
 * The request carries the token of the seller record in local storage, if one exists. Every
 * failure path, a non-200 status or an exception, ends in one callback with an empty list, never
 * with null.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Util.Rota;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neeloy.lib.data.storage.StorageUtility;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CarrosselService {

    private final Context context;

    public interface CarrosselCallback {
        void onResult(List<String> imagens);
    }

    public CarrosselService(Context context) {
        this.context = context;
    }

    public void obterImagensCarrossel(CarrosselCallback callback) {
        // A new single-thread executor is made per call; the shutdown below lets the queued task
        // finish, then the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(() -> {
            HttpURLConnection connection = null;

            try {
                StorageUtility.initLibrary(context);

                // The seller is stored under its class name as key; with no record the token is
                // empty and no Authorization header is sent.
                VendedorTecnico vendedorTecnico =
                        StorageUtility.getObject(
                                VendedorTecnico.class.getName(),
                                VendedorTecnico.class
                        );

                String token = vendedorTecnico != null
                        ? vendedorTecnico.getVendedorTecnicoToken()
                        : "";

                URL url = new URL(Rota.BaseUrl() + Rota.RotaCarrossel());

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                if (token != null && !token.isEmpty()) {
                    connection.setRequestProperty(
                            "Authorization",
                            "Bearer " + token
                    );
                }

                connection.setRequestProperty("Accept", "application/json");
                // Connect and read timeouts of 50000 ms each, so a stalled server can delay the
                // callback for up to about 50 seconds per phase.
                connection.setConnectTimeout(50000);
                connection.setReadTimeout(50000);

                int responseCode = connection.getResponseCode();

                List<String> lista = new ArrayList<>();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream inputStream = connection.getInputStream();
                    InputStreamReader reader =
                            new InputStreamReader(inputStream, "UTF-8");

                    Type listType =
                            new TypeToken<List<String>>() {}.getType();

                    // Gson returns null for an empty body; that null becomes an empty list before
                    // the callback.
                    lista = new Gson().fromJson(reader, listType);

                    reader.close();
                }

                // A separate final variable is needed because lista is reassigned and the lambda
                // needs an effectively final value.
                List<String> resultado = lista;

                // Callbacks usually touch views, so the result is posted through the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (callback != null) {
                        callback.onResult(resultado != null
                                ? resultado
                                : new ArrayList<>());
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

                new Handler(Looper.getMainLooper()).post(() -> {
                    if (callback != null) {
                        callback.onResult(new ArrayList<>());
                    }
                });

            } finally {
                // Runs on success and on failure so the connection is always released.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
        executor.shutdown();
    }
}
