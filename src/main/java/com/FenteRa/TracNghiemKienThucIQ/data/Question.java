/*
 * Serializable holder for one question's id, content, answer, image and hint; only content and
 * answer can be read through getters, and the other fields are stored but never exposed.
 */
package com.FenteRa.TracNghiemKienThucIQ.data;

import java.io.Serializable;

public class Question implements Serializable {

    private int id;
    private String content;
    private String answer;
    private String image;
    private String hint;

    public  Question(int id,String content,String answer,String image,String hint){
        this.id=id;
        this.content=content;
        this.answer=answer;
        this.image=image;
        this.hint=hint;

    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }
}
