package com.FenteRa.TracNghiemKienThucIQ.data;

/**
 * One answer of an IQ test question, a row of table Item. The content is the answer's text, or
 * for an image question the name of its picture under assets/FenteRa/; correct "1" marks the
 * right answer.
 */
public class Answer {

    private int id;
    private String content;
    private String correct;

    public Answer(int id, String content, String correct) {
        this.id = id;
        this.content = content;
        this.correct = correct;
    }

    public String getText() {
        return content;
    }

    public String getImagePath() {
        return content;
    }

    public String getCorrect() {
        return correct;
    }
}
