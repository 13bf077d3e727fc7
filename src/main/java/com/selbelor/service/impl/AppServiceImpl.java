/*
 * Backs the application list: queries, adds, updates and removes application records through
 * AppMapper, and keeps route records in AppRouteMapper in step. Results are wrapped in a
 * PageListVO whose message and status code report success or failure, while the HTTP response
 * itself is always ok.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.AppMapper;
import com.selbelor.dao.AppRouteMapper;
import com.selbelor.service.AppService;
import com.selbelor.vo.AppRouteVO;
import com.selbelor.vo.AppVO;
import com.selbelor.vo.PageListVO;

import java.util.List;

import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 应用列表服务
 *
 */
@Service
public class AppServiceImpl extends BaseServiceImpl implements AppService {

	@Autowired
	private AppMapper appMapper;
	
	@Autowired
	private AppRouteMapper appRouteMapper;

	/**
	 * 查询应用
	 */
	@Override
	public Response queryApp(AppVO record) {
		List<AppVO> lstApp = appMapper.queryApp(record);
		PageListVO pageListVO = new PageListVO();
		pageListVO.setRows(lstApp);
		// The total comes from a separate count query rather than from the size of the returned
		// list.
		pageListVO.setTotal(appMapper.queryAppByNumberCount(record));
		return Response.ok(pageListVO).build();
	}

	/**
	 * 添加应用
	 */
	@Override
	public Response addApp(AppVO record) {
		int addStatus = appMapper.addApp(record);
		PageListVO pageListVO = new PageListVO();
		// Exactly one inserted row counts as success.
		if(addStatus == 1) {
			pageListVO.setMessage("添加成功");
			pageListVO.setStatusCode("200");
		}else {
			pageListVO.setMessage("添加失败");
			pageListVO.setStatusCode("400");
		}
		return Response.ok(pageListVO).build();
	}

	/**
	 * 删除应用
	 */
	@Override
	public Response removeApp(List<AppVO> appVOs) {
		// Sums deleted app rows over all ids and also deletes each app's routes. Success means at
		// least one app row went, with the count in fbk1; 3 ids of which 2 exist give "2".
		int removeStatus = 0;
		for(AppVO app:appVOs) {
			removeStatus += appMapper.removeApp(app.getAppId());
			appRouteMapper.removeAppRoute(app.getAppId());
		}
		PageListVO pageListVO = new PageListVO();
		if(removeStatus >= 1) {
			pageListVO.setMessage("删除成功");
			pageListVO.setStatusCode("200");
			pageListVO.setFbk1(removeStatus+"");
		}else {
			pageListVO.setMessage("删除失败");
			pageListVO.setStatusCode("400");
		}
		return Response.ok(pageListVO).build();
	}

	/**
	 * 根据应用号查询应用
	 */
	@Override
	public Response queryAppByAppId(Integer appId) {
		AppVO appVO = appMapper.queryAppByAppId(appId);
		return getOkResponse(appVO);
	}

	/**
	 * 更新修改应用
	 */
	@Override
	public Response updateApp(AppVO record) {
		int updateStatus = appMapper.updateApp(record);
		PageListVO pageListVO = new PageListVO();
		// Zero updated rows reports -100 rather than the 400 used by add and remove.
		if(updateStatus <= 0 ) {
			pageListVO.setMessage("修改失败");
			pageListVO.setStatusCode("-100");
		}else {
			pageListVO.setMessage("修改成功");
			pageListVO.setStatusCode("200");
		}
		return Response.ok(pageListVO).build();
	}

	/**
	 * 查询未路由应用
	 */
	@Override
	public Response queryNoRouteApp(AppVO record) {
		List<AppVO> appVOList = appMapper.queryNoRouteApp(record);
		PageListVO pageListVO = new PageListVO();
		pageListVO.setRows(appVOList);
		pageListVO.setTotal(appMapper.queryNoRouteAppCount(record));
		return Response.ok(pageListVO).build();
	}

	/**
	 * 路由应用
	 */
	@Transactional
	@Override
	public Response addRouteApp(List<AppVO> appVOs) {
		// Every selected app is routed to the first element's app code as its forward URL, and all
		// inserts share one transaction. An empty list throws before anything is inserted.
		String forwardUrl = appVOs.get(0).getAppCode();	
		for(AppVO appVO:appVOs) {
			AppRouteVO appRouteVO = new AppRouteVO();
			appRouteVO.setAppId(appVO.getAppId());
			appRouteVO.setForwardUrl(forwardUrl);
			appRouteMapper.insertAppRoute(appRouteVO);
		}
		return getOkResponse();
	}
}
