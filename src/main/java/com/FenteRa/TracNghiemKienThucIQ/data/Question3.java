package com.FenteRa.TracNghiemKienThucIQ.data;

/**
 * One knowledge quiz question, a row of a table of DataKienThuc.jpg. The correct answer is one of
 * the letters "a" to "d". The explanation, hint, category, level and image columns are read with
 * the row but not shown by any screen.
 */
public class Question3 {

    private int id;
    private String question;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private String correctAnswer;

    public Question3(int id, String question, String answerA, String answerB, String answerC,
                     String answerD, String correctAnswer, String explanation, String hint,
                     String category, String level, String image) {
        this.id = id;
        this.question = question;
        this.answerA = answerA;
        this.answerB = answerB;
        this.answerC = answerC;
        this.answerD = answerD;
        this.correctAnswer = correctAnswer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswerA() {
        return answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public String getAnswerD() {
        return answerD;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }
}
