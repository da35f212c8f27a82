package com.dortara.uhl;

/**
 * Values of a complex effect: the effect data a and the numbers b..f, which
 * ComplexEffectDescriptor.toArray writes. Device hands a..e to the native layer.
 *
 */
public final class ComplexEffectParams
{
  byte[] a;
  int b, c, d, e, f;

  public ComplexEffectParams(byte[] a, int b, int c, int d, int e, int f)
  {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
  }
};
