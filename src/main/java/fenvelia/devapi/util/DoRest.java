/*
 * Runs one form-encoded HTTP request on an AsyncTask and reports the outcome on the thread that
 * built the DoRest object. The constructor fixes the URL, verb and body, and setListener attaches
 * the callback. call() starts a background task whose doRequest picks the per-verb method. Each
 * per-verb method sets headers from MainContext, executes the request and passes the response to
 * handleResponse, which posts ON_COMPLETE or ON_ERROR to doHandler for delivery to the listener.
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressLint({ "HandlerLeak", "HandlerLeak" })
public class DoRest {

    // Message codes for doHandler: ON_COMPLETE carries status and body in the message's Bundle,
    // and ON_ERROR triggers the listener's argument-less onError.
    private static final int ON_COMPLETE = 1;
    private static final int ON_ERROR = 2;

    public enum Verbs {
	GET, POST, DELETE, PUT
    }

    private String url;
    // Request body as a form-encoded entity. It stays null if the constructor's encoding step
    // throws, and then call() sends nothing.
    private HttpEntity params;
    private Verbs verb;
    private DoRestEventListener listener;

    // Created without a Looper argument, so it binds to the Looper of the thread running the
    // constructor. That thread must have one, and listener callbacks run on it.
    private Handler doHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case ON_COMPLETE:
		// The listener is read when the message arrives, so it can be set after call(); if it is
		// still null, the result is dropped.
		if (getListener() != null) {
		    Bundle data = msg.getData();
		    getListener().onComplete(data.getInt("status"), data.getString("body"));
		}
		break;
	    case ON_ERROR:
		if (getListener() != null) {
		    getListener().onError();
		}
		break;
	    default:
		break;
	    }
	}
    };

    public DoRest(String url, Verbs verb) {
	this.url = url;
	this.verb = verb;
	try {
	    this.params = new UrlEncodedFormEntity(new LinkedList<NameValuePair>());
	} catch (UnsupportedEncodingException e) {

	}
    }

    public DoRest(String url, Verbs verb, List<NameValuePair> params) {
	this.url = url;
	this.verb = verb;
	try {
	    this.params = new UrlEncodedFormEntity(params);
	} catch (UnsupportedEncodingException e) {

	}
    }

    public DoRest(String url, Verbs verb, List<NameValuePair> params, List<Bitmap> images) {
	this.url = url;
	this.verb = verb;
	try {
	    this.params = new UrlEncodedFormEntity(params);

	} catch (UnsupportedEncodingException e) {

	}
    }

    // Each call starts a fresh AsyncTask, so repeated calls send independent requests that report
    // to the same listener. AsyncTask.execute must be invoked on the UI thread.
    public void call() {
	new DoInBackground().execute();
    }

    private class DoInBackground extends AsyncTask<Void, Integer, String> {
	@Override
	protected String doInBackground(Void... empty) {
	    // If either is missing, no request is made and no message is posted, so the listener is
	    // never called.
	    if (params != null && url != null) {
		return doRequest(url, params);
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(String result) {
	    // The returned string is not used here; results reach the listener only through doHandler
	    // messages.
	    super.onPostExecute(result);
	}

	/**
	 * Turns the response into one handler message and also returns the body text. A null response,
	 * left when execute threw, posts a bare ON_ERROR and returns null.
	 */
	private String handleResponse(HttpResponse response) {

	    Bundle data;
	    int status = 0;
	    String responseString = null;
	    if (response != null) {
		HttpEntity entity = response.getEntity();

		try {
		    responseString = EntityUtils.toString(entity, "UTF-8");

		} catch (ParseException e) {
		    responseString = "";

		} catch (IOException e) {
		    responseString = "";

		} catch (Exception e) {
		    responseString = "";

		} finally {
		    // Reports the status to the listener once, whether or not the body could be read
		    status = response.getStatusLine().getStatusCode();
		    data = new Bundle();
		    data.putInt("status", status);
		    data.putString("body", responseString);
		    // Applied after the bundle is filled, so it affects only the log lines and the
		    // returned string.
		    if (responseString == null) {
			responseString = "";
		    }
		    Trace.i("DoRest", "HTTP STATUS: " + status);
		    Trace.i("DoRest", "HTTP BODY: " + responseString);

		    // Success codes and the client-error codes 401, 406, 409 and 422 all go to onComplete
		    // with status and body, leaving the listener to tell them apart. For example, 401
		    // calls onComplete(401, body), while 404 or 500 calls onError().
		    switch (status) {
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
			Message error = new Message();
			error.what = ON_ERROR;
			// The bundle is attached, but onError takes no arguments, so status and body are not
			// delivered.
			error.setData(data);
			doHandler.sendMessage(error);
			break;
		    }
		}

	    } else {
		Trace.e("DoRest", "Message was sent error: response null");
		doHandler.sendEmptyMessage(ON_ERROR);
	    }

	    return responseString;
	}

	private String doRequest(String url, HttpEntity params) {
	    String result = null;

	    // Dispatches on verb. The final else runs only when verb is null.
	    if (verb == Verbs.POST)
		result = post(url, params);
	    else if (verb == Verbs.GET)
		result = get(url, params);
	    else if (verb == Verbs.PUT)
		result = put(url, params);
	    else if (verb == Verbs.DELETE)
		result = delete(url, params);
	    else
		doHandler.sendEmptyMessage(ON_ERROR);

	    return result;
	}

	/**
	 * Adds the email and token headers only when MainContext holds an email; the same logic
	 * repeats for each request class below.
	 */
	private void setHeaderToken(HttpGet httrest) {
	    if (MainContext.getInstance().getEmail() != null) {
		httrest.setHeader("X-Agent-Email", MainContext.getInstance().getEmail());
		httrest.setHeader("X-User-Token", MainContext.getInstance().getToken());
	    }
	}

	private void setHeaderToken(HttpPost httrest) {
	    if (MainContext.getInstance().getEmail() != null) {
		httrest.setHeader("X-Agent-Email", MainContext.getInstance().getEmail());
		httrest.setHeader("X-User-Token", MainContext.getInstance().getToken());
	    }
	}

	private void setHeaderToken(HttpPut httrest) {
	    if (MainContext.getInstance().getEmail() != null) {
		httrest.setHeader("X-Agent-Email", MainContext.getInstance().getEmail());
		httrest.setHeader("X-User-Token", MainContext.getInstance().getToken());
	    }
	}

	private void setHeaderToken(HttpDelete httrest) {
	    if (MainContext.getInstance().getEmail() != null) {
		httrest.setHeader("X-Agent-Email", MainContext.getInstance().getEmail());
		httrest.setHeader("X-User-Token", MainContext.getInstance().getToken());
	    }
	}

	private String get(String url, HttpEntity body) {
	    // This client decompresses gzip or deflate responses, matching the Accept-Encoding header
	    // sent below.
	    HttpClient httpclient = new ContentEncodingHttpClient();
	    HttpGet httrest = new HttpGet(url);
	    httrest.setHeader("Accept-Language", "es-es");
	    httrest.setHeader("Accept", "application/json");
	    httrest.setHeader("Content-Type", "application/x-www-form-urlencoded");
	    httrest.setHeader("Accept-Encoding", "gzip, deflate");
	    setHeaderToken(httrest);
	    // Sends back the cookie stored by an earlier GET or POST; it is shared through MainContext
	    // by all DoRest instances.
	    if (MainContext.getInstance().getCoockie() != null)
		httrest.setHeader("Cookie", MainContext.getInstance().getCoockie());

	    HttpResponse response = null;
	    try {
		response = httpclient.execute(httrest);
		try {
		    // Keeps only the name=value part of the last Set-Cookie header, e.g. "sid=abc; Path=/"
		    // becomes "sid=abc". With no such header, the exception is swallowed and the stored
		    // cookie stays as it was.
		    Header header = response.getLastHeader("Set-Cookie");
		    MainContext.getInstance().setCoockie(header.getValue().split(";")[0]);
		} catch (Exception e) {
		}
	    } catch (ClientProtocolException e) {

	    } catch (IOException e) {

	    }
	    // handleResponse reads the entity, so it has to run before shutdown releases the
	    // connection.
	    String result = handleResponse(response);
	    httpclient.getConnectionManager().shutdown();
	    return result;
	}

	private String post(String url, HttpEntity params) {
	    // Uses a plain client and sends no Accept-Encoding header, unlike GET, PUT and DELETE.
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httrest = new HttpPost(url);
	    httrest.setHeader("Accept", "application/json");
	    httrest.setHeader("Content-Type", "application/x-www-form-urlencoded");
	    setHeaderToken(httrest);
	    if (MainContext.getInstance().getCoockie() != null)
		httrest.setHeader("Cookie", MainContext.getInstance().getCoockie());

	    httrest.setEntity(params);

	    HttpResponse response = null;
	    try {
		response = httpclient.execute(httrest);
		try {
		    Header header = response.getLastHeader("Set-Cookie");
		    MainContext.getInstance().setCoockie(header.getValue().split(";")[0]);
		} catch (Exception e) {
		}
	    } catch (ClientProtocolException e) {

	    } catch (IOException e) {

	    }
	    String result = handleResponse(response);
	    httpclient.getConnectionManager().shutdown();
	    return result;
	}

	/**
	 * Unlike GET and POST, PUT sends no Cookie header and does not store a returned Set-Cookie.
	 */
	private String put(String url, HttpEntity params) {
	    HttpClient httpclient = new ContentEncodingHttpClient();
	    HttpPut httrest = new HttpPut(url);
	    httrest.setHeader("Accept-Language", "es-es");
	    httrest.setHeader("Accept", "application/json");
	    httrest.setHeader("Content-Type", "application/x-www-form-urlencoded");
	    httrest.setHeader("Accept-Encoding", "gzip, deflate");
	    httrest.setEntity(params);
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

	/**
	 * DELETE sends headers only: no body, no Cookie header, and no Set-Cookie is stored.
	 */
	private String delete(String url, HttpEntity params) {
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
	    httpclient.getConnectionManager().shutdown();
	    return result;
	}
    }

    public DoRestEventListener getListener() {
	return listener;
    }

    public void setListener(DoRestEventListener listener) {
	this.listener = listener;
    }
}
