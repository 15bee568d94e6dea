/*
 * Keeps the instructor record in the SQLite table "instrutor" through a connection opened once in
 * the constructor and released by fechar, so the other methods need it to still be open. Writes
 * and deletes cover the whole table, and obter maps only the first row, including login and senha.
 */
package br.com.evmevex.entreriosautoescola.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.evmevex.entreriosautoescola.util.FabricaDeConexoes;

public class InstrutorDAO{
	private Context context;
	private FabricaDeConexoes fabrica;
	private SQLiteDatabase db;
	public InstrutorDAO(Context context){
		this.context = context;
		fabrica = new FabricaDeConexoes(context);
		db = fabrica.conectar();
	}
	
	public void inserir(Instrutor instrutor){
		try{
		ContentValues cv = FabricaDeConexoes.beanToContentValues(instrutor);
		// A failed insert is only printed, so the call returns normally whether or not the row was
		// stored.
		db.insertOrThrow("instrutor", null, cv);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	public int editar(Instrutor instrutor){
		ContentValues cv = FabricaDeConexoes.beanToContentValues(instrutor);
		// Null where arguments make this update every row of the table. The count of changed rows
		// is returned.
		return db.update("instrutor", cv, null, null);
	}
	
	public Instrutor obter(){
		Instrutor retorno = null;
		String sql = "SELECT * FROM instrutor";
		Cursor cursor = db.rawQuery(sql,null);
		// Returns null when the table is empty. Rows after the first are ignored.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			Instrutor instrutor = new Instrutor();
			instrutor.setId(cursor.getInt(cursor.getColumnIndex("id")));
			instrutor.setNome(cursor.getString(cursor.getColumnIndex("nome")));
			instrutor.setLogin(cursor.getString(cursor.getColumnIndex("login")));
			instrutor.setSenha(cursor.getString(cursor.getColumnIndex("senha")));
			retorno = instrutor;
		}
		cursor.close();
		return retorno;
	}
	
	public void deletar(){
		db.delete("instrutor",null,null);
	}
	
	public void fechar(){
		fabrica.desconectar();
	}

}
