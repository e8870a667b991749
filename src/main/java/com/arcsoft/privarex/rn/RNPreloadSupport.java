/*
 * An empty final class with no fields, methods or constructors.
 */
package com.arcsoft.privarex.rn;

public final class RNPreloadSupport {
}
