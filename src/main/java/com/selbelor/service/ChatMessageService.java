/*
 * Declares the REST contract for instant chat under /ChatMessageService. Each chat kind has a pair
 * of calls: a send call that posts a ChatMessageVO and a find call that reads its history. Plain
 * person-to-person chat and unread lookups also have GET forms keyed by path segments. The GET
 * form and the POST form share a method name; JAX-RS tells them apart by HTTP method and path, and
 * Java by their parameters.
 */
package com.selbelor.service;

import com.selbelor.vo.ChatMessageVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Instant chat: person to person, on a document (order, quotation, c2fo, deliveryNote,
 * additionCost) and on an enquiry, the platform broadcast, and the chat history.
 */
@Path("/ChatMessageService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/ChatMessageService", description = "即时聊天接口")
public interface ChatMessageService {

	/**
	 * GET form keyed by both sides' account and sub-account in the path; the POST overload below
	 * takes the same query as a body.
	 */
	@GET
	@Path("/findMyChatMessage/{fromElsAccount}/{fromElsSubAccount}/{toElsAccount}/{toElsSubAccount}")
	@ApiOperation(value = "查询与对方的聊天记录", httpMethod = "GET")
	public Response findMyChatMessage(@PathParam("fromElsAccount") String fromElsAccount,
			@PathParam("fromElsSubAccount") String fromElsSubAccount, @PathParam("toElsAccount") String toElsAccount,
			@PathParam("toElsSubAccount") String toElsSubAccount);

	/**
	 * Bare path with a JSON body, so it does not clash with the four-segment GET path of the same
	 * name.
	 */
	@POST
	@Path("/findMyChatMessage")
	@ApiOperation(value = "查询聊天记录", httpMethod = "POST")
	public Response findMyChatMessage(ChatMessageVO chatMessageVO);

	/**
	 * Person-to-person send; the order and enquiry kinds use sendOrderMessage and
	 * sendEnquiryMessage.
	 */
	@POST
	@Path("/sendMessage")
	@ApiOperation(value = "发送聊天消息", httpMethod = "POST")
	public Response sendMessage(ChatMessageVO chatMessageVO);

	/**
	 * The reader's own account and sub-account come from the path and select the unread messages
	 * addressed to them.
	 */
	@GET
	@Path("/findMyUnreadChatMessage/{myElsAccount}/{myElsSubAccount}")
	@ApiOperation(value = "查询未读消息", httpMethod = "GET")
	public Response findMyUnreadChatMessage(@PathParam("myElsAccount") String myElsAccount,
			@PathParam("myElsSubAccount") String myElsSubAccount);

	/**
	 * Body form of the unread query; the fields come from the posted ChatMessageVO.
	 */
	@POST
	@Path("/findMyUnreadChatMessage")
	@ApiOperation(value = "查询未读消息", httpMethod = "POST")
	public Response findMyUnreadChatMessage(ChatMessageVO chatMessageVO);

	/**
	 * Broadcast from the platform; it posts one ChatMessageVO, and findChatMessage is the paged
	 * reader over chat records.
	 */
	@POST
	@Path("/sendSaleMsg")
	@ApiOperation(value = "平台群发消息", httpMethod = "POST")
	public Response sendSaleMsg(ChatMessageVO chatMessageVO);

	/**
	 * Reads the chat history of one document; its counterpart for sending is sendOrderMessage.
	 */
	@POST
	@Path("/findOrderChatMessage")
	@ApiOperation(value = "查询单据聊天记录", httpMethod = "POST")
	public Response findOrderChatMessage(ChatMessageVO chatMessageVO);

	/**
	 * Sends a message attached to a document; the document is identified by fields of the posted
	 * VO.
	 */
	@POST
	@Path("/sendOrderMessage")
	@ApiOperation(value = "发送单据聊天消息", httpMethod = "POST")
	public Response sendOrderMessage(ChatMessageVO chatMessageVO);

	/**
	 * Reads the chat history of one enquiry; its counterpart for sending is sendEnquiryMessage.
	 */
	@POST
	@Path("/findEnquiryChatMessage")
	@ApiOperation(value = "查询询价聊天记录", httpMethod = "POST")
	public Response findEnquiryChatMessage(ChatMessageVO chatMessageVO);

	/**
	 * Sends a message attached to an enquiry, with the enquiry identified inside the posted VO.
	 */
	@POST
	@Path("/sendEnquiryMessage")
	@ApiOperation(value = "发送询价聊天消息", httpMethod = "POST")
	public Response sendEnquiryMessage(ChatMessageVO chatMessageVO);

	/**
	 * pageSize binds as a String, so the number arrives as text and converting it is left to the
	 * implementation.
	 */
	@GET
	@Path("/findNewestChatRecord/{fromElsAccount}/{fromElsSubAccount}/{pageSize}")
	@ApiOperation(value = "最近聊天记录", httpMethod = "GET")
	public Response findNewestChatRecord(@PathParam("fromElsAccount") String fromElsAccount,
			@PathParam("fromElsSubAccount") String fromElsSubAccount, @PathParam("pageSize") String pageSize);

	/**
	 * Paged query; the paging fields are read from the posted ChatMessageVO.
	 */
	@POST
	@Path("/findChatMessage")
	@ApiOperation(value = "分页查询聊天记录", httpMethod = "POST")
	public Response findChatMessage(ChatMessageVO chatMessageVO);

	/**
	 * Reads a document's chat history; the document is identified inside the posted VO.
	 */
	@POST
	@Path("/findMyChatMessageHis")
	@ApiOperation(value = "单据聊天历史", httpMethod = "POST")
	public Response findMyChatMessageHis(ChatMessageVO chatMessageVO);
}
