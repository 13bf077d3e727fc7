/*
 * Exercises AlibabaWebServiceImpl against the gateway set in the alibaba.* settings. It fetches an
 * access token, uploads an attachment, then registers a supplier record as an account and checks
 * the rows written. Registering the same supplier a second time must return the same account.
 */
package com.selbelor.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSON;
import com.alibaba.openapi.sdk.cbusdk.param.AlibabaCaiGouGetSupplierResult;
import com.alibaba.openapi.sdk.cbusdk.param.AlibabacgattachupParam;
import com.selbelor.openapi.vo.AlibabaMsgVO;
import com.selbelor.service.impl.AlibabaWebServiceImpl;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.vo.EnterpriseVO;

/** 1688 (gateway stand-in of the settings alibaba.*): a token by the refresh token, an upload through the SDK, a supplier becomes an account. */
public class AlibabaWebServiceTest extends OpenApiTestBase {

	@Autowired
	AlibabaWebServiceImpl alibabaWebService;

	@Test
	public void registersA1688SupplierAsAnAccount() {
		AlibabaMsgVO token = alibabaWebService.invokeGetAccessToken();
		// Code 1 means success; otherwise the gateway's message becomes the failure text.
		assertEquals(token.getMsg(), Integer.valueOf(1), token.getCode());
		AlibabacgattachupParam file = new AlibabacgattachupParam();
		file.setName("spec" + els + ".txt");
		file.setFileBytes("1688".getBytes(StandardCharsets.UTF_8));
		// getAccessToken for 100000 supplies the token the upload needs, and a positive result
		// counts as uploaded.
		assertTrue(alibabaWebService.uploadAttachement(alibabaWebService.getAccessToken("100000"), file) > 0);

		// nanoTime makes the company name unique, so the fullName lookup below finds only this
		// account.
		String name = "开放接口供应商" + els + System.nanoTime();
		AlibabaCaiGouGetSupplierResult supplier = JSON.parseObject("{\"supplier\":{\"companyInfo\":{\"icrInfo\":{\"name\":\"" + name
				+ "\",\"businessScope\":\"电子\"}},\"contactInfo\":{\"contactAddress\":\"广东省-深圳市-南山区1号\",\"contact\":\"李" + els
				+ "\",\"mobile\":\"13800" + els + "\",\"email\":\"s@" + els + ".example\"}}}", AlibabaCaiGouGetSupplierResult.class);
		EnterpriseVO enterprise = alibabaWebService.registerSupplier("619000", "b2b-" + els, supplier, false);
		String account = enterprise.getElsAccount();
		// The city is taken from the second dash-separated part of the contact address and stored
		// as 440300_ followed by the city name.
		assertEquals("440300_深圳市", jdbc.queryForObject("select city from els_enterprise_info where elsAccount = ? and fullName = ?", String.class, account, name));
		// Only the MD5 of the generated password is stored; the plain password comes back in the
		// EnterpriseVO.
		assertEquals(EncryptUtil.md5(enterprise.getNoEncryptPassword()), jdbc.queryForObject(
				"select elsSubAccountPassword from els_subaccount_info where elsAccount = ? and elsSubAccount = '1001'", String.class, account));
		assertEquals(1, jdbc.queryForObject("select count(*) from els_account where elsAccount = ?", Integer.class, account).intValue());
		// Registering the same supplier again returns the existing account instead of creating a
		// new one.
		assertEquals(account, alibabaWebService.registerSupplier("619000", "b2b-" + els, supplier, false).getElsAccount());
	}
}
