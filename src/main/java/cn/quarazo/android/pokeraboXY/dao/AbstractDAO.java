package cn.quarazo.android.pokeraboXY.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.quarazo.android.pokeraboXY.db.DBConnection;

public abstract class AbstractDAO <T> {
	
	private static DBConnection con;
	private SQLiteDatabase db;
	private Context context;
	
	private Class<T> type;
	public Class<T> getType() { return type; }
	
	@SuppressWarnings("unchecked")
	public AbstractDAO(T... e) {
		// The caller's varargs array carries T's element type, so its component type recovers T;
		// the other constructors leave type null.
		type = (Class<T>) e.getClass().getComponentType();
	}
	
	/**
	 * Constructor called with a context; creates the shared connection on first use
	 * @param ctx
	 */
	public AbstractDAO(Context ctx) {
		this.context = ctx;
		// con is static, so only the first context passed in ever creates the shared connection.
		if(con == null) {
			con = DBConnection.getInstance(ctx);
		}
	}
	
	/**
	 * Constructor called with database information
	 * @param db
	 */
	public AbstractDAO(SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * Get database instance
	 * @return SQLiteDatabase instance
	 */
	public SQLiteDatabase getDB() {
		if(db == null) {
			db = con.getReadableDatabase();
		}
		if(!db.isOpen()) {
			db = con.getReadableDatabase();
		}
		return db;
	}
	
	/**
	 * Get context instance
	 * @return Context instance
	 */
	public Context getContext(){
		return this.context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
}
