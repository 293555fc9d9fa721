package com.FenteRa.TracNghiemKienThucIQ.data;

import java.io.Serializable;

/**
 * One IQ test question, a row of table Question. The content is the question's text, or for an
 * image question the name of its picture under assets/FenteRa/; type "1" marks an image question.
 */
public class Question2 implements Serializable {

    private int id;
    private String content;
    private String type;
    private String score;

    public Question2(int id, String content, String type, String score) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.score = score;
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return content;
    }

    public String getImagePath() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getScore() {
        return score;
    }
}
