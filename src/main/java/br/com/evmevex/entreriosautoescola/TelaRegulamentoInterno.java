/*
 * Puts texto_regulamento into the intent's "texto" extra before TelaExibeTexto.onCreate runs, so
 * the parent screen shows it.
 */
package br.com.evmevex.entreriosautoescola;

import android.os.Bundle;

public class TelaRegulamentoInterno extends TelaExibeTexto {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("texto", getString(R.string.texto_regulamento));
        super.onCreate(savedInstanceState);
    }
}
