/*
 * Shows the promotion terms layout. The continuar click handler opens TelaCadastroPromocao and
 * then finishes this screen, so going back from the form skips the terms.
 */
package br.com.evmevex.entreriosautoescola;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class TermoPromocao extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termo_promocao);
    }

    public void continuar(View view) {
        startActivity(new Intent(this, TelaCadastroPromocao.class));
        finish();
    }
}
