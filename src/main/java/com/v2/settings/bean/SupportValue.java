package com.v2.settings.bean;

/** A device setting: whether the device supports it, and its value. */
public class SupportValue<T> implements Cloneable {
    public int support;
    public T value;
    /** The modes the device offers, "|"-separated, where a setting has several. */
    public String supportKey;

    /** A copy to change before it is saved, leaving the cached setting as it is. */
    @SuppressWarnings("unchecked")
    @Override
    public SupportValue<T> clone() {
        try {
            return (SupportValue<T>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
