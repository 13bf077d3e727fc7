/*
 * Spring component that runs the inherited sendAliyun on a new thread for each call, so the caller
 * returns at once and never sees the send's result or exceptions.
 */
package com.selbelor.async;

import java.util.Map;

import org.springframework.stereotype.Component;

import com.selbelor.service.impl.BaseServiceImpl;

/**
 * Sends a templated SMS in the background through the gateway named by the setting
 * sms.gateway.url (BaseServiceImpl.sendAliyun).
 */
@Component
public class SmsAsynTask extends BaseServiceImpl {

	public void sendAliyunSms(final String phone, final String templateCode, final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendAliyun(phone, templateCode, params);
			}
		}).start();
	}
}
