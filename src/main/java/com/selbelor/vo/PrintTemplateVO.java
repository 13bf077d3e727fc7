/*
 * Holds data only: the one-line accessors store and return each String as given.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/** A print template of an account; the platform account 100000 holds the default ones. */
public class PrintTemplateVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * templateNumber and templateType are Strings, so any number in them is only text; a String
	 * sort puts "10" before "9".
	 */
	private String templateNumber;
	private String templateType;
	private String templateName;
	/**
	 * templateContent is one String holding the whole template body; its size and format are not
	 * checked here.
	 */
	private String templateContent;

	public String getTemplateNumber() { return templateNumber; }
	public void setTemplateNumber(String templateNumber) { this.templateNumber = templateNumber; }
	public String getTemplateType() { return templateType; }
	public void setTemplateType(String templateType) { this.templateType = templateType; }
	public String getTemplateName() { return templateName; }
	public void setTemplateName(String templateName) { this.templateName = templateName; }
	public String getTemplateContent() { return templateContent; }
	public void setTemplateContent(String templateContent) { this.templateContent = templateContent; }
}
