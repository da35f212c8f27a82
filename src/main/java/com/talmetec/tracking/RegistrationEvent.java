/*
 * Registration event whose features text is sent under the username key as its only added
 * parameter.
 */
package com.talmetec.tracking;

import android.content.Context;

final class RegistrationEvent extends BaseEvent
{
	
	RegistrationEvent(Context _context, String p_features)
	{		
		super(_context, EventType.REGISTRATION.getName());
		
		addParameter(EventKey.USERNAME, p_features);
	}
}
