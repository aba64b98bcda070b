// Stands in for the Twitter login SDK's user: a plain stand-in.
package com.ef.twitter;

public class User {
    private final String id;

    public User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
