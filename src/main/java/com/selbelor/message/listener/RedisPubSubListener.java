/*
 * Receives Redis publish/subscribe callbacks from Jedis, which calls these methods on the thread
 * blocked in its subscribe call, so slow work here delays the next message. Channel messages are
 * logged, then routed by comparing the channel name with the values in MessageChannelEnum.
 * Subscription changes and pattern messages are only printed to standard output.
 */
package com.selbelor.message.listener;

import com.selbelor.enumerate.MessageChannelEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.JedisPubSub;

/**
 * 采购订单创建消息监听
 */
public class RedisPubSubListener extends JedisPubSub {
	Logger  logger=LoggerFactory.getLogger(RedisPubSubListener.class);
	/**
	 * 客户端收到订阅的消息
	 */
	@Override
	public void onMessage(String channel, String message) {
		logger.info(channel+"="+message);
		
		// The match is on the enum's string value, so a message on any other channel is logged but
		// takes neither branch.
		if ( MessageChannelEnum.FRIENDS_REQ_MESSAGE_CHANNEL.getValue().equals(channel)) {
			
		} else if( MessageChannelEnum.ORDER_MESSAGE_CHANNEL.getValue().equals(channel)) {
			
			System.out.println("--------------------------接收到采购单");
			
		}
	}

	/**
	 * 客户端初始化订阅引发
	 */
	@Override
	public void onSubscribe(String channel, int subscribedChannels) {
		// subscribedChannels is the count Redis reports after this change, so it rises with each
		// subscribe and falls with each unsubscribe.
		System.out.println(channel+"="+subscribedChannels);
	}

	/**
	 * 客户端取消订阅的引发
	 */
	@Override
	public void onUnsubscribe(String channel, int subscribedChannels) {
		System.out.println(channel+"="+subscribedChannels);
	}

	/**
	 * 客户端初始化订阅pattern引发
	 */
	@Override
	public void onPSubscribe(String pattern, int subscribedChannels) {
		System.out.println(pattern+"="+subscribedChannels);
	}

	/**
	 * 客户端取消订阅pattern引发
	 */
	@Override
	public void onPUnsubscribe(String pattern, int subscribedChannels) {
		System.out.println(pattern+"="+subscribedChannels);
	}

	/**
	 * 客户端收到pattern匹配的消息
	 */
	@Override
	public void onPMessage(String pattern, String channel, String message) {
		System.out.println(pattern+"="+channel+"="+message);
	}

}
