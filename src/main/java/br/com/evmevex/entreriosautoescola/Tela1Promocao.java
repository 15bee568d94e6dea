/*
 * Shows the app's main menu screen and sends each tap to another screen. onCreate reads the stored
 * user, attaches every menu button's label, icon and container to the single onClick handler, and
 * builds a left navigation drawer with two items. onClick maps the tapped view's id to the
 * activity it starts, and passes a "url" extra to the web view screen for the three external
 * links. The drawer click listener handles login and logout, then swaps item icons through
 * getCorrectDrawerIcon and remembers the tapped position in mPositionClicked. The logged-in flag
 * is set once in onCreate and read later by entrar.
 */
package br.com.evmevex.entreriosautoescola;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evmevex.entreriosautoescola.model.InstrutorDAO;
import br.com.evmevex.entreriosautoescola.model.Usuario;
import br.com.evmevex.entreriosautoescola.model.UsuarioDAO;
import br.com.evmevex.entreriosautoescola.util.Crypt;
import br.com.evmevex.entreriosautoescola.util.Functions;
import br.com.evmevex.entreriosautoescola.util.PersonalToolbar;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Implements View.OnClickListener so that one onClick method serves all thirty button views
 * registered in onCreate: ten buttons with three views each.
 */
public class Tela1Promocao extends ActionBarActivity implements View.OnClickListener {
    /**
     * Overwritten by each navigating branch of onClick just before that branch starts it.
     */
    Intent intent;
    private Toolbar mToolbar;
    /**
     * Each button is three views with the suffixes 3 (label text), 4 (icon) and 1 (enclosing
     * layout), so a tap anywhere on the button reaches onClick.
     */
    private TextView btn_espacodoaluno3;
    private ImageView btn_espacodoaluno4;
    private LinearLayout btn_espacodoaluno1;
    private TextView btn_aempresa3;
    private ImageView btn_aempresa4;
    private LinearLayout btn_aempresa1;
    private TextView btn_frota3;
    private ImageView btn_frota4;
    private LinearLayout btn_frota1;
    private TextView btn_fanpage3;
    private ImageView btn_fanpage4;
    private LinearLayout btn_fanpage1;
    private TextView btn_dicasuteis3;
    private ImageView btn_dicasuteis4;
    private LinearLayout btn_dicasuteis1;
    private TextView btn_detran3;
    private ImageView btn_detran4;
    private LinearLayout btn_detran1;
    private TextView btn_falecomdiretor3;
    private ImageView btn_falecomdiretor4;
    private LinearLayout btn_falecomdiretor1;
    private TextView btn_informacoesuteis3;
    private ImageView btn_informacoesuteis4;
    private LinearLayout btn_informacoesuteis1;
    private TextView btn_instagram3;
    private ImageView btn_instagram4;
    private LinearLayout btn_instagram1;
    private TextView btn_promocao3;
    private ImageView btn_promocao4;
    private LinearLayout btn_promocao1;
    /**
     * Set only in onCreate from whether UsuarioDAO.obter returned a user. It is not refreshed when
     * the user logs in from another screen while this activity stays alive.
     */
    private boolean usuarioEstaLogado;
    private Usuario usuarioLogado;
    private UsuarioDAO usuarioDAO;
    private PersonalToolbar pToolBar;
    private AccountHeader.Result headerNavigationLeft = null;
    private Drawer.Result navigationDrawerLeft = null;
    /**
     * Drawer position of the previous click. It starts at the int default of 0, so the first click
     * resets item 0 to its unselected icon.
     */
    private int mPositionClicked;

