/*
 * Stand-in: the 1688 SDK's result of the attachment upload (com.alibaba.openapi.sdk.cbusdk.param),
 * see ApiFacade: whether the gateway took the file and the attachment's id.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

public class AlibabacgattachupResult {

	private Boolean success;
	private Long id;

	public Boolean getSuccess() { return success; }
	public void setSuccess(Boolean success) { this.success = success; }
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
}
