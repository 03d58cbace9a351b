/*
 * Returns the VendedorTecnico that login stored in StorageUtility under its class-name key.
 * StorageUtility is initialized in the constructor, and each call reads the current stored value.
 */
package br.com.obrarex.ohfoodapp.Service.old;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Util.UserNotification;

import com.neeloy.lib.data.storage.StorageUtility;

public class VendedorTecnicoService_old {
    private final Context context;
    private final UserNotification userNotification;

    public VendedorTecnicoService_old(Context context) {
        this.context = context;
        StorageUtility.initLibrary(context);
        this.userNotification = new UserNotification(context);
    }

    public VendedorTecnico obterVendedorLogado() {
        return StorageUtility.getObject(VendedorTecnico.class.getName(), VendedorTecnico.class);
    }

}
