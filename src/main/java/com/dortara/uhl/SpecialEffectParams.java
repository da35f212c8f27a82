package com.dortara.uhl;

/**
 * Values of a special effect, in the order of SpecialEffectDescriptor.toArray. Device hands a..h
 * to the native layer.
 *
 */
public final class SpecialEffectParams
{
  int a, b, c, d, e, f, g, h, i;

  public SpecialEffectParams(int a, int b, int c, int d, int e, int f, int g, int h, int i)
  {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
  }
};
