/*
 * Describes a type-0 effect by its id and special parameters, and flattens them into an int array
 * that EffectDescriptor.fromArray reads back.
 */
package com.dortara.uhl;

/*
 * Subclass of EffectDescriptor
 * Used internally to describe a Special effect.
 *
 */
public final class SpecialEffectDescriptor extends EffectDescriptor
{
	private SpecialEffectParams params;

	public SpecialEffectDescriptor(int id, SpecialEffectParams params)
	{
		super(0, id);
		this.params = params;
	}

	private void setParams(SpecialEffectParams params)
	{
		this.params = params;
	}

	private SpecialEffectParams getParams()
	{
		return params;
	}

    @Override
    public final int[] toArray()
    {
        // There are eleven slots: type, id, then a through i at indices 2 to 10, as fromArray case
        // 0 expects; a null params throws NullPointerException.
        return (new int[]
      {
    		type, id, params.a, params.b, params.c, params.d,
    		params.e, params.f, params.g, params.h, params.i
      });
    }
};
