/*
 * Shows the student-area menu, with one group of views for the theory exam and one for the
 * practical exam, all using this activity as their click listener. A theory click opens
 * TelaProvaTeorica directly, while a practical click hands navigation to Usuario.entrar. onCreate
 * also applies a font from the app's assets to both labels and creates a UsuarioDAO bound to this
 * activity.
 */
package br.com.evmevex.entreriosautoescola;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.evmevex.entreriosautoescola.model.Usuario;
import br.com.evmevex.entreriosautoescola.model.UsuarioDAO;
import br.com.evmevex.entreriosautoescola.util.PersonalToolbar;

public class TelaEspacodoAluno extends ActionBarActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private SearchView searchView;
    private UsuarioDAO usuarioDAO;
    private Usuario usuarioLogado;
    private boolean usuarioEstaLogado;
    private PersonalToolbar pToolBar;
    Intent intent;
    ProgressDialog progress;
    private LinearLayout btn_provapratica1;
    private TextView btn_provapratica3;
    private ImageView btn_provapratica4;
    private LinearLayout btn_provateorica1;
    private TextView btn_provateorica3;
    private ImageView btn_provateorica4;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_espacodo_aluno);
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setLogo(R.drawable.logo_topo_menu);
        pToolBar = new PersonalToolbar(mToolbar, this, "");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface typeface;
        // One Typeface loaded from the assets folder is shared by both labels below.
        typeface = Typeface.createFromAsset(getAssets(), "fontes/fonte.otf");

        btn_provateorica3 = (TextView)findViewById(R.id.btn_provateorica3);
        btn_provateorica3.setOnClickListener(this);

        btn_provateorica4 = (ImageView)findViewById(R.id.btn_provateorica4);
        btn_provateorica4.setOnClickListener(this);

        btn_provateorica1 = (LinearLayout)findViewById(R.id.btn_provateorica1);
        btn_provateorica1.setOnClickListener(this);

        btn_provateorica3.setTypeface(typeface);


        btn_provapratica3 = (TextView)findViewById(R.id.btn_provapratica3);
        btn_provapratica3.setOnClickListener(this);

        btn_provapratica4 = (ImageView)findViewById(R.id.btn_provapratica4);
        btn_provapratica4.setOnClickListener(this);

        btn_provapratica1 = (LinearLayout)findViewById(R.id.btn_provapratica1);
        btn_provapratica1.setOnClickListener(this);

        btn_provapratica3.setTypeface(typeface);



        // The DAO gets this activity as its context; obter is called once at start-up and its
        // return value is not kept.
        usuarioDAO = new UsuarioDAO(TelaEspacodoAluno.this);
        usuarioDAO.obter();

    }

    @Override
    public void onClick(View v) {
        // Each group matches any of four ids, so a click on the container, label or icon all lead
        // to the same place.
        if(v.getId() == R.id.btn_provateorica1 || v.getId() == R.id.btn_provateorica2 || v.getId() == R.id.btn_provateorica3 || v.getId() == R.id.btn_provateorica4) {
            intent = new Intent(TelaEspacodoAluno.this, TelaProvaTeorica.class);
            startActivity(intent);
        }  else if(v.getId() == R.id.btn_provapratica1 || v.getId() == R.id.btn_provapratica2 || v.getId() == R.id.btn_provapratica3 || v.getId() == R.id.btn_provapratica4) {
            // Unlike the theory branch, the next screen is not started here; Usuario.entrar
            // receives this activity and both activity classes.
            Usuario.entrar(TelaEspacodoAluno.this, Tela1.class, TelaProvaPratica.class);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.index, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        // Home closes this screen; every item still reaches super afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.sobre) {
            startActivity(new Intent(TelaEspacodoAluno.this, TelaDesenvolvedor.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
