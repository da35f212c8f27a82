/*
 * Enumerates known SDK versions; each constant passes an int to the constructor.
 */
package com.dortara.uhl;

/**
 * Known SDK versions.
 * 
 */
public enum SdkVersion
{
  UNKNOWN(-1),
  EMULATOR(0),
  TWO_ZERO(20),
  THREE_THREE(33),
  THREE_FOUR(34),
  THREE_FIVE(35);

  private int apiLevel;

  SdkVersion(int apiLevel)
  {
  }
}
