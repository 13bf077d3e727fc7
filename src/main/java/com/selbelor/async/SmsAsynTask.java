package com.selbelor.async;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.client.WebClient;
import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import com.selbelor.common.SysProperties;

/**
 * Sends a templated SMS in the background through the gateway named by the setting
 * sms.gateway.url (JSON {phone, template, params}, as BaseServiceImpl.sendAliyun).
 */
@Component
public class SmsAsynTask {

	private static final Logger logger = LoggerFactory.getLogger(SmsAsynTask.class);

	public void sendAliyunSms(final String phone, final String templateCode, final Map<String, String> params) {
		final String url = SysProperties.INSTANCE.getSysProperties().getProperty("sms.gateway.url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> message = new HashMap<String, Object>();
				message.put("phone", phone);
				message.put("template", templateCode);
				message.put("params", params);
				try {
					Response response = WebClient.create(url, Collections.singletonList(new JacksonJsonProvider()))
							.accept(MediaType.APPLICATION_JSON).type(MediaType.APPLICATION_JSON)
							.post(new ObjectMapper().writeValueAsString(message));
					if (response.getStatus() >= 300) {
						logger.error("SMS gateway answered " + response.getStatus() + " for " + phone);
					}
				} catch (Exception e) {
					logger.error("SMS to " + phone + " failed: " + e.getMessage());
				}
			}
		}).start();
	}
}
