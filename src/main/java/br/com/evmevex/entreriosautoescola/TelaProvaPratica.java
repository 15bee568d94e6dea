/*
 * Menu screen for the practical exam, offering two options: the student's practical lesson
 * schedule shown in TelaExibeWebView, or the TelaBaliza screen. onCreate requires a student record
 * in local storage and finishes immediately if there is none. It builds the schedule URL once from
 * the student id and the device id, and onClick routes taps by view id. The toolbar's up arrow
 * closes the screen, and the "sobre" menu item opens TelaDesenvolvedor.
 */
package br.com.evmevex.entreriosautoescola;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.evmevex.entreriosautoescola.model.Usuario;
import br.com.evmevex.entreriosautoescola.model.UsuarioDAO;
import br.com.evmevex.entreriosautoescola.util.Functions;
import br.com.evmevex.entreriosautoescola.util.PersonalToolbar;

public class TelaProvaPratica extends ActionBarActivity implements View.OnClickListener {
    /**
     * Each option is made of a container (1), a text (3) and an icon (4), all registered to the
     * same listener, so a tap on any part triggers the option. onClick also accepts ids ending in
     * 2, but no such view is registered here.
     */
    private LinearLayout btn_escalapratica1;
    private TextView btn_escalapratica3;
    private ImageView btn_escalapratica4;
    private LinearLayout btn_baliza1;
    private TextView btn_baliza3;
    private ImageView btn_baliza4;
    private PersonalToolbar pToolBar;
    Intent intent;
    private Usuario usuario;
    private UsuarioDAO usuarioDAO;
    private String idDispositivo;
    /**
     * Built once in onCreate and reused on every tap, so it reflects the student stored when the
     * screen opened.
     */
    private String urlAulasPraticas;
    private Toolbar mToolbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_prova_pratica);

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setLogo(R.drawable.logo_topo_menu);
        pToolBar = new PersonalToolbar(mToolbar, this, "");

        setSupportActionBar(mToolbar);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Buscando dados do aluno logado
        usuarioDAO = new UsuarioDAO(this);
        usuario = usuarioDAO.obter();

        // Verificar se ja esta logado
        if (usuario == null) {
            // The return stops the view wiring and also keeps the URL building below from
            // dereferencing a null student.
            finish();
            return;
        }

        // ----------------------------------------------------------------------------------------
        // Dados para a url do link da tela de prova pratica
        TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getDeviceId can return null, for example on a device without telephony, and string
        // concatenation then writes the text "null" into the URL.
        idDispositivo = tManager.getDeviceId();
        // For example, student id 12 and device id D give
        // ...alunoAulas.php?idAluno=12&idDispositivo=D.
        urlAulasPraticas = "http://servidor-app.example/framework/webservice/app/alunoAulas.php?idAluno="+usuario.getId()+"&idDispositivo="+idDispositivo;
        // ----------------------------------------------------------------------------------------

        Typeface font = Typeface.createFromAsset(getAssets(), "fontes/fonte.otf");

        btn_escalapratica3 = (TextView) findViewById(R.id.btn_escalapratica3);
        btn_escalapratica3.setOnClickListener(this);

        btn_escalapratica4 = (ImageView) findViewById(R.id.btn_escalapratica4);
        btn_escalapratica4.setOnClickListener(this);

        btn_escalapratica1 = (LinearLayout) findViewById(R.id.btn_escalapratica1);
        btn_escalapratica1.setOnClickListener(this);

        btn_escalapratica3.setTypeface(font);

        btn_baliza3 = (TextView) findViewById(R.id.btn_baliza3);
        btn_baliza3.setOnClickListener(this);

        btn_baliza4 = (ImageView) findViewById(R.id.btn_baliza4);
        btn_baliza4.setOnClickListener(this);

        btn_baliza1 = (LinearLayout) findViewById(R.id.btn_baliza1);
        btn_baliza1.setOnClickListener(this);

        btn_baliza3.setTypeface(font);
    }

    public void onClick(View v) {
        if ((v.getId() == R.id.btn_escalapratica1) || (v.getId() == R.id.btn_escalapratica2)
                || (v.getId() == R.id.btn_escalapratica3) || (v.getId() == R.id.btn_escalapratica4)) {

            // The schedule needs a connection. When offline, the alert only closes itself and this
            // screen stays open.
            if (Functions.verificaConexao(this)) {
                Intent intentAulas = new Intent(this, TelaExibeWebView.class);
                Bundle params = new Bundle();

                params.putString("url", urlAulasPraticas);

                intentAulas.putExtras(params);
                // This screen is not finished here, so pressing back returns to this menu.
                startActivity(intentAulas);

            } else {
                AlertDialog.Builder alertaSemInternet = new AlertDialog.Builder(this);
                alertaSemInternet.setTitle(getResources().getString(R.string.msn_sem_conexao));
                alertaSemInternet.setMessage(getResources().getString(
                        R.string.msn_conecte_se_a_internet_para_entrar));
                alertaSemInternet.setNeutralButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertaSemInternet.show();
            }
        } else if ((v.getId() == R.id.btn_baliza1) || (v.getId() == R.id.btn_baliza2)
                || (v.getId() == R.id.btn_baliza3) || (v.getId() == R.id.btn_baliza4)) {
            // TelaBaliza is opened without any connection check.
            intent = new Intent(this, TelaBaliza.class);
            startActivity(intent);

        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.index, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // There is no break here, so after finish the code still checks for "sobre" and then
            // calls the superclass.
            case android.R.id.home:
                finish();
        }

        int id = item.getItemId();
        if (id == R.id.sobre) {
            startActivity(new Intent(this, TelaDesenvolvedor.class));
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

}
