/*
 * Sends a JSON object as the body of an HTTP POST or PUT on a background AsyncTask and reports the
 * outcome to an optional DoRestEventListener. call() starts the task, and doInBackground picks
 * post or put from the verb. Each of those builds its own client, executes the request and passes
 * the response to handleResponse. handleResponse bundles the status code and body and posts
 * ON_COMPLETE or ON_ERROR to doHandler, which calls the listener on the handler's thread. The url,
 * verb and JSON fields are set in the constructor and only read afterwards by the task.
 */
package fenvelia.devapi.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import fenvelia.devapi.helpers.Methods;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.ContentEncodingHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "HandlerLeak"})
public class DoRestJSON {

	// Message codes passed from the background task to doHandler; ON_COMPLETE carries a
	// status/body Bundle, ON_ERROR carries nothing.
	private static final int ON_COMPLETE = 1;
	private static final int ON_ERROR = 2;
	
	private String url;
	private JSONObject paramsjson;
	
	// Only POST and PUT produce a request; any other value makes doRequest send ON_ERROR.
	private Verbs verb; 
	
	//EVENTENLISTENER
	private DoRestEventListener listener;
	
	// Leaves url and params null, so call() on this instance returns without sending any message
	// and the listener is never called.
	public DoRestJSON(){}
	
	public DoRestJSON(String url, Verbs verb, JSONObject params) {
		this.url = url;
		this.verb = verb;
		this.paramsjson = params;
	}
	
	// Starts a new AsyncTask on each call, so one instance can issue the same request repeatedly.
	public void call(){
		new DoInBackground().execute();
	}
	
	public DoRestEventListener getListener() {
		return listener;
	}
	
	// The listener is read when a message is handled, not when call() runs, so it must be set
	// before the result arrives or the result is dropped.
	public void setListener(DoRestEventListener listener) {
		this.listener = listener;
	}
	
	// Created without a Looper, so it binds to the thread that constructs this object; build it on
	// the main thread so listener callbacks run there rather than on the worker thread.
	private Handler doHandler = new Handler(){
		public void handleMessage(android.os.Message msg){
			switch (msg.what) {
			case ON_COMPLETE:
				if(getListener() != null){
					Bundle data = msg.getData();
					getListener().onComplete(data.getInt("status"), data.getString("body"));
				}
				break;
			case ON_ERROR:
				if(getListener() != null)getListener().onError();
				break;
			}
		};
	};
	
	private class DoInBackground extends AsyncTask<Void, Integer, String>{
		
		@Override
		protected String doInBackground(Void... empty) {
			// When either value is null this returns null without posting any message, so neither
			// onComplete nor onError fires.
			return paramsjson != null && url != null ? doRequest(url, paramsjson) :  null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The returned string is not used; all reporting goes through doHandler.
			super.onPostExecute(result);
		}
		
