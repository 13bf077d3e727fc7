/*
 * Wraps Redis access behind one class that decides once, when the class loads, how to connect,
 * using the redis properties bundle. It uses either a JedisCluster or a single-node setup, which
 * pairs a one-shard ShardedJedisPool for data commands with a plain JedisPool for pub/sub and
 * locks. The data methods branch on redis.type: the pooled path runs only when it equals "simple",
 * and any other value goes through jc, while the two static lock methods branch on "cluster"
 * instead. Objects travel as Jackson JSON text, or as ListTranscoder bytes for
 * setObjectList/getObjectList, and the data methods log failures and return null, 0, an empty
 * result or nothing instead of throwing. Connections live in static fields shared by every
 * instance, and most instance methods also synchronize on the instance, though brpop and subscribe
 * do not.
 */
package com.selbelor.dao;

import com.selbelor.util.ListTranscoder;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

public class RedisClusterDao {

	private static Logger logger = LoggerFactory.getLogger(RedisClusterDao.class);

	/**
	 * Reply the unlock script gives when its del removed the key; kept as a Long because Jedis
	 * returns integer script replies as Long, and equals would fail against an Integer.
	 */
	private static final Long RELEASE_SUCCESS = 1L;

	/**
	 * Status reply of SET when NX let the write through; when the key already exists Redis replies
	 * nil, which Jedis returns as null.
	 */
	private static final String LOCK_SUCCESS = "OK";

	/**
	 * Cluster client, created only when redis.type is "cluster"; it stays null in single-node
	 * mode.
	 */
	public static JedisCluster jc;

	/**
	 * Single-node pool for data commands, built with one shard so every key maps to the same
	 * server; null in cluster mode.
	 */
	public static ShardedJedisPool shardedJedisPool;

	// 单节点的redis
	private static JedisPool jedisPool;

	/**
	 * Read once in the static block; each method compares it against the two constants below to
	 * pick a path.
	 */
	private static String redisType = "";

	private static String redisClusterType = "cluster";

	private static String redisSimpleType = "simple";

