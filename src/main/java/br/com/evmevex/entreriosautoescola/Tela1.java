/*
 * Main menu screen. onCreate loads the stored user (null means nobody is logged in), greets a
 * logged-in user and wires this activity as the click listener of the text, image and layout views
 * of each menu tile. It then builds a left navigation drawer whose two items are added after
 * build. onClick maps the tapped view's id to the screen to open, and two tiles open
 * TelaExibeWebView with a "url" extra. The drawer listener and getCorrectDrawerIcon share
 * mPositionClicked to swap the icon of the previously chosen item for its inactive variant.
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

public class Tela1 extends ActionBarActivity implements View.OnClickListener {
	
	/**
	 * Only created in onCreate when a user is logged in, so it stays null otherwise.
	 */
	ProgressDialog progress;
	private LinearLayout btn_aempresa1;
	private TextView btn_aempresa3;
	private ImageView btn_aempresa4;
	private LinearLayout btn_espacodoaluno1;
	private TextView btn_espacodoaluno3;
	private ImageView btn_espacodoaluno4;
	private LinearLayout btn_frota1;
	private TextView btn_frota3;
	private ImageView btn_frota4;
	private LinearLayout btn_fanpage1;
	private TextView btn_fanpage3;
	private ImageView btn_fanpage4;
	private LinearLayout btn_instagram1;
	private TextView btn_instagram3;
	private ImageView btn_instagram4;
	private LinearLayout btn_falecomdiretor1;
	private TextView btn_falecomdiretor3;
	private ImageView btn_falecomdiretor4;
	private LinearLayout btn_dicasuteis1;
	private TextView btn_dicasuteis3;
	private ImageView btn_dicasuteis4;
	private LinearLayout btn_informacoesuteis1;
	private TextView btn_informacoesuteis3;
	private ImageView btn_informacoesuteis4;
	private LinearLayout btn_detran1;
	private TextView btn_detran3;
	private ImageView btn_detran4;
	private LinearLayout btn_promocao1;
	private TextView btn_promocao3;
	private ImageView btn_promocao4;
	/**
	 * Shared by every onClick branch; it holds the last Intent started from a tile.
	 */
	Intent intent;
	private	Usuario usuarioLogado;
	private UsuarioDAO usuarioDAO;
	/**
	 * Set once in onCreate and read by entrar to choose between opening the student area and
	 * prompting for login.
	 */
	private boolean usuarioEstaLogado;

	private Toolbar mToolbar;
	private PersonalToolbar pToolBar;
	private AccountHeader.Result headerNavigationLeft;
	private Drawer.Result navigationDrawerLeft;
	/**
	 * Drawer position chosen last; it starts at 0, matching withSelectedItem(0), and the click
	 * listener uses it to reset that item's icon.
	 */
	private int mPositionClicked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tela1);//Associa o layout ao código

		mToolbar = (Toolbar) findViewById(R.id.tb_main);
		// Clearing the title before setSupportActionBar keeps the toolbar from showing the
		// activity label.
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
		
		//Obtém o usuário atualmente logado, se houver.
		UsuarioDAO usuarioDAO = new UsuarioDAO(this);
		// obter returns the stored user, or null when none is saved; the null check below depends
		// on that.
		usuarioLogado = usuarioDAO.obter();

		//Verifica se o usuário está logado
		usuarioEstaLogado = usuarioLogado != null;
		if (usuarioEstaLogado){

			try {
				// Logs a SHA-1 of the user id for debugging; both exceptions are only printed, so
				// a hashing failure does not stop the screen from opening.
				Log.i("Tela1", "Id Sha1: " + Crypt.sha1(String.valueOf(usuarioLogado.getId())));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			progress = new ProgressDialog(this);

			// Greets the user by the first name that Functions.primeiroNome extracts from the full
			// name.
			Functions.exibeToast(this, "Bem vindo, " + Functions.primeiroNome(usuarioLogado.getNome()));
		}

		// The font is loaded once from assets and applied to the TextView of each tile below.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fontes/fonte.otf");

        // Each tile is made of a layout ("1"), a text ("3") and an image ("4"), and all three send
        // clicks to onClick, so a tap anywhere on the tile reaches the same branch.
        btn_aempresa3 = (TextView) findViewById(R.id.btn_aempresa3);
		btn_aempresa3.setOnClickListener(this);
        btn_aempresa4 = (ImageView) findViewById(R.id.btn_aempresa4);
		btn_aempresa4.setOnClickListener(this);
        btn_aempresa1 = (LinearLayout) findViewById(R.id.btn_aempresa1);
		btn_aempresa1.setOnClickListener(this);
        btn_aempresa3.setTypeface(typeface); //atribui a minha fonte ao evento

        btn_espacodoaluno3 = (TextView) findViewById(R.id.btn_espacodoaluno3);
		btn_espacodoaluno3.setOnClickListener(this);
        btn_espacodoaluno4 = (ImageView) findViewById(R.id.btn_espacodoaluno4);
		btn_espacodoaluno4.setOnClickListener(this);
        btn_espacodoaluno1 = (LinearLayout) findViewById(R.id.btn_espacodoaluno1);
		btn_espacodoaluno1.setOnClickListener(this);
		btn_espacodoaluno3.setTypeface(typeface); //atribui a minha fonte ao evento

        btn_frota3 = (TextView) findViewById(R.id.btn_frota3);
		btn_frota3.setOnClickListener(this);
		btn_frota4 = (ImageView) findViewById(R.id.btn_frota4);
		btn_frota4.setOnClickListener(this);
		btn_frota1 = (LinearLayout) findViewById(R.id.btn_frota1);
		btn_frota1.setOnClickListener(this);
		btn_frota3.setTypeface(typeface); //atribui a minha fonte ao evento

        btn_fanpage3 = (TextView) findViewById(R.id.btn_fanpage3);
		btn_fanpage3.setOnClickListener(this);
		btn_fanpage4 = (ImageView) findViewById(R.id.btn_fanpage4);
		btn_fanpage4.setOnClickListener(this);
		btn_fanpage1 = (LinearLayout) findViewById(R.id.btn_fanpage1);
		btn_fanpage1.setOnClickListener(this);
		btn_fanpage3.setTypeface(typeface); //atribui a minha fonte ao evento

        btn_falecomdiretor3 = (TextView) findViewById(R.id.btn_falecomdiretor3);
		btn_falecomdiretor3.setOnClickListener(this);
		btn_falecomdiretor4 = (ImageView) findViewById(R.id.btn_falecomdiretor4);
		btn_falecomdiretor4.setOnClickListener(this);
		btn_falecomdiretor1 = (LinearLayout) findViewById(R.id.btn_falecomdiretor1);
		btn_falecomdiretor1.setOnClickListener(this);
		btn_falecomdiretor3.setTypeface(typeface); //atribui a minha fonte ao evento

        btn_dicasuteis3 = (TextView) findViewById(R.id.btn_dicasuteis3);
		btn_dicasuteis3.setOnClickListener(this);
		btn_dicasuteis4 = (ImageView) findViewById(R.id.btn_dicasuteis4);
		btn_dicasuteis4.setOnClickListener(this);
		btn_dicasuteis1 = (LinearLayout) findViewById(R.id.btn_dicasuteis1);
		btn_dicasuteis1.setOnClickListener(this);
		btn_dicasuteis3.setTypeface(typeface); //atribui a minha fonte ao evento

        btn_informacoesuteis3 = (TextView) findViewById(R.id.btn_informacoesuteis3);
		btn_informacoesuteis3.setOnClickListener(this);
		btn_informacoesuteis4 = (ImageView) findViewById(R.id.btn_informacoesuteis4);
		btn_informacoesuteis4.setOnClickListener(this);
		btn_informacoesuteis1 = (LinearLayout) findViewById(R.id.btn_informacoesuteis1);
		btn_informacoesuteis1.setOnClickListener(this);
		btn_informacoesuteis3.setTypeface(typeface); //atribui a minha fonte ao evento

        btn_detran3 = (TextView) findViewById(R.id.btn_detran3);
		btn_detran3.setOnClickListener(this);
		btn_detran4 = (ImageView) findViewById(R.id.btn_detran4);
		btn_detran4.setOnClickListener(this);
		btn_detran1 = (LinearLayout) findViewById(R.id.btn_detran1);
		btn_detran1.setOnClickListener(this);
		btn_detran3.setTypeface(typeface); //atribui a minha fonte ao evento

		// The account header passes the saved state so it can restore itself after recreation, and
		// it uses topo_menu as its background.
		headerNavigationLeft = new AccountHeader()
				.withActivity(this)
				.withCompactStyle(false)
				.withSavedInstance(savedInstanceState)
				.withThreeSmallProfileImages(true)
				.withHeaderBackground(R.drawable.topo_menu)
				.build();

		// The drawer is attached to the toolbar for the toggle icon, and it also receives the
		// saved state; its items are added after build, further down.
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
					public void onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {
						Intent intent;
						// Position 0 opens the login screen. Position 1 deletes the stored user
						// and instructor records and closes this screen; the icon update below
						// still runs after finish().
						switch (position) {
							case 0:
								intent = new Intent(Tela1.this, TelaLogin.class);
								startActivity(intent);
								break;
							case 1:
								UsuarioDAO usuarioDAOInterno = new UsuarioDAO(Tela1.this);
								usuarioDAOInterno.deletar();

								InstrutorDAO instrutorDAO = new InstrutorDAO(Tela1.this);
								instrutorDAO.deletar();

								Tela1.this.finish();
								break;
						}
						// Finds the item at the previous mPositionClicked and gives it its
						// inactive icon, then sets i past tam to leave the loop. Example: after a
						// click on 0, a click on 1 sets item 0 to getCorrectDrawerIcon(0, false),
						// which is m_catalogo2.
						int tam = navigationDrawerLeft.getDrawerItems().size();
						int i=0;

						for(i=0;i<tam;i++){
							if(i == mPositionClicked){
								if(mPositionClicked<=6){
									PrimaryDrawerItem aux = (PrimaryDrawerItem)navigationDrawerLeft.getDrawerItems().get(i);
									aux.setIcon(getResources().getDrawable(getCorrectDrawerIcon(i, false)));
									i = tam + 1;
								}

							}
						}
						// With the two items added below, the size is 2 and size - 2 is 0, so
						// neither position 0 nor position 1 takes the active icon here.
						if (position < (navigationDrawerLeft.getDrawerItems().size() - 2)){
							((PrimaryDrawerItem)drawerItem).setIcon(getResources().getDrawable(getCorrectDrawerIcon(position,true)));
						}

						// Recorded so that the next click resets this item's icon.
						mPositionClicked = position;
						// Redraws the list so the icon changes made above become visible.
						navigationDrawerLeft.getAdapter().notifyDataSetChanged();
					}
				})
				.withOnDrawerItemLongClickListener(new Drawer.OnDrawerItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {
						// Only shows the position in a toast and returns false, reporting the long
						// press as not consumed.
						Toast.makeText(Tela1.this, "onItemLongClick: " + position, Toast.LENGTH_SHORT).show();
						return false;
					}
				}).build();

		// The order of these two addItem calls fixes the positions (0 = sync label, 1 = exit) that
		// onItemClick and getCorrectDrawerIcon switch on.
		navigationDrawerLeft.addItem(
				new PrimaryDrawerItem().withName(getResources().getString(R.string.labelMenuSincronizacao)).withIcon(getResources().getDrawable(R.drawable.m_catalogo))
		);
		navigationDrawerLeft.addItem(
				new PrimaryDrawerItem().withName(getResources().getString(R.string.labelMenuSair)).withIcon(getResources().getDrawable(R.drawable.m_exit))
		);
	}


	/**
	 * Picks the drawer icon for a position; b true asks for the active variant. Only position 0
	 * has two variants, for example (0, true) gives m_catalogo and (0, false) gives m_catalogo2.
	 * Position 1 always gives m_exit, and any other position gives 0, which is no resource.
	 */
	private int getCorrectDrawerIcon(int position, boolean b) {
		switch(position) {
			case 0:
				return b ? R.drawable.m_catalogo : R.drawable.m_catalogo2;
			case 1:
				return R.drawable.m_exit;
			default:
				return 0;
		}
	}

	/**
	 * A logged-in user goes straight to TelaEspacodoAluno. Otherwise an alert explains that no
	 * user is logged in, and its OK button opens TelaLogin. The onClick branch for the
	 * student-area tile opens TelaEspacodoAluno directly and does not pass through this method.
	 */
	public void entrar(){
		if(usuarioEstaLogado) {
			Intent intent = new Intent(this, TelaEspacodoAluno.class);
			startActivity(intent);
		} else {
			AlertDialog.Builder alertaLoginESenha = new AlertDialog.Builder(this);
			alertaLoginESenha.setTitle(getResources().getString(R.string.atencao));
			alertaLoginESenha.setMessage(getResources().getString(R.string.usuarionaologado));
			alertaLoginESenha.setNeutralButton(getResources().getString(R.string.ok),	new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(Tela1.this, TelaLogin.class);
					startActivity(intent);
				}
			});
			alertaLoginESenha.show();
			// The toast is shown at once, together with the dialog, not after OK is pressed.
			Functions.exibeToast(this, getResources().getString(R.string.usuarionaologado));}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.index, menu);
		// Returning true makes the inflated menu display.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		if(item.getItemId() == R.id.sobre){
			// Every item, sobre included, still reaches the superclass, so the result returned
			// comes from the base class.
			startActivity(new Intent(this,TelaDesenvolvedor.class));
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// The branches compare the clicked view's id against each tile's ids in order, and the
		// first match starts its screen; an id listed in no branch does nothing.
		if (v.getId() == R.id.btn_aempresa1 || v.getId() == R.id.btn_aempresa2 ||
				v.getId() == R.id.btn_aempresa3 || v.getId() == R.id.btn_aempresa4)
		{
			intent = new Intent(this, TelaAEmpresa.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_espacodoaluno1 || v.getId() == R.id.btn_espacodoaluno3 ||
				v.getId() == R.id.btn_espacodoaluno4)
		{
			intent = new Intent(this, TelaEspacodoAluno.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_frota1 || v.getId() == R.id.btn_frota3 ||
				v.getId() == R.id.btn_frota4)
		{
			intent = new Intent(this, TelaFrota.class);
			startActivity(intent);
		}

		else if(v.getId() == R.id.btn_dicasuteis1 || v.getId() == R.id.btn_dicasuteis3 ||
				v.getId() == R.id.btn_dicasuteis4)
		{
			// The "dicas úteis" tile opens TelaNoticias.
			intent = new Intent(this, TelaNoticias.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.btn_fanpage1 || v.getId() == R.id.btn_fanpage3 ||
				v.getId() == R.id.btn_fanpage4){ intent = new Intent(this, TelaExibeWebView.class);
			// Passes the address from the urlface string resource in a Bundle under the key "url".
			Bundle params = new Bundle();
			String url = getResources().getString(R.string.urlface);
			params.putString("url", url);
			intent.putExtras(params);
			startActivity(intent);
		}
		
		else if(v.getId() == R.id.btn_detran1 || v.getId() == R.id.btn_detran3 ||
				v.getId() == R.id.btn_detran4){intent = new Intent(this, TelaExibeWebView.class);
			// Same pattern as the fan page branch, but with the urldetran string resource.
			Bundle params = new Bundle();
			String url = getResources().getString(R.string.urldetran);
			params.putString("url", url);
			intent.putExtras(params);
			startActivity(intent);
		}
		
		else if(v.getId() == R.id.btn_falecomdiretor1 || v.getId() == R.id.btn_falecomdiretor3 ||
				v.getId() == R.id.btn_falecomdiretor4){
			intent = new Intent(this, TelaFalecomDiretor.class);
			startActivity(intent);
		}

		else if(v.getId() == R.id.btn_informacoesuteis1 || v.getId() == R.id.btn_informacoesuteis3 ||
				v.getId() == R.id.btn_informacoesuteis4)
		{
		// The "informações úteis" tile opens TelaRegulamentoInterno.
		intent = new Intent(this, TelaRegulamentoInterno.class);
		startActivity(intent);
		}
	}
}
