package com.calvono.qihuo.test;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 测试用的忙碌计数：发请求时 increment，收到响应时 decrement，计数为 0 即空闲；
 * code 保存最近一次响应的状态码
 */
public class EspressoIdlingResource {
    /**
     * Status code of the latest response. It is a single static value shared by all requests.
     */
    public static int code;

    private static final CountingIdlingResource resource = new CountingIdlingResource();

    public static void increment() {
        resource.increment();
    }

    public static void decrement() {
        resource.decrement();
    }

    public static CountingIdlingResource getIdlingResource() {
        return resource;
    }

    public static class CountingIdlingResource {
        private final AtomicInteger counter = new AtomicInteger();

        public void increment() {
            counter.incrementAndGet();
        }

        /**
         * More decrements than increments reset the count to 0 and throw. Each decrement must pair
         * with one earlier increment.
         */
        public void decrement() {
            if (counter.decrementAndGet() < 0) {
                counter.set(0);
                throw new IllegalStateException("counter has been corrupted");
            }
        }

        public boolean isIdleNow() {
            return counter.get() == 0;
        }
    }
}
