package com.solverix.model;

/**
 * A question the user submitted, with its type code and answer (empty while unanswered).
 */
public class QuestionItem {

    String question;
    String answer;
    String type;

    public QuestionItem(String question, String answer, String type) {
        this.question = question;
        this.answer = answer;
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getType() {
        return type;
    }
}
