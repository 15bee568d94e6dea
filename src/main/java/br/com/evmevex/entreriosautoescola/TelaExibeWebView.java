/*
 * Shows the web page named by the starting Intent's "url" extra. The page is shown in a WebView
 * that is built in code and added to the layout's LinearLayout. A toolbar carries the logo, an up
 * button and the index menu. If the page fails to load, the WebViewClient replaces it with a short
 * inline HTML notice.
 */
package br.com.evmevex.entreriosautoescola;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import br.com.evmevex.entreriosautoescola.util.PersonalToolbar;

public class TelaExibeWebView extends ActionBarActivity {

	String url = null;
	private Toolbar mToolbar;
	private PersonalToolbar pToolBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telaexibewebview);

		Intent it = getIntent();
		// The caller must put a "url" string extra in the Intent; it is read once here and loaded
		// only after the WebView is configured below.
		url = it.getExtras().getString("url");

		mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setLogo(R.drawable.logo_topo_menu);
        pToolBar = new PersonalToolbar(mToolbar, this, "");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayout1);
		final WebView wv = new WebView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		wv.setLayoutParams(lp);
		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);

		// With a WebViewClient set, links open inside this WebView instead of going to an outside
		// browser. This client also takes over the page-load error callback.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The failed page is replaced by the fixed notice from carregaHtml, loaded as
				// text/html in UTF-8. The error code and failing URL are not shown to the user.
				String html = carregaHtml();
				view.loadData(html, "text/html", "UTF-8");
				Uri imgemuri = Uri.parse("android.resource://br.com.evmevex.entreriosautoescola/drawable/errohtml");
			}

			private String carregaHtml() {
				StringBuffer sb = new StringBuffer();
				sb.append("<div style='text-align:center'><br><h2>Ops...</h2><br><br>Sua conex&atilde;o caiu.</div>");
				return sb.toString();
			}
		});
		wv.loadUrl(url);
		ll.addView(wv);
	}

	/**
	 * Builds and shows a titled dialog. Its neutral "ok" button has a null listener, so tapping it
	 * only closes the dialog.
	 */
	public void MensagemAlerta(String TituloAlerta, String MensagemAlerta) {
		AlertDialog.Builder Mensagem = new AlertDialog.Builder(this);
		Mensagem.setTitle(TituloAlerta);
		Mensagem.setMessage(MensagemAlerta);
		Mensagem.setNeutralButton("ok", null);
		Mensagem.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.index, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The up arrow closes this screen, which returns to whatever screen started it.
		if (id == android.R.id.home) {
			finish();
		}

		if (id == R.id.sobre) {
			startActivity(new Intent(this, TelaDesenvolvedor.class));
		}

		return super.onOptionsItemSelected(item);

	}

}
