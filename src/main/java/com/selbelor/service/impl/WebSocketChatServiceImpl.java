/*
 * Runs a WebSocket chat endpoint whose path names a business type, encoded business IDs, the
 * sender and the receiver. onOpen records these on the per-connection instance and registers it in
 * static shared collections. onMessage parses the incoming JSON message, checks the sender against
 * the path, fills in the sender's name and station from the account services, saves it through the
 * chat service chosen by business type, and calls broadCast. broadCast walks every open connection
 * and pushes the saved message to those whose stored sender and receiver match the pair in either
 * direction, plus the targeted sub-accounts or order numbers. getSubAccountList and
 * getBussinessIdList supply receivers and order numbers for that matching.
 */
package com.selbelor.service.impl;

import com.selbelor.enumerate.BusinessTypeEnum;
import com.selbelor.enumerate.CommonEnum;
import com.selbelor.enumerate.RoleEnum;
import com.selbelor.service.AccountService;
import com.selbelor.service.ChatMessageService;
import com.selbelor.service.FriendsService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.util.encrypt.Base64Util;
import com.selbelor.vo.ChatMessageVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.SubAccountVO;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.PathParam;
import javax.websocket.server.ServerEndpoint;
import javax.ws.rs.core.Response;

import org.apache.cxf.common.util.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @功能: 即时聊天
 */
@ServerEndpoint("/ws/chat/{businessType}/{businessID}/{fromElsAccount}/{fromElsSubAccount}/{fromStation}/{toElsAccount}/{toElsSubAccount}")
public class WebSocketChatServiceImpl {


    private Logger logger = LoggerFactory.getLogger(WebSocketChatServiceImpl.class);

    /**
     * Holds every open connection, and broadCast iterates it. Iteration of a copy-on-write set
     * sees a snapshot, so removing a dead connection inside that loop is allowed.
     */
    private static final Set<WebSocketChatServiceImpl> connections = new CopyOnWriteArraySet<WebSocketChatServiceImpl>();
    
    /**
     * The key is only the receiver account. A second connection with the same toElsAccount
     * replaces the earlier entry, and the first of them to close removes the key for both.
     */
    private static final Map<String, WebSocketChatServiceImpl> connectionsMap = new ConcurrentHashMap<String,WebSocketChatServiceImpl>();

    /**
     * Counts open connections; onOpen raises it and onClose lowers it.
     */
    private static final AtomicInteger onlineuser = new AtomicInteger(0);
    /**
     * 消息发送方
     */
    private String fromElsAccount;
    private String fromElsSubAccount;
    private String fromStation;

    /**
     * 消息接收方
     */
    private String toElsAccount;
    private String toElsSubAccount;

    /**
     * 业务类型
     */
    private String businessType;
    /**
     * 业务主键ID,可多
     */
    private String businessID;
    
    /**
     * broadCast writes to this session while holding this instance's monitor.
     */
    private Session session;
    
    
    /**
     * @功能: 加入聊天
     */
    @OnOpen
    public void onOpen(Session session,
            @PathParam("businessType") String businessType,
            @PathParam("businessID") String businessID,
            @PathParam("fromElsAccount") String fromElsAccount,
            @PathParam("fromElsSubAccount") String fromElsSubAccount,
            @PathParam("fromStation") String fromStation,
            @PathParam("toElsAccount") String toElsAccount,
            @PathParam("toElsSubAccount") String toElsSubAccount) throws UnsupportedEncodingException {
        this.session = session;
        this.businessType = businessType;
        // The businessID and toElsSubAccount segments are Base64-decoded and then URL-decoded.
        // broadCast matches against these stored plain values, and for order-type chats businessID
        // holds the JSON list read by getBussinessIdList.
        this.businessID =  URLDecoder.decode(Base64Util.getFromBase64(businessID),"utf-8");
        this.fromElsAccount = fromElsAccount;
        this.fromElsSubAccount = fromElsSubAccount;
        this.fromStation = fromStation;
        this.toElsAccount = toElsAccount;
        this.toElsSubAccount = URLDecoder.decode(Base64Util.getFromBase64(toElsSubAccount),"utf-8");
        // onClose undoes these three registrations.
        connections.add(this);
        connectionsMap.put(this.toElsAccount, this);
        onlineuser.incrementAndGet();
        String message = String.format("System> %s %s", this.fromElsAccount+"_"+this.fromElsSubAccount,
                " has joined.");
        logger.info(message);
    }

