/*
 * Checks that AdvancedThreadLocal keeps one value per thread, and that a thread's first get
 * returns initialValue. getEntries keeps an entry for a thread that has ended until the next set
 * from another thread, which then drops it.
 */
package rs.baselib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdvancedThreadLocalTest
{

	@Test
	public void valuesArePerThreadAndDeadThreadsGo() throws Exception
	{
		final AdvancedThreadLocal<String> local = new AdvancedThreadLocal<String>()
		{
			@Override
			protected String initialValue()
			{
				return "init";
			}
		};
		// A one-cell array lets the anonymous Runnable pass its value out; join makes that write
		// visible to the main thread.
		final String[] seen = new String[1];
		local.set("main");
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				seen[0] = local.get();
				local.set("other");
			}
		});
		t.start();
		t.join();
		assertEquals("init", seen[0]);
		assertEquals("main", local.get());
		// Two entries: the main thread's and the one left by the finished thread.
		assertEquals(2, local.getEntries().size());

		local.set("again");
		// This set removes the finished thread's entry, leaving only the main thread's.
		assertEquals(1, local.getEntries().size());
		assertEquals("again", local.get());
	}
}
