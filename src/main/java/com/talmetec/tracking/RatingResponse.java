/*
 * Three possible answers a user may give to a rating request.
 */
package com.talmetec.tracking;

enum RatingResponse {
    USER_RATED, USER_DID_NOT_RATE, USER_POSTPONED_RATING
}
