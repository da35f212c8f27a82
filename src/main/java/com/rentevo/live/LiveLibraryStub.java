/*
 * Declares an empty final class with no fields, methods or constructors declared.
 */
package com.rentevo.live;

public final class LiveLibraryStub {

}
