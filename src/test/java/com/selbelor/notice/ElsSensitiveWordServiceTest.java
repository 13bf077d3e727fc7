/*
 * Runs one sensitive word through ElsSensitiveWordService for a fresh account. Saving without an
 * id adds the word and fills wordId and createUser from the logged-in sub-account. Saving again
 * with that id replaces the word, so the count stays at one. After deletion, a read returns a null
 * entity.
 */
package com.selbelor.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.service.ElsSensitiveWordService;
import com.selbelor.vo.ElsSensitiveWordVO;
import com.selbelor.vo.PageListVO;

/** The sensitive-word dictionary: saved, listed, read, changed, deleted. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public class ElsSensitiveWordServiceTest {

	@Autowired
	private ElsSensitiveWordService elsSensitiveWordService;

	@Test
	public void wordIsSavedListedReadAndDeleted() {
		String account = NoticeSession.account("68");
		NoticeSession.login(account, "1001");
		ElsSensitiveWordVO word = new ElsSensitiveWordVO();
		word.setElsAccount(account);
		word.setSensitiveWord("kickback");
		// save writes the new id back into word, so the same object can be saved again as an
		// update.
		elsSensitiveWordService.saveElsSensitiveWord(word);
		assertNotNull(word.getWordId());
		// createUser comes from the session set by NoticeSession.login, not from the object.
		assertEquals("1001", word.getCreateUser());

		ElsSensitiveWordVO query = new ElsSensitiveWordVO();
		query.setElsAccount(account);
		assertEquals(1, ((PageListVO) elsSensitiveWordService.queryElsSensitiveWord(query).getEntity()).getTotal());

		word.setSensitiveWord("bribe");
		elsSensitiveWordService.saveElsSensitiveWord(word); // with its id: replaced, not added
		ElsSensitiveWordVO key = new ElsSensitiveWordVO();
		key.setWordId(word.getWordId());
		key.setElsAccount(account);
		assertEquals("bribe", ((ElsSensitiveWordVO) elsSensitiveWordService.readElsSensitiveWord(key).getEntity()).getSensitiveWord());
		// Still one row, because the word was replaced in place.
		assertEquals(1, ((PageListVO) elsSensitiveWordService.queryElsSensitiveWord(query).getEntity()).getTotal());

		elsSensitiveWordService.delElsSensitiveWord(key);
		// A deleted word reads as a null entity, not an exception.
		assertNull(elsSensitiveWordService.readElsSensitiveWord(key).getEntity());
	}
}
