package br.com.evmevex.entreriosautoescola;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.evmevex.entreriosautoescola.util.PersonalToolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class TelaFalecomDiretor extends ActionBarActivity  {

	/**
	 * The four EditText fields are assigned only in enviarDados. verificaConexao and postHttp read
	 * them, so enviarDados must run before either one.
	 */
	EditText Email;
	EditText nEt;
	EditText sEt;
	EditText eEt;
	/**
	 * Read from a string resource in onCreate and sent as the "token" form field.
	 */
	String token;
	String recebeemail;
	private Toolbar mToolbar;
	private PersonalToolbar pToolBar;
	/**
	 * Read from a string resource in onCreate and appended to the service URL as the idCliente
	 * query parameter.
	 */
	String ID_EMPRESA;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_falecomdiretor);
		
		mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setLogo(R.drawable.logo_topo_menu);
        pToolBar = new PersonalToolbar(mToolbar, this, "");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        token = getResources().getString(R.string.tokenapp);
        ID_EMPRESA = getResources().getString(R.string.id_empresa);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.index, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
		}
		
	 	if (id == R.id.sobre) {
			startActivity(new Intent(this, TelaDesenvolvedor.class));
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Every check runs even after an earlier one fails, so all invalid fields get their error
	 * marker in one pass. The send is attempted only when no check failed.
	 */
	public void enviarDados(View v) {
		boolean erro = false;

		nEt = (EditText) findViewById(R.id.txt_Nome);
		Email = (EditText) findViewById(R.id.txt_Email);
		sEt = (EditText) findViewById(R.id.txt_Assunto);
		eEt = (EditText) findViewById(R.id.txt_mensagem);

		// test nome

		if (nEt.getText().toString().length() < 2) {
			nEt.setError(getResources().getString(R.string.preencha_nome));
			erro = true;
		}

		// test subject

		if (sEt.getText().toString().length() < 2) {
			sEt.setError(getResources().getString(R.string.assuntoinvalido));
			erro = true;
		}

		// test message

		if (eEt.getText().toString().length() < 5) {
			eEt.setError("Preencha a mensagem");
			erro = true;
		}

		// The email is trimmed before it is checked and trimmed again when it is sent, so
		// surrounding spaces never reach the server.
		String testeemail = Email.getText().toString().trim();

		if (!isValidEmail(testeemail)) {
			Email.setError(getResources().getString(R.string.email_invalido));
			erro = true;
		}

		if (erro) {
			Toast.makeText(getBaseContext(), "Verifique os erros!", Toast.LENGTH_SHORT).show();

		} else {

			// send the data to server
			verificaConexao();
			
		}
	}

	private boolean isValidEmail(String testeemail) {

		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(testeemail);
		return matcher.matches();

	}

	/**
	 * The returned value only says whether an active network was available and connected. It does
	 * not report whether the post succeeded, because the post runs later on another thread.
	 */
	public boolean verificaConexao() {
		boolean conectado;

		ConnectivityManager conectivtyManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conectivtyManager.getActiveNetworkInfo() != null && conectivtyManager.getActiveNetworkInfo().isAvailable()
				&& conectivtyManager.getActiveNetworkInfo().isConnected()) {

			conectado = true;

			// The HTTP request runs off the main thread because Android rejects network I/O on the
			// UI thread.
			new Thread() {
				@Override
				public void run() {

					postHttp(nEt.getText().toString(), Email.getText().toString().trim(), sEt.getText().toString(), eEt.getText()
							.toString(), token);

				}
			}.start();

		} else {
			conectado = false;
			MensagemAlerta(getResources().getString(R.string.sem_conexao), "Conecte a Internet");

		}
		return conectado;
	}

	/**
	 * Sends a form-encoded POST with the fields nome, email, assunto, mensagem and token. The
	 * response body is never read.
	 */
	public void postHttp(String nome, String email, String assunto, String mensagem, String pasta) {
		String url = "http://driving-school-portal.example/framework/webservice/app/faleComODiretor/falecomdiretor.php?idCliente="+ID_EMPRESA;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		try {
			ArrayList<NameValuePair> valores = new ArrayList<NameValuePair>();
			valores.add(new BasicNameValuePair("nome", nome));
			valores.add(new BasicNameValuePair("email", email));
			valores.add(new BasicNameValuePair("assunto", assunto));
			valores.add(new BasicNameValuePair("mensagem", mensagem));
			valores.add(new BasicNameValuePair("token", token));

			httpPost.setEntity(new UrlEncodedFormEntity(valores));
			
		
			// The HTTP status is not checked, so any response that arrives, including an error
			// page, leads to the success dialog.
			httpClient.execute(httpPost);

					// Dialogs and view changes must run on the UI thread, so the success handling
					// is posted there from the worker thread.
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								
								MensagemAlerta(getResources().getString(R.string.app_name), "Dados enviados com sucesso!");
								// All four fields are cleared only after a request completes, so a
								// failed send leaves the typed text in place.
								Email.setText("");
								nEt.setText("");
								sEt.setText("");
								eEt.setText("");
								

								
							} catch (ParseException e) {
								Toast.makeText(getBaseContext(), getResources().getString(R.string.sem_conexaointernet),Toast.LENGTH_SHORT).show();
								
							}
						}
					});
					
		} 
		catch (ClientProtocolException e) {
			
		} 
		catch (IOException e) {
			// ClientProtocolException extends IOException, so the catch above takes it first and
			// shows nothing. Every other I/O failure, such as an unreachable host, shows the
			// no-connection toast, posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.sem_conexaointernet), Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * Shows a titled dialog whose "ok" button only closes it. Because it touches views, it must be
	 * called on the UI thread, as postHttp does through runOnUiThread.
	 */
	public void MensagemAlerta(String TituloAlerta, String MensagemAlerta) {
		AlertDialog.Builder Mensagem = new AlertDialog.Builder(this);
		Mensagem.setTitle(TituloAlerta);
		Mensagem.setMessage(MensagemAlerta);
		Mensagem.setNeutralButton("ok", null);
		Mensagem.show();
	}
}
