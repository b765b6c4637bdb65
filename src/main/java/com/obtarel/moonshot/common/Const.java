/*
 * Holds a fixed list of excluded package names, built once and wrapped so callers cannot modify
 * it.
 */
package com.obtarel.moonshot.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final public class Const {
    public static final List<String> excludedPackages;
    static {
        List<String> list = new ArrayList<>();
        list.add("com.htc.htctwitter");
        excludedPackages = Collections.unmodifiableList(list);
    }
}
