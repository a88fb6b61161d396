/*
 * Turns method calls on a caller interface into deferred Call objects, and matches answers that
 * arrive on a returner interface to those calls. A subclass fixes CALLER and RETURNER as its type
 * arguments, which the constructor reads. A call on a caller proxy runs nothing: invokeCaller
 * builds a Call, and the same thread fetches it with getCall and starts it. The synch key chooses
 * a shared semaphore so that calls with equal keys run one at a time. The call key registers a
 * running call that waits for a return, and the return key of a returner proxy call finds that
 * call and completes it with the arguments.
 */
package com.lorsaren.tropic.zemin.synchproxy;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public abstract class SynchronizedProxy<CALLER, RETURNER> {

    /**
     * Holds only the latest Call built on this thread, so it must be read before the next caller
     * proxy call on that thread replaces it.
     */
    private ThreadLocal<Call> currentCall = new ThreadLocal<Call>();
    /**
     * Keyed by call key: an entry is added when a call starts and removed when it completes.
     */
    private ConcurrentHashMap<Object, Call> runningCalls = new ConcurrentHashMap<Object, Call>();
    private ConcurrentHashMap<Object, Semaphore> semaphores = new ConcurrentHashMap<Object, Semaphore>();

    private ConcurrentHashMap<Integer, CALLER> callers = new ConcurrentHashMap<Integer, CALLER>();
    private ConcurrentHashMap<Integer, CALLER> callerProxies = new ConcurrentHashMap<Integer, CALLER>();

    private ConcurrentHashMap<Integer, RETURNER> returners = new ConcurrentHashMap<Integer, RETURNER>();
    private ConcurrentHashMap<Integer, RETURNER> returnerProxies = new ConcurrentHashMap<Integer, RETURNER>();

    private RETURNER defaultReturner;
    private RETURNER defaultReturnerProxy;

    /**
     * All three defaults return this, so by default every call shares one semaphore, waits for a
     * return, and is completed by any returner proxy call.
     */
    private TriFunction<Integer, Method, Object[], Object> callSynchKeyGenerator = (index, method, params) -> this;
    private TriFunction<Integer, Method, Object[], Object> callKeyExtractor = (index, method, params) -> this;
    private TriFunction<Integer, Method, Object[], Object> returnKeyExtractor = (index, method, params) -> this;

    private Class<?> callerClass;
    private Class<?> returnerClass;
    
    @SuppressWarnings("unchecked")
	public SynchronizedProxy() {
        // Works only if the runtime class's direct superclass is SynchronizedProxy with type
        // arguments given, as in an anonymous subclass created with {}; otherwise the cast fails.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        this.callerClass = (Class<CALLER>) type.getActualTypeArguments()[0];
        this.returnerClass = (Class<RETURNER>) type.getActualTypeArguments()[1];
    }

    @SuppressWarnings("unchecked")
	public void setReturner(Integer id, RETURNER returner) {
        returners.put(id, returner);
        // Every method invoked on the proxy goes to invokeReturner, which finds this id by the
        // proxy's identity.
        returnerProxies.put(
            id, 
            (RETURNER) Proxy.newProxyInstance(
                returnerClass.getClassLoader(),
                new Class<?>[]{returnerClass},
                (proxy, method, args) -> {
                    return invokeReturner(proxy, method, args);
                }
            )
        );
    }

	@SuppressWarnings("unchecked")
	public void setDefaultReturner(RETURNER returner) {
        defaultReturner = returner;
        // The default proxy is not put in returnerProxies, so its index is null, and answers
        // through it that match no running call go to defaultReturner.
        defaultReturnerProxy = (RETURNER) Proxy.newProxyInstance(
			returnerClass.getClassLoader(),
			new Class<?>[]{returnerClass},
			(proxy, method, args) -> {
				return invokeReturner(proxy, method, args);
			}
        );
    }

	public void setCallSynchKeyGenerator(
		TriFunction<Integer, Method, Object[], Object> callSynchKeyGenerator
	) {
        this.callSynchKeyGenerator = callSynchKeyGenerator;
    }

	public void setCallKeyExtractor(
		TriFunction<Integer, Method, Object[], Object> callKeyExtractor
	) {
        this.callKeyExtractor = callKeyExtractor;
    }

	public void setReturnKeyExtractor(
		TriFunction<Integer, Method, Object[], Object> returnKeyExtractor
    ) {
		this.returnKeyExtractor = returnKeyExtractor;
    }
    
	@SuppressWarnings("unchecked")
	public void setCaller(Integer id, CALLER caller) {
        callers.put(id, caller);
        callerProxies.put(
            id, 
            (CALLER) Proxy.newProxyInstance(
                callerClass.getClassLoader(),
                new Class<?>[]{callerClass},
                (proxy, method, args) -> {
                    return invokeCaller(proxy, method, args);
                }
            )
        );
	}
	
	public CALLER removeCaller(Integer id) {
		callerProxies.remove(id);
		return callers.remove(id);
    }
    
    public CALLER getCaller(Integer id) {
        return callers.get(id);
    }

    public CALLER getCallerProxy(Integer id) {
        return callerProxies.get(id);
    }

    public RETURNER getReturnerProxy(Integer id) {
        return returnerProxies.get(id);
    }
    
    public RETURNER getDefaultReturnerProxy() {
        return defaultReturnerProxy;
    }
    
    public Call getCall() {
        return currentCall.get();
    }

    private Object invokeCaller(Object proxy, Method method, Object[] args) throws Throwable {
        Integer proxyIndex = findCallerProxyIndex(proxy);
        // A null synch key means no semaphore, so the call runs without waiting for others.
        Object synchKey = callSynchKeyGenerator.apply(proxyIndex, method, args);
        Semaphore semaphore = null;
        if (synchKey != null) {
        	// putIfAbsent followed by get makes concurrent first calls with the same key share one
        	// fair semaphore with one permit; semaphores stay in the map afterwards.
        	semaphores.putIfAbsent(synchKey, new Semaphore(1, true));
        	semaphore = semaphores.get(synchKey);
        }

        Object callKey = callKeyExtractor.apply(proxyIndex, method, args);
        // The call requires a return exactly when the call key is non-null.
        Call call = new Call(
            semaphore,
            () -> {
                    // The caller is looked up when the call runs, so a caller removed before then
                    // makes the call a no-op, or cancels it when it waits for a return.
                    CALLER caller = callers.get(proxyIndex);
                    if (caller != null) {
                        method.invoke(caller, args);
                    } else if (callKey != null) {
                        throw new IllegalStateException("No caller " + proxyIndex);
                    }
                },
            (callKey != null)
        	);

        if (callKey != null) {
        	call.setBeforeRun(() -> {
        		// The call is registered only once it holds its permit and starts, so a return
        		// cannot match a call that is still queued.
        		runningCalls.put(callKey, call);
        	});

        	call.setAfterComplete(() -> {
        		// Runs on every completion path, so a timed-out or cancelled call stops matching
        		// returns.
        		runningCalls.remove(callKey);
        	});
        }
        currentCall.set(call);

        // The proxy returns null, so caller interface methods must not return primitives, because
        // a proxy cannot convert null to a primitive.
        return null;
    }

    private Object invokeReturner(Object proxy, Method method, Object[] args) throws Throwable {
    	Integer proxyIndex = findReturnerProxyIndex(proxy);

    	Object result = null;
    	
		Object returnKey = returnKeyExtractor.apply(proxyIndex, method, args);
		
		// ConcurrentHashMap rejects null keys, so the return key must not be null.
		Call call = runningCalls.get(returnKey);

		// With no waiting call, the answer goes to the returner registered for this proxy's id, or
		// to the default one, and that returner's result is passed back. A matched answer becomes
		// the call's result instead, and null is returned.
		if (call == null) {
			RETURNER returner = null;
			if (proxyIndex != null) {
				returner = returners.get(proxyIndex);
			}
			if (returner == null) {
				returner = defaultReturner;
			}
			
			if (returner != null) {
				result = method.invoke(returner, args);
			}
        } else {
            call.complete(args, CallState.completed);
        }
        
    	return result;
	}
	
	/**
	 * Linear scan by identity, so no method is invoked on the proxy while searching.
	 */
	private Integer findCallerProxyIndex(Object proxy) {
        for (Map.Entry<Integer, CALLER> e : callerProxies.entrySet()) {
            if (e.getValue() == proxy) {
                return e.getKey();
            }
        }
        return null;
    }

    private Integer findReturnerProxyIndex(Object proxy) {
        for (Map.Entry<Integer, RETURNER> e : returnerProxies.entrySet()) {
            if (e.getValue() == proxy) {
                return e.getKey();
            }
        }
        return null;
    }
}
