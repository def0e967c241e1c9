package com.pelrara.unseen.nolastseen.hiddenchat.Model;

public class LangModel {

    private boolean selected;
    private final String userName;
    private final int flag;

    public LangModel(boolean selected, String userName, int flag) {
        this.selected = selected;
        this.userName = userName;
        this.flag = flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUserName() {
        return userName;
    }

    public int getFlag() {
        return flag;
    }
}
