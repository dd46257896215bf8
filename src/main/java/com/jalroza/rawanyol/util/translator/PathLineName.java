/*
 * Base holder for a parsed road or bridge name, with the built name, the Chinese name and a type;
 * its setters return this so calls can chain.
 */
package com.jalroza.rawanyol.util.translator;

public class PathLineName {
    String name;
    String nameZh;
    Type type;

    public PathLineName setType(Type type) {
        this.type = type;
        return this;
    }

    public PathLineName setName(String name) {
        this.name = name;
        return this;
    }

    public PathLineName setNameZh(String nameZh) {
        this.nameZh = nameZh;
        return this;
    }

    enum Type {
        ROAD,
        BRIDGE
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
