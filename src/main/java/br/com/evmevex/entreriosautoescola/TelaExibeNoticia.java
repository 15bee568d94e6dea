/*
 * Shows a web page, taken from the starting Intent's "url" extra, in a WebView built in code and
 * added to LinearLayout1. A progress dialog opened in onCreate closes when the page finishes, when
 * the page's script asks, or on destroy. A load error replaces the content with a short inline
 * HTML notice. The WebView exposes this activity to JavaScript as "android", letting the page open
 * the dialer, show or hide the loading dialog, and flag an open gallery, which makes Back do
 * nothing until the page clears it.
 */
package br.com.evmevex.entreriosautoescola;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import br.com.evmevex.entreriosautoescola.util.PersonalToolbar;

public class TelaExibeNoticia extends  ActionBarActivity {
    /*****
     * UI
     *****/

    private ProgressDialog pDialog;
    private Toolbar mToolbar;
    private PersonalToolbar pToolBar;
    private boolean estaNaGaleria;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telaexibewebview);

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setLogo(R.drawable.logo_topo_menu);
        pToolBar = new PersonalToolbar(mToolbar, this, "");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        estaNaGaleria = false;

        Intent intencao = getIntent();
        // Precondition: the starting Intent must carry extras holding a "url" string.
        final String url = intencao.getExtras().getString("url");

        LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayout1);
        final WebView wv = new WebView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv.setLayoutParams(lp);

        WebSettings ws = wv.getSettings();

        //Mostra progress

        pDialog = new ProgressDialog(TelaExibeNoticia.this);
        pDialog.setMessage("Carregando...");
        pDialog.show();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Page scripts reach the @JavascriptInterface methods of this activity as window.android.
        wv.addJavascriptInterface(this, "android");
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(false);

        wv.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                String html = carregaHtml();
                // The notice is passed inline; the &atilde; entity keeps the markup in plain
                // ASCII.
                view.loadData(html, "text/html", "UTF-8");
                Uri.parse("android.resource://br.com.evmevex.montedasoliveiras/drawable/errohtml");

            }

            private String carregaHtml() {
                StringBuffer sb = new StringBuffer();
                sb.append("<div style='text-align:center'><br><h2>Ops...</h2><br><br>Sua conex&atilde;o caiu.</div>");

                return sb.toString();
            }

            public void onPageFinished(WebView view, String url) {
                // hidePDialog also nulls the field, so the later calls from script or onDestroy do
                // nothing.
                hidePDialog();
            }
        });
        wv.loadUrl(url);
        ll.addView(wv);

    }
    @JavascriptInterface
    public void ligacao(String telefone) {

        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Uri uri = Uri.parse("tel:"+telefone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);

    }
    @JavascriptInterface
    public void controlaCarregamento(final String acao) {
        // Calls from JavaScript arrive on a WebView background thread, so the dialog work is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                // Only "abriu", in any letter case, opens a new dialog; any other value closes the
                // current one.
                if("abriu".equalsIgnoreCase(acao)){
                    pDialog = new ProgressDialog(TelaExibeNoticia.this);
                    pDialog.setMessage("Carregando...");
                    pDialog.show();
                 }else {
                    hidePDialog();
                }
            }
        });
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

        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.sobre) {
            startActivity(new Intent(TelaExibeNoticia.this, TelaDesenvolvedor.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses and forgets the dialog; the null check lets page finish, script and onDestroy call
     * it in any order and any number of times.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the activity is torn down keeps a showing dialog from
        // outliving its window.
        hidePDialog();
        super.onDestroy();
    }

    public void onFinishExecution(String result) {
    }

    public void onFinishBitmapExecution(Bitmap result) {
    }
    @JavascriptInterface
    public void galeria(String acao) {
        // "abriu", in any case, sets the flag; any other value clears it.
        if("abriu".equalsIgnoreCase(acao)){
            estaNaGaleria = true;
         }else {
            estaNaGaleria = false;
        }
    }

    @Override
    public void onBackPressed(){
        // While the flag is set, Back is swallowed and has no other effect.
        if (!estaNaGaleria) {
            super.onBackPressed();
        }
    }

}
