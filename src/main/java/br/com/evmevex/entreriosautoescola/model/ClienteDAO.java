/*
 * Keeps a client record in the SQLite table "cliente". The constructor opens one connection
 * through FabricaDeConexoes, and every other method reuses it until fechar releases it. Insert,
 * update and delete act on the whole table, and obter reads back only its first row.
 */
package br.com.evmevex.entreriosautoescola.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.evmevex.entreriosautoescola.util.FabricaDeConexoes;

public class ClienteDAO{
	private Context context;
	private FabricaDeConexoes fabrica;
	private SQLiteDatabase db;
	public ClienteDAO(Context context) {
		this.context = context;
		fabrica = new FabricaDeConexoes(context);
		db = fabrica.conectar();
	}
	public void inserir(Cliente item){
		try {
			ContentValues cv = FabricaDeConexoes.beanToContentValues(item);
			// insertOrThrow raises SQLException on a constraint violation. The exception is caught
			// and logged here, so the caller returns normally whether or not the row was stored.
			db.insertOrThrow("cliente", null, cv);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.i("ClienteDAO","Erro: " + e.getMessage());
		}
		
	}
	
	public int editar(Cliente item){
		ContentValues cv = FabricaDeConexoes.beanToContentValues(item);
		// Atualiza
		return db.update("cliente", cv, null , null);
	}
	
	public Cliente obter(){
		Cliente retorno = null;
		String sql =  "SELECT * FROM cliente";
		Cursor cursor = db.rawQuery(sql, null);
		// An empty table yields null. Otherwise only the first row's id and nome are mapped.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			Cliente item = new Cliente();
			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setNome(cursor.getString(cursor.getColumnIndex("nome")));
			retorno = item;
		}
		cursor.close();
		return retorno;
	}
	
	public void deletar(){
		db.delete("cliente", null,null);
	}
	
	public void fechar(){
		fabrica.desconectar();
	}

	
}
