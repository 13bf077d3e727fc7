/*
 * Saves one template for the platform account "100000" and one for a fresh account, both under the
 * same new type. It checks listing, reading and lookup by type, and that once the account's own
 * template is deleted the type lookup falls back to the platform's. The platform template is
 * deleted at the end.
 */
package com.selbelor.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.selbelor.service.PrintTemplateService;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.PrintTemplateVO;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@org.springframework.test.context.web.WebAppConfiguration
public class PrintTemplateServiceTest {

	@Autowired
	private PrintTemplateService printTemplateService;

	@Test
	public void templatesAreSavedListedReadDeletedAndThePlatformOneIsTheFallback() {
		String els = "pt" + System.nanoTime() % 100000000;
		String type = "type" + els;
		printTemplateService.savePrintTemplate(template("100000", "P" + els, type, "platform"));
		printTemplateService.savePrintTemplate(template(els, "T1", type, "own"));
		PrintTemplateVO query = new PrintTemplateVO();
		query.setElsAccount(els);
		// The query by account counts only the account's own template, not the platform one.
		assertEquals(1, ((PageListVO) printTemplateService.queryPrintTemplate(query).getEntity()).getTotal());
		assertEquals("own", ((PrintTemplateVO) printTemplateService.readPrintTemplate(template(els, "T1", null, null)).getEntity()).getTemplateContent());
		// By type, the account's own template wins over the platform's.
		assertEquals("own", byType(els, type));

		printTemplateService.delPrintTemplate(template(els, "T1", null, null));
		assertEquals(0, ((PageListVO) printTemplateService.queryPrintTemplate(query).getEntity()).getTotal());
		assertEquals("platform", byType(els, type));
		// Removes the platform row so that runs do not accumulate platform templates.
		printTemplateService.delPrintTemplate(template("100000", "P" + els, null, null));
	}

	private String byType(String els, String type) {
		return ((PrintTemplateVO) printTemplateService.getPrintTemplateByType(template(els, null, type, null)).getEntity()).getTemplateContent();
	}

	/**
	 * Fields passed as null are ones the call does not need; read and delete use only the account
	 * and template number.
	 */
	private static PrintTemplateVO template(String els, String number, String type, String content) {
		PrintTemplateVO vo = new PrintTemplateVO();
		vo.setElsAccount(els);
		vo.setTemplateNumber(number);
		vo.setTemplateType(type);
		vo.setTemplateContent(content);
		return vo;
	}
}