		private String handleResponse(HttpResponse response){
			String responseString = null;
			
			// A null response means execute threw in post or put.
			if(response != null){
				HttpEntity entityData = response.getEntity();
				try {
					// Any failure while reading the body leaves it as an empty string, and the
					// finally block still reports the status.
					responseString = EntityUtils.toString(entityData);
				} catch (ParseException e) {
    				responseString = "";
    			}catch(IOException e){
    				responseString = "";
    			}catch(Exception e){
    				responseString = "";
    			}finally{
    				
    				int status = response.getStatusLine().getStatusCode();
        			
        			//PREPARE RESULTS
        			try{
        				// If the conversion throws, the body read above is kept unchanged.
        				responseString = Methods.convertToUTF8FromISO(responseString);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			Bundle data = new Bundle();
        			data.putInt("status", status);
        			data.putString("body", responseString);
        			// The Bundle already holds the earlier value, so this replacement only affects
        			// the log line and the return value.
        			if(responseString == null) responseString = "";
        				
        			Trace.i("DoRest", "HTTP STATUS: "+status);
        			Trace.i("DoRest", "HTTP BODY: "+responseString);
        			
        			//HANDLE RESPONSE
        			switch (status) {
        				// Only 200, 204 and 401 count as complete; e.g. 401 gives onComplete(401,
        				// body), while 500 gives onError() with no status.
        				case HttpStatus.SC_OK:
        				case HttpStatus.SC_NO_CONTENT: 
        				case HttpStatus.SC_UNAUTHORIZED: 
        					Message msg = new Message();
        	    			msg.what = ON_COMPLETE;
        	    			msg.setData(data);
        	    			doHandler.sendMessage(msg);
        					break;
        				default:
        					Trace.e("DoRest", "Message was sent error: response responseString.length() = 0");
        	    			doHandler.sendEmptyMessage(ON_ERROR);
        					break;
        			}
    			}
			}else{
				Trace.e("DoRest", "Message was sent error: response null");
    			doHandler.sendEmptyMessage(ON_ERROR);
			}
			
			return responseString; 
		}
		
		//DO ACTION
		private String doRequest(String url, JSONObject params){
			String response = null;
			// GET and DELETE fall to the else branch, post ON_ERROR and return null.
			if(verb == Verbs.POST){
				response = post(url, params);
			}else if(verb == Verbs.PUT){
				Trace.i("DoRestJSON", "Verbs.PUT");
				response = put(url, params);
			}else{
				doHandler.sendEmptyMessage(ON_ERROR);
			}
			
			return response;
		}
		
		private String post(String url, JSONObject params){
			
			// Uses a fresh client per request; it decompresses gzip/deflate responses, matching
			// the Accept-Encoding header below.
			HttpClient httpclient = new ContentEncodingHttpClient();
            HttpPost httrest = new HttpPost(url);

            httrest.setHeader("Accept-Language", "es-es");
            httrest.setHeader("Accept", "application/json");
            httrest.setHeader("Content-Type", "application/json");
            httrest.setHeader("Accept-Encoding", "gzip, deflate");
            
            //HTTP ENTITY
     		StringEntity requestentity;
     		try {
     			requestentity = new StringEntity(params.toString(),"UTF-8");
     			requestentity.setContentType("application/json; charset=UTF-8");
     			httrest.setEntity(requestentity);
     			
     		} catch (UnsupportedCharsetException e1) {
     			e1.printStackTrace();
     		} 
            
            HttpResponse response = null;
            try {    
            	Trace.i("DoRestJSON", "--------------------------------------------------");
                Trace.i("DoRestJSON", "URL: "+url);    
                Trace.i("DoRestJSON", "BODY: "+params.toString());
                    
                Trace.i("DoRestJSON", "1");
                // On a protocol or I/O exception response stays null, so handleResponse posts
                // ON_ERROR.
                response = httpclient.execute(httrest);
                Trace.i("DoRestJSON", "2");
                
            } catch (ClientProtocolException e) {
            	Trace.e("DoRestJSON", e.getMessage());
            } catch (IOException e) {
            	Trace.e("DoRestJSON", e.getMessage());
            }
            
            String result = handleResponse(response);
            // Shut down only after handleResponse has read the entity, since the body is streamed
            // over this client's connection.
            httpclient.getConnectionManager().shutdown();
            return result;
		}
		
		/**
		 * Same steps as post, using HttpPut.
		 */
		private String put(String url, JSONObject params){
			
			HttpClient httpclient = new ContentEncodingHttpClient();
			HttpPut httrest = new HttpPut(url);

            httrest.setHeader("Accept-Language", "es-es");
            httrest.setHeader("Accept", "application/json");
            httrest.setHeader("Content-Type", "application/json");
            httrest.setHeader("Accept-Encoding", "gzip, deflate");
            
            //HTTP ENTITY
    		StringEntity requestentity;
    		try {
    			requestentity = new StringEntity(params.toString(),"UTF-8");
    			requestentity.setContentType("application/json; charset=UTF-8");
    			httrest.setEntity(requestentity);
    			
    		} catch (UnsupportedCharsetException e1) {
    			e1.printStackTrace();
    		} 
            
            HttpResponse response = null;
            try {    
            	Trace.i("DoRestJSON", "--------------------------------------------------");
                Trace.e("DoRestJSON", "URL: "+url);    
                Trace.i("DoRestJSON", "BODY: "+params.toString());
                Trace.i("DoRestJSON", "1");
                response = httpclient.execute(httrest);
                Trace.i("DoRestJSON", "2");
                
            } catch (ClientProtocolException e) {
            	Trace.e("DoRestJSON", e.getMessage());
            } catch (IOException e) {
            	Trace.e("DoRestJSON", e.getMessage());
            }
            
            String result = handleResponse(response);
            httpclient.getConnectionManager().shutdown();
            return result;
		}
	}
	
	public enum Verbs{ GET, POST, DELETE, PUT }
}
