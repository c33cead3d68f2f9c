/*
 * Builds the full request URLs from a server base address and fixed endpoint paths, and stores
 * them in public static fields that the request code reads. One of the two environment setters
 * must run before any request, because the URL fields stay null until then. The development base
 * can be replaced at launch through the system property taxibaq.api.
 */
package movilidad.taxibaq.config;

public class AppConfig {

	private final static String DEV_API_URL = System.getProperty("taxibaq.api", "http://203.0.113.10:8989/ConsultaTC/");		//DESARROLLO//
	private final static String PRO_API_URL = "https://203.0.113.20:9090/runc/tc/";		//PRODUCCION//
	
	public static void setDeveloperEnviroment(){	
		SIGN_IN_URL = DEV_API_URL + SIGN_IN;
		QUERY_TC_URL = DEV_API_URL + QUERY_TC;
		QUERY_PLATE_URL = DEV_API_URL + QUERY_PLATE;
		QUERY_PLATE_NEW_URL = DEV_API_URL + QUERY_PLATE_NEW;
		PQRS_URL = DEV_API_URL + PQRS;
	}
	
	public static void setProductionEnviroment(){
		SIGN_IN_URL = PRO_API_URL + SIGN_IN;
		QUERY_TC_URL = PRO_API_URL + QUERY_TC;
		QUERY_PLATE_URL = PRO_API_URL + QUERY_PLATE;
		QUERY_PLATE_NEW_URL = PRO_API_URL + QUERY_PLATE_NEW;
		PQRS_URL = PRO_API_URL + PQRS;
	}
	
	//API URLS//
	public static String SIGN_IN_URL;
	public static String QUERY_TC_URL;
	public static String QUERY_PLATE_URL;
	public static String QUERY_PLATE_NEW_URL;
	public static String PQRS_URL;

	//API PATHS//
	private final static String SIGN_IN = "user/login";
	/**
	 * Paths ending in "=" expect the caller to append the URL-encoded value as the query
	 * parameter, for example "consulta/placa2?placa=" plus a plate.
	 */
	private final static String QUERY_TC = "consulta/tc?numero=";
	private final static String QUERY_PLATE = "consulta/placa?placa=";
	private final static String QUERY_PLATE_NEW = "consulta/placa2?placa=";
	/*EXTRAS*/private final static String PQRS = "observacion/tc";
	
}
