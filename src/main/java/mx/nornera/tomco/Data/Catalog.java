/*
 * Serves read-only lookups against a SQLite catalog database that ships in the app's assets,
 * copying that file into the app's database folder when it is missing or can't be used. Each query
 * builds its SQL text by concatenation, limited to the catalog number taken from the Runtime
 * filter, and runs it through getReadableDatabase. If that call throws, the helper is closed, the
 * asset is copied again and the query is retried once. getItems turns two-column results into
 * CatalogItem lists for pickers. The getResultados overloads group parts by family name.
 */
package mx.nornera.tomco.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import mx.nornera.tomco.Core.Runtime;

public class Catalog extends SQLiteOpenHelper
{
	// The Android's default system path of your application database.
	private String DB_PATH = "";

	/**
	 * Raising this above the version stored in an installed copy makes the helper call onUpgrade,
	 * which throws; that failure is what sends the query methods to recopy the asset.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "Tomco.db";
	private final Context _context;
	private SQLiteDatabase _database;

	public Catalog(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// getDatabasePath gives the full file path, and getParent strips the file name, so DB_PATH
		// + DATABASE_NAME rebuilds the exact file that SQLiteOpenHelper opens.
		this.DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		this._context = context;
	}

	/**
	 * Copies the database from the local assets folder to the system
	 * database folder, from where it can be accessed and handled. This is
	 * done by transferring the byte stream.
	 * */
	private void copyDataBase() throws IOException
	{
		// Open your local db as the input stream
		InputStream myInput = _context.getAssets().open(DATABASE_NAME);
		// Path to the target db
		String outFileName = DB_PATH + DATABASE_NAME;
		// Declared outside the try so that the finally block can close it; it stays null if the
		// FileOutputStream constructor fails, and the input stream is still closed.
		OutputStream myOutput = null;
		try
		{
			// Open the target db as the output stream
			myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; FileOutputStream truncates
			// any existing file first, so an older copy is fully replaced rather than partly
			// overwritten.
			while ((length = myInput.read(buffer)) > 0)
			{
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		}
		finally
		{
			// Close the streams, also when the copy fails
			if (myOutput != null)
			{
				myOutput.close();
			}
			myInput.close();
		}
	}

	public void openDataBase() throws SQLException
	{
		// Open the database
		String myPath = DB_PATH + DATABASE_NAME;
		// Opens a separate read-only handle kept in _database; the query methods don't use it, and
		// close releases it alongside the helper's own connection.
		this._database =
				SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * Copies the bundled database into the system folder if it does not
	 * exist yet.
	 * */
	public void createDataBase() throws IOException
	{

		// A file that opens read-only counts as present, so an existing copy is never overwritten
		// here even if its schema is older; the version check in onUpgrade catches that case
		// later.
		boolean dbExist = checkDataBase();

		if (dbExist)
		{
			// do nothing - database already exist
		}
		else
		{
			forceDbCreation();
		}
	}

	/**
	 * Overwrites the database file unconditionally. The checked IOException is rewrapped as an
	 * unchecked Error, so the query methods can call this inside their catch blocks without
	 * declaring it, and a failed copy escapes from them.
	 */
	protected void forceDbCreation()
	{
		try
		{
			copyDataBase();
		}
		catch (IOException e)
		{
			throw new Error("Error copying database");
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase()
	{

		// Stays null when openDatabase throws, so the null test below is both the existence check
		// and the guard on close.
		SQLiteDatabase checkDB = null;

		try
		{
			String myPath = DB_PATH + DATABASE_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		}
		catch (SQLiteException e)
		{
			// database doesn't exist yet.
		}

		if (checkDB != null)
		{
			// Closed at once because the handle only proves the file can be opened; the query
			// methods open their own connection through the helper.
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}

	/**
	 * Releases the openDataBase handle and then the helper's connection; the query methods call
	 * this before recopying so that no open handle points at the file being replaced.
	 */
	@Override
	public synchronized void close()
	{

		if (_database != null)
		{
			_database.close();
		}

		super.close();

	}

	/**
	 * Left empty: if the file is absent the helper creates a blank database, and the first query
	 * then fails for lack of tables, which leads to the recopy path.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The file can't be copied over this open handle, which would keep the old schema. Failing
		// here rolls the upgrade back; the query methods then close the helper, copy the bundled
		// database and retry.
		throw new SQLiteException("Tomco.db is older than the bundled database");
	}

	/**
	 * Every query passed here must alias its columns as Sequence and Nombre, because loadItem
	 * reads them by name. If the retry after recopying also throws, the exception reaches the
	 * caller. A non-null hint is placed at index 0 with sequence -1 ahead of the rows; for
	 * example, hint "Seleccione la marca" plus 3 rows gives a list of 4.
	 */
	protected ArrayList<CatalogItem> getItems(String sql, String hint)
	{
		Cursor c;
		ArrayList<CatalogItem> items = new ArrayList<CatalogItem>();
		try
		{
			c = this.getReadableDatabase().rawQuery(sql, null);
		}
		catch (Exception ex)
		{
			this.close();
			forceDbCreation();
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.rawQuery(sql, null);
		}
		if (hint != null)
		{
			CatalogItem hintItem = new CatalogItem();
			hintItem.setSequence(-1);
			hintItem.setNombre(hint);
			items.add(hintItem);
		}
		if (c.moveToFirst())
		{
			do
			{
				CatalogItem item = this.loadItem(c);
				items.add(item);
			}
			while (c.moveToNext());
		}
		c.close();
		return items;
	}

	public ArrayList<CatalogItem> getItemsFromCatalogo(String catalogo,
			String hint, String referenceField, String referenceValue)
	{
		// catalogo is a table name and referenceField/referenceValue are pasted in as written; for
		// table T, field F and value 5 this reads "... FROM T WHERE Catalogo = n AND F = 5 ORDER
		// BY Nombre DESC;".
		String sql = "SELECT _id Sequence, Nombre FROM " + catalogo
				+ " WHERE Catalogo = "
				+ Integer.toString(Runtime.getInstance().getFiltro().getCatalogo()
						.getValue()) + " AND " + referenceField + " = "
				+ referenceValue + " ORDER BY Nombre DESC;";
		return this.getItems(sql, hint);
	}

	public ArrayList<CatalogItem> getItemsFromMarca(String año)
	{
		// The same catalog number restricts both Marca and Modelo, so a make is listed only when
		// one of its models in this catalog covers the year.
		String catalogo = Integer.toString(Runtime.getInstance().getFiltro().getCatalogo().getValue());
		// año is inserted unquoted as a number; BETWEEN is inclusive, so "2008" matches a model
		// with AñoInicial 2000 and AñoFinal 2008. DISTINCT lists a make with several matching
		// models once.
		String sql =
				"SELECT DISTINCT M._id Sequence, M.Nombre\n"
						+ "FROM Marca M INNER JOIN Modelo MO\n"
						+ "    ON M._id = MO.Marca\n" + "WHERE " + año
						+ " BETWEEN MO.AñoInicial AND MO.AñoFinal\n"
						+ " AND M.Catalogo = " + catalogo + "\n"
						+ " AND MO.Catalogo = " + catalogo + "\n" + "ORDER BY M.Nombre";

		return this.getItems(sql, "Seleccione la marca");
	}

	public ArrayList<CatalogItem> getItemsFromModelo(String año, int marca)
	{
		String catalogo = Integer.toString(Runtime.getInstance().getFiltro().getCatalogo().getValue());
		// Sequence here is the make's id (M._id), not a model id, so every entry carries the same
		// number and models are told apart by Nombre; DISTINCT merges models that share a name
		// across year ranges.
		String sql =
				"SELECT DISTINCT M._id Sequence, MO.Nombre\n"
						+ "FROM Marca M INNER JOIN Modelo MO\n"
						+ "    ON M._id = MO.Marca\n" + "WHERE M._id = "
						+ Integer.toString(marca) + "  AND " + año
						+ " BETWEEN MO.AñoInicial AND MO.AñoFinal\n"
						+ " AND M.Catalogo = " + catalogo + "\n"
						+ " AND MO.Catalogo = " + catalogo + "\n"
						+ " AND M.Catalogo = MO.Catalogo\n"
						+ "ORDER BY MO.Nombre";

		return this.getItems(sql, "Seleccione el modelo");
	}

	public ArrayList<CatalogItem> getItemsFromMotor(String año, int marca,
			String modelo)
	{
		String catalogo = Integer.toString(Runtime.getInstance().getFiltro().getCatalogo().getValue());
		// Sequence is MO.Marca, so the entries carry the make id and motors are told apart by
		// Nombre, the value that the later family and result queries match on.
		String sql =
				"SELECT DISTINCT MO.Marca AS Sequence, M.Nombre \n"
						+ "FROM Motor M INNER JOIN ModeloMotor MM\n"
						+ "        ON M._id = MM.Motor\n"
						+ "    INNER JOIN Modelo MO\n"
						+ "        ON MM.Modelo = MO._Id\n"
						+ "WHERE "
						+ año
						+ " BETWEEN MO.AñoInicial AND MO.AñoFinal"
						+ " AND MO.Marca = "
						+ Integer.toString(marca)
						+ " AND MO.Catalogo = "
						+ catalogo + " AND MO.Nombre = '" + modelo + "'\n"
						+ "ORDER BY M.Nombre;";
		return this.getItems(sql, "Seleccione el motor");
	}

	public ArrayList<CatalogItem> getItemsFromFamilias(String año, int marca,
			String modelo, String motor)
	{
		String catalogo = Integer.toString(Runtime.getInstance().getFiltro().getCatalogo().getValue());

		// Follows make, model and motor through ModeloMotorRepuesto to the parts and their
		// families, listing each family once; no hint entry is added for this list.
		String sql =
				"SELECT DISTINCT FA._id Sequence, FA.Nombre\n"
						+ "FROM Motor M INNER JOIN ModeloMotor MM\n"
						+ "        ON M._id = MM.Motor\n"
						+ "    INNER JOIN Modelo MO\n"
						+ "        ON MM.Modelo = MO._Id\n"
						+ "    INNER JOIN Marca MA\n"
						+ "        ON MO.Marca = MA._id\n"
						+ "    INNER JOIN ModeloMotorRepuesto MMR\n"
						+ "        ON MM.Modelo = MMR.Modelo AND MMR.Motor = MM.Motor\n"
						+ "    INNER JOIN Repuesto R\n"
						+ "        ON MMR.Repuesto = R._id\n"
						+ "    INNER JOIN Familia FA\n"
						+ "        ON R.Familia = FA._id\n"
						+ "WHERE "
						+ año
						+ " BETWEEN MO.AñoInicial AND MO.AñoFinal"
						+ " AND MO.Marca = "
						+ marca
						+ " AND MO.Catalogo = "
						+ catalogo
						+ " AND MO.Nombre = '"
						+ modelo
						+ "' AND M.Nombre = '"
						+ motor
						+ "'\n" + "ORDER BY FA.Nombre";

		return this.getItems(sql, null);
	}

	public ArrayList<CatalogItem> getItemsFromFamilias(int tipoDeFiltro,
			String criterio)
	{
		// The input is trimmed and each single quote doubled, so O'Neil becomes O''Neil and stays
		// inside the quoted LIKE literal.
		String item = criterio.trim();
		String catalogo =
				Integer.toString(Runtime.getInstance().getFiltro().getCatalogo().getValue());
		item = item.replace("'", "''");
		// Here the catalog condition is on the part (R.Catalogo), while getResultados applies it
		// to the model (MO.Catalogo).
		StringBuilder sql =
				new StringBuilder(
						"SELECT DISTINCT FA._id Sequence, FA.Nombre\n"
								+ "FROM Motor M INNER JOIN ModeloMotor MM\n"
								+ "        ON M._id = MM.Motor\n"
								+ "    INNER JOIN Modelo MO\n"
								+ "        ON MM.Modelo = MO._Id\n"
								+ "    INNER JOIN Marca MA\n"
								+ "        ON MO.Marca = MA._id\n"
								+ "    INNER JOIN ModeloMotorRepuesto MMR\n"
								+ "        ON MM.Modelo = MMR.Modelo AND MMR.Motor = MM.Motor\n"
								+ "    INNER JOIN Repuesto R\n"
								+ "        ON MMR.Repuesto = R._id\n"
								+ "    INNER JOIN Familia FA\n"
								+ "        ON R.Familia = FA._id\n"
								+ "WHERE R.Catalogo = " + catalogo + " AND ");
		// Cases 1 to 3 are prefix matches on part code, make name or model name; case 4 matches
		// the text anywhere in the part name.
		switch (tipoDeFiltro)
		{
			case 1:
				sql.append("R.Codigo LIKE '" + item + "%' ");
			break;
			case 2:
				sql.append("MA.Nombre LIKE '" + item + "%' ");
			break;
			case 3:
				sql.append("MO.Nombre LIKE '" + item + "%' ");
			break;
			case 4:
				sql.append("R.Nombre LIKE '%" + item + "%' ");
			break;
		}
		sql.append("ORDER BY FA.Nombre");
		return this.getItems(sql.toString(), null);
	}

	public ArrayList<CatalogItem> getItemsFromCatalogo(String catalogo,
			String hint)
	{
		// Same as the four-argument overload without the reference condition: every row of the
		// table for the current catalog, sorted by name in descending order.
		String sql = "SELECT _id Sequence, Nombre FROM " + catalogo
				+ " WHERE Catalogo = "
				+ Integer.toString(Runtime.getInstance().getFiltro().getCatalogo()
						.getValue()) + " ORDER BY Nombre DESC;";
		return this.getItems(sql, hint);
	}

	/**
	 * Reads by column name rather than by position, so the selected columns can appear in any
	 * order as long as they are aliased Sequence and Nombre.
	 */
	public CatalogItem loadItem(Cursor c)
	{
		CatalogItem item = new CatalogItem();
		item.setSequence(c.getInt(c.getColumnIndex("Sequence")));
		item.setNombre(c.getString(c.getColumnIndex("Nombre")));
		return item;
	}

	public Repuesto getRepuesto(int sequence)
	{
		// The join gives one row per model the part fits; the part columns repeat on every row,
		// and Aplicacion is built as make, model and year range, such as "X Y (2000 - 2005)", with
		// rows sorted by that text.
		String sql =
				"SELECT DISTINCT R._id, R.Codigo, R.Nombre, F.Nombre AS Familia, R.Descripcion, R.Mantenimiento, R.Sintomas, MA.Nombre || ' ' || MO.Nombre || ' (' || MO.AñoInicial || ' - ' || MO.AñoFinal || ')' As Aplicacion\n"
						+ "FROM Repuesto R INNER JOIN Familia F\n"
						+ "    ON R.Familia = F._id\n"
						+ "    INNER JOIN ModeloMotorRepuesto MMR\n"
						+ "        ON R._id = MMR.Repuesto\n"
						+ "    INNER JOIN Modelo MO\n"
						+ "        ON MMR.Modelo = MO._id\n"
						+ "    INNER JOIN Marca MA\n"
						+ "        ON MO.Marca = MA._id\n"
						+ "WHERE R._id = " + Integer.toString(sequence) + "\n"
						+ "ORDER BY Aplicacion";
		Cursor c;
		try
		{
			c = this.getReadableDatabase().rawQuery(sql, null);
		}
		catch (Exception ex)
		{
			this.close();
			forceDbCreation();
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.rawQuery(sql, null);
		}
		// Stays null when the id matches no rows; callers receive null rather than an empty part.
		Repuesto repuesto = null;
		if (c.moveToFirst())
		{
			repuesto = new Repuesto();
			repuesto.setSequence(c.getInt(0));
			repuesto.setNombre(c.getString(1));
			repuesto.setDescripcion(c.getString(2));
			repuesto.setFamilia(c.getString(3));
			repuesto.setMantenimiento(c.getString(5));
			repuesto.setFalla(c.getString(6));
			StringBuilder aplicaciones = new StringBuilder();
			// Gathers column 7 from every row, each followed by CRLF, so two applications give
			// "A\r\nB\r\n" with a trailing line break.
			do
			{
				aplicaciones.append(c.getString(7));
				aplicaciones.append("\r\n");
			}
			while (c.moveToNext());
			repuesto.setAplicaciones(aplicaciones.toString());
		}
		c.close();
		return repuesto;
	}
	
	public ArrayList<String> getNombresDeFamilias(ArrayList<Integer> familias)
	{
		ArrayList<String> items = new ArrayList<>();
		// Builds an id list from the given families; for [3, 7] the text becomes "IN(3, 7" once
		// setLength below removes the final ", ".
		StringBuilder sb = new StringBuilder("SELECT Nombre FROM Familia WHERE _id IN(");
		for (int familia: familias)
		{
			sb.append(familia);
			sb.append(", ");
		}
		sb.setLength(sb.length() - 2);
		sb.append(") ORDER BY Nombre;");
		
		String sql = sb.toString();
		Cursor c;
		try
		{
			c = this.getReadableDatabase().rawQuery(sql, null);
		}
		catch (Exception ex)
		{
			this.close();
			forceDbCreation();
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.rawQuery(sql, null);
		}
		if (c.moveToFirst())
		{
			do
			{
				items.add(c.getString(0));
			}
			while (c.moveToNext());
		}
		c.close();
		
		return items;
	}
	
	/**
	 * Runs two queries: the first finds the make, model name, motor name and family of the given
	 * part, and the second lists the other parts that share all four.
	 */
	public ArrayList<Repuesto> getProductosRelacionados(int repuesto)
	{
		String catalogo =
				Integer.toString(Runtime.getInstance().getFiltro().getCatalogo().getValue());
		// Defaults used when the part has no rows: make 0 and empty names, which the second query
		// then matches against.
		int marca = 0;
		String modelo = "";
		String motor = "";
		ArrayList<Integer> familias = new ArrayList<Integer>();
		String sql =
				"SELECT DISTINCT MA._id Marca, MO.Nombre Modelo, M.Nombre Motor, R.Familia, F.Nombre Categoria\n"
						+ "FROM Repuesto R INNER JOIN ModeloMotorRepuesto MMR\n"
						+ "        ON R._id = MMR.Repuesto\n"
						+ "    INNER JOIN Modelo MO\n"
						+ "        ON MMR.Modelo = MO._id\n"
						+ "    INNER JOIN Marca MA\n"
						+ "        ON MO.Marca = MA._id\n"
						+ "    INNER JOIN Motor M\n"
						+ "        ON MMR.Motor = M._id\n"
						+ "    INNER JOIN Familia F\n"
						+ "        ON R.Familia = F._id\n"
						+ "WHERE R._id = " + Integer.toString(repuesto);

		Cursor c;
		try
		{
			c = this.getReadableDatabase().rawQuery(sql, null);
		}
		catch (Exception ex)
		{
			this.close();
			forceDbCreation();
			c = this.getReadableDatabase().rawQuery(sql, null);
		}
		// Only the first row is read, so for a part that fits several models the match uses
		// whichever model the database returns first, and familias holds at most one id.
		if (c.moveToFirst())
		{
			marca = c.getInt(0);
			modelo = c.getString(1);
			motor = c.getString(2);
			familias.add(c.getInt(3));
		}
		c.close();

		ArrayList<Repuesto> resultados = new ArrayList<Repuesto>();

		StringBuilder sb =
				new StringBuilder(
						"SELECT DISTINCT R._id, R.Codigo, R.Nombre, FA.Nombre, R.Descripcion, R.Mantenimiento, R.Sintomas\n"
								+ "FROM Motor M INNER JOIN ModeloMotor MM\n"
								+ "        ON M._id = MM.Motor\n"
								+ "    INNER JOIN Modelo MO\n"
								+ "        ON MM.Modelo = MO._Id\n"
								+ "    INNER JOIN Marca MA\n"
								+ "        ON MO.Marca = MA._id\n"
								+ "    INNER JOIN ModeloMotorRepuesto MMR\n"
								+ "        ON MM.Modelo = MMR.Modelo AND MMR.Motor = MM.Motor\n"
								+ "    INNER JOIN Repuesto R\n"
								+ "        ON MMR.Repuesto = R._id\n"
								+ "    INNER JOIN Familia FA\n"
								+ "        ON R.Familia = FA._id\n"
								+ "WHERE MO.Marca = "
								+ Integer.toString(marca)
								+ " AND R._id <> "
								+ Integer.toString(repuesto)
								+ " AND MO.Catalogo = "
								+ catalogo
								+ " AND MO.Nombre = '"
								+ modelo
								+ "' AND M.Nombre = '"
								+ motor
								+ "' AND FA._Id IN (");
		for (int familia : familias)
		{
			sb.append(familia);
			sb.append(", ");
		}
		sb.setLength(sb.length() - 2);
		sb.append(") ORDER BY FA.Nombre");

		sql = sb.toString();
		
		try
		{
			c = this.getReadableDatabase().rawQuery(sql, null);
		}
		catch (Exception ex)
		{
			this.close();
			forceDbCreation();
			c = this.getReadableDatabase().rawQuery(sql, null);
		}
		if (c.moveToFirst())
		{
			do
			{
				Repuesto rep = new Repuesto();

				rep.setSequence(c.getInt(0));
				rep.setNombre(c.getString(1));
				rep.setDescripcion(c.getString(2));

				resultados.add(rep);
			}
			while (c.moveToNext());
		}
		c.close();
		return resultados;
	}

	/**
	 * Same vehicle filter as getItemsFromFamilias, narrowed to the chosen family ids; the result
	 * maps family name to its parts.
	 */
	public LinkedHashMap<String, ArrayList<Repuesto>> getResultados(String año,
			int marca, String modelo, String motor, ArrayList<Integer> familias)
	{
		String catalogo =
				Integer.toString(Runtime.getInstance().getFiltro().getCatalogo().getValue());
		LinkedHashMap<String, ArrayList<Repuesto>> resultados =
				new LinkedHashMap<String, ArrayList<Repuesto>>();

		StringBuilder sb =
				new StringBuilder(
						"SELECT DISTINCT R._id, R.Codigo, R.Nombre, FA.Nombre, R.Descripcion, R.Mantenimiento, R.Sintomas\n"
								+ "FROM Motor M INNER JOIN ModeloMotor MM\n"
								+ "        ON M._id = MM.Motor\n"
								+ "    INNER JOIN Modelo MO\n"
								+ "        ON MM.Modelo = MO._Id\n"
								+ "    INNER JOIN Marca MA\n"
								+ "        ON MO.Marca = MA._id\n"
								+ "    INNER JOIN ModeloMotorRepuesto MMR\n"
								+ "        ON MM.Modelo = MMR.Modelo AND MMR.Motor = MM.Motor\n"
								+ "    INNER JOIN Repuesto R\n"
								+ "        ON MMR.Repuesto = R._id\n"
								+ "    INNER JOIN Familia FA\n"
								+ "        ON R.Familia = FA._id\n"
								+ "WHERE "
								+ año
								+ " BETWEEN MO.AñoInicial AND MO.AñoFinal AND MO.Marca = "
								+ Integer.toString(marca)
								+ " AND MO.Catalogo = "
								+ catalogo
								+ " AND MO.Nombre = '"
								+ modelo
								+ "' AND M.Nombre = '"
								+ motor
								+ "' AND FA._Id IN (");
		for (int familia : familias)
		{
			sb.append(familia);
			sb.append(", ");
		}
		sb.setLength(sb.length() - 2);
		sb.append(") ORDER BY FA.Nombre");

		String sql = sb.toString();
		Cursor c;
		try
		{
			c = this.getReadableDatabase().rawQuery(sql, null);
		}
		catch (Exception ex)
		{
			this.close();
			forceDbCreation();
			c = this.getReadableDatabase().rawQuery(sql, null);
		}

		// The LinkedHashMap keeps keys in first-seen order, which follows ORDER BY FA.Nombre; rows
		// with families A, A, B give {A: [r1, r2], B: [r3]}.
		if (c.moveToFirst())
		{
			ArrayList<Repuesto> repuestos = new ArrayList<Repuesto>();
			do
			{
				// Column 3 is the family name; an existing list is fetched so that rows of one
				// family end up in one list even if they are not adjacent.
				if (!resultados.containsKey(c.getString(3)))
				{
					repuestos = new ArrayList<Repuesto>();
					resultados.put(c.getString(3), repuestos);
				}
				else
				{
					repuestos = resultados.get(c.getString(3));
				}
				Repuesto repuesto = new Repuesto();
				repuesto.setSequence(c.getInt(0));
				repuesto.setNombre(c.getString(1));
				repuesto.setDescripcion(c.getString(2));
				repuestos.add(repuesto);
			}
			while (c.moveToNext());
		}
		c.close();
		return resultados;
	}

	/**
	 * Free-text variant: the same grouping as the vehicle-based overload, but it matches by code,
	 * make, model or part name. The catalog number is applied to the model.
	 */
	public LinkedHashMap<String, ArrayList<Repuesto>> getResultados(
			int tipoDeFiltro, String criterio, ArrayList<Integer> familias)
	{
		String catalogo =
				Integer.toString(Runtime.getInstance().getFiltro().getCatalogo().getValue());
		LinkedHashMap<String, ArrayList<Repuesto>> resultados =
				new LinkedHashMap<String, ArrayList<Repuesto>>();

		if (criterio != null)
		{
			// Quotes are doubled as in getItemsFromFamilias, but the text is not trimmed here.
			criterio = criterio.replace("'", "''");
		}

		StringBuilder sb =
				new StringBuilder(
						"SELECT DISTINCT R._id, R.Codigo, R.Nombre, FA.Nombre, R.Descripcion, R.Mantenimiento, R.Sintomas\n"
								+ "FROM Motor M INNER JOIN ModeloMotor MM\n"
								+ "        ON M._id = MM.Motor\n"
								+ "    INNER JOIN Modelo MO\n"
								+ "        ON MM.Modelo = MO._Id\n"
								+ "    INNER JOIN Marca MA\n"
								+ "        ON MO.Marca = MA._id\n"
								+ "    INNER JOIN ModeloMotorRepuesto MMR\n"
								+ "        ON MM.Modelo = MMR.Modelo AND MMR.Motor = MM.Motor\n"
								+ "    INNER JOIN Repuesto R\n"
								+ "        ON MMR.Repuesto = R._id\n"
								+ "    INNER JOIN Familia FA\n"
								+ "        ON R.Familia = FA._id\n"
								+ "WHERE MO.Catalogo = " + catalogo + " AND ");
		// The cases match getItemsFromFamilias: 1 to 3 are prefix matches and 4 matches the text
		// anywhere in the name.
		switch (tipoDeFiltro)
		{
			case 1:
				sb.append("R.Codigo LIKE '" + criterio + "%'");
			break;
			case 2:
				sb.append("MA.Nombre LIKE '" + criterio + "%'");
			break;
			case 3:
				sb.append("MO.Nombre LIKE '" + criterio + "%'");
			break;
			case 4:
				sb.append("R.Nombre LIKE '%" + criterio + "%'");
			break;
		}
		sb.append(" AND FA._Id IN (");
		for (int familia : familias)
		{
			sb.append(familia);
			sb.append(", ");
		}
		sb.setLength(sb.length() - 2);
		sb.append(") ORDER BY FA.Nombre");

		String sql = sb.toString();
		Cursor c;
		try
		{
			c = this.getReadableDatabase().rawQuery(sql, null);
		}
		catch (Exception ex)
		{
			this.close();
			forceDbCreation();
			c = this.getReadableDatabase().rawQuery(sql, null);
		}
		if (c.moveToFirst())
		{
			ArrayList<Repuesto> repuestos = new ArrayList<Repuesto>();
			do
			{
				if (!resultados.containsKey(c.getString(3)))
				{
					repuestos = new ArrayList<Repuesto>();
					resultados.put(c.getString(3), repuestos);
				}
				else
				{
					repuestos = resultados.get(c.getString(3));
				}
				Repuesto repuesto = new Repuesto();
				repuesto.setSequence(c.getInt(0));
				repuesto.setNombre(c.getString(1));
				repuesto.setDescripcion(c.getString(2));
				repuestos.add(repuesto);
			}
			while (c.moveToNext());
		}
		c.close();
		return resultados;
	}

}
