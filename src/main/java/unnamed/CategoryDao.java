/*
 * Builds category lists for a tract at three depths: top categories, sub-categories of one
 * category, and sub-sub-categories of one sub-category. Each public method first selects the
 * distinct ids of that depth from the product table, filtered by tract and parent ids. It then
 * resolves each id through findCategory against the category table. Output order follows the
 * distinct query's rows, and each id costs one extra query.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public final class CategoryDao extends ProductDatabase
{
	public CategoryDao(Context context) {
		super(context);
	}
	
	/**
	 * Returns the first category row whose id matches, or null when none does. The id and parent
	 * columns are read as text and parsed, so a null or non-numeric value there throws
	 * NumberFormatException.
	 */
	private  CodedLabel  findCategory( int idCategory) {
		CodedLabel codedLabel = null;
		Cursor cursor = database.query( 
				"database_phoceis_but_catagory",
				new String[] {
					"FIELD_CATEGORY_ID_CATEGORY",
					"FIELD_CATEGORY_LABEL",
					"FIELD_CATEGORY_ID_CATEGORY_PARENT"},
				 "FIELD_CATEGORY_ID_CATEGORY LIKE \"" + idCategory + "\"", 
				null, 
				null, 
				null,
				null, 
				null);
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			codedLabel = new CodedLabel();
			codedLabel.code = Integer.parseInt(cursor.getString(0));
			codedLabel.label = cursor.getString(1);
			codedLabel.parentId = Integer.parseInt(cursor.getString(2));
		}
		cursor.close();
		return codedLabel;
	}

	public final ArrayList<CodedLabel> findCategoriesByTract( int tractId) {
		// The tract id is passed as a bound argument, so it is first converted to its decimal
		// string.
		String      idTract = new Integer( tractId).toString();
		
		  Cursor cursor = database.rawQuery("SELECT DISTINCT " +
				  				"FIELD_PRODUCT_ID_CATEGORY" + 
				  				" FROM " + "database_phoceis_but_product" + 
				  				" WHERE " + "FIELD_PRODUCT_ID_TRACT" + 
				  				" = ? ", new String[] { idTract });
		      // The early return is needed because the do-while below reads the current row before
		      // testing, which would fail on an empty cursor.
		      if (cursor.getCount() == 0 )  {
		    	  cursor.close();
		          return  new ArrayList<CodedLabel>();
		      }
		      ArrayList<CodedLabel>  result = new ArrayList<CodedLabel>(); 
		      cursor.moveToFirst(); 
		      do   {
		    	  // A distinct id with no matching category row adds null to the list, so callers
		    	  // may see null entries.
		    	  result.add( findCategory( cursor.getInt(0))); 
		      }  while (cursor.moveToNext()); 
		      cursor.close();
		      
		      return  result; 
	}

	public final ArrayList<CodedLabel> findSubCategories( int tractId, int categoryId)  {
		String idTract     = new Integer(tractId).toString();
		String idCategorie = new Integer(categoryId).toString();
		
		  // This follows the same pattern one level down. For example, tract 3 and category 12
		  // give the distinct sub-category ids of tract 3's products in category 12.
		  Cursor cursor = database.rawQuery("SELECT DISTINCT " +
	  				"FIELD_PRODUCT_ID_SUB_CATEGORY" + 
	  				" FROM " + "database_phoceis_but_product" + 
	  				" WHERE " + "FIELD_PRODUCT_ID_TRACT" + 
	  				" = ? AND " + "FIELD_PRODUCT_ID_CATEGORY" + "= ?",
	  				new String[] { idTract, idCategorie });
	      if (cursor.getCount() == 0 )  {
	    	  cursor.close();
	          return  new ArrayList<CodedLabel>();
	      }
	      ArrayList<CodedLabel> result = new ArrayList<CodedLabel>(); 
	      cursor.moveToFirst(); 
	      do   { 
	    	  result.add(findCategory( cursor.getInt( 0))); 
	      }  while (cursor.moveToNext()); 
	      cursor.close();
	      return  result;
	}

	public final ArrayList<CodedLabel> findSubSubCategories(int tractId, int categoryId, int subCategoryId) {
		String      idTract            = new Integer(tractId).toString();
		String      idCategorie        = new Integer(categoryId).toString();
		String      idSubCategorie     = new Integer(subCategoryId).toString();

	// The three bound values follow the order of the placeholders: tract, then category, then
	// sub-category.
	Cursor cursor = database.rawQuery("SELECT DISTINCT " +
	  		"FIELD_PRODUCT_ID_SUB_SUB_CATEGORY" + 
	  		" FROM " + "database_phoceis_but_product" + 
	  		" WHERE " + "FIELD_PRODUCT_ID_TRACT" + 
	  		" = ? AND " + "FIELD_PRODUCT_ID_CATEGORY" + "= ? AND " + "FIELD_PRODUCT_ID_SUB_CATEGORY" + "= ?",
	  		new String[] { idTract, idCategorie, idSubCategorie });
	  		if (cursor.getCount() == 0 )  {
	  			cursor.close();
	  		return new ArrayList<CodedLabel>(); 
	  		} 
	  		ArrayList<CodedLabel> result = new ArrayList<CodedLabel>(); 
	  		cursor.moveToFirst(); 
	  		do  { 
	  			result.add( findCategory( cursor.getInt(0))); 
	  		}  while  ( cursor.moveToNext()); 
	  		cursor.close();
	  		return  result; 
	  	}
}
