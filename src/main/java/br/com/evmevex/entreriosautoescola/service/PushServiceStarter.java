/*
 * Starts push polling on each broadcast it receives by building a PushService with the receiver's
 * context.
 */
package br.com.evmevex.entreriosautoescola.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushServiceStarter extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent i) {
		new PushService(context);
	}

}
