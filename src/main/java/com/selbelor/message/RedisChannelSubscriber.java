/*
 * Spring calls start once the bean is built. start collects the channel names and starts a thread
 * that blocks inside subscribe, then logs when subscribe returns. Spring calls stop on shutdown,
 * and stop unsubscribes the same listener.
 */
package com.selbelor.message;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.MessageChannelEnum;
import com.selbelor.message.listener.RedisPubSubListener;

/**
 * Subscribes RedisPubSubListener at program start to the channels of MessageChannelEnum, in a thread
 * of its own with a RedisClusterDao of its own (subscribe blocks while holding that instance).
 */
@Component
public class RedisChannelSubscriber {

	private static final Logger logger = LoggerFactory.getLogger(RedisChannelSubscriber.class);

	/**
	 * Kept in a field rather than created inside the thread, so that stop can reach the exact
	 * listener the thread subscribed with.
	 */
	private final RedisPubSubListener listener = new RedisPubSubListener();

	@PostConstruct
	public void start() {
		MessageChannelEnum[] values = MessageChannelEnum.values();
		// The channels array is final so the anonymous Runnable can capture it; it is filled
		// before the thread starts, so the thread sees all the names.
		final String[] channels = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			channels[i] = values[i].getValue();
		}
		Thread thread = new Thread(new Runnable() {
			public void run() {
				new RedisClusterDao().subscribe(listener, channels);
				logger.info("redis subscription ended");
			}
		}, "redis-pubsub-listener");
		// As a daemon, the thread does not hold the JVM open if stop never runs.
		thread.setDaemon(true);
		thread.start();
	}

	@PreDestroy
	public void stop() {
		// Skips unsubscribe when the thread has not yet subscribed or the subscription has already
		// ended.
		if (listener.isSubscribed()) {
			listener.unsubscribe();
		}
	}
}
