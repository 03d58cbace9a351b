/*
 * Wraps UiAlert dialogs with fixed Portuguese titles for success, error and warning messages tied
 * to one context. Each show method first checks that the context is non-null and, for an Activity,
 * not finishing or destroyed. It then builds a new dialog, stores it in sweetalert and shows it,
 * printing any exception instead of throwing. The stored dialog lets the "IfNotShow" methods skip
 * showing while the previous one is still visible.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;

public class UserNotification implements Serializable {

    /**
     * Most recent dialog; it starts as an unshown INFO dialog so the "IfNotShow" checks find a
     * non-null one, and stays null if that creation threw.
     */
    private UiAlert.Dialog sweetalert;
    private final Context context;

    public UserNotification(Context context) {
        this.context = context;
        try {
            this.sweetalert = UiAlert.dialog(context);
        } catch (Exception ignored) {}
    }

    private boolean isContextValid() {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            return !act.isFinishing() && !act.isDestroyed();
        }
        return true;
    }

    public void showSuccess(String mensagem) {
        if (!isContextValid()) return;
        try {
            sweetalert = UiAlert.dialog(context, UiAlert.SUCCESS)
                    .setTitleText("Sucesso")
                    .setContentText(mensagem);
            sweetalert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showErro(String mensagem) {
        if (!isContextValid()) return;
        try {
            sweetalert = UiAlert.dialog(context, UiAlert.ERROR)
                    .setTitleText("Erro")
                    .setContentText(mensagem);
            sweetalert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showErro, but returns the shown dialog, or null when the context is invalid or
     * showing failed.
     */
    public UiAlert.Dialog showErroReference(String mensagem) {
        if (!isContextValid()) return null;
        try {
            sweetalert = UiAlert.dialog(context, UiAlert.ERROR)
                    .setTitleText("Erro")
                    .setContentText(mensagem);
            sweetalert.show();
            return sweetalert;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows only when a stored dialog exists and is not showing; when sweetalert is null nothing
     * appears.
     */
    public void showErroIfNotShow(String mensagem) {
        if (!isContextValid()) return;
        try {
            if (sweetalert != null && !sweetalert.isShowing()) {
                sweetalert = UiAlert.dialog(context, UiAlert.ERROR)
                        .setTitleText("Erro")
                        .setContentText(mensagem);
                sweetalert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirm button closes the dialog with the animation.
     */
    public void showAlertIfNotShow(String mensagem) {
        if (!isContextValid()) return;
        try {
            if (sweetalert != null && !sweetalert.isShowing()) {
                sweetalert = UiAlert.dialog(context, UiAlert.WARNING)
                        .setTitleText("Atenção")
                        .setContentText(mensagem)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(UiAlert.Dialog::dismissWithAnimation);
                sweetalert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
