package com.talmetec.tracking;

/**
 * Used for internal use only and refer to the possible events that may be tracked.
 */
public enum EventType {

    CONVERSION("Conversion"), LAUNCH("Launch"), NOTIFICATION_LAUNCH("NotificationLaunch"), RESUME("Resume"), NOTIFICATION_RESUME(
	    "NotificationResume"), REGISTRATION("Registration"), PURCHASE("Purchase"), RATING("Rating");

    /**
     * The text sent as the event name. For example, NOTIFICATION_LAUNCH is sent as
     * "NotificationLaunch", not as the constant's own name.
     */
    private final String name;

    /**
     * Default constructor for the Enum
     * 
     * @param _name The name of the event
     */
    EventType(final String _name) {
	name = _name;
    }

    /**
     * Returns the name associated
     * @return The name used in the initial creation of the Enum (EventName)
     */
    public final String getName() {
	return name;
    }
}
