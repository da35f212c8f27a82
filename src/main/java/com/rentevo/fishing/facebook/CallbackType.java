/*
 * Selects how session and batch callbacks react: plain handling or the request-open flow.
 */
package com.rentevo.fishing.facebook;

public enum CallbackType 
{ 
    NORMAL, REQUEST_OPEN
}
