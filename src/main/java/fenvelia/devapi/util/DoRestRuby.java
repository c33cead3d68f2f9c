/*
 * Sends form-encoded GET, POST, PUT or DELETE requests on a background AsyncTask and reports the
 * HTTP status and body to an optional DoRestEventListener through a Handler. The constructors
 * encode name-value pairs into a UrlEncodedFormEntity, and call() runs the task, which dispatches
 * on the verb. Each verb method builds its own client, adds the client email and token held by the
 * MainContext singleton, executes the request and hands the response to handleResponse. A POST
 * response that carries both X-Client-Email and X-Client-Token headers stores them in MainContext,
 * so later requests send them. handleResponse sorts status codes into ON_COMPLETE or ON_ERROR
 * messages.
 */
package fenvelia.devapi.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import fenvelia.devapi.config.MainContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.ContentEncodingHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressLint({"HandlerLeak", "HandlerLeak"})
public class DoRestRuby {

	private static final int ON_COMPLETE = 1;
	private static final int ON_ERROR = 2;
	
	// Null when form encoding throws in a constructor; doInBackground then sends no request and
	// posts no message.
	private HttpEntity params;
	private String url;
	
	//EVENTENLISTENER
	private DoRestEventListener listener;
	
	//OPTIONS
	public enum Verbs{ GET, POST, DELETE, PUT }
		
	private Verbs verb; 
	
	public DoRestRuby(String url, Verbs verb){
		this.url = url;
		this.verb = verb;
		
		try {
			// An empty pair list encodes to an empty form body, so verbs that attach a body still
			// send a valid entity.
			params = new UrlEncodedFormEntity(new LinkedList<NameValuePair>());
		} catch (UnsupportedEncodingException e) {
		}
	}
	
	public DoRestRuby(String url, Verbs verb, List<NameValuePair> nameValuePairs) {
		this.url = url;
		this.verb = verb;
		
		try {
			params = new UrlEncodedFormEntity(nameValuePairs);
		} catch (UnsupportedEncodingException e) {
		}
	}
	
	// Builds the form body from the pairs exactly as the two-list constructor above does.
	public DoRestRuby(String url, Verbs verb, List<NameValuePair> nameValuePairs, List<Bitmap> bitmaps){
		this.url = url;
		this.verb = verb;
		
		try {
			params = new UrlEncodedFormEntity(nameValuePairs);
		} catch (UnsupportedEncodingException e) {
		}
	}
	
	public void call(){
		new DoInBackground().execute();
	}
	
	public DoRestEventListener getListener() {
		return listener;
	}
	
	public void setListener(DoRestEventListener listener) {
		this.listener = listener;
	}
	
	// Bound to the looper of the constructing thread, so construct on the main thread to receive
	// listener callbacks there.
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
			// Returns null without posting a message if the body or url is missing, leaving the
			// listener uncalled.
			return params != null && url != null ? doRequest(url, params) :  null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
		
