/*
 * Manages audit configurations keyed by account and business type, offering a paged listing,
 * create, update and delete, each delegating to AuditConfigMapper. Every method logs its input as
 * JSON. Any exception raised inside a method's try block becomes an error response with the FAIL
 * code instead of being thrown. Create and update stamp the last update date and user from
 * BaseServiceImpl helpers before writing.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.AuditConfigMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.AuditConfigService;
import com.selbelor.vo.AuditConfigVO;
import com.selbelor.vo.PageListVO;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuditConfigServiceImpl extends BaseServiceImpl implements AuditConfigService {
	
	private static final Logger logger = LoggerFactory.getLogger(AuditConfigServiceImpl.class);
	
	@Autowired
	private AuditConfigMapper auditConfigMapper;


	@Override
	public Response findPageList(AuditConfigVO configVO) {
		// The log call runs before the try, so a null configVO throws a NullPointerException out
		// of the method rather than producing an error response.
		logger.info("Enter into method AuditConfigServiceImpl.findPageList. configVO :" + configVO.toJson());
		try{
			List<AuditConfigVO> configVOs = auditConfigMapper.findPageList(configVO);
			// Rows and count come from two separate mapper queries with the same filter object.
			int count = auditConfigMapper.findPageListCount(configVO);
			PageListVO pageListVO = new PageListVO();
			pageListVO.setRows(configVOs);
			pageListVO.setTotal(count);
			return Response.ok(pageListVO).build();
		} catch (Exception e) {
			logger.error("findPageList failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}
	
	
	@Override
	public Response create(AuditConfigVO configVO) throws Exception {
		logger.info("Enter into method AuditConfigServiceImpl.create. configVO :" + configVO.toJson());
		try{
			String elsAccount = configVO.getElsAccount();
			String businessType = configVO.getBusinessType();
			List<AuditConfigVO> configVOs = auditConfigMapper.getAuditConfig(elsAccount, businessType);
			// Only one config may exist per account and business type; any existing match returns
			// a failure response and nothing is written.
			if(configVOs.size() > 0){
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "审批业务类型已经存在，不能重复创建！");
			}
			// The single record is wrapped in a list so the batch insert statement can be reused
			// for one row.
			List<AuditConfigVO> configList = new ArrayList<AuditConfigVO>();
			configVO.setLastUpdateDate(getCreateDate());
			configVO.setLastUpdateUser(getCurrentSubAccount());
			configList.add(configVO);
			auditConfigMapper.insertBatch(configList);
			return Response.ok(configVO).build();
		} catch (Exception e) {
			logger.error("create failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}
	
	@Override
	public Response update(AuditConfigVO configVO) throws Exception {
		logger.info("Enter into method AuditConfigServiceImpl.update. configVO :" + configVO.toJson());
		try{
			configVO.setLastUpdateDate(getCreateDate());
			configVO.setLastUpdateUser(getCurrentSubAccount());
			// The audit stamps are set on the caller's object, so the echoed response carries the
			// new date and user.
			auditConfigMapper.updateByPrimaryKeySelective(configVO);
			return Response.ok(configVO).build();
		} catch (Exception e) {
			logger.error("update failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}
	
	@Override
	public Response delete(AuditConfigVO configVO)throws Exception {
		logger.info("Enter into method AuditConfigServiceImpl.delete. configVO :" + configVO.toJson());
		try{
			String elsAccount = configVO.getElsAccount();
			String businessType = configVO.getBusinessType();
			// The account and business type pair serves as the key; the request object is echoed
			// back whether or not a row was removed.
			auditConfigMapper.deleteByPrimaryKey(elsAccount, businessType);
			return Response.ok(configVO).build();
		} catch (Exception e) {
			logger.error("delete failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}
	
}
