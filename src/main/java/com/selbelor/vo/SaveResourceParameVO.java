/*
 * Carries the inputs of one save request: a list of account resource objects, a list of role
 * resource objects and a ConditionVO, mapped to XML under the root element SaveResourceParameVO
 * and bound from JSON with unknown properties ignored. It implements Serializable directly instead
 * of extending BaseVO.
 */
package com.selbelor.vo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 保存子账户资源和角色资源参数vo
 */
@XmlRootElement(name="SaveResourceParameVO")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveResourceParameVO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private List<AccountResourceVO> accountResourceVOs;
	
	private List<RoleResourceVO> roleResourceVOs;
	
	/**
	 * Either list or the condition may be null, since each setter takes whatever reference it is
	 * given.
	 */
	private ConditionVO condition;
	
	

	public List<RoleResourceVO> getRoleResourceVOs() {
		return roleResourceVOs;
	}

	public void setRoleResourceVOs(List<RoleResourceVO> roleResourceVOs) {
		this.roleResourceVOs = roleResourceVOs;
	}

	public List<AccountResourceVO> getAccountResourceVOs() {
		return accountResourceVOs;
	}

	public void setAccountResourceVOs(
			List<AccountResourceVO> accountResourceVOs) {
		this.accountResourceVOs = accountResourceVOs;
	}

	public ConditionVO getCondition() {
		return condition;
	}

	public void setCondition(ConditionVO condition) {
		this.condition = condition;
	}
	
}
