/*
 * Checks, through MainContext's context, whether the caller or this app holds a permission.
 * Returns false if it isn't granted or if the check throws, logging the latter.
 */
package fenvelia.devapi.util;

import android.content.pm.PackageManager;

import fenvelia.devapi.config.MainContext;

public class CheckPermissionsUtils {

	private static final String TAG = "class CheckPermissionsUtils";

	public static boolean is(String permission) {
		boolean success = false;
		try {
			int checker = MainContext.getInstance().getContext().checkCallingOrSelfPermission(permission);
			if (checker == PackageManager.PERMISSION_GRANTED) {
				success = true;
			}
		} catch (Exception e) {
			Trace.e(TAG,
					"Can't check: " + permission);
		}
		return success;
	}
}
