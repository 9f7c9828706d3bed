// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: own code written from the app's calls.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: a place of interest near a fix.
 */
public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
