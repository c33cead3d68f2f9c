/*
 * Callback contract for one typed result or an error message.
 */
package fenvelia.devapi.listeners;

public interface DefaultListener<E> {
	public abstract void onSuccess (E data);
	public abstract void onError (String message);
}
