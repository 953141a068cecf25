// Stand-in for the Zeus SDK's AresToken: a signed-in user; there is no sign-in service here.
package com.zeus.sdk.param;

public class AresToken {
}