	static {// 只能静态加载 只加载1次。
		// The getString calls below throw MissingResourceException for an absent key, and parseInt
		// throws on non-numeric text; thrown from a static block, either surfaces as
		// ExceptionInInitializerError and the class cannot be used afterwards.
		ResourceBundle bundle = ResourceBundle.getBundle("redis");
		if (bundle == null) {
			throw new IllegalArgumentException("[redis.properties] is not found!");
		}
		redisType = bundle.getString("redis.type");

		if (redisType.equals(redisClusterType)) {// 集群
			String clusterHosts = bundle.getString("redis.cluster.hosts");
			// Nodes are written as host:port joined by ';', e.g. "hostA:7000;;hostB:7001" gives
			// three pieces, the empty middle one is skipped below, and two nodes seed the client.
			String[] hosts = clusterHosts.split(";");
			Set<HostAndPort> jedisClusterNodes = new HashSet<HostAndPort>();
			for (String node : hosts) {
				if (StringUtils.isEmpty(node)) {
					continue;
				}
				// A piece without a colon leaves parts with one element, so parts[1] throws;
				// duplicate host:port pairs collapse in the set.
				String[] parts = node.split(":");
				jedisClusterNodes.add(new HostAndPort(parts[0], Integer.parseInt(parts[1])));
			}
			JedisPoolConfig config = new JedisPoolConfig();
			config.setMaxTotal(Integer.parseInt(bundle.getString("redis.pool.maxTotal")));// 最大连接数
			config.setMaxIdle(Integer.parseInt(bundle.getString("redis.pool.maxIdle")));// 最大空闲数
			config.setMaxWaitMillis(Integer.parseInt(bundle.getString("redis.pool.maxWaitMillis")));// 最大连接时间
			// Cluster connections are validated on every borrow, while the single-node pool below
			// skips that and relies on background idle tests instead.
			config.setTestOnBorrow(true);// 在borrow一个事例时是否提前进行validate操作；如果为true，则得到的jedis实例均是可用的
			int timeout = Integer.parseInt(bundle.getString("redis.pool.timeout"));// 连接超时时间
			// The nodes only seed the client, which learns the rest of the cluster from them and
			// routes each key to its owning node.
			jc = new JedisCluster(jedisClusterNodes, timeout, config);
		} else {
			if (bundle == null) {
				throw new IllegalArgumentException("[redis.properties] is not found!");
			}
			JedisPoolConfig config = new JedisPoolConfig();
			// 控制一个pool可分配多少个jedis实例，通过pool.getResource()来获取 如果赋值为-1，则表示不限制
			config.setMaxTotal(Integer.parseInt(bundle.getString("redis.pool.maxTotal")));
			// 控制一个pool最多有多少个状态为idle(空闲的)的jedis实例
			config.setMaxIdle(Integer.parseInt(bundle.getString("redis.pool.maxIdle")));
			// 表示当borrow(引入)一个jedis实例时，最大的等待时间，如果超过等待时间，则直接抛出JedisConnectionException
			config.setMaxWaitMillis(Integer.parseInt(bundle.getString("redis.pool.maxWaitMillis")));
			// 在borrow一个事例时是否提前进行validate操作；如果为true，则得到的jedis实例均是可用的
			config.setTestOnBorrow(false);
			// 如果为true，表示有一个idle object evitor线程对idle
			// object进行扫描，如果validate失败，此object会被从pool中drop掉；这一项只有在timeBetweenEvictionRunsMillis大于0时才有意义；
			config.setTestWhileIdle(true);
			// 表示idle object evitor两次扫描之间要sleep的毫秒数；
			config.setTimeBetweenEvictionRunsMillis(30000);
			// 表示idle object evitor每次扫描的最多的对象数；
			config.setNumTestsPerEvictionRun(10);
			// 表示一个对象至少停留在idle状态的最短时间，然后才能被idle object
			// evitor扫描并驱逐；这一项只有在timeBetweenEvictionRunsMillis大于0时才有意义；
			config.setMinEvictableIdleTimeMillis(60000);

			String hostA = bundle.getString("redis.pool.host");
			int portA = Integer.parseInt(bundle.getString("redis.pool.port"));
			int timeout = Integer.parseInt(bundle.getString("redis.pool.timeout"));
			String password = bundle.getString("redis.pool.pass");

			// Only one shard is configured, so no keys are spread; the list exists because
			// ShardedJedisPool takes a list of shards.
			List<JedisShardInfo> jdsInfoList = new ArrayList<JedisShardInfo>(1);

			JedisShardInfo infoA = new JedisShardInfo(hostA, portA, timeout);
			infoA.setPassword(password);
			jdsInfoList.add(infoA);

			shardedJedisPool = new ShardedJedisPool(config, jdsInfoList);
			// A second, plain pool to the same host, port and password serves publish, subscribe
			// and the lock methods, which need Jedis rather than ShardedJedis.
			jedisPool = new JedisPool(config, hostA, portA, timeout, password);
		}

	}

	public void init() {

	}

	/**
	 * Only the sharded pool is destroyed; in cluster mode it is null and nothing happens.
	 */
	public void destroy() {
		if (shardedJedisPool != null) {
			shardedJedisPool.destroy();
		}
	}

