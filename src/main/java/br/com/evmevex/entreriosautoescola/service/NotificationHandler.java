/*
 * Activity opened from a push notification. It reads the push type and its data from the intent
 * extras, reports the click to the server with a DownloadTask, and acts once that call returns.
 * onFinishExecution then routes by type: it opens the news screen, opens the text screen, or
 * downloads the campaign image. onFinishBitmapExecution shows that image scaled to the screen
 * width, and tapping the image opens a web view. The activity is both the click listener and the
 * download listener for its own tasks.
 */
package br.com.evmevex.entreriosautoescola.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import br.com.evmevex.entreriosautoescola.R;
import br.com.evmevex.entreriosautoescola.TelaExibeNoticia;
import br.com.evmevex.entreriosautoescola.TelaExibeTexto;
import br.com.evmevex.entreriosautoescola.TelaExibeWebView;
import br.com.evmevex.entreriosautoescola.model.Usuario;
import br.com.evmevex.entreriosautoescola.model.UsuarioDAO;
import br.com.evmevex.entreriosautoescola.util.DownloadImageTask;
import br.com.evmevex.entreriosautoescola.util.DownloadTask;
import br.com.evmevex.entreriosautoescola.util.Functions;
import br.com.evmevex.entreriosautoescola.util.OnFinishExecutionListener;

import java.io.ByteArrayOutputStream;

public class NotificationHandler extends ActionBarActivity implements View.OnClickListener, OnFinishExecutionListener{
	
	/**
	 * Push type codes matched against the "idTipo" extra. PushService puts the same three values
	 * in that extra.
	 */
	public final int NOTICIA = 1;
	public final int IMAGEM_LINK_EXTERNO = 2;
	public final int TEXTO = 3;
	private int idTipo;
	private String idPush;
	private String idNoticia;
	private String midia, texto, link;
	private ImageView imageViewNotification;
	private ProgressDialog pDialog;
	private DownloadImageTask downloadImageTask;
	private DownloadTask downloadTask;
	private int larguraTela, alturaTela, larguraImagem, alturaImagem;
	Bundle parametros;
	UsuarioDAO usuarioDAO;
	Usuario usuarioLogado;
	private String urlRegistroAcao, idDispositivo;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("NotificationHandler","Entrou na classe NotificationHandler");
		setContentView(R.layout.activity_notification_handler);
		
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is sent with each server request this screen makes, from both onCreate and
		// onClick.
		idDispositivo = tManager.getDeviceId();
		
		//Instanciando medidas da tela
		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Screen size is stored once here and used later to scale the downloaded image.
		larguraTela = display.getWidth();
		alturaTela = display.getHeight();
		
		//Instanciando objetos
		usuarioDAO = new UsuarioDAO(this);
		// The user is read and the DAO closed right away, so no database connection stays open
		// while the activity lives.
		usuarioLogado = usuarioDAO.obter();
		usuarioDAO.fechar();
		
		Intent intencao = getIntent();
		parametros = intencao.getExtras();
		// getExtras returns null when the intent carries no extras. This screen expects to be
		// started with the bundle built in PushService.gerarNotificacao.
		idTipo = parametros.getInt("idTipo");
		idPush = parametros.getString("idPush");
		// Only the fields for the given type are filled. An unknown type leaves midia, texto and
		// link null.
		switch (idTipo) {
			case NOTICIA:
				idNoticia = parametros.getString("idNoticia");
				link = parametros.getString("link");
				break;
			case IMAGEM_LINK_EXTERNO:
				midia = parametros.getString("midia");
				link = parametros.getString("link");
				break;
			case TEXTO:
				texto = parametros.getString("texto");
				break;
		}
		
		String labelAcao = "CLIQUE";
		
