/*
 * Gives callers the logged-in VendedorTecnico by delegating to a repository built from the given
 * context. It also offers a variant that substitutes a placeholder seller when the repository
 * returns null.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Repository.VendedorTecnicoRepository;
import br.com.obrarex.ohfoodapp.Util.UserNotification;

public class VendedorTecnicoService {

    private final Context context;
    private final VendedorTecnicoRepository vendedorTecnicoRepository;
    private final UserNotification userNotification;

    public VendedorTecnicoService(Context context) {
        this.context = context;
        this.vendedorTecnicoRepository = new VendedorTecnicoRepository(context);
        this.userNotification = new UserNotification(context);
    }

    public VendedorTecnico obterVendedorLogado() {
        return vendedorTecnicoRepository.getVendedorLogado();
    }

    public VendedorTecnico obterVendedorLogadoOuPadrao() {
        VendedorTecnico vendedor = obterVendedorLogado();
        if (vendedor != null) {
            return vendedor;
        }

        // Placeholder with key 0 and an empty name, so obterVendedorLogadoOuPadrao never returns
        // null and callers can read both fields without checks.
        VendedorTecnico padrao = new VendedorTecnico();
        padrao.setVendedorTecnicoKey(0L);
        padrao.setVendedorTecnicoNome("");
        return padrao;
    }
}
