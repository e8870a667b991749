package com.arcsoft.closeli.cloudalbum;

/** An album page under the album screen's edit button. */
public interface OnMenuEditListener {
    void onEditClick();

    boolean isEnalbe();

    boolean isInEdit();
}
