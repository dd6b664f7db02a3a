/*
 * Wraps a LinkedList as a Queue whose length is capped only through offer. When the queue is full,
 * offer drops the head before appending, so the newest entries are kept. Every other method passes
 * straight to the list, so add and addAll append without any eviction.
 */
package com.mivaro.statistics.tools;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class BoundedQueue<E> implements Queue<E> {
    /**
     * Holds the elements in FIFO order and backs every method. It has package visibility, so code
     * in the same package can reach the list directly.
     */
    Queue<E> delegate = new LinkedList();
    /**
     * Maximum length that offer keeps. It is set once in the constructor and never changed.
     */
    private int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public final boolean add(E e) {
        return this.delegate.add(e);
    }

    public final boolean addAll(Collection<? extends E> collection) {
        return this.delegate.addAll(collection);
    }

    public final void clear() {
        this.delegate.clear();
    }

    public final boolean contains(Object obj) {
        return this.delegate.contains(obj);
    }

    public final boolean containsAll(Collection<?> collection) {
        return false;
    }

    public final E element() {
        return this.delegate.element();
    }

    public final boolean isEmpty() {
        return this.delegate.size() == 0;
    }

    public final Iterator<E> iterator() {
        return this.delegate.iterator();
    }

    /**
     * Evicts at most one head element before appending. With capacity 2 holding [a, b], offer(c)
     * polls a and leaves [b, c]. A queue already grown past capacity through add therefore stays
     * above it.
     */
    public final boolean offer(E e) {
        if (this.delegate.size() >= this.capacity) {
            this.delegate.poll();
        }
        return this.delegate.offer(e);
    }

    public final E peek() {
        return this.delegate.peek();
    }

    public final E poll() {
        return this.delegate.poll();
    }

    public final E remove() {
        return this.delegate.remove();
    }

    public final boolean remove(Object obj) {
        return this.delegate.remove(obj);
    }

    public final boolean removeAll(Collection<?> collection) {
        return this.delegate.removeAll(collection);
    }

    public final boolean retainAll(Collection<?> collection) {
        return this.delegate.retainAll(collection);
    }

    public final int size() {
        return this.delegate.size();
    }

    public final Object[] toArray() {
        return this.delegate.toArray();
    }

    public final <T> T[] toArray(T[] ts) {
        return this.delegate.toArray(ts);
    }

}
