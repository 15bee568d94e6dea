/*
 * Menu screen for the theory exam, with options that open web pages in TelaExibeWebView: a
 * simulated test, the class schedule and, only in the "rj" layout, an external simulated-test
 * site. onCreate builds the simulated-test and schedule URLs from the device id and the company
 * id. When a stored student exists, the student's data is added to both URLs. It then chooses the
 * layout from a state-code resource, wires the listeners for that layout, and sets up the toolbar.
 * Unlike TelaProvaPratica, a logged-in student is optional here, and onClick opens pages without
 * checking the connection.
 */
package br.com.evmevex.entreriosautoescola;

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
import br.com.evmevex.entreriosautoescola.util.PersonalToolbar;

public class TelaProvaTeorica extends ActionBarActivity implements View.OnClickListener {
    private LinearLayout btn_simulado1;
    private TextView btn_simulado3;
    private ImageView btn_simulado4;
    private LinearLayout btn_simuladodetran1;
    private TextView btn_simuladodetran3;
    private ImageView btn_simuladodetran4;
    /**
     * As in the other option groups, suffix 1 is the container, 3 the text and 4 the icon, and all
     * three share this activity's listener.
     */
    private LinearLayout btn_escalateorica1;
    private TextView btn_escalateorica3;
    private ImageView btn_escalateorica4;
    Intent intent;
    private Toolbar mToolbar;
    private String idDispositivo;
    private String urlGradeTeorica;
    /**
     * Both URLs are fixed in onCreate, so a login made after this screen opens is not reflected
     * until it is created again.
     */
    private String urlSimulado;
    private Usuario usuarioLogado;
    private UsuarioDAO usuarioDAO;
    private boolean usuarioEstaLogado;
    private PersonalToolbar pToolBar;

