package com.jalroza.rawanyol.common;

@FunctionalInterface
public interface Consumer<T> {
    void accept(T t);
}
