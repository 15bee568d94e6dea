/*
 * Puts texto_frota into the "texto" extra before the parent onCreate runs, so that string is what
 * the parent screen shows.
 */
package br.com.evmevex.entreriosautoescola;

import android.os.Bundle;

public class TelaFrota extends TelaExibeTexto {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("texto", getString(R.string.texto_frota));
        super.onCreate(savedInstanceState);
    }
}
