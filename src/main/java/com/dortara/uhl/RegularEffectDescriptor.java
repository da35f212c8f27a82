/*
 * Describes a type-1 effect by its id and regular parameters, and flattens them into an int array
 * that EffectDescriptor.fromArray reads back.
 */
package com.dortara.uhl;

/**
 * Subclass of EffectDescriptor
 * Used internally to describe a regular effect.
 *
 */
public final class RegularEffectDescriptor extends EffectDescriptor
{
  private RegularEffectParams params;

  public RegularEffectDescriptor(int id, RegularEffectParams params)
  {
    super(1, id);
    this.params = params;
  }

  private void setParams(RegularEffectParams params)
  {
    this.params = params;
  }

  private RegularEffectParams getParams()
  {
    return params;
  }
  
  @Override
  public final int[] toArray()
  {
    // There are ten slots: type, id, then a through h at indices 2 to 9, as fromArray case 1
    // expects; a null params throws NullPointerException.
    return (new int[]
    {
      type, id, params.a, params.b, params.c, params.d,
      params.e, params.f, params.g, params.h
    });
  }
};
