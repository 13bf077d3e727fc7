/*
 * Holds data only: each accessor reads or writes one field. Nothing here checks callType against
 * the two values its class comment names, and nothing validates interfaceUrl.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * The configuration of an outside interface (InterfaceParamVO.interfaceConfigVO), a row of
 * els_interface_config: per account and interface code the address to call and how
 * (callType "http": POST of the call's JSON to interfaceUrl; "srmOpen": through the SRM open-API
 * client SRMCallInterfaceOpenServiceImpl, whose settings name the address).
 */
public class InterfaceConfigVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * id is a boxed Long and reads null until set; unboxing it to a long while it is null throws
	 * NullPointerException.
	 */
	private Long id;
	private String interfaceCode;
	private String interfaceName;
	private String interfaceUrl;
	/**
	 * callType is a free String; a value other than those listed above is stored just the same.
	 */
	private String callType;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getInterfaceCode() { return interfaceCode; }
	public void setInterfaceCode(String interfaceCode) { this.interfaceCode = interfaceCode; }
	public String getInterfaceName() { return interfaceName; }
	public void setInterfaceName(String interfaceName) { this.interfaceName = interfaceName; }
	public String getInterfaceUrl() { return interfaceUrl; }
	public void setInterfaceUrl(String interfaceUrl) { this.interfaceUrl = interfaceUrl; }
	public String getCallType() { return callType; }
	public void setCallType(String callType) { this.callType = callType; }
}
