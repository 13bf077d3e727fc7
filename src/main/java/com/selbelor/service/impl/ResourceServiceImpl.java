/*
 * Replaces all resources of one system with resources built from a permission list, and reads back
 * every resource code.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.ResourceMapper;
import com.selbelor.service.ResourceService;
import com.selbelor.vo.PermissionVO;
import com.selbelor.vo.ResourceVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Resources in els_resource: module code and name (from "code:name"), privilege as resource code,
 * description as resource name, and the app code.
 */
@Service
public class ResourceServiceImpl implements ResourceService {

	@Autowired
	private ResourceMapper resourceMapper;

	@Override
	@Transactional
	public void syncModuleAndResource(List<PermissionVO> lstPermission, String systemCode) {
		List<ResourceVO> resources = new ArrayList<ResourceVO>();
		for (PermissionVO permission : lstPermission) {
			String module = permission.getModule();
			// The module splits at its first colon: "pur:Purchase:Order" gives code "pur" and name
			// "Purchase:Order". A module without a colon is used as both code and name.
			int colon = module.indexOf(':');
			ResourceVO resource = new ResourceVO();
			resource.setSystemCode(systemCode);
			resource.setModuleCode(colon < 0 ? module : module.substring(0, colon));
			resource.setModuleName(colon < 0 ? module : module.substring(colon + 1));
			resource.setResourceCode(permission.getPrivilege());
			resource.setResourceName(permission.getDescription());
			resource.setAppCode(permission.getAppCode());
			resources.add(resource);
		}
		// Deletion comes after the whole list is built and runs in the same transaction as the
		// insert, so a runtime failure in the insert also undoes the deletion. An empty list
		// leaves the system with no resources.
		resourceMapper.deleteAllResource(systemCode);
		if (!resources.isEmpty()) {
			resourceMapper.batchInsert(resources);
		}
	}

	@Override
	public List<String> getAllResource() {
		return resourceMapper.getAllResource();
	}
}
