/*
 * Builds an SQLite-style CREATE TABLE statement from a class's public fields by reflection, naming
 * the table after the class's simple name. Primitive, boxed and String fields become columns and
 * List fields are left out. Any other field type is expanded recursively, so its public fields
 * become columns of the same table.
 */
package fenvelia.devapi.helpers;

import java.lang.reflect.Field;

public class DataBaseHelper {
	/**
	 * Column order follows Class.getFields, which returns fields in no guaranteed order.
	 */
	public static String generateCreateTableSQL (Class classDao){
		String query = "CREATE TABLE ";
		query += classDao.getSimpleName()+"(\n";
		query += generateTableAttributesSQL (classDao.getName(), true, null);
		query += "\n)";
		return query;
	}
	/**
	 * With root true, an id field becomes the autoincrement primary key. In a nested class it
	 * becomes a plain INTEGER named id plus that class's simple name, e.g. id in class Address
	 * gives idAddress. Returns null when className can't be loaded.
	 */
	public static String generateTableAttributesSQL (String className, boolean root, String parent){
		Class clazz;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
		String query = "";
		Field[] fields = clazz.getFields();
		for (Field field:fields){
			if (!field.getName().equals("id")){
				query += getSQLType (field, clazz.getSimpleName());
			}else{
				if (!root && parent != null){
					query += "\t"+field.getName()+clazz.getSimpleName()+" INTEGER, \n";
				}else{
					query += "\t"+field.getName()+" INTEGER PRIMARY KEY AUTOINCREMENT, \n";
				}
			}
		}
		// Strips the ", \n" left after the last column so the list closes cleanly before ")". A
		// nested object's columns keep theirs, since the outer class's columns follow them.
		if (root && query.endsWith(", \n")){
			query = query.substring(0, query.length()-3);
		}
		return query;
	}
	/**
	 * Maps int, long and boolean, boxed or not, to INTEGER, double and float to REAL, and String
	 * to TEXT; any other type recurses using the type's binary name.
	 */
	private static String getSQLType (Field field, String className){
		String type = field.getType().getName();
		if (type.equals("int")||type.equals("java.lang.Integer")||type.equals("long")||type.equals("java.lang.Long")||type.equals("boolean")||type.equals("java.lang.Boolean")){
			return "\t"+field.getName()+" INTEGER, \n";
		}else if (type.equals("double")||type.equals("java.lang.Double")||type.equals("float")||type.equals("java.lang.Float")){
			return "\t"+field.getName()+" REAL, \n";
		}else if (type.equals("java.lang.String")){
			return "\t"+field.getName()+" TEXT, \n";
		}else if (type.equals("java.util.List")){
			return "";
		}else{
			return generateTableAttributesSQL (type, false, className);
		}
	}
	private static boolean isObject (Field field){
		String type = field.getType().getName();
		if (type.equals("int")||type.equals("java.lang.Integer")||type.equals("long")||type.equals("java.lang.Long")||type.equals("boolean")||type.equals("java.lang.Boolean")||type.equals("double")||type.equals("java.lang.Double")||type.equals("float")||type.equals("java.lang.Float")||type.equals("java.lang.String")||type.equals("java.util.List")){
			return false;
		}else
			return true;
	}
}
