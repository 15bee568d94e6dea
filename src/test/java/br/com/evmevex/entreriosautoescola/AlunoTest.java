/*
 * Robolectric tests for the student area, the theory and practical exam menus, and the pages they
 * open. Each test taps views through the TesteApp helpers and then checks the next started intent
 * or the latest dialog. Calling guardaAluno first switches the screens to their logged-in
 * behaviour: an idAluno parameter appears in the URLs, and the practical exam becomes reachable.
 */
package br.com.evmevex.entreriosautoescola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AlunoTest extends TesteApp {
    /**
     * The base of every expected URL. The tests compare whole strings, so the prefix and the query
     * order must match exactly what the screens build.
     */
    private static final String SERVIDOR = "http://servidor-app.example/framework/webservice/";

    /**
     * Taps the view and returns the "url" extra of the intent that was started.
     * getNextStartedActivity removes that intent from the queue, so each call sees only the newest
     * one.
     */
    private static String url(Activity tela, int id) {
        toca(tela, id);
        return shadowOf(tela).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void studentAreaOpensTheoryAndPracticalExams() {
        guardaAluno();
        TelaEspacodoAluno area = Robolectric.setupActivity(TelaEspacodoAluno.class);
        // Only one part of each tile is tapped here; MenuTest's tile helper covers the parts
        // numbered 1, 3 and 4.
        toca(area, R.id.btn_provateorica3);
        assertEquals(TelaProvaTeorica.class.getName(), aberta(area));
        toca(area, R.id.btn_provapratica4);
        assertEquals(TelaProvaPratica.class.getName(), aberta(area));
    }

    @Test
    public void practicalExamNeedsAStoredStudent() {
        TelaEspacodoAluno area = Robolectric.setupActivity(TelaEspacodoAluno.class);
        toca(area, R.id.btn_provapratica1);
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(area.getString(R.string.usuarionaologado), shadowOf(alerta).getMessage());
        // The button click only posts the navigation, so the main looper must be idled before the
        // login intent can be read.
        alerta.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TelaLogin.class.getName(), aberta(area));

        // Launching the practical exam directly without a stored student finishes it during setup.
        assertTrue(Robolectric.setupActivity(TelaProvaPratica.class).isFinishing());
    }

    @Test
    public void theoryExamLinks() {
        // Without a login each link carries only idCliente and idDispositivo, and the two pages
        // put them in opposite order.
        TelaProvaTeorica semLogin = Robolectric.setupActivity(TelaProvaTeorica.class);
        assertEquals(SERVIDOR + "simulado/simulado.php?idCliente=12&idDispositivo=AlunoTest", url(semLogin, R.id.btn_simulado1));
        assertEquals(SERVIDOR + "app/aulasTeoricas/aulasTeoricas.php?idDispositivo=AlunoTest&idCliente=12",
                url(semLogin, R.id.btn_escalateorica3));

        // After guardaAluno, idAluno=101 is added to the end of both links and the rest of each
        // query stays the same.
        guardaAluno();
        TelaProvaTeorica logado = Robolectric.setupActivity(TelaProvaTeorica.class);
        String simulado = url(logado, R.id.btn_simulado4);
        assertEquals(SERVIDOR + "simulado/simulado.php?idCliente=12&idDispositivo=AlunoTest&idAluno=101", simulado);
        assertEquals(SERVIDOR + "app/aulasTeoricas/aulasTeoricas.php?idDispositivo=AlunoTest&idCliente=12&idAluno=101",
                url(logado, R.id.btn_escalateorica4));

        // The simulado link is passed to TelaExibeWebView, which is expected to keep its WebView
        // as the second child of LinearLayout1 and load exactly that URL.
        TelaExibeWebView web = Robolectric.buildActivity(TelaExibeWebView.class,
                new Intent().putExtra("url", simulado)).setup().get();
        LinearLayout ll = (LinearLayout) web.findViewById(R.id.LinearLayout1);
        assertEquals(simulado, shadowOf((WebView) ll.getChildAt(1)).getLastLoadedUrl());

        // The RJ layout variant is only inflated, never shown, to check that it still declares
        // these button and toolbar ids.
        View rj = LayoutInflater.from(logado).inflate(R.layout.activity_tela_prova_teorica_rj, null);
        for (int id : new int[] {R.id.btn_simulado1, R.id.btn_simuladodetran1, R.id.btn_simuladodetran3,
                R.id.btn_simuladodetran4, R.id.btn_escalateorica1, R.id.tb_main}) {
            assertNotNull(rj.findViewById(id));
        }
    }

    @Test
    public void practicalExamLinks() {
        guardaAluno();
        TelaProvaPratica pratica = Robolectric.setupActivity(TelaProvaPratica.class);
        // The practical schedule link puts idAluno before idDispositivo and has no idCliente.
        assertEquals(SERVIDOR + "app/alunoAulas.php?idAluno=101&idDispositivo=AlunoTest",
                url(pratica, R.id.btn_escalapratica3));
        toca(pratica, R.id.btn_baliza4);
        assertEquals(TelaBaliza.class.getName(), aberta(pratica));

        // With the network off, the schedule tile shows the connect alert and starts nothing, so
        // getNextStartedActivity returns null.
        semRede();
        toca(pratica, R.id.btn_escalapratica1);
        assertEquals(pratica.getString(R.string.msn_conecte_se_a_internet_para_entrar),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, shadowOf(pratica).getNextStartedActivity());
    }

    @Test
    public void upClosesTheScreens() {
        guardaAluno();
        Intent comUrl = new Intent().putExtra("url", "http://driving-school-portal.example/");
        Activity[] telas = {Robolectric.setupActivity(TelaEspacodoAluno.class),
                Robolectric.setupActivity(TelaProvaTeorica.class), Robolectric.setupActivity(TelaProvaPratica.class),
                Robolectric.setupActivity(TelaFalecomDiretor.class), Robolectric.setupActivity(TelaCadastroPromocao.class),
                Robolectric.buildActivity(TelaExibeWebView.class, comUrl).setup().get(),
                Robolectric.buildActivity(TelaExibeNoticia.class, comUrl).setup().get()};
        for (Activity tela : telas) {
            // android.R.id.home is the up item, and every screen must finish on it. The class name
            // is the assertion message, so a failure names the screen.
            shadowOf(tela).clickMenuItem(android.R.id.home);
            assertTrue(tela.getClass().getSimpleName(), tela.isFinishing());
        }
    }
}
