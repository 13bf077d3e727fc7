/*
 * Sends and reads chat messages between sub-accounts of two accounts, keeping each conversation as
 * a Redis list and each message as a MySQL row. Send methods resolve the receiving sub-accounts,
 * then for each one push the message onto two Redis lists (sender view with me=true, receiver view
 * with me=false), broadcast it over WebSocket for non-app senders, insert it through
 * ChatMessageMapper and raise a notification through MsgService. Find methods rebuild the same
 * keys, read up to 30 entries per key, fall back to MySQL and refill Redis when a key is empty,
 * sort the merged result and mark incoming messages read on a background thread. A conversation is
 * found only if the send path and the find path build the key string exactly the same way.
 */
package com.selbelor.service.impl;

import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.ChatMessageMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.CommonEnum;
import com.selbelor.enumerate.MessageStatusEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.enumerate.RoleEnum;
import com.selbelor.service.AccountService;
import com.selbelor.service.ChatMessageService;
import com.selbelor.service.FriendsService;
import com.selbelor.service.MsgService;
import com.selbelor.util.DataFormatUtil;
import com.selbelor.util.IdWorker;
import com.selbelor.vo.ChatMessageVO;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service holding no per-request state in fields. Response builders and session helpers
 * such as getOkResponse, getI18n and getCurrentSubAccount are inherited rather than defined here.
 */
@Service
public class RedisChatMessageServiceImpl extends BaseServiceImpl implements ChatMessageService{
	
	Logger logger = LoggerFactory.getLogger(RedisChatMessageServiceImpl.class);
	
	/**
	 * Count passed to redisDao.getList for every conversation key, and also the page size given to
	 * the MySQL query when that key is empty.
	 */
	private static final int chatMessageSize = 30;
	
	@Autowired
	private AccountService accountService;
	
	@Autowired
	private FriendsService friendsService;
	
	@Autowired
	private MsgService msgService;
	
	/**
	 * Created with new rather than injected, so one instance is shared by every request and by the
	 * threads that updateReaded and sendSaleMsg start.
	 */
	private final RedisClusterDao redisDao = new RedisClusterDao();
	
	@Autowired
	private ChatMessageMapper chatMessageMapper ;
	
	@Autowired
	private AccountMapper accountMapper ;
	
	//消息模块
	private static final String MSG_MODULE = "chat" ;
	//消息类型
	private static final String MSG_TYPE = "chat-im" ;
	//消息URL
	private static final String MSG_URL = "chat2.jsp" ;
	
	/**
	 * Packs the four ids into a fresh VO and delegates. fromStation and the business fields stay
	 * null, so when toElsSubAccount is empty no sub-account matches a station and the delegate
	 * reads only the default admin's conversation.
	 */
	@Override
	public Response findMyChatMessage(String fromElsAccount,
			String fromElsSubAccount, String toElsAccount,
			String toElsSubAccount) {
		ChatMessageVO chatMessageVO = new ChatMessageVO() ;
		chatMessageVO.setFromElsAccount(fromElsAccount);
		chatMessageVO.setFromElsSubAccount(fromElsSubAccount);
		chatMessageVO.setToElsAccount(toElsAccount);
		chatMessageVO.setToElsSubAccount(toElsSubAccount);
		return findMyChatMessage(chatMessageVO);
	}

