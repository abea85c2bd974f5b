/*
 * Plain holder for one message row. Its fields are set once in the constructor and afterwards only
 * read.
 */
package com.cydano.smsdiary.dataObject;

/**
 * One message: its row id, its text, its author (the "answer" column) and its category.
 */
public class Data {
    private int id;
    private String data;
    private String author;
    private String category;

    /**
     * The order is id, text, author, category. Swapping two String arguments still compiles but
     * mixes up the columns.
     */
    public Data(int id, String data, String author, String category) {
        this.id = id;
        this.data = data;
        this.author = author;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }
}
