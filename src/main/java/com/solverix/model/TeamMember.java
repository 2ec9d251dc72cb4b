package com.solverix.model;

/**
 * A member of the user's team, as the team list shows it.
 */
public class TeamMember {

    String name;
    String mobile;

    public TeamMember(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
