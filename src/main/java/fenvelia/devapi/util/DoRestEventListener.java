/*
 * DoRest's callbacks: status and body on completion, or a bare error.
 */
package fenvelia.devapi.util;

import java.util.EventListener;

public interface DoRestEventListener extends EventListener {
	public void onComplete (int status, String body);
	public void onError ();
}
