/*
 * The same row shape serves every kind of base data, so which fields are filled depends on the
 * kind of row.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * A row of the base data (countries, provinces, cities, post codes, ERPs, industries):
 * mc is its name, bj its code, gj the country, aj the province and city the city it belongs to.
 */
public class BaseInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String bj;
	private String mc;
	private String gj;
	private String aj;
	/**
	 * reqCode is text carried with the row; this class gives it no meaning.
	 */
	private String reqCode;
	private String city;

	public String getBj() { return bj; }
	public void setBj(String bj) { this.bj = bj; }
	public String getMc() { return mc; }
	public void setMc(String mc) { this.mc = mc; }
	public String getGj() { return gj; }
	public void setGj(String gj) { this.gj = gj; }
	public String getAj() { return aj; }
	public void setAj(String aj) { this.aj = aj; }
	public String getReqCode() { return reqCode; }
	public void setReqCode(String reqCode) { this.reqCode = reqCode; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
}
