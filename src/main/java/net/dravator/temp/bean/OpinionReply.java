/*
 * Pairs an answer text with a reply text as two independent string properties; either one is null
 * until it is set.
 */
package net.dravator.temp.bean;

public class OpinionReply {
	private String answerContent;
	
	private String replyContent;

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

}
