/*
 * Defines one pre or post step run around an interface method: it is handed the arguments as one
 * array and answers a JAX-RS Response.
 */
package com.selbelor.enhance;

import javax.ws.rs.core.Response;

/**
 * A configured pre/post step of an enhanced interface method. Pre steps get the method's
 * arguments, post steps the arguments followed by the method's result.
 */
public interface InterfaceEnhanceService {

	Response doEnhance(Object[] args);
}
