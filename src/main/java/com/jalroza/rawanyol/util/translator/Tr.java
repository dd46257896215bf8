package com.jalroza.rawanyol.util.translator;

import java.util.List;
import java.util.Objects;

/**
 * One translation/replacement template from the server: a regex, the group numbers it extracts, the
 * template they fill, which groups are road names, and example texts it should match.
 */
public class Tr {
    public String pattern;
    public List<Integer> groups;
    public String tpl;
    public List<Integer> roads;
    public List<String> examples;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tr)) return false;
        Tr tr = (Tr) o;
        return Objects.equals(pattern, tr.pattern) && Objects.equals(groups, tr.groups)
                && Objects.equals(tpl, tr.tpl) && Objects.equals(roads, tr.roads);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pattern, groups, tpl, roads);
    }
}
