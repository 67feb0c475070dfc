/*
 * Mutable holder for one int, passed and updated by reference.
 */
package com.sy.check.plugin.entity;

public final class IntValue {

    public int value;

    public IntValue(int value) {
        this.value = value;
    }

}
