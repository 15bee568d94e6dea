/*
 * Logs a student in. entrar builds a GET URL from the login, the CPF, the company id, the app
 * token and the device id. If Functions.verificaConexao passes, it shows a progress dialog and
 * runs a DownloadTask with this activity as listener. onFinishExecution parses the JSON reply. A
 * "retorno" of 1 saves the user and client records through their DAOs, opens the student area and
 * closes this screen; any other value shows a toast. The progress dialog created in entrar is
 * dismissed at the end of onFinishExecution, so that callback expects entrar to have run first.
 */
package br.com.evmevex.entreriosautoescola;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evmevex.entreriosautoescola.model.Cliente;
import br.com.evmevex.entreriosautoescola.model.ClienteDAO;
import br.com.evmevex.entreriosautoescola.model.Usuario;
import br.com.evmevex.entreriosautoescola.model.UsuarioDAO;
import br.com.evmevex.entreriosautoescola.util.DownloadTask;
import br.com.evmevex.entreriosautoescola.util.Functions;
import br.com.evmevex.entreriosautoescola.util.OnFinishExecutionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TelaLogin extends ActionBarActivity implements View.OnClickListener, OnFinishExecutionListener {

	/**
	 * Host name used to build the login URL in entrar.
	 */
	private final String ROOT = "driving-school-portal.example";
	 
	// EditTexts de login e senha formulário
	private EditText txtLogin;
	private EditText txtSenha;
 
	// Controle de Buttons
	private ImageView btnLogin;
	private TextView btnAcessosemLogin;
	private TextView btnRecuperaSenha;
	/**
	 * Device identifier from TelephonyManager, read once in onCreate and sent as the idDispositivo
	 * parameter.
	 */
	String idDispositivo;
	 
	// Progress Dialog
	private ProgressDialog pDialog; 
	
	int counter = 5;
	
	String ID_EMPRESA, token;
	
	private Usuario usuario;
	private Cliente cliente;
	
	UsuarioDAO usuarioDAO;
	ClienteDAO clienteDAO;
	

	public DownloadTask downloadTask;
	
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_tela_login);
  
  ID_EMPRESA = getResources().getString(R.string.id_empresa);
  token=getResources().getString(R.string.tokenapp);
  
  txtLogin = (EditText) findViewById(R.id.TelaLoginTVLogin);
  TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
  idDispositivo = tManager.getDeviceId();
  txtSenha = (EditText) findViewById(R.id.TelaLoginTVSenha);
  
  // Controle de Buttons
  btnLogin = (ImageView) findViewById(R.id.btnLogin);
  btnLogin.setOnClickListener(this);
  btnAcessosemLogin = (TextView) findViewById(R.id.btnAcessosemLogin);
  btnAcessosemLogin.setOnClickListener(this);
 }
 
 @Override
 public void onClick(View v) {
  if (v.getId() == R.id.btnLogin) {
   entrar();
  } else if (v.getId() == R.id.btnAcessosemLogin) {
   // The string resource must be exactly "sim" to open the promotion screen. String.equals is case
   // sensitive, so "Sim" or any other value opens Tela1.
   if (getResources().getString(R.string.tempromocao).equals("sim")) {
    startActivity(new Intent(this, Tela1Promocao.class));
   } else {
    startActivity(new Intent(this, Tela1.class));
   }
  }
 }
 
 public void Recuperar(View view) {
	 Toast.makeText(getApplicationContext(), "Em Desenvolvimento...", Toast.LENGTH_SHORT).show();
 }

 public void entrar()
 {
	 
	String login = txtLogin.getText().toString();
	String cpf = txtSenha.getText().toString();
	
	  // Only emptiness is checked, with no trimming, so a single space is accepted as a login or
	  // CPF.
	  if (login.length() > 0 && cpf.length() > 0) 
	  {
		  // Only the login and CPF go through Functions.urlEncode. ID_EMPRESA, token and
		  // idDispositivo are appended exactly as they are.
		  login	 = Functions.urlEncode(login);
		  cpf = Functions.urlEncode(cpf);
		  
		  // The result has the form
		  // "?login=user&cpf=123&idCliente=<id>&token=<token>&idDispositivo=<device>", and it is
		  // added to the usuarioLogin.php path.
		  String parametros = "?";
		  parametros += "login=" + login;
		  parametros += "&cpf=" + cpf;
		  parametros += "&idCliente=" + ID_EMPRESA;
		  parametros += "&token=" + token;
		  parametros += "&idDispositivo=" + idDispositivo;
		  
		  String url = "http://"+ROOT+"/framework/webservice/app/usuarioLogin.php" + parametros;
		  
		  if(Functions.verificaConexao(this))
		  {
			  pDialog = new ProgressDialog(this);
			  pDialog.setMessage("Verificando dados...");
			  pDialog.show();
			  
			  downloadTask = new DownloadTask();
			  // The listener is set before execute so that the reply reaches onFinishExecution in
			  // this activity.
			  downloadTask.setOnFinishExecutionListener(this);
			  downloadTask.execute(url);
		  }
		  else
		  {
			  AlertDialog.Builder alertaSemInternet = new AlertDialog.Builder (this);
			  alertaSemInternet.setTitle(getResources().getString(R.string.msn_sem_conexao));
			  alertaSemInternet.setMessage(getResources().getString(R.string.msn_conecte_se_a_internet_para_entrar));
			  alertaSemInternet.setNeutralButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			  alertaSemInternet.show();
		  }
	  }
	  else
	  {
		  AlertDialog.Builder alertaLoginESenha = new AlertDialog.Builder (this);
		  alertaLoginESenha.setTitle(getResources().getString(R.string.atencao));
		  alertaLoginESenha.setMessage(getResources().getString(R.string.msg_preencha_login_e_senha_corretamente));
		  alertaLoginESenha.setNeutralButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		alertaLoginESenha.show();
	  } 
	}

	@Override
	public void onFinishExecution(String result) {
		Log.i("TelaLogin", "Retorno do servidor: "+result);
		downloadTask.cancel(true);
		
		// A null result shows no message; only the progress dialog is closed at the end.
		if(result != null)
		{
			try {
				JSONObject jsonObj = new JSONObject(result);
				
				if(jsonObj != null)
				{
					// getInt throws JSONException when "retorno" is missing or not numeric. That
					// sends control to the catch below, which shows the generic error toast.
					int status = jsonObj.getInt("retorno");
					
					switch(status)
					{
						case 1:
							setContentView(R.layout.activity_tela1);
							Toast.makeText(getApplicationContext(), "Acesso Permitido!", Toast.LENGTH_SHORT).show();
							
							// org.json's getJSONObject throws instead of returning null when the
							// key is absent. A reply without "usuario" or "cliente" therefore goes
							// to the catch and never opens the student area.
							JSONObject dadosUsuario = jsonObj.getJSONObject("usuario");
							
							if(dadosUsuario != null)
							{
								usuario = new Usuario();
								// The "id" and "id_cliente" values are read as strings and parsed
								// with Integer.parseInt, so the server must send numeric text such
								// as "42".
								usuario.setId(Integer.parseInt(dadosUsuario.getString("id")));
								usuario.setId_Cliente(Integer.parseInt(dadosUsuario.getString("id_cliente")));
								usuario.setEmail(dadosUsuario.getString("email"));
								usuario.setNome(dadosUsuario.getString("nome"));
								usuario.setRenach(dadosUsuario.getString("renach"));
								usuario.setCpf(dadosUsuario.getString("cpf"));
								usuario.setTelefone(dadosUsuario.getString("telefone"));
								
								Log.i("TelaLogin", "Dados do obj Usuario: "+usuario.toString());
								
								// A failed insert only shows a toast. The login still continues to
								// the student area.
								try {
									usuarioDAO = new UsuarioDAO(this);
									usuarioDAO.inserir(usuario);
								} catch (Exception e) {
									Functions.exibeToast(this, "Erro: "+e.getMessage());
									e.printStackTrace();
								}
							}
							
							JSONObject dadosCliente = jsonObj.getJSONObject("cliente");

							if(dadosCliente != null)
							{
								cliente = new Cliente();
								cliente.setId(Integer.parseInt(dadosCliente.getString("id")));
								cliente.setNome(dadosCliente.getString("nome"));
								cliente.setEmail(dadosCliente.getString("email"));
								cliente.setTelefone(dadosCliente.getString("telefone"));
								
								try {
									clienteDAO = new ClienteDAO(this);
									clienteDAO.inserir(cliente);
								} catch (Exception e) {
									Functions.exibeToast(this, "Erro: "+e.getMessage());
									e.printStackTrace();
								}
							}
							
							// This is reached even when one or both inserts failed. finish()
							// removes the login screen, so the back button does not return to it.
							Intent intentEntrar = new Intent(this, TelaEspacodoAluno.class);
							startActivity(intentEntrar);
							finish();
							
						break;
						
						// Reply codes 2 (user not found) and 3 (access denied), and any other
						// value, only show a toast and leave the form on screen for another try.
						case 2:
							Functions.exibeToast(this, "Usuario nao encontrado.");
						break;
						
						case 3:
							Functions.exibeToast(this, "Acesso negado.");
						break;
						
						default:
							Functions.exibeToast(this, "Ops! Algo deu errado.");
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Functions.exibeToast(this, "Ops! Algo deu errado.");
			}
		}
		// The progress dialog is closed on every path that gets here: success, failure codes, a
		// JSON error or a null result.
		pDialog.dismiss();
	}

	@Override
	public void onFinishBitmapExecution(Bitmap result) {
		
	}
}
