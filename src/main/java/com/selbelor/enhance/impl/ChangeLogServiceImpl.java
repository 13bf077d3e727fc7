/*
 * Compares two objects of the same class field by field and builds one change-log record for each
 * simple-typed field whose value differs, labelling each with a column display name read from the
 * database. The four public getConfigLog/getDataLog overloads share one algorithm: they load the
 * column-name map through getTableFiled, read the declared fields by reflection, filter them
 * through excludePropertiesList and the type check, and compare them with the private equals. The
 * overloads that take spe also store it in fbk6. The interface methods getObject, recordConfigLog
 * and recordDataLog do no work.
 */
package com.selbelor.enhance.impl;

import com.selbelor.common.SysProperties;
import com.selbelor.dao.ChangeLogMapper;
import com.selbelor.enhance.ChangeLogService;
import com.selbelor.service.DALClientService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.ConfigLogVO;
import com.selbelor.vo.DataLogVO;
import com.selbelor.vo.TableFieldVO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 提供变更日志相关服务实现
 *
 */
public class ChangeLogServiceImpl implements ChangeLogService {
	
	/**
	 * Looked up by bean name from the Spring context when the instance is created, so the context
	 * must already hold that bean. getTableFiled uses it to get a ChangeLogMapper for the given
	 * account.
	 */
	private DALClientService dalClientService = (DALClientService)SpringContextHelper.getBean("DALClientServiceImpl");

	/**
	 * excludePropertiesList is declared further down, but field initializers run before the
	 * constructor body, so the list already exists here. These names are skipped by every
	 * comparison method.
	 */
	public ChangeLogServiceImpl() {
		excludePropertiesList.add("logtime");
		excludePropertiesList.add("createUser");
		excludePropertiesList.add("createDate");
		excludePropertiesList.add("lastUpdateDate");
		excludePropertiesList.add("lastUpdateUser");
		excludePropertiesList.add("serialVersionUID");
	}

	/**
	 * Always returns null, whatever the arguments.
	 */
	@Override
	public Object getObject(String methodName, Object... args) {
		return null;
	}

	/**
	 * Returns a new empty list without reading its arguments.
	 */
	@Override
	public List<ConfigLogVO> recordConfigLog(String elsAccount,
			Object obj1, Object obj2, String reason, String marker) {
		return new ArrayList<ConfigLogVO>();
	}

	/**
	 * Returns a new empty list without reading its arguments.
	 */
	@Override
	public List<DataLogVO> recordDataLog(String elsAccount, Object obj1,
			Object obj2, String reason, String marker) {
		return new ArrayList<DataLogVO>();
	}
	
	// 排除属性
	public List<String> excludePropertiesList = new ArrayList<String>() ;

