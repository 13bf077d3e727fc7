/*
 * Exposes create, query, read and delete of print templates as JAX-RS responses backed by
 * PrintTemplateMapper, with save and delete each in a transaction. Lookup by type first searches
 * the caller's account and then retries under account "100000", returning the first match either
 * way.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.PrintTemplateMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.PrintTemplateService;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.PrintTemplateVO;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PrintTemplateServiceImpl extends BaseServiceImpl implements PrintTemplateService {
    private static final Logger logger = LoggerFactory.getLogger(PrintTemplateServiceImpl.class);

    @Autowired
    private PrintTemplateMapper printTemplateMapper;

    @Override
    @Transactional
    public Response savePrintTemplate(PrintTemplateVO record){
        printTemplateMapper.replace(record);
        // Echoes the submitted record, not a re-read of the stored row.
        return Response.ok(record).build();
    }


    @Override
    public Response queryPrintTemplate(PrintTemplateVO record){

        PageListVO pageListVO = new PageListVO();

        int total = printTemplateMapper.count(record);
        List<PrintTemplateVO> lstVO;
        // The list query is skipped when the count is zero, yielding an empty page.
        if (total > 0)
            lstVO = printTemplateMapper.list(record);
        else
            lstVO = new ArrayList<PrintTemplateVO>();
        pageListVO.setRows(lstVO);
        pageListVO.setTotal(total);
        return Response.ok(pageListVO).build();
    }

    @Override
    public Response readPrintTemplate(PrintTemplateVO record){
        // The incoming record serves only as the lookup key and is replaced by the mapper's
        // result.
        record = getPrintTemplate(record);
        return Response.ok(record).build();
    }

    private PrintTemplateVO getPrintTemplate(PrintTemplateVO record){
        record = printTemplateMapper.read(record);
        return record;
    }

    @Override
    @Transactional
    public Response delPrintTemplate(PrintTemplateVO record){
        printTemplateMapper.delete(record);
        return Response.ok(record).build();
    }

    @Override
    public Response getPrintTemplateByType(PrintTemplateVO record) {
        List<PrintTemplateVO> lstTemplate = printTemplateMapper.list(record);
        // Only the first row is used; which one comes first depends on the mapper's query.
        if (lstTemplate.size() > 0)
            return Response.ok(lstTemplate.get(0)).build();
        else{
            // Overwrites elsAccount on the caller's record, so the caller sees the changed account
            // afterwards.
            record.setElsAccount("100000");
            lstTemplate = printTemplateMapper.list(record);
            if (lstTemplate.size() > 0)
                return Response.ok(lstTemplate.get(0)).build();
            else
                return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), "打印模板不存在");

        }
    }
}
