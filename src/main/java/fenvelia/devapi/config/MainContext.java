/*
 * Keeps a single process-wide MainContext that holds an Android Context and in-memory cookie,
 * token and email values, and stores the client email and token in PreferencesHelper under the
 * keys "email" and "token". getInstance(Context) must run before getInstance(), which returns null
 * until then.
 */
package fenvelia.devapi.config;

import android.content.Context;

import fenvelia.devapi.helpers.PreferencesHelper;

public class MainContext
{
	private static MainContext instance = null;
	private Context context = null;
	private String coockie;
	private String token;
	private String email;	

	/**
	 * Only the first call's context is kept; later contexts are ignored unless setContext or
	 * setInstance replaces them.
	 */
	public static MainContext getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new MainContext(context);
		}
		return instance;
	}

	public static MainContext getInstance()
	{
		return instance;
	}

	private MainContext(Context context)
	{
		this.context = context;
	}

	public void setHeaders(String xClientEmail, String xClientToken)
	{
		// Passing context here sets up PreferencesHelper, so the no-argument getInstance on the
		// next line can reuse it.
		PreferencesHelper.getInstance(context).addPreferences("email", xClientEmail);
		PreferencesHelper.getInstance().addPreferences("token", xClientToken);
	}

	public void deleteHeaders() {
		PreferencesHelper.getInstance(context).deletePreferences("email");
		PreferencesHelper.getInstance().deletePreferences("token");
	}

	public Context getContext()
	{
		return context;
	}

	public void setCoockie(String coockie) { this.coockie = coockie; }

	public String getCoockie() { return coockie; }

	/**
	 * These token and email fields are separate from the stored preferences that getxClientToken
	 * and getxClientEmail read.
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public static void setInstance(MainContext instance) {
		MainContext.instance = instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getxClientEmail()
	{
		return PreferencesHelper.getInstance(context).getString("email");
	}

	public String getxClientToken()
	{
		return PreferencesHelper.getInstance(context).getString("token");
	}
}
