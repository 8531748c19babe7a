package com.garleren.healthwirefm.model;

/**
 * A paying user as saved on the server, with the plan bought.
 */
public class Subscriber {

    public String firstName;
    public String lastName;
    public String email;
    public String plan;
    public String password;

    /**
     * AuthHandler.saveSubscriber sends each field under the server's name, firstName as
     * first_name, password included.
     */
    public Subscriber(String firstName, String lastName, String email, String plan, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.plan = plan;
        this.password = password;
    }
}
