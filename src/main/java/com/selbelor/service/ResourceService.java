package com.selbelor.service;

import com.selbelor.vo.PermissionVO;

import java.util.List;

/**
 * The resources (permissions) of the program, as declared by @Permission on the service methods.
 */
public interface ResourceService {

	/** Replaces the resources of systemCode by those declared; module "code:name". */
	public void syncModuleAndResource(List<PermissionVO> lstPermission, String systemCode);

	/** Every resource as "moduleCode:resourceCode". */
	public List<String> getAllResource();
}
