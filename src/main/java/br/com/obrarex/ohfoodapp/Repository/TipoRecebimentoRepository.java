/*
 * Stores payment types through the base repository and refreshes them from the server. loadFromApi
 * sends an authenticated GET with this object as callback. A 200 response is parsed and handed to
 * saveAll. Lookups by id read the stored list, so they see new data only after a load has
 * succeeded. Errors are shown to the user.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.DTO.TipoRecebimentoDto;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Optional;

public class TipoRecebimentoRepository extends BaseRepository<TipoRecebimentoDto> implements VolleyRequest.VolleyCallback {

    private final Context context;
    private final UserNotification userNotification;

    public TipoRecebimentoRepository(Context context) {
        super(context, TipoRecebimentoDto.class);
        this.context = context;
        this.userNotification = new UserNotification(context);
    }

    @Override
    public List<TipoRecebimentoDto> getAll() {
        return super.getAll();
    }

    /**
     * An unknown id gives false, the same answer as a type whose flag is false.
     */
    public boolean isVendaPrazo(Long tipoRecebimentoId) {
        Optional<TipoRecebimentoDto> tipoRecebimento = getTipoRecebimentoDto(tipoRecebimentoId);
        if (tipoRecebimento.isPresent()) {
            return tipoRecebimento.get().getIsVendaAPrazo();
        }
        return false;
    }

    /**
     * Reads the whole stored list on each call and returns the first type whose id equals the
     * argument.
     */
    public Optional<TipoRecebimentoDto> getTipoRecebimentoDto(Long tipoRecebimentoId) {
        return getAll().stream()
                .filter(t -> t.getTipoRecebimentoId().equals(tipoRecebimentoId))
                .findFirst();
    }

    public void loadFromApi() {
        String url = Rota.RotaListarTipoRecebimento();
        VolleyRequest.makeJsonArrayRequestToken(context, Request.Method.GET, url, null, this);
    }

    @Override
    public void onSuccess(String result, String message, int statusCode) {
        if (statusCode == 200) {
            Type listaType = new TypeToken<List<TipoRecebimentoDto>>(){}.getType();
            Gson gson = new Gson();
            List<TipoRecebimentoDto> apiLista = gson.fromJson(String.valueOf(result), listaType);
            saveAll(apiLista);
        } else userNotification.showErro(result);
    }

    @Override
    public void onError(VolleyError error, String message, int statusCode) {
        // Network failures only notify the user; the stored list stays as it was.
        userNotification.showErro(error.getMessage());
    }
}
