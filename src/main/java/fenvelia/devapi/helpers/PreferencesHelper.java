package fenvelia.devapi.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps string values in the app's default shared preferences.
 */
public class PreferencesHelper
{
	private static PreferencesHelper instance = null;
	private SharedPreferences preferences;

	/**
	 * Only the first call creates the instance; later calls return it and ignore their context.
	 */
	public static PreferencesHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new PreferencesHelper(context);
		}
		return instance;
	}

	public static PreferencesHelper getInstance()
	{
		return instance;
	}

	private PreferencesHelper(Context context)
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void addPreferences(String key, String value)
	{
		preferences.edit().putString(key, value).commit();
	}

	public void deletePreferences(String key)
	{
		preferences.edit().remove(key).commit();
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public String getString(String key)
	{
		return preferences.getString(key, null);
	}
}