    /**
     * Resources, assets, the telephony service and local storage are all read before
     * super.onCreate. super.onCreate then runs inside each layout branch, immediately before
     * setContentView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Buscando dados do aluno logado
        UsuarioDAO usuarioDAO = new UsuarioDAO(this);
        usuarioLogado = usuarioDAO.obter();

        // Verificar se ja esta logado
        usuarioEstaLogado = (usuarioLogado != null);

        // Exibir o Layout correto para o Estado correto
        String idestado = getResources().getString(R.string.id_codigoestado);

        // Loaded once and applied only to the text views of the chosen layout.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontes/fonte.otf");

        // ----------------------------------------------------------------------------------------
        // Dados para a url do link da tela de grade teorica de aulas
        // Preparar parametros para a url de aula teoricas
        TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        idDispositivo = tManager.getDeviceId();
        // For example, company id E and device id D give
        // ...simulado.php?idCliente=E&idDispositivo=D, with &idAluno=N appended when a student is
        // stored.
        urlSimulado = "http://servidor-app.example/framework/webservice/simulado/simulado.php?idCliente=" + getResources().getString(R.string.id_empresa);
        urlSimulado += "&idDispositivo=" + idDispositivo;

        urlGradeTeorica = "http://servidor-app.example/framework/webservice/app/aulasTeoricas/aulasTeoricas.php?idDispositivo=" + idDispositivo;

        // When a student is logged in, the schedule uses that student's client id rather than the
        // resource's company id, and both URLs gain idAluno. When no one is logged in, only the
        // schedule gets a client id, taken from resources.
        if (usuarioEstaLogado) {
            urlGradeTeorica += "&idCliente=" + usuarioLogado.getId_Cliente();
            urlGradeTeorica += "&idAluno=" + usuarioLogado.getId();
            urlSimulado += "&idAluno=" + usuarioLogado.getId();
        } else {
            urlGradeTeorica += "&idCliente=" + getResources().getString(R.string.id_empresa);
        }
        // ----------------------------------------------------------------------------------------

        // "mg" e todo estado sem layout proprio usam o layout padrao; so "rj" tem o seu
        if (!idestado.equals("rj")) {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tela_prova_teorica);


            // The default layout wires only the simulated-test and schedule groups, so the
            // btn_simuladodetran fields stay null on this branch.
            btn_simulado3 = (TextView) findViewById(R.id.btn_simulado3);
            btn_simulado3.setOnClickListener(this);

            btn_simulado4 = (ImageView) findViewById(R.id.btn_simulado4);
            btn_simulado4.setOnClickListener(this);

            btn_simulado1 = (LinearLayout) findViewById(R.id.btn_simulado1);
            btn_simulado1.setOnClickListener(this);

            btn_simulado3.setTypeface(font);


            btn_escalateorica3 = (TextView) findViewById(R.id.btn_escalateorica3);
            btn_escalateorica3.setOnClickListener(this);

            btn_escalateorica4 = (ImageView) findViewById(R.id.btn_escalateorica4);
            btn_escalateorica4.setOnClickListener(this);

            btn_escalateorica1 = (LinearLayout) findViewById(R.id.btn_escalateorica1);
            btn_escalateorica1.setOnClickListener(this);

            btn_escalateorica3.setTypeface(font);

        } else {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tela_prova_teorica_rj);

            btn_simulado3 = (TextView) findViewById(R.id.btn_simulado3);
            btn_simulado3.setOnClickListener(this);

            btn_simulado4 = (ImageView) findViewById(R.id.btn_simulado4);
            btn_simulado4.setOnClickListener(this);

            btn_simulado1 = (LinearLayout) findViewById(R.id.btn_simulado1);
            btn_simulado1.setOnClickListener(this);

            btn_simulado3.setTypeface(font);


            // Only the "rj" layout provides and wires these external simulated-test views.
            btn_simuladodetran3 = (TextView) findViewById(R.id.btn_simuladodetran3);
            btn_simuladodetran3.setOnClickListener(this);

            btn_simuladodetran4 = (ImageView) findViewById(R.id.btn_simuladodetran4);
            btn_simuladodetran4.setOnClickListener(this);

            btn_simuladodetran1 = (LinearLayout) findViewById(R.id.btn_simuladodetran1);
            btn_simuladodetran1.setOnClickListener(this);

            btn_simuladodetran3.setTypeface(font);

            btn_escalateorica3 = (TextView) findViewById(R.id.btn_escalateorica3);
            btn_escalateorica3.setOnClickListener(this);

            btn_escalateorica4 = (ImageView) findViewById(R.id.btn_escalateorica4);
            btn_escalateorica4.setOnClickListener(this);

            btn_escalateorica1 = (LinearLayout) findViewById(R.id.btn_escalateorica1);
            btn_escalateorica1.setOnClickListener(this);

            btn_escalateorica3.setTypeface(font);


        }

        // Runs after setContentView on both branches, so whichever layout is chosen must contain
        // tb_main.
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        // The empty title leaves only the logo visible in the toolbar.
        mToolbar.setTitle("");
        mToolbar.setLogo(R.drawable.logo_topo_menu);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Each group picks its URL and opens TelaExibeWebView without finishing this screen, so
     * pressing back returns here.
     */
    public void onClick(View v) {
        if ((v.getId() == R.id.btn_simulado1) || (v.getId() == R.id.btn_simulado2)
                || (v.getId() == R.id.btn_simulado3) || (v.getId() == R.id.btn_simulado4)) {

            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            params.putString("url", urlSimulado);
            intent.putExtras(params);
            startActivity(intent);
        } else if ((v.getId() == R.id.btn_simuladodetran1) || (v.getId() == R.id.btn_simuladodetran2)
                || (v.getId() == R.id.btn_simuladodetran3) || (v.getId() == R.id.btn_simuladodetran4)) {

            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            // A fixed address that does not depend on the student, the device or the company id.
            String url = "http://simulado.detran.rj.gov.br/";
            params.putString("url", url);
            intent.putExtras(params);
            startActivity(intent);
        } else if ((v.getId() == R.id.btn_escalateorica1) || (v.getId() == R.id.btn_escalateorica2)
                || (v.getId() == R.id.btn_escalateorica3) || (v.getId() == R.id.btn_escalateorica4)) {

            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            params.putString("url", urlGradeTeorica);
            intent.putExtras(params);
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
            // There is no break here, so after finish the code still checks for "sobre" and
            // returns the superclass result.
            case android.R.id.home:
                finish();

        }

        int id = item.getItemId();
        if (id == R.id.sobre) {
            startActivity(new Intent(this, TelaDesenvolvedor.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
