package com.ralnezo.sdk.filter;

/**
 * The user's targeting data (gender and age) that the ad list request carries.
 */
public class Target {
    private final String gender;
    private final int age;

    public Target(String gender, int age) {
        this.gender = gender;
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }
}
