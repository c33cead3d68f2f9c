/*
 * Keeps the state of the current lookup (scanned card number, plate, driver list and last fetched
 * control card) in one shared instance, and issues three HTTP requests through DoRest: a control
 * card lookup by code, a driver list lookup by plate, and a complaint or praise submission. Each
 * request shows a progress dialog before call() and hides it in either callback. Parsed results go
 * to listeners through the handler objects, which screens get from the getters and subscribe to
 * before calling. Only status 200 is handled; any other status is just logged, so no listener
 * hears about it. The URLs come from AppConfig, so an environment must already be set.
 */
package movilidad.taxibaq.controllers;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import fenvelia.devapi.handlers.DefaultHandler;
import fenvelia.devapi.util.DoRest;
import fenvelia.devapi.util.DoRestEventListener;
import fenvelia.devapi.util.Trace;

import movilidad.taxibaq.R;
import movilidad.taxibaq.config.AppConfig;
import movilidad.taxibaq.events.ConductoresHandler;
import movilidad.taxibaq.events.TarjetaControlHandler;
import movilidad.taxibaq.helpers.CommonGlobals;
import movilidad.taxibaq.models.Conductor;
import movilidad.taxibaq.models.TarjetaControl;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuntController {

	private final static String TAG = "RuntController";
	/**
	 * Created eagerly when the class loads; with the private constructor, every caller shares the
	 * same handlers and state.
	 */
	private static RuntController instance = new RuntController();

	private TarjetaControlHandler tcHandler;
	private ConductoresHandler conductoresHandler;
	private DefaultHandler<Boolean> handlerPQRS;

	private TarjetaControl tarjetaControl;
	private List<Conductor> conductores;
	
	/**
	 * Screens set this before sendPQRS, which sends it as numero_tc.
	 */
	private String tarjeta;
	/**
	 * Must be set through setPlaca before queryConductores, which appends it to the URL.
	 */
	private String placa;
	private String back;
	private boolean elogio;
	
	private RuntController() {
		handlerPQRS = new DefaultHandler<Boolean>();
		tcHandler = new TarjetaControlHandler();
		conductoresHandler = new ConductoresHandler();
		// Starts empty so that searchOnBase works before any data is stored; queryConductores
		// never writes this field, only setConductores does.
		conductores = new LinkedList<Conductor>();
	}
	
	public static RuntController getInstance() {
		return instance;
	}

	/** @return the tcHandler */
	public TarjetaControlHandler getTcHandler() {
		return tcHandler;
	}

	public DefaultHandler<Boolean> getHandlerPQRS() {
		return handlerPQRS;
	}
	
	/** @param elogio the elogio to set */
	public void setElogio(boolean elogio) {
		this.elogio = elogio;
	}

	/** @return true if elogio is set */
	public boolean isElogio() {
		return elogio;
	}

	/** @param tcHandler the tcHandler to set */
	public void setTcHandler(TarjetaControlHandler tcHandler) {
		// Listeners registered on the replaced handler stop hearing about later control card
		// lookups.
		this.tcHandler = tcHandler;
	}

	/** @param placa the placa to set */
	public void setPlaca(String placa) {
		this.placa = placa;
	}

	/** @return the placa */
	public String getPlaca() {
		return placa;
	}

	/** @return the tarjetaControl */
	public TarjetaControl getTarjetaControl() {
		return tarjetaControl;
	}

	/** @param conductores the conductores to set */
	public void setConductores(List<Conductor> conductores) {
		this.conductores = conductores;
	}

	/** @return the conductores */
	public List<Conductor> getConductores() {
		return conductores;
	}
	
	/** @return the conductoresHandler */
	public ConductoresHandler getConductoresHandler() {
		return conductoresHandler;
	}

	/** @param back the back to set */
	public void setBack(String back) {
		this.back = back;
	}

	/** @return the back */
	public String getBack() {
		return back;
	}

	/** @param tarjeta the tarjeta to set */
	public void setTarjeta(String tarjeta) {
		this.tarjeta = tarjeta;
	}

	/** @return the tarjeta */
	public String getTarjeta() {
		return tarjeta;
	}
	
	// Server Requests //
	public void queryTarjetaControl(final Context context, String qrCode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Trace.i(TAG, AppConfig.QUERY_TC_URL+qrCode);
		// The code is URL-encoded with the platform default encoding and appended after "numero=";
		// the parameter list stays empty for a GET.
		DoRest rest = new DoRest(AppConfig.QUERY_TC_URL + URLEncoder.encode(qrCode), DoRest.Verbs.GET, params);
		rest.setListener(new DoRestEventListener() {
			public void onError() {
				CommonGlobals.hideProgess();
				CommonGlobals.show_alert(context,
						context.getResources().getString(
								R.string.request_server_error_500));
			}
			
			public void onComplete(int status, String body) {

				CommonGlobals.hideProgess();
				Trace.e(TAG, "status: " + status);

				switch (status) {
				case HttpStatus.SC_OK:
					
						// LEGIBLE BODY //
						// Success //
						try {
							JSONObject o = new JSONObject(body);
							// All eight keys must be present as values; if any is missing, a
							// JSONException skips this assignment, so the previous card stays in
							// place and a not-found alert is shown.
							tarjetaControl = new TarjetaControl(
									o.getString("placa"),
									o.getString("estado"),
									o.getString("inicio"),
									o.getString("fin"),
									o.getString("conductor"),
									o.getString("afiliadora"),
									o.getString("imagen"),
									o.getString("tarjeta_control"));
							// The notification carries no data, so listeners read the new card
							// through getTarjetaControl.
							tcHandler.notifyTarjetaControl();
						} catch (JSONException jsoex) {
							jsoex.printStackTrace();
							CommonGlobals.show_alert(context, "No se encontró tarjeta de control valida para el código escaneado.");
						}
						break;

					default:

						// DEFAULT //
						Trace.e(TAG, "STATUS message NOT FOUND: " + status);
						break;
					}

				}
			});

		// The dialog opens before the request starts, so the hideProgess call in either callback
		// closes it.
		CommonGlobals.showProgess(context, "Buscando datos...");
		rest.call();
	}
	
	public void queryConductores(final Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Trace.i(TAG, AppConfig.QUERY_PLATE_NEW_URL+placa);
		DoRest rest = new DoRest(AppConfig.QUERY_PLATE_NEW_URL + URLEncoder.encode(placa), DoRest.Verbs.GET, params);
		rest.setListener(new DoRestEventListener() {
			public void onError() {
				CommonGlobals.hideProgess();
				CommonGlobals.show_alert(context,
						context.getResources().getString(
								R.string.request_server_error_500));
			}
			
			public void onComplete(int status, String body) {

				CommonGlobals.hideProgess();
				Trace.e(TAG, "status: " + status);

				switch (status) {
				case HttpStatus.SC_OK:

					// LEGIBLE BODY //
					// Success //
					try {
						JSONObject o = new JSONObject(body);
						// This local list hides the field of the same name, so the result reaches
						// listeners only and the stored list does not change.
						List<Conductor> conductores = new LinkedList<Conductor>();
						boolean existe = true;
						// "tarjetas" is read first as a boolean: {"tarjetas": false} sets existe
						// to false and no array is read, while an array makes getBoolean throw,
						// leaving existe true so the array is parsed below.
						try{
							existe = o.getBoolean("tarjetas");
						}catch(JSONException jsoex){
							jsoex.printStackTrace();
						}
						if (existe){
							// A body of {"tarjetas": true} fails here and ends in the server error
							// alert of the outer catch.
							JSONArray data = o.getJSONArray("tarjetas");
							for (int i = 0; i < data.length(); i++) {
								JSONObject obj = data.getJSONObject(i);
								// Each entry needs numero, nombre and placa; the company name is
								// fixed text, not taken from the response.
								conductores.add(new Conductor(obj.getString("numero"), obj
										.getString("nombre"), obj.getString("placa"),
										"Empresa transportadora"));
							}
						}
						// Listeners get an empty list with ok false when the server reported no
						// cards, and a possibly empty list with ok true otherwise.
						conductoresHandler.notifyConductores(conductores, existe);
					} catch (JSONException jsoex) {
						jsoex.printStackTrace();
						CommonGlobals.show_alert(context,
								context.getResources().getString(
										R.string.request_server_error_500));
					}
					break;

				default:

					// DEFAULT //
					Trace.e(TAG, "STATUS message NOT FOUND: " + status);
					break;
				}

			}
		});

		CommonGlobals.showProgess(context, "Buscando datos...");
		rest.call();
	}
	
	/**
	 * Filters the stored driver list, which is filled only by setConductores, with
	 * Conductor.containsRegex, and returns a new list that is empty when nothing matches.
	 */
	public ArrayList<Conductor> searchOnBase(String regex){
		ArrayList<Conductor> result = new ArrayList<Conductor>();
		
		for (Conductor conductor : getConductores()) {
			if (conductor.containsRegex(regex)){
				result.add(conductor);
			}
		}
		
		return result;
	}
	
	/**
	 * The elogio argument is what gets sent; the elogio field set through setElogio is not read
	 * here.
	 */
	public void sendPQRS(final Context context, String correo, String observacion, boolean elogio) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("numero_tc", getTarjeta()));
		params.add(new BasicNameValuePair("correo", correo));
		params.add(new BasicNameValuePair("observacion", observacion));
		params.add(new BasicNameValuePair("elogio", String.valueOf(elogio)));
		Trace.i(TAG, AppConfig.PQRS_URL);
		Trace.i(TAG, params.toString());
		DoRest rest = new DoRest(AppConfig.PQRS_URL, DoRest.Verbs.POST, params);
		rest.setListener(new DoRestEventListener() {
			public void onError() {
				CommonGlobals.hideProgess();
				CommonGlobals.show_alert(context,
						context.getResources().getString(
								R.string.request_server_error_500));
			}

			public void onComplete(int status, String body) {

				CommonGlobals.hideProgess();
				Trace.e(TAG, "status: " + status);

				switch (status) {
				case HttpStatus.SC_OK:
					boolean done = false;
					// LEGIBLE BODY //
					// Success //

					try {
						JSONObject o = new JSONObject(body);
						// A body that is not JSON or lacks a boolean "exito" counts as a failed
						// submission.
						done = o.getBoolean("exito");
					} catch (JSONException e) {
						done = false;
					}

					// Success and failure both arrive through onSuccess, with done telling them
					// apart.
					getHandlerPQRS().onSuccess(done);
					break;

				default:

					// DEFAULT //
					Trace.e(TAG, "STATUS message NOT FOUND: " + status);
					break;
				}
			}
		});
		CommonGlobals.showProgess(context, "Guardando PQRS...");
		rest.call();
	}

}
