/*
 * Tests for SynchronizedProxy. Caller proxies record calls, and a call completes when a reply
 * comes through the default returner proxy with a matching key. Key extractors pair a call
 * "0request" with a reply request(0). The synch key generator makes calls to one caller index run
 * in turn.
 */
package com.lorsaren.tropic.zemin.synchproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

public class SynchronizedProxyTest {

	public interface Caller {
		void request();
	}

	public interface Returner {
		void request(int callerId);
	}

	private final SynchronizedProxy<Caller, Returner> proxy = new SynchronizedProxy<Caller, Returner>() {};
	private final BlockingQueue<Integer> defaultReplies = new LinkedBlockingQueue<>();
	private final List<String> events = new CopyOnWriteArrayList<>();

	/** Caller 0 replies at once; caller 1 replies after 200 ms on another thread. */
	@Before
	public void wire() {
		// Caller 0 replies before its request returns. Caller 1 logs "call" and replies from its
		// own thread, so its reply can arrive after a short timeout.
		proxy.setCaller(0, () -> proxy.getDefaultReturnerProxy().request(0));
		proxy.setCaller(1, () -> {
			events.add("call");
			new Thread(() -> {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				events.add("reply");
				proxy.getDefaultReturnerProxy().request(1);
			}).start();
		});
		proxy.setDefaultReturner(defaultReplies::add);
		// The call key is the caller index plus the method name. The return key is the reply's
		// first argument plus the method name, so request(0) answers caller 0.
		proxy.setCallKeyExtractor((index, method, params) -> index + method.getName());
		proxy.setReturnKeyExtractor((index, method, params) -> params[0] + method.getName());
		proxy.setCallSynchKeyGenerator((index, method, params) -> index);
	}

	@Test
	public void replyCompletesTheCallWithItsArguments() {
		proxy.getCallerProxy(0).request();
		Call call = proxy.getCall();
		call.call(5000);
		assertEquals(CallState.completed, call.getState());
		assertArrayEquals(new Object[] { 0 }, call.getResult());
		// The reply went to the waiting call and not to the default returner.
		assertEquals(0, defaultReplies.size());
	}

	@Test(timeout = 5000)
	public void failedOrRemovedCallerCancelsTheCall() {
		proxy.setCaller(2, () -> {
			throw new IllegalStateException("down");
		});
		proxy.getCallerProxy(2).request();
		Call failed = proxy.getCall();
		proxy.getCallerProxy(2).request();
		Call removed = proxy.getCall();
		// The first call fails inside its caller, and the second runs only after its caller was
		// removed. Both end cancelled.
		failed.call();
		assertEquals(CallState.cancelled, failed.getState());
		proxy.removeCaller(2);
		removed.call();
		assertEquals(CallState.cancelled, removed.getState());
	}

	@Test
	public void lateReplyAfterTimeoutReachesTheDefaultReturner() throws Exception {
		proxy.getCallerProxy(1).request();
		Call call = proxy.getCall();
		// The 20 ms wait ends before caller 1 replies at 200 ms. The late reply, with no call left
		// to take it, goes on to the default returner.
		call.call(20);
		assertEquals(CallState.timeout, call.getState());
		assertNull(call.getResult());
		assertEquals(Integer.valueOf(1), defaultReplies.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void callsWithOneSynchKeyRunOneAfterTheOther() throws Exception {
		proxy.getCallerProxy(1).request();
		Call first = proxy.getCall();
		proxy.getCallerProxy(1).request();
		Call second = proxy.getCall();
		first.call(5000);
		new Thread(() -> second.call(5000)).start();
		assertEquals(CallState.completed, first.getState());
		assertEquals(CallState.completed, second.getState());
		// The order of events shows that the second call reached caller 1 only after the first
		// reply.
		assertEquals(Arrays.asList("call", "reply", "call", "reply"), events);
	}
}