	/**
	 *
	 * 新增【字符串】
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void set(final String key, final String value) {
		// The pooled path borrows a connection per call; on failure it is marked broken and the
		// reference nulled so the finally block does not also hand it back as healthy. The same
		// borrow, broken, return pattern repeats in the methods below.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				jedis.set(key, value);
			} catch (Exception e) {
				logger.error("set error!", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				// Cluster calls need no borrow or return, since jc manages its own per-node
				// connections.
				jc.set(key, value);
			} catch (Exception e) {
				logger.error("set error!", e);
			}
		}

	}

	/**
	 *
	 * 根据key来获取对应的【字符串】
	 * 
	 * @param key
	 * @return
	 */
	public synchronized String get(final String key) {
		// Returns null both for a missing key and for any failure, so callers cannot tell the two
		// apart.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				return jedis.get(key);
			} catch (Exception e) {
				logger.error("get error!", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
				return null;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				return jc.get(key);
			} catch (Exception e) {
				logger.error("get error!", e);
				return null;
			}
		}

	}

	/**
	 * 
	 * @param key
	 * @param index
	 * @param value
	 * @return
	 */
	public synchronized String lset(final String key, final long index, final String value) {
		// Replaces the element at index, where negative values count from the tail, so -1 is the
		// last. Redis replies "OK" on success and an error for a missing key or an index out of
		// range; the error is caught here and null returned.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				return jedis.lset(key, index, value);
			} catch (Exception e) {
				logger.error("", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
				return null;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				return jc.lset(key, index, value);
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		}

	}

	/**
	 * 
	 * @param key
	 * @param index
	 * @param value
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public synchronized String lset(final String key, final long index, final Object value) {
		// The value is stored as its JSON text, so an element written this way is read back with
		// rpop(key, clazz) or getList(key, clazz).
		if (!redisType.equals(redisSimpleType)) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				String objectJson = mapper.writeValueAsString(value);
				return jc.lset(key, index, objectJson);
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		}
		ShardedJedis jedis = null;
		try {
			jedis = shardedJedisPool.getResource();
			ObjectMapper mapper = new ObjectMapper();
			String objectJson = mapper.writeValueAsString(value);
			return jedis.lset(key, index, objectJson);
		} catch (Exception e) {
			logger.error("", e);
			shardedJedisPool.returnBrokenResource(jedis);
			jedis = null;
			return null;
		} finally {
			shardedJedisPool.returnResource(jedis);
		}
	}

	/**
	 *
	 * 删除
	 * 
	 * @param key
	 * @return
	 */
	public synchronized long del(final String key) {
		// Returns the number of keys removed: 1 for an existing key, and 0 when it was absent or
		// the call failed.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				return jedis.del(key);
			} catch (Exception e) {
				logger.error("", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
				return 0;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				return jc.del(key);
			} catch (Exception e) {
				logger.error("", e);
				return 0;
			}
		}

	}

	/**
	 *
	 * 新增【字符串】到【字符串列表】
	 * 
	 * @param key
	 * @param strings
	 */
	public synchronized void lpush(final String key, final String strings) {
		// Pushes onto the head; together with rpop, which takes from the tail, the list acts as a
		// FIFO queue, e.g. lpush a, lpush b, then rpop gives a.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				jedis.lpush(key, strings);
			} catch (Exception e) {
				logger.error("", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				jc.lpush(key, strings);
			} catch (Exception e) {
				logger.error("", e);
			}
		}

	}

	/**
	 * A positive count removes that many matches from the head, a negative one that many from the
	 * tail, and 0 removes all of them; the removed count is discarded.
	 */
	public synchronized void lrem(final String key, int count, String value) {
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				jedis.lrem(key, count, value);
			} catch (Exception e) {
				logger.error("", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				jc.lrem(key, count, value);
			} catch (Exception e) {
				logger.error("", e);
			}
		}

	}

	/**
	 *
	 * 新增对象到【字符串列表】
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void lpush(final String key, final Object value) {
		// Both branches do the same thing: objectJson is typed String, so the call resolves to
		// lpush(String, String), which branches by itself. The monitor is re-entrant, so that
		// nested synchronized call does not block.
		if (redisType.equals(redisSimpleType)) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				String objectJson = mapper.writeValueAsString(value);
				lpush(key, objectJson);
			} catch (Exception e) {
				logger.error("", e);
			}
		} else {
			try {
				ObjectMapper mapper = new ObjectMapper();
				String objectJson = mapper.writeValueAsString(value);
				lpush(key, objectJson);
			} catch (Exception e) {
				logger.error("", e);
			}
		}

	}

	/**
	 *
	 * 获得并删除【字符串列表】的第一个元素
	 * 
	 * @param key
	 * @return
	 */
	public synchronized String rpop(final String key) {
		// Removes and returns the tail element, the oldest one when elements are added with lpush;
		// null for an empty or missing list and on failure.
		if (!redisType.equals(redisSimpleType)) {
			try {
				return jc.rpop(key);
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		}
		ShardedJedis jedis = null;
		try {
			jedis = shardedJedisPool.getResource();
			return jedis.rpop(key);
		} catch (Exception e) {
			logger.error("", e);
			shardedJedisPool.returnBrokenResource(jedis);
			jedis = null;
			return null;
		} finally {
			shardedJedisPool.returnResource(jedis);
		}
	}

	/**
	 * 获取出字符串列表到最大等待事件
	 * 
	 * @param key
	 * @return
	 */
	public List<String> brpop(final String key) {
		// The result, as with Redis BRPOP, is a two-element list of key and popped value, or null
		// when the wait ends empty or the call fails.
		if (!redisType.equals(redisSimpleType)) {
			try {
				// The timeout is in seconds, so the cluster branch can wait up to 2000 seconds. It
				// does not hold the instance monitor, so other methods on this instance proceed
				// meanwhile.
				return jc.brpop(2000, key);
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		}
		ShardedJedis jedis = null;
		try {
			jedis = shardedJedisPool.getResource();
			// The pooled connection stays borrowed for the whole wait, so a long block keeps one
			// pool slot in use.
			return jedis.brpop(key);
		} catch (Exception e) {
			logger.error("", e);
			shardedJedisPool.returnBrokenResource(jedis);
			jedis = null;
			return null;
		} finally {
			shardedJedisPool.returnResource(jedis);
		}
	}

	/**
	 *
	 * 获得并删除【字符串列表】的第一个元素
	 * 
	 * @param key
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public synchronized <T> T rpop(final String key, Class<T> clazz) {
		// A null pop from an empty or missing list returns before Jackson is called; text that
		// does not parse as clazz is logged and gives null, with the element already removed from
		// the list.
		if (!redisType.equals(redisSimpleType)) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				String objectJson = jc.rpop(key);
				if (objectJson == null) {
					return null;
				}
				return mapper.readValue(objectJson, clazz);
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		}
		ShardedJedis jedis = null;
		try {

			ObjectMapper mapper = new ObjectMapper();
			jedis = shardedJedisPool.getResource();
			String objectJson = jedis.rpop(key);
			if (objectJson == null) {
				return null;
			}
			return mapper.readValue(objectJson, clazz);
		} catch (Exception e) {
			logger.error("", e);
			shardedJedisPool.returnBrokenResource(jedis);
			jedis = null;
			return null;
		} finally {
			shardedJedisPool.returnResource(jedis);
		}
	}

	/**
	 * 
	 * @param key
	 * @param start
	 * @param end
	 * @return
	 */
	public synchronized List<String> lrange(String key, int start, int end) {
		// start and end are inclusive and negative values count from the tail, so 0, -1 is the
		// whole list and 0, 2 gives at most three elements.
		if (!redisType.equals(redisSimpleType)) {
			try {
				return jc.lrange(key, start, end);
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		}
		ShardedJedis jedis = null;
		try {
			jedis = shardedJedisPool.getResource();
			return jedis.lrange(key, start, end);
		} catch (Exception e) {
			logger.error("", e);
			shardedJedisPool.returnBrokenResource(jedis);
			jedis = null;
			return null;
		} finally {
			shardedJedisPool.returnResource(jedis);
		}
	}

	/**
	 * 保留制定区间结果集，此处包含begin与end本身
	 * 
	 * @param key
	 * @param start
	 * @param end
	 * @return
	 */
	public synchronized String ltrim(String key, int start, int end) {
		// Keeps only start..end inclusive and deletes the rest, e.g. 0, 99 leaves at most the
		// first 100 elements; returns "OK", or null on failure.
		if (!redisType.equals(redisSimpleType)) {
			try {
				return jc.ltrim(key, start, end);
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		}
		ShardedJedis jedis = null;
		try {
			jedis = shardedJedisPool.getResource();
			return jedis.ltrim(key, start, end);
		} catch (Exception e) {
			logger.error("", e);
			shardedJedisPool.returnBrokenResource(jedis);
			jedis = null;
			return null;
		} finally {
			shardedJedisPool.returnResource(jedis);
		}
	}

	/**
	 *
	 * 获得所有【字符串列表】的值
	 * 
	 * @param key
	 * @return
	 */
	public synchronized List<String> getList(final String key) {
		// Every element, head first; an absent key yields an empty list and a failure yields null.
		if (!redisType.equals(redisSimpleType)) {
			try {
				return jc.lrange(key, 0, -1);
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		}
		ShardedJedis jedis = null;
		try {
			jedis = shardedJedisPool.getResource();
			return jedis.lrange(key, 0, -1);
		} catch (Exception e) {
			logger.error("", e);
			shardedJedisPool.returnBrokenResource(jedis);
			jedis = null;
			return null;
		} finally {
			shardedJedisPool.returnResource(jedis);
		}
	}

	/**
	 *
	 * 根据key来获取对应的【字符串列表】，为对象列表
	 * 
	 * @param key
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public synchronized <T> List<T> getList(final String key, Class<T> clazz) {
		List<T> result = new ArrayList<T>();
		// Both branches call this class's own lrange, which branches on redis.type again, so they
		// behave alike. If lrange returns null the loop throws, the exception is logged and an
		// empty list comes back; if one element fails to parse, the ones parsed before it are
		// returned.
		if (redisType.equals(redisSimpleType)) {
			try {
				List<String> list = lrange(key, 0, -1);
				for (String s : list) {
					ObjectMapper mapper = new ObjectMapper();
					result.add(mapper.readValue(s, clazz));
				}
				return result;

			} catch (Exception e) {
				logger.error("", e);
			}
		} else {
			try {
				List<String> list = lrange(key, 0, -1);
				for (String s : list) {
					ObjectMapper mapper = new ObjectMapper();
					result.add(mapper.readValue(s, clazz));
				}
				return result;

			} catch (Exception e) {
				logger.error("", e);
			}
		}
		return result;
	}

	/**
	 *
	 * 根据key来获取对应的【字符串列表】，为对象列表
	 * 
	 * @param key
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public synchronized <T> List<T> getList(final String key, Class<T> clazz, int size) {
		// lrange's end index is inclusive, so size gives up to size + 1 objects, e.g. size 9 reads
		// indexes 0 to 9, ten elements. Failures behave as in getList(key, clazz).
		List<T> result = new ArrayList<T>();
		if (redisType.equals(redisSimpleType)) {
			try {
				List<String> list = lrange(key, 0, size);
				for (String s : list) {
					ObjectMapper mapper = new ObjectMapper();
					result.add(mapper.readValue(s, clazz));
				}
				return result;

			} catch (Exception e) {
				logger.error("", e);
			}
		} else {
			try {
				List<String> list = lrange(key, 0, size);
				for (String s : list) {
					ObjectMapper mapper = new ObjectMapper();
					result.add(mapper.readValue(s, clazz));
				}
				return result;

			} catch (Exception e) {
				logger.error("", e);
			}
		}
		return result;
	}

	/**
	 *
	 * 新增【字符串】到【字符串集合】
	 * 
	 * @param key
	 * @param set
	 */
	public synchronized void addSet(final String key, final Set<String> set) {
		// One SADD per member, so a failure part way leaves the earlier members added; an empty
		// set sends nothing, and a null set throws inside the try and is only logged.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				for (String members : set) {
					jedis.sadd(key, members);
				}
			} catch (Exception e) {
				logger.error("", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				for (String members : set) {
					jc.sadd(key, members);
				}
			} catch (Exception e) {
				logger.error("", e);
			}
		}

	}

	/**
	 * 添加到排序Set中
	 * 
	 * @param key
	 * @param score
	 * @param member
	 */
	public synchronized void addZset(final String key, final Double score, final String member) {
		// Adds member with this score, or updates its score if it is already present; a null score
		// fails on unboxing and is only logged.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				jedis.zadd(key, score, member);
			} catch (Exception e) {
				logger.error("", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				jc.zadd(key, score, member);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * 从排序Set中删除
	 * 
	 * @param key
	 * @param member
	 */
	public synchronized void deleteZset(final String key, final String member) {
		// Removing an absent member is not an error, since Redis reports 0 removed, and that count
		// is discarded.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				jedis.zrem(key, member);
			} catch (Exception e) {
				logger.error("", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				jc.zrem(key, member);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * 获取排序Set
	 * 
	 * @param key
	 * @param start
	 *            下标
	 * @param end
	 *            下标
	 * @return
	 */
	public synchronized Set<String> getZset(final String key, long start, long end) {
		// Ranks are inclusive and ordered by ascending score, e.g. 0, -1 returns every member and
		// 0, 4 the five lowest.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				Set<String> res = jedis.zrange(key, start, end);
				return res;
			} catch (Exception e) {
				logger.error("", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
				return null;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				Set<String> res = jc.zrange(key, start, end);
				return res;
			} catch (Exception e) {
				logger.error("", e);
			}
			return null;
		}

	}

	/**
	 * 存入对象
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void set(final String key, final Object value) {
		// The nested call resolves to set(String, String) because objectJson is typed String, and
		// that overload does the branching, so both branches here behave alike; a null value is
		// written as the JSON text null.
		ObjectMapper mapper = new ObjectMapper();
		String objectJson = "";
		if (redisType.equals(redisSimpleType)) {
			try {
				objectJson = mapper.writeValueAsString(value);
				set(key, objectJson);
			} catch (JsonGenerationException e) {
				logger.error("", e);
			} catch (JsonMappingException e) {
				logger.error("", e);
			} catch (IOException e) {
				logger.error("", e);
			}
		} else {
			try {
				objectJson = mapper.writeValueAsString(value);
				set(key, objectJson);
			} catch (JsonGenerationException e) {
				logger.error("", e);
			} catch (JsonMappingException e) {
				logger.error("", e);
			} catch (IOException e) {
				logger.error("", e);
			}
		}

	}

	/**
	 *
	 * 根据key来获取对应的【对象】
	 * 
	 * @param key
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public synchronized <T> T get(final String key, Class<T> clazz) {
		// Reads through get(String), which branches by itself; a missing key gives null, and text
		// that does not match clazz is logged and also gives null.
		if (redisType.equals(redisSimpleType)) {
			try {
				String value = get(key);
				if (value == null) {
					return null;
				} else {
					ObjectMapper mapper = new ObjectMapper();
					return mapper.readValue(value, clazz);
				}
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		} else {
			try {
				String value = get(key);
				if (value == null) {
					return null;
				} else {
					ObjectMapper mapper = new ObjectMapper();
					return mapper.readValue(value, clazz);
				}
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		}

	}

	/**
	 *
	 * 根据key来获取多个对应的【List<对象>】
	 * 
	 * @param key
	 * @return
	 */
	@SuppressWarnings({ "deprecation" })
	public synchronized <T> List<T> getObjectList(final String key, Class<T> clazz) {
		// Expects the key to hold one JSON array, as set(key, list) writes, not a Redis list; the
		// parametric type makes Jackson build clazz objects for the elements instead of maps.
		if (redisType.equals(redisSimpleType)) {
			try {
				logger.info("key=" + key);
				String value = get(key);
				if (value == null) {
					return null;
				}
				ObjectMapper mapper = new ObjectMapper();
				JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, clazz);
				return mapper.readValue(value, javaType);
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		} else {
			try {
				logger.info("key=" + key);
				String value = get(key);
				if (value == null) {
					return null;
				}
				ObjectMapper mapper = new ObjectMapper();
				JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, clazz);
				return mapper.readValue(value, javaType);
			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		}

	}

	public synchronized void publish(String channel, String message) {
		// Uses the plain pool rather than the sharded one; the subscriber count Redis returns is
		// discarded, and Redis delivers only to clients subscribed at that moment.
		if (redisType.equals(redisSimpleType)) {
			Jedis jedis = null;
			try {
				jedis = jedisPool.getResource();
				jedis.publish(channel, message);
			} catch (Exception e) {
				logger.error("", e);
				jedisPool.returnBrokenResource(jedis);
				jedis = null;
			} finally {
				jedisPool.returnResource(jedis);
			}
		} else {
			try {
				jc.publish(channel, message);
			} catch (Exception e) {
				logger.error("", e);
			}
		}

	}

	/**
	 * The value goes out as JSON text, the same text set(key, value) would store.
	 */
	public synchronized void publish(String channel, Object value) {
		if (redisType.equals(redisSimpleType)) {
			Jedis jedis = null;
			try {
				jedis = jedisPool.getResource();
				ObjectMapper mapper = new ObjectMapper();
				jedis.publish(channel, mapper.writeValueAsString(value));
			} catch (Exception e) {
				logger.error("", e);
				jedisPool.returnBrokenResource(jedis);
				jedis = null;
			} finally {
				jedisPool.returnResource(jedis);
			}
		} else {
			try {
				ObjectMapper mapper = new ObjectMapper();
				jc.publish(channel, mapper.writeValueAsString(value));
			} catch (Exception e) {
				logger.error("", e);
			}
		}

	}

	/**
	 * jedis.subscribe blocks the calling thread until the JedisPubSub unsubscribes. This method
	 * does not hold the instance monitor, so other calls on the same instance proceed meanwhile.
	 */
	public void subscribe(JedisPubSub jedisPubSub, String... channels) {
		// A pooled connection stays borrowed until the subscription ends, so each active
		// subscription occupies one slot of the plain pool.
		if (redisType.equals(redisSimpleType)) {
			Jedis jedis = null;
			try {
				jedis = jedisPool.getResource();
				jedis.subscribe(jedisPubSub, channels);
			} catch (Exception e) {
				logger.error("", e);
				jedisPool.returnBrokenResource(jedis);
				jedis = null;
			} finally {
				jedisPool.returnResource(jedis);
			}
		} else {
			try {
				jc.subscribe(jedisPubSub, channels);
			} catch (Exception e) {
				logger.error("", e);
			}
		}

	}

	/**
	 *
	 * 根据key存入序列化后的对象列表
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized <T extends Serializable> void setObjectList(final String key, final List<T> value) {
		// Stores the ListTranscoder bytes under key.getBytes(); they are read back through
		// getObjectList(key), which uses the same transcoder and the same key bytes.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				ListTranscoder<T> transcoder = new ListTranscoder<T>();
				jedis.set(key.getBytes(), transcoder.serialize(value));
			} catch (Exception e) {
				logger.error("", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				ListTranscoder<T> transcoder = new ListTranscoder<T>();
				jc.set(key.getBytes(), transcoder.serialize(value));
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	/**
	 *
	 * 根据key来获取对应的【字符串列表】为对象列表
	 * 
	 * @param key
	 * @return
	 */
	public synchronized <T extends Serializable> List<T> getObjectList(final String key) {
		// A missing key returns null; any failure, including one from deserialize, is logged and
		// also returns null.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				byte[] value = jedis.get(key.getBytes());
				if (value == null) {
					return null;
				} else {
					ListTranscoder<T> transcoder = new ListTranscoder<T>();
					return transcoder.deserialize(value);
				}

			} catch (Exception e) {
				logger.error("", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
				return null;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				byte[] value = jc.get(key.getBytes());
				if (value == null) {
					return null;
				} else {
					ListTranscoder<T> transcoder = new ListTranscoder<T>();
					return transcoder.deserialize(value);
				}

			} catch (Exception e) {
				logger.error("", e);
				return null;
			}
		}

	}

	/**
	 *
	 * 根据key的值加一 初始值为0 return 0 返回自增后的值
	 * 
	 * @param key
	 * @return long
	 */
	public synchronized long incr(final String key) {
		// Redis treats a missing key as 0, so the first call returns 1. 0 is returned when the
		// pool yields no connection or the call fails, including when the stored value is not an
		// integer.
		if (redisType.equals(redisSimpleType)) {
			ShardedJedis jedis = null;
			try {
				jedis = shardedJedisPool.getResource();
				if (jedis == null) {
					return 0;
				}
				return jedis.incr(key);
			} catch (Exception e) {
				logger.error("", e);
				shardedJedisPool.returnBrokenResource(jedis);
				jedis = null;
				return 0;
			} finally {
				shardedJedisPool.returnResource(jedis);
			}
		} else {
			try {
				return jc.incr(key);
			} catch (Exception e) {
				logger.error("", e);
				return 0;
			}
		}

	}

	/**
	 * 尝试获取分布式锁
	 * 
	 * @param lockKey
	 *            锁
	 * @param requestId
	 *            请求标识
	 * @param expireTime
	 *            超期时间
	 * @return 是否获取成功
	 */
	public static boolean tryGetDistributedLock(String lockKey, String requestId, int expireTime) {
		// In cluster mode jc is used; otherwise jedisPool, which the static block creates only when
		// redis.type is not "cluster". The pooled connection is held through the whole retry loop
		// and handed back in the finally block.
		if (redisType.equals(redisClusterType)) {
			String result = null;
			do {
				// SET with NX and EX writes requestId only if lockKey is absent and expires it
				// after expireTime seconds, so with expireTime 30 a holder that never releases
				// frees the lock after 30 seconds. The loop retries without pause until a write
				// succeeds, so the method only ever returns true.
				result = jc.set(lockKey, requestId, "NX", "EX", expireTime);
			} while (!LOCK_SUCCESS.equals(result));
			return true;
		}
		Jedis jedis = jedisPool.getResource();
		try {
			String result = null;
			do {
				result = jedis.set(lockKey, requestId, "NX", "EX", expireTime);
			} while (!LOCK_SUCCESS.equals(result));
			System.out.println(requestId + "------------加锁");
		} finally {
			// 释放锁资源到连接池中
			jedis.close();
		}
		return true;
	}

	/**
	 * 释放分布式锁
	 * 
	 * @param lockKey
	 *            锁
	 * @param requestId
	 *            请求标识
	 * @return 是否释放成功
	 */
	public static boolean releaseDistributedLock(String lockKey, String requestId) {
		// The script compares and deletes in one atomic step on the server, so a lock holding
		// another requestId is left alone: held by "a", a release with "b" reads "a", returns 0,
		// and the method gives false.
		String script = "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end";
		if (redisType.equals(redisClusterType)) {
			// The single key in KEYS lets the cluster client route the script to the node owning
			// lockKey.
			return RELEASE_SUCCESS.equals(jc.eval(script, Collections.singletonList(lockKey), Collections.singletonList(requestId)));
		}
		Jedis jedis = jedisPool.getResource();
		try {
			Object result = jedis.eval(script, Collections.singletonList(lockKey), Collections.singletonList(requestId));
			// A result of 0 means the key was absent, had expired, or held another requestId.
			if (!RELEASE_SUCCESS.equals(result)) {
				return false;
			}
			System.out.println(requestId + "----------------------解锁");
		} finally {
			// 释放锁资源到连接池中
			jedis.close();
		}
		return true;
	}

}
