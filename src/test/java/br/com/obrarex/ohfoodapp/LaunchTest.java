/*
 * Boots the app's Application, resolves the package's launch intent and checks it names
 * LoginActivity, then starts that activity with that same intent and requires seven controls to be
 * shown and the label "V: 68.0" to appear among the window's texts.
 */
package br.com.obrarex.ohfoodapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.obrarex.ohfoodapp.Activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheLoginScreenWithItsFieldsAndButtons() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OhFoodAppApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // setup() drives the activity from create through resume to visible, so the views are
        // attached and laid out before isShown is read.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        int[] controls = {R.id.txt_login_usuario, R.id.txt_login_senha, R.id.btn_login_entrar,
                R.id.buttonSettings, R.id.buttonExit, R.id.usarSalvarUsuario, R.id.usarSalvarSenha};
        for (int id : controls) {
            // The resource entry name is the assertion message, so a failure names the control
            // that is not shown.
            assertTrue(app.getResources().getResourceEntryName(id), login.findViewById(id).isShown());
        }
        assertTrue(Jobs.texts(login.getWindow().getDecorView()).contains("V: 68.0"));
    }
}
