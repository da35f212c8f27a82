package com.dortara.uhl;

/**
 * Class used for internal maintenance, used to store data about the effect
 * and common methods to be used 
 *
 */
public class EffectDescriptor
{
  int type;
  int id;

  protected EffectDescriptor(int type, int id)
  {
    this.type = type;
    this.id = id;
  }

  /**
   * Creates the descriptor stored in an array laid out as by toArray
   * @param array
   *     type, id and the effect's values
   * @return Descriptor class related to effect, null for a null array or unknown type
   */
  public static EffectDescriptor fromArray(int[] array)
  {
    EffectDescriptor d = null;
    
    if (array != null)
    {
      // array[0] is the type code and array[1] the id, as toArray writes them. A null array or an
      // unknown code gives null. An empty or short array throws ArrayIndexOutOfBoundsException.
      switch (array[0]) 
      {
      	// Special: 11 entries, with the values at 2..10.
      	case 0:
      		 d = new SpecialEffectDescriptor(array[1], new SpecialEffectParams(
      				 array[2], array[3], array[4], array[5],
      				 array[6], array[7], array[8], array[9],
      				 array[10]));
      		break;
        // Regular: 10 entries, with the values at 2..9.
        case 1:
          d = new RegularEffectDescriptor(array[1], new RegularEffectParams(
              array[2], array[3], array[4], array[5],
              array[6], array[7], array[8], array[9]));
          break;
        case 2:
          d = new ParamEffectDescriptor(array[1], array[2], array[3]);
          break;
        // Complex: entries 3..7 are read. Entry 2 is ignored and the first parameter is null.
        case 3:
          d = new ComplexEffectDescriptor(array[1], new ComplexEffectParams(
              null, array[3], array[4], array[5],
              array[6], array[7]));
          break;
      }
    }
    
    return d;
  }

  private void setType(int type)
  {
    this.type = type;
  }

  private void setId(int id)
  {
    this.id = id;
  }

  public final int getType()
  {
    return type;
  }

  public final int getId()
  {
    return id;
  }

  /**
   * Base descriptors have no array form and return null.
   */
  public int[] toArray()
  {
	return null;
  }
};
