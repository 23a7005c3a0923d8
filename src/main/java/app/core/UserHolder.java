/*
 * Holds one mutable UserData reference, which is null until it is assigned.
 */
package app.core;

import at.dradatro.server.comm.resources.data.user.UserData;

public class UserHolder {
    public UserData userData;
}
