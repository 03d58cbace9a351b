/*
 * Keeps the list of payment types (TipoRecebimentoDto) in StorageUtility and answers lookups from
 * that stored copy. carregarListaTipoRecebimentoNaMemoria sends an authenticated GET. On HTTP 200,
 * onSuccess parses the JSON array with Gson and replaces the stored list under the class-name key.
 * Any other status or error is shown to the user. listarTipoRecebimento, obterTipoRecebimentoDto
 * and isVendaPrazo all read the stored list on every call.
 */
package br.com.obrarex.ohfoodapp.Service.old;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.DTO.TipoRecebimentoDto;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neeloy.lib.data.storage.StorageUtility;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class TipoRecebimentoService_old implements VolleyRequest.VolleyCallback {
    private List<TipoRecebimentoDto> tipoRecebimentoDtos = new ArrayList<>();
    private final Context context;
    private final UserNotification userNotification;

    public TipoRecebimentoService_old(Context context) {
        this.context = context;
        this.userNotification = new UserNotification(context);
        StorageUtility.initLibrary(context);
    }

    public List<TipoRecebimentoDto> listarTipoRecebimento() {
        List<Object> listaObject = StorageUtility.getListObject(TipoRecebimentoDto.class.getName(), TipoRecebimentoDto.class);
        // Stored items are converted back to TipoRecebimentoDto through
        // ComplementoService_old.toList.
        return ComplementoService_old.toList(listaObject, TipoRecebimentoDto.class);
    }

    /**
     * Returns false when no stored type has the id. For example, id 7 with only ids 1 and 2 stored
     * gives false.
     */
    public boolean isVendaPrazo(Long tipoRecebimentoId) {
        Optional<TipoRecebimentoDto> tipoRecebimentoDto = obterTipoRecebimentoDto(tipoRecebimentoId);
        if (tipoRecebimentoDto.isPresent()) {
            return tipoRecebimentoDto.get().getIsVendaAPrazo();
        }
        return false;
    }

    public Optional<TipoRecebimentoDto> obterTipoRecebimentoDto(Long tipoRecebimentoId) {
        // The whole list is re-read and converted on each call, and the first entry whose id
        // equals the argument wins. A null argument matches nothing.
        return listarTipoRecebimento()
                .stream()
                .filter(tipoRecebimento -> tipoRecebimento.getTipoRecebimentoId().equals(tipoRecebimentoId))
                .findFirst();
    }

    public void carregarListaTipoRecebimentoNaMemoria() {
        // The response is asynchronous, so lookups made before it arrives see whatever was stored
        // earlier.
        VolleyRequest.makeJsonArrayRequestToken(context, Request.Method.GET, Rota.RotaListarTipoRecebimento(), null, this);
    }

    @Override
    public void onSuccess(String resultado, String encodeImage, int status) {
        if (status == HttpURLConnection.HTTP_OK) {
            Type listType = new TypeToken<List<TipoRecebimentoDto>>() {
            }.getType();
            ArrayList<TipoRecebimentoDto> tipoRecebimentoDtoArrayList = new Gson().fromJson(String.valueOf(resultado),
                    listType);
            // Replaces the whole stored list rather than merging with it.
            StorageUtility.setListObject(TipoRecebimentoDto.class.getName(), tipoRecebimentoDtoArrayList);
        } else {
            // The stored list stays unchanged when the status is not 200.
            userNotification.showErro(resultado);
        }
    }

    @Override
    public void onError(VolleyError erro, String encodeImage, int status) {
        userNotification.showErro(erro.getMessage());
    }
}
