package com.example.ads;

/**
 * Empty base type for the file entry, snapshot and theme records.
 */
abstract class Record {

}
