/*
 * Stand-in for an outside library's install callback type that GestureInputManager keeps a
 * field of; nothing in this tree calls it.
 */
package com.external.receiver;

public interface InstallReceiver {
}
