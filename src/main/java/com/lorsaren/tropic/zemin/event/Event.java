/*
 * Keeps listeners for one owner and passes the owner and a value to each when fired.
 */
package com.lorsaren.tropic.zemin.event;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

public class Event<OWNER, VALUE> 
{
	/**
	 * Used as a set: a listener registers once, and iteration tolerates concurrent changes.
	 */
	private ConcurrentHashMap<BiConsumer<OWNER, VALUE>, Boolean> listeners = new ConcurrentHashMap<>();
	private OWNER owner;

	public Event(OWNER owner)
	{
		this.owner  = owner;
	}

	public void fire()
	{
		fire(null);
	}

	public void fire(VALUE value)
	{
		for (BiConsumer<OWNER, VALUE> listener : this.listeners.keySet()) listener.accept(owner, value);
	}

	public BiConsumer<OWNER, VALUE> call(BiConsumer<OWNER, VALUE> listener)
	{
		this.listeners.putIfAbsent(listener, true);
		// Returned so a lambda can later go to removeOnEvent.
		return listener;
	}
	
	public void removeOnEvent(BiConsumer<OWNER, VALUE> listener)
	{
		this.listeners.remove(listener);
	}
}
