/*
 * Holds the four sign-up fields as final strings, set once by the constructor and only read
 * through getters. Implementing Serializable lets it go into a navigation argument Bundle; every
 * field is a String, so it serializes with no extra code.
 */
package com.garleren.healthwirefm.model;

import java.io.Serializable;

/**
 * The account being signed up, handed to the subscription screen under the argument "user".
 */
public class User implements Serializable {

    private final String firstName;
    private final String lastName;
    private final String email;
    private final String password;

    public User(String firstName, String lastName, String email, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
