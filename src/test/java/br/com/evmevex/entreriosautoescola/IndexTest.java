/*
 * Checks the splash screen. After setup it has started TelaLogin and is finishing. The intent it
 * started can itself launch a working login screen that contains the login field.
 */
package br.com.evmevex.entreriosautoescola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IndexTest extends TesteApp {

    @Test
    public void startClosesSplashAndOpensLogin() throws Exception {
        Index index = Robolectric.setupActivity(Index.class);

        Intent aberta = proximaTela(index);
        assertEquals(TelaLogin.class.getName(), aberta.getComponent().getClassName());
        assertTrue(index.isFinishing());
        TelaLogin login = Robolectric.buildActivity(TelaLogin.class, aberta).setup().get();
        assertNotNull(login.findViewById(R.id.TelaLoginTVLogin));
    }
}
