/*
 * Holds one page of query results: a status code and message, the total count, the rows of the
 * page as a list of any element type, and ten spare fbk strings. It can be filled through setters
 * or built directly from a PageHelper PageInfo, which sets only the total and the rows. Like
 * MsgVO, it names its JAXB root element and has Jackson ignore unknown properties, and toString
 * prints every field.
 */
package com.selbelor.vo;

import com.github.pagehelper.PageInfo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 分页列表VO
 */
@XmlRootElement(name="PageListVO")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageListVO implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String statusCode;
	private String message;
	/**
	 * An int, while PageInfo reports its total as a long, so the constructor below has to narrow
	 * the value.
	 */
	private int total;
	/**
	 * Uses a wildcard, so anything reading the rows gets a List<?> and must cast each element
	 * itself.
	 */
	private List<?> rows;
    
    private String fbk1;
    private String fbk2;
    private String fbk3;
    private String fbk4;
    private String fbk5;
    private String fbk6;
    private String fbk7;
    private String fbk8;
    private String fbk9;
    private String fbk10;
	
	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}

	public String getFbk3() {
		return fbk3;
	}

	public void setFbk3(String fbk3) {
		this.fbk3 = fbk3;
	}

	public String getFbk4() {
		return fbk4;
	}

	public void setFbk4(String fbk4) {
		this.fbk4 = fbk4;
	}

	public String getFbk5() {
		return fbk5;
	}

	public void setFbk5(String fbk5) {
		this.fbk5 = fbk5;
	}

	public String getFbk6() {
		return fbk6;
	}

	public void setFbk6(String fbk6) {
		this.fbk6 = fbk6;
	}

	public String getFbk7() {
		return fbk7;
	}

	public void setFbk7(String fbk7) {
		this.fbk7 = fbk7;
	}

	public String getFbk8() {
		return fbk8;
	}

	public void setFbk8(String fbk8) {
		this.fbk8 = fbk8;
	}

	public String getFbk9() {
		return fbk9;
	}

	public void setFbk9(String fbk9) {
		this.fbk9 = fbk9;
	}

	public String getFbk10() {
		return fbk10;
	}

	public void setFbk10(String fbk10) {
		this.fbk10 = fbk10;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<?> getRows() {
		return rows;
	}

	public void setRows(List<?> rows) {
		this.rows = rows;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Leaves statusCode, message, rows and all fbk fields null, and total at 0.
	 */
	public PageListVO(){
		
	}

	/**
	 * Sets only total and rows, so statusCode, message and the fbk fields stay null until their
	 * setters are called. The long total is narrowed with a plain cast, which keeps only its low
	 * 32 bits: 2147483648 becomes -2147483648. A null info throws NullPointerException at
	 * getTotal.
	 */
	public PageListVO(PageInfo<?> info) {
		this.total=(int) info.getTotal();
		this.rows=info.getList();
	}
	
	/**
	 * Concatenates rows directly, so every row is printed through the list's own toString, and the
	 * output grows with the size of the page.
	 */
	@Override
	public String toString() {
		return "PageListVO [statusCode=" + statusCode + ", message=" + message + ", total=" + total + ", rows=" + rows
				+ ", fbk1=" + fbk1 + ", fbk2=" + fbk2 + ", fbk3=" + fbk3 + ", fbk4=" + fbk4 + ", fbk5=" + fbk5
				+ ", fbk6=" + fbk6 + ", fbk7=" + fbk7 + ", fbk8=" + fbk8 + ", fbk9=" + fbk9 + ", fbk10=" + fbk10 + "]";
	}
}
