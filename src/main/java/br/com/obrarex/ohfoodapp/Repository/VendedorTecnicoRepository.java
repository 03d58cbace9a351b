/*
 * Wraps the base repository for the seller record; getVendedorLogado returns what the inherited
 * get() loads, with no network call.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Util.UserNotification;

public class VendedorTecnicoRepository extends BaseRepository<VendedorTecnico> {

    private final UserNotification userNotification;

    public VendedorTecnicoRepository(Context context) {
        super(context, VendedorTecnico.class);
        this.userNotification = new UserNotification(context);
    }

    public VendedorTecnico getVendedorLogado() {
        return get();
    }
}
