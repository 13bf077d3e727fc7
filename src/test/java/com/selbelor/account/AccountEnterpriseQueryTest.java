/*
 * Checks the account service's enterprise lookups: two registered enterprises are linked as parent
 * and child through the mapper, then the cache, keyword search, child and parent lists, addresses
 * and logo path are asserted. The order matters: the link is written before the lookups, and the
 * cache key is deleted before the logo checks so that the first call reads the database.
 */
package com.selbelor.account;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.PageListVO;

public class AccountEnterpriseQueryTest extends AccountTestSupport {

	@Autowired
	private AccountMapper accountMapper;

	@Test
	public void enterprisesAreFoundCachedByKeywordAndAsChildren() throws Exception {
		String parent = register("purchase", "Admin123");
		String child = register("sale", "Admin123");
		EnterpriseVO link = new EnterpriseVO();
		link.setElsAccount(child);
		link.setParentElsAccount(parent);
		// A selective update writes only the non-null parentElsAccount, so the child's other
		// columns stay as registered.
		accountMapper.updateByPrimaryKeySelective(link);

		EnterpriseVO info = accountService.findEnterpriseInfo(child);
		// findEnterpriseInfo leaves the enterprise in Redis under key_enterprise# plus the
		// account, and this line reads it from there directly.
		assertEquals(info.getFullName(), new RedisClusterDao().get("key_enterprise#" + child, EnterpriseVO.class).getFullName());

		EnterpriseVO keyword = new EnterpriseVO();
		keyword.setFullName(info.getFullName());
		PageListVO found = (PageListVO) accountService.findEnterpriseByKeyword(keyword).getEntity();
		// The full name carries the nanoTime from register, so exactly one enterprise matches.
		assertEquals(1, found.getTotal());

		PageListVO children = (PageListVO) accountService.findAllChildEnterprise(parent).getEntity();
		assertEquals(child, ((EnterpriseVO) children.getRows().get(0)).getElsAccount());
		assertEquals(Arrays.asList(parent), accountService.getAllParentElsAccount(child));

		@SuppressWarnings("unchecked")
		List<EnterpriseVO> addresses = (List<EnterpriseVO>) accountService.findEnterpriseAddress(new ArrayList<String>(Arrays.asList(parent, child))).getEntity();
		assertEquals(2, addresses.size());

		// the logo carries the file system path also when the enterprise comes from the cache
		EnterpriseVO logo = new EnterpriseVO();
		logo.setElsAccount(parent);
		logo.setLogo("logo/p.png");
		accountMapper.updateByPrimaryKeySelective(logo);
		new RedisClusterDao().del("key_enterprise#" + parent);
		// The first call finds no cache entry and the second can be served from the cache; both
		// must give the same path, which with / as separator is /tmp/selbelor/files//logo/p.png.
		for (int call = 0; call < 2; call++) {
			assertEquals("/tmp/selbelor/files/" + File.separator + "logo/p.png",
					((EnterpriseVO) accountService.findEnterpriseInfoByElsAccount(parent).getEntity()).getLogo());
		}
	}
}
