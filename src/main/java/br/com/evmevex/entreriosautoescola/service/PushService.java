/*
 * Polls a web service for pending push campaigns and turns each positive reply into a system
 * notification. Creating the service with a context reads the device id and calls consulta at
 * once. consulta sends one request through a DownloadTask; onFinishExecution parses the JSON
 * reply, builds the notification with gerarNotificacao and schedules the next consulta thirty
 * seconds later. The static running flag keeps a second request from starting while one is
 * pending, and the notification's intent carries the extras NotificationHandler reads, keyed by
 * the same type codes.
 */
package br.com.evmevex.entreriosautoescola.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import br.com.evmevex.entreriosautoescola.R;
import br.com.evmevex.entreriosautoescola.Tela1;
import br.com.evmevex.entreriosautoescola.model.Usuario;
import br.com.evmevex.entreriosautoescola.model.UsuarioDAO;
import br.com.evmevex.entreriosautoescola.util.DownloadTask;
import br.com.evmevex.entreriosautoescola.util.Functions;
import br.com.evmevex.entreriosautoescola.util.OnFinishExecutionListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends IntentService implements OnFinishExecutionListener {
	public Context context;
	private DownloadTask downloadTask;
	
	/**
	 * Static, so it is shared by every instance. It is set when a request starts and cleared when
	 * its reply arrives.
	 */
	private static boolean running = false;
	public String idDispositivo;
	private boolean usuarioEstaLogado;
	
	UsuarioDAO usuarioDAO;
	Usuario usuarioLogado;
	
	/**
	 * Polling interval in milliseconds: 1000 * 30 = 30000, which is thirty seconds.
	 */
	public final long INTERVALO = 1000 * 30;
	public final int NOTICIA = 1;
	public final int IMAGEM_LINK_EXTERNO = 2;
	public final int TEXTO = 3;
	
	/**
	 * This constructor leaves context null, so consulta on such an instance only logs.
	 * onHandleIntent also only logs.
	 */
	public PushService() {
		super("PushService");
		Log.i("PushService","Construtor PushService sem contexto");
	}
	
	/**
	 * All the work starts in this constructor, so the polling loop begins here rather than in
	 * onHandleIntent.
	 */
	public PushService(Context contexto) {
		super("PushService");
		// pegando o contexto
		Log.i("PushService","Construtor PushService");
		
		context = contexto;
		
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// pega o ID do dispositivo
		idDispositivo = tManager.getDeviceId();
		
		Log.i("PushService","DeviceId: "+idDispositivo);
		
		consulta();
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("Script","onHandleIntent()");
	}
	
	// Método principal, consulta o push
	public void consulta(){
		Log.i("PushService","Iniciando o método consulta.");
		// instanceof is false for null, so this check only rejects a null context.
		if(context instanceof Context){
			// With no connection nothing is sent and no reply arrives, so no further consulta is
			// scheduled.
			if(Functions.verificaConexao(context)){
			
				// If a request is already pending, this call sends nothing; the pending reply's
				// handler schedules the next round.
				if(!running){
					Log.i("PushService","Tem conexão.");
					
					running = true;
					
					downloadTask = new DownloadTask();
					downloadTask.setOnFinishExecutionListener(this);
					
					String url = "http://api.example/framework/webservice/app/pushs/verificaPush.php";
					url = url+"?";
					url = url+"idDispositivo="+idDispositivo;
					// The query carries the device id and the company id taken from the string
					// resources.
					url = url+"&idCliente="+context.getResources().getString(R.string.id_empresa);
					downloadTask.execute(new String[] {url});
				}
				
			}
			
			// stopSelf runs right after the request is queued. Polling continues through the Timer
			// callback, not through the service lifecycle.
			stopSelf();
		}else{
			Log.i("PushService","Contexto nao definido");
		}
	}
	
	// Método ativado após o recebimento da resposta do servidor
	
		@Override
		public void onFinishExecution(String result) {
			// running is cleared before parsing, so the next scheduled consulta can send again
			// even if parsing fails.
			running = false;
			
			Log.i("PushService","Retorno do Servidor: "+result);
			if(result != null){
				JSONObject jsonObj;
				boolean statusRetorno = false;
				try {
					jsonObj = new JSONObject(result);
					int retorno = jsonObj.getInt("retorno");
					// Only retorno equal to 1 means a push is waiting. Any other value produces no
					// notification but still reschedules.
					if(retorno == 1){
						statusRetorno = true;
					}
					if(statusRetorno){
						// se tem push recebemos o vetor com os dados do push
						gerarNotificacao(jsonObj);
					}
				} catch (JSONException e) {
					Log.i("PushService", e.getMessage());
				}
				
				// Chama a consulta novamente após certo tempo
				final Timer tempo = new Timer();
				tempo.schedule(new TimerTask(){
					public void run() {
						tempo.cancel();
						consulta();
					}
				},INTERVALO);
				
				
			}else{
				// A null reply ends polling because no Timer is scheduled. Polling resumes only
				// when a new instance is built with a context.
				stopSelf();
			}
		}
		
		@Override
		public void onFinishBitmapExecution(Bitmap result) {
			
		}
	
	public void gerarNotificacao(JSONObject jsonObject){
		Log.i("PushService","entrou no método gerarNofificacao");
		
		try {
			Log.i("PushService", "entrou no Try");
			JSONObject push = jsonObject.getJSONObject("push");
			JSONObject campanha = jsonObject.getJSONObject("campanha");
			Log.i("PushService", "Push: "+push.toString());
			Log.i("PushService", "Campanha: "+campanha.toString());
			String tituloPush = push.getString("titulo");
			String textoPush = push.getString("conteudo");
			// The current time cast to int changes with each call, so each PendingIntent gets its
			// own request code under FLAG_UPDATE_CURRENT. The same value is shown as the
			// notification number.
			int requestID = (int) System.currentTimeMillis();
	        
			Uri som = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			
			NotificationCompat.Style style = new NotificationCompat.BigTextStyle().bigText(textoPush);
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.logo_notificacoes)
			.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.logo_notificacoes_large))
			.setContentTitle(tituloPush)
			.setContentText(textoPush)
			.setContentInfo(tituloPush)
			.setAutoCancel(true)
			.setNumber(requestID)
			.setDefaults(16)
			.setTicker(tituloPush).setStyle(style)
			.setSound(som);
			
			// The campaign type arrives as a string and is parsed here. A non-numeric value throws
			// NumberFormatException, which the general catch below absorbs. An unknown type leaves
			// the intent with no target class.
			int tipoCampanha = Integer.parseInt(campanha.getString("clientes_pushs_tipos_id"));
			Intent intencao = new Intent();
			switch (tipoCampanha) {
				case NOTICIA:
					Log.i("PushService", "Tipo de push: "+tipoCampanha);
					JSONObject noticia = jsonObject.getJSONObject("noticia");
					Log.i("PushService", "Noticia: "+noticia.toString());
					
					intencao.setClass(context, NotificationHandler.class);
					intencao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle parametros = new Bundle();
					parametros.putString("idNoticia", noticia.getString("id"));
					parametros.putString("link", noticia.getString("link"));
					parametros.putInt("idTipo", tipoCampanha);
					parametros.putString("idPush", push.getString("id"));
					
					intencao.putExtras(parametros);
					break;
				case IMAGEM_LINK_EXTERNO:
					intencao.setClass(context, NotificationHandler.class);
					intencao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle parametros2 = new Bundle();
					parametros2.putInt("idTipo", tipoCampanha);
					parametros2.putString("idPush", push.getString("id"));
					parametros2.putString("midia", campanha.getString("midia"));
					parametros2.putString("link", campanha.getString("link"));									
					intencao.putExtras(parametros2);
					break;
				case TEXTO:
					intencao.setClass(context, Tela1.class);
					intencao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					String texto = campanha.getString("texto");
					
					// This second setClass replaces Tela1, so text pushes also open
					// NotificationHandler, which forwards to the text screen. The NEW_TASK flag
					// set above stays.
					intencao.setClass(context, NotificationHandler.class);
					Bundle parametros3 = new Bundle();
					parametros3.putInt("idTipo", tipoCampanha);
					parametros3.putString("idPush", push.getString("id"));
					parametros3.putString("texto", texto);
					intencao.putExtras(parametros3);
					break;
			}
							
			PendingIntent p = PendingIntent.getActivity(context, requestID,intencao,	PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentIntent(p);
			Notification n = builder.build();
			// The vibrate pattern alternates pause and vibration durations in milliseconds.
			// Assigning flags replaces whatever build() set with FLAG_AUTO_CANCEL alone.
			n.vibrate = new long[] { 150, 300, 150, 600 };
			n.flags = Notification.FLAG_AUTO_CANCEL;
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 0 means each new notification replaces the one shown before it.
			manager.notify(0, n);

		} catch (JSONException e) {
		}catch(Exception e){
		}
		
	}
}
