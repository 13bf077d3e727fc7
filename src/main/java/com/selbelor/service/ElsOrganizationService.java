/*
 * Declares the organization contract: organization categories, organization records, links between
 * organizations, and the assignment of sub-accounts to organizations. Every member but
 * getSubAccountOrg is a JSON endpoint under /ElsOrganizationService; that one has no HTTP
 * annotation and is reachable only by Java callers of the interface. GET methods take their keys
 * from URL path segments, while POST methods read a VO, or a List of VOs for saving and deleting
 * several records at once, from the request body.
 */
package com.selbelor.service;

import com.selbelor.vo.ElsOrganizationCategoryVO;
import com.selbelor.vo.ElsOrganizationInfoVO;
import com.selbelor.vo.ElsOrganizationRelationVO;
import com.selbelor.vo.ElsSubaccountOrganizationInfoVO;

import java.util.List;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/ElsOrganizationService")
@Produces(MediaType.APPLICATION_JSON)
public interface ElsOrganizationService {
    /**
     * 获取账户层级关系。
     * @param elsAccount      企业ID
     * @param elsSubAccount   账号ID
     * @return
     */
    public Map<String, String> getSubAccountOrg(String elsAccount, String elsSubAccount);

    /**
     * 获取组织层级上的父部门者
     * @return
     */
    @GET
    @Path("/getParentOrgCategoryId/{orgCategoryId}")
    public List<String> getParentOrgCategoryId(@PathParam("orgCategoryId") String orgCategoryId);

    /**
     * Each {name} template segment matches one non-empty path segment without a slash, so all
     * three keys must be present; /checkExists/A/C/O binds elsAccount=A, orgCategoryId=C and
     * orgId=O.
     */
    @GET
    @Path("/checkExists/{elsAccount}/{orgCategoryId}/{orgId}")
    public boolean checkExists(@PathParam("elsAccount") String elsAccount, @PathParam("orgCategoryId") String orgCategoryId,
                               @PathParam("orgId") String orgId);

    @GET
    @Path("/getAssginOrgCate/{orgCategoryId}")
    public List<ElsOrganizationCategoryVO> getAssginOrgCate(@PathParam("orgCategoryId") String orgCategoryId);

    /**
     * Returns a Response rather than a raw value, so the implementation sets status and entity;
     * the same three path keys as checkExists identify the record.
     */
    @GET
    @Path("/getOrganizationInfo/{elsAccount}/{orgCategoryId}/{orgId}")
    public Response getOrganizationInfo(@PathParam("elsAccount") String elsAccount, @PathParam("orgCategoryId") String orgCategoryId,
                                        @PathParam("orgId") String orgId);

    @GET
    @Path("/getOrganizationCategory/{elsAccount}")
    public Response getOrganizationCategory(@PathParam("elsAccount") String elsAccount);

    @GET
    @Path("/getSubAccountLogOrg/{elsAccount}/{elsSubAccount}")
    public Response getSubAccountLogOrg(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount);

    @POST
    @Path("/updateRelation")
    public Response updateRelation(ElsOrganizationCategoryVO vo);


    /**
     * Declared without public, yet still public because interface methods are implicitly so, and
     * bound to HTTP exactly like the others.
     */
    @POST
    @Path("/queryOrganizationCategory")
    Response queryOrganizationCategory(ElsOrganizationCategoryVO elsOrganizationCategoryVO);

    @POST
    @Path("/queryUpperOrganizationCategory")
    Response queryUpperOrganizationCategory(ElsOrganizationCategoryVO elsOrganizationCategoryVO);

    /**
     * Save and delete for categories take a List, so the body is a JSON array and one request may
     * carry several categories.
     */
    @POST
    @Path("/saveOrganizationCategory")
    Response saveOrganizationCategory(List<ElsOrganizationCategoryVO> elsOrganizationCategoryVOList);

    @POST
    @Path("/delOrganizationCategory")
    Response delOrganizationCategory(List<ElsOrganizationCategoryVO> elsOrganizationCategoryVOList);

    @POST
    @Path("/queryOrganization")
    Response queryOrganization(ElsOrganizationInfoVO elsOrganizationInfoVO);


    @POST
    @Path("/queryOrganizationInfo")
    public Response queryOrganizationInfo(ElsOrganizationInfoVO elsOrganizationInfoVO);

    @POST
    @Path("/saveOrganizationInfo")
    public Response saveOrganizationInfo(List<ElsOrganizationInfoVO> elsOrganizationInfoVOList);

    @POST
    @Path("/delOrganizationInfo")
    public Response delOrganizationInfo(List<ElsOrganizationInfoVO> elsOrganizationInfoVOList);


    /**
     * The four sub-account assignment endpoints each take one ElsSubaccountOrganizationInfoVO, so
     * each request carries a single assignment, unlike the list-based saves above.
     */
    @POST
    @Path("/querySubaccountOrganizationInfo")
    public Response querySubaccountOrganizationInfo(ElsSubaccountOrganizationInfoVO elsSubaccountOrganizationInfoVO);

    @POST
    @Path("/saveSubaccountOrganizationInfo")
    public Response saveSubaccountOrganizationInfo(ElsSubaccountOrganizationInfoVO elsSubaccountOrganizationInfoVO);

    @POST
    @Path("/updateSubaccountOrganizationInfo")
    public Response updateSubaccountOrganizationInfo(ElsSubaccountOrganizationInfoVO elsSubaccountOrganizationInfoVO);

    @POST
    @Path("/deleteSubaccountOrganizationInfo")
    public Response deleteSubaccountOrganizationInfo(ElsSubaccountOrganizationInfoVO elsSubaccountOrganizationInfoVO);

    @POST
    @Path("/findOrgAssignRelation")
    public Response findOrgAssignRelation(ElsOrganizationRelationVO elsOrganizationRelationVO);

    @POST
    @Path("/saveOrganizationRelation")
    Response saveOrganizationRelation(List<ElsOrganizationRelationVO> elsOrganizationRelationVOList);

    @POST
    @Path("/findOrganizationInfo")
    public Response findOrganizationInfo(ElsOrganizationInfoVO vo);

    /**
     * Takes one ElsOrganizationInfoVO, while delOrganizationInfo takes a list.
     */
    @POST
    @Path("/delOrganizationInfoAndRelation")
    public Response delOrganizationInfoAndRelation(ElsOrganizationInfoVO elsOrganizationInfoVO);

    @POST
    @Path("/findChildOrganizationInfo")
    public Response findChildOrganizationInfo(ElsOrganizationRelationVO vo);

    /**
     * Of the endpoints here, only this one declares a checked Exception, so a failure may reach
     * the client through the runtime's exception handling instead of a Response built by the
     * implementation.
     */
    @POST
    @Path(value = "/getOrgInfo")
    public Response getOrgInfo(ElsOrganizationInfoVO vo) throws Exception;

    @POST
    @Path(value = "/findOrgRelation")
    public Response findOrgRelation(ElsOrganizationRelationVO vo);

}
