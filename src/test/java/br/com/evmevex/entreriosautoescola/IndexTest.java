package br.com.evmevex.entreriosautoescola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Test
    public void startClosesSplashAndOpensLogin() throws Exception {
        ActivityController<Index> controller = Robolectric.buildActivity(Index.class).setup();
        Index index = controller.get();

        long limite = System.currentTimeMillis() + 5000;
        Intent aberta = null;
        while (aberta == null && System.currentTimeMillis() < limite) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            aberta = shadowOf(index).getNextStartedActivity();
        }
        assertEquals(TelaLogin.class.getName(), aberta.getComponent().getClassName());
        assertTrue(index.isFinishing());
    }
}
