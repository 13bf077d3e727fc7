/*
 * At startup, scans the packages named in operate.permission.package.name (separated by
 * semicolons, default com.selbelor.service). In classes whose names end in Service or ServiceHis,
 * it turns each @Permission on a public method into a PermissionVO. It then syncs the collected
 * list as "SRM" on a background thread and registers the JCo destination data provider. Scanning
 * errors are printed, not rethrown, so the servlet still starts.
 */
package com.selbelor.web.servlet;

import com.selbelor.annotation.Permission;
import com.selbelor.common.MyDestinationDataProvider;
import com.selbelor.common.SysProperties;
import com.selbelor.service.ResourceService;
import com.selbelor.util.ClassUtil;
import com.selbelor.vo.PermissionVO;
import com.sap.conn.jco.ext.Environment;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class InitServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	
    @Override
    public void init(ServletConfig config) throws ServletException {
    	
        // Throws IllegalStateException if no root Spring context has been started before this
        // servlet.
        final WebApplicationContext springContext = WebApplicationContextUtils.getRequiredWebApplicationContext(config.getServletContext());                   
        try {
        	
        	Properties properties = SysProperties.INSTANCE.getSysProperties();
            String packages = properties.getProperty("operate.permission.package.name");
            System.out.println(packages+"packages=======");
            if(StringUtils.isBlank(packages)){
            	packages = "com.selbelor.service";
            }
            final List<PermissionVO> lstPermission = new ArrayList<PermissionVO>();
            // E.g. "a.b;c.d" scans two packages; a package listed twice adds its permissions
            // twice.
            String[] packageArr = packages.split(";");
            for(int i = 0; i< packageArr.length; i++){
            	 List<Class> classList = ClassUtil.getClassesByPackageName(packageArr[i]);
                 for (Class c : classList) {
                 	// getName is the fully qualified name, so only the suffix of the simple name
                 	// matters.
                 	if(c.getName().endsWith("Service")||c.getName().endsWith("ServiceHis")){
	 					// getMethods returns only public methods, including inherited ones.
	 					Method[] method = c.getMethods();
		                 for (Method m : method) {
		                	// 获取方法的注解
		                	Permission permission = m.getAnnotation(Permission.class);
		                	if(permission !=null){
		                		PermissionVO permissionVO = new PermissionVO();
		                		permissionVO.setAppCode(permission.appCode());
		                		permissionVO.setDescription(permission.description());
		                		permissionVO.setPrivilege(permission.privilege());
		                		permissionVO.setModule(permission.module());
		                		System.out.println(permission.appCode()+"--2---"+permission.module()+"---3----"+permission.description());
		                		lstPermission.add(permissionVO);
		                	}
		                }
                 	}
	             	
                }
            }
        	
            
            // The sync runs off the startup thread so init does not wait for it; the list is
            // complete before start(), and the thread only reads it. Its failures are printed and
            // do not affect startup.
            new Thread(new Runnable(){
            	public void run(){
            		try {
            			ResourceService resourceService = (ResourceService) springContext.getBean("resourceServiceImpl");
						resourceService.syncModuleAndResource(lstPermission, "SRM");
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
            }).start();
            MyDestinationDataProvider myProvider = MyDestinationDataProvider.getInstance();
            Environment.registerDestinationDataProvider(myProvider);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
			e.printStackTrace();
		}
    }

	
}