    /**
     * Created only when a user is logged in and stays null otherwise.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below, or those lookups return null and the
        // listener and typeface calls fail.
        setContentView(R.layout.activity_tela1_promocao);


        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle("");  //deixa o titulo da toolbar sem nenhum nome
        // Registers the toolbar as the action bar before the drawer below is attached to it with
        // withToolbar.
        setSupportActionBar(mToolbar);

        // Usuário
        UsuarioDAO usuarioDAO = new UsuarioDAO(Tela1Promocao.this);
        // A null result is what marks the visitor as logged out for the rest of this activity.
        usuarioLogado = usuarioDAO.obter();
        usuarioEstaLogado = (usuarioLogado != null);

        if (usuarioEstaLogado) {
            try {
                // Logs the SHA-1 of the user id's decimal string. Either hashing exception is only
                // printed, so the screen still loads.
                Log.i("Tela1", "Id Sha1: " + Crypt.sha1(String.valueOf(usuarioLogado.getId())));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            progress = new ProgressDialog(this);
            // Greets the user by first name only, through Functions.primeiroNome.
            Functions.exibeToast(this, "Bem vindo, " + Functions.primeiroNome(usuarioLogado.getNome()));
        }

        // Loaded once and applied to every button label below. createFromAsset throws if the font
        // asset is missing, which would stop onCreate here.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontes/fonte.otf");

        // Btn A empresa
        btn_aempresa3 = (TextView) findViewById(R.id.btn_aempresa3);
        // All three views of a button share this listener, and onClick tells them apart only by
        // view id. The other button groups below follow the same pattern.
        btn_aempresa3.setOnClickListener(this);
        btn_aempresa4 = (ImageView) findViewById(R.id.btn_aempresa4);
        btn_aempresa4.setOnClickListener(this);
        btn_aempresa1 = (LinearLayout) findViewById(R.id.btn_aempresa1);
        btn_aempresa1.setOnClickListener(this);
        btn_aempresa3.setTypeface(typeface);
        // Fim A. empresa

        // Btn Espaco do aluno
        btn_espacodoaluno3 = (TextView) findViewById(R.id.btn_espacodoaluno3);
        btn_espacodoaluno3.setOnClickListener(this);
        btn_espacodoaluno4 = (ImageView) findViewById(R.id.btn_espacodoaluno4);
        btn_espacodoaluno4.setOnClickListener(this);
        btn_espacodoaluno1 = (LinearLayout) findViewById(R.id.btn_espacodoaluno1);
        btn_espacodoaluno1.setOnClickListener(this);
        btn_espacodoaluno3.setTypeface(typeface);
        // Fim Espaco do aluno

        // Btn Frota
        btn_frota3 = (TextView) findViewById(R.id.btn_frota3);
        btn_frota3.setOnClickListener(this);
        btn_frota4 = (ImageView) findViewById(R.id.btn_frota4);
        btn_frota4.setOnClickListener(this);
        btn_frota1 = (LinearLayout) findViewById(R.id.btn_frota1);
        btn_frota1.setOnClickListener(this);
        btn_frota3.setTypeface(typeface);
        // Fim dos Botoes Frota

        // Btn Fanpage
        btn_fanpage3 = (TextView) findViewById(R.id.btn_fanpage3);
        btn_fanpage3.setOnClickListener(this);
        btn_fanpage4 = (ImageView) findViewById(R.id.btn_fanpage4);
        btn_fanpage4.setOnClickListener(this);
        btn_fanpage1 = (LinearLayout) findViewById(R.id.btn_fanpage1);
        btn_fanpage1.setOnClickListener(this);
        btn_fanpage3.setTypeface(typeface);
        // Fim btn Fanpage

        // Btn Fale com diretor
        btn_falecomdiretor3 = (TextView) findViewById(R.id.btn_falecomdiretor3);
        btn_falecomdiretor3.setOnClickListener(this);
        btn_falecomdiretor4 = (ImageView) findViewById(R.id.btn_falecomdiretor4);
        btn_falecomdiretor4.setOnClickListener(this);
        btn_falecomdiretor1 = (LinearLayout) findViewById(R.id.btn_falecomdiretor1);
        btn_falecomdiretor1.setOnClickListener(this);
        btn_falecomdiretor3.setTypeface(typeface);
        // Fim fale com diretor

        // Btn dicas uteis
        btn_dicasuteis3 = (TextView) findViewById(R.id.btn_dicasuteis3);
        btn_dicasuteis3.setOnClickListener(this);
        btn_dicasuteis4 = (ImageView) findViewById(R.id.btn_dicasuteis4);
        btn_dicasuteis4.setOnClickListener(this);
        btn_dicasuteis1 = (LinearLayout) findViewById(R.id.btn_dicasuteis1);
        btn_dicasuteis1.setOnClickListener(this);
        btn_dicasuteis3.setTypeface(typeface);
        // Fim dicas uteis

        // Btn informacoes uteis
        btn_informacoesuteis3 = (TextView) findViewById(R.id.btn_informacoesuteis3);
        btn_informacoesuteis3.setOnClickListener(this);
        btn_informacoesuteis4 = (ImageView) findViewById(R.id.btn_informacoesuteis4);
        btn_informacoesuteis4.setOnClickListener(this);
        btn_informacoesuteis1 = (LinearLayout) findViewById(R.id.btn_informacoesuteis1);
        btn_informacoesuteis1.setOnClickListener(this);
        btn_informacoesuteis3.setTypeface(typeface);
        // Fim informacoes uteis

        // Btn instagram
        btn_instagram3 = (TextView) findViewById(R.id.btn_instagram3);
        btn_instagram3.setOnClickListener(this);
        btn_instagram4 = (ImageView) findViewById(R.id.btn_instagram4);
        btn_instagram4.setOnClickListener(this);
        btn_instagram1 = (LinearLayout) findViewById(R.id.btn_instagram1);
        btn_instagram1.setOnClickListener(this);
        btn_instagram3.setTypeface(typeface);
        // Fim instagram

        // Btn promocao
        btn_promocao3 = (TextView) findViewById(R.id.btn_promocao3);
        btn_promocao3.setOnClickListener(this);
        btn_promocao4 = (ImageView) findViewById(R.id.btn_promocao4);
        btn_promocao4.setOnClickListener(this);
        btn_promocao1 = (LinearLayout) findViewById(R.id.btn_promocao1);
        btn_promocao1.setOnClickListener(this);
        btn_promocao3.setTypeface(typeface);
        // Fim promocao


        // Btn detran
        btn_detran3 = (TextView) findViewById(R.id.btn_detran3);
        btn_detran3.setOnClickListener(this);
        btn_detran4 = (ImageView) findViewById(R.id.btn_detran4);
        btn_detran4.setOnClickListener(this);
        btn_detran1 = (LinearLayout) findViewById(R.id.btn_detran1);
        btn_detran1.setOnClickListener(this);
        btn_detran3.setTypeface(typeface);
        // Fim detran

        //Negocio do drawer menu left
        headerNavigationLeft = new AccountHeader().withActivity(this).withCompactStyle(false)
                .withSavedInstance(savedInstanceState).withThreeSmallProfileImages(true)
                .withHeaderBackground(R.drawable.topo_menu).build();

        // Passing savedInstanceState lets the drawer restore its state after the activity is
        // recreated. withSelectedItem(0) starts with the first position selected, and the toggle
        // ties the drawer to the toolbar's home icon.
        navigationDrawerLeft = new Drawer()
                .withActivity(this)
                .withToolbar(mToolbar)
                .withDisplayBelowToolbar(false)
                .withActionBarDrawerToggleAnimated(true)
                .withDrawerGravity(Gravity.LEFT)
                .withSavedInstance(savedInstanceState)
                .withSelectedItem(0)
                .withActionBarDrawerToggle(true)
                .withAccountHeader(headerNavigationLeft)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, IDrawerItem iDrawerItem) {
                        // The position i matches the order of the addItem calls at the end of
                        // onCreate: 0 opens login and 1 logs out.
                        switch (i) {
                            case 0:
                                //Logar
                                Intent intent = new Intent(Tela1Promocao.this, TelaLogin.class);
                                startActivity(intent);

                                break;
                            case 1:
                                // Sair
                                UsuarioDAO usuarioDAO = new UsuarioDAO(Tela1Promocao.this);
                                // Logging out removes both the stored user and the stored
                                // instructor, then finishes this activity. The icon update after
                                // the switch still runs before the activity closes.
                                usuarioDAO.deletar();

                                InstrutorDAO instrutorDAO = new InstrutorDAO(Tela1Promocao.this);
                                instrutorDAO.deletar();

                                finish();

                                break;
                        }
                        // Finds the item clicked last time and gives it the unselected icon. For
                        // example, after a click on 0, the next click resets item 0 to
                        // m_catalogo2; positions above 6 are never reset.
                        int tam = navigationDrawerLeft.getDrawerItems().size();
                        for (int contador = 0; contador < tam; contador++) {
                            if (contador == mPositionClicked) {
                                if (mPositionClicked <= 6) {
                                    PrimaryDrawerItem aux;
                                    aux = (PrimaryDrawerItem) navigationDrawerLeft.getDrawerItems().get(contador);
                                    // getCorrectDrawerIcon returns 0 for any position other than 0
                                    // or 1. Passing 0 to getDrawable would fail, so the menu can't
                                    // grow past two items until that switch learns the new
                                    // positions.
                                    aux.setIcon(getResources().getDrawable(getCorrectDrawerIcon(contador, false)));
                                    break;
                                }
                            }
                        }
                        // Leaves out the last two drawer items. With the two items added in
                        // onCreate, size minus 2 is 0, so neither position passes and only the
                        // reset above changes an icon.
                        if (i < navigationDrawerLeft.getDrawerItems().size() - 2) {
                            ((PrimaryDrawerItem) iDrawerItem).setIcon(getResources().getDrawable(getCorrectDrawerIcon(i, true)));
                        }
                        // Stored so the next click knows which item to reset.
                        mPositionClicked = i;
                        // Makes the drawer's list redraw, so the icon changes above become
                        // visible.
                        navigationDrawerLeft.getAdapter().notifyDataSetChanged();
                    }
                })
                .withOnDrawerItemLongClickListener(new Drawer.OnDrawerItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l, IDrawerItem iDrawerItem) {
                        // Shows the long-pressed position in a short toast and returns false.
                        Toast.makeText(Tela1Promocao.this, "onItemLongClick: " + i, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                })
                .build();

        // This is position 0 in the drawer. The click handler and getCorrectDrawerIcon both depend
        // on it staying first.
        navigationDrawerLeft.addItem(new PrimaryDrawerItem().withName(getResources().getString(R.string.labelMenuSincronizacao)).withIcon(getResources().getDrawable(R.drawable.m_catalogo)));

        // Added second, so it sits at position 1, which the click handler treats as logout.
        navigationDrawerLeft.addItem(new PrimaryDrawerItem().withName(getResources().getString(R.string.labelMenuSair)).withIcon(getResources().getDrawable(R.drawable.m_exit)));

    }

    /**
     * Maps a drawer position and selection state to an icon resource. Position 0 has a selected
     * variant (m_catalogo) and an unselected one (m_catalogo2), position 1 uses m_exit in both
     * states, and any other position yields 0. The starting value is overwritten in every branch,
     * so (0, false) returns m_catalogo2 and (5, true) returns 0.
     */
    private int getCorrectDrawerIcon(int position, boolean isSelected) {

        int res = R.drawable.m_exit;
        switch (position) {

            case 0:
                res = isSelected ? R.drawable.m_catalogo : R.drawable.m_catalogo2;
                break;

            case 1:
                res = R.drawable.m_exit;
                break;

            default:
                res = 0;
                break;

        }
        return res;
    }

