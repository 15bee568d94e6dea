/*
 * Robolectric tests for the two home menus, Tela1 and Tela1Promocao, their navigation drawer, and
 * the plain text screens. tile finds each tile's view ids by reflection on R.id and checks the
 * intent that was started. The drawer tests press the toolbar's navigation button and click
 * adapter rows. They check that the second row finishes the menu and empties the student and
 * instructor stores.
 */
package br.com.evmevex.entreriosautoescola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import br.com.evmevex.entreriosautoescola.model.Instrutor;
import br.com.evmevex.entreriosautoescola.model.InstrutorDAO;
import br.com.evmevex.entreriosautoescola.model.UsuarioDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends TesteApp {

    /** Taps a tile's frame, label and icon (ids X1, X3, X4) and checks that each opens the screen. */
    private static void tile(Activity menu, String nome, Class<?> tela, String url) throws Exception {
        // The field name is built as btn_<nome><part>, so a tile that lacks a part fails with
        // NoSuchFieldException rather than an assertion.
        for (String parte : new String[] {"1", "3", "4"}) {
            toca(menu, R.id.class.getField("btn_" + nome + parte).getInt(null));
            Intent intent = shadowOf(menu).getNextStartedActivity();
            // The tile name is the assertion message. url is null for tiles whose intent has no
            // url extra.
            assertEquals(nome, tela.getName(), intent.getComponent().getClassName());
            assertEquals(nome, url, intent.getStringExtra("url"));
        }
    }

    /**
     * Tiles that both menus share. The web tiles are expected to pass their URL string resource.
     */
    private static void tilesComuns(Activity menu) throws Exception {
        tile(menu, "aempresa", TelaAEmpresa.class, null);
        tile(menu, "frota", TelaFrota.class, null);
        tile(menu, "dicasuteis", TelaNoticias.class, null);
        tile(menu, "informacoesuteis", TelaRegulamentoInterno.class, null);
        tile(menu, "falecomdiretor", TelaFalecomDiretor.class, null);
        tile(menu, "fanpage", TelaExibeWebView.class, menu.getString(R.string.urlface));
        tile(menu, "detran", TelaExibeWebView.class, menu.getString(R.string.urldetran));
    }

    @Test
    public void promotionMenuTilesOpenTheirScreens() throws Exception {
        Tela1Promocao menu = Robolectric.setupActivity(Tela1Promocao.class);
        tilesComuns(menu);
        tile(menu, "instagram", TelaExibeWebView.class, menu.getString(R.string.urlinstagram));
        tile(menu, "promocao", TermoPromocao.class, null);

        // Without a stored student, the student-area tile gives the same refusal that
        // Usuario.entrar produces: an alert and a toast with the same text, and OK leads to login.
        toca(menu, R.id.btn_espacodoaluno1);
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.usuarionaologado), shadowOf(alerta).getMessage());
        assertEquals(menu.getString(R.string.usuarionaologado), ShadowToast.getTextOfLatestToast());
        alerta.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TelaLogin.class.getName(), aberta(menu));

        // Once a student is stored, every part of the tile opens TelaEspacodoAluno.
        guardaAluno();
        tile(menu, "espacodoaluno", TelaEspacodoAluno.class, null);
    }

    @Test
    public void mainMenuTilesOpenTheirScreens() throws Exception {
        Tela1 menu = Robolectric.setupActivity(Tela1.class);
        tilesComuns(menu);
        tile(menu, "espacodoaluno", TelaEspacodoAluno.class, null);

        // sobre is an options-menu item, so it is clicked through the shadow rather than through a
        // view.
        shadowOf(menu).clickMenuItem(R.id.sobre);
        assertEquals(TelaDesenvolvedor.class.getName(), aberta(menu));
    }

    /**
     * Clicks each ImageButton in the toolbar, where the navigation icon sits. It then takes the
     * last child of the content frame as the drawer panel and the panel's second child as the
     * list, so it depends on that view order.
     */
    private static ListView abreDrawer(Activity menu) {
        Toolbar toolbar = (Toolbar) menu.findViewById(R.id.tb_main);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        ViewGroup conteudo = (ViewGroup) menu.findViewById(android.R.id.content);
        ViewGroup painel = (ViewGroup) conteudo.getChildAt(conteudo.getChildCount() - 1);
        assertEquals(View.VISIBLE, painel.getVisibility());
        return (ListView) painel.getChildAt(1);
    }

    private static void clica(ListView lista, int posicao) {
        // Builds the row view from the adapter so the listener gets a real view, with the position
        // and the id both equal to posicao.
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
    }

    @Test
    public void welcomeAndDrawerLoginAndSair() throws Exception {
        guardaAluno();
        Instrutor instrutor = new Instrutor();
        instrutor.setId(7);
        new InstrutorDAO(RuntimeEnvironment.getApplication()).inserir(instrutor);

        Tela1Promocao menu = Robolectric.setupActivity(Tela1Promocao.class);
        // The welcome toast carries only the first word of the stored name.
        assertEquals("Bem vindo, Maria", ShadowToast.getTextOfLatestToast());

        ListView lista = abreDrawer(menu);
        // With someone logged in, the drawer has two rows: the first opens login and the second
        // reads Sair.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("Sair", ((TextView) lista.getAdapter().getView(1, null, lista)).getText().toString());
        clica(lista, 0);
        assertEquals(TelaLogin.class.getName(), aberta(menu));

        // A long click only reports its position in a toast.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 1, 1);
        assertEquals("onItemLongClick: 1", ShadowToast.getTextOfLatestToast());

        // Sair finishes the menu and leaves both the student store and the instructor store empty.
        clica(abreDrawer(menu), 1);
        assertTrue(menu.isFinishing());
        assertNull(new UsuarioDAO(menu).obter());
        assertNull(new InstrutorDAO(menu).obter());

        Tela1 tela1 = Robolectric.setupActivity(Tela1.class);
        clica(abreDrawer(tela1), 1);
        assertTrue(tela1.isFinishing());
    }

    @Test
    public void contentScreensShowTheirText() {
        // The two arrays are paired by index, so their orders must match.
        Class<?>[] telas = {TelaAEmpresa.class, TelaFrota.class, TelaNoticias.class, TelaRegulamentoInterno.class,
                TelaBaliza.class, TelaDesenvolvedor.class};
        int[] textos = {R.string.texto_aempresa, R.string.texto_frota, R.string.texto_noticias, R.string.texto_regulamento,
                R.string.texto_baliza, R.string.texto_desenvolvedor};
        for (int i = 0; i < telas.length; i++) {
            Activity tela = (Activity) Robolectric.setupActivity((Class<? extends Activity>) telas[i]);
            assertEquals(tela.getString(textos[i]), ((TextView) tela.findViewById(R.id.tvTexto)).getText().toString());
        }
    }
}
