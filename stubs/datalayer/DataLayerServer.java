/*
 * Stand-in: an enterprise's remote data layer ("ELSDatalayer"), the server that the program's
 * DALClientServiceImpl and DataPermissionInterceptor call over Spring HTTP invoker when an
 * enterprise has a service URL. Not part of the program; scripts/services.sh starts it for runs.
 *
 * It serves, at /ELSDatalayer/remoteService/<Name>, every mapper interface of the project's own
 * compiled classes (the *Mapper interfaces of every dao package), run by MyBatis on this machine's database
 * (jdbc.properties), plus ElsTransationService (logical transactions: mapper calls carrying
 * ?transactionId=<id> run on that transaction's connection until it is committed or rolled back)
 * and FacadeDataAccessMapper (SQL console: bindDataToJson answers rows as JSON, executeSQL updates).
 * Every call is recorded; GET /ELSDatalayer/calls lists them (newest last).
 *
 * Usage: java -cp <this>:<project classes>:<dependencies> DataLayerServer PORT CLASSES_DIR
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.spring.MybatisSqlSessionFactoryBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DataLayerServer {

	private static final String PREFIX = "/ELSDatalayer/remoteService/";

	private final SqlSessionFactory factory;
	/** exported interfaces by simple name */
	private final Map<String, Class<?>> interfaces = new ConcurrentHashMap<String, Class<?>>();
	private final Map<String, SimpleHttpInvokerServiceExporter> exporters = new ConcurrentHashMap<String, SimpleHttpInvokerServiceExporter>();
	/** open logical transactions */
	private final Map<String, SqlSession> transactions = new ConcurrentHashMap<String, SqlSession>();
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private final ThreadLocal<String> transactionId = new ThreadLocal<String>();

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		DataLayerServer server = new DataLayerServer(new File(args[1]));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.createContext(PREFIX, server::serve);
		http.createContext("/ELSDatalayer/calls", server::listCalls);
		http.setExecutor(Executors.newFixedThreadPool(8));
		http.start();
		System.out.println("data layer stand-in on 127.0.0.1:" + port + PREFIX + " (" + server.interfaces.size() + " services)");
	}

	DataLayerServer(File classesDir) throws Exception {
		Properties jdbc = new Properties();
		try (InputStream in = DataLayerServer.class.getClassLoader().getResourceAsStream("jdbc.properties")) {
			jdbc.load(in);
		}
		DruidDataSource dataSource = new DruidDataSource();
		dataSource.setDriverClassName(jdbc.getProperty("jdbc.driver"));
		dataSource.setUrl(jdbc.getProperty("jdbc.url"));
		dataSource.setUsername(jdbc.getProperty("jdbc.username"));
		dataSource.setPassword(jdbc.getProperty("jdbc.password"));
		dataSource.setValidationQuery("select 1");
		dataSource.init();

		MybatisSqlSessionFactoryBean bean = new MybatisSqlSessionFactoryBean();
		bean.setDataSource(dataSource);
		// plain JDBC transactions: a session opened without autocommit is one logical transaction
		bean.setTransactionFactory(new JdbcTransactionFactory());
		bean.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath*:com/selbelor/**/mapping/*.xml"));
		bean.afterPropertiesSet();
		factory = bean.getObject();
		Configuration configuration = factory.getConfiguration();

		for (String name : mapperClassNames(classesDir, classesDir)) {
			try {
				Class<?> type = Class.forName(name);
				if (!type.isInterface()) {
					continue;
				}
				if (!configuration.hasMapper(type)) {
					configuration.addMapper(type);
				}
				interfaces.put(type.getSimpleName(), type);
			} catch (Throwable e) {
				System.out.println("not served: " + name + " (" + e + ")");
			}
		}
		interfaces.put("ElsTransationService", Class.forName("com.selbelor.service.ElsTransationService"));
		interfaces.put("FacadeDataAccessMapper", Class.forName("com.selbelor.dao.FacadeDataAccessMapper"));
	}

	private static List<String> mapperClassNames(File root, File dir) {
		List<String> names = new ArrayList<String>();
		File[] files = dir.listFiles();
		if (files == null) {
			return names;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				names.addAll(mapperClassNames(root, f));
			} else if (f.getName().endsWith("Mapper.class") && dir.getName().equals("dao")) {
				String path = root.toURI().relativize(f.toURI()).getPath();
				names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
			}
		}
		return names;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
		String query = exchange.getRequestURI().getQuery();
		String tx = query != null && query.startsWith("transactionId=") ? query.substring("transactionId=".length()) : null;
		SimpleHttpInvokerServiceExporter exporter = exporter(name);
		if (exporter == null) {
			answer(exchange, 404, "no service " + name);
			return;
		}
		transactionId.set(tx);
		try {
			exporter.handle(exchange);
		} finally {
			transactionId.remove();
		}
	}

	private SimpleHttpInvokerServiceExporter exporter(String name) {
		SimpleHttpInvokerServiceExporter exporter = exporters.get(name);
		Class<?> type = interfaces.get(name);
		if (exporter == null && type != null) {
			exporter = new SimpleHttpInvokerServiceExporter();
			exporter.setServiceInterface(type);
			exporter.setService(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler(type)));
			exporter.afterPropertiesSet();
			exporters.put(name, exporter);
		}
		return exporter;
	}

	private InvocationHandler handler(final Class<?> type) {
		return new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(this, args);
				}
				String tx = transactionId.get();
				calls.add(System.currentTimeMillis() + " " + type.getSimpleName() + "." + method.getName()
						+ (tx == null ? "" : " transactionId=" + tx));
				if (type.getSimpleName().equals("ElsTransationService")) {
					return transaction(method.getName(), args);
				}
				SqlSession session = tx == null ? null : transactions.get(tx);
				if (tx != null && session == null) {
					throw new IllegalStateException("no open transaction " + tx);
				}
				boolean own = session == null;
				if (own) {
					session = factory.openSession(true);
				}
				try {
					if (type.getSimpleName().equals("FacadeDataAccessMapper")) {
						return facade(session.getConnection(), method.getName(), (String) args[0]);
					}
					return method.invoke(session.getMapper(type), args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				} finally {
					if (own) {
						session.close();
					}
				}
			}
		};
	}

	private Object transaction(String method, Object[] args) {
		if ("startTransation".equals(method)) {
			String id = UUID.randomUUID().toString().replace("-", "");
			transactions.put(id, factory.openSession(false));
			return id;
		}
		SqlSession session = transactions.remove((String) args[0]);
		if (session == null) {
			throw new IllegalStateException("no open transaction " + args[0]);
		}
		try {
			if ("commitTransation".equals(method)) {
				session.commit(true);
			} else {
				session.rollback(true);
			}
		} finally {
			session.close();
		}
		return null;
	}

	private static Object facade(Connection connection, String method, String sql) throws Exception {
		try (Statement statement = connection.createStatement()) {
			if ("executeSQL".equals(method)) {
				statement.executeUpdate(sql);
				return null;
			}
			JSONArray rows = new JSONArray();
			try (ResultSet rs = statement.executeQuery(sql)) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					JSONObject row = new JSONObject(true);
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						row.put(meta.getColumnLabel(i), rs.getObject(i));
					}
					rows.add(row);
				}
			}
			return rows.toJSONString();
		}
	}

	private void listCalls(HttpExchange exchange) throws IOException {
		StringBuilder text = new StringBuilder();
		synchronized (calls) {
			for (String call : calls) {
				text.append(call).append('\n');
			}
		}
		answer(exchange, 200, text.toString());
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
