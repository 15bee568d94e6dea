/*
 * Gives the Robolectric tests their shared set-up and helpers. Before each test the local web
 * server is started and the telephony shadow's device id is set, so each test class reports its
 * own id. The helpers prepare state (a stored student, no network) and drive screens (typing,
 * tapping, reading started activities and alerts). aguarda is how a test waits for background
 * work: it polls a condition, sleeps briefly and runs the main looper, failing after five seconds.
 */
package br.com.evmevex.entreriosautoescola;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.evmevex.entreriosautoescola.model.Usuario;
import br.com.evmevex.entreriosautoescola.model.UsuarioDAO;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import webservice.ServidorEscola;

/** Starts the web-service stand-in and gives the tests a device id and a few steps they share. */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteApp {

    @Before
    public void iniciaServidor() throws Exception {
        // iniciar returns at once after its first successful call, so calling it before every test
        // costs little, and the server keeps what it recorded across tests.
        ServidorEscola.iniciar();
        Context app = RuntimeEnvironment.getApplication();
        // The concrete test class's simple name becomes the device id, so tests in different
        // classes report different ids and tests in the same class share one.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(getClass().getSimpleName());
    }

    /**
     * Inserts a student with id 101 at client 12 through UsuarioDAO, for tests that need a stored
     * user.
     */
    static void guardaAluno() {
        Usuario usuario = new Usuario();
        usuario.setId(101);
        usuario.setId_Cliente(12);
        usuario.setNome("Maria da Conceição Araújo");
        new UsuarioDAO(RuntimeEnvironment.getApplication()).inserir(usuario);
    }

    static void semRede() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes ConnectivityManager report no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void aguarda(BooleanSupplier condicao) throws InterruptedException {
        // The deadline is checked only while the condition is still false, so a condition already
        // true returns at once.
        long limite = System.currentTimeMillis() + 5000;
        while (!condicao.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < limite);
            // Sleeping gives background threads time to run, and idling the main looper then runs
            // what they posted back, such as code that shows dialogs or starts activities.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String aberta(Activity activity) {
        // Pops the next started activity off the shadow's queue; with nothing started it throws
        // NullPointerException, so use proximaTela when the start comes from background work.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static Intent proximaTela(Activity activity) throws InterruptedException {
        // The one-slot array lets the lambda keep the intent it popped; each poll takes one intent
        // off the queue, and the first non-null one is returned.
        Intent[] aberta = new Intent[1];
        aguarda(() -> (aberta[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return aberta[0];
    }

    static void digita(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    /** Runs the main looper until an alert with this message shows, and returns it. */
    static AlertDialog alerta(String mensagem) throws InterruptedException {
        // Only the most recent dialog is checked, so an alert that another one has replaced will
        // not match.
        aguarda(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && mensagem.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the screen's button (a form's send button, the terms' way on). */
    static void tocaBotao(Activity activity) {
        // From the content frame, the loop takes the last child at each level until it reaches a
        // Button. The button must therefore be the last view at every level, or the cast to
        // ViewGroup throws ClassCastException.
        View view = activity.findViewById(android.R.id.content);
        while (!(view instanceof Button)) {
            ViewGroup grupo = (ViewGroup) view;
            view = grupo.getChildAt(grupo.getChildCount() - 1);
        }
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void toca(Activity activity, int id) {
        // A missing id fails here rather than as a NullPointerException on the click.
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        // Running the main looper lets work posted by the click happen before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
