/*
 * Holds two named integer constants with adjacent values, task_check first.
 */
package com.rentevo.fishing.global;

public final class TaskIds {
    public static final int task_check = 2131034112;
    public static final int update_state = 2131034113;
}
