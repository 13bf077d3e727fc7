/*
 * Holds one question raised on a task and the reply to it, each side with its own user, content
 * and task id. It only carries values; linking a reply to its question is up to the code that
 * reads and writes uflo_question.
 */
package com.selbelor.uflo.model;

/**
 * A question asked on a task (quizTask) and its answer (replyTask); table uflo_question.
 */
public class UfloQuestion implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String quizContent;
	/**
	 * quizTaskId and replyTaskId are separate columns, so the answer can come from a different
	 * task than the one the question was asked on.
	 */
	private Long quizTaskId;
	private String quizUser;
	/**
	 * The reply fields stay null until someone fills them; the class does not enforce that they
	 * are set together.
	 */
	private String replyUser;
	private Long replyTaskId;
	private String replyContent;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getQuizContent() { return quizContent; }
	public void setQuizContent(String quizContent) { this.quizContent = quizContent; }
	public Long getQuizTaskId() { return quizTaskId; }
	public void setQuizTaskId(Long quizTaskId) { this.quizTaskId = quizTaskId; }
	public String getQuizUser() { return quizUser; }
	public void setQuizUser(String quizUser) { this.quizUser = quizUser; }
	public String getReplyUser() { return replyUser; }
	public void setReplyUser(String replyUser) { this.replyUser = replyUser; }
	public Long getReplyTaskId() { return replyTaskId; }
	public void setReplyTaskId(Long replyTaskId) { this.replyTaskId = replyTaskId; }
	public String getReplyContent() { return replyContent; }
	public void setReplyContent(String replyContent) { this.replyContent = replyContent; }
}
