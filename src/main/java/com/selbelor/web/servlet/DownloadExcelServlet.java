/*
 * Exports JSON rows sent by the client as an .xls download. It gets the column layout from
 * TableColumnService for the given accounts and table code and drops hidden columns. It then
 * passes parallel arrays of header names and field codes to ExportExcel, which writes straight to
 * the response.
 */
package com.selbelor.web.servlet;

import com.alibaba.fastjson.JSONArray;
import com.selbelor.service.TableColumnService;
import com.selbelor.util.excel.ExportExcel;
import com.selbelor.vo.TableColumnVO;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@WebServlet("/servlet/downloadExcelServlet")
public class DownloadExcelServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	/**
	 * Set once in init from the Spring context and shared by all requests.
	 */
	private TableColumnService tableColumnService;
	

	@Override
	public void init(ServletConfig config) throws ServletException {
		WebApplicationContext springContext = WebApplicationContextUtils.getRequiredWebApplicationContext(config.getServletContext()); 
		// The bean is looked up by name; getRequiredWebApplicationContext throws if no root Spring
		// context is registered.
		tableColumnService = (TableColumnService) springContext.getBean("tableColumnServiceImpl");
	}

	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		// fileName is used twice: in the attachment header, as its GB2312 bytes read back as
		// ISO-8859-1 so each byte passes through unchanged, and as the first argument to
		// exportExcel.
		String fileName = request.getParameter("fileName");
		//设置响应头部：  
        response.setContentType("application/vnd.ms-excel");  
        //设置导出的文件的名字：  
        response.setHeader("Content-disposition", "attachment; filename="+new String(fileName.getBytes("gb2312"), "ISO-8859-1")+".xls");   
        
        String tableCode = request.getParameter("tableCode");
        String elsAccount = request.getParameter("elsAccount");
        String elsSubAccount = request.getParameter("elsSubAccount");
        String toElsAccount = request.getParameter("toElsAccount");
        String data = request.getParameter("data");
        // data holds the row objects; their keys are matched against the column codes below.
        JSONArray jsonArray = JSONArray.parseArray(data);
        
        List<TableColumnVO> lstData = tableColumnService.getCurrentColumn(elsAccount, elsSubAccount, toElsAccount, tableCode);
        // Removing item i shifts later items left, so i-- checks the same index again, e.g. hidden
        // columns at 0 and 1 are both removed.
        for(int i =0 ;i < lstData.size();i++) {
        	TableColumnVO tableColumnVO = lstData.get(i);
        	if("Y".equals(tableColumnVO.getIsHidden())) {
        		lstData.remove(i);
        		i--;
        	}
        }
        // headers[i] is the display name and fieldNames[i] is the key read from each JSON row, so
        // both keep the service's column order.
        String[] headers = new String[lstData.size()];  
        String[] fieldNames = new String[lstData.size()];  
        for(int i = 0;i < lstData.size() ; i++) {
        	TableColumnVO tableColumnVO = lstData.get(i);
        	headers[i] = tableColumnVO.getColumnName();
        	fieldNames[i] = tableColumnVO.getColumnCode();
        	
        }
        OutputStream outStream = response.getOutputStream();  
        ExportExcel ex = new ExportExcel<>(); 
		ex.exportExcel(fileName, headers, fieldNames, jsonArray, outStream);  
	
        outStream.close();  
	}

	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

}
