/*
 * Exposes TipoRecebimentoDto entries to callers by delegating each call to a repository built from
 * the given context. It adds no logic of its own beyond that construction. Lookup by key returns
 * an Optional, the listing and the on-term check pass straight through, and loading from the API
 * is a separate call.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.DTO.TipoRecebimentoDto;
import br.com.obrarex.ohfoodapp.Repository.TipoRecebimentoRepository;
import br.com.obrarex.ohfoodapp.Util.UserNotification;

import java.util.List;
import java.util.Optional;

public class TipoRecebimentoService {

    private final Context context;
    private final TipoRecebimentoRepository tipoRecebimentoRepository;
    private final UserNotification userNotification;

    public TipoRecebimentoService(Context context) {
        this.context = context;
        this.tipoRecebimentoRepository = new TipoRecebimentoRepository(context);
        this.userNotification = new UserNotification(context);
    }

    public List<TipoRecebimentoDto> listarTipoRecebimento() {
        return tipoRecebimentoRepository.getAll();
    }

    public boolean isVendaPrazo(Long key) {
        return tipoRecebimentoRepository.isVendaPrazo(key);
    }

    public Optional<TipoRecebimentoDto> obterTipoRecebimentoDto(Long key) {
        return tipoRecebimentoRepository.getTipoRecebimentoDto(key);
    }

    public void carregarListaTipoRecebimentoNaMemoria() {
        tipoRecebimentoRepository.loadFromApi();
    }
}
