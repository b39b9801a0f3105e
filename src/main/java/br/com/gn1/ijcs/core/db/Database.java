/*
 * SQLiteOpenHelper that defines the app's schema as CREATE TABLE strings and runs them in onCreate
 * when the database file is first created. The version stays 1 and onUpgrade is empty, so edits to
 * these strings reach only newly created databases. A static field holds one helper shared by
 * callers of getInstance.
 */
package br.com.gn1.ijcs.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {
    private static final String NOME_BANCO = "app_database.db";
    private static final int VERSAO = 1;
    /**
     * The tab and space runs only separate column names from types, and SQLite ignores them; INT
     * PRIMARY KEY, unlike INTEGER PRIMARY KEY, is not a rowid alias, so callers must supply id.
     */
    private static final String TB_EDICOES = "CREATE TABLE IF NOT EXISTS TB_Edicoes" + "(" + "id" +
            " \t\t\t\t\t\t" + "INT PRIMARY KEY NOT NULL UNIQUE" + "," + "volume" + " \t\t\t\t\t" + "INT" + "," + "edicao" +
            " \t\t\t\t\t" + "INT" + "," + "ano" + " \t\t\t\t\t\t" + "INT" + "," + "imagemCapa" +
            " \t\t\t\t" + "VARCHAR(255)" + "," + "mesInicial" + " \t\t\t\t" + "DATETIME" + "," +
            "mesFinal" + " \t\t\t\t\t" + "DATETIME" + ");";
    private static final String TB_SECOES = "CREATE TABLE IF NOT EXISTS TB_Secoes" + "(" + "id" +
            " \t\t\t\t\t\t" + "INT PRIMARY KEY NOT NULL UNIQUE" + "," + "secaoPt" +
            " \t\t\t\t\t" + "VARCHAR(100)" + "," + "secaoEn" + " \t\t\t\t\t" + "VARCHAR(100)" + ");";
    /**
     * idSecao cascades only updates from TB_Secoes, while idEdicao cascades both deletes and
     * updates from TB_Edicoes; SQLite applies these actions only while foreign key enforcement is
     * on for the connection.
     */
    private static final String TB_ARTIGOS = "CREATE TABLE IF NOT EXISTS TB_Artigos (" + "id" +
            " \t\t\t\t\t\t" + "INT" + " \t\t\t" + "PRIMARY KEY NOT NULL UNIQUE" + "," + "tituloPt" +
            " \t\t\t\t\t" + "VARCHAR(500)" + "," + "tituloEn" + " \t\t\t\t\t" + "VARCHAR(500)" +
            "," + "autor" + "\t\t\t\t\t\t" + "VARCHAR(1000)" + "," + "idSecao" +
            " \t\t\t\t\t" + "INT" + " \t\t\t" + "REFERENCES TB_Secoes ( id ) ON UPDATE CASCADE" + "," +
            "idEdicao" + " \t\t\t\t\t" + "INT" + " \t\t\t" + "REFERENCES TB_Edicoes ( id ) ON " +
            "DELETE CASCADE ON UPDATE CASCADE" + "," + "ordem" + "                   \t" +
            "INT" + ");";
    /**
     * INTEGER PRIMARY KEY aliases the rowid, so an insert that leaves id out gets the next rowid
     * assigned.
     */
    private static final String TB_FAVORITOS = "CREATE TABLE IF NOT EXISTS TB_Favoritos (" + "id" +
            "         \t\t\t\t" + "INTEGER" + " \t" + "PRIMARY KEY" + "," + "idArtigo" +
            " \t\t\t\t    " + "INT" + " \t" + "REFERENCES TB_Artigos ( id ) ON DELETE CASCADE " +
            "ON UPDATE CASCADE" + ");";
    private static final String TB_HISTORICO = "CREATE TABLE IF NOT EXISTS TB_Historico (" + "id" +
            " \t\t\t\t\t\t" + "INTEGER" + " \t" + "PRIMARY KEY" + "," + "dataDeAcesso" +
            "              " + "DATETIME" + ");";
    private static final String TB_CONFIG = "CREATE TABLE IF NOT EXISTS TB_Config" + " (" + "email" +
            " \t\t\t\t\t\t" + "VARCHAR(320)" + "," + "secao" + " \t\t\t\t\t\t" + "BOOLEAN" + ");";
    private static Database instance;

    public Database(Context context) {
        super(context, NOME_BANCO, null, VERSAO);
    }

    /**
     * Creates the shared helper on first call and returns it afterwards; the ctx of later calls is
     * not used.
     */
    public Database getInstance(Context ctx) {
        if (instance == null) {
            instance = new Database(ctx);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Referenced tables come first: TB_Secoes and TB_Edicoes before TB_Artigos, and TB_Artigos
        // before TB_Favoritos.
        db.execSQL(TB_SECOES);
        db.execSQL(TB_EDICOES);
        db.execSQL(TB_ARTIGOS);
        db.execSQL(TB_FAVORITOS);
        db.execSQL(TB_HISTORICO);
        db.execSQL(TB_CONFIG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