	/**
	 * Returns an error only for oversize content; every other path returns OK with the VO as it
	 * was left after the last recipient was processed.
	 */
	@Override
	public Response sendMessage(ChatMessageVO chatMessageVO) {
		String toElsSubAccount = chatMessageVO.getToElsSubAccount() ;
		String toElsAccount = chatMessageVO.getToElsAccount() ;
		String fromStation = chatMessageVO.getFromStation();
		String content = chatMessageVO.getContent() ;
		// The limit is one million characters; null content skips the check and is stored as null.
		if(content!=null&&content.length()>1000000) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "消息长度超出限制!");
		}
		// Recipient rule: a sub-account of the target account is chosen only if it is a friend of
		// the sender's account and its station is the opposite of the sender's (purchase to sale
		// or sale to purchase). Example: sender station purchase; A is a sale friend, B a sale
		// non-friend, C a purchase friend; the result is "A,".
		if(StringUtils.isEmpty(toElsSubAccount)){
			//接收人默认是对方单位中岗位对应且为好友的子账号，没有则为默认管理员账号
			StringBuffer toElsSubAccountList = new StringBuffer("");
			List<SubAccountVO> list = accountService.findSubAccountList(toElsAccount);
			if(list!=null&&list.size()>0){
				for(SubAccountVO subVO : list){
					String toStation = subVO.getStation() ;
					try{
						// A failure for one sub-account is logged and only that sub-account is
						// skipped. fromStation and toStation must be non-null, since equals is
						// called on them; a null throws inside this try and is handled the same
						// way.
						boolean friend = friendsService.isMyfriend(subVO.getElsAccount(), subVO.getElsSubAccount(), chatMessageVO.getFromElsAccount());
						if(friend){
							if(fromStation.equals(RoleEnum.PURCHASE.getValue())&&(toStation.equals(RoleEnum.SALE.getValue()))){
								toElsSubAccountList.append(subVO.getElsSubAccount()).append(",") ;
							}
							if(fromStation.equals(RoleEnum.SALE.getValue())&&(toStation.equals(RoleEnum.PURCHASE.getValue()))){
								toElsSubAccountList.append(subVO.getElsSubAccount()).append(",") ;
							}
						}
					}catch(Exception e){
						logger.error("sendMessage isMyfriend error!", e);
					}
				}
			}
			// With no match the message goes to the default admin sub-account alone, so the split
			// below always yields at least one recipient.
			if(toElsSubAccountList.toString().length()==0){
				toElsSubAccountList.append(CommonEnum.DEFAULT_ACCOUNT_ADMIN.getValue());
			}
			toElsSubAccount = toElsSubAccountList.toString();
		}
		// One id for the whole send, so every row written for a multi-recipient message carries
		// the same uuid.
		String uuid = String.valueOf(IdWorker.getId()) ;
		// Caller-supplied dates are kept; only missing ones are filled with the current time.
		if(chatMessageVO.getChatDateTime()==null){
			chatMessageVO.setChatDateTime(new Date());
		}
		if(chatMessageVO.getCreateDate()==null){
			chatMessageVO.setCreateDate(new Date());
		}
		
		chatMessageVO.setCreateUser(chatMessageVO.getFromName());
		chatMessageVO.setStatus(MessageStatusEnum.UNREAD.getValue());
		
		// The list built above ends with a comma; split drops the trailing empty piece, and the
		// isEmpty check skips any empty piece in a caller-supplied list such as "2001,,2002".
		String[] subAccountArray = toElsSubAccount.split(",");
		for(String subAccount: subAccountArray){
			if(StringUtils.isEmpty(subAccount)){
				continue;
			}
			
			// The same VO instance is updated for every recipient, so values set in one pass (me,
			// fromChannel, fbk1) remain set when the next pass starts.
			chatMessageVO.setUuid(uuid);
			chatMessageVO.setToElsSubAccount(subAccount);
			// Sender-view key, for example chatRecord:200$1001#300$2002. When both business type
			// and id are set it becomes chatRecord:200$1001#300$2002#order$PO1; findMyChatMessage
			// rebuilds this exact form.
			String key = new StringBuilder("chatRecord:").append(chatMessageVO.getFromElsAccount()).append("$")
					.append(chatMessageVO.getFromElsSubAccount()).append("#").append(chatMessageVO.getToElsAccount())
					.append("$").append(subAccount).toString() ;
			
			if(!StringUtils.isEmpty(chatMessageVO.getBusinessType()) && !StringUtils.isEmpty(chatMessageVO.getBusinessID())){
				key = new StringBuilder("chatRecord:").append(chatMessageVO.getFromElsAccount()).append("$")
					.append(chatMessageVO.getFromElsSubAccount()).append("#").append(chatMessageVO.getToElsAccount())
					.append("$").append(subAccount).append("#").append(chatMessageVO.getBusinessType()).append("$").append(chatMessageVO.getBusinessID())
					.toString() ;
			}
			
			// me marks the copy shown to the person who sent it; updateReaded never marks such
			// copies read.
			chatMessageVO.setMe(true);
			redisDao.lpush(key, chatMessageVO);
			
			// Receiver-view key with the two sides swapped, e.g. chatRecord:300$2002#200$1001, so
			// the receiver's own findMyChatMessage call finds it under its own account as the from
			// side.
			String key2 = new StringBuilder("chatRecord:").append(chatMessageVO.getToElsAccount()).append("$")
					.append(subAccount).append("#").append(chatMessageVO.getFromElsAccount()).append("$")
					.append(chatMessageVO.getFromElsSubAccount()).toString() ;
			
			if(!StringUtils.isEmpty(chatMessageVO.getBusinessType()) && !StringUtils.isEmpty(chatMessageVO.getBusinessID())){
				key2 = new StringBuilder("chatRecord:").append(chatMessageVO.getToElsAccount()).append("$")
					.append(subAccount).append("#").append(chatMessageVO.getFromElsAccount()).append("$")
					.append(chatMessageVO.getFromElsSubAccount()).append("#").append(chatMessageVO.getBusinessType()).append("$").append(chatMessageVO.getBusinessID())
					.toString() ;
			}
			
			//存入redis
			chatMessageVO.setMe(false);
			redisDao.lpush(key2, chatMessageVO);
			
			// For additionCost messages the cost type travels in fbk1 into the MySQL row and the
			// notification.
			if("additionCost".equals(chatMessageVO.getBusinessType())){
				chatMessageVO.setFbk1(chatMessageVO.getCostType());
			}
			
			// Any channel other than "app", including null, is treated as pc and broadcast live
			// over WebSocket with type "person" and no business id; app senders are only labelled
			// and not broadcast.
			if(!"app".equalsIgnoreCase(chatMessageVO.getFromChannel())){
				
				chatMessageVO.setFromChannel("pc");
				
				String fromElsAccount = chatMessageVO.getFromElsAccount();
				String fromElsSubAccount = chatMessageVO.getFromElsSubAccount();
				//broadcast
				WebSocketChatServiceImpl.broadCast("person", "", fromElsAccount, fromElsSubAccount, fromStation, toElsAccount, subAccount, chatMessageVO);
			
			}else{
				
				chatMessageVO.setFromChannel("app");
				
			}
			
			//存入mysql
			insertChatMessage(chatMessageVO);
			
			//存入聊天消息客服的最新一条记录
			if("100000".equals(chatMessageVO.getToElsAccount())){
				Date chatDate = (chatMessageVO.getChatDateTime()==null)?new Date():chatMessageVO.getChatDateTime();
				String fromName = (chatMessageVO.getFromName()!=null&&!chatMessageVO.getFromName().equals(""))?chatMessageVO.getFromName():"-";
				String chatDateTime = DataFormatUtil.parseDateTimeString(chatDate);
				String company = (chatMessageVO.getCompanyShortName()!=null&&!chatMessageVO.getCompanyShortName().equals(""))?
						chatMessageVO.getCompanyShortName():"-";
				String toElsAccountMsg = (chatMessageVO.getToElsAccount()!=null&&!chatMessageVO.getToElsAccount().equals(""))?
						chatMessageVO.getToElsAccount():"-";
				String toElsSubAccountMsg = (chatMessageVO.getToElsSubAccount()!=null&&!chatMessageVO.getToElsSubAccount().equals(""))?
						chatMessageVO.getToElsSubAccount():"-";
				int chatId = (chatMessageVO.getChatID()==null)?0:chatMessageVO.getChatID();
				//存入Redis客服最新消息 chatMessage
				String msgKey = new StringBuilder().append(chatMessageVO.getFromElsAccount()).append(";")
						.append(chatMessageVO.getFromElsSubAccount()).toString();
				
				String msgKey2 = new StringBuilder().append(chatMessageVO.getFromElsAccount()).append(";")
						.append(chatMessageVO.getFromElsSubAccount()).append(";").append(fromName).append(";")
						.append(company).append(";").append(chatDateTime).append(";").append(toElsAccountMsg)
						.append(";").append(toElsSubAccountMsg).append(";").append(chatId)
						.toString();
				//客服账号缓存消息是否已存过
				String chatMsgmsgKey = redisDao.get(msgKey);
				if (chatMsgmsgKey==null||chatMsgmsgKey.equals("")){
					redisDao.set(msgKey, msgKey2);
					redisDao.lpush("chatMessageVO", msgKey2);
				}
			}
			// One notification per recipient, built from the VO's current fields by sendMsg.
			sendMsg(chatMessageVO);
		}
		
		return getOkResponse(chatMessageVO);
	}

	/**
	 * Wraps the receiver ids in a VO; the mapper query decides which unread rows match.
	 */
	@Override
	public Response findMyUnreadChatMessage(String myElsAccount,
			String myElsSubAccount) {
		ChatMessageVO chatMessageVO = new ChatMessageVO() ;
		chatMessageVO.setToElsAccount(myElsAccount);
		chatMessageVO.setToElsSubAccount(myElsSubAccount);
		return findMyUnreadChatMessage(chatMessageVO);
	}

	/**
	 * Reads one conversation per resolved recipient and merges them. It mutates the caller's VO
	 * (pageSize, toElsSubAccount) while looking up cache misses.
	 */
	@Override
	public Response findMyChatMessage(ChatMessageVO chatMessageVO) {
		String fromElsAccount = chatMessageVO.getFromElsAccount();
		String fromElsSubAccount = chatMessageVO.getFromElsSubAccount();
		String toElsAccount = chatMessageVO.getToElsAccount();
		String toElsSubAccount = chatMessageVO.getToElsSubAccount();
		String fromStation = chatMessageVO.getFromStation();
		
		//解析出要去的子账号名称
		if(StringUtils.isEmpty(toElsSubAccount)){
			//接收人默认是对方单位中岗位对应的子账号，没有则为默认管理员账号
			StringBuffer toElsSubAccountList = new StringBuffer("");
			// Unlike sendMessage there is no friend check here, and the constant-first equals
			// calls make a null station simply not match instead of throwing.
			List<SubAccountVO> list = accountService.findSubAccountList(toElsAccount);
			if(list!=null&&list.size()>0){
				for(SubAccountVO subVO : list){
					String toStation = subVO.getStation() ;
					if(RoleEnum.PURCHASE.getValue().equals(fromStation)&&RoleEnum.SALE.getValue().equals(toStation)){
						toElsSubAccountList.append(subVO.getElsSubAccount()).append(",") ;
					}
					if(RoleEnum.SALE.getValue().equals(fromStation)&&RoleEnum.PURCHASE.getValue().equals(toStation)){
						toElsSubAccountList.append(subVO.getElsSubAccount()).append(",") ;
					}
				}
			}
			if(toElsSubAccountList.toString().length()==0){
				toElsSubAccountList.append(CommonEnum.DEFAULT_ACCOUNT_ADMIN.getValue());
			}
			toElsSubAccount = toElsSubAccountList.toString();
		}
		
		// Collects the entries of every recipient's conversation before a single sort.
		List<ChatMessageVO> redisChatList=new ArrayList<ChatMessageVO>();
		String[] subAccountArray = toElsSubAccount.split(",");
		for(String subAccount: subAccountArray){
			if(StringUtils.isEmpty(subAccount)){
				continue;
			}
			String key = new StringBuilder("chatRecord:").append(fromElsAccount).append("$")
					.append(fromElsSubAccount).append("#").append(toElsAccount)
					.append("$").append(subAccount).toString() ;
			
			// The business-scoped key is used only when type is set, is not "person", and an id is
			// set; type "person" always reads the plain key.
			if(!StringUtils.isEmpty(chatMessageVO.getBusinessType()) 
					&& !"person".equals(chatMessageVO.getBusinessType()) && !StringUtils.isEmpty(chatMessageVO.getBusinessID())){
				key = new StringBuilder("chatRecord:").append(fromElsAccount).append("$")
					.append(fromElsSubAccount).append("#").append(toElsAccount)
					.append("$").append(subAccount).append("#").append(chatMessageVO.getBusinessType()).append("$").append(chatMessageVO.getBusinessID())
					.toString() ;
			}
			
			
			// Reads at most 30 entries from this key.
			List<ChatMessageVO> chatList = redisDao.getList(key, ChatMessageVO.class,chatMessageSize);
					
			// Cache miss: query MySQL for up to 30 rows of this pair, then push each row back onto
			// the same key. lpush prepends, so the Redis list holds them in reverse query order;
			// the sort below fixes the returned order regardless.
			if(chatList==null||chatList.size()==0) {
				//如果里面没有数据，从mysql拿
				chatMessageVO.setPageSize(chatMessageSize);
				// The query must be scoped to the current recipient, hence the VO is updated
				// before each query.
				chatMessageVO.setToElsSubAccount(subAccount);
				chatList =chatMessageMapper.findChatMessage(chatMessageVO);
				//存入redis
				for(ChatMessageVO vo :chatList) {
					redisDao.lpush(key, vo);
				}
			}
			redisChatList.addAll(chatList);
		}
		// With nothing found, an empty list is returned and no read-marking thread is started.
		if(redisChatList.size()==0) {
			return Response.ok(new ArrayList()).build();
		}
		List<ChatMessageVO> chatList = redisChatList;
				
		// Order comes from ChatMessageVO's compareTo.
		Collections.sort(chatList);//排序 
				
		// Marking read runs after the response list is ready; see updateReaded for which entries
		// change.
		updateReaded(chatList);
				
		return Response.ok(chatList).build();
	}
	
	/**
	 * Marks incoming unread messages read in MySQL on a new thread so the caller does not wait. An
	 * entry is updated only if its status is not READ and me is false, i.e. it is the viewer's
	 * incoming copy. Redis entries are not rewritten here.
	 */
	private void updateReaded(final List<ChatMessageVO> chatList) {
		HttpServletRequest request = ContextFilter.context.get();
		// The session username is read on the calling thread before the new thread starts. With no
		// current request, or no username attribute, fromName is empty and the fallback below is
		// used.
		String fromName = (request!=null)?(String)request.getSession().getAttribute("username"):"";
		new Thread(new Runnable() {
		     public void run() { 
		    	try {
					// The updates start 300 ms later; if interrupted, the stack trace is printed
					// and the updates still run.
					Thread.sleep(300);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
	        	 for(int index=0; index < chatList.size(); index++) {
	        		ChatMessageVO chatMessageVO = chatList.get(index);
	     			if(!MessageStatusEnum.READ.getValue().equals(chatMessageVO.getStatus())&&!chatMessageVO.isMe()){
	     					chatMessageVO.setLastUpdateDate(new Date());
	     					// Fallback updater is toElsAccount joined to elsSubAccount with "_",
	     					// e.g. 300 and 2002 give "300_2002".
	     					chatMessageVO.setLastUpdateUser(!StringUtils.isEmpty(fromName)?fromName:new StringBuilder(String.valueOf(chatMessageVO.getToElsAccount())).append("_").append(chatMessageVO.getElsSubAccount()).toString());
	     					chatMessageVO.setStatus(MessageStatusEnum.READ.getValue());
	     					// Each update is attempted separately; a failed row is logged and the
	     					// loop moves on to the next entry.
	     					try{
	     						chatMessageMapper.updateChatMessagerReaded(chatMessageVO);
	     					}catch(Exception e){
	     						logger.error("updateReaded error",e);
	     					}
	     			}
	        	 }
		     } 
		   }).start();   
	}
	
	/**
	 * Failures are logged and not rethrown, so callers continue with Redis writes, broadcasts and
	 * notifications.
	 */
	private void insertChatMessage(ChatMessageVO chatVO) {
		try{
			chatMessageMapper.insertChatMessage(chatVO);
		}catch(Exception e){
			logger.error("insertChatMessage error",e);
		}
	}
	

	/**
	 * Reads straight from MySQL; Redis is not consulted.
	 */
	@Override
	public Response findMyUnreadChatMessage(ChatMessageVO chatMessageVO) {
		List<ChatMessageVO> list = new ArrayList<ChatMessageVO>();
		
		list = chatMessageMapper.findMyUnreadChatMessage(chatMessageVO) ;
		
		return Response.ok(list).build();
	}
	
	/**
	 * Sends the given content to every sub-account returned by accountMapper.findAllAccount, from
	 * a fixed sender (account 100000, sub-account 2001, station sale). Each recipient is handled
	 * on its own new thread.
	 */
	@Override
	public Response sendSaleMsg(ChatMessageVO chatMessageVO){
		String content = chatMessageVO.getContent() ;
			
			// This outer VO is what the response carries; each thread builds a separate VO of its
			// own.
			ChatMessageVO chatMessageVOAll = new ChatMessageVO();
			
			List<SubAccountVO> list =accountMapper.findAllAccount();
			
			for(SubAccountVO subAccountVO :list) {
				// Each thread owns its VO, so threads share only content, the loop's SubAccountVO
				// and redisDao.
				new Thread(new Runnable() {
				     public void run() { 
				    	ChatMessageVO chatMessageVOAll = new ChatMessageVO();
				    	String toElsSubAccount = subAccountVO.getElsSubAccount();
						String toElsAccount = subAccountVO.getElsAccount() ;
						
						chatMessageVOAll.setContent(content);
						String uuid = String.valueOf(IdWorker.getId()) ;
						// A freshly built VO has no dates, so both are always set to now.
						if(chatMessageVOAll.getChatDateTime()==null){
							chatMessageVOAll.setChatDateTime(new Date());
						}
						if(chatMessageVOAll.getCreateDate()==null){
							chatMessageVOAll.setCreateDate(new Date());
						}
						
						chatMessageVOAll.setCompanyShortName("示例科技");
						chatMessageVOAll.setFromElsAccount("100000");
						chatMessageVOAll.setFromElsSubAccount("2001");
						chatMessageVOAll.setFromName("示例科技_2001");
						chatMessageVOAll.setFromStation("sale");
						
						chatMessageVOAll.setToElsAccount(toElsAccount);
						chatMessageVOAll.setToElsSubAccount(toElsSubAccount);
						
						chatMessageVOAll.setCreateUser(chatMessageVOAll.getFromName());
						chatMessageVOAll.setStatus(MessageStatusEnum.UNREAD.getValue());
						
							// A sub-account with an empty id ends its thread before any Redis,
							// MySQL or notification write.
							if(StringUtils.isEmpty(toElsSubAccount)){
								return;
							}
							
							chatMessageVOAll.setUuid(uuid);
							chatMessageVOAll.setToElsSubAccount(toElsSubAccount);
							// Same plain key form as sendMessage, so the receiver reads it through
							// findMyChatMessage as usual.
							String key = new StringBuilder("chatRecord:").append(chatMessageVOAll.getFromElsAccount()).append("$")
									.append(chatMessageVOAll.getFromElsSubAccount()).append("#").append(chatMessageVOAll.getToElsAccount())
									.append("$").append(toElsSubAccount).toString() ;
							
							
							chatMessageVOAll.setMe(true);
							redisDao.lpush(key, chatMessageVOAll);
							
							String key2 = new StringBuilder("chatRecord:").append(chatMessageVOAll.getToElsAccount()).append("$")
									.append(toElsSubAccount).append("#").append(chatMessageVOAll.getFromElsAccount()).append("$")
									.append(chatMessageVOAll.getFromElsSubAccount()).toString() ;
							
							if(!StringUtils.isEmpty(chatMessageVOAll.getBusinessType()) && !StringUtils.isEmpty(chatMessageVOAll.getBusinessID())){
								key2 = new StringBuilder("chatRecord:").append(chatMessageVOAll.getToElsAccount()).append("$")
									.append(toElsSubAccount).append("#").append(chatMessageVOAll.getFromElsAccount()).append("$")
									.append(chatMessageVOAll.getFromElsSubAccount()).append("#").append(chatMessageVOAll.getBusinessType()).append("$").append(chatMessageVOAll.getBusinessID())
									.toString() ;
							}
							//存入redis
							chatMessageVOAll.setMe(false);
							redisDao.lpush(key2, chatMessageVOAll);
							
							
							// The new VO has no channel set, so it is labelled pc and broadcast
							// with type "person".
							if(!"app".equalsIgnoreCase(chatMessageVOAll.getFromChannel())){
								
								chatMessageVOAll.setFromChannel("pc");
								
								String fromElsAccount = chatMessageVOAll.getFromElsAccount();
								String fromElsSubAccount = chatMessageVOAll.getFromElsSubAccount();
								//broadcast
								WebSocketChatServiceImpl.broadCast("person", "", fromElsAccount, fromElsSubAccount, chatMessageVOAll.getFromStation(), toElsAccount, toElsSubAccount, chatMessageVOAll);
							
							}else{
								
								chatMessageVOAll.setFromChannel("app");
								
							}
							
							//存入mysql
							insertChatMessage(chatMessageVOAll);
							
							//存入聊天消息客服的最新一条记录
							if("100000".equals(chatMessageVOAll.getToElsAccount())){
								Date chatDate = (chatMessageVOAll.getChatDateTime()==null)?new Date():chatMessageVOAll.getChatDateTime();
								String fromName = (chatMessageVOAll.getFromName()!=null&&!chatMessageVOAll.getFromName().equals(""))?chatMessageVOAll.getFromName():"-";
								String chatDateTime = DataFormatUtil.parseDateTimeString(chatDate);
								String company = (chatMessageVOAll.getCompanyShortName()!=null&&!chatMessageVOAll.getCompanyShortName().equals(""))?
										chatMessageVOAll.getCompanyShortName():"-";
								String toElsAccountMsg = (chatMessageVOAll.getToElsAccount()!=null&&!chatMessageVOAll.getToElsAccount().equals(""))?
										chatMessageVOAll.getToElsAccount():"-";
								String toElsSubAccountMsg = (chatMessageVOAll.getToElsSubAccount()!=null&&!chatMessageVOAll.getToElsSubAccount().equals(""))?
										chatMessageVOAll.getToElsSubAccount():"-";
								int chatId = (chatMessageVOAll.getChatID()==null)?0:chatMessageVOAll.getChatID();
								//存入Redis客服最新消息 chatMessage
								String msgKey = new StringBuilder().append(chatMessageVOAll.getFromElsAccount()).append(";")
										.append(chatMessageVOAll.getFromElsSubAccount()).toString();
								
								String msgKey2 = new StringBuilder().append(chatMessageVOAll.getFromElsAccount()).append(";")
										.append(chatMessageVOAll.getFromElsSubAccount()).append(";").append(fromName).append(";")
										.append(company).append(";").append(chatDateTime).append(";").append(toElsAccountMsg)
										.append(";").append(toElsSubAccountMsg).append(";").append(chatId)
										.toString();
								//客服账号缓存消息是否已存过
								String chatMsgmsgKey = redisDao.get(msgKey);
								if (chatMsgmsgKey==null||chatMsgmsgKey.equals("")){
									redisDao.set(msgKey, msgKey2);
									redisDao.lpush("chatMessageVO", msgKey2);
								}
							}
							
							// Uses the generic chat notification rather than the business-specific
							// routing in sendMsg.
							sendSaleMessage(chatMessageVOAll);
				     } 
				}).start();  
				
				// Thread starts are spaced 500 ms apart, so the call takes at least half a second
				// per sub-account: 120 sub-accounts keep the caller waiting about 60 seconds. The
				// method returns after the last start without waiting for any thread.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					logger.error("sendSaleMsg error!",e);
				} 
			}
		
		return getOkResponse(chatMessageVOAll);
	}
	
	
	/**
	 * Builds a chat-im notification with fixed content text. The link swaps the sides so it opens
	 * from the receiver's view: sender 100000/2001 to 300/2002 gives
	 * chat2.jsp?fromElsAccount=300&fromElsSubAccount=2002&toElsAccount=100000&toElsSubAccount=2001.
	 */
	private void sendSaleMessage(ChatMessageVO chatVO){
		MsgVO msgVO = new MsgVO() ;
		msgVO.setMsgId(chatVO.getUuid());
		msgVO.setFromName(chatVO.getFromName());
		msgVO.setElsAccount(chatVO.getFromElsAccount());
		msgVO.setElsSubAccount(chatVO.getFromElsSubAccount());
		msgVO.setToElsAccount(chatVO.getToElsAccount());
		msgVO.setToElsSubAccount(chatVO.getToElsSubAccount());
		msgVO.setModule(MSG_MODULE);
		msgVO.setMsgContent("即时聊天消息");
		
		String businessID = chatVO.getBusinessID();
		msgVO.setBusinessID(businessID);
		msgVO.setMsgType(MSG_TYPE);
		msgVO.setModule(MSG_MODULE);
		msgVO.setMsgUrl(new StringBuilder(MSG_URL).append("?fromElsAccount=")
				.append(chatVO.getToElsAccount()).append("&fromElsSubAccount=")
				.append(chatVO.getToElsSubAccount()).append("&toElsAccount=")
				.append(chatVO.getFromElsAccount()).append("&toElsSubAccount=")
				.append(chatVO.getFromElsSubAccount())
				.toString());
		msgService.sendMsg(msgVO);
	}
	
	
	/**
	 * Builds one notification for one stored message. The pair (fromStation, businessType) picks
	 * the message type, content label and target page; any pair not listed, including type
	 * "person" or null, falls to the generic chat link.
	 */
	private void sendMsg(ChatMessageVO chatVO){
		MsgVO msgVO = new MsgVO() ;
		msgVO.setMsgId(chatVO.getUuid());
		msgVO.setFromName(chatVO.getFromName());
		msgVO.setElsAccount(chatVO.getFromElsAccount());
		msgVO.setElsSubAccount(chatVO.getFromElsSubAccount());
		msgVO.setToElsAccount(chatVO.getToElsAccount());
		msgVO.setToElsSubAccount(chatVO.getToElsSubAccount());
		msgVO.setModule(MSG_MODULE);
		msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_im","即时聊天消息"));
		// For order messages sendOrderMessage has set fbk1 to the businessID JSON and fbk2 to
		// "businessObj" or "peopleObj"; enquiry messages use fbk1 for orderType instead.
		String q = (chatVO.getFbk1()==null)?"":chatVO.getFbk1();
		String flag = (chatVO.getFbk2()==null)?"":chatVO.getFbk2();
		StringBuffer qStr = new StringBuffer("");
		String businessID = chatVO.getBusinessID();
		msgVO.setBusinessID(businessID);
		ObjectMapper mapper = new ObjectMapper();
		// q is rebuilt only for order messages. With no businessID, qStr takes fbk3; otherwise it
		// lists the order numbers from fbk1, each followed by a comma. Example: fbk1
		// [{"PO1":""},{"PO2":"2002"}] gives "PO1,PO2," in hash order. A parse failure is logged
		// and leaves qStr empty.
		if(!StringUtils.isEmpty(q)&& "order".equals(chatVO.getBusinessType())){
			List<Map<String, String>> mapList;
			try {
				mapList = mapper.readValue(q, List.class);
				if(StringUtils.isEmpty(businessID)) {
					qStr.append(chatVO.getFbk3());
				}else {
					// Passing through a HashSet drops identical maps, so a duplicated entry
					// contributes its order number once.
					List<Map<String, String>> bMapList = new ArrayList<Map<String, String>>(new HashSet<Map<String, String>>(mapList));
					for(int i=0; i<bMapList.size(); i++){
						Map<String,String> m = bMapList.get(i);
						Set<String> keys = m.keySet();
						for(String key : keys){
							qStr.append(key).append(",");
						}
					}
				}
				
			} catch (Exception e) {
				logger.error("sendMsg error!",e);
			}
		}
		// Purchase side sending about an order links the sale order page; from and to are swapped
		// so the link opens from the receiver's side, with q and flag passed on.
		if("purchase".equals(chatVO.getFromStation())&& "order".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_order","聊天消息[订单]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("order-sendPurchaseOrder");
			msgVO.setMsgUrl(new StringBuilder("ordermanage/saleorder/saleOrderBatchManager.jsp")
					.append("?fromElsAccount=")
					.append(chatVO.getToElsAccount())
					.append("&fromElsSubAccount=")
					.append(chatVO.getToElsSubAccount())
					.append("&toElsAccount=")
					.append(chatVO.getFromElsAccount())
					.append("&toCompanyName=")
					.append(chatVO.getFromName())
					.append("&q=")
					.append(qStr)
					.append("&flag=")
					.append(flag)
					.toString());
		}else if("sale".equals(chatVO.getFromStation())&& "order".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_order","聊天消息[订单]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("order-sendSaleOrder");
			msgVO.setMsgUrl(new StringBuilder("ordermanage/purchaseorder/purchaseOrderBatchManage.jsp")
					.append("?fromElsAccount=")
					.append(chatVO.getToElsAccount())
					.append("&fromElsSubAccount=")
					.append(chatVO.getToElsSubAccount())
					.append("&toElsAccount=")
					.append(chatVO.getFromElsAccount())
					.append("&toCompanyName=")
					.append(chatVO.getFromName())
					.append("&q=")
					.append(qStr)
					.append("&flag=")
					.append(flag)
					.toString());
		}else if("purchase".equals(chatVO.getFromStation())&& "designDoc".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent("聊天消息[设计文档]");
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("designDoc-saleConfirmDesignDoc");
			msgVO.setMsgUrl(new StringBuilder("designdoc/saleConfirmDesignDoc.jsp")
					.append("?toElsAccount=")
					.append(chatVO.getFromElsAccount())
					.append("&designNumber=")
					.append(chatVO.getBusinessID())
					.append("&toCompanyName=")
					.append(chatVO.getFromName())
					.toString());
		}else if("sale".equals(chatVO.getFromStation())&& "designDoc".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent("聊天消息[设计文档]");
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("designDoc-sendDesignDoc");
			msgVO.setMsgUrl(new StringBuilder("designdoc/assignDesignDoc.jsp")
					.append("?designNumber=")
					.append(chatVO.getBusinessID())
					.append("&toCompanyName=")
					.append(chatVO.getFromName())
					.toString());
		}else if("purchase".equals(chatVO.getFromStation())&& "enquiry".equals(chatVO.getBusinessType())) {
			// orderType is split on "_": "A_2" gives enquiryType "A" and tempVersion "2"; "A_2_x"
			// still uses only the first two parts; with no underscore the defaults "" and "1"
			// stay.
			String orderType = chatVO.getOrderType();
			String enquiryType = "";
			String tempVersion = "1";
			if(StringUtils.isNotEmpty(orderType)&&orderType.split("_").length>1){
				enquiryType =orderType.split("_")[0];
				tempVersion =orderType.split("_")[1];
			}
			// The purchase-side enquiry link targets the sale quote page and names the sender's
			// account as toElsAccount.
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_enquiry","聊天消息[询报价]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("bargain-sendBargainEnquiry");
			msgVO.setMsgUrl(new StringBuilder("enquiryManageNew/sale/quoteEnquiry.jsp")
					.append("?toElsAccount=")
					.append(chatVO.getFromElsAccount())
					.append("&enquiryNumber=")
					.append(chatVO.getBusinessID())
					.append("&toCompanyName=")
					.append(chatVO.getFromName())
					.append("&enquiryType=")
					.append(enquiryType)
					.append("&tempVersion=")
					.append(tempVersion)
					.toString());
		}else if("sale".equals(chatVO.getFromStation())&& "enquiry".equals(chatVO.getBusinessType())) {
			String orderType = chatVO.getOrderType();
			String enquiryType = "";
			String tempVersion = "1";
			if(StringUtils.isNotEmpty(orderType)&&orderType.split("_").length>1){
				enquiryType =orderType.split("_")[0];
				tempVersion =orderType.split("_")[1];
			}
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_enquiry","聊天消息[询报价]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("sale-sendSaleEnquiry");
			msgVO.setMsgUrl(new StringBuilder("enquiryManageNew/purchase/bargainEnquiry.jsp")
					.append("?enquiryNumber=")
					.append(chatVO.getBusinessID())
					.append("&enquiryType=")
					.append(enquiryType)
					.append("&tempVersion=")
					.append(tempVersion)
					.append("&toCompanyName=")
					.append(chatVO.getFromName())
					.toString());
		}else if("purchase".equals(chatVO.getFromStation())&& "additionCost".equals(chatVO.getBusinessType())) {
			// Addition-cost links carry the business id as additionCostNumber and the sender's
			// account as toElsAccount.
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_additionCost","聊天消息[附加费用]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("additionCost-sendToSaleAdditionCost");
			msgVO.setMsgUrl(new StringBuilder("busreconmanage/sale/saleAdditionCostManage.jsp")
					.append("?additionCostNumber=")
					.append(chatVO.getBusinessID())
					.append("&toElsAccount=")
					.append(chatVO.getFromElsAccount())
					.toString());
		}else if("sale".equals(chatVO.getFromStation())&& "additionCost".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_additionCost","聊天消息[附加费用]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("additionCost-sendToPurchaseAdditionCost");
			msgVO.setMsgUrl(new StringBuilder("busreconmanage/purchase/purchaseAdditionCostManage.jsp")
					.append("?additionCostNumber=")
					.append(chatVO.getBusinessID())
					.append("&toElsAccount=")
					.append(chatVO.getFromElsAccount())
					.toString());
		}else if("purchase".equals(chatVO.getFromStation())&& "busrecon".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_busrecon","聊天消息[业务对账]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("busRecon-replySaleBusRecon");
			msgVO.setMsgUrl(new StringBuilder("busreconmanage/sale/saleBusReconManage.jsp")
					.append("?busReconNumber=")
					.append(chatVO.getBusinessID())
					.toString());
		}else if("sale".equals(chatVO.getFromStation())&& "busrecon".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_busrecon","聊天消息[业务对账]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("busRecon-replySaleBusRecon");
			msgVO.setMsgUrl(new StringBuilder("busreconmanage/purchase/purchaseBusReconManage.jsp")
					.append("?busReconNumber=")
					.append(chatVO.getBusinessID())
					.toString());
		}else if("purchase".equals(chatVO.getFromStation())&& "quotation".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_quotation","聊天消息[供应商自助报价]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("quotation-replySaleQuotation");
			msgVO.setMsgUrl(new StringBuilder("quotation/sale/editSaleQuotation.jsp")
					.append("?quotationNumber=")
					.append(chatVO.getBusinessID())
					.toString());
		}else if("sale".equals(chatVO.getFromStation())&& "quotation".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_quotation","聊天消息[供应商自助报价]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("quotation-replyPurchaseQuotation");
			msgVO.setMsgUrl(new StringBuilder("quotation/purchase/editPurchaseQuotation.jsp")
					.append("?quotationNumber=")
					.append(chatVO.getBusinessID())
					.append("&toElsAccount=")
					.append(chatVO.getFromElsAccount())
					.toString());
		}else if("purchase".equals(chatVO.getFromStation())&& "deliveryNote".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_deliveryNote","聊天消息[送货通知单]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("deliveryNote-replySaleDeliveryNote");
			msgVO.setMsgUrl(new StringBuilder("deliveryNote/sale/saleDeliveryNoteManager.jsp")
					.append("?deliveryNoteNo=")
					.append(chatVO.getBusinessID())
					.toString());
		}else if("sale".equals(chatVO.getFromStation())&& "deliveryNote".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_deliveryNote","聊天消息[送货通知单]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("deliveryNote-replyPurchaseDeliveryNote");
			msgVO.setMsgUrl(new StringBuilder("deliveryNote/deliveryNoteList.jsp")
					.append("?deliveryNoteNo=")
					.append(chatVO.getBusinessID())
					.append("&toElsAccount=")
					.append(chatVO.getFromElsAccount())
					.toString());
		}else if("purchase".equals(chatVO.getFromStation())&& "c2fo".equals(chatVO.getBusinessType())) {
			// businessID is expected as orderNumber-agreementNumber: "PO1-AG9" gives PO1 and AG9,
			// while "PO1-AG-9" uses only "AG". With no "-" the message keeps type and content but
			// no URL is set.
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_c2fo","聊天消息[企利通]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("c2fo-msg");
			//businessID格式为 订单号-协议号
			if(chatVO.getBusinessID().split("-").length>1) {
				// The link is prefixed with the finance_url system property.
				Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
				String financePath = sysProperties.getProperty("finance_url");
				msgVO.setMsgUrl(new StringBuilder(String.valueOf(financePath))
						.append("c2fo/index.jsp#/c2fo/saleEdit")
						.append("?elsAccount=")
						.append(chatVO.getFromElsAccount())
						.append("&orderNumber=")
						.append(chatVO.getBusinessID().split("-")[0])
						.append("&agreementNumber=")
						.append(chatVO.getBusinessID().split("-")[1])
						.toString());
			}
		}else if("sale".equals(chatVO.getFromStation())&& "c2fo".equals(chatVO.getBusinessType())) {
			msgVO.setMsgContent(getI18n("i18n_chat_lable_chatmessage_c2fo","聊天消息[企利通]"));
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgType("c2fo-msg");
			//businessID格式为 订单号-协议号
			if(chatVO.getBusinessID().split("-").length>1) {
				Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
				String financePath = sysProperties.getProperty("finance_url");
				msgVO.setMsgUrl(new StringBuilder(String.valueOf(financePath))
						.append("c2fo/index.jsp#/c2fo/purchaseEdit")
						.append("?elsAccount=")
						.append(chatVO.getToElsAccount())
						.append("&orderNumber=")
						.append(chatVO.getBusinessID().split("-")[0])
						.append("&agreementNumber=")
						.append(chatVO.getBusinessID().split("-")[1])
						.append("&toElsAccount=")
						.append(chatVO.getFromElsAccount())
						.toString());
			}
		}else {
			// Generic chat link with the same swapped from/to parameters as sendSaleMessage.
			msgVO.setMsgType(MSG_TYPE);
			msgVO.setModule(MSG_MODULE);
			msgVO.setMsgUrl(new StringBuilder(MSG_URL).append("?fromElsAccount=")
					.append(chatVO.getToElsAccount()).append("&fromElsSubAccount=")
					.append(chatVO.getToElsSubAccount()).append("&toElsAccount=")
					.append(chatVO.getFromElsAccount()).append("&toElsSubAccount=")
					.append(chatVO.getFromElsSubAccount())
					.toString());
		}
		
		msgService.sendMsg(msgVO);
	}

	/**
	 * Two input modes. With businessID empty or the literal "empty", toElsSubAccount is a JSON
	 * list like [{"name":"2002_x"}] and each name prefix is read under
	 * chatRecord:from$fromSub#to$2002$type. Otherwise businessID is URL-encoded JSON like
	 * [{"PO1":"2002_x"}], read per order under chatRecord:from$fromSub#to$2002$type$PO1. These
	 * match the keys sendOrderMessage writes.
	 */
	@Override
	public Response findOrderChatMessage(ChatMessageVO chatMessageVO) {
		String toElsAccount = chatMessageVO.getToElsAccount();
		String toElsSubAccount = chatMessageVO.getToElsSubAccount();
		String businessID = chatMessageVO.getBusinessID();
		String fromStation = chatMessageVO.getFromStation();
		ObjectMapper mapper = new ObjectMapper();
		List<ChatMessageVO> redisChatList=new ArrayList<ChatMessageVO>();
		try {
			if(StringUtils.isEmpty(businessID) || "empty".equals(businessID)) {
				List<Map<String, String>> pMapList = mapper.readValue(toElsSubAccount, List.class);
				// Identical maps are dropped via the HashSet before lookups.
				List<Map<String, String>> peopleList = new ArrayList<Map<String, String>>(new HashSet<Map<String, String>>(pMapList));
				for(int i=0; i<peopleList.size(); i++){
					Map<String,String> m = peopleList.get(i);
					String toPeople = m.get("name");
					if(!StringUtils.isEmpty(toPeople)){
						// Only the part before the first "_" is the sub-account id.
						toPeople = toPeople.split("_")[0];
						chatMessageVO.setToElsSubAccount(toPeople);
						
						String key = new StringBuilder("chatRecord:").append(chatMessageVO.getFromElsAccount()).append("$")
								.append(chatMessageVO.getFromElsSubAccount()).append("#").append(chatMessageVO.getToElsAccount())
							.append("$").append(toPeople).append("$").append(chatMessageVO.getBusinessType()).toString() ;
						
						List<ChatMessageVO> chatList = redisDao.getList(key, ChatMessageVO.class,chatMessageSize);
						
						// Same cache-miss fallback as findMyChatMessage, with the VO's
						// toElsSubAccount set to this person for the query.
						if(chatList==null||chatList.size()==0) {
							//如果里面没有数据，从mysql拿
							chatMessageVO.setPageSize(chatMessageSize);
							chatList =chatMessageMapper.findChatMessage(chatMessageVO);
							for(ChatMessageVO vo :chatList) {
								redisDao.lpush(key, vo);
							}
						}
						redisChatList.addAll(chatList);
					}
				}
			}else {
				// The order list arrives URL-encoded and must be decoded before JSON parsing.
				businessID = URLDecoder.decode(businessID, "utf-8");
				List<Map<String, String>> bMapList = mapper.readValue(businessID, List.class);
				for(int i=0; i<bMapList.size(); i++){
					Map<String,String> m = bMapList.get(i);
					Set<String> keys = m.keySet();
					for(String key : keys){
						String orderNumber = key;
						String toPeople = m.get(key);
						List<String> peopleList = new ArrayList<String>();
						// An order with no named person falls back to station-matched
						// sub-accounts, with no friend check, or the default admin. This can
						// include sub-accounts that sendOrderMessage never wrote to; their keys
						// are empty and fall back to MySQL.
						if(StringUtils.isEmpty(toPeople)){
							//接收人默认是对方单位中岗位对应的子账号，没有则为默认管理员账号
							List<SubAccountVO> list = accountService.findSubAccountList(toElsAccount);
							if(list!=null&&list.size()>0){
								for(SubAccountVO subVO : list){
									String toStation = subVO.getStation() ;
									if(fromStation.equals(RoleEnum.PURCHASE.getValue())&&(toStation.equals(RoleEnum.SALE.getValue()))){
										peopleList.add(subVO.getElsSubAccount()) ;
									}
									if(fromStation.equals(RoleEnum.SALE.getValue())&&(toStation.equals(RoleEnum.PURCHASE.getValue()))){
										peopleList.add(subVO.getElsSubAccount());
									}
								}
							}
							if(peopleList.size()==0){
								peopleList.add(CommonEnum.DEFAULT_ACCOUNT_ADMIN.getValue());
							}
						}else {
							toPeople = toPeople.split("_")[0];
							peopleList.add(toPeople);
						}
		                
						for(String people : peopleList){
							chatMessageVO.setToElsSubAccount(people);
							// The VO's businessID is replaced by the single order number so the
							// MySQL fallback is scoped to that order.
							chatMessageVO.setBusinessID(orderNumber);
							
							String rkey = new StringBuilder("chatRecord:").append(chatMessageVO.getFromElsAccount()).append("$")
								    .append(chatMessageVO.getFromElsSubAccount()).append("#").append(chatMessageVO.getToElsAccount())
								    .append("$").append(people).append("$").append(chatMessageVO.getBusinessType()).append("$").append(orderNumber).toString() ;
							
							List<ChatMessageVO> chatList = redisDao.getList(rkey, ChatMessageVO.class,chatMessageSize);
							
							if(chatList==null||chatList.size()==0) {
								//如果里面没有数据，从mysql拿
								chatMessageVO.setPageSize(chatMessageSize);
								chatList =chatMessageMapper.findChatMessage(chatMessageVO);
								for(ChatMessageVO vo :chatList) {
									redisDao.lpush(rkey, vo);
								}
							}
							redisChatList.addAll(chatList);
						}
					}
				}
			}
		}catch(Exception e) {
			// Any parse or lookup failure ends all remaining lookups, but whatever was gathered so
			// far is still marked read, sorted and returned.
			logger.error("findOrderChatMessage error!",e);
		}
		List<ChatMessageVO> chatList = redisChatList;
		
		updateReaded(chatList);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(chatList);
		
		return Response.ok(chatList).build();
	}

	/**
	 * Stores order-like messages: only types order, quotation, c2fo, deliveryNote and additionCost
	 * are processed; any other type returns OK without storing anything. With a businessID it fans
	 * out per order and per recipient; without one it sends to the people listed in
	 * toElsSubAccount.
	 */
	@Override
	public Response sendOrderMessage(ChatMessageVO chatMessageVO) {
		String toElsSubAccount = chatMessageVO.getToElsSubAccount() ;
		String toElsAccount = chatMessageVO.getToElsAccount() ;
		String fromStation = chatMessageVO.getFromStation();
		String fromElsAccount = chatMessageVO.getFromElsAccount();
		String content = chatMessageVO.getContent() ;
		if(content!=null&&content.length()>1000000) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "消息长度超出限制!");
		}
		// Dates are always overwritten with now here, unlike sendMessage, which keeps
		// caller-supplied dates.
		if("order".equals(chatMessageVO.getBusinessType())||"quotation".equals(chatMessageVO.getBusinessType())
				||"c2fo".equals(chatMessageVO.getBusinessType())||"deliveryNote".equals(chatMessageVO.getBusinessType())||"additionCost".equals(chatMessageVO.getBusinessType())) {
			try {
				chatMessageVO.setChatDateTime(new Date());
				chatMessageVO.setCreateDate(new Date());
				chatMessageVO.setCreateUser(chatMessageVO.getFromName());
				chatMessageVO.setStatus(MessageStatusEnum.UNREAD.getValue());
				String uuid = String.valueOf(IdWorker.getId()) ;
				
				String businessID = chatMessageVO.getBusinessID();
				ObjectMapper mapper = new ObjectMapper();
				if(!StringUtils.isEmpty(businessID)) {
					// fbk1 to fbk3 store the raw order JSON, the mode marker and the current
					// sub-account; sendMsg later reads fbk1, fbk2 and fbk3 to build q and flag.
					chatMessageVO.setFbk1(businessID);
					chatMessageVO.setFbk2("businessObj");
					chatMessageVO.setFbk3(getCurrentSubAccount());
					// businessID is parsed as-is here, without URL decoding, e.g.
					// [{"PO1":""},{"PO2":"2002_x"}].
					List<Map<String, String>> mapList = mapper.readValue(businessID, List.class);
					List<Map<String, String>> bMapList = new ArrayList<Map<String, String>>(new HashSet<Map<String, String>>(mapList));
					for(int i=0; i<bMapList.size(); i++){
						Map<String,String> m = bMapList.get(i);
						Set<String> keys = m.keySet();
						for(String key : keys){
							
							String orderNumber = key;
							String toPeople = m.get(key);
							List<String> peopleList = new ArrayList<String>();
							if(StringUtils.isEmpty(toPeople)){
								//接收人默认是对方单位中岗位对应且为好友的子账号，没有则为默认管理员账号
								List<SubAccountVO> list = accountService.findSubAccountList(toElsAccount);
								if(list!=null&&list.size()>0){
									for(SubAccountVO subVO : list){
										String toStation = subVO.getStation() ;
										// Exceptions here are not caught per sub-account; they end
										// the whole send at the outer catch, after any recipients
										// already written.
										boolean friend = friendsService.isMyfriend(toElsAccount, subVO.getElsSubAccount(), fromElsAccount);
										if(friend){
											if(fromStation.equals(RoleEnum.PURCHASE.getValue())&&(toStation.equals(RoleEnum.SALE.getValue()))){
												peopleList.add(subVO.getElsSubAccount()) ;
											}
											if(fromStation.equals(RoleEnum.SALE.getValue())&&(toStation.equals(RoleEnum.PURCHASE.getValue()))){
												peopleList.add(subVO.getElsSubAccount());
											}
										}
									}
								}
								if(peopleList.size()==0){
									peopleList.add(CommonEnum.DEFAULT_ACCOUNT_ADMIN.getValue());
								}
							}else {
								toPeople = toPeople.split("_")[0];
								peopleList.add(toPeople);
							}
			                
							for(String people : peopleList){
								chatMessageVO.setToElsSubAccount(people);
								chatMessageVO.setBusinessID(orderNumber);
								chatMessageVO.setUuid(uuid);
								
								// Order keys use "$" before the type and order number, e.g.
								// chatRecord:200$1001#300$2002$order$PO1, which is the form
								// findOrderChatMessage reads.
								String rkey = new StringBuilder("chatRecord:").append(chatMessageVO.getFromElsAccount()).append("$")
									    .append(chatMessageVO.getFromElsSubAccount()).append("#").append(chatMessageVO.getToElsAccount())
									    .append("$").append(people).append("$").append(chatMessageVO.getBusinessType()).append("$").append(orderNumber).toString() ;
								
								chatMessageVO.setMe(true);
								redisDao.lpush(rkey, chatMessageVO);
								
								String rkey2 = new StringBuilder("chatRecord:").append(chatMessageVO.getToElsAccount()).append("$")
										.append(people).append("#").append(chatMessageVO.getFromElsAccount()).append("$")
										.append(chatMessageVO.getFromElsSubAccount()).append("$").append(chatMessageVO.getBusinessType()).append("$").append(orderNumber).toString() ;
								//存入redis
								chatMessageVO.setMe(false);
								redisDao.lpush(rkey2, chatMessageVO);
								
								
								if(!"app".equalsIgnoreCase(chatMessageVO.getFromChannel())){
									
									chatMessageVO.setFromChannel("pc");
									
									String fromElsSubAccount = chatMessageVO.getFromElsSubAccount();
									//broadcast
									WebSocketChatServiceImpl.broadCast(chatMessageVO.getBusinessType(), businessID, fromElsAccount, fromElsSubAccount, fromStation, toElsAccount, toElsSubAccount, chatMessageVO);
								
								}else{
									
									chatMessageVO.setFromChannel("app");
									
								}
								//存入mysql
								insertChatMessage(chatMessageVO);
								// Each order-and-recipient pair gets its own notification; the
								// people-list mode below sends neither broadcast nor notification.
								sendMsg(chatMessageVO);
							}
						}
					}
				}else {
					// People-list mode: toElsSubAccount is JSON like [{"name":"2002_x"}], and each
					// message is stored under a key without an order number, e.g.
					// chatRecord:200$1001#300$2002$order.
					chatMessageVO.setFbk1(toElsSubAccount);
					chatMessageVO.setFbk2("peopleObj");
					chatMessageVO.setFbk3(getCurrentSubAccount());
					List<Map<String, String>> pMapList = mapper.readValue(toElsSubAccount, List.class);
					List<Map<String, String>> peopleList = new ArrayList<Map<String, String>>(new HashSet<Map<String, String>>(pMapList));
					for(int i=0; i<peopleList.size(); i++){
						Map<String,String> m = peopleList.get(i);
						String toPeople = m.get("name");
						// Entries without a name are skipped.
						if(!StringUtils.isEmpty(toPeople)){
							toPeople = toPeople.split("_")[0];
							chatMessageVO.setToElsSubAccount(toPeople);
							chatMessageVO.setUuid(uuid);
							
							String key = new StringBuilder("chatRecord:").append(chatMessageVO.getFromElsAccount()).append("$")
									.append(chatMessageVO.getFromElsSubAccount()).append("#").append(chatMessageVO.getToElsAccount())
								.append("$").append(toPeople).append("$").append(chatMessageVO.getBusinessType()).toString() ;
							
							chatMessageVO.setMe(true);
							redisDao.lpush(key, chatMessageVO);
							
							String key2 = new StringBuilder("chatRecord:").append(chatMessageVO.getToElsAccount()).append("$")
									.append(toPeople).append("#").append(chatMessageVO.getFromElsAccount()).append("$")
									.append(chatMessageVO.getFromElsSubAccount()).append("$").append(chatMessageVO.getBusinessType()).toString() ;
							//存入redis
							chatMessageVO.setMe(false);
							redisDao.lpush(key2, chatMessageVO);
							//存入mysql
							insertChatMessage(chatMessageVO);
						}
					}
				}
			}catch(Exception e) {
				// Any parse or lookup failure is logged and the call still returns OK with the VO
				// as it stood.
				logger.error("sendOrderMessage",e);
			}
		}
		return getOkResponse(chatMessageVO);
	}

	/**
	 * toElsSubAccount is JSON like [{"300-Name":["2002_x"]}]: the part of each key before "-" is
	 * the target account, and the list names people whose prefix before "_" is the sub-account.
	 * businessID is used as-is in keys such as chatRecord:200$1001#300$2002$enquiry$BID.
	 */
	@Override
	public Response findEnquiryChatMessage(ChatMessageVO chatMessageVO) {
		String businessID = chatMessageVO.getBusinessID();
		String fromStation = chatMessageVO.getFromStation();
		ObjectMapper mapper = new ObjectMapper();
		String toElsSubAccount = chatMessageVO.getToElsSubAccount();
		List<ChatMessageVO> redisChatList=new ArrayList<ChatMessageVO>();
		try {
			List<Map<String, List<String>>> mapList = mapper.readValue(toElsSubAccount, List.class);
			List<Map<String, List<String>>> bMapList = new ArrayList<Map<String, List<String>>>(new HashSet<Map<String, List<String>>>(mapList));
			for(int i=0; i<bMapList.size(); i++){
				Map<String,List<String>> m = bMapList.get(i);
				Set<String> keys = m.keySet();
				for(String key : keys){
					String  toElsAccount = key.split("-")[0];
					List<String>  peopleList = m.get(key);
					List<String>  chargeList = new ArrayList<String>();
					// An empty or missing people list falls back to station matching, with no
					// friend check, or the default admin.
					if(peopleList==null||peopleList.size()==0) {
						//接收人默认是对方单位中岗位对应的子账号，没有则为默认管理员账号
						List<SubAccountVO> list = accountService.findSubAccountList(toElsAccount);
						if(list!=null&&list.size()>0){
							for(SubAccountVO subVO : list){
								String toStation = subVO.getStation() ;
								if(fromStation.equals(RoleEnum.PURCHASE.getValue())&&(toStation.equals(RoleEnum.SALE.getValue()))){
									chargeList.add(subVO.getElsSubAccount()) ;
								}
								if(fromStation.equals(RoleEnum.SALE.getValue())&&(toStation.equals(RoleEnum.PURCHASE.getValue()))){
									chargeList.add(subVO.getElsSubAccount());
								}
							}
						}
						if(chargeList.size()==0){
							chargeList.add(CommonEnum.DEFAULT_ACCOUNT_ADMIN.getValue());
						}
					}else {
						for(String p : peopleList) {
							if(!StringUtils.isEmpty(p)){
								chargeList.add(p.split("_")[0]);
							}
						}
					}
					
					for(String people : chargeList){
						chatMessageVO.setToElsSubAccount(people);
						
						String rkey = new StringBuilder("chatRecord:").append(chatMessageVO.getFromElsAccount()).append("$")
							    .append(chatMessageVO.getFromElsSubAccount()).append("#").append(toElsAccount)
							    .append("$").append(people).append("$").append(chatMessageVO.getBusinessType()).append("$").append(businessID).toString() ;
						// The key above is built from the local toElsAccount; the VO gets it
						// afterwards so the MySQL fallback queries the right account.
						chatMessageVO.setToElsAccount(toElsAccount);
						
						List<ChatMessageVO> chatList = redisDao.getList(rkey, ChatMessageVO.class,chatMessageSize);
						
						if(chatList==null||chatList.size()==0) {
							//如果里面没有数据，从mysql拿
							chatMessageVO.setPageSize(chatMessageSize);
							chatList =chatMessageMapper.findChatMessage(chatMessageVO);
							for(ChatMessageVO vo :chatList) {
								redisDao.lpush(rkey, vo);
							}
						}
						redisChatList.addAll(chatList);
					}
				}
			}
		}catch(Exception e) {
			// A failure ends all remaining lookups; the partial list is still marked read, sorted
			// and returned.
			logger.error("findEnquiryChatMessage error!",e);
		}
		
		List<ChatMessageVO> chatList = redisChatList;
		
		updateReaded(chatList);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(chatList);
		
		return Response.ok(chatList).build();
	}

	/**
	 * Sends one enquiry message to people in one or more target accounts; toElsSubAccount uses the
	 * same JSON shape as findEnquiryChatMessage. One uuid covers every company and recipient, and
	 * nothing is broadcast over WebSocket.
	 */
	@Override
	public Response sendEnquiryMessage(ChatMessageVO chatMessageVO) {
		String toElsSubAccount = chatMessageVO.getToElsSubAccount();
		String fromElsAccount = chatMessageVO.getFromElsAccount();
		String fromStation = chatMessageVO.getFromStation();
		String businessID = chatMessageVO.getBusinessID();
		String orderType = chatMessageVO.getOrderType();
		String beginDate = chatMessageVO.getBeginDate();
		String endDate = chatMessageVO.getEndDate();
		String selectType = chatMessageVO.getSelectType();
		String content = chatMessageVO.getContent() ;
		if(content!=null&&content.length()>1000000) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "消息长度超出限制!");
		}
		try {
			chatMessageVO.setChatDateTime(new Date());
			chatMessageVO.setCreateDate(new Date());
			chatMessageVO.setCreateUser(chatMessageVO.getFromName());
			chatMessageVO.setStatus(MessageStatusEnum.UNREAD.getValue());
			
			// fbk1 to fbk3 carry orderType, beginDate and endDate, each set only when non-empty,
			// so empty values leave whatever the caller already supplied.
			if(!StringUtils.isEmpty(orderType)) {
				chatMessageVO.setFbk1(orderType);
			}
			if(!StringUtils.isEmpty(beginDate)) {
				chatMessageVO.setFbk2(beginDate);
			}
			if(!StringUtils.isEmpty(endDate)) {
				chatMessageVO.setFbk3(endDate);
			}
			String uuid = String.valueOf(IdWorker.getId()) ;
			ObjectMapper mapper = new ObjectMapper();
			List<Map<String, List<String>>> mapList = mapper.readValue(toElsSubAccount, List.class);
			List<Map<String, List<String>>> bMapList = new ArrayList<Map<String, List<String>>>(new HashSet<Map<String, List<String>>>(mapList));
			for(int i=0; i<bMapList.size(); i++){
				Map<String,List<String>> m = bMapList.get(i);
				Set<String> keys = m.keySet();
				for(String key : keys){
					// The whole map key, e.g. "300-Name", is kept as the company label for fbk4.
					String toCompanyName = key;
					String toElsAccount = key.split("-")[0];
					List<String> peopleList = m.get(key);
					List<String> chargeList = new ArrayList<String>();
					//接收人默认是对方单位中岗位对应且为好友的子账号，没有则为默认管理员账号
					if(peopleList==null||peopleList.size()==0) {
						List<SubAccountVO> list = accountService.findSubAccountList(toElsAccount);
						if(list!=null&&list.size()>0){
							for(SubAccountVO subVO : list){
								String toStation = subVO.getStation() ;
								// Friend checks are not isolated here; an exception ends the whole
								// send at the outer catch.
								boolean friend = friendsService.isMyfriend(toElsAccount, subVO.getElsSubAccount(), fromElsAccount);
								if(friend){
									if(fromStation.equals(RoleEnum.PURCHASE.getValue())&&(toStation.equals(RoleEnum.SALE.getValue()))){
										chargeList.add(subVO.getElsSubAccount()) ;
									}
									if(fromStation.equals(RoleEnum.SALE.getValue())&&(toStation.equals(RoleEnum.PURCHASE.getValue()))){
										chargeList.add(subVO.getElsSubAccount());
									}
								}
							}
						}
						if(chargeList.size()==0){
							chargeList.add(CommonEnum.DEFAULT_ACCOUNT_ADMIN.getValue());
						}
					}else {
						for(String p : peopleList) {
							if(!StringUtils.isEmpty(p)){
								chargeList.add(p.split("_")[0]);
							}
						}
					}
					
					for(String people : chargeList){
						chatMessageVO.setToElsSubAccount(people);
						chatMessageVO.setToElsAccount(toElsAccount);
						// fbk4 records "All" when the sender selected every company, otherwise
						// this company's label.
						if("select_all".equals(selectType)) {
							chatMessageVO.setFbk4("All");
						}else {
							chatMessageVO.setFbk4(toCompanyName);
						}
						
						chatMessageVO.setUuid(uuid);
						
						// Same key form that findEnquiryChatMessage reads, with businessID
						// unchanged.
						String rkey = new StringBuilder("chatRecord:").append(chatMessageVO.getFromElsAccount()).append("$")
							    .append(chatMessageVO.getFromElsSubAccount()).append("#").append(chatMessageVO.getToElsAccount())
							    .append("$").append(people).append("$").append(chatMessageVO.getBusinessType()).append("$").append(businessID).toString() ;
						
						chatMessageVO.setMe(true);
						redisDao.lpush(rkey, chatMessageVO);
						
						String rkey2 = new StringBuilder("chatRecord:").append(chatMessageVO.getToElsAccount()).append("$")
								.append(people).append("#").append(chatMessageVO.getFromElsAccount()).append("$")
								.append(chatMessageVO.getFromElsSubAccount()).append("$").append(chatMessageVO.getBusinessType()).append("$").append(businessID).toString() ;
						
						chatMessageVO.setMe(false);
						redisDao.lpush(rkey2, chatMessageVO);
						
						//存入mysql
						insertChatMessage(chatMessageVO);
						// For type "enquiry", sendMsg takes enquiryType and tempVersion from the
						// VO's orderType.
						sendMsg(chatMessageVO);
					}
				}
			}
		}catch(Exception e) {
			logger.error("sendEnquiryMessage error!",e);
		}
		return getOkResponse(chatMessageVO);
	}

	/**
	 * pageSize must be a decimal integer string; anything else throws NumberFormatException out of
	 * this method.
	 */
	@Override
	public Response findNewestChatRecord(String fromElsAccount, String fromElsSubAccount ,String pageSize) {
		ChatMessageVO chatMessageVO = new ChatMessageVO() ;
		chatMessageVO.setFromElsAccount(fromElsAccount);
		chatMessageVO.setFromElsSubAccount(fromElsSubAccount);
		//获取pageSize的大小数据
		chatMessageVO.setPageSize(Integer.parseInt(pageSize));
		List<ChatMessageVO> list = chatMessageMapper.findNewestChatRecord(chatMessageVO);
		return Response.ok(list).build();
	}
	
	/**
	 * Paging offset is (currentPage - 1) * pageSize, e.g. page 3 with size 20 starts at 40; the
	 * total comes from a separate count query using the same VO.
	 */
	@Override
	public Response findChatMessage(ChatMessageVO chatMessageVO) {
		PageListVO pageListVO = new PageListVO();
		chatMessageVO.setFromIndex((chatMessageVO.getCurrentPage()-1)*chatMessageVO.getPageSize());
		List<ChatMessageVO> lstData = chatMessageMapper.getChatList(chatMessageVO);
		int totalCount = chatMessageMapper.getChatCount(chatMessageVO);
		pageListVO.setRows(lstData);
		pageListVO.setTotal(totalCount);
		return Response.ok(pageListVO).build();
	}

	/**
	 * Reads history from MySQL only. The sender is always the session's account and current
	 * sub-account prefix, overriding the VO. For each order number in the URL-encoded businessID
	 * JSON, it collects messages the user sent plus messages sent to the user; with no businessID
	 * the list is empty.
	 */
	@Override
	public Response findMyChatMessageHis(ChatMessageVO chatMessageVO) {
		HttpServletRequest request = ContextFilter.context.get();
		// Requires a current request whose session holds elsAccount; otherwise this line throws
		// before any query.
		String elsAccount = request.getSession().getAttribute("elsAccount").toString();
		chatMessageVO.setFromElsAccount(elsAccount);
		chatMessageVO.setFromElsSubAccount(getCurrentSubAccountPrefix());
		
		List<ChatMessageVO> chatList = new ArrayList<ChatMessageVO>();
		
		if(!StringUtils.isEmpty(chatMessageVO.getBusinessID())) {
			String businessID;
			try {
				businessID = URLDecoder.decode(chatMessageVO.getBusinessID(), "utf-8");
				ObjectMapper mapper = new ObjectMapper();
				List<Map<String, String>> bMapList = mapper.readValue(businessID, List.class);
				for(int i=0; i<bMapList.size(); i++){
					Map<String,String> m = bMapList.get(i);
					Set<String> keys = m.keySet();
					for(String key : keys){
					    // The caller's VO is reused with each order number in turn as its
					    // businessID.
					    chatMessageVO.setBusinessID(key);
					    chatList.addAll(chatMessageMapper.findChatMessageHis(chatMessageVO));
					    //同时查询发给当前账号的消息
					    ChatMessageVO newChat = new ChatMessageVO();
					    newChat.setToElsSubAccount(chatMessageVO.getFromElsSubAccount());
					    newChat.setToElsAccount(chatMessageVO.getFromElsAccount());
					    newChat.setBusinessID(chatMessageVO.getBusinessID());
					    System.out.println(newChat);
					    chatList.addAll(chatMessageMapper.findChatMessageHis(newChat));
					}
				}
			} catch (Exception e) {
				// A decode, parse or query failure is logged and keeps the rows already collected.
				logger.error("findMyChatMessageHis error!",e);
			}
		}
		
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(chatList);
		PageListVO pageListVO = new PageListVO();
		pageListVO.setRows(chatList);
		return Response.ok(chatList).build();
	}
}
