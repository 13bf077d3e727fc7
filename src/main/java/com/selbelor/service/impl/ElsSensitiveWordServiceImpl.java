/*
 * Saves, lists, reads and deletes sensitive-word records through an ElsSensitiveWordMapper
 * obtained on each call from DALClientService.getMapper. Save and delete key that lookup by the
 * current sub-account, while query and read use the record's elsAccount. Every mapper failure is
 * logged with the account and rethrown as BusinessException. Because BusinessException is
 * unchecked, it rolls back the transaction in the @Transactional methods.
 */
package com.selbelor.service.impl;

import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.ElsSensitiveWordMapper;
import com.selbelor.service.DALClientService;
import com.selbelor.service.ElsSensitiveWordService;
import com.selbelor.vo.ElsSensitiveWordVO;
import com.selbelor.vo.PageListVO;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 屏蔽词典 服务层实现类
 */

@Service
public class ElsSensitiveWordServiceImpl extends BaseServiceImpl implements ElsSensitiveWordService {

	private static final Logger logger = LoggerFactory.getLogger(ElsSensitiveWordServiceImpl.class);
	

	@Autowired
	private DALClientService dalClientService;
	
	/**
	 * Stamps createTime and createUser, then calls insert when wordId is null and the mapper's
	 * replace when it is set. isNew is true exactly when wordId is present. The response echoes
	 * the record with the stamped fields.
	 */
	@Transactional
	@Override
	public Response saveElsSensitiveWord(ElsSensitiveWordVO record){
		boolean isNew = true;
		Date currentDate = new Date(System.currentTimeMillis());
		record.setCreateTime(currentDate);
		record.setCreateUser(getCurrentSubAccount());
		if(record.getWordId()==null){
			isNew = false;
		}	
		try {
			if(isNew) {
				dalClientService.getMapper(getCurrentSubAccount(),ElsSensitiveWordMapper.class).replace(record);
			} else {
				dalClientService.getMapper(getCurrentSubAccount(),ElsSensitiveWordMapper.class).insert(record);
			}
		} catch (Exception e) {
			logger.error(record.getElsAccount() + "保存ElsSensitiveWord异常：" + e.getMessage());
			throw new BusinessException("保存异常：" + e.getMessage());
		}
		return Response.ok(record).build();
	}
	
	/**
	 * Runs count first and skips the list query when the count is zero, returning an empty rows
	 * list with total 0. The same record serves as the filter for both queries.
	 */
	@Override
	public Response queryElsSensitiveWord(ElsSensitiveWordVO record) {
		PageListVO pageListVO = new PageListVO();
		try {
			int total = dalClientService.getMapper(record.getElsAccount(),ElsSensitiveWordMapper.class).count(record);
			List<ElsSensitiveWordVO> lstVO;
			if(total>0){
				lstVO = dalClientService.getMapper(record.getElsAccount(),ElsSensitiveWordMapper.class).list(record);
			}else{
				lstVO = new ArrayList<>();
			}
			pageListVO.setRows(lstVO);
			pageListVO.setTotal(total);
		} catch (Exception e) {
			logger.error(record.getElsAccount() + "查询ElsSensitiveWord异常："+ e.getMessage());
			throw new BusinessException("查询异常：" + e.getMessage());
		}
		return Response.ok(pageListVO).build();
	}
	
	/**
	 * createTime is set on the argument before the lookup, but the response carries whatever read
	 * returns, which replaces the argument.
	 */
	@Override
	public Response readElsSensitiveWord(ElsSensitiveWordVO record){
		Date currentDate = new Date(System.currentTimeMillis());
		record.setCreateTime(currentDate);
		record = getElsSensitiveWord(record);
		return Response.ok(record).build();
	}
	
	private ElsSensitiveWordVO getElsSensitiveWord(ElsSensitiveWordVO record) {
		try {
			record = dalClientService.getMapper(record.getElsAccount(),ElsSensitiveWordMapper.class).read(record);
		} catch (Exception e) {
			logger.error(record.getElsAccount() + "读取ElsSensitiveWord异常："+ e.getMessage());
			throw new BusinessException("读取异常：" + e.getMessage());
		}
		return record;
	}
	
	/**
	 * Deletes using the record as the mapper's criteria and echoes the argument back. The mapper
	 * is chosen by the current sub-account, unlike query and read, which use the record's
	 * elsAccount.
	 */
	@Transactional
	@Override
	public Response delElsSensitiveWord(ElsSensitiveWordVO record){
		
		try {
			dalClientService.getMapper(getCurrentSubAccount(),ElsSensitiveWordMapper.class).delete(record);
		} catch (Exception e) {			
			logger.error(record.getElsAccount() + "删除ElsSensitiveWord异常："+ e.getMessage());
			throw new BusinessException("删除异常：" + e.getMessage());
		}
		return Response.ok(record).build();
	}

}
