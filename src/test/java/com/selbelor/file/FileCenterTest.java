/*
 * Drives the file-centre service as a logged-in user of a fresh account. The first test covers
 * numbering of saved files, new versions and their history, rollback, lookup by number and
 * version, and delete. The second shares a file with a partner account and checks the messages,
 * the allocations in force, expiry and the allocation history. Login must come before any service
 * call, because it puts the account, sub-account 1001 and company short name into the session.
 * Friendship rows are inserted straight into the database with JdbcTemplate before sharing.
 */
package com.selbelor.file;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;
import javax.ws.rs.core.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.TestHelper;
import com.selbelor.service.ElsFileCenterService;
import com.selbelor.vo.ElsFileAllocationVO;
import com.selbelor.vo.ElsFileCenterHisVO;
import com.selbelor.vo.ElsFileCenterVO;
import com.selbelor.vo.PageListVO;

/** The file centre service of the web application's context, called in a logged-in user's request. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class FileCenterTest {

	@Autowired
	private ElsFileCenterService service;

	@Autowired
	private DataSource masterDataSource;

	/**
	 * The account is 81 followed by at most seven digits of the nanosecond clock, so every test
	 * instance gets its own account.
	 */
	private final String els = "81" + System.nanoTime() % 10000000;

	private void login(String elsAccount) {
		TestHelper.login(elsAccount, "1001").getSession().setAttribute("companyShortName", "File Test Co.");
	}

	/**
	 * Builds a file record of the test account. A null number or version is left for the service
	 * to fill.
	 */
	private ElsFileCenterVO file(String fileNumber, String version, String path) {
		ElsFileCenterVO vo = new ElsFileCenterVO();
		vo.setElsAccount(els);
		vo.setFileNumber(fileNumber);
		vo.setVersionNumber(version);
		vo.setFileName("spec.bin");
		vo.setFilePath(path);
		return vo;
	}

	private static List<?> rows(Response response) {
		return ((PageListVO) response.getEntity()).getRows();
	}

	/**
	 * Saves a new file with no number, so the service assigns the next number for the account.
	 */
	private ElsFileCenterVO saved() {
		return (ElsFileCenterVO) service.saveFile2Center(file(null, "1", "upload/1/spec.bin")).getEntity();
	}

	@Test
	public void savedFileGetsNewVersionRollsBackAndIsDeleted() {
		login(els);
		String number = saved().getFileNumber();
		// A fresh account's numbering starts at 10000000 and rises by one with each save.
		assertEquals("10000000", number);
		assertEquals("10000001", saved().getFileNumber());

		// The service picks the new version number, so it is read from the answer and reused
		// below.
		String v2 = ((ElsFileCenterVO) service.updateFileVersion(file(number, "1", "ftp://127.0.0.1/SRM/x/spec.bin")).getEntity()).getVersionNumber();
		ElsFileCenterHisVO his = new ElsFileCenterHisVO();
		his.setElsAccount(els);
		his.setFileNumber(number);
		// History holds both version 1 and the new version.
		assertEquals(2, rows(service.findFileHisList(his)).size());

		// Rolling back to version 1 puts that version and its local path back on the current
		// record.
		service.fileVersionRollback(file(number, "1", "upload/1/spec.bin"));
		ElsFileCenterVO current = (ElsFileCenterVO) rows(service.findFileList(file(number, null, null))).get(0);
		assertEquals("1", current.getVersionNumber());
		assertEquals("upload/1/spec.bin", current.getFilePath());

		// Several number_version pairs separated by semicolons are looked up at once. For example,
		// 10000000_1;10000000_2 finds both versions.
		his.setFileNumber(number + "_1;" + number + "_" + v2);
		assertEquals(2, rows(service.findFileByNumberAndVersion(his)).size());

		// Deleting the first file leaves only the second one listed and also clears the first
		// file's history.
		service.deleteFile4Center(file(number, null, null));
		assertEquals(1, rows(service.findFileList(file(null, null, null))).size());
		his.setFileNumber(number);
		assertEquals(0, rows(service.findFileHisList(his)).size());
	}

	@Test
	public void sharedFileMessagesEachPartnerSubAccountUntilExpired() throws Exception {
		JdbcTemplate db = new JdbcTemplate(masterDataSource);
		String partner = els + "9";
		// Inserts three friendship rows: our 1001 befriends the partner, and the partner's
		// sub-accounts 1001 and 1002 each befriend our 1001.
		for (String[] f : new String[][] { { els, "1001", partner }, { partner, "1001", els }, { partner, "1002", els } }) {
			db.update("INSERT INTO ESSFRIENDS_RELATIONSHIP (elsAccount, elsSubAccount, friendElsAccount, friendElsSubAccount, addDateTime)"
					+ " VALUES (?, ?, ?, '1001', NOW())", (Object[]) f);
		}
		login(els);
		ElsFileCenterVO file = saved();
		ElsFileAllocationVO share = new ElsFileAllocationVO();
		share.setElsAccount(els);
		share.setElsFileList(Arrays.asList(file));
		ElsFileAllocationVO material = new ElsFileAllocationVO();
		material.setObjectKeyWord1("MAT-1");
		share.setMaterialList(Arrays.asList(material));
		share.setPublicWay("0");
		service.saveFileAllocation(share);

		String messages = "SELECT COUNT(*) FROM els_msg WHERE elsAccount = ? AND toElsAccount = ? AND module = 'file' AND businessID = ?";
		// Messages arrive off the calling thread, so this polls up to 50 times at 100 ms (about
		// five seconds). The business id is fileNumber_version, for example 10000000_1.
		for (int i = 0; i < 50 && db.queryForObject(messages, Integer.class, els, partner, file.getFileNumber() + "_1") < 2; i++) {
			Thread.sleep(100);
		}
		// Two messages means one for each partner sub-account that has our 1001 as a friend.
		assertEquals(2, (int) db.queryForObject(messages, Integer.class, els, partner, file.getFileNumber() + "_1"));

		ElsFileAllocationVO query = new ElsFileAllocationVO();
		query.setElsAccount(els);
		query.setObjectKeyWord1(partner);
		List<?> inForce = rows(service.checkAndGetData(query));
		assertEquals(1, inForce.size());
		ElsFileAllocationVO row = (ElsFileAllocationVO) inForce.get(0);

		ElsFileAllocationVO selected = new ElsFileAllocationVO();
		selected.setObjectKeyWord1(partner);
		share.setPartnerList(Arrays.asList(selected));
		share.setMaterialList(Arrays.<ElsFileAllocationVO>asList());
		share.setPublicWay("2");
		// Sharing the same file again, with publicWay 2 and the partner named explicitly, still
		// leaves a single allocation in force.
		service.saveFileAllocation(share);
		assertEquals(1, rows(service.checkAndGetData(query)).size());

		// The expiry date is set one day (86400000 ms) in the past.
		row.setExpiryDate(new java.util.Date(System.currentTimeMillis() - 86400000L));
		service.updateFileAllocation(row);
		assertEquals(0, rows(service.checkAndGetData(query)).size());
		service.deleteFileAllocation(row);
		query.setObjectKeyWord1(null);
		// With the partner filter cleared, three allocation rows are listed and three history rows
		// exist.
		assertEquals(3, rows(service.findFileListAllocation(query)).size());
		assertEquals(3, rows(service.findFileListAllocationHis(query)).size());
	}
}