	/**
	 * Builds one ConfigLogVO per changed field, all stamped with the same time. If both oldObj and
	 * newObj are null, reading the class throws a NullPointerException. A null oldObj means every
	 * non-empty field of newObj is logged as added.
	 */
	public List<ConfigLogVO> getConfigLog(String tableName,String fbk4,String elsAccount,
			String businessType,String businessId, String businessObject,
			String businessObjectId, Object oldObj, Object newObj,
			String reason, String maker) {
		Map<String, String> tableFiled = new HashMap<String, String>();
		// Maps column code to display name. The map is empty when the lookup fails, and labels
		// then fall back to the field name.
		tableFiled = getTableFiled(elsAccount,tableName);
		List<ConfigLogVO> lstData = new ArrayList<ConfigLogVO>();
		Date curr = new Date();

		Field[] fs;
		// Only fields declared on the runtime class are compared; inherited fields are not. The
		// other object must be of the same class, or f.get throws IllegalArgumentException.
		if (oldObj != null) {
			fs = (oldObj.getClass().getDeclaredFields());
		} else {
			fs = (newObj.getClass().getDeclaredFields());
		}
		for (Field f : fs) {
			if (excludePropertiesList.contains(f.getName())) {
				continue;
			}

			// Needed because value objects normally keep their fields private; without it f.get
			// throws IllegalAccessException.
			f.setAccessible(true);

			Object v1 = null, v2 = null;
			try {
				if (oldObj == null) {
					v1 = null;
				} else {
					v1 = f.get(oldObj);
				}
				if (newObj == null) {
					v2 = null;
				} else {
					v2 = f.get(newObj);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			// Only primitives, String, Integer and Date are compared. Long, BigDecimal or nested
			// objects are skipped, so their changes are never logged. Primitive values arrive
			// boxed from f.get.
			if (!f.getType().isPrimitive() 
					&& !f.getType().equals(String.class)
					&& !f.getType().equals(Integer.class)
					&& !f.getType().equals(Date.class)
					) {
				continue;
			}

			// For example, null against "" counts as equal and gives no record, while "a" against
			// "b" gives a record with initContent "a" and changeContent "b".
			if (!equals(v1, v2)) {
				ConfigLogVO configLogVO = new ConfigLogVO();
				configLogVO.setElsAccount(elsAccount);
				configLogVO.setBusinessType(businessType);
				configLogVO.setBusinessId(businessId);
				configLogVO.setBusinessObject(businessObject);
				configLogVO.setBusinessObjectId(businessObjectId);
				configLogVO.setBusinessObjectAttr(f.getName());
				// Prefers the column display name keyed by the Java field name, so this only
				// matches when column codes equal field names.
				if(tableFiled.get(f.getName()) == null) {
					configLogVO.setFbk5(f.getName());
				}else {
					configLogVO.setFbk5(tableFiled.get(f.getName()));
				}
				// A null side leaves its content unset instead of storing the string "null".
				if (v1 != null)
					configLogVO.setInitContent(v1.toString());
				if (v2 != null)
					configLogVO.setChangeContent(v2.toString());
				configLogVO.setChangeReason(reason);
				configLogVO.setMaker(maker);
				// Every record gets the fixed value "3" in fbk1.
				configLogVO.setFbk1("3");
				configLogVO.setFbk4(fbk4);
				// curr is taken once before the loop, so all records from one call share a
				// timestamp.
				configLogVO.setChangeTime(curr);
				lstData.add(configLogVO);
			}
		}
		return lstData;
	}

	/**
	 * Same algorithm as the first getConfigLog overload, but it produces DataLogVO records. A
	 * change to the shared logic must be made in all four overloads.
	 */
	public List<DataLogVO> getDataLog(String tableName,String fbk4,String elsAccount,
			String businessType, String businessId,String businessObject,
			String businessObjectId, Object oldObj, Object newObj,
			String reason, String maker) {
		Map<String, String> tableFiled = new HashMap<String, String>();
		tableFiled = getTableFiled(elsAccount,tableName);
		List<DataLogVO> lstData = new ArrayList<DataLogVO>();
		Date curr = new Date();

		Field[] fs;
		if (oldObj != null) {
			fs = (oldObj.getClass().getDeclaredFields());
		} else {
			fs = (newObj.getClass().getDeclaredFields());
		}
		for (Field f : fs) {
			if (excludePropertiesList.contains(f.getName())) {
				continue;
			}

			f.setAccessible(true);

			Object v1 = null, v2 = null;
			try {
				if (oldObj == null) {
					v1 = null;
				} else {
					v1 = f.get(oldObj);
				}
				if (newObj == null) {
					v2 = null;
				} else {
					v2 = f.get(newObj);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			if (!f.getType().isPrimitive() 
					&& !f.getType().equals(String.class)
					&& !f.getType().equals(Integer.class)
					&& !f.getType().equals(Date.class)
					) {
				continue;
			}

			if (!equals(v1, v2)) {
				DataLogVO dataLogVO = new DataLogVO();
				dataLogVO.setElsAccount(elsAccount);
				dataLogVO.setBusinessType(businessType);
				dataLogVO.setBusinessId(businessId);
				dataLogVO.setBusinessObject(businessObject);
				dataLogVO.setBusinessObjectId(businessObjectId);
				dataLogVO.setBusinessObjectAttr(f.getName());
				if(tableFiled.get(f.getName()) == null) {
					dataLogVO.setFbk5(f.getName());
				}else {
					dataLogVO.setFbk5(tableFiled.get(f.getName()));
				}
				if (v1 != null)
					dataLogVO.setInitContent(v1.toString());
				if (v2 != null)
					dataLogVO.setChangeContent(v2.toString());
				dataLogVO.setChangeReason(reason);
				dataLogVO.setMaker(maker);
				dataLogVO.setFbk1("3");
				dataLogVO.setFbk4(fbk4);
				dataLogVO.setChangeTime(curr);
				lstData.add(dataLogVO);
			}
		}
		return lstData;
	}
	/**
	 * Identical to the first getConfigLog overload except that spe is copied into fbk6 on each
	 * record.
	 */
	public List<ConfigLogVO> getConfigLog(String tableName,String fbk4,String elsAccount,
			String businessType,String businessId, String businessObject,
			String businessObjectId, Object oldObj, Object newObj,
			String reason, String maker,String spe) {
		Map<String, String> tableFiled = new HashMap<String, String>();
		tableFiled = getTableFiled(elsAccount,tableName);
		List<ConfigLogVO> lstData = new ArrayList<ConfigLogVO>();
		Date curr = new Date();

		Field[] fs;
		if (oldObj != null) {
			fs = (oldObj.getClass().getDeclaredFields());
		} else {
			fs = (newObj.getClass().getDeclaredFields());
		}
		for (Field f : fs) {
			if (excludePropertiesList.contains(f.getName())) {
				continue;
			}

			f.setAccessible(true);

			Object v1 = null, v2 = null;
			try {
				if (oldObj == null) {
					v1 = null;
				} else {
					v1 = f.get(oldObj);
				}
				if (newObj == null) {
					v2 = null;
				} else {
					v2 = f.get(newObj);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			if (!f.getType().isPrimitive() 
					&& !f.getType().equals(String.class)
					&& !f.getType().equals(Integer.class)
					&& !f.getType().equals(Date.class)
					) {
				continue;
			}

			if (!equals(v1, v2)) {
				ConfigLogVO configLogVO = new ConfigLogVO();
				configLogVO.setElsAccount(elsAccount);
				configLogVO.setBusinessType(businessType);
				configLogVO.setBusinessId(businessId);
				configLogVO.setBusinessObject(businessObject);
				configLogVO.setBusinessObjectId(businessObjectId);
				configLogVO.setBusinessObjectAttr(f.getName());
				if(tableFiled.get(f.getName()) == null) {
					configLogVO.setFbk5(f.getName());
				}else {
					configLogVO.setFbk5(tableFiled.get(f.getName()));
				}
				if (v1 != null)
					configLogVO.setInitContent(v1.toString());
				if (v2 != null)
					configLogVO.setChangeContent(v2.toString());
				configLogVO.setChangeReason(reason);
				configLogVO.setMaker(maker);
				configLogVO.setFbk1("3");
				configLogVO.setFbk4(fbk4);
				configLogVO.setChangeTime(curr);
				// The only difference from the overload without spe.
				configLogVO.setFbk6(spe);
				lstData.add(configLogVO);
			}
		}
		return lstData;
	}

	/**
	 * Identical to the first getDataLog overload except that spe is copied into fbk6.
	 */
	public List<DataLogVO> getDataLog(String tableName,String fbk4,String elsAccount,
			String businessType, String businessId,String businessObject,
			String businessObjectId, Object oldObj, Object newObj,
			String reason, String maker,String spe) {
		Map<String, String> tableFiled = new HashMap<String, String>();
		tableFiled = getTableFiled(elsAccount,tableName);
		List<DataLogVO> lstData = new ArrayList<DataLogVO>();
		Date curr = new Date();

		Field[] fs;
		if (oldObj != null) {
			fs = (oldObj.getClass().getDeclaredFields());
		} else {
			fs = (newObj.getClass().getDeclaredFields());
		}
		for (Field f : fs) {
			if (excludePropertiesList.contains(f.getName())) {
				continue;
			}

			f.setAccessible(true);

			Object v1 = null, v2 = null;
			try {
				if (oldObj == null) {
					v1 = null;
				} else {
					v1 = f.get(oldObj);
				}
				if (newObj == null) {
					v2 = null;
				} else {
					v2 = f.get(newObj);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			if (!f.getType().isPrimitive() 
					&& !f.getType().equals(String.class)
					&& !f.getType().equals(Integer.class)
					&& !f.getType().equals(Date.class)
					) {
				continue;
			}

			if (!equals(v1, v2)) {
				DataLogVO dataLogVO = new DataLogVO();
				dataLogVO.setElsAccount(elsAccount);
				dataLogVO.setBusinessType(businessType);
				dataLogVO.setBusinessId(businessId);
				dataLogVO.setBusinessObject(businessObject);
				dataLogVO.setBusinessObjectId(businessObjectId);
				dataLogVO.setBusinessObjectAttr(f.getName());
				if(tableFiled.get(f.getName()) == null) {
					dataLogVO.setFbk5(f.getName());
				}else {
					dataLogVO.setFbk5(tableFiled.get(f.getName()));
				}
				if (v1 != null)
					dataLogVO.setInitContent(v1.toString());
				if (v2 != null)
					dataLogVO.setChangeContent(v2.toString());
				dataLogVO.setChangeReason(reason);
				dataLogVO.setMaker(maker);
				dataLogVO.setFbk1("3");
				dataLogVO.setFbk4(fbk4);
				dataLogVO.setChangeTime(curr);
				dataLogVO.setFbk6(spe);
				lstData.add(dataLogVO);
			}
		}
		return lstData;
	}
	
	
	/**
	 * Compares values with null and an empty rendering treated as the same. Values that are the
	 * same reference or both null are equal.
	 */
	private boolean equals(Object obj1, Object obj2) {
		if (obj1 == obj2) {
			return true;
		}
		
		// One side null and the other's toString() empty counts as no change. For example, null
		// against "" returns true, but null against "x" goes on to return false.
		if (obj1 == null && obj2 != null && obj2.toString().equals("")
				|| obj2 == null && obj1 != null && obj1.toString().equals("")) 
			return true;
		
		if (obj1 == null || obj2 == null)
			return false;		
		// Uses the value's own equals, so Date compares milliseconds and an Integer 1 never equals
		// a Long 1.
		return obj1.equals(obj2);
	}
	
	// 获取表结构
	private Map<String, String> getTableFiled(String elsAccount, String tableName) {
		// The database name comes from system properties and is passed to the mapper together with
		// the table name.
		Properties pro = SysProperties.INSTANCE.getSysProperties();
		String databaseName = pro.getProperty("databaseName");
		Map<String, String> fileMap = new HashMap<String, String>();
		List<TableFieldVO> fieldList = new ArrayList<TableFieldVO>();
		try {
			TableFieldVO tableVO = new TableFieldVO();
			tableVO.setTableName(tableName);
			tableVO.setElsAccount(elsAccount);
			tableVO.setDatabaseName(databaseName);
			// Any exception here is printed and swallowed, so the caller gets whatever part of the
			// map was filled, which may be nothing.
			fieldList = dalClientService.getMapper(elsAccount, ChangeLogMapper.class ).getTableFiled(tableVO);
			for (int i = 0; i < fieldList.size(); i++) {
				String fieldCode = fieldList.get(i).getFieldCode();
				String fieldName = fieldList.get(i).getFieldName();
				// If a field code appears twice, the later row's name replaces the earlier one.
				fileMap.put(fieldCode, fieldName);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileMap;
	}

}
