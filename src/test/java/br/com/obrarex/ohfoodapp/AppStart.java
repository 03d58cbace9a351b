/*
 * One test method runs the whole launch. A recursive print helper walks the decor view and lists
 * the visible views with their ids and texts. The server is started first and stopped last, and
 * its address is saved before LoginActivity is created.
 */
package br.com.obrarex.ohfoodapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backoffice.BackOfficeServer;
import br.com.obrarex.ohfoodapp.Activity.LoginActivity;
import br.com.obrarex.ohfoodapp.Service.LoginService;

/**
 * The README's start, not a test (no Test in its name, so `mvn test` passes it by): starts the
 * back-office stand-in, writes its address into the app's own address setting, opens the
 * launcher screen through the manifest's Application, prints what the screen shows and saves it
 * as a PNG. Run it with `mvn test -Dtest=AppStart`; -Dserver.port=N picks the port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the system property server.port and falls back to 8089 when it
        // is unset or not a number.
        BackOfficeServer server = BackOfficeServer.start(Integer.getInteger("server.port", 8089));
        String address = System.getProperty("server.host", "127.0.0.1") + ":" + server.port();
        new LoginService(RuntimeEnvironment.getApplication()).salvarIpMemoria(address);
        System.out.println("Back-office stand-in at " + address + ", application "
                + RuntimeEnvironment.getApplication().getClass().getName());

        // setup() takes the activity through create, start, post-create and resume, so its views
        // exist before they are printed.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root, "");

        // EXACTLY specs of 1080 by 1920, followed by a layout at the same bounds, size the tree to
        // match the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory and made absolute, so the printed path can be
        // opened as it stands.
        File png = new File("target", "login-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own package, are looked up by name. Framework
        // ids and views without an id get an empty name.
        String id = view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint, so input boxes still show what they are for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + (shown == null ? "" : shown));
        } else if (!id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are indented one step only under a named view. Unnamed containers pass
                // their indent through, which keeps the listing flat.
                print(group.getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
