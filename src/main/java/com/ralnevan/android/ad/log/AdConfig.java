/*
 * Mutable holder of four string settings, with a copy constructor and getters; only the first two
 * have setters.
 */
package com.ralnevan.android.ad.log;

public final class AdConfig {
    private String first;
    private String second;
    private String third;
    private String fourth;

    /**
     * Every field starts as an empty string, not null, so getters return null only after a setter
     * was given null.
     */
    public AdConfig() {
        this.first = "";
        this.second = "";
        this.third = "";
        this.fourth = "";
    }

    /**
     * Copies the four references; Strings are immutable, so later setters on either object leave
     * the other unchanged, and a null config throws NullPointerException.
     */
    public AdConfig(AdConfig config) {
        this.first = config.first;
        this.second = config.second;
        this.third = config.third;
        this.fourth = config.fourth;
    }

    public final String getFirst() {
        return this.first;
    }

    public final void setFirst(String first) {
        this.first = first;
    }

    public final String getSecond() {
        return this.second;
    }

    public final void setSecond(String second) {
        this.second = second;
    }

    public final String getThird() {
        return this.third;
    }

    public final String getThirdValue() {
        return third;
    }

    public final String getFourth() {
        return this.fourth;
    }

    public final String getFourthValue() {
        return fourth;
    }
}
