/*
 * Keeps one value per thread in a shared map keyed by Thread and guarded by a read-write lock, so
 * getEntries can list every thread's value. Each set first removes the entries of threads that are
 * no longer alive.
 */
package rs.baselib.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdvancedThreadLocal<T>
{
	private volatile Map<Thread, T> map = new HashMap<Thread, T>();
	private ReadWriteLock rwLock = new ReentrantReadWriteLock();
	private Lock readLock = rwLock.readLock();
	private Lock writeLock = rwLock.writeLock();

	protected T initialValue()
	{
		return null;
	}

	public T get()
	{
		try
		{
			readLock.lock();
			Thread t = Thread.currentThread();
			if (!map.containsKey(t))
			{
				// The read lock is released before set because a ReentrantReadWriteLock cannot
				// upgrade a read lock to a write lock, so holding it here would deadlock in set.
				readLock.unlock();
				set(initialValue());
				readLock.lock();
			}

			return map.get(t);
		}
		finally
		{
			readLock.unlock();
		}
	}

	public void set(T value)
	{
		checkThreads();
		try
		{
			writeLock.lock();
			Thread t = Thread.currentThread();
			map.put(t, value);
		}
		finally
		{
			writeLock.unlock();
		}
	}

	public void remove()
	{
		try
		{
			writeLock.lock();
			Thread t = Thread.currentThread();
			map.remove(t);
		}
		finally
		{
			writeLock.unlock();
		}
	}

	public Collection<Map.Entry<Thread, T>> getEntries()
	{
		try
		{
			readLock.lock();
			// Copies the entry set under the read lock so callers such as checkThreads can iterate
			// it without holding the lock.
			return new HashSet<Map.Entry<Thread, T>>(map.entrySet());
		}
		finally
		{
			readLock.unlock();
		}
	}

	protected void checkThreads()
	{
		for (Map.Entry<Thread, T> entry : getEntries())
		{
			// remove entries of threads that are no longer alive
			Thread t = entry.getKey();
			if (!t.isAlive())
			{
				try
				{
					writeLock.lock();
					map.remove(t);
				}
				finally
				{
					writeLock.unlock();
				}
			}
		}
	}
}