    @OnClose
    public void onClose() {
        connections.remove(this);
        connectionsMap.remove(this.toElsAccount);
        onlineuser.decrementAndGet();
        String message = String.format("System> %s, %s", this.fromElsAccount+"_"+this.fromElsSubAccount,
                " has disconnection.");
        logger.info(message);
    }


    @OnMessage
    public void onMessage(String message ,@PathParam("businessType") String businessType,
            @PathParam("businessID") String businessID,
            @PathParam("fromElsAccount") String fromElsAccount,
            @PathParam("fromElsSubAccount") String fromElsSubAccount,
            @PathParam("fromStation") String fromStation,
            @PathParam("toElsAccount") String toElsAccount,
            @PathParam("toElsSubAccount") String toElsSubAccount) throws UnsupportedEncodingException{
        
        // Path parameters are decoded again for each message, as in onOpen, because broadCast
        // receives these plain values rather than the instance fields.
        businessID = URLDecoder.decode(Base64Util.getFromBase64(businessID),"utf-8");
        toElsSubAccount = URLDecoder.decode(Base64Util.getFromBase64(toElsSubAccount),"utf-8");
        
        Date now = new Date();
        
        ObjectMapper mapper = new ObjectMapper();
    
        
        try {
            ChatMessageVO chatMessageVO = mapper.readValue(message, ChatMessageVO.class);
            // Server time replaces any dates sent by the client, and the channel is always set to
            // app.
            chatMessageVO.setChatDateTime(now);
            chatMessageVO.setCreateDate(now);
            chatMessageVO.setFromChannel("app");
            
            AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
            
            // The sender account and sub-account in the JSON must equal those in the connection
            // path; otherwise the message is dropped with no reply.
            if (!fromElsAccount.equals(chatMessageVO.getFromElsAccount()) || !fromElsSubAccount.equals(chatMessageVO.getElsSubAccount())) {
                return;
            }
            
            Response response = accountService.findSubaccount(chatMessageVO.getFromElsAccount(), chatMessageVO.getElsSubAccount());
            
            // Processing continues only if the lookup's entity is a SubAccountVO; a null or other
            // entity drops the message.
            if (response.getEntity() == null || !(response.getEntity() instanceof SubAccountVO)) {
                return;
            }
            
            EnterpriseVO enterprise = accountService.findEnterpriseInfo(chatMessageVO.getFromElsAccount());
            
            if (enterprise == null) {
                return;
            }
            
            SubAccountVO account = (SubAccountVO) response.getEntity();

            // The display name prefers the enterprise short name over the full name; for example,
            // a null short name and full name X give a fromName of "X_" plus the sub-account's
            // name.
            String companyName = enterprise.getShortName() != null ? enterprise.getShortName() : enterprise.getFullName();
            
            chatMessageVO.setFromName(companyName + "_" + account.getName());
            chatMessageVO.setFromStation(account.getStation());
            chatMessageVO.setCompanyShortName(companyName);
            ChatMessageService chatService = (ChatMessageService) SpringContextHelper.getBean("redisChatMessageServiceImpl");
            // Person chats clear the business fields before saving, order, quotation and c2fo
            // share the order path, and enquiry has its own. Any other type leaves response
            // holding the sub-account lookup, whose entity is not a ChatMessageVO, so nothing is
            // broadcast.
            if ("person".equalsIgnoreCase(businessType)) {
                chatMessageVO.setBusinessType(null);
                chatMessageVO.setBusinessID(null);
                response = chatService.sendMessage(chatMessageVO);
            } else if ("order".equals(businessType) || "quotation".equals(businessType) || "c2fo".equals(businessType)) {
            	chatMessageVO.setBusinessID(businessID);
                response = chatService.sendOrderMessage(chatMessageVO);
            } else if (("enquiry").equalsIgnoreCase(businessType)) {
                chatMessageVO.setBusinessID(businessID);
                response = chatService.sendEnquiryMessage(chatMessageVO);
            }
            
            // Peers receive the entity returned by the chat service, not the parsed input.
            if (response.getEntity() != null && response.getEntity() instanceof ChatMessageVO) {
                broadCast(businessType,businessID,fromElsAccount,fromElsSubAccount,fromStation,toElsAccount,toElsSubAccount,(ChatMessageVO)response.getEntity());
            }
                
        } catch (IOException e) {
            // Malformed JSON ends processing here: it is logged, and nothing is saved or sent.
            logger.info(e.getMessage());
            e.printStackTrace();
        }
    }

