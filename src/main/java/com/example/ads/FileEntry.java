/*
 * Record subtype with name, path and int size fields and no methods.
 */
package com.example.ads;

final class FileEntry extends Record {

    String name;
    String path;
    int size;

}
