/*
 * Runs against the full application context to check the persistence paths end to end: a log entry
 * written by the service is read back by the mapper, a service URL is stored, replaced and
 * removed, and a Redis key is set, read and deleted. Each test builds its key from
 * System.nanoTime, so rows left by earlier runs do not change the asserted counts.
 */
package com.selbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.dao.CommonMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.service.impl.BaseServiceImpl;
import com.selbelor.vo.SystemLogVO;

/** The web application's own Spring context, on MariaDB and Redis. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public class ApplicationContextTest {

	@Autowired
	private CommonMapper commonMapper;

	@Autowired
	private BaseServiceImpl baseServiceImpl;

	@Test
	public void systemLogIsWrittenAndQueriedThroughTheMapper() {
		// nanoTime modulo 100,000,000 keeps at most eight digits; for example, 123456789012 gives
		// t56789012. The single match asserted below relies on no earlier row having that account.
		String account = "t" + System.nanoTime() % 100000000;
		SystemLogVO log = new SystemLogVO();
		log.setElsAccount(account);
		log.setModule("test");
		log.setOperation("login");
		baseServiceImpl.insertSyslog(log);

		SystemLogVO query = new SystemLogVO();
		query.setElsAccount(account);
		List<SystemLogVO> found = commonMapper.queryLog(query);
		assertEquals(1, found.size());
		assertEquals("login", found.get(0).getOperation());
	}

	@Test
	public void serviceUrlIsKeptPerEnterprise() {
		String account = "u" + System.nanoTime() % 100000000;
		assertNull(baseServiceImpl.findServiceURL(account));
		// The second insert for the same account wins: the lookup answers the later address, not
		// the first.
		baseServiceImpl.insertServiceURL(account, "127.0.0.1:9999");
		baseServiceImpl.insertServiceURL(account, "127.0.0.1:9998");
		assertEquals("127.0.0.1:9998", baseServiceImpl.findServiceURL(account));
		baseServiceImpl.removeServiceURL(account);
		assertNull(baseServiceImpl.findServiceURL(account));
	}

	@Test
	public void redisIsReachedThroughTheDao() {
		// Built with new rather than autowired, so it runs with whatever its no-argument
		// constructor sets up.
		RedisClusterDao redis = new RedisClusterDao();
		String key = "test_" + System.nanoTime();
		redis.set(key, "value");
		assertEquals("value", redis.get(key));
		redis.del(key);
		assertNull(redis.get(key));
	}
}
