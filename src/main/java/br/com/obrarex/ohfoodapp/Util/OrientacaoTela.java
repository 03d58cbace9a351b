/*
 * Picks the screen orientation by build flavor: tablet builds lock to landscape only when a table
 * is fixed and otherwise leave the current request as it is, while other builds always request
 * portrait, whatever the flag.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;

public final class OrientacaoTela {

    private OrientacaoTela() {
    }

    public static void aplicar(Activity activity, boolean mesaFixa) {
        if (ConfiguracaoAplicacao.isTabletFlavor()) {
            if (mesaFixa) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
