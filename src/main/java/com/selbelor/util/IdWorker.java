/*
 * Hands out increasing 64-bit ids from one synchronized method, which keeps the last millisecond
 * used and the per-millisecond counter in shared static fields.
 */
package com.selbelor.util;

/**
 * Unique ids of 64 bits: milliseconds since 2018-01-01, a worker number and a sequence per
 * millisecond (the snowflake layout).
 */
public final class IdWorker {

	private static final long EPOCH = 1514736000000L;
	private static final long WORKER_BITS = 10L;
	private static final long SEQUENCE_BITS = 12L;
	private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;
	private static final long WORKER_ID = Math.abs(java.lang.management.ManagementFactory.getRuntimeMXBean().getName().hashCode())
			% (1L << WORKER_BITS);

	private static long lastTime = -1L;
	private static long sequence = 0L;

	private IdWorker() {
	}

	public static synchronized long getId() {
		long now = System.currentTimeMillis();
		// If the clock goes back, the last millisecond is reused and the sequence carries on, so
		// the ids keep rising.
		if (now < lastTime) {
			now = lastTime;
		}
		if (now == lastTime) {
			sequence = (sequence + 1) & SEQUENCE_MASK;
			// After 4096 ids in one millisecond the sequence wraps to 0, and the method spins
			// until the clock passes that millisecond.
			if (sequence == 0) {
				while (now <= lastTime) {
					now = System.currentTimeMillis();
				}
			}
		} else {
			sequence = 0L;
		}
		lastTime = now;
		return ((now - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (WORKER_ID << SEQUENCE_BITS) | sequence;
	}
}
