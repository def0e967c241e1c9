/*
 * One language row: a fixed name and flag resource id, plus a selection flag, the only mutable
 * part, so the same object can be marked and unmarked as taps arrive.
 */
package com.pelrara.unseen.nolastseen.hiddenchat.Model;

public class LangModel {

    private boolean selected;
    private final String langName;
    private final int flag;

    public LangModel(boolean selected, String langName, int flag) {
        this.selected = selected;
        this.langName = langName;
        this.flag = flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLangName() {
        return langName;
    }

    public int getFlag() {
        return flag;
    }
}
