/*
 * Sends templated mail in the background. Both sendMail overloads read the SMTP settings from
 * sysconfig.properties, decrypt the stored password with Druid's ConfigTools, and put the subject
 * into the template variables. They then hand everything to mailMessage, which fills a MailMessage
 * and runs it on a new thread. In dev mode, mail goes out only to receivers found inside the
 * dev_email property. Callers never learn whether delivery worked, because the thread is started
 * and never joined.
 */
package com.selbelor.util;

import com.alibaba.druid.filter.config.ConfigTools;
import com.selbelor.common.SysProperties;
import com.selbelor.util.message.MailMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailUtil {
	private static Logger logger = LoggerFactory.getLogger(MailUtil.class);

	public static void mailMessage(String host, String port, String sender, String username, String password,
			String receiver, String velocity, HashMap<String, Object> hashMap,String...cc) {
		MailMessage mailMessage = new MailMessage();
		mailMessage.setHost(host);
		mailMessage.setPort(port);
		mailMessage.setSender(sender);
		mailMessage.setUsername(username);
		mailMessage.setPassword(password);
		mailMessage.setReceiver(receiver);
		mailMessage.setVelocity(velocity);
		mailMessage.setHashMap(hashMap);
		// Only the first cc value is used; any further ones are ignored.
		if(cc!=null && cc.length>0) {
			mailMessage.setCc(cc[0]);
		}
		
		// The MailMessage is run on its own thread, so this method returns at once and any send
		// error stays inside that thread.
		new Thread(mailMessage).start();

	}

	
	public static void sendMail(String receiver,String velocity,String subject,String...cc) {
		Properties p = SysProperties.INSTANCE.getProperties("sysconfig.properties");
		String mode=p.getProperty("mode");
		// The dev_email check is a substring match, so a receiver that appears anywhere in the
		// property's text passes.
		if("dev".equals(mode)){
			String dev_email=p.getProperty("dev_email");
			if(!dev_email.contains(receiver)){
				return;
			}
		}
		String host=p.getProperty("mail_host");
		String post=p.getProperty("mail_post");
		String sender=p.getProperty("mail_sender");
		String username=p.getProperty("mail_username");
		
		String password="";
		// If decryption throws, the password stays empty and the mail is still handed to
		// mailMessage.
		try {
			password=ConfigTools.decrypt(p.getProperty("mail_password"));
		} catch (Exception e) {
		}
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("subject", subject);
		mailMessage(host, post, sender, username, password, receiver, velocity, hashMap,cc);
	}
	public static void sendMail(String receiver,String velocity,String subject,
			HashMap<String, Object> hashMap,String...cc) {
		Properties p = SysProperties.INSTANCE.getProperties("sysconfig.properties");
		String mode=p.getProperty("mode");
		if("dev".equals(mode)){
			String dev_email=p.getProperty("dev_email");
			if(!dev_email.contains(receiver)){
				return;
			}
		}
		String host=p.getProperty("mail_host");
		String post=p.getProperty("mail_post");
		String sender=p.getProperty("mail_sender");
		String username=p.getProperty("mail_username");
		
		String password="";
		try {
			password=ConfigTools.decrypt(p.getProperty("mail_password"));
		} catch (Exception e) {
		}
		// A null map is replaced so that the subject can still be added; a caller's own "subject"
		// key is overwritten.
		if(hashMap==null){
			hashMap= new HashMap<String, Object>();
		}
		hashMap.put("subject", subject);
		mailMessage(host, post, sender, username, password, receiver, velocity, hashMap,cc);
	}

	/**
	 * Encrypts a sample password and decrypts it again before sending, showing that ConfigTools
	 * values round-trip as sendMail expects.
	 */
	public static void main(String[] args) throws Exception {

		String password = ConfigTools.encrypt("<MAIL_PASSWORD>");
		System.out.println(password);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("name", "李四2");
		hashMap.put("date", DataFormatUtil.parseDateString(new Date()));
		hashMap.put("subject", "示例电子有限公司采购订单4500001012");
		hashMap.put("url", "http://cs.vendor.example/ELSServer/login/login.html");
		logger.info("=========begin==========" + new DateTime());
		mailMessage("smtp.vendor.example", "25", "srmservice@vendor.example" ,
				"srmservice@vendor.example", ConfigTools.decrypt(password),
				"test@recipient.example", "收件人：$name  $subject  $url  $date", hashMap);
		logger.info("=========end============" + new DateTime());
	}

}
