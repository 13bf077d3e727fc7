/*
 * Checks that the listener of the RedisChannelSubscriber bean ends up subscribed to three channels
 * once the Spring context has started.
 */
package com.selbelor.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.util.ReflectionTestUtils;

import com.selbelor.message.RedisChannelSubscriber;

import redis.clients.jedis.JedisPubSub;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class RedisChannelSubscriberTest {

	@Autowired
	RedisChannelSubscriber subscriber;

	@Test
	public void theListenerIsSubscribedToTheMessageChannelsAtStart() throws Exception {
		// The listener field is read by reflection, without an accessor.
		JedisPubSub listener = (JedisPubSub) ReflectionTestUtils.getField(subscriber, "listener");
		// The channel count may still be rising when the test starts. The loop polls up to 50
		// times at 100 ms, about five seconds, before the final assertion.
		for (int i = 0; i < 50 && listener.getSubscribedChannels() < 3; i++) {
			Thread.sleep(100);
		}
		assertEquals(3, listener.getSubscribedChannels());
	}
}
