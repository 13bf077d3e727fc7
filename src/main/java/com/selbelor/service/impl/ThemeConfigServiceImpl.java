/*
 * Stores, lists, reads and deletes theme configuration records through ThemeConfigMapper, and
 * wraps every result in a JAX-RS 200 OK Response. Writes go through replace and delete inside
 * transactions. Queries pair a count with a list for paging. getTheme picks the theme to show by
 * trying the caller's own record before a fallback record.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.ThemeConfigMapper;
import com.selbelor.service.ThemeConfigService;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.ThemeConfigVO;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ThemeConfigServiceImpl extends BaseServiceImpl implements
		ThemeConfigService {

	private static final Logger logger = LoggerFactory.getLogger(ThemeConfigServiceImpl.class);
	
	@Autowired
	private ThemeConfigMapper themeConfigMapper;
	
	@Transactional
	@Override
	public Response saveThemeConfig(ThemeConfigVO record) {
		// The response echoes the input record, not a value read back from the database.
		themeConfigMapper.replace(record);
		return Response.ok(record).build();
    }

    @Override
	public Response queryThemeConfig(ThemeConfigVO record) {
		PageListVO pageListVO = new PageListVO();
		// The count runs first and the list query is skipped when it is zero, so an empty page
		// carries an empty list with total 0, never null.
		int total = themeConfigMapper.count(record);
		List<ThemeConfigVO> lstVO ;
		if(total > 0){
			lstVO = themeConfigMapper.list(record);
		}else{
			lstVO = new ArrayList<ThemeConfigVO>();
		}
		pageListVO.setRows(lstVO);
		pageListVO.setTotal(total);
		return Response.ok(pageListVO).build();
    }
	
	@Override
	public Response readThemeConfig(ThemeConfigVO record) {
		record = getThemeConfig(record);
		return Response.ok(record).build();
	}
	
	private ThemeConfigVO getThemeConfig(ThemeConfigVO record){
		record = themeConfigMapper.read(record);
		return record;
	}

	@Transactional
	@Override
	public Response delThemeConfig(ThemeConfigVO record) {
		themeConfigMapper.delete(record);
		return Response.ok(record).build();
	}
	
	/**
	 * 1.查询账户或员工主题背景配置信息
	 * 2.如果<1>为空,则查询公司主题背景配置信息
	  * @param elsAccount 帐户名
	  * @param elsSubAccount 子帐户名
	  * @param backgroudType 系统模块类别 fornt plate 要区分开
	 * @return Response
	 */
	@Override
	public Response getTheme(String elsAccount, String elsSubAccount, String backgroudType) {
		ThemeConfigVO themeConfigVO =new ThemeConfigVO();
	    themeConfigVO.setElsAccount(elsAccount);
	    themeConfigVO.setElsSubAccount(elsSubAccount);
	    themeConfigVO.setThemeType(1); 
	    themeConfigVO.setBackgroudType(backgroudType);
	    // The first lookup is the caller's own record with theme type 1; a null result moves on to
	    // the fallback below.
	    themeConfigVO =themeConfigMapper.read(themeConfigVO);
		if(themeConfigVO==null){
			themeConfigVO =new ThemeConfigVO();
		    themeConfigVO.setElsAccount(elsAccount);
		    // The fallback keeps the account and background type but switches to sub-account
		    // "1001" and theme type 0.
		    themeConfigVO.setElsSubAccount("1001");
		    themeConfigVO.setThemeType(0); 
		    themeConfigVO.setBackgroudType(backgroudType);
		    themeConfigVO = themeConfigMapper.read(themeConfigVO);
		}
		// When neither lookup finds a record, the response carries an empty ThemeConfigVO instead
		// of null, so callers always get an entity.
		if(themeConfigVO==null){
			themeConfigVO =new ThemeConfigVO();
		}
		return Response.ok(themeConfigVO).build();
	}
	
	
}
