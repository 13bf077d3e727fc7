/*
 * Copies the current sub-account's parameters into its HTTP session. The account and sub-account
 * already stored in the session pick the rows, and each row becomes a session attribute named by
 * its parameter id.
 */
package com.selbelor.service.impl;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.selbelor.dao.ElsSubaccountParamMapper;
import com.selbelor.service.ElsParamService;
import com.selbelor.vo.ElsSubaccountParamVO;
import com.selbelor.web.filter.ContextFilter;

@Service
public class ElsParamServiceImpl implements ElsParamService {

	@Autowired
	private ElsSubaccountParamMapper elsSubaccountParamMapper;

	@Override
	public void setSessionParam() {
		// The session must already hold elsAccount and elsSubAccount; both are cast to String and
		// used as the query.
		HttpSession session = ContextFilter.context.get().getSession();
		ElsSubaccountParamVO query = new ElsSubaccountParamVO();
		query.setElsAccount((String) session.getAttribute("elsAccount"));
		query.setElsSubAccount((String) session.getAttribute("elsSubAccount"));
		List<ElsSubaccountParamVO> params = elsSubaccountParamMapper.getParams(query);
		for (ElsSubaccountParamVO param : params) {
			// Rows with the same paramId overwrite one another in list order, so the last one read
			// wins.
			session.setAttribute(param.getParamId(), param.getParamValue());
		}
	}
}
