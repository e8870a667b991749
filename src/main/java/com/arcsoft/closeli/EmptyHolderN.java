/*
 * Declares an empty final class with no fields, methods or behaviour at all.
 */
package com.arcsoft.closeli;

public final class EmptyHolderN{};
