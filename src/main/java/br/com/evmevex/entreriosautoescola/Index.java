/*
 * Splash screen that shows its layout without a title bar and sends a broadcast whose action name
 * comes from a string resource. After 500 ms it closes itself and opens TelaLogin when the
 * tempromocao resource reads "sim" or "nao".
 */
package br.com.evmevex.entreriosautoescola;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

public class Index extends Activity{
	
	String verificapromocao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index);

		verificapromocao = getResources().getString(R.string.tempromocao);
		String broadCastReceiverName = getResources().getString(R.string.nome_broad_cast_receiver);

		Intent i = new Intent(broadCastReceiverName);
		sendBroadcast(i);
		
		final Timer tempo = new Timer();
		tempo.schedule(new TimerTask(){
			public void run(){
				// The timer cancels itself inside its own task, so it runs once. Any other flag
				// value closes the screen without opening another.
				tempo.cancel();
				finish();
				if(verificapromocao.equals("sim")){	
					Intent intent = new Intent(Index.this, TelaLogin.class);
					startActivity(intent);
				}
				else if(verificapromocao.equals("nao")){
					Intent intent = new Intent(Index.this, TelaLogin.class);
					startActivity(intent);					
				}
			}
		},500);
	};
}
