/*
 * Holds one question's id and title for a list.
 */
package net.wr.huoguitong.entity;

public class QuestionListEntity {

	private int questionId;
	private String questionTitle;

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}
}
