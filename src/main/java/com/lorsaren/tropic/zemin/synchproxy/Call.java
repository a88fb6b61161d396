/*
 * A one-shot deferred call: call() runs the runnable at most once and holds the shared allowed
 * semaphore, if one is given, from its start until complete. complete() stores a result and state
 * at most once and then unblocks getState and getResult. Completion comes from the run itself when
 * no return is required, from an outside complete, from a scheduled timeout, or from a failed run.
 */
package com.lorsaren.tropic.zemin.synchproxy;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class Call {
	
	/**
	 * Static switch shared by all calls; while it is set, call(timeout) schedules no timeout.
	 */
	public static final AtomicBoolean ignoreTimeout = new AtomicBoolean(false);
	private static ScheduledExecutorService timeoutExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
		// A daemon thread, so pending timeouts don't keep the program from exiting.
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		return thread;
	});

	private AtomicBoolean called = new AtomicBoolean(false);
	private AtomicBoolean completed = new AtomicBoolean(false);
	private CallState callState;
	private Object[] result;

	/**
	 * Starts with no permits; complete releases one, and readers take it and give it back, so
	 * every reader blocks until completion and then all of them pass.
	 */
	private Semaphore available = new Semaphore(0);
	private Semaphore allowed;
	private ThrowingRunnable runnable;
	private ThrowingRunnable beforeRun;
	private ThrowingRunnable afterComplete;
	private boolean returnRequired;

	
	public Call(Semaphore allowed, ThrowingRunnable runnable, boolean returnRequired) {
		this.allowed = allowed;
		this.runnable = runnable;
		this.returnRequired = returnRequired;
	}

	public void call() {
		call(null);
	}

	public void call(Integer timeout) {
		// The flag makes any second call() a no-op.
		if (called.compareAndSet(false, true)) {
			if (allowed != null) {
				// A semaphore with one permit makes calls that share it run one at a time, because
				// each call keeps the permit until it completes.
				allowed.acquireUninterruptibly();
			}

			if (beforeRun != null) {
				try {
					beforeRun.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (timeout != null && !ignoreTimeout.get()) {
				// The timeout is counted in milliseconds from this point. If the call is still
				// open when it fires, e.g. call(500) with a reply after 1000 ms, the state becomes
				// timeout; if the call has already completed, the flag in complete makes it do
				// nothing.
				timeoutExecutor.schedule(() -> {complete(null, CallState.timeout);}, timeout, TimeUnit.MILLISECONDS);
			}

			try {
				runnable.run();
			} catch (Exception e) {
				e.printStackTrace();
				// No answer will come for a call that failed to run.
				complete(null, CallState.cancelled);
			}

			// When a return is required, completion comes from a returner, the timeout or a failure.
			if (! returnRequired) {
				complete(null, CallState.completed);
			}
		} 
	}

	public CallState getState() {
		available.acquireUninterruptibly();
		available.release();
		return callState;
	}
	
	public Object[] getResult() {
		available.acquireUninterruptibly();
		available.release();
		return result;
	}

	public void complete(Object[] result, CallState callState) {
		// The first completion wins, whether it comes from a return, a timeout, a failure or the
		// end of the run.
		if (completed.compareAndSet(false, true)) {
			this.result = result;
			this.callState = callState;
			// Readers are released before afterComplete runs and before the shared permit is
			// handed to the next call.
			available.release();
			if (afterComplete != null) {
				try {
					afterComplete.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (allowed != null) {
				allowed.release();
			}
		}
	}

	public void setBeforeRun(ThrowingRunnable beforeRun) {
		this.beforeRun = beforeRun;
	}
	
	public void setAfterComplete(ThrowingRunnable afterComplete) {
		this.afterComplete = afterComplete;
	}
}
