package com.dortara.uhl;

/**
 * Values of a regular effect, in the order of RegularEffectDescriptor.toArray. Device hands a..g
 * to the native layer, a being the duration in milliseconds.
 *
 */
public final class RegularEffectParams
{
  int a, b, c, d, e, f, g, h;

  public RegularEffectParams(int a, int b, int c, int d, int e, int f, int g, int h)
  {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
  }
};
