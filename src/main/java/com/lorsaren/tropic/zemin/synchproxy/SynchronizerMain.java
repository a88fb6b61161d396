/*
 * Shows the proxy in use with two sample callers whose methods answer through the returner after a
 * 1000 ms delay on a new thread. main registers both callers and the printing returner as the
 * default. It keys calls by caller index plus method name and returns by the first argument plus
 * method name, and calls from the same caller run one at a time. Replacing the static returner
 * with the default returner proxy sends the sample answers through the proxy, where they complete
 * the waiting calls.
 */
package com.lorsaren.tropic.zemin.synchproxy;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Scanner;

public class SynchronizerMain {

    private interface ISampleCaller {
        public void requestX();
        public void requestY();
    }

    private interface ISampleReturner {
        public void requestX(int altSistemId);
        public void requestY(int altSistemId);
    }

    private static ISampleCaller caller1 = new ISampleCaller() {
        @Override
        public void requestX() {
            run(1000, () -> {
                returner.requestX(0);
            });
        }

        @Override
        public void requestY() {
            run(1000, () -> {
                returner.requestY(0);
            });
        }
    };

    private static ISampleCaller caller2 = new ISampleCaller() {
        @Override
        public void requestX() {
            run(1000, () -> {
                returner.requestX(1);
            });
        }

        @Override
        public void requestY() {
            run(1000, () -> {
                returner.requestY(1);
            });
        }
    };

    private static ISampleReturner returner = new ISampleReturner() {
        @Override
        public void requestX(int altSistemId) {
            System.out.println(String.format("%s requestX_response(altSistemId:%s)", LocalDateTime.now(), altSistemId));
        }

        @Override
        public void requestY(int altSistemId) {
            System.out.println(String.format("%s requestY_response(altSistemId:%s)", LocalDateTime.now(), altSistemId));
        }
    };

    /**
     * Sleeps and then runs the task on a new thread, so the caller methods return at once; an
     * interrupt only cuts the sleep short.
     */
    private static void run(long milliseconds, Runnable runnable) {
        new Thread(() -> {
            try {Thread.sleep(milliseconds);} catch (InterruptedException e) {}
            runnable.run();
        }).start();
    }

    private static void stamp(String message) {
        System.out.print(LocalDateTime.now() + "\t");
        System.out.println(message);
    }

    public static void main(String[] args) throws IOException {
        SynchronizedProxy<ISampleCaller, ISampleReturner> proxy = new SynchronizedProxy<ISampleCaller, ISampleReturner>() {};
        proxy.setCaller(0, caller1);
        proxy.setCaller(1, caller2);
        // Registered before the returner field is replaced, so the default returner is still the
        // printing object.
        proxy.setDefaultReturner(returner);

        // Caller 0's requestX gets the call key "0requestX".
        proxy.setCallKeyExtractor((index, method, params) -> (index + method.getName()));
        // returner.requestX(0) gives "0requestX", which matches the call key of caller 0's
        // requestX.
        proxy.setReturnKeyExtractor((index, method, params) -> (params[0] + method.getName()));
        // Both calls of caller 0 share one semaphore, so 0_Y cannot start until 0_X completes.
        proxy.setCallSynchKeyGenerator((index, method, params) -> index);

        returner = proxy.getDefaultReturnerProxy();

        // Builds the Call without running it; getCall must follow before the next proxy call.
        proxy.getCallerProxy(0).requestX();
        Call call_0_X = proxy.getCall();
        proxy.getCallerProxy(0).requestY();
        Call call_0_Y = proxy.getCall();

        // 0_X starts, and its answer is due after 1000 ms, but its 500 ms timeout completes it
        // first. call_0_Y.call() then blocks until that release, so "0_Y start" is stamped about
        // 500 ms later. The late X answer finds no running call and is printed by the default
        // returner.
        call_0_X.call(500); stamp("0_X start");
        call_0_Y.call(); stamp("0_Y start");
        
        // getResult is null for 0_X, which timed out, and holds the answer's arguments for 0_Y.
        call_0_X.getResult(); stamp("0_X done");
        call_0_Y.getResult(); stamp("0_Y done");

        @SuppressWarnings("resource")
        Scanner scanner = new Scanner(System.in);
        System.out.println("Press enter to exit!");
        scanner.nextLine();
        scanner.close();
    }
}
