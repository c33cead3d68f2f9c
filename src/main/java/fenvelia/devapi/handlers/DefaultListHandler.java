/*
 * Same dispatch pattern as DefaultHandler, except that a success carries a whole List, and the
 * same List object is handed to each listener's onList.
 */
package fenvelia.devapi.handlers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fenvelia.devapi.listeners.DefaultListListener;

public class DefaultListHandler<E> {
	/**
	 * Copy-on-write, so listeners may register or unregister during a dispatch without breaking
	 * the running loop.
	 */
	private List<DefaultListListener<E>> instances = new CopyOnWriteArrayList<>();
	public void addListener (DefaultListListener<E> listener) {
		instances.add(listener);
	}
	public void removeListener (DefaultListListener<E> listener) {
		instances.remove(listener);
	}
	public void onSuccess (List<E> list) {
		fireSuccess(list);
	}
	/**
	 * Synchronized, so concurrent dispatches run one after another.
	 */
	private synchronized void fireSuccess (List<E> list) {
		for (DefaultListListener<E> register:instances) register.onList(list);
	}
	public void onError (String message) {
		fireError(message);
	}
	private synchronized void fireError (String message) {
		for (DefaultListListener<E> register:instances) register.onError(message);
	}
}
