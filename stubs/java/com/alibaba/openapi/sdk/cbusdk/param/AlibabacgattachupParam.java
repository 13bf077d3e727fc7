/*
 * Stand-in: the 1688 SDK's parameter of the attachment upload (com.alibaba.openapi.sdk.cbusdk.param),
 * see ApiFacade: the file's name and bytes.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

public class AlibabacgattachupParam {

	private String name;
	private byte[] fileBytes;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public byte[] getFileBytes() { return fileBytes; }
	public void setFileBytes(byte[] fileBytes) { this.fileBytes = fileBytes; }
}
