/*
 * Displays the text passed in the starting Intent's "texto" extra in tvTexto, below the app
 * toolbar with its logo and up arrow.
 */
package br.com.evmevex.entreriosautoescola;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.evmevex.entreriosautoescola.util.PersonalToolbar;

public class TelaExibeTexto extends ActionBarActivity {

    String texto;
    private Toolbar mToolbar;
    private PersonalToolbar pToolBar;
    private TextView tvTexto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telaexibe_texto);
        // If the extra is absent this is null, and TextView.setText(null) shows empty text.
        texto = getIntent().getStringExtra("texto");

        //configuração do Toolbar
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setLogo(R.drawable.logo_topo_menu);
        pToolBar = new PersonalToolbar(mToolbar, this, "");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout1);

        tvTexto = (TextView)findViewById(R.id.tvTexto);

        tvTexto.setText(texto);
    }


}
