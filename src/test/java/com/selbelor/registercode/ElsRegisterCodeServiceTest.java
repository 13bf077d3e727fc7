/*
 * Exercises the register-code service of the Spring context on a fresh account per test, logged in
 * as 1002. The tests cover generating and listing codes, handing them out as a text file, claiming
 * and registering a code, and changing code statuses. generate creates n codes and returns the
 * account's whole list, so generate(0) serves only to read the list again.
 */
package com.selbelor.registercode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.activation.DataHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.util.StreamUtils;

import com.selbelor.TestHelper;
import com.selbelor.common.BaseVO;
import com.selbelor.service.ElsRegisterCodeService;
import com.selbelor.vo.ElsRegisterCodeVO;
import com.selbelor.vo.PageListVO;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@org.springframework.test.context.web.WebAppConfiguration
public class ElsRegisterCodeServiceTest {

	@Autowired
	private ElsRegisterCodeService elsRegisterCodeService;

	private String els;

	@Before
	public void login() {
		// The account is rc followed by up to eight digits of nanoTime modulo 100000000, without
		// padding.
		els = "rc" + System.nanoTime() % 100000000;
		TestHelper.login(els, "1002");
	}

	private List<?> generate(int n) throws Exception {
		ElsRegisterCodeVO vo = new ElsRegisterCodeVO();
		vo.setElsAccount(els);
		vo.setCreateEls(els);
		// The receiver is r plus the account, and it is the last field of every line in the
		// handed-out file.
		vo.setReceiveEls("r" + els);
		vo.setCompanyName("company");
		vo.setRegisterCodeNumber(n);
		elsRegisterCodeService.CreateRegisterCodeInfo(vo);
		ElsRegisterCodeVO query = new ElsRegisterCodeVO();
		query.setElsAccount(els);
		// The returned rows cover every code of the account, not only the n made by this call.
		return ((PageListVO) elsRegisterCodeService.queryRegisterCodeLists(query).getEntity()).getRows();
	}

	private static String read(DataHandler file) throws Exception {
		// Reads the file in the platform's default charset.
		return StreamUtils.copyToString(file.getInputStream(), java.nio.charset.Charset.defaultCharset());
	}

	private static String message(javax.ws.rs.core.Response response) {
		return ((BaseVO) response.getEntity()).getMessage();
	}

	@Test
	public void generatedCodesAreListedAndHandedOutAsLinesOfAFile() throws Exception {
		List<?> codes = generate(2);
		assertEquals(2, codes.size());
		String file = read(elsRegisterCodeService.ReceiveRegisterCodeInfo(els));
		for (Object row : codes) {
			ElsRegisterCodeVO code = (ElsRegisterCodeVO) row;
			// Every code is 16 characters long. Each file line is id, code, company and receiver
			// separated by |, ending in a newline.
			assertEquals(16, code.getRegisterCode().length());
			assertTrue(file.contains(code.getId() + "|" + code.getRegisterCode() + "|company|r" + els + "\n"));
		}
		// After the file has been taken, the first listed code shows status 1.
		assertEquals(Integer.valueOf(1), ((ElsRegisterCodeVO) generate(0).get(0)).getCodeStatus());
		DataHandler again = elsRegisterCodeService.ReceiveRegisterCodeInfo(els);
		// A second hand-out is empty, so codes already given out are not given out again.
		assertEquals("", read(again));
	}

	@Test
	public void aClaimedCodeIsRegisteredOnceAndThenShownAsRegistered() throws Exception {
		String code = ((ElsRegisterCodeVO) generate(1).get(0)).getRegisterCode();
		ElsRegisterCodeVO claim = new ElsRegisterCodeVO();
		claim.setRegisterCode(code);
		claim.setReceiveEls("r" + els);
		claim.setReceiveElsSubAccount("1001");
		// The first claim by receiver sub-account 1001 succeeds. The same claim repeated is
		// answered with a message naming 1001.
		assertEquals("激活码领取成功", message(elsRegisterCodeService.updateRegCodeReceiver(claim)));
		assertEquals("1001已领取激活码!", message(elsRegisterCodeService.updateRegCodeReceiver(claim)));

		// The status is true before the code is registered and false after. The code passed in the
		// second argument is the only input that matters here, since the first argument is null.
		assertTrue(elsRegisterCodeService.GetRegistCodeStatus(null, code));
		assertEquals("Register success!", message(elsRegisterCodeService.registerCodeToElsAccount(code, "n" + els)));
		assertFalse(elsRegisterCodeService.GetRegistCodeStatus(null, code));
		// Registering the same code to another account errors, and the lookup still shows the
		// first account as the registered one.
		assertEquals("Register error!", message(elsRegisterCodeService.registerCodeToElsAccount(code, "m" + els)));
		ElsRegisterCodeVO lookup = new ElsRegisterCodeVO();
		lookup.setRegisterCode(code);
		assertEquals("n" + els, ((ElsRegisterCodeVO) elsRegisterCodeService.queryEleAccountBylRegisterCode(lookup).getEntity()).getRegisterElsAccount());
	}

	@Test
	public void statusesOfListedCodesChangeButNotOfRegisteredOnes() throws Exception {
		ElsRegisterCodeVO code = (ElsRegisterCodeVO) generate(1).get(0);
		// Status 3 is written for the listed code and read back through the list.
		elsRegisterCodeService.updateRegisterCodeStatus(Arrays.asList(code), 3);
		assertEquals(Integer.valueOf(3), ((ElsRegisterCodeVO) generate(0).get(0)).getCodeStatus());
		// With codeStatus 2 set on the object passed, the service refuses the change and names the
		// code in its message.
		code.setCodeStatus(2);
		assertEquals("激活码【" + code.getRegisterCode() + "】已经注册无法改变状态", message(elsRegisterCodeService.updateRegisterCodeStatus(Arrays.asList(code), 0)));
	}
}
