/*
 * Passes one success value or error message to each registered listener, in the order the
 * listeners were added.
 */
package fenvelia.devapi.handlers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fenvelia.devapi.listeners.DefaultListener;

public class DefaultHandler<E> {
	/**
	 * Copy-on-write, so a listener may add or remove listeners during a dispatch without breaking
	 * the loop in progress.
	 */
	private List<DefaultListener<E>> instances = new CopyOnWriteArrayList<>();
	public void addListener (DefaultListener<E> listener) {
		instances.add(listener);
	}
	public void removeListener (DefaultListener<E> listener) {
		instances.remove(listener);
	}
	public void onSuccess (E data) {
		fireSuccess(data);
	}
	/**
	 * Synchronized, so dispatches from two threads never interleave on one handler.
	 */
	private synchronized void fireSuccess (E data) {
		for (DefaultListener<E> register:instances) register.onSuccess(data);
	}
	public void onError (String message) {
		fireError(message);
	}
	private synchronized void fireError (String message) {
		for (DefaultListener<E> register:instances) register.onError(message);
	}
}
