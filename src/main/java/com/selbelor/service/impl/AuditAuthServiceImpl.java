/*
 * Stores, lists, reads, updates and deletes audit authorizations through AuditAuthMapper. Each
 * authorization ties an account and sub account to a target sub account for a start-to-end period.
 * Save and update first fetch existing periods with findTimeInterval and refuse any new period
 * that overlaps one of them. Otherwise they build a fresh AuditAuthVO from the request fields and
 * write it. Results go back as JAX-RS responses, and the list read is packaged as rows plus a
 * separately queried total.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.AuditAuthMapper;
import com.selbelor.service.AuditAuthService;
import com.selbelor.util.UUIDGenerator;
import com.selbelor.vo.AuditAuthVO;
import com.selbelor.vo.PageListVO;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AuditAuthServiceImpl extends BaseServiceImpl implements AuditAuthService {

	@Autowired
	private AuditAuthMapper auditAuthMapper;
	
	@Override
	@Transactional
	public Response saveAuditAuth( AuditAuthVO record) {
		AuditAuthVO auditAuthVO = new AuditAuthVO();
		// A new UUID is assigned here, so any id sent in the request is ignored on insert.
		auditAuthVO.setAuditAuthId(UUIDGenerator.getUuid());
		auditAuthVO.setElsAccount(record.getElsAccount());
		auditAuthVO.setElsSubAccount(record.getElsSubAccount());
		auditAuthVO.setTargetElsSubAccount(record.getTargetElsSubAccount());
		List<AuditAuthVO> list = auditAuthMapper.findTimeInterval(record);
		// an overlapping time interval is rejected with 1
		for(AuditAuthVO time : list){
			// Worked example with an existing period 10–20: new 15–25 hits the first test, 10–15
			// the second, and 10–20 or 5–25 the third, so all are rejected. New 20–30 passes all
			// three because the bounds are strict, so periods that only touch at an end are
			// allowed.
			if((record.getStartDate().getTime()>time.getStartDate().getTime()&&record.getStartDate().getTime()
			    <time.getEndDate().getTime())||(record.getEndDate().getTime()>time.getStartDate().getTime()
			     &&record.getEndDate().getTime()<time.getEndDate().getTime())||(record.getStartDate().getTime()<=time.getStartDate().getTime()
			     &&record.getEndDate().getTime()>=time.getEndDate().getTime())){
				// The rejection is still HTTP 200; callers can tell it from success only because
				// the body is 1 instead of the saved record.
				return Response.ok(1).build();
		    }
		}
		auditAuthVO.setStartDate(record.getStartDate());
		auditAuthVO.setEndDate(record.getEndDate());
		auditAuthVO.setCreateDate(new Date());
		// The record is written only after every returned period passed the overlap test.
		auditAuthMapper.insert(auditAuthVO);
		return Response.ok(auditAuthVO).build();
	}

	@Override
	public Response queryAuditAuth(AuditAuthVO record) {
		List<AuditAuthVO> list = auditAuthMapper.list2(record);
		return Response.ok(list).build();
	}

	@Override
	@Transactional
	public Response readAuditAuth(AuditAuthVO record) {
		List<AuditAuthVO> auditAuthVOList = auditAuthMapper.list1(record);
		
		// Sorting uses AuditAuthVO's natural ordering, so that type must implement Comparable or
		// this line throws ClassCastException.
		Collections.sort(auditAuthVOList);
		
        Iterator<AuditAuthVO> iter = auditAuthVOList.iterator();
        while(iter.hasNext()){
        	AuditAuthVO auditAuthVO = (AuditAuthVO)iter.next();
        	
        	System.out.println(auditAuthVO);
        }

		// The total comes from a second query with the same filter, so rows and total are read
		// separately.
		Integer total = auditAuthMapper.getTotal(record);
		PageListVO list = new PageListVO();
		list.setRows(auditAuthVOList);
		list.setTotal(total);
		return Response.ok(list).build();
	}

	@Override
	@Transactional
	public Response delAuditAuth( AuditAuthVO record) {
		try{
			auditAuthMapper.delete(record);
		}catch(Exception e){
			// A failed delete is only printed, and the method still answers 200 OK with no body.
			e.printStackTrace();
		}
		return Response.ok().build();
	}

	@Override
	public Response updateAuditAuth(AuditAuthVO record) {
		AuditAuthVO auditAuthVO = new AuditAuthVO();
		auditAuthVO.setAuditAuthId(record.getAuditAuthId());
		auditAuthVO.setElsAccount(record.getElsAccount());
		auditAuthVO.setElsSubAccount(record.getElsSubAccount());
		auditAuthVO.setTargetElsSubAccount(record.getTargetElsSubAccount());
		List<AuditAuthVO> list = auditAuthMapper.findTimeInterval(record);
		// an overlapping time interval is rejected with 1
		for(AuditAuthVO time : list){
			// Same overlap test as in saveAuditAuth, applied to whatever findTimeInterval returns
			// for this request.
			if((record.getStartDate().getTime()>time.getStartDate().getTime()&&record.getStartDate().getTime()
			    <time.getEndDate().getTime())||(record.getEndDate().getTime()>time.getStartDate().getTime()
			     &&record.getEndDate().getTime()<time.getEndDate().getTime())||(record.getStartDate().getTime()<=time.getStartDate().getTime()
			     &&record.getEndDate().getTime()>=time.getEndDate().getTime())){
				return Response.ok(1).build();
		    }
		}
		auditAuthVO.setStartDate(record.getStartDate());
		auditAuthVO.setEndDate(record.getEndDate());
		// The create date is reset to the current time on every update.
		auditAuthVO.setCreateDate(new Date());
		auditAuthMapper.update(auditAuthVO);
		return Response.ok().build();
	}

	@Override
	public Response queryAuditAuthById(AuditAuthVO record) {
		record = auditAuthMapper.read(record);
		return Response.ok(record).build();
	}

}
