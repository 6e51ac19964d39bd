/*
 * Plain holder pairing a display name and icon with a numeric forwarding type; it has no equality
 * of its own, so two instances are only equal if they are the same object.
 */
package com.mitenix.smsforwarder.models.forwards;

import android.graphics.drawable.Drawable;

public class ForwardMethod {

    String name;
    Drawable icon;
    int type;

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ForwardMethod{" +
                "name='" + name + '\'' +
                ", icon=" + icon +
                ", type=" + type +
                '}';
    }
}
