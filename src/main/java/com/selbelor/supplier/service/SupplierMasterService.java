/*
 * Declares the JAX-RS endpoints of the supplier master-data service. Every method is a POST under
 * /SupplierMasterService plus its own path, and every response is produced as JSON. Most methods
 * take a SupplierMasterDataVO as the request body; three take ElsEnterpriseInfoVO,
 * AccessOrganizationVO or CommonAuditVO instead. Some methods carry a @Permission tag naming a
 * module, privilege, description and appCode, while others carry none.
 */
package com.selbelor.supplier.service;

import com.selbelor.annotation.Permission;
import com.selbelor.supplier.vo.AccessOrganizationVO;
import com.selbelor.supplier.vo.ElsEnterpriseInfoVO;
import com.selbelor.supplier.vo.SupplierMasterDataVO;
import com.selbelor.vo.CommonAuditVO;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/SupplierMasterService")
@Produces({ MediaType.APPLICATION_JSON })
public interface SupplierMasterService {

    // One of only three endpoints whose body is not a SupplierMasterDataVO.
    @POST
    @Path(value = "/findEnterpriseInfo")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "findEnterpriseInfo", description = "查询企业基本信息", appCode = "supplierMasterManage")
    Response findEnterpriseInfo(ElsEnterpriseInfoVO masterData);

    @POST
    @Path(value = "/findPageList")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "findPageList", description = "查询供应商主数据列表", appCode = "supplierMasterManage")
    Response findPageList(SupplierMasterDataVO masterData);
    
    // Carries no @Permission tag, unlike findPageList, which takes the same parameter type.
    @POST
    @Path(value = "/findSupplierList")
    Response findSupplierList(SupplierMasterDataVO masterData);
    
    // Its appCode is supplierEnterpriseManage, while every other tagged endpoint here uses
    // supplierMasterManage.
    @POST
    @Path(value = "/updateEnterpriseBasicInfo")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "updateEnterpriseBasicInfo", description = "修改供应商企业基本信息", appCode = "supplierEnterpriseManage")
	Response updateEnterpriseBasicInfo(SupplierMasterDataVO masterDataVO);
    
    @POST
    @Path(value = "/findDetail")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "findDetail", description = "查询供应商主数据明细", appCode = "supplierMasterManage")
    Response findDetail(SupplierMasterDataVO masterData);
    
    // Untagged. findEnterpriseDetail1 is the tagged endpoint that shares its description text with
    // findDetail.
    @POST
    @Path(value = "/findEnterpriseDetail")
    Response findEnterpriseDetail(SupplierMasterDataVO masterData);
    
    // create, delete and update use a module string different from the other tagged endpoints.
    // Along with updateSupplierMainData and finQualifiedSupplier, they declare throws Exception,
    // so an unhandled failure propagates to the JAX-RS runtime.
    @POST
    @Path(value = "/create")
    @Permission(module = "SupplierMasterService:采购供应商主数据管理", privilege = "create", description = "创建供应商主数据", appCode = "supplierMasterManage")
    Response create(SupplierMasterDataVO masterData) throws Exception;
    
    @POST
    @Path(value = "/delete")
    @Permission(module = "SupplierMasterService:采购供应商主数据管理", privilege = "delete", description = "删除供应商主数据", appCode = "supplierMasterManage")
    Response delete(SupplierMasterDataVO masterData) throws Exception;
    
    @POST
    @Path(value = "/updateSupplierMainData")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "updateSupplierMainData", description = "修改供应商主数据", appCode = "supplierMasterManage")
    Response updateSupplierMainData(SupplierMasterDataVO masterData) throws Exception;
    
    @POST
    @Path(value = "/update")
    @Permission(module = "SupplierMasterService:采购供应商主数据管理", privilege = "update", description = "修改供应商其他资料", appCode = "supplierMasterManage")
	Response update(SupplierMasterDataVO masterData) throws Exception;
    
    @POST
    @Path(value = "/finQualifiedSupplier")
	Response finQualifiedSupplier(SupplierMasterDataVO masterData) throws Exception;
    
    // The parameter is named instanceId yet typed as the master-data object;
    // changeToPotentialSupplier has the same signature without a tag.
    @POST
    @Path(value = "/changeSupplierPotential")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "changeSupplierPotential", description = "陌生供应商转潜在", appCode = "supplierMasterManage")
    Response changeSupplierPotential(SupplierMasterDataVO instanceId);
    
    @POST
    @Path(value = "/changeToPotentialSupplier")
    Response changeToPotentialSupplier(SupplierMasterDataVO instanceId);
    
    @POST
    @Path(value = "/sendSupplierToERP")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "sendSupplierToERP", description = "供应商主数据写入ERP", appCode = "supplierMasterManage")
	Response sendSupplierToERP(SupplierMasterDataVO masterData);

    @POST
    @Path(value = "/findEnterpriseDetail1")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "findEnterpriseDetail1", description = "查询供应商主数据明细", appCode = "supplierMasterManage")
    Response findEnterpriseDetail1(SupplierMasterDataVO masterData);

    // Takes an AccessOrganizationVO, the type handled by AccessOrganizationMapper.
    @POST
    @Path(value = "/updateOrgStatus")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "updateOrgStatus", description = "启用/关闭准入组织", appCode = "supplierMasterManage")
    Response updateOrgStatus(AccessOrganizationVO organizationVO);
    
    // Both audit lookups reuse the privilege name findEnterpriseDetail1 and its description text.
    @POST
    @Path(value = "/findAuditDetail")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "findEnterpriseDetail1", description = "查询供应商主数据明细", appCode = "supplierMasterManage")
    Response findAuditDetail(SupplierMasterDataVO masterData);

    @POST
    @Path(value = "/findAuditEnterpriseDetail")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "findEnterpriseDetail1", description = "查询供应商主数据明细", appCode = "supplierMasterManage")
    Response findAuditEnterpriseDetail(SupplierMasterDataVO masterData);
    
    // Its description text is the same as that of changeSupplierPotential, while its privilege
    // name is generateBusinessId.
    @POST
    @Path(value = "/generateBusinessId")
    @Permission(module = "SupplierMasterService:供应商主数据管理", privilege = "generateBusinessId", description = "陌生供应商转潜在", appCode = "supplierMasterManage")
    Response generateBusinessId(SupplierMasterDataVO instanceId);
    
    // findSupplierByType and findAll carry no @Permission tag.
    @POST
    @Path(value = "/findSupplierByType")
    Response findSupplierByType(SupplierMasterDataVO masterData);
    
    @POST
    @Path(value = "/findAll")
    Response findAll(SupplierMasterDataVO masterData);

    // The only endpoint taking a CommonAuditVO; it has no @Permission tag.
    @POST
    @Path(value = "/updateUflo")
    Response updateUflo(CommonAuditVO audit);

    // sendEmailSupplier, sendEmailPurchaser and addAttachments are untagged and all take the
    // master-data type.
    @POST
    @Path(value = "/sendEmailSupplier")
    Response sendEmailSupplier(SupplierMasterDataVO masterData);

    @POST
    @Path(value = "/sendEmailPurchaser")
    Response sendEmailPurchaser(SupplierMasterDataVO masterData);

    @POST
    @Path(value = "/addAttachments")
    Response addAttachments(SupplierMasterDataVO masterData);
}
