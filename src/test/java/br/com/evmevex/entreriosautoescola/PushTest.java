/*
 * Robolectric tests for push notifications and the news page's JavaScript bridge. Starting Index
 * starts a poll, and each poll posts at most one notification. Its content intent opens
 * NotificationHandler, which reports the tap to ServidorEscola. It then opens a news page, shows
 * an image or opens a text screen, depending on the push. Polls and tap reports are awaited with
 * aguarda rather than assumed to be done.
 */
package br.com.evmevex.entreriosautoescola;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.evmevex.entreriosautoescola.service.NotificationHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import webservice.ServidorEscola;

public class PushTest extends TesteApp {

    /**
     * Both fields come from the Robolectric application, so notifications the app posts land in
     * this manager's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificacoes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Polls again through the broadcast that Index sends at the start. */
    private void consulta() {
        // Clearing first lets abre wait for exactly one notification from the new poll.
        notificacoes.cancelAll();
        app.sendBroadcast(new Intent(app.getString(R.string.nome_broad_cast_receiver)));
    }

    /** Waits for the notification, checks it and taps it open. */
    private NotificationHandler abre(String titulo, String texto) throws Exception {
        // Waits until exactly one notification exists, so index 0 is the new one.
        aguarda(() -> shadowOf(notificacoes).size() == 1);
        Notification n = shadowOf(notificacoes).getNotification(0);
        assertEquals(titulo, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(texto, n.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent wrapped in the PendingIntent. Replaying it into
        // NotificationHandler stands in for the user's tap.
        Intent toque = shadowOf(n.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(NotificationHandler.class, toque).setup().get();
    }

    private static void clicou(String idPush) throws Exception {
        // Waits until the newest recorded push action has this id, because the tap report arrives
        // later. Then it checks that the action is a CLIQUE from this device.
        aguarda(() -> ServidorEscola.acoesPush.size() > 0 && ServidorEscola.acoesPush
                .get(ServidorEscola.acoesPush.size() - 1)[2].equals(idPush));
        assertArrayEquals(new String[] {"CLIQUE", "PushTest", idPush},
                ServidorEscola.acoesPush.get(ServidorEscola.acoesPush.size() - 1));
    }

    @Test
    public void startPollsPushesAndTheirTapsOpenTheirContent() throws Exception {
        Robolectric.setupActivity(Index.class);
        NotificationHandler noticia = abre("Nova dica no app", "Veja como se preparar para a prova pratica.");
        clicou("31");
        Intent aberta = proximaTela(noticia);
        assertEquals(TelaExibeNoticia.class.getName(), aberta.getComponent().getClassName());
        // A news push opens TelaExibeNoticia with a url that ends in its push id.
        assertEquals("http://driving-school-portal.example/noticias/31", aberta.getStringExtra("url"));

        consulta();
        NotificationHandler imagem = abre("Promocao de aulas", "Toque para ver a promocao.");
        clicou("32");
        ImageView imageView = (ImageView) imagem.findViewById(R.id.imageViewNotification);
        aguarda(() -> imageView.getDrawable() instanceof BitmapDrawable);
        // The image is scaled to the screen width with half that height, for example 480 wide and
        // 240 high.
        int largura = imagem.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(largura, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
        assertEquals(largura / 2, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getHeight());
        // Tapping the image opens a link-registration URL that carries the device id and the push
        // id.
        imageView.performClick();
        assertEquals("http://api.example/framework/webservice/app/pushs/registraLinkPush.php?idDispositivo=PushTest"
                + "&clientes_pushs_id=32", shadowOf(imagem).getNextStartedActivity().getStringExtra("url"));

        consulta();
        NotificationHandler texto = abre("Aviso", "A escala de dezembro foi publicada.");
        clicou("33");
        aberta = proximaTela(texto);
        // A text push opens TelaExibeTexto with the message passed in the intent.
        TelaExibeTexto tela = Robolectric.buildActivity(TelaExibeTexto.class, aberta).setup().get();
        assertEquals("As aulas praticas de dezembro comecam no dia 2.",
                ((TextView) tela.findViewById(R.id.tvTexto)).getText().toString());

        consulta();
        // The fourth poll should yield nothing. The loop idles the main looper for about 500 ms so
        // that a late notification would still be counted.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, shadowOf(notificacoes).size());
    }

    @Test
    public void newsBridgeDialsControlsLoadingAndHoldsBackInTheGallery() throws Exception {
        TelaExibeNoticia tela = Robolectric.buildActivity(TelaExibeNoticia.class,
                new Intent().putExtra("url", "http://driving-school-portal.example/noticias/31")).setup().get();
        // The page calls the bridge on a thread of its own.
        Dialog carregando = ShadowDialog.getLatestDialog();
        // The page calls the bridge from a thread other than the main one, so the dialog changes
        // must be posted there. After idling, the first loading dialog is closed and a different
        // one is showing.
        Thread ponte = new Thread(() -> {
            tela.controlaCarregamento("fechou");
            tela.controlaCarregamento("abriu");
        });
        ponte.start();
        ponte.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(carregando.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != carregando && ShadowDialog.getLatestDialog().isShowing());

        // ligacao opens the dialer with a tel: URI and does not place the call.
        tela.ligacao("3232510000");
        Intent discagem = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, discagem.getAction());
        assertEquals("tel:3232510000", discagem.getDataString());

        // While the gallery is open, back is swallowed; once it is closed, back finishes the
        // screen.
        tela.galeria("abriu");
        tela.onBackPressed();
        assertFalse(tela.isFinishing());
        tela.galeria("fechou");
        tela.onBackPressed();
        assertTrue(tela.isFinishing());
    }
}
