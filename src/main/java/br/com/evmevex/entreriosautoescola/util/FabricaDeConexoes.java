/*
 * Opens the app's local SQLite database "CFCProdutivo" at schema version 2 and turns bean objects
 * into ContentValues through reflection. onCreate builds the usuario, instrutor and cliente tables
 * on a fresh install, while onUpgrade adds usuario.id_cliente when a version 1 database is opened.
 * The two static helpers pair each declared field with a getter whose lower-cased name starts with
 * "get" and ends with the field name, storing every value as a string.
 */
package br.com.evmevex.entreriosautoescola.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FabricaDeConexoes extends SQLiteOpenHelper {
    /**
     * The constructor does not store its Context here; it only passes it on to SQLiteOpenHelper.
     */
    Context context;

    public FabricaDeConexoes(Context context) {
        // Raising this version number to 2 is what makes SQLiteOpenHelper call onUpgrade on
        // devices that still hold a version 1 database.
        super(context, "CFCProdutivo", null, 2);
    }


    /**
     * getWritableDatabase opens or creates the file, running onCreate or onUpgrade first when the
     * stored version differs.
     */
    public SQLiteDatabase conectar() {
        return getWritableDatabase();
    }

    public void desconectar() {
        close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // usuario gets id_cliente here, so fresh installs end up with the same columns that
        // onUpgrade gives version 1 databases.
        String query = "CREATE TABLE usuario (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT"
                + ",id_cliente INTEGER"
                + ",nome text"
                + ",email text"
                + ",renach text"
                + ",telefone text"
                + ",cpf text);";
        db.execSQL(query);

        query = "CREATE TABLE instrutor (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT"
                + ",nome text"
                + ",email text"
                + ",login text"
                + ",senha text);";

        db.execSQL(query);

        query = "CREATE TABLE cliente (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT"
                + ",nome text"
                + ",email text"
                + ",telefone text);";

        db.execSQL(query);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled; any other version pair leaves the schema
        // untouched.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("ALTER TABLE usuario ADD COLUMN id_cliente INTEGER");
        }
    }

    /**
     * Returns null for a null object. Fields named "id" are skipped, leaving the key to
     * AUTOINCREMENT. getDeclaredFields and getDeclaredMethods cover only the object's own class,
     * not its superclasses, and a field with no matching getter is left out. Example: field
     * "email" meets method "getEmail", lower-cased to "getemail", which starts with "get" and ends
     * with "email", so its value is put under "email".
     */
    public static ContentValues beanToContentValuesInsert(Object object) {
        ContentValues retorno = null;

        if (object != null) {
            retorno = new ContentValues();

            Class clazz = object.getClass();

            Field[] campos = clazz.getDeclaredFields();
            Method[] metodos = clazz.getDeclaredMethods();


            for (int i = 0; i < campos.length; i++) {
                String nomeCampo = campos[i].getName();

                if (!nomeCampo.equals("id")) {
                    for (int j = 0; j < metodos.length; j++) {
                        String nomeMetodo = metodos[j].getName().toLowerCase();


                        // Both names are compared in lower case, so a camelCase field such as
                        // idCliente matches getIdCliente. A field that is a suffix of another
                        // getter, like "cliente" for getIdCliente, can pick the wrong getter
                        // depending on method order.
                        if (nomeMetodo.startsWith("get") && nomeMetodo.endsWith(nomeCampo.toLowerCase())) {
                            try {
                                // The getter is called with no arguments; when it returns null,
                                // toString throws and no entry is put for that field.
                                Object valor = metodos[j].invoke(object, null);
                                Log.i("Itens no Content Values", nomeCampo);
                                retorno.put(nomeCampo, valor.toString());

                            } catch (Exception e) {
                                Log.i("Content Values: ", e.getMessage());
                            }
                            // break keeps the first matching getter found in method order, so each
                            // field gets at most one value.
                            break;
                        }
                    }
                }
            }
        }

        return retorno;
    }

    /**
     * Same pairing as beanToContentValuesInsert, but the "id" field is kept, so an object whose id
     * is 5 also yields an "id" entry of "5".
     */
    public static ContentValues beanToContentValues(Object object) {
        ContentValues retorno = null;

        if (object != null) {
            retorno = new ContentValues();

            Class clazz = object.getClass();

            Field[] campos = clazz.getDeclaredFields();
            Method[] metodos = clazz.getDeclaredMethods();


            for (int i = 0; i < campos.length; i++) {
                String nomeCampo = campos[i].getName();
                Log.i("Itens no Content Values", nomeCampo);
                for (int j = 0; j < metodos.length; j++) {
                    String nomeMetodo = metodos[j].getName().toLowerCase();


                    if (nomeMetodo.startsWith("get") && nomeMetodo.endsWith(nomeCampo.toLowerCase())) {
                        try {
                            Object valor = metodos[j].invoke(object, null);
                            Log.i("Itens no Content Values", nomeCampo);
                            retorno.put(nomeCampo, valor.toString());

                        } catch (Exception e) {
                            Log.i("Content Values: ", e.getMessage());
                        }
                        break;
                    }
                }
            }
        }

        return retorno;
    }
}
