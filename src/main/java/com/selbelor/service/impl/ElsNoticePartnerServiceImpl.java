/*
 * Provides create, read, list and delete for notice-partner records, plus entry points for an
 * audit flow. Partner records are read and written through a mapper that DALClientService returns
 * for the record's elsAccount. queryElsNotice instead uses the injected ElsNoticePartnerMapper and
 * limits results to the logged-in account and sub-account prefix. Failures are logged with the
 * account and rethrown as BusinessException, not returned as error responses. The audit methods
 * write nothing except entry's save, and they echo the record back.
 */
package com.selbelor.service.impl;

import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.ElsNoticeMapper;
import com.selbelor.dao.ElsNoticePartnerMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.DALClientService;
import com.selbelor.service.ElsNoticePartnerService;
import com.selbelor.vo.ElsNoticePartnerVO;
import com.selbelor.vo.ElsNoticeVO;
import com.selbelor.vo.PageListVO;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ElsNoticePartnerServiceImpl extends BaseServiceImpl implements ElsNoticePartnerService {
	private static final Logger logger=LoggerFactory.getLogger(ElsNoticePartnerServiceImpl.class);
	
	@Autowired
	private DALClientService dalClientService;
	
	@Autowired
	private ElsNoticeMapper elsNoticeMapper;
	
	@Autowired
	private ElsNoticePartnerMapper elsNoticePartnerMapper;
	
    private final String AUDIT_KEY = "elsNoticePartner";
    
    @Override
	@Transactional
	public Response saveElsNoticePartner(ElsNoticePartnerVO record) {
    	boolean isNew = true;
		try {
		// Only when account, notice number and recipient are all set is an existing row looked up;
		// if any is blank the record is treated as new.
		if (StringUtils.isNotBlank(record.getElsAccount()) && StringUtils.isNotBlank(record.getNoticeNumber()) && StringUtils.isNotBlank(record.getToElsAccount())
				&& dalClientService.getMapper(record.getElsAccount(), ElsNoticePartnerMapper.class).read(record) != null) {
			isNew = false;
		}
		
			if (isNew) {
				// New records go through replace; existing ones through a selective update that
				// changes only the fields set on the record.
				dalClientService.getMapper(record.getElsAccount(), ElsNoticePartnerMapper.class).replace(record);
			} else {
				dalClientService.getMapper(record.getElsAccount(), ElsNoticePartnerMapper.class).updateSelective(record);
			}
		} catch (Exception e) {
			logger.error(record.getElsAccount() + "保存ElsNoticePartner异常：" + e.getMessage());
			// Rethrowing, instead of returning an error response, lets the failure leave the
			// transactional method and reach the caller.
			throw new BusinessException("保存异常：" + e.getMessage());
		}
    	return Response.ok(record).build();
	}
    
    @Override
	public Response queryElsNotice(ElsNoticeVO record) {
    	PageListVO pageListVO = new PageListVO();
		try {
			// Recipient filter in the form "loginAccount_subAccountPrefix", matched against the
			// notice's toElsAccount.
			record.setToElsAccount(getLoginElsAccount()+"_"+getCurrentSubAccountPrefix());		
			List<ElsNoticeVO> listNotice=elsNoticePartnerMapper.queryElsNotice1(record);
			int total = 0;
			// The count runs only when the page has rows, so an empty page reports a total of 0.
			if (listNotice.size() > 0) {
				total = elsNoticePartnerMapper.queryElsNoticeCount1(record);
			}
			pageListVO.setRows(listNotice);
			pageListVO.setTotal(total);
		} catch (Exception e) {
			logger.error(getLoginElsAccount() + "查询ElsNoticePartner异常：" + e.getMessage());
			throw new BusinessException("查询异常：" + e.getMessage());
		}
    	return Response.ok(pageListVO).build();
	}
    
    @Override
	public Response queryElsNoticePartner(ElsNoticePartnerVO record) {
    	PageListVO pageListVO = new PageListVO();
		try {
			List<ElsNoticePartnerVO> lstVO;
			// Counting first avoids the list query when nothing matches; the page then holds an
			// empty list.
			int total = dalClientService.getMapper(record.getElsAccount(), ElsNoticePartnerMapper.class).count(record);
			if (total > 0) {
				lstVO = dalClientService.getMapper(record.getElsAccount(), ElsNoticePartnerMapper.class).list(record);
			} else {
				lstVO = new ArrayList<ElsNoticePartnerVO>();
			}
			pageListVO.setRows(lstVO);
			pageListVO.setTotal(total);
		} catch (Exception e) {
			logger.error(record.getElsAccount() + "查询ElsNoticePartner异常：" + e.getMessage());
			throw new BusinessException("查询异常：" + e.getMessage());
		}
    	return Response.ok(pageListVO).build();
	}

	@Override
	public Response readElsNoticePartner(ElsNoticePartnerVO record) {
		// The entity is whatever read returns for the key fields, which can be null when no row
		// matches.
		record = this.getElsNoticePartner(record);
    	return Response.ok(record).build();
	}
	
	private ElsNoticePartnerVO getElsNoticePartner(ElsNoticePartnerVO record) {
		try {
			record = dalClientService.getMapper(record.getElsAccount(), ElsNoticePartnerMapper.class).read(record);
		} catch (Exception e) {
			logger.error(record.getElsAccount() + "读取ElsNoticePartner异常：" + e.getMessage());
			throw new BusinessException("读取异常：" + e.getMessage());
		}
    	return record;
	}
	
	@Override
	@Transactional
	public Response delElsNoticePartner(ElsNoticePartnerVO record) {
		try {
			dalClientService.getMapper(record.getElsAccount(), ElsNoticePartnerMapper.class).delete(record);
		} catch (Exception e) {
			logger.error(record.getElsAccount() + "删除ElsNoticePartner异常：" + e.getMessage());
			throw new BusinessException("删除异常：" + e.getMessage());
		}
    	return Response.ok(record).build();
	}

	@Override
    @Transactional
    public Response entryElsNoticePartner(ElsNoticePartnerVO record) {
		try {
			// Saves through the same insert-or-update path as saveElsNoticePartner, inside this
			// method's transaction.
			this.saveElsNoticePartner(record);
			String subTask = "";
		} catch (Exception e) {
			logger.error("审批提交异常：" + e.getMessage());
			throw new BusinessException("审批提交异常：" + e.getMessage());
		}
    	return Response.ok(record).build();
    }
    
    @Override
    @Transactional
    public Response cancelAuditElsNoticePartner(ElsNoticePartnerVO record) {
    	// Cancelling performs no write and returns the record as it came.
    	return getOkResponse(record);
    }
	
	@Override
	@Transactional
	public Response sendElsNoticePartnerPass(ElsNoticePartnerVO record) {
		try {
			// Pass and no-pass both just echo the record; the catch blocks only rethrow as
			// BusinessException.
			return Response.ok(record).build();
		} catch (Exception e) {
			logger.error("审批通过异常：" + e.getMessage());
			throw new BusinessException("审批通过异常：" + e.getMessage());
		}
	}

	@Override
	@Transactional
	public Response sendElsNoticePartnerNoPass(ElsNoticePartnerVO record) {
		try {
			return Response.ok(record).build();
		} catch (Exception e) {
			logger.error("审批通过异常：" + e.getMessage());
			throw new BusinessException("审批通过异常：" + e.getMessage());
		}
	}

	@Override
	public Response findAuditStretegy(ElsNoticePartnerVO record) {
		PageListVO pageListVO = new PageListVO();
		// The result is always an empty page marked as success.
		pageListVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
		return Response.ok(pageListVO).build();
	}
}
