/*
 * Holds a user record as the first row of the SQLite table "usuario", using one connection that
 * the constructor opens and fechar closes. NotificationHandler reads it as usuarioLogado: it
 * builds this DAO, calls obter once and closes it straight away. Inserts, updates and deletes
 * apply to the whole table.
 */
package br.com.evmevex.entreriosautoescola.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.evmevex.entreriosautoescola.util.FabricaDeConexoes;

public class UsuarioDAO {
	private Context context;
	private FabricaDeConexoes fabrica;
	private SQLiteDatabase db;
	public UsuarioDAO(Context context){
		this.context = context;
		fabrica = new FabricaDeConexoes(context);
		db = fabrica.conectar();
	}
	
	public void inserir(Usuario usuario){
		try{
		ContentValues cv = FabricaDeConexoes.beanToContentValues(usuario);
		// An SQLException from the insert is caught and printed, so the caller continues either
		// way.
		db.insertOrThrow("usuario", null, cv);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	public int editar(Usuario usuario){
		ContentValues cv = FabricaDeConexoes.beanToContentValues(usuario);
		// No selection means every row is overwritten. Returns the number of rows changed.
		return db.update("usuario", cv, null, null);
	}
	
	public Usuario obter(){
		Usuario retorno = null;
		String sql = "SELECT * FROM usuario";
		Cursor cursor = db.rawQuery(sql, null);
		// Null is returned for an empty table. Otherwise the first row is copied, with the
		// id_cliente column going to setId_Cliente.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			Usuario usuario = new Usuario();
			usuario.setId(cursor.getInt(cursor.getColumnIndex("id")));
			usuario.setId_Cliente(cursor.getInt(cursor.getColumnIndex("id_cliente")));
			usuario.setNome(cursor.getString(cursor.getColumnIndex("nome")));
			usuario.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			usuario.setRenach(cursor.getString(cursor.getColumnIndex("renach")));
			usuario.setCpf(cursor.getString(cursor.getColumnIndex("cpf")));
			usuario.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
			retorno = usuario;
		}
		cursor.close();
		return retorno;
	}
	
	public void deletar(){
		db.delete("usuario", null, null);
	}
	
	public void fechar(){
		fabrica.desconectar();
	}

}
