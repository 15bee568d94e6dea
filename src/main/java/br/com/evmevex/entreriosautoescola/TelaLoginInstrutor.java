/*
 * Lets an instructor sign in and then opens that instructor's class schedule page in the
 * TelaExibeWebView screen. onCreate first checks the local instructor store, and if a record is
 * found it skips the form and goes straight to the schedule. Otherwise entrar builds a login
 * request URL from the typed credentials, the company id and the app token, and hands it to a
 * DownloadTask with this activity as listener. onFinishExecution parses the JSON reply; on success
 * it saves the instructor and client locally and opens the schedule. The progress dialog shown in
 * entrar is dismissed at the end of onFinishExecution, so entrar must run before the callback.
 */
package br.com.evmevex.entreriosautoescola;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evmevex.entreriosautoescola.model.Cliente;
import br.com.evmevex.entreriosautoescola.model.ClienteDAO;
import br.com.evmevex.entreriosautoescola.model.Instrutor;
import br.com.evmevex.entreriosautoescola.model.InstrutorDAO;
import br.com.evmevex.entreriosautoescola.util.DownloadTask;
import br.com.evmevex.entreriosautoescola.util.Functions;
import br.com.evmevex.entreriosautoescola.util.OnFinishExecutionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TelaLoginInstrutor extends ActionBarActivity implements OnFinishExecutionListener {
    private EditText txtLogin;
    private EditText txtSenha;
    private ImageView btnLogin;
    private TextView btnRecuperaSenha;
    private TextView btnAcessosemLogin;
    /**
     * Kept in a field so onFinishExecution can cancel the task that delivered its result.
     */
    public DownloadTask downloadTask;
	/**
	 * Created and shown in entrar only when a request is sent, and dismissed at the end of
	 * onFinishExecution.
	 */
	private ProgressDialog pDialog;
    /**
     * Built from the server's "usuario" object and then passed to abreAgendaInstrutor.
     */
    private Instrutor instrutor;
	private InstrutorDAO instrutorDAO;
	private Cliente cliente;
	private Instrutor instrutorLogado;
	/**
	 * True when the local store already holds an instructor, which makes onCreate skip the login
	 * form.
	 */
	private boolean instrutorEstaLogado;
	/**
	 * Host used by both the login request and the schedule URL.
	 */
	private final String ROOT = "servidor-app.example";

	ClienteDAO clienteDAO;
	/**
	 * Both values are read from string resources in onCreate and appended to every login request.
	 */
	String ID_EMPRESA,token;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tela_login_instrutor);

		ID_EMPRESA = getResources().getString(R.string.id_empresa);
		txtLogin = (EditText) findViewById(R.id.TelaLoginTVLogin);
		token = getResources().getString(R.string.tokenapp);
		txtSenha = (EditText) findViewById(R.id.TelaLoginTVSenha);
		btnLogin =  (ImageView) findViewById(R.id.btnLogin);

		//verificar se o usuario ja estava logado
		InstrutorDAO instrutorDAO = new InstrutorDAO(this);
		// obter returns the stored instructor or null, and null is taken to mean nobody is logged
		// in.
		instrutorLogado = instrutorDAO.obter();
		instrutorEstaLogado = (instrutorLogado != null);

    	// The form is still inflated before this jump, but abreAgendaInstrutor finishes the
    	// activity whether or not there is a connection.
    	if (instrutorEstaLogado) {
    		abreAgendaInstrutor(instrutorLogado);
    	}
	}

	/**
	 * Builds the schedule URL from the instructor id and passes it under the key "url"; for
	 * example, id 7 gives ...instrutorAulas.php?idInstrutor=7. With no connection it shows an
	 * alert whose OK button also finishes the activity, so either way the user leaves this screen.
	 */
	private void abreAgendaInstrutor(Instrutor instrutorLogado) {
		if(Functions.verificaConexao(this)) {
			Intent intentAulas = new Intent(this, TelaExibeWebView.class);
			Bundle params = new Bundle();
			String url = "http://"+ROOT+"/framework/webservice/app/instrutorAulas.php?idInstrutor="+instrutorLogado.getId();
			params.putString("url", url);
			intentAulas.putExtras(params);
			startActivity(intentAulas);
			// Removes the login screen so that pressing back from the schedule does not return to
			// it.
			finish();
		} else {
			AlertDialog.Builder alertaSemInternet = new AlertDialog.Builder(this);
			alertaSemInternet.setTitle(getResources().getString(R.string.msn_sem_conexao));
			alertaSemInternet.setMessage(getResources().getString(R.string.msn_conecte_se_a_internet_para_entrar));
			alertaSemInternet.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			alertaSemInternet.show();
		}
	}

    /**
     * Only shows a short toast; no password recovery request is made.
     */
    public void Recuperar(View v) {
		Toast.makeText(getApplicationContext(), "Em Desenvolvimento...", Toast.LENGTH_SHORT).show();
    }

	/**
	 * Both fields must be non-empty after toString, with no trimming, so a field containing only
	 * spaces passes this check.
	 */
	public void entrar(View v) {

		String login = txtLogin.getText().toString();
		String senha = txtSenha.getText().toString();

		if ((login.length() > 0) && (senha.length() > 0)) {

			// Encoding runs after the emptiness check, so the check sees the raw typed text.
			login = Functions.urlEncode(login);
			senha = Functions.urlEncode(senha);

			// Produces a query of the form ?login=L&senha=S&idCliente=E&token=T, where E and T
			// come from resources.
			String parametros = "?";
			parametros += "login=" + login;
			parametros += "&senha=" + senha;
			parametros += "&idCliente=" + ID_EMPRESA;
			parametros+="&token="+token;


			String url = "http://"+ROOT+"/framework/webservice/app/instrutorLogin.php" + parametros;

			// The progress dialog is created only on this branch, so onFinishExecution is only
			// expected after a request has actually been sent.
			if (Functions.verificaConexao(this)) {
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Verificando dados...");
				pDialog.show();
				// A new task is created for each attempt, and this activity is registered as the
				// listener that receives its result.
				downloadTask = new DownloadTask();
				downloadTask.setOnFinishExecutionListener(this);
				downloadTask.execute(url);
			} else {
				// Se nao houver INTERNET
				AlertDialog.Builder alertaSemInternet = new AlertDialog.Builder(this);
				alertaSemInternet.setTitle(getResources().getString(R.string.msn_sem_conexao));
				alertaSemInternet.setMessage(getResources().getString(R.string.msn_conecte_se_a_internet_para_entrar));
				alertaSemInternet.setNeutralButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Unlike the alert in abreAgendaInstrutor, this one only closes
								// itself and leaves the form open for another try.
								dialog.dismiss();
							}
						});
				alertaSemInternet.show();
			}
		} else {
			// Se nao preencher todos os campos obrigatorios
			AlertDialog.Builder alertaLoginESenha = new AlertDialog.Builder(this);
			alertaLoginESenha.setTitle(getResources().getString(R.string.atencao));
            alertaLoginESenha.setMessage(getResources().getString(R.string.msg_preencha_login_e_senha_corretamente_instrutor));
			alertaLoginESenha.setNeutralButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertaLoginESenha.show();
		}

	}

	@Override
	public void onFinishExecution(String result) {
		JSONObject jsonObj;
		int status;

        // A resposta traz a senha do instrutor, por isso nao e registrada no log
        Log.i("TelaLogin", "Retorno do servidor recebido");

        downloadTask.cancel(true);
		if (result != null) {
			try {
				jsonObj = new JSONObject(result);
				if (jsonObj != null) {
					// getInt throws JSONException when "retorno" is missing or is not a number;
					// the handler below then shows the generic error toast.
					status = jsonObj.getInt("retorno");

					// 1 - Acesso permitido 2 - Usuario nao encontrado 3 - Acesso negado
					switch (status) {
                        case 1:
                            // Replaces the login form with the activity_tela1 layout before the
                            // reply is processed.
                            setContentView(R.layout.activity_tela1);
                            Toast.makeText(getApplicationContext(), "Acesso Permitido!", Toast.LENGTH_SHORT).show();

                            JSONObject dadosUsuario = jsonObj.getJSONObject("usuario");
                            if (dadosUsuario != null) {
                                instrutor = new Instrutor();
                                instrutor.setId(Integer.parseInt(dadosUsuario.getString("id")));
                                instrutor.setEmail(dadosUsuario.getString("email"));
                                instrutor.setNome(dadosUsuario.getString("nome"));
                                // The login stored locally is the email value from the reply, not
                                // the text typed into the form.
                                instrutor.setLogin(dadosUsuario.getString("email"));
                                instrutor.setSenha(dadosUsuario.getString("senha"));
                                Log.i("TelaLogin", "Dados do obj Usuario: " + instrutor.toString());

                                // Tentar salva no DAO
                                try {
                                    // A failed save only shows a toast, and the code still goes on
                                    // to read the client and open the schedule.
                                    instrutorDAO = new InstrutorDAO(this);
                                    instrutorDAO.inserir(instrutor);
                                } catch (Exception e) {
                                    Functions.exibeToast(this, "Erro: " + e.getMessage());
                                    e.printStackTrace();
                                }

                            }
                            // cliente
                            JSONObject dadosCliente = jsonObj.getJSONObject("cliente");
                            if (dadosCliente != null) {
                                cliente = new Cliente();
                                cliente.setNome(dadosCliente.getString("nome"));
                                cliente.setEmail(dadosCliente.getString("email"));
                                cliente.setTelefone(dadosCliente.getString("telefone"));


                                // Tentar salva no DAO
                                try {
                                    clienteDAO = new ClienteDAO(this);
                                    clienteDAO.inserir(cliente);
                                } catch (Exception e) {
                                    Functions.exibeToast(this, "Erro: " + e.getMessage());
                                    e.printStackTrace();

                                }

                            }
                            // Uses the instructor just built from the reply rather than reading it
                            // back from the store; abreAgendaInstrutor then finishes this
                            // activity.
                            abreAgendaInstrutor(instrutor);
                            break;

                        case 2:
                            Functions.exibeToast(this, "Usuario nao encontrado.");
                            break;

                        case 3:
                            Functions.exibeToast(this, "Acesso negado.");
                            break;

                        // Any status other than 1, 2 or 3 lands here.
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

		// Reached after a null result, after any status and after a JSONException, so the spinner
		// is closed in all of those cases.
		pDialog.dismiss();
	}


	/**
	 * Bitmap results are not used by this screen, so the body is empty.
	 */
	public void onFinishBitmapExecution(Bitmap result) {
	}
}