		private String handleResponse(HttpResponse response){
			String responseString = null;
			
			if(response != null){
				HttpEntity entityData = response.getEntity();
				try {
					// UTF-8 is used only when the response entity declares no charset of its own.
					responseString = EntityUtils.toString(entityData, "UTF-8");
				} catch (ParseException e) {
    				responseString = "";
    			}catch(IOException e){
    				responseString = "";
    			}catch(Exception e){
    				responseString = "";
    			}finally{
    				
    				// Read in finally so the status is still reported when the body could not be
    				// read.
    				int status = response.getStatusLine().getStatusCode();
        			
        			//PREPARE RESULTS
        			Bundle data = new Bundle();
        			data.putInt("status", status);
        			data.putString("body", responseString);
        			// Runs after the Bundle is filled, so the listener may still receive a null
        			// body; this only affects logging and the return value.
        			if(responseString == null) responseString = "";
        				
        			Trace.i("DoRest", "HTTP STATUS: "+status);
        			Trace.i("DoRest", "HTTP BODY: "+responseString);
        			
        			//HANDLE RESPONSE
        			switch (status) {
        				// Treats client-side outcomes such as 401, 406, 409 and 422 as complete,
        				// so the listener gets e.g. onComplete(422, body) and can show validation
        				// errors; 500 goes to the default branch.
        				case HttpStatus.SC_OK:
                     	case HttpStatus.SC_CREATED:
        				case HttpStatus.SC_ACCEPTED:
        				case HttpStatus.SC_NO_CONTENT: 
        				case HttpStatus.SC_UNAUTHORIZED: 
        				case HttpStatus.SC_NOT_ACCEPTABLE:
        				case HttpStatus.SC_CONFLICT:
        				case HttpStatus.SC_UNPROCESSABLE_ENTITY:
        					Message msg = new Message();
        	    			msg.what = ON_COMPLETE;
        	    			msg.setData(data);
        	    			doHandler.sendMessage(msg);
        					break;
        				default:
        					// The Bundle is attached, but doHandler's ON_ERROR branch ignores it
        					// and calls onError() with no arguments.
        					Message msg_error = new Message();
        					msg_error.what = ON_ERROR;
        					msg_error.setData(data);
        					doHandler.sendMessage(msg_error);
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
		private String doRequest(String url, HttpEntity body){
			String response = null;
			// Each verb has its own method because request classes differ; GET and DELETE receive
			// the body argument but attach no entity.
			if(verb == Verbs.POST){
				response = post(url, body);
			}else if(verb == Verbs.GET){
				response = get(url, body);
			}else if(verb == Verbs.PUT){
				response = put(url, body);
			}else if(verb == Verbs.DELETE){
				response = delete(url, body);
			}else{
				doHandler.sendEmptyMessage(ON_ERROR);
			}
			
			return response;
		}
		
		private void setHeaderToken(HttpGet httrest){
            // Headers are added only once a token is stored; the email is sent as stored, even if
            // null.
            if(MainContext.getInstance().getxClientToken() != null){
            	httrest.setHeader("X-Client-Email", MainContext.getInstance().getxClientEmail());
    			httrest.setHeader("X-Client-Token", MainContext.getInstance().getxClientToken());
            }
		}
		
		private void setHeaderToken(HttpPost httrest){
            if(MainContext.getInstance().getxClientToken() != null){
            	httrest.setHeader("X-Client-Email", MainContext.getInstance().getxClientEmail());
    			httrest.setHeader("X-Client-Token", MainContext.getInstance().getxClientToken());
            }
		}
		
		private void setHeaderToken(HttpPut httrest){
            if(MainContext.getInstance().getxClientToken() != null){
            	httrest.setHeader("X-Client-Email", MainContext.getInstance().getxClientEmail());
    			httrest.setHeader("X-Client-Token", MainContext.getInstance().getxClientToken());
            }
		}
		
		private void setHeaderToken(HttpDelete httrest){
            if(MainContext.getInstance().getxClientToken() != null){
            	httrest.setHeader("X-Client-Email", MainContext.getInstance().getxClientEmail());
    			httrest.setHeader("X-Client-Token", MainContext.getInstance().getxClientToken());
            }
		}
		
		private String get(String url, HttpEntity body){
			HttpClient httpclient = new ContentEncodingHttpClient();
    		HttpGet httrest = new HttpGet(url);
    		
            httrest.setHeader("Accept-Language", "es-es");
            httrest.setHeader("Accept", "application/json");
            httrest.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httrest.setHeader("Accept-Encoding", "gzip, deflate");
            
            setHeaderToken(httrest);
	            
            HttpResponse response = null;
            try {
				response = httpclient.execute(httrest);
			} catch (ClientProtocolException e1) {
			} catch (IOException e1) {
			}
            
            String result = handleResponse(response);
            httpclient.getConnectionManager().shutdown();
            return result;
		}
		
		private String post(String url, HttpEntity body){
			HttpClient httpclient = new ContentEncodingHttpClient();
            HttpPost httrest = new HttpPost(url);

            httrest.setHeader("Accept-Language", "es-es");
            httrest.setHeader("Accept", "application/json");
            httrest.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httrest.setHeader("Accept-Encoding", "gzip, deflate");
            
            setHeaderToken(httrest);

    		// The form entity set here is the one built in the constructor, shared across repeated
    		// call() invocations.
    		httrest.setEntity(body);
            
            HttpResponse response = null;
             try {    
                 response = httpclient.execute(httrest);

                 // If either header is absent, getFirstHeader returns null, getValue throws, and
                 // the catch leaves the stored credentials unchanged.
                 try{
         			Header xClientEmail = response.getFirstHeader("X-Client-Email");
         			Header xClientToken = response.getFirstHeader("X-Client-Token");
         			Trace.e("DoRestRuby", xClientEmail.getValue());
         			MainContext.getInstance().setHeaders(xClientEmail.getValue(), xClientToken.getValue());
         		}catch(Exception e){}
                 
             } catch (ClientProtocolException e) {
             } catch (IOException e) {
             }
            
            // A null response from a failed execute reaches handleResponse and becomes ON_ERROR.
            String result = handleResponse(response);
            httpclient.getConnectionManager().shutdown();
            return result;
		}
		
		private String put(String url, HttpEntity body){
			HttpClient httpclient = new ContentEncodingHttpClient();
			HttpPut httrest = new HttpPut(url);
			
            httrest.setHeader("Accept-Language", "es-es");
            httrest.setHeader("Accept", "application/json");
            httrest.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httrest.setHeader("Accept-Encoding", "gzip, deflate");
            
    		// Unlike post, the entity is set before the token headers; the two steps are
    		// independent, so order does not matter.
    		httrest.setEntity(body);
    		setHeaderToken(httrest);

            HttpResponse response = null;
            try {    
                response = httpclient.execute(httrest);
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            
            String result = handleResponse(response);
            httpclient.getConnectionManager().shutdown();
            return result;
		}
		
		private String delete(String url, HttpEntity body){
			HttpClient httpclient = new ContentEncodingHttpClient();
			HttpDelete httrest = new HttpDelete(url);
			
            httrest.setHeader("Accept-Language", "es-es");
            httrest.setHeader("Accept", "application/json");
            httrest.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httrest.setHeader("Accept-Encoding", "gzip, deflate");
            
            setHeaderToken(httrest);
    		
    		HttpResponse response = null;
    		try {    
                response = httpclient.execute(httrest);
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            
            String result = handleResponse(response);
            // Shut down after handleResponse has consumed the body, as in the other verb methods.
            httpclient.getConnectionManager().shutdown();
            return result;
    	}
	}
}
