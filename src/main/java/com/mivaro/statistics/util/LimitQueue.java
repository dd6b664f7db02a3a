/*
 * Bounded FIFO of at most 50 elements: adding to a full queue first evicts the oldest, and find
 * returns the stored element equal to the one given.
 */
package com.mivaro.statistics.util;

import com.mivaro.statistics.tools.StatisticsLog;

import java.util.LinkedList;

public final class LimitQueue<E> {
	private LinkedList<E> queue = null;
	private int maxSize;

	public LimitQueue() {
		this.queue = new LinkedList<E>();
		this.maxSize = 50;
	}

	/**
	 * A negative position, which is what indexOf gives when find's element is absent, yields null.
	 */
	private synchronized E getItem(int position) {
		Object item = null;
		try {
			StatisticsLog.debugLog("LimitQueue's getPosition:" + position
					+ " queue.size:" + queue.size());
			if (position >= 0)
				item = queue.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (E) item;
	}

	public int size() {
		return queue.size();
	}

	/** Adds an element, dropping the oldest one once the limit is reached. */
	public synchronized void add(E e) {
		if (queue.size() >= maxSize) {
			queue.poll();
		}
		queue.offer(e);
	}

	public synchronized E find(E o) {
		// Matching uses E.equals, so the returned object may be a different instance from o.
		int position = queue.indexOf(o);
		return getItem(position);
	}

	public synchronized boolean remove(E e) {
		boolean result = false;
		try {
			result = queue.remove(e);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return result;
	}
}
