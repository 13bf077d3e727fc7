/*
 * Runs after all singletons exist, so every service bean is ready when it starts. The beans are
 * sorted into two lists, and each non-empty list becomes one JAX-RS server on the injected Bus.
 * Each server gets its own JSON provider plus the exception mapper.
 */
package com.selbelor.cxf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.Path;

import org.apache.cxf.Bus;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

import com.selbelor.cxf.exception.BusinessExceptionMapper;

/**
 * Publishes every service bean whose class or interface carries @Path on the CXF servlet
 * (/rest): the mobile services under /rest/mobile, all others under /rest, as JSON; a
 * BusinessException answers as a refusal (BusinessExceptionMapper).
 */
@Component
public class RestServices implements SmartInitializingSingleton {

	@Autowired
	private ApplicationContext context;

	@Autowired
	private Bus bus;

	@Override
	public void afterSingletonsInstantiated() {
		List<Object> services = new ArrayList<Object>();
		List<Object> mobileServices = new ArrayList<Object>();
		for (String name : context.getBeanNamesForAnnotation(Path.class)) {
			// getUserClass strips a CGLIB subclass so that the package test sees the real class
			// name.
			Class<?> type = ClassUtils.getUserClass(context.getType(name));
			// Beans whose resolved type is an interface are left out of both groups.
			if (type.isInterface()) {
				continue;
			}
			(type.getName().startsWith("com.selbelor.mobile.") ? mobileServices : services).add(context.getBean(name));
		}
		// Addresses are relative to the CXF servlet, so they become /rest and /rest/mobile.
		publish("/", services);
		publish("/mobile", mobileServices);
	}

	private void publish(String address, List<Object> services) {
		// An empty group creates no server, so no endpoint is bound at its address.
		if (services.isEmpty()) {
			return;
		}
		ObjectMapper mapper = new ObjectMapper();
		// Unknown JSON fields are skipped instead of failing the request.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		JAXRSServerFactoryBean server = new JAXRSServerFactoryBean();
		server.setBus(bus);
		server.setAddress(address);
		server.setServiceBeans(services);
		server.setProviders(Arrays.asList(new JacksonJsonProvider(mapper), new BusinessExceptionMapper()));
		server.create();
	}
}
