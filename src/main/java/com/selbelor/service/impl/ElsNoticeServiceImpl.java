/*
 * Manages notices: it saves drafts with their body in a separate content table, releases them to
 * recipients chosen by receipt type, and lists, reads and deletes them, with approval endpoints
 * that only echo the record back. Mappers come from dalClientService.getMapper, keyed by the
 * logged-in account, so a notice and its content rows are reached through that account. release
 * first calls saveElsNotice, which derives text fields from the body HTML and assigns the notice
 * number. It then builds one partner row per recipient, inserts them in one batch and hands them
 * to a background thread that messages each one. A recipient is stored as an "account_subaccount"
 * string, and the sender splits that string on "_" again.
 */
package com.selbelor.service.impl;

import com.alibaba.fastjson.JSON;
import com.selbelor.common.SysProperties;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.ElsNoticeContentMapper;
import com.selbelor.dao.ElsNoticeMapper;
import com.selbelor.dao.ElsNoticePartnerMapper;
import com.selbelor.dao.FriendsMapper;
import com.selbelor.enumerate.BusinessTypeEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.CodeService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.ElsNoticeService;
import com.selbelor.service.MsgService;
import com.selbelor.util.MailUtil;
import com.selbelor.vo.AccountVO;
import com.selbelor.vo.ElsNoticeContentVO;
import com.selbelor.vo.ElsNoticePartnerVO;
import com.selbelor.vo.ElsNoticeVO;
import com.selbelor.vo.FriendsRelationshipVO;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ElsNoticeServiceImpl extends BaseServiceImpl implements ElsNoticeService {
	private final static Logger logger = LoggerFactory.getLogger(ElsNoticeServiceImpl.class);
	@Autowired
	private DALClientService dalClientService;
	@Autowired
	private CodeService codeService;
	@Autowired
	private AccountMapper accountMapper;
	@Autowired
	private MsgService msgService;
	@Autowired
	private ElsNoticePartnerMapper elsNoticePartnerMapper;
	@Autowired
	private FriendsMapper friendsMapper;
	private final String AUDIT_KEY = "elsNotice";
	
	/**
	 * Releases a notice. Because rollbackFor covers every Exception, a failure anywhere below,
	 * including an empty recipient list, also rolls back the notice row saved by saveElsNotice in
	 * the same call.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public Response release(ElsNoticeVO record) {
		List<ElsNoticePartnerVO> elsNoticePartnerList=new ArrayList<ElsNoticePartnerVO>();
		ElsNoticeVO elsNoticeVO=new ElsNoticeVO();
		String elsAccount =getLoginElsAccount();
		// Status 2 is set before saving, and saveElsNotice only defaults the status to 1 when it
		// is null, so the stored notice keeps 2.
		record.setNoticeStatus(2);
		record.setReleaseTime(new Date());
		// The entity is the notice re-read by getElsNotice, so it carries the notice number
		// generated for a new notice, which every partner row needs.
		Response response = this.saveElsNotice(record);
		Object object = response.getEntity();
		elsNoticeVO= (ElsNoticeVO)(object); //javabean
		
		String receiptType=elsNoticeVO.getReceiptType();
		try {
			
			// Types 1 to 6 each fill the list. Any other value leaves it empty, which ends in the
			// exception before insertBatch.
			if(receiptType.equals("1")) {//全网发布
				//查找全部一级账号
				List<AccountVO> list = accountMapper.findAccountList();
				for (AccountVO accountVO : list) {
					ElsNoticePartnerVO elsNoticePartnerVO=new ElsNoticePartnerVO();
					elsNoticePartnerVO.setElsAccount(elsAccount);
					elsNoticePartnerVO.setToElsAccount(accountVO.getElsAccount()+"_1001");
					elsNoticePartnerVO.setNoticeNumber(elsNoticeVO.getNoticeNumber());
					elsNoticePartnerList.add(elsNoticePartnerVO);
				}
			}
			else if(receiptType.equals("2")||receiptType.equals("3")) {//所有公司内部人员（包括子账号，所有部门，不包含自己）//所有公司内部人员（包括子账号，不包含自己）
				String businessObject="";
				if(receiptType.equals("2")) {//所有公司内部人员（包括子账号，所有部门，不包含自己）
					// Type 2 runs both passes below (friends, then own subaccounts). Type 3 runs
					// only the friends pass.
					businessObject="2,3";
				}
				else {//所有公司内部人员（包括子账号，不包含自己）
					businessObject="2";
				}
				String[] parts= businessObject.split(",");
				for(int i=0;i<parts.length;i++) {
					if(parts[i].equals("2")) {//所有好友
						FriendsRelationshipVO friendsRelationshipVO=new FriendsRelationshipVO();
						List<FriendsRelationshipVO> list=new ArrayList<FriendsRelationshipVO>();
						friendsRelationshipVO.setElsAccount(getLoginElsAccount());
						// Page size is set to Integer.MAX_VALUE so that the paged friends query
						// returns every row.
						friendsRelationshipVO.setPageSize(Integer.MAX_VALUE);
						// Type 2 narrows the query by the current subaccount. Type 3 uses the
						// ByMainData query without one.
						if(receiptType.equals("2")) {//所有公司内部人员（包括子账号，所有部门，不包含自己）类型号为“2”
							friendsRelationshipVO.setElsSubAccount(getCurrentSubAccount());
							list = friendsMapper.findMyFriendsAndGroups(friendsRelationshipVO);
						}
						else {
							list = friendsMapper.findMyFriendsAndGroupsByMainData(friendsRelationshipVO);
						}
						for (FriendsRelationshipVO friendsRelationshipVO2 : list) {
							ElsNoticePartnerVO elsNoticePartnerVO=new ElsNoticePartnerVO();
							elsNoticePartnerVO.setElsAccount(elsAccount);
							elsNoticePartnerVO.setToElsAccount(friendsRelationshipVO2.getFriendElsAccount()+"_1001");
							elsNoticePartnerVO.setNoticeNumber(elsNoticeVO.getNoticeNumber());
							elsNoticePartnerList.add(elsNoticePartnerVO);
						}
					}
					else {//所有好友功能下的所有部门
						// Own subaccounts are addressed individually, and fbk2 "1" marks these
						// rows apart from friend rows.
						List<SubAccountVO> list=accountMapper.findElsSubAccountByElsAccount(elsAccount);
							for (SubAccountVO subAccountVO : list) {
								ElsNoticePartnerVO elsNoticePartnerVO=new ElsNoticePartnerVO();
								elsNoticePartnerVO.setElsAccount(elsAccount);
								elsNoticePartnerVO.setToElsAccount(subAccountVO.getElsAccount()+"_"+subAccountVO.getElsSubAccount());
								elsNoticePartnerVO.setNoticeNumber(elsNoticeVO.getNoticeNumber());
								elsNoticePartnerVO.setFbk2("1");
								elsNoticePartnerList.add(elsNoticePartnerVO);
							}
					}
				}
			}
			else if(receiptType.equals("4")||receiptType.equals("5")) {//接收列表中的主账号或则子账号
				String json=elsNoticeVO.getToElsAccountJson();
				// Every backslash is removed before parsing, so escaped JSON such as
				// {\"friendElsAccount\":\"x\"} becomes plain JSON. Backslashes inside values are
				// lost too.
				String newString = json.replaceAll("\\\\", ""); //去掉反斜杠
				List<FriendsRelationshipVO> list=new ArrayList<FriendsRelationshipVO>();
				list = JSON.parseArray(newString,FriendsRelationshipVO.class);
				
				// Type 5 addresses each listed contact's own subaccount and marks the row with
				// fbk2 "2". Type 4 sends to "_1001" of each listed friend.
				if(receiptType.equals("5")) {//公司内部人员
					for (FriendsRelationshipVO friendsRelationshipVO : list) {
						ElsNoticePartnerVO elsNoticePartnerVO=new ElsNoticePartnerVO();
						elsNoticePartnerVO.setElsAccount(elsAccount);
						elsNoticePartnerVO.setToElsAccount(friendsRelationshipVO.getFriendElsAccount()+"_"+friendsRelationshipVO.getFriendElsSubAccount());
						elsNoticePartnerVO.setNoticeNumber(elsNoticeVO.getNoticeNumber());
						elsNoticePartnerVO.setFbk2("2");//fbk2=2说明是联系人
						elsNoticePartnerList.add(elsNoticePartnerVO);
					}
				}
				else {//主账号（好友）
					for (FriendsRelationshipVO friendsRelationshipVO : list) {
						ElsNoticePartnerVO elsNoticePartnerVO=new ElsNoticePartnerVO();
						elsNoticePartnerVO.setElsAccount(elsAccount);
						elsNoticePartnerVO.setToElsAccount(friendsRelationshipVO.getFriendElsAccount()+"_1001");
						elsNoticePartnerVO.setNoticeNumber(elsNoticeVO.getNoticeNumber());
						elsNoticePartnerList.add(elsNoticePartnerVO);
					}
				}
			}
			else if(receiptType.equals("6")) {//指定子账号
				
				String json=elsNoticeVO.getToElsAccountJson();
				String newString = json.replaceAll("\\\\", ""); //去掉反斜杠
				List<SubAccountVO> list=new ArrayList<SubAccountVO>();
				list = JSON.parseArray(newString,SubAccountVO.class);
				for (SubAccountVO subAccountVO : list) {
					ElsNoticePartnerVO elsNoticePartnerVO=new ElsNoticePartnerVO();
					elsNoticePartnerVO.setElsAccount(elsAccount);
					elsNoticePartnerVO.setToElsAccount(subAccountVO.getElsAccount()+"_"+subAccountVO.getElsSubAccount());
					elsNoticePartnerVO.setNoticeNumber(elsNoticeVO.getNoticeNumber());
					elsNoticePartnerList.add(elsNoticePartnerVO);
				}
			}
			// Thrown inside the try, so the catch below rethrows it with the "保存异常：" prefix.
			if(CollectionUtils.isEmpty(elsNoticePartnerList)) {
				throw new BusinessException("没有找到发送的对象");
			}
			// Partner rows are inserted before the messages start, so all rows exist even if
			// sending later fails.
			elsNoticePartnerMapper.insertBatch(elsNoticePartnerList);
			// Sending runs on a new thread, so its failures neither reach the caller nor roll back
			// this transaction.
			sendMessageThread(elsNoticeVO,elsNoticePartnerList);
			
		} catch (Exception e) {
			logger.error(record.getElsAccount() + "保存ElsNotice异常："+e.getMessage());
			throw new BusinessException("保存异常："+e.getMessage());
		}
		return Response.ok(elsNoticeVO).build();
	}
	
	
	/**
	 * Sends one in-app message per partner row on a new thread. The sender's fullName is read from
	 * the session on the calling thread, before that thread starts.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Transactional
	private void sendMessageThread (final ElsNoticeVO record,List<ElsNoticePartnerVO> elsNoticePartnerList){
		//获取姓名
		HttpServletRequest request =ContextFilter.context.get();
		String fullName = (String) request.getSession().getAttribute("fullName");
		//开启子线程
		new Thread(
				new Runnable(){
					public void run()  {
						try{
							String ElS_NOTICE = BusinessTypeEnum.NOTICE.getValue();
							String elsAccount = record.getElsAccount();//登录账号
							String elsSubAccount="";//登录子账号
							// fbk3 holds the creator's subaccount set in saveElsNotice. If it
							// contains "_" after position 0, only the part before the first "_" is
							// used, e.g. "1001_x" gives "1001". A leading "_" keeps the whole
							// value.
							if(record.getFbk3().indexOf("_")>0) {
								elsSubAccount=record.getFbk3().split("_")[0];
							}
							else {
								elsSubAccount=record.getFbk3();
							}
							String fromName=record.getFbk1();
							String msgType=record.getNoticeTypeNumber();
							String msgTitle=record.getTitle();
							// Link opened from the message. Status, number and account are
							// concatenated as they are, without URL encoding.
							String url	= "/notice/noticeShow.jsp?type=1"+"&noticeStatus="+record.getNoticeStatus()+"&noticeNumber="+record.getNoticeNumber()+"&elsAccount="+record.getElsAccount();//消息跳转URL
							String msgContent=elsAccount+"发来一则"+msgType+":"+msgTitle+",请查看！";//消息内容
							Date sendTime=new Date();//发送时间
							String businessID = record.getNoticeNumber();///单据ID
							//发送微信消息用到
							Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
							String wechatProjectUrl= sysProperties.getProperty("project_url");
							// A single MsgVO is shared by all recipients, and each iteration
							// overwrites every field before sendMsg.
							MsgVO msgVO = new MsgVO();
							for (ElsNoticePartnerVO elsNoticePartnerVO : elsNoticePartnerList) {
								msgVO.setElsAccount(elsAccount);//登录账号
								msgVO.setElsSubAccount(elsSubAccount);//登录子账号
								msgVO.setFbk1(wechatProjectUrl);//微信推送 项目路径
								msgVO.setFromName(fullName);//发送人名字
								msgVO.setModule(ElS_NOTICE);//模块
								msgVO.setMsgTitle(msgTitle);//标题
								msgVO.setMsgType("sendAnnouncement");
								msgVO.setMsgContent(msgContent);//正文
								msgVO.setMsgUrl(url);//点击查看时的跳转路径
								msgVO.setSendTime(sendTime);//发送时间
								// Ties the message to both the notice and the recipient, e.g.
								// "N001,12345_1001".
								msgVO.setBusinessID(businessID+","+elsNoticePartnerVO.getToElsAccount());//单据ID
								msgVO.setBusinessType(ElS_NOTICE); //系统类型
								// "12345_1001" splits into account "12345" and subaccount "1001".
								// Every partner string built in release contains "_", so parts[1]
								// exists.
								String[] parts= elsNoticePartnerVO.getToElsAccount().split("_");
								msgVO.setToElsAccount(parts[0]);//接收消息的账号
								msgVO.setToElsSubAccount(parts[1]);//接收消息的子账号
								msgService.sendMsg(msgVO);
								
								//发送邮件
								if("277000".equals(elsAccount)){
									sendMailMethodLixin (record,msgVO);
								}
							}
						}catch(Exception e){
							// An exception stops the loop for the remaining recipients. It is only
							// logged, because release has already returned.
							logger.info("信息通知",e.getMessage());
							e.printStackTrace();
						}
					}
				}).start(); 
	}
	//限制正文图片的链接
		private String getContentImageUrl(String content) {
			 Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
			 String project_url= sysProperties.getProperty("project_url");
			//截取正则表达式匹配的项目域名
				int num = 0;
				Pattern p = Pattern.compile("/");
				Matcher m = p.matcher(project_url);
				String http = "";
				while (m.find()) {
					if (3 == ++num) {
						http = project_url.substring(0,m.start());
					}
				} 
			//获取正文content中不属于项目域名的图片和链接地址
				 List<String> list=new ArrayList<String>();
				 List<String> urlList=new ArrayList<String>();
				 List<String> imageUrlList=new ArrayList<String>();
				 // Segment 0 is the text before the first tag, so it is skipped. Every later
				 // segment starts at a link value, and a segment is kept only when it does not
				 // start with the site prefix.
				 String[] imaSplit = content.split("<img src=\"");
					for (int i = 0; i < imaSplit.length; i++) {
		                if(i!=0) {
		                	if(imaSplit[i].substring(0,http.length()).equals(http)) {
			                }else{
			                	list.add(imaSplit[i]);
			                }
		                }
		            }
					 String[] hrefSplit = content.split("href=\"");
						for (int i = 0; i < hrefSplit.length; i++) {
			                if(i!=0) {
			                	if(hrefSplit[i].substring(0,http.length()).equals(http)) {
				                }else{
				                	list.add(hrefSplit[i]);
				                }
			                }
			            }
				for(int i=0;i<list.size();i++) {
					// The URL runs from the segment start up to the closing quote of the
					// attribute.
					urlList.add(list.get(i).substring(0,list.get(i).indexOf("\"")));
				}
				for(int i=0;i<urlList.size();i++) {
					// The suffix is the text after the last "."; the comparison is case-sensitive,
					// so "A.PNG" is dropped. A URL with no dot yields the whole URL, which matches
					// nothing.
					String fileSuffix = urlList.get(i).substring(urlList.get(i).lastIndexOf(".") + 1, urlList.get(i).length());
					System.out.println(fileSuffix);
					if (fileSuffix.equals("png") || fileSuffix.equals("jpg") || fileSuffix.equals("bmp") || fileSuffix.equals("pcx")
							|| fileSuffix.equals("jpeg") || fileSuffix.equals("tiff")) {
						imageUrlList.add(urlList.get(i));
					}
				}
			    //保存图片链接
				 String ContentImageUrl ="";
				 for(int i=0;i<imageUrlList.size();i++ ) {
					  ContentImageUrl+=http+imageUrlList.get(i)+"&&";
				 }
				return ContentImageUrl;   
			}
			
			
			//保存限制文件名后缀的文件名称和图片alt名字
			private String saveFileName(String content) {
				 // Uses the same site prefix and the same external-link filter as
				 // getContentImageUrl. It collects img alt texts and link titles that end in an
				 // image suffix, joined with "&&".
				 Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
				 String project_url= sysProperties.getProperty("project_url");
				 //截取正则表达式匹配的项目域名
					int num = 0;
					Pattern p = Pattern.compile("/");
					Matcher m = p.matcher(project_url);
					String http = "";
					while (m.find()) {
						if (3 == ++num) {
							http = project_url.substring(0,m.start());
						}
					}
					List<String> imglist=new ArrayList<String>();
					List<String> hrefList=new ArrayList<String>();
					List<String> fileNameList=new ArrayList<String>();
					String[] imaSplit = content.split("<img src=\"");
					for (int i = 0; i < imaSplit.length; i++) {
		                if(i!=0) {
		                	if(imaSplit[i].substring(0,http.length()).equals(http)) {
			                }else{
			                	imglist.add(imaSplit[i]);
			                }
		                }
		            }
					 String[] hrefSplit = content.split("href=\"");
						for (int i = 0; i < hrefSplit.length; i++) {
			                if(i!=0) {
			                	if(hrefSplit[i].substring(0,http.length()).equals(http)) {
				                }else{
				                	hrefList.add(hrefSplit[i]);
				                }
			                }
			            }
					for(int i=0;i<imglist.size();i++) {
						if(imglist.get(i).contains("alt=\"")){
							// Adding 5 skips past alt=" itself. The search covers the whole
							// segment, up to the next img tag.
							String listString = imglist.get(i).substring(imglist.get(i).indexOf("alt=\"")+5,imglist.get(i).length());
							String listString1 = listString.substring(0,listString.indexOf("\""));
							fileNameList.add(listString1);
						}
					}
					for(int i=0;i<hrefList.size();i++) {
						// Adding 7 skips past title=" itself. The name ends at the next quote.
						String fileName = hrefList.get(i).substring(hrefList.get(i).indexOf("title=\"")+7,hrefList.get(i).length());
						String fileName1 = fileName.substring(0,fileName.indexOf("\""));
						fileNameList.add(fileName1);
					}
					for(int i=0;i<fileNameList.size();i++) {
						String fileSuffix = fileNameList.get(i).substring(fileNameList.get(i).lastIndexOf(".") + 1, fileNameList.get(i).length());
						if (fileSuffix.equals("png") || fileSuffix.equals("jpg") || fileSuffix.equals("bmp") || fileSuffix.equals("pcx")
								|| fileSuffix.equals("jpeg") || fileSuffix.equals("tiff")) {
						}else {
							// After remove(i) the next element shifts into index i, so i-- makes
							// sure it is checked too.
							fileNameList.remove(i);
							i--;
						}
					}
					
					 String imageNameList ="";
					 for(int i=0;i<fileNameList.size();i++ ) {
						 imageNameList+=fileNameList.get(i)+"&&";
					 }
					 
				return imageNameList;  
				}
				
				
				//处理普通文本，去掉图片标签
				private String handelPlainText(String plainContentText) {
					//普通文本
					String text="";
					// Returns the input unchanged when it is null or has no img tag. Otherwise the
					// text before the first tag is kept, plus, from each later segment, the text
					// after its last "\">". For example ab<img src="x.png">cd gives "abcd".
					if(plainContentText!=null&&plainContentText.contains("<img src=\"")){
				        	    String[] plaintextSplit = plainContentText.split("<img src=\"");
				        	    List<String> plaintextList=new ArrayList<String>();
				        	    for (int i = 0; i < plaintextSplit.length; i++) {
				        	    	if(i!=0) {
				        	    		String plaintext = plaintextSplit[i].substring(plaintextSplit[i].lastIndexOf("\">")+2,plaintextSplit[i].length());
				        	    		plaintextList.add(plaintext);
				        	    	}else {
				        	    		text+=plaintextSplit[i];
				        	    	}
			                    }
				        	    for(int i=0;i<plaintextList.size();i++) {
				        	    	text+=plaintextList.get(i);
				        	    }
					}
					else {
						text=plainContentText;
					}
					return text;
				}
				
	/**
	 * Saves a new notice (no notice number) or updates an existing one, then always replaces its
	 * body row and returns the notice as re-read from storage.
	 */
	@Override
	@Transactional
	public Response saveElsNotice(ElsNoticeVO record) {//保存或提交
		 //截取正文中的图片链接、文件名和普通文本
		if(StringUtils.isNotBlank(record.getContent())||StringUtils.isNotBlank(record.getFbk4())) {
			String ContentImageUrl = getContentImageUrl(record.getContent());
			String handelPlainText = handelPlainText(record.getFbk4());
			String fileNames = saveFileName(record.getContent());
			record.setFbk4(handelPlainText);
			record.setFbk2(ContentImageUrl);
			record.setFbk5(fileNames);
		}
		//当前为新增保存还是修改保存
		boolean isNew = true;
		// A blank notice number means insert. release depends on this to get a freshly numbered
		// notice.
		if(StringUtils.isNotBlank(record.getNoticeNumber())){
			isNew = false;
		}
		try {
			if(isNew){//新增公告数据
				record.setStartTime(new Date());
				// A status the caller already set, such as 2 from release, is kept.
				if (record.getNoticeStatus() == null) {
					record.setNoticeStatus(1);//状态为新建为1
				}
				String noticeNumber = codeService.getCode(this.getLoginElsAccount(),"noticeNumber",record);//公告编号后台生成
				// If no code is generated, the current time in milliseconds, as a decimal string,
				// becomes the notice number.
				if(StringUtils.isBlank(noticeNumber)) {
					Date date = new Date();  
					long time=date.getTime();
					noticeNumber=time+"";
				}
				record.setNoticeNumber(noticeNumber);
				record.setElsAccount(this.getLoginElsAccount());//设置多数据源账号
				record.setFbk3(getCurrentSubAccount());//设置子账号
				record.setCreateBy(getCurrentSubAccount());
	    		record.setCreateTime(new Date());
	    		dalClientService.getMapper(record.getElsAccount(),ElsNoticeMapper.class).replace(record);
			}else{//修改公告数据
				record.setUpdateTime(new Date());
				record.setUpdateBy(getCreateUser());
				record.setElsAccount(this.getLoginElsAccount());//设置多数据源账号
				record.setFbk3(getCurrentSubAccount());//设置子账号
				dalClientService.getMapper(record.getElsAccount(),ElsNoticeMapper.class).updateSelective(record);
			}
			// On update the old body rows for this number are deleted first, so each save leaves
			// exactly one content row for the notice.
			if(!isNew){
				//删除原有数据正文
				ElsNoticeContentVO elsNoticeContentVO=new ElsNoticeContentVO();
				elsNoticeContentVO.setElsAccount(record.getElsAccount());
				elsNoticeContentVO.setNoticeNumber(record.getNoticeNumber());
				dalClientService.getMapper(record.getElsAccount(), ElsNoticeContentMapper.class).deleteBatch(elsNoticeContentVO);
			}
			//保存数据正文
			ElsNoticeContentVO itemVO = new ElsNoticeContentVO();
			itemVO.setElsAccount(record.getElsAccount());
			itemVO.setNoticeNumber(record.getNoticeNumber());
			itemVO.setContent(record.getContent());
			dalClientService.getMapper(record.getElsAccount(), ElsNoticeContentMapper.class).insert(itemVO);
			//获取通知信息对象
			record=getElsNotice(record);
			
		} catch (Exception e) {
			logger.error(record.getElsAccount() + "保存ElsNotice异常："+e.getMessage());
			throw new BusinessException("保存异常："+e.getMessage());
		}
		return Response.ok(record).build();
	}
	
	/**
	 * Returns a page of the login account's notices. The list is queried only when count is
	 * positive, otherwise rows is an empty list with total 0.
	 */
	@Override
	public Response queryElsNotice(ElsNoticeVO record) {
		PageListVO pageListVO = new PageListVO();
		record.setElsAccount(this.getLoginElsAccount());
		try{
			int total = dalClientService.getMapper(record.getElsAccount(), ElsNoticeMapper.class).count(record);
			List<ElsNoticeVO> lstVO;
			if(total > 0){
				lstVO = dalClientService.getMapper(record.getElsAccount(), ElsNoticeMapper.class).list(record);
			}else{
				lstVO = new ArrayList<ElsNoticeVO>();
			}
			pageListVO.setRows(lstVO);
			pageListVO.setTotal(total);
		}catch(Exception e){
			logger.error(record.getElsAccount() + "查询ElsNotice异常："+e.getMessage());
			throw new BusinessException("查询异常："+e.getMessage());

		}
		return Response.ok(pageListVO).build();
	}
	
	@Override
	public Response readElsNotice(ElsNoticeVO record) {
		//Fbk10不是空说明是被邀请人,要根据邀请人的elsAccount来获取通知信息
		if(StringUtils.isNotBlank(record.getFbk10())){
			record.setElsAccount(record.getFbk10());
		}
		ElsNoticeVO records = getElsNotice(record);
		return Response.ok(records).build();
	}
	
	/**
	 * 通过公告编号，获取公告信息
	 */
	private ElsNoticeVO getElsNotice(ElsNoticeVO record){
		try{
			// The record is replaced by the stored row, whose fields then drive the content lookup
			// below.
			record = dalClientService.getMapper(getLoginElsAccount(), ElsNoticeMapper.class).read(record);
			//查询正文，赋值给 content 对象
			ElsNoticeContentVO elsNoticeContentVO=new ElsNoticeContentVO();
			if(StringUtils.isNotBlank(record.getElsAccount())){
				elsNoticeContentVO.setElsAccount(record.getElsAccount());
			}
			elsNoticeContentVO.setNoticeNumber(record.getNoticeNumber());
			ElsNoticeContentVO elsNoticeContent = dalClientService.getMapper(getLoginElsAccount(), ElsNoticeContentMapper.class).read(elsNoticeContentVO);
			// Content is copied only when the stored body is non-null, so the notice row's own
			// content field survives otherwise.
			if(elsNoticeContent.getContent()!=null){
				record.setContent(elsNoticeContent.getContent());
			}
			return record;
		}catch(Exception e){
			logger.error(getLoginElsAccount() + "读取ElsNotice异常："+e.getMessage());
			throw new BusinessException("读取异常："+e.getMessage());
		}
	}
	
	/**
	 * Deletes the notice row and then its content rows in one transaction. Partner rows are not
	 * touched here.
	 */
	@Override
    @Transactional
	public Response delElsNotice(ElsNoticeVO record) {
		record.setElsAccount(this.getLoginElsAccount());
		try{
			dalClientService.getMapper(record.getElsAccount(), ElsNoticeMapper.class).delete(record);
			
			ElsNoticeContentVO elsNoticeContentVO=new ElsNoticeContentVO();
			elsNoticeContentVO.setElsAccount(record.getElsAccount());
			elsNoticeContentVO.setNoticeNumber(record.getNoticeNumber());
			
			// 同时删除正文
			dalClientService.getMapper(record.getElsAccount(), ElsNoticeContentMapper.class).deleteBatch(elsNoticeContentVO);
		}catch (Exception e){
			logger.error(record.getElsAccount() + "删除ElsNotice异常："+e.getMessage());
			throw new BusinessException("删除异常："+e.getMessage());
		}
		return Response.ok(record).build();
	}
	
	/**
	 * Saves the notice and returns the record as passed in. Anything thrown is rewrapped with the
	 * "审批提交异常：" prefix.
	 */
	@Override
	@Transactional
	public Response entryElsNotice(ElsNoticeVO record) {
		try{
			//保存内容
			saveElsNotice(record);
			String receiptId = "";
		}catch (Exception e){
			logger.error("审批提交异常："+e.getMessage());
			throw new BusinessException("审批提交异常："+e.getMessage());
		}
		return Response.ok(record).build();
	}
	
	/**
	 * Returns the record without any change or lookup.
	 */
	@Override
    @Transactional
	public Response cancelAuditElsNotice(ElsNoticeVO record) {
		//取消审核，保持当前状态，并不做修改。
		return getOkResponse(record);
	}
	
	/**
	 * Works out an approving subaccount, preferring the current prefix and falling back to the
	 * record's, and responds with the record as given.
	 */
	@Override
    @Transactional
	public Response sendElsNoticePass(ElsNoticeVO record) {
		try{
			//审批子账号
			String elsSubAccount="";
			if((this.getCurrentSubAccountPrefix()!=null)
					&&(this.getCurrentSubAccountPrefix()!="")
					 ) {
				elsSubAccount=getCurrentSubAccountPrefix();
			}
			else {
				elsSubAccount=record.getElsSubAccount();
			}
		}catch (Exception e){
			logger.error("审批通过异常："+e.getMessage());
			throw new BusinessException("审批通过异常："+e.getMessage());
		}
		return Response.ok(record).build();
	}
	
	/**
	 * Takes the same subaccount steps as sendElsNoticePass and responds with the record as given.
	 */
	@Override
    @Transactional
	public Response sendElsNoticeNoPass(ElsNoticeVO record) {
		try{
			//审批子账号
			String elsSubAccount="";
			if((this.getCurrentSubAccountPrefix()!=null)
					&&(this.getCurrentSubAccountPrefix()!="")
					 ) {
				elsSubAccount=getCurrentSubAccountPrefix();
			}
			else {
				elsSubAccount=record.getElsSubAccount();
			}
		}catch (Exception e){
			logger.error("审批通过异常："+e.getMessage());
			throw new BusinessException("审批通过异常："+e.getMessage());
		}
		return Response.ok(record).build();
	}
	/**
	 * Always answers with an empty page carrying the SUCCESS status code.
	 */
	@Override
	public Response findAuditStretegy(ElsNoticeVO record) {
		PageListVO pageListVO = new PageListVO();
		pageListVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
		return Response.ok(pageListVO).build();
	}
	/**
	 * Finds the recipient's subaccount by the message's target account and subaccount. When one is
	 * found, mails it the notice body and title on a separate thread; when none is found, no mail
	 * is sent.
	 */
	private void sendMailMethodLixin (ElsNoticeVO record,MsgVO msgVO) {
		
		//根据toelsaccount和toelssubaccount获取email
		final SubAccountVO subAccountVO  = accountMapper.selectSubAccountPrimaryKey(msgVO.getToElsAccount(),msgVO.getToElsSubAccount());
		if(subAccountVO!=null){
			//开启子线程
			new Thread(
					new Runnable(){
						@Override
						public void run()  {
							MailUtil.sendMail(subAccountVO.getEmail(), record.getContent(), record.getTitle());
						}
					}).start(); 
						
		}		
	}

}
