package com.dortara.uhl;

/**
 * Subclass of EffectDescriptor
 * Used internally to describe a complex effect.
 *
 */
public final class ComplexEffectDescriptor extends EffectDescriptor
{
  ComplexEffectParams params;

  public ComplexEffectDescriptor(int id, ComplexEffectParams params)
  {
    super(3, id);
    this.params = params;
  }

  private void setParams(ComplexEffectParams params)
  {
    this.params = params;
  }

  @Override
  public final int[] toArray()
  {
    // Entry 2 is always 0 in place of params.a, and fromArray passes null for it. So a does not
    // survive a round trip.
    return (new int[]
    {
      type, id, 0, params.b, params.c, params.d,
      params.e, params.f
    });
  }

  /**
   * @return the complex effect parameters
   */
  final public ComplexEffectParams getParams()
  {
    return params;
  }
};
