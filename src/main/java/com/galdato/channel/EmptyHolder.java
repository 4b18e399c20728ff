/*
 * Declares a final class with no fields or methods.
 */
package com.galdato.channel;

public final class EmptyHolder {
}
