/*
 * Builds change-log entries for data permission rules and their rule items on top of the parent
 * change-log service. getObject returns the stored rule behind an add, delete or update call.
 * recordConfigLog takes the earlier rule (obj1) and the later rule (obj2). It emits one header
 * entry, then one entry per rule item, keyed by "ruleId-ruleItemId". Which side is null decides
 * removal, addition or modification. Rule type "1" switches every label to role wording, with the
 * name looked up through getRoleName.
 */
package com.selbelor.logServiceImpl;

import com.selbelor.dao.RoleMapper;
import com.selbelor.enhance.impl.ChangeLogServiceImpl;
import com.selbelor.service.DALClientService;
import com.selbelor.service.DataRuleService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.ConfigLogVO;
import com.selbelor.vo.DataRuleVO;
import com.selbelor.vo.RoleVO;
import com.selbelor.vo.RuleItemVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataRuleLogServiceImpl extends ChangeLogServiceImpl{
	/**
	 * Fetched from the Spring context when the object is constructed and used only by getObject.
	 */
	private DataRuleService dataRuleService = (DataRuleService)SpringContextHelper.getBean("dataRuleServiceImpl");
private static final Logger logger = LoggerFactory.getLogger(DataRuleLogServiceImpl.class);
	
	/**
	 * Used only by getRoleName, which asks it for a RoleMapper bound to the given elsAccount.
	 */
	private DALClientService DALClientService = (DALClientService)SpringContextHelper
			.getBean("DALClientServiceImpl");
	
	/**
	 * For the three rule methods, args[0] must be a DataRuleVO or the cast throws. The rule
	 * currently stored under its elsAccount and ruleId is returned. A blank elsAccount, or any
	 * other method name, goes to the parent instead.
	 */
	@Override
	public Object getObject(String methodName, Object... args){
		if(methodName.equals("addDataRule") || methodName.equals("deleteDataRule") || methodName.equals("updateDataRule")){
			DataRuleVO dataRuleVO = (DataRuleVO)args[0];
			String elsAccount = dataRuleVO.getElsAccount();
			Integer ruleId = dataRuleVO.getRuleId();
			//没有elsAccount时交由父类处理
			if(!StringUtils.isNotBlank(elsAccount))
				return super.getObject(methodName, args);
			
			Response res = dataRuleService.getDataRules(elsAccount,ruleId);
			// Whatever entity the service response carries, including null, is what the caller
			// receives.
			dataRuleVO = (DataRuleVO)res.getEntity();
			return dataRuleVO;
		}
		return super.getObject(methodName, args);
		
	}

	/**
	 * obj1 is the rule before the change and obj2 the rule after it; when both are null the parent
	 * handles the call. The returned list holds the header entry first, then the item entries in
	 * lstNumbers order.
	 */
	@Override
	public List<ConfigLogVO> recordConfigLog(String elsAccount, Object obj1, 
			Object obj2, String reason, String marker){
		if(obj1 == null && obj2 == null)
			return super.recordConfigLog(elsAccount, obj1, obj2, reason, marker);
		
		DataRuleVO dataRuleVO1 = null,dataRuleVO2 = null;
		//RULEID + ITEMID
		List<String> lstNumbers = new ArrayList<String>();
	
		// Both maps share the "ruleId-ruleItemId" key. lstNumbers keeps first-seen order without
		// duplicates, so obj1's items come before keys that appear only in obj2.
		Map<String, RuleItemVO> itemMap1 = new HashMap<String, RuleItemVO>();
		Map<String, RuleItemVO> itemMap2 = new HashMap<String, RuleItemVO>();
		
		// Built as "ruleType-ruleId", for example type 1 and id 35 give "1-35". Later
		// split("-")[0] reads the type and split("-")[1] reads the id; obj1 sets it first and obj2
		// only fills it when still blank.
		String businessId = null;
		if(obj1 != null){
			dataRuleVO1 = (DataRuleVO)obj1;
			businessId = dataRuleVO1.getRuleType()+"-"+dataRuleVO1.getRuleId();
			// getRuleItemList must not return null. If one rule repeats a key, the map keeps the
			// last item for it.
			for (RuleItemVO itemVO : dataRuleVO1.getRuleItemList()) {
				if(!lstNumbers.contains(itemVO.getRuleId()+"-"+itemVO.getRuleItemId()))
					lstNumbers.add(itemVO.getRuleId()+"-"+itemVO.getRuleItemId());
				itemMap1.put(itemVO.getRuleId()+"-"+itemVO.getRuleItemId(), itemVO);
			}
		}
		if(obj2 != null){
			dataRuleVO2 = (DataRuleVO)obj2;
			if(StringUtils.isBlank(businessId))
				businessId = dataRuleVO2.getRuleType()+"-"+dataRuleVO2.getRuleId();
			
			for (RuleItemVO itemVO : dataRuleVO2.getRuleItemList()) {
				if(!lstNumbers.contains(itemVO.getRuleId()+"-"+itemVO.getRuleItemId()))
					lstNumbers.add(itemVO.getRuleId()+"-"+itemVO.getRuleItemId());
				itemMap2.put(itemVO.getRuleId()+"-"+itemVO.getRuleItemId(), itemVO);
			}
		}
		
		List<ConfigLogVO> lstData=  new  ArrayList<ConfigLogVO>();
		//头日志记录
		if(obj1 != null){
			if(obj2 != null){ //修改
				// Both rules present means a modification, so the parent diffs the two rules for
				// the els_data_rule table. Type "1" labels with the role name, other types with
				// ruleTarget as the account number.
				if(businessId.split("-")[0].equals("1")){
					String roleName = getRoleName(elsAccount, dataRuleVO1.getRuleTarget());
					String spe = "角色名称:"+roleName+"  规则id："+businessId.split("-")[1];
					lstData = super.getConfigLog("els_data_rule", "2", elsAccount, "dataJule", businessId, "dataRule", 
						businessId, dataRuleVO1, dataRuleVO2, 
						"修改角色数据权限规则配置", marker,spe);
				}	
				else{
					String spe = "账户号:"+dataRuleVO1.getRuleTarget()+"  规则id："+businessId.split("-")[1];
					lstData = super.getConfigLog("els_data_rule", "2", elsAccount, "dataJule", businessId, "dataRule", 
						businessId, dataRuleVO1, dataRuleVO2, 
						"修改账户数据权限规则配置", marker,spe);
				}
			}
			else{
				// Only the earlier rule exists, so a single removal entry is built by hand with
				// fbk1 "4" and empty contents.
				ConfigLogVO tempChange = new ConfigLogVO();
				tempChange.setBusinessObjectAttr("");
				tempChange.setElsAccount(elsAccount);
				tempChange.setBusinessType("dataJule");
				tempChange.setBusinessId(businessId);
				tempChange.setBusinessObject("dataRule");
				tempChange.setBusinessObjectId(businessId);	
				
				tempChange.setInitContent("");
				tempChange.setChangeContent("");
				tempChange.setFbk1("4");
				tempChange.setFbk4("2");
				
				if(businessId.split("-")[0].equals("1")){
					tempChange.setChangeReason("角色移除数据权限");
					String roleName = getRoleName(elsAccount, dataRuleVO1.getRuleTarget());
					tempChange.setFbk6("角色名称:"+roleName+"  规则id："+businessId.split("-")[1]);
				}
				else{
					tempChange.setChangeReason("账户移除数据权限");
					tempChange.setFbk6("账户号:"+dataRuleVO1.getRuleTarget()+"  规则id："+businessId.split("-")[1]);
				}	
				tempChange.setChangeTime(new Date());
				tempChange.setMaker(marker);
				// Keeps the text before the first underscore, for example "abc_1" gives "abc"; a
				// null marker throws NullPointerException here.
				tempChange.setFbk2(marker.split("_")[0]);
				lstData.add(tempChange);
			}
		}
		else{  //新增
			// Only the later rule exists, so this is an addition entry with fbk1 "1" and fbk3 "Y".
			ConfigLogVO tempChange = new ConfigLogVO();
			tempChange.setBusinessObjectAttr("");
			tempChange.setElsAccount(elsAccount);
			tempChange.setBusinessType("dataJule");
			tempChange.setBusinessId(businessId);
			tempChange.setBusinessObject("dataRule");
			tempChange.setBusinessObjectId(businessId);	
			
			tempChange.setInitContent("");
			tempChange.setChangeContent("");
			tempChange.setFbk1("1");
			tempChange.setFbk3("Y");
			tempChange.setFbk4("2");
			
			if(businessId.split("-")[0].equals("1")){
				tempChange.setChangeReason("角色新增数据权限");
				String roleName = getRoleName(elsAccount, dataRuleVO2.getRuleTarget());
				tempChange.setFbk6("角色名称:"+roleName+"  规则id："+businessId.split("-")[1]);
			}
			else{
				tempChange.setChangeReason("账户新增数据权限");
				tempChange.setFbk6("账户号:"+dataRuleVO2.getRuleTarget()+"  规则id："+businessId.split("-")[1]);
			}	
			tempChange.setChangeTime(new Date());
			tempChange.setMaker(marker);
			tempChange.setFbk2(marker.split("_")[0]);
			lstData.add(tempChange);
		}
		
		// A key present on both sides is diffed by the parent for els_rule_item. A key only in the
		// earlier rule becomes a removal with fbk1 "4", and a key only in the later rule becomes
		// an addition with fbk1 "2". Key "35-7" is labelled rule id 35, item id 7.
		for (String itemNumber : lstNumbers) {
			if(itemMap1.get(itemNumber) != null){
				if(itemMap2.containsKey(itemNumber)){
					if(businessId.split("-")[0].equals("1")){
						// The role name here comes from the later rule's target.
						String roleName = getRoleName(elsAccount, dataRuleVO2.getRuleTarget());
						String spe = "角色名称:"+roleName+"  规则id:"+itemNumber.split("-")[0]+"  明细id:"+itemNumber.split("-")[1];
						lstData.addAll(super.getConfigLog("els_rule_item", "2", elsAccount, "dataJule", businessId, "ruleDetail", 
							itemNumber, itemMap1.get(itemNumber), itemMap2.get(itemNumber), 
							"修改角色数据权限规则明细", marker,spe));
					}
					else{
						String spe = "账户号:"+dataRuleVO2.getRuleTarget()+"  规则id:"+itemNumber.split("-")[0]+"  明细id:"+itemNumber.split("-")[1];
						lstData.addAll(super.getConfigLog("els_rule_item", "2", elsAccount, "dataJule", businessId, "ruleDetail", 
							itemNumber, itemMap1.get(itemNumber), itemMap2.get(itemNumber), 
							"修改账户数据权限规则明细", marker,spe));
					}
				}
				else{
					// When the whole rule is removed, obj2 is null and itemMap2 is empty, so every
					// earlier item lands in this branch.
					ConfigLogVO tempChange = new ConfigLogVO();
					tempChange.setElsAccount(elsAccount);
					tempChange.setFbk2(marker.split("_")[0]);
					tempChange.setBusinessType("dataJule");
					tempChange.setBusinessId(businessId);
					tempChange.setBusinessObject("ruleDetail");
					tempChange.setBusinessObjectId(itemNumber);	
					tempChange.setBusinessObjectAttr("");
					
					tempChange.setInitContent("");
					tempChange.setChangeContent("");
					tempChange.setFbk1("4");
					tempChange.setFbk4("2");
					
					if(businessId.split("-")[0].equals("1")){
						tempChange.setChangeReason("移除角色数据权限规则明细");
						// dataRuleVO1 is used because dataRuleVO2 may be null on this path.
						String roleName = getRoleName(elsAccount, dataRuleVO1.getRuleTarget());
						tempChange.setFbk6("角色名称:"+roleName+"  规则id:"+itemNumber.split("-")[0]+"  明细id:"+itemNumber.split("-")[1]);
					}	
					else{
						tempChange.setChangeReason("移除账户数据权限规则明细");
						tempChange.setFbk6("账户号:"+dataRuleVO1.getRuleTarget()+"  规则id:"+itemNumber.split("-")[0]+"  明细id:"+itemNumber.split("-")[1]);
					}
					tempChange.setChangeTime(new Date());
					tempChange.setMaker(marker);
					tempChange.setBusinessObjectAttr("");
					lstData.add(tempChange);
				}
			}
			else{
				// This key was found only in obj2's items, so dataRuleVO2 is non-null in this
				// branch.
				ConfigLogVO tempChange = new ConfigLogVO();
				tempChange.setElsAccount(elsAccount);
				tempChange.setFbk2(marker.split("_")[0]);
				tempChange.setBusinessType("dataJule");
				tempChange.setBusinessId(businessId);
				tempChange.setBusinessObject("ruleDetail");
				tempChange.setBusinessObjectId(itemNumber);	
				tempChange.setBusinessObjectAttr("");
				
				tempChange.setInitContent("");
				tempChange.setChangeContent("");
				tempChange.setFbk1("2");
				tempChange.setFbk4("2");
				if(businessId.split("-")[0].equals("1")){
					tempChange.setChangeReason("新增角色数据权限规则明细");
					String roleName = getRoleName(elsAccount, dataRuleVO2.getRuleTarget());
					tempChange.setFbk6("角色名称:"+roleName+"  规则id:"+itemNumber.split("-")[0]+"  明细id:"+itemNumber.split("-")[1]);
				}	
				else{
					tempChange.setChangeReason("新增账户数据权限规则明细");
					tempChange.setFbk6("账户号:"+dataRuleVO2.getRuleTarget()+"  规则id:"+itemNumber.split("-")[0]+"  明细id:"+itemNumber.split("-")[1]);
				}
				tempChange.setChangeTime(new Date());
				tempChange.setMaker(marker);
				tempChange.setBusinessObjectAttr("");
				lstData.add(tempChange);
			}
		}
			
		return lstData;
	}
	
	/**
	 * Looks up the role by elsAccount and roleCode through that account's RoleMapper. A missing
	 * role or any exception yields "", logged in the exception case, so the label keeps its prefix
	 * with an empty name instead of failing the whole log.
	 */
	private String getRoleName(String elsAccount, String roleCode){
		RoleVO roleVO = new RoleVO();
		roleVO.setElsAccount(elsAccount);
		roleVO.setRoleCode(roleCode);
		RoleVO returnRoleVO = null;
		try {
			returnRoleVO = DALClientService.getMapper(elsAccount, RoleMapper.class).getRole(roleVO);
		} catch (Exception e) {
			logger.error("查询角色名称出错", e);
			return "";
		}
		if(returnRoleVO != null)
			return returnRoleVO.getRoleName();
		else
			return "";
	}
}
