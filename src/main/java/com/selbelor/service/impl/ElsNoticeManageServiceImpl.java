/*
 * Manages supplier notices: publishing writes one notice row per recipient account, invalidating
 * sets a status code, and the list and single-notice queries read through ElsNoticeManageMapper.
 * release runs updateNotice inside a transaction and turns its error response into a rollback, and
 * updateNotice takes new notice numbers from getNoticeNumber. The fbk2 column acts as a counter:
 * updateNotice seeds it from times, and updateTimes and queryNoticeSupplier lower it by one per
 * read, never below zero. Most failures are caught and returned as error responses rather than
 * thrown.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.ElsNoticeManageMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.ElsNoticeManageService;
import com.selbelor.util.DataFormatUtil;
import com.selbelor.vo.ElsNoticeNPSVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.web.filter.ContextFilter;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class ElsNoticeManageServiceImpl extends BaseServiceImpl implements ElsNoticeManageService {
	private static final Logger logger=LoggerFactory.getLogger(ElsNoticeManageServiceImpl.class);
	@Autowired
	private ElsNoticeManageMapper elsNoticeManageMapper;
	/**
	 * @Description 发布供应商公告
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public Response release(ElsNoticeNPSVO record) {
		String noticeNumber=record.getNoticeNumber();
		// A notice with no number is echoed back with no write and no rollback.
		if(noticeNumber=="" || noticeNumber==null){
			return Response.ok(record).build();
		}
		Response response=updateNotice(record);
		// updateNotice returns Response.ok on this same record object when it succeeds, while its
		// error responses carry a different entity, so an identity check is enough to detect
		// failure.
		if(response.getEntity()!=record){
			// updateNotice catches its own exceptions, so the transaction would otherwise commit
			// any rows written before the failure; marking it rollback-only undoes them.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return response;
		}
		return Response.ok(record).build();
	}


	@Override
	public Response invalid(ElsNoticeNPSVO record) {
		try {
			// The status is set on the record before the mapper call so that the update carries
			// it.
			record.setNoticeStatus(3);
			int count=elsNoticeManageMapper.invalid(record);
			// A count of zero means no row matched, which is reported as an error rather than as
			// success.
			if(count>0){
				return Response.ok(record).build();
			}else{
				return getErrorResponse(ResponseCodeEnum.ERROR.getValue(), "公告作废操作失败!");
			}
		}catch(Exception e){
			e.printStackTrace();
			logger.error("公告作废操作失败!");
			return getErrorResponse(ResponseCodeEnum.ERROR.getValue(), "公告作废操作失败!");
		}
	}

	/**
	 * @Description 修改查看次数
	 */
	@Override
	public Response updateTimes(ElsNoticeNPSVO record) {
		try {
			// Only the first matching row is used; when nothing matches, no write happens and the
			// request is still echoed as success.
			List<ElsNoticeNPSVO> list=elsNoticeManageMapper.queryNoticeSupplierOne(record);
			if(list.size()>0){
				ElsNoticeNPSVO vo=list.get(0);
				Integer i=0;
				// An empty fbk2 counts as 0 and is left as it is; "3" becomes "2". A non-numeric
				// value throws and ends in the error response below.
				if(StringUtils.isNotEmpty(vo.getFbk2())){
					i=Integer.valueOf(vo.getFbk2());
				}
				if(i>0){
					vo.setFbk2(String.valueOf(i-1));
				}
				// The row is written back even when the counter was already 0 and did not change.
				elsNoticeManageMapper.updateBaseNotice(vo);
			}
			return Response.ok(record).build();
		}catch(Exception e){
			e.printStackTrace();
			logger.error("公告作废操作失败!");
			return getErrorResponse(ResponseCodeEnum.ERROR.getValue(), "公告作废操作失败!");
		}
	}
	/**
	 * @Description 修改公告
	 */
	@Override
	public Response updateNotice(ElsNoticeNPSVO record) {
		try {
			String noticeNumber=record.getNoticeNumber();
			String elsAccount=record.getElsAccount();
			String toElsAccount=record.getToElsAccount();
			String type=record.getType();
			// An empty recipient list writes nothing, yet the method still returns status 200
			// below.
			if(StringUtils.isNotEmpty(toElsAccount)){
				// Recipients arrive comma-separated; "A,B" produces one update or insert for A and
				// one for B.
				String[] toElsAccounts=toElsAccount.split(",");
				// Whether the notice already exists is checked with the incoming number, before
				// that number is replaced below.
				List<ElsNoticeNPSVO> list=elsNoticeManageMapper.queryNoticeOne(record);
				// A new number is drawn once per call, so every row inserted in this call shares
				// it; on the update path it goes unused.
				noticeNumber=this.getNoticeNumber(elsAccount);
				String date = DataFormatUtil.parseDateTimeString(new Date());
				if(StringUtils.isNotBlank(type)){
					// Only a "send" request stamps fbk1 with the current sub-account and fbk3 with
					// the publish time.
					if(type.equals("send")){
						record.setFbk1(this.getCurrentSubAccount());
						record.setFbk3(date);//发布时间
					}
				}
				// The same record is changed and reused on every pass, so afterwards its
				// toElsAccount holds the last recipient.
				for(int i=0;i<toElsAccounts.length;i++){
					if(list!=null && list.size()>0){
						record.setToElsAccount(toElsAccounts[i]);
						record.setFbk2(String.valueOf(record.getTimes()));
						record.setUpdateTime(date);
						elsNoticeManageMapper.updateBaseNotice(record);
					}else{
						record.setToElsAccount(toElsAccounts[i]);
						record.setUpdateTime(date);
						record.setCreateTime(date);
						record.setCreateBy(this.getCurrentSubAccount());
						record.setUpdateBy(this.getCurrentSubAccount());
						record.setNoticeNumber(noticeNumber);
						record.setFbk2(String.valueOf(record.getTimes()));
						elsNoticeManageMapper.insertNotice(record);
					}
				}
			}
			record.setStatusCode("200");
			return Response.ok(record).build();
		}catch(Exception e){
			e.printStackTrace();
			logger.error("修改公告信息失败:"+e.getMessage());
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "修改公告信息失败!");
		}
	}

	/**
	 * @Description 查询公告
	 */
	@Override
	public Response queryNotice(ElsNoticeNPSVO record) {
		try {
			String elsAccount=record.getElsAccount();
			if(StringUtils.isNotBlank(record.getEndTime())){
				String time=record.getEndTime();
				// A date-only end bound gets a time of day appended so that the query compares it
				// as a full timestamp.
				record.setEndTime(time+" 24:00:00");
			}
			if(elsAccount=="" || elsAccount==null){
				return getErrorResponse(ResponseCodeEnum.NO_LOGIN.getValue(), "未查询到当前登录帐号!");
			}
			record.setElsAccount(elsAccount);
			PageListVO pageListVO = new PageListVO();
			// Offset of the first row on the page; page 3 with page size 20 gives 40.
			record.setFromIndex((record.getCurrentPage() - 1) * record.getPageSize());
			int count=elsNoticeManageMapper.queryNoticeCount(record);
			List<ElsNoticeNPSVO> list=elsNoticeManageMapper.queryNotice(record);
			pageListVO.setRows(list);
			pageListVO.setTotal(count);
			pageListVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
			return Response.ok(pageListVO).build();
		}catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage());
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "查询公告信息记录失败!");
		}
	}
	
	/**
	 * @Description 查询公告（供应商）
	 */
	@Override
	public Response queryNoticeSupplier(ElsNoticeNPSVO record) {
		try {
			PageListVO pageListVO = new PageListVO();
			int count=elsNoticeManageMapper.queryNoticeSupplierCount(record);
			List<ElsNoticeNPSVO> list=elsNoticeManageMapper.queryNoticeSupplier(record);
			// A request whose fbk3 is "N" reads without consuming; null or any other value lowers
			// the counter on every listed row, and the returned rows show the lowered value.
			if(record.getFbk3()==null || !record.getFbk3().equals("N")){
				for(ElsNoticeNPSVO vo:list){
					Integer i=0;
					if(StringUtils.isNotEmpty(vo.getFbk2())){
						i=Integer.valueOf(vo.getFbk2());
					}
					if(i>0){
						vo.setFbk2(String.valueOf(i-1));
					}
					elsNoticeManageMapper.updateBaseNotice(vo);
				}
			}
			
			pageListVO.setRows(list);
			pageListVO.setTotal(count);
			pageListVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
			return Response.ok(pageListVO).build();
		}catch(Exception e){
			logger.error(e.getMessage());
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "查询公告信息记录失败!");
		}
	}
	
	public String getElsAccount(){
		// Reads the login from the session of the request held by ContextFilter; a missing account
		// gives null, otherwise "account_username".
		HttpServletRequest request = ContextFilter.context.get();
		String elsAccount = (String)request.getSession().getAttribute("elsAccount");
		String username = (String)request.getSession().getAttribute("username");
		if(StringUtils.isEmpty(elsAccount)){
			return null;
		}
		return elsAccount + "_"+username;
	}

	/**
	 * @Description 查询单个公告
	 */
	@Override
	public Response queryNoticeOne(ElsNoticeNPSVO record) {
		try {
			String elsAccount=record.getElsAccount();
			String noticeNumber=record.getNoticeNumber();
			String sessionElsAccount=this.getElsAccount();
			// The session value is only a login check; the lookup itself uses the account sent in
			// the record.
			if(sessionElsAccount=="" || sessionElsAccount==null){
				return getErrorResponse(ResponseCodeEnum.NO_LOGIN.getValue(), "未查询到当前登录帐号!");
			}
			if(noticeNumber=="" || noticeNumber==null){
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),"未获取到选中的公告信息!");
			}
			record.setElsAccount(elsAccount);
			record.setNoticeNumber(noticeNumber);
			List<ElsNoticeNPSVO> noticeList=elsNoticeManageMapper.queryNoticeOne(record);
			if(noticeList.size()<=0){
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),"未查到到对应的公告信息！");
			}
			// The whole matching list is returned, not a single object.
			return Response.ok(noticeList).build();
		}catch(Exception e){
			logger.error(e.getMessage());
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "查询公告信息记录失败!");
		}
	}

	
	/**
	 * @Description 供应商查询单个公告
	 */
	@Override
	public Response queryNoticeSupplierOne(ElsNoticeNPSVO record) {
		try {
			String elsAccount=record.getElsAccount();
			String noticeNumber=record.getNoticeNumber();
			String sessionElsAccount = this.getElsAccount();
			if(sessionElsAccount=="" || sessionElsAccount==null){
				return getErrorResponse(ResponseCodeEnum.NO_LOGIN.getValue(), "未查询到当前登录帐号!");
			}
			if(noticeNumber=="" || noticeNumber==null){
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),"未获取到选中的公告信息!");
			}
			record.setElsAccount(elsAccount);
			record.setNoticeNumber(noticeNumber);
			List<ElsNoticeNPSVO> noticeList=elsNoticeManageMapper.queryNoticeSupplierOne(record);
			if(noticeList.size()<=0){
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),"未查到到对应的公告信息！");
			}
			return Response.ok(noticeList).build();
		}catch(Exception e){
			logger.error(e.getMessage());
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "查询公告信息记录失败!");
		}
	}
	/**
	 * @Description 获取唯一公告
	 */
	public String getNoticeNumber(String elsNumber) throws Exception{
		// Builds an eight-digit counter plus the account: no existing number gives "10000000" +
		// account, and a maximum of "10000005ACC" for account ACC gives "10000006ACC".
		String rebate="";
		String sss="10000000";
		String s="";
		String cNumber=elsNumber;
		rebate=elsNoticeManageMapper.getMaxNoticeNumber(cNumber);
		if (rebate!=null && rebate!=""){
			// The first eight characters of the current maximum are read as the counter.
			sss=rebate.substring(0,8);
			int i=Integer.valueOf(sss)+1;
			sss=String.valueOf(i);
			s=sss;
			rebate=s+cNumber;
		}else{
			rebate=sss+cNumber;
		}			
		return rebate;
	}
}