    @OnError
    public void onError(Throwable throwable) {
        // Errors are only logged and printed; no connection collection is changed here.
        logger.info(throwable.getMessage());
        System.out.println(throwable.getMessage());
    }
    


    /**
     * @功能: 广播消息
     */
    public static void broadCast(String businessType,
            String businessID,String fromElsAccount,String fromElsSubAccount,String fromStation,
            String toElsAccount,String toElsSubAccount,ChatMessageVO chatMessageVO) {
        // Every branch whose type matches is tried against each connection, so one connection can
        // receive the message several times when several receivers or order numbers match it.
        for (WebSocketChatServiceImpl chat : connections) {
            try {
                // Locking the connection instance stops two concurrent broadcasts from writing to
                // the same session's basic remote at once.
                synchronized (chat) {
                    ObjectMapper mapper = new ObjectMapper();
                    chatMessageVO.setFromChannel("app");
                    
                    String message = mapper.writeValueAsString(chatMessageVO);

                    if("person".equals(businessType)){
                        List<String> accountList = new ArrayList<String>();
                        // A missing or "empty" receiver sub-account targets the receiving company,
                        // and getSubAccountList supplies the candidates.
                        if(StringUtils.isEmpty(toElsSubAccount) || "empty".equalsIgnoreCase(toElsSubAccount)){
                            accountList = getSubAccountList(toElsAccount, fromElsAccount,fromStation);
                        }else{
                            accountList.add(toElsSubAccount);
                        }
                        for(String subAccount:accountList){
                            // The first test reaches connections the sender opened toward the
                            // target. The second reaches the target's own connections opened
                            // toward the sender, so both sides see the message.
                            if(chat.toElsAccount.equals(toElsAccount) && (chat.toElsSubAccount.equals(subAccount )) && 
                                    chat.fromElsAccount.equals(fromElsAccount) && chat.fromElsSubAccount.equals(fromElsSubAccount)){
                                chat.session.getBasicRemote().sendText(message);
                            }
                            if(chat.fromElsAccount.equals(toElsAccount) && (chat.fromElsSubAccount.equals(subAccount)) && 
                                    chat.toElsAccount.equals(fromElsAccount) && chat.toElsSubAccount.equals(fromElsSubAccount)){
                                chat.session.getBasicRemote().sendText(message);
                            }
                        }
                    }
                    
                    if(BusinessTypeEnum.ORDER.getValue().equals(businessType) || (BusinessTypeEnum.QUOTATION.getValue().equals(businessType)) ||
                    		(BusinessTypeEnum.C2FO.getValue().equals(businessType))){
                        // A non-empty businessID is a JSON list of maps from order number to
                        // receiver. For example, [{"PO1":"u2_Tom"},{"PO1":"u2_Tom"}] collapses
                        // through the HashSet to one map, and the receiver becomes "u2" after the
                        // split on "_".
                        if(!StringUtils.isEmpty(businessID) && !"empty".equals(businessID)){//多订单号
                            List<Map<String, String>> mapList = mapper.readValue(businessID, List.class);
                            List<Map<String,String>> bMapList = new ArrayList<Map<String,String>>(new HashSet<Map<String, String>>(mapList));
                            for (int i = 0; i < bMapList.size(); i++) {
                                Map<String, String> m = bMapList.get(i);
                                Set<String> keys = m.keySet(); 
                                for(String key : keys) {
                                    String orderNumber = key;
                                    String toPeople = m.get(key);
                                    List<String> peopleList = new ArrayList<String>();
                                    if(StringUtils.isEmpty(toPeople)){
                                        peopleList = getSubAccountList(toElsAccount, fromElsAccount,fromStation);
                                    }else{
                                        toPeople = toPeople.split("_")[0];
                                        peopleList.add(toPeople);
                                    }
                                    for(String people : peopleList){
                                        // The message is re-serialised with businessID set to this
                                        // one order number. The chosen person is not part of the
                                        // match: a connection qualifies by accounts, business type
                                        // and this order number appearing in its own businessID
                                        // list.
                                        chatMessageVO.setBusinessID(orderNumber);
                                        message = mapper.writeValueAsString(chatMessageVO);
                                        if(chat.toElsAccount.equals(toElsAccount) && (chat.fromElsAccount.equals(fromElsAccount))&&
                                                ( chat.fromElsSubAccount.equals(fromElsSubAccount) ) && 
                                                chat.businessType.equals(businessType) && getBussinessIdList(chat.businessID).contains(orderNumber)){
                                            chat.session.getBasicRemote().sendText(message);
                                        }
                                        // The reverse direction compares only the two account
                                        // numbers, not sub-accounts.
                                        if(chat.fromElsAccount.equals(toElsAccount) && (chat.toElsAccount.equals(fromElsAccount))&&
                                                (chat.businessType.equals(businessType) && getBussinessIdList(chat.businessID).contains(orderNumber))){
                                            chat.session.getBasicRemote().sendText(message);
                                        }
                                    }
                                }
                            }
                        }else{//单订单号
                        	//收消息
                            List<Map<String, String>> pMapList = mapper.readValue(toElsSubAccount, List.class);
                            List<Map<String,String>> peopleList = new ArrayList<>(new HashSet<Map<String, String>>(pMapList));
                            for (int i = 0; i < peopleList.size(); i++) {
                                Map<String, String> m = peopleList.get(i);
                                String toPeople = m.get("name");
                                if(!StringUtils.isEmpty(toPeople)){
                                	if(chat.toElsAccount.equals(toElsAccount) && (chat.toElsSubAccount.equals(toPeople)) && 
                                            chat.fromElsAccount.equals(fromElsAccount) && chat.fromElsSubAccount.equals(fromElsSubAccount) &&
                                            chat.businessType.equals(businessType)){
                                        chat.session.getBasicRemote().sendText(message);
                                    }
                                  //发消息
                                    if(chat.fromElsAccount.equals(toElsAccount) && (chat.fromElsSubAccount.equals(toPeople)) && 
                                            chat.toElsAccount.equals(fromElsAccount) && chat.toElsSubAccount.equals(fromElsSubAccount) &&
                                            chat.businessType.equals(businessType)){
                                      chat.session.getBasicRemote().sendText(message);
                                    }
                                }
                            }
                        }   
                    }
                    
                    if(BusinessTypeEnum.ENQUIRY.getValue().equals(businessType)){
                    	//收消息
                        List<Map<String, List<String>>> mapList = mapper.readValue(toElsSubAccount, List.class);
                        List<Map<String,List<String>>> bMapList = new ArrayList<>(new HashSet<Map<String, List<String>>>(mapList));
                        for (int i=0; i < bMapList.size(); i++) {
                            Map<String, List<String>> m = bMapList.get(i);
                            Set<String> keys = m.keySet(); 
                            for(String key : keys){
                                // This overwrites the toElsAccount parameter, so the matching that
                                // follows uses the account taken from the key.
                                toElsAccount  = key.split("-")[0];
                                List<String> peopleList = m.get(key);
                                List<String> chargeList = new ArrayList<String>();
                                if(peopleList!=null && peopleList.size()!=0){
                                    for(String p : peopleList){
                                        if(!StringUtils.isEmpty(p)){
                                            p = p.split("_")[0];
                                            chargeList.add(p);
                                        }
                                    }
                                }else{
                                    chargeList = getSubAccountList(toElsAccount, fromElsAccount,fromStation);
                                }
                                for(String people : chargeList){
                                    
                                	if(chat.toElsAccount.equals(toElsAccount) && (chat.toElsSubAccount.equals(people )) && 
                                            chat.fromElsAccount.equals(fromElsAccount) && chat.fromElsSubAccount.equals(fromElsSubAccount) &&
                                            chat.businessType.equals(businessType)){
                                        chat.session.getBasicRemote().sendText(message);
                                    }
                                    //发消息
                                    if(chat.fromElsAccount.equals(toElsAccount) && (chat.fromElsSubAccount.equals(people)) && 
                                            chat.toElsAccount.equals(fromElsAccount) && chat.toElsSubAccount.equals(fromElsSubAccount) &&
                                            chat.businessType.equals(businessType)){
                                      chat.session.getBasicRemote().sendText(message);
                                    }
                                }
                            }
                        }
                    }
                    
                }
            } catch (Exception e) {
            	// A failure on one connection does not stop the loop. The connection is removed
            	// from the set only if its session is already closed, and any error while closing
            	// it is ignored.
            	e.printStackTrace();
                if (!chat.session.isOpen()) {
                    connections.remove(chat);
                    try {
                        chat.session.close();
                    } catch (IOException e1) {
                    
                    }
                }
                
               
            }
        }
    }

    
    /**
     * Collects the receiving company's sub-accounts that count the sender company as a friend and
     * whose station pairs with the sender's, purchase to sale or sale to purchase. If none
     * qualify, the list holds only the default admin account, so it is never empty. Exceptions
     * from the service calls propagate, and broadCast catches them per connection.
     */
    public static List<String> getSubAccountList(String toElsAccount ,String fromElsAccount,String fromStation) throws Exception{
        List<String> peopleList = new ArrayList<String>();
        AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
        FriendsService friendsService = (FriendsService) SpringContextHelper.getBean("friendsServiceImpl");
        List<SubAccountVO> list = accountService.findSubAccountList(toElsAccount);//所有子账户
        if(list!=null && list.size()>0){
            for(SubAccountVO subVO :list){
                String toStation = subVO.getStation();
                boolean friend = friendsService.isMyfriend(toElsAccount, subVO.getElsSubAccount() , fromElsAccount);
                if(friend){
                    if(fromStation.equals(RoleEnum.PURCHASE.getValue()) && toStation.equals(RoleEnum.SALE.getValue())){
                        peopleList.add(subVO.getElsSubAccount());
                    }
                    if(fromStation.equals(RoleEnum.SALE.getValue()) && toStation.equals(RoleEnum.PURCHASE.getValue())){
                        peopleList.add(subVO.getElsSubAccount());
                    }
                }
            }
        }
        if(peopleList.size()==0){
        	peopleList.add(CommonEnum.DEFAULT_ACCOUNT_ADMIN.getValue());
        }
        return peopleList;
    }
    
    /**
     * Returns every key of every map in a JSON list; for example, [{"A":"x"},{"B":""}] gives [A,
     * B]. Input that cannot be parsed gives an empty list, so the contains checks in broadCast
     * fail.
     */
    public static List<String> getBussinessIdList(String businessIDjson){
        List<String>  list = new ArrayList<String>();
        try {
            ObjectMapper mapper = new ObjectMapper();
            List<Map<String, String>> mapList = mapper.readValue(businessIDjson, List.class);
            for (int i = 0; i < mapList.size(); i++) {
                Map<String, String> m = mapList.get(i);
                Set<String> keys = m.keySet(); 
                for(String key : keys) {
                    list.add(key);
                }
            }
            return list;
        } catch (Exception e) {
            return new ArrayList<String>();
        }
    }
   
}
