/*
 * A one-method callback that takes a single int.
 */
package com.mivorio.dev623845.app691618;

public interface IntCallback {
    void accept(int value);
}
