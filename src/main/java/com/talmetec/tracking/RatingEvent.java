/*
 * Rating event for the tracker: the app URI goes under the tvalue key and the rating, as decimal
 * text, under ivalue.
 */
package com.talmetec.tracking;

import android.content.Context;

final class RatingEvent extends BaseEvent
{
	
	RatingEvent(Context _context, String _appURI, int _rating)
	{		
		super(_context, EventType.RATING.getName());
		
		addParameter(EventKey.TVALUE, _appURI);
		addParameter(EventKey.IVALUE, Integer.toString(_rating));
	}
	
    @Override
	public final void send()
    {
    	super.send();    	
    }
  
}