		// Without a connection no request is made, so onFinishExecution never runs and the screen
		// stays on its initial layout.
		if(Functions.verificaConexao(this)){
			downloadTask = new DownloadTask();
			downloadTask.setOnFinishExecutionListener(this);
			
			//Registra no servidor a ação de clique na push
			urlRegistroAcao = "http://api.example/framework/webservice/app/pushs/registraAcaoPush.php?acao="+labelAcao+"&idDispositivo="+idDispositivo+"&clientes_pushs_id="+idPush;		
						
			// The server reply arrives in onFinishExecution, where its body is only checked for
			// null before routing.
			downloadTask.execute(new String[] { urlRegistroAcao });
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the image type reacts to taps. The web view gets the link-registration URL built
		// here rather than the campaign link, and this screen then finishes.
		switch (idTipo) {
		case IMAGEM_LINK_EXTERNO:
			String url;

			url = "http://api.example/framework/webservice/app/pushs/registraLinkPush.php?idDispositivo="+idDispositivo+"&clientes_pushs_id="+idPush;
			
			Intent intent1 = new Intent(this, TelaExibeWebView.class);
			Bundle params = new Bundle();
			params.putString("url", url);
			intent1.putExtras(params);
			
			startActivity(intent1);
			finish();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_notification_handler, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onFinishExecution(String result) {
		
		// A null result is treated as a network failure and only shows a toast.
		if(result != null){
			downloadTask.cancel(true);
			// NOTICIA opens the news screen with the link from the push and does not finish this
			// activity, so it stays on the back stack.
			if(idTipo == NOTICIA){
				Intent i = new Intent(this, TelaExibeNoticia.class);
				Bundle parametros = new Bundle(); 
				parametros.putString("url", link);						
				i.putExtras(parametros);
				startActivity(i);
				
				
			}else if(idTipo == TEXTO){
				// TEXTO finishes this screen first and then starts the text screen in a new task,
				// passing the message text.
				finish();
				Intent i= new Intent();
				i.setClass(this, TelaExibeTexto.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("texto", texto);
				startActivity(i);
			}else{
				// The image type checks the connection again before downloading.
				// onFinishBitmapExecution cancels pDialog, so it relies on the dialog having been
				// created in this branch.
				if(Functions.verificaConexao(this)){
					if(idTipo == IMAGEM_LINK_EXTERNO){
						pDialog = new ProgressDialog(this);
						pDialog.setMessage("Carregando...");
						pDialog.show();
						downloadImageTask = new DownloadImageTask();
						downloadImageTask.setOnFinishExecutionListener(this);
						downloadImageTask.execute(new String[]{midia});
					}
				}
			}
		}else{
			Functions.exibeToast(this, "Houve um erro de rede ao recuperar o conteúdo dessa mensagem.");
		}
	}

	@Override
	public void onFinishBitmapExecution(Bitmap result) {
		int larguraImagem = result.getWidth();
		int alturaImagem = result.getHeight();
		// The layout is reloaded and the view looked up only here, so imageViewNotification
		// exists, and taps are handled, only after an image arrives.
		setContentView(R.layout.activity_notification_handler);
		imageViewNotification = (ImageView) findViewById(R.id.imageViewNotification);
		imageViewNotification.setOnClickListener(this);
		// Se a largura for maior que a largura da tela, vamos fazer as mudanças
		
		if (larguraImagem > larguraTela) {
			// calcular a porcentagem alcançada
			float porcentagem = (float) larguraTela / (float) larguraImagem;
			// Height keeps the aspect ratio. For example, a 1440x900 image on a 720-wide screen
			// gives porcentagem 0.5 and novaAltura 450. Images no wider than the screen are shown
			// at their own size.
			float novaAlturaFloat = (float) alturaImagem * porcentagem;
			int novaAltura = Math.round(novaAlturaFloat);
			
			String retorno = "";
			retorno += "Imagem: "+larguraImagem+"X"+alturaImagem;
			retorno += "Tela: "+larguraTela+"X"+alturaTela;
			retorno += "Info: NA: "+novaAltura+" - %"+porcentagem;
			Log.i("Tela1",retorno);
		
			// Transforma o bitmap em array de bytes e redimensiona para a largura da tela
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The bitmap is encoded as JPEG at quality 100 and decoded back, then scaled to
			// larguraTela by novaAltura. The view's layout params are set to the same size.
			result.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			Bitmap b = BitmapFactory.decodeByteArray(byteArray, 0,	byteArray.length);
			result = Bitmap.createScaledBitmap(b, larguraTela, novaAltura,	false);
			imageViewNotification.getLayoutParams().width = larguraTela;
			imageViewNotification.getLayoutParams().height = novaAltura;
		}
		pDialog.cancel();
		imageViewNotification.setImageBitmap(result);
	}
}
