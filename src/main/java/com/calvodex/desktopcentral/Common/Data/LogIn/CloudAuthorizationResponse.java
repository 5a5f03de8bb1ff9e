/*
 * Parses the cloud authorization answer through AuthenticationResponse's steps, reading the inner
 * object under "authorization" instead.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn;

/**
 * The answer of desktop/authorization after a cloud sign-in: the user and roles, in the same form
 * as the on-premise authentication answer.
 */
public class CloudAuthorizationResponse extends AuthenticationResponse {

    @Override
    protected String responseKey() {
        return "authorization";
    }
}
