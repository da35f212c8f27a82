/*
 * Describes a type-2 effect by an id and two integer parameters, which toArray flattens so that
 * EffectDescriptor.fromArray can rebuild the descriptor.
 */
package com.dortara.uhl;

/**
 * Subclass of EffectDescriptor
 * Used internally to describe effect parameters.
 *
 */
public final class ParamEffectDescriptor extends EffectDescriptor
{
  private int param1;
  private int param2;

  public ParamEffectDescriptor(int id, int param1, int param2)
  {
    super(2, id);
    this.param1 = param1;
    this.param2 = param2;
  }

  private void setParam1(int param1)
  {
    this.param1 = param1;
  }

  private void setParam2(int param2)
  {
    this.param2 = param2;
  }

  private int getParam1()
  {
    return param1;
  }

  private int getParam2()
  {
    return param2;
  }

  @Override
  public final int[] toArray()
  {
    // The layout [2, id, param1, param2] matches fromArray case 2, which reads indices 2 and 3;
    // for example, id 5 with params 7 and 9 gives {2, 5, 7, 9}.
    return (new int[]
    {
      type, id, param1, param2
    });
  }
};
