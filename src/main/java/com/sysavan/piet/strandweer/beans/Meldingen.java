package com.sysavan.piet.strandweer.beans;

import java.io.Serializable;

/**
 * A received notification: its title (name) and its message (text). Gson reads and writes it by
 * field name in the saved list.
 */
public class Meldingen implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String text;

    public Meldingen(String name, String text) {

        this.name = name;
        this.text = text;
    }

    public String getName() {

        return name;
    }

    public String getText() {

        return text;
    }
}
