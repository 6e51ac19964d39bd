/*
 * Plain record of a blacklisted target and its type, filled from a forward goal by
 * BlackListElementMapper; id defaults to 0.
 */
package com.mitenix.smsforwarder.data.entity;

public class BlackListElement {

    public long id;

    public String target;

    public int type;

    @Override
    public String toString() {
        return "BlackListElement{" +
                "id=" + id +
                ", target='" + target + '\'' +
                ", type=" + type +
                '}';
    }
}
