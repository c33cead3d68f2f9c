/*
 * Callback contract for a list result or an error message.
 */
package fenvelia.devapi.listeners;

import java.util.EventListener;
import java.util.List;

public interface DefaultListListener<E> extends EventListener {
	public abstract void onList (List<E> list);
	public abstract void onError (String message);
}
