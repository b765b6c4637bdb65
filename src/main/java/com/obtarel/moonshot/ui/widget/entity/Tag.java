package com.obtarel.moonshot.ui.widget.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One tag of a TagCloudLinkView: an id, the text shown, and extra values that tell what a tap does.
 */
public class Tag {
    private final int id;
    private final String text;
    private HashMap<String, String> extras = new HashMap<>();

    public Tag(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setMap(HashMap<String, String> map) {
        extras = map;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