    /**
     * Opens the student area when usuarioEstaLogado is true. Otherwise it explains that the user
     * must log in and then leads to the login screen. The flag comes from onCreate, so a login
     * made elsewhere counts only after this activity is recreated.
     */
    public void entrar() {
        if (usuarioEstaLogado) {
            Intent i = new Intent(this, TelaEspacodoAluno.class);
            startActivity(i);

        } else {
            AlertDialog.Builder alertaLoginESenha;
            alertaLoginESenha = new AlertDialog.Builder(this);
            alertaLoginESenha.setTitle(getResources().getString(R.string.atencao));
            alertaLoginESenha.setMessage(getResources().getString(R.string.usuarionaologado));
            // Tapping OK closes the dialog and then starts TelaLogin. Closing the dialog any other
            // way leaves the user on this screen.
            alertaLoginESenha.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent login = new Intent(Tela1Promocao.this, TelaLogin.class);
                    startActivity(login);
                }

            });
            alertaLoginESenha.show();
            // Repeats the same message as a toast while the dialog is showing.
            Functions.exibeToast(this, getResources().getString(R.string.usuarionaologado));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.index, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the "sobre" item is handled here, by opening TelaDesenvolvedor. Every item, handled
        // or not, is still passed to the superclass, and its result is returned.
        if (item.getItemId() == R.id.sobre) {
            startActivity(new Intent(this, TelaDesenvolvedor.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The ifs are independent rather than chained, but view ids are distinct, so one tap
        // matches at most one group. This group also accepts btn_aempresa2, which has no field in
        // this class.
        if ((v.getId() == R.id.btn_aempresa1) || (v.getId() == R.id.btn_aempresa2) || (v.getId() == R.id.btn_aempresa3) || (v.getId() == R.id.btn_aempresa4)) {
            intent = new Intent(this, TelaAEmpresa.class);
            startActivity(intent);
        }
        if ((v.getId() == R.id.btn_espacodoaluno1) || (v.getId() == R.id.btn_espacodoaluno3) || (v.getId() == R.id.btn_espacodoaluno4)) {
            // Unlike the other buttons, this one goes through Usuario.entrar with this screen,
            // Tela1 and TelaEspacodoAluno instead of starting an intent directly.
            Usuario.entrar(this, Tela1.class, TelaEspacodoAluno.class);
        }
        if ((v.getId() == R.id.btn_frota1) || (v.getId() == R.id.btn_frota3) || (v.getId() == R.id.btn_frota4)) {
            intent = new Intent(this, TelaFrota.class);
            startActivity(intent);
        }
        if ((v.getId() == R.id.btn_dicasuteis1) || (v.getId() == R.id.btn_dicasuteis3) || (v.getId() == R.id.btn_dicasuteis4)) {
            intent = new Intent(this, TelaNoticias.class);
            startActivity(intent);
        }
        if ((v.getId() == R.id.btn_fanpage1) || (v.getId() == R.id.btn_fanpage3) || (v.getId() == R.id.btn_fanpage4)) {
            // The fanpage, detran and instagram buttons all reuse TelaExibeWebView. They differ
            // only in the string resource stored under the "url" key.
            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            String url = getResources().getString(R.string.urlface);
            params.putString("url", url);
            intent.putExtras(params);
            startActivity(intent);
        }
        if ((v.getId() == R.id.btn_detran1) || (v.getId() == R.id.btn_detran3) || (v.getId() == R.id.btn_detran4)) {
            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            String url = getResources().getString(R.string.urldetran);
            params.putString("url", url);
            intent.putExtras(params);
            startActivity(intent);

        }

        if ((v.getId() == R.id.btn_falecomdiretor1) || (v.getId() == R.id.btn_falecomdiretor3) || (v.getId() == R.id.btn_falecomdiretor4)) {
            intent = new Intent(this, TelaFalecomDiretor.class);
            startActivity(intent);
        }
        if ((v.getId() == R.id.btn_informacoesuteis1) || (v.getId() == R.id.btn_informacoesuteis3) || (v.getId() == R.id.btn_informacoesuteis4)) {
            intent = new Intent(this, TelaRegulamentoInterno.class);
            startActivity(intent);
        }
        if ((v.getId() == R.id.btn_instagram1) || (v.getId() == R.id.btn_instagram3) || (v.getId() == R.id.btn_instagram4)) {
            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            String url = getResources().getString(R.string.urlinstagram);
            params.putString("url", url);
            intent.putExtras(params);
            startActivity(intent);
        }
        if ((v.getId() == R.id.btn_promocao1) || (v.getId() == R.id.btn_promocao3) || (v.getId() == R.id.btn_promocao4)) {
            // Opens the promotion terms screen, TermoPromocao.
            intent = new Intent(this, TermoPromocao.class);
            startActivity(intent);
        }
    }
}
