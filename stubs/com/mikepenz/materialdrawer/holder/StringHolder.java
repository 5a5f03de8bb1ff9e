// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.holder.StringHolder): a text, e.g. a badge.
package com.mikepenz.materialdrawer.holder;

public class StringHolder {
    private final String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
